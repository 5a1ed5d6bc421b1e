package com.bratelor.osapi;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.telephony.TelephonyManager;

import app.telrotor.TribeInfoItemBean;
import app.telrotor.TuiyouItemBean;

import com.bratelor.common.CommonFunc;
import com.bratelor.common.PinYinDataDef;
import com.bratelor.common.URLDecoder;
import com.bratelor.common.URLEncoder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

/**
 * Static helpers for device identity, small values kept in private SharedPreferences, and contact
 * reading. Every method catches its own exceptions and returns a default ("", -1, 0 or false)
 * instead of throwing.
 */
public class SystemInfo 
{
	public static final int FUNC_FILE = 0;
	public static final int FUNC_SMS = 1;
	public static final int FUNC_HTTP_CONN = 2;
	public static final int FUNC_LOCATION = 3;
	public static final int FUNC_CALL = 4;
	
	/**
	 * Returns the telephony device id. If that is null or empty, it returns the generated id from
	 * getIMUI, so callers always get a non-empty value unless context is null or an exception
	 * occurs, which gives "".
	 */
	public static String getIMEI(Context context)
    {
    	String strImei ="";
    	
    	try
    	{
	    	if(null == context)return strImei;
	        TelephonyManager mTelephonyMgr = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
	        // Requires the phone-state permission; without it the call throws and the catch
	        // returns "".
	        strImei = mTelephonyMgr.getDeviceId(); 
	
	        if(null == strImei || strImei.equals(""))
	        {
	        	strImei = getIMUI(context);
	        }
    	}catch(Exception ex)
    	{
    		strImei = "";
    	}
        
        return strImei;
    }
    
    /**
     * Returns the subscriber id, which may be null when no SIM is present. A null context or any
     * exception gives "".
     */
    public static String getIMSI(Context context)
    {
    	String strImsi = "";
    	
    	try
    	{
    		if(null == context)return strImsi;
    		TelephonyManager mTelephonyMgr = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
    		strImsi = mTelephonyMgr.getSubscriberId();
    	}catch(Exception ex)
    	{
    		strImsi = "";
    	}
    	
    	return strImsi;
    }
    
    
    /**
     * Generates a pseudo id once and persists it, so later calls return the same value. The
     * preferences file name and the key inside it are the same string.
     */
    public static String getIMUI(Context context)
    {
    	String strImei = "";
    	
    	try
    	{
	    	if(null == context)return strImei;
	    	final String strKey = "TAO_J2ME_IMUI_KEY";
	    	
	        SharedPreferences prefs = context.getSharedPreferences(
	        	      strKey, 
	        	      Activity.MODE_PRIVATE);
	        if(null != prefs)
	        {
	        	strImei = prefs.getString(strKey, "");
	        }
	        
	        if(null == strImei || strImei.equals(""))
	        {
	        	// Prefix plus 15 random characters gives a 20-character id, e.g. "IMUI_" followed
	        	// by 15 characters.
	        	strImei = "IMUI_"+CommonFunc.getRandomString(15);
	        	if(null != prefs)
		        {
	        		Editor edit = prefs.edit();
	        		if(null != edit)
	        		{
	        			edit.putString(strKey, strImei);
	        			// Saved synchronously so that a second call right after this one reads the
	        			// same id instead of generating a new one.
	        			edit.commit();
	        		}
		        }
	        }
    	}catch(Exception ex)
    	{
    		strImei = "";
    	}
        
        return strImei;
    }
    
    /**
     * Returns the stored cookie, or "" when none was saved, context is null, or reading fails.
     */
    public static String getCookie(Context context)
    {
    	String strRet = "";
    	
    	try
    	{
    		if(null == context)return strRet;
	    	final String strKey = "TAO_J2ME_COOKIE_KEY";
	        
	        SharedPreferences prefs = context.getSharedPreferences(
	        	      strKey, 
	        	      Activity.MODE_PRIVATE);
	        if(null != prefs)
	        {
	        	strRet = prefs.getString(strKey, "");
	        }
    	}catch(Exception ex)
    	{
    		strRet = "";
    	}
    	
    	return strRet;
    }
    
    /**
     * Overwrites the single stored cookie. Returns true once it gets past the context check, even
     * if prefs or the editor were null or commit did not persist.
     */
    public static boolean saveCookie(Context context, String strCookie)
    {
    	boolean bRet = false;
    	
    	try
    	{
    		if(null == context)return bRet;
	    	final String strKey = "TAO_J2ME_COOKIE_KEY";
	        
	        SharedPreferences prefs = context.getSharedPreferences(
	        	      strKey, 
	        	      Activity.MODE_PRIVATE);
	        if(null != prefs)
	        {
        		Editor edit = prefs.edit();
        		if(null != edit)
        		{
        			edit.putString(strKey, strCookie);
        			edit.commit();
        		}
	        }
	        bRet = true;
    	}catch(Exception ex)
    	{
    		bRet = false;
    	}
        
    	return bRet;
    }
    
    /**
     * Returns the stored status, or -1 when it was never saved, context is null, or reading fails.
     */
    public static int getAppStatus(Context context)
    {
    	int nRet = -1;
    	
    	try
    	{
    		if(null == context)return nRet;
	    	final String strKey = "TAO_J2ME_APP_STATUS";
	        
	        SharedPreferences prefs = context.getSharedPreferences(
	        	      strKey, 
	        	      Activity.MODE_PRIVATE);
	        if(null != prefs)
	        {
	        	nRet = prefs.getInt(strKey, -1);
	        }
    	}catch(Exception ex)
    	{
    		nRet = -1;
    	}
    	
    	return nRet;
    }
    
    /**
     * Same return rule as saveCookie: true unless context is null or an exception is thrown.
     */
    public static boolean saveAppStatus(Context context, int nValue)
    {
    	boolean bRet = false;
    	
    	try
    	{
    		if(null == context)return bRet;
	    	final String strKey = "TAO_J2ME_APP_STATUS";
	        
	        SharedPreferences prefs = context.getSharedPreferences(
	        	      strKey, 
	        	      Activity.MODE_PRIVATE);
	        if(null != prefs)
	        {
        		Editor edit = prefs.edit();
        		if(null != edit)
        		{
        			edit.putInt(strKey, nValue);
        			edit.commit();
        		}
	        }
	        bRet = true;
    	}catch(Exception ex)
    	{
    		bRet = false;
    	}
        
    	return bRet;
    }
    
    /**
     * Returns the last saved GPS string, or "" when none.
     */
    public static String getGpsLast(Context context)
    {
    	String strRet = "";
    	
    	try
    	{
    		if(null == context)return strRet;
	    	final String strKey = "TAO_J2ME_GPS_KEY";
	        
	        SharedPreferences prefs = context.getSharedPreferences(
	        	      strKey, 
	        	      Activity.MODE_PRIVATE);
	        if(null != prefs)
	        {
	        	strRet = prefs.getString(strKey, "");
	        }
    	}catch(Exception ex)
    	{
    		strRet = "";
    	}
    	
    	return strRet;
    }
    
    /**
     * Keeps only one value; each call replaces the previous one.
     */
    public static boolean saveGpsLast(Context context, String strGps)
    {
    	boolean bRet = false;
    	
    	try
    	{
    		if(null == context)return bRet;
	    	final String strKey = "TAO_J2ME_GPS_KEY";
	        
	        SharedPreferences prefs = context.getSharedPreferences(
	        	      strKey, 
	        	      Activity.MODE_PRIVATE);
	        if(null != prefs)
	        {
        		Editor edit = prefs.edit();
        		if(null != edit)
        		{
        			edit.putString(strKey, strGps);
        			edit.commit();
        		}
	        }
	        bRet = true;
    	}catch(Exception ex)
    	{
    		bRet = false;
    	}
        
    	return bRet;
    }
    
    
    /**
     * Values in this file are stored URL-encoded by saveConfigKeyInfo and decoded here. A missing
     * key decodes "" and returns "". If decoding throws, the raw stored string is returned.
     */
    public static String getConfigKeyInfo(Context context, String keyname)
    {
    	String strRet = "";
    	
    	try
    	{
    		if(null == context)return strRet;
	    	final String strKey = "TAO_J2ME_CONFIGINFO_KEY";
	        
	        SharedPreferences prefs = context.getSharedPreferences(
	        	      strKey, 
	        	      Activity.MODE_PRIVATE);
	        if(null != prefs)
	        {
	        	strRet = prefs.getString(keyname, "");
	        }
	        strRet = URLDecoder.decode(strRet);
    	}catch(Exception ex)
    	{
    	}
    	
    	return strRet;
    }
    
    /**
     * A missing or unparsable key yields whatever getIntValue returns for that text, with 0 only
     * when an exception is thrown.
     */
    public static int getConfigKeyInfoInt(Context context, String keyname)
    {
    	int nRet = 0;
    	try
    	{
    		String strTemp = getConfigKeyInfo(context, keyname);
    		nRet = CommonFunc.getIntValue(strTemp);
    	}catch(Exception ex)
    	{
    		ex.printStackTrace();
    	}
    	return nRet;
    }
    
    /**
     * Parsed by the same getIntValue as the int variant and widened to long.
     */
    public static long getConfigKeyInfoLong(Context context, String keyname)
    {    	
    	String strTemp = getConfigKeyInfo(context, keyname);
    	return CommonFunc.getIntValue(strTemp);
    }
    
    /**
     * Clears every key in the config file, not just one.
     */
    public static boolean clearConfigKeyInfo(Context context)
    {
    	boolean bRet = false;
    	try
    	{
    		if(null == context)return bRet;
	    	final String strKey = "TAO_J2ME_CONFIGINFO_KEY";
	        
	        SharedPreferences prefs = context.getSharedPreferences(
	        	      strKey, 
	        	      Activity.MODE_PRIVATE);
	        if(null != prefs)
	        {
		        Editor edit = prefs.edit();
        		if(null != edit)
        		{
        			edit.clear();
        			edit.commit();
        		}
	        }
	        bRet = true;
    	}catch(Exception ex)
    	{
    		bRet = false;
    	}
    	
    	return bRet;
    }
    
    /**
     * A null value returns false and leaves the key unchanged. Other values are URL-encoded before
     * storing so that getConfigKeyInfo can decode them.
     */
    public static boolean saveConfigKeyInfo(Context context, String keyname, String value)
    {
    	boolean bRet = false;
    	    	
    	try
    	{
    		if(null == value || null == context)return bRet;
	    	final String strKey = "TAO_J2ME_CONFIGINFO_KEY";
	        
	        SharedPreferences prefs = context.getSharedPreferences(
	        	      strKey, 
	        	      Activity.MODE_PRIVATE);
	        if(null != prefs)
	        {
        		Editor edit = prefs.edit();
        		if(null != edit)
        		{
        			edit.putString(keyname, URLEncoder.encode(value));
        			edit.commit();
        		}
	        }
	        bRet = true;
    	}catch(Exception ex)
    	{
    		bRet = false;
    	}
    	
    	return bRet;
    }
    
    /**
     * Stored as decimal text, e.g. 42 becomes "42". Read it back with getConfigKeyInfoInt.
     */
    public static boolean saveConfigKeyInfo(Context context, String keyname, int value)
    {
    	boolean bRet = false;
    	
    	try
    	{
    		bRet = saveConfigKeyInfo(context, keyname, String.valueOf(value));
    	}catch(Exception ex)
    	{
    		bRet = false;
    	}
    	
    	return bRet;
    }
    
    /**
     * Stored as decimal text, e.g. 1234567890123 becomes "1234567890123".
     */
    public static boolean saveConfigKeyInfo(Context context, String keyname, long value)
    {
    	boolean bRet = false;
    	
    	try
    	{
    		bRet = saveConfigKeyInfo(context, keyname, String.valueOf(value));
    	}catch(Exception ex)
    	{
    		bRet = false;
    	}
    	
    	return bRet;
    }
        
    /**
     * Builds a newline-separated list of unique name tokens, first from phone contacts, then from
     * SIM contacts. nameArray is shared by both passes, so a token seen in either source is
     * written once.
     */
    public static String getContactListFast_Hot(Context context)
    {
    	StringBuilder strRet = new StringBuilder();
    	Map<String, String> nameArray = new HashMap<String, String>();
    	// Only used to skip the separator before the first token; it stops counting at 1.
    	int idxPos = 0;
    	
    	try
    	{
	        ContentResolver cr = context.getContentResolver();
	        Cursor cursor = cr.query(ContactsContract.Contacts.CONTENT_URI, null, null, null, null);
	        int nameIndex = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME);
	        
	        while(cursor.moveToNext())
	        {
	            String name = cursor.getString(nameIndex);
	            
	            if(null == name || name.equals(""))continue;
	            if(CommonFunc.isChineseCharString(name))
	            {
	            	// Chinese names shorter than 4 characters are kept whole. Longer ones are
	            	// split by stringFenCi and each piece is added.
	            	if(name.length() < 4)
	            	{
	            		if(!nameArray.containsKey(name))
	            		{
	            			nameArray.put(name, "1");
	            			if(idxPos < 1)
		            		{
			            		strRet.append(name);
			            		idxPos++;
		            		}else
		            		{
		            			strRet.append("\n");
		            			strRet.append(name);
		            		}
	            		}
	            	}else
	            	{
	            		Vector<String> tempNameList = CommonFunc.stringFenCi(name, true);
	            		for(int i = 0; i < tempNameList.size(); i++)
	            		{
	            			String nameTemp = tempNameList.get(i);
	            			if(!nameArray.containsKey(nameTemp))
		            		{
		            			nameArray.put(nameTemp, "1");
		            			
		            			if(idxPos < 1)
			            		{
				            		strRet.append(nameTemp);
				            		idxPos++;
			            		}else
			            		{
			            			strRet.append("\n");
			            			strRet.append(nameTemp);
			            		}
		            		}
	            		}
	            	}
	            }else
	            {
	            	Vector<String> tempList = CommonFunc.splitChineseCharString(name);
	        		if(tempList.size() > 1)
	        		{
	        			// When the name splits into more than one piece, the joined pieces are
	        			// added as an extra candidate, e.g. pieces "ab" and "cd" also give "abcd".
	        			String strFull = CommonFunc.vectorToString(tempList, "");
	        			tempList.add(strFull);
	        		}
	        		
	        		for(int m = 0; m < tempList.size(); m++)
	        		{
	        			name = tempList.get(m);
	        			if(name.length() < 4)
	                	{
		            		if(!nameArray.containsKey(name))
		            		{
		            			nameArray.put(name, "1");
		            			if(idxPos < 1)
			            		{
				            		strRet.append(name);
				            		idxPos++;
			            		}else
			            		{
			            			strRet.append("\n");
			            			strRet.append(name);
			            		}
		            		}
	                	}else
	                	{
	                		Vector<String> tempNameList = CommonFunc.stringFenCi(name, true);
		            		for(int i = 0; i < tempNameList.size(); i++)
		            		{
		            			String nameTemp = tempNameList.get(i);
		            			if(!nameArray.containsKey(nameTemp))
			            		{
			            			nameArray.put(nameTemp, "1");
			            			
			            			if(idxPos < 1)
				            		{
					            		strRet.append(nameTemp);
					            		idxPos++;
				            		}else
				            		{
				            			strRet.append("\n");
				            			strRet.append(nameTemp);
				            		}
			            		}
		            		}
	                	}
	        		}
	            } 
	        }
	        
	        // An exception in the phone-contact pass is logged, and the SIM pass below still runs
	        // and appends to the same result.
	        cursor.close();
    	}catch(Exception ex)
    	{
    		ex.printStackTrace();
    	}
    	
    	try
    	{
	        // SIM card contacts
	        Intent intent = new Intent();
	        intent.setData(Uri.parse("content://icc/adn"));
	        Uri uri = intent.getData();
	        Cursor mCursor = context.getContentResolver().query(uri, null, null, null, null);
	        // With no SIM provider, only the phone-contact tokens gathered so far are returned.
	        if(null == mCursor)return strRet.toString();
	        // SIM rows expose the display text in a column named "name", not the ContactsContract
	        // name column.
	        int nameIndex = mCursor.getColumnIndex("name");
	        
	        while(mCursor.moveToNext())
	        {
	            String name = mCursor.getString(nameIndex); 
	            if(null == name || name.equals(""))continue;
	            if(CommonFunc.isChineseCharString(name))
	            {
	            	if(name.length() < 4)
	            	{
	            		if(!nameArray.containsKey(name))
	            		{
	            			nameArray.put(name, "1");
	            			if(idxPos < 1)
		            		{
			            		strRet.append(name);
			            		idxPos++;
		            		}else
		            		{
		            			strRet.append("\n");
		            			strRet.append(name);
		            		}
	            		}
	            	}else
	            	{
	            		Vector<String> tempNameList = CommonFunc.stringFenCi(name, true);
	            		for(int i = 0; i < tempNameList.size(); i++)
	            		{
	            			String nameTemp = tempNameList.get(i);
	            			if(!nameArray.containsKey(nameTemp))
		            		{
		            			nameArray.put(nameTemp, "1");
		            			
		            			if(idxPos < 1)
			            		{
				            		strRet.append(nameTemp);
				            		idxPos++;
			            		}else
			            		{
			            			strRet.append("\n");
			            			strRet.append(nameTemp);
			            		}
		            		}
	            		}
	            	}
	            }else
	            {
	            	Vector<String> tempList = CommonFunc.splitChineseCharString(name);
	        		if(tempList.size() > 1)
	        		{
	        			String strFull = CommonFunc.vectorToString(tempList, "");
	        			tempList.add(strFull);
	        		}
	        		
	        		for(int m = 0; m < tempList.size(); m++)
	        		{
	        			name = tempList.get(m);
	        			if(name.length() < 4)
	                	{
		            		if(!nameArray.containsKey(name))
		            		{
		            			nameArray.put(name, "1");
		            			if(idxPos < 1)
			            		{
				            		strRet.append(name);
				            		idxPos++;
			            		}else
			            		{
			            			strRet.append("\n");
			            			strRet.append(name);
			            		}
		            		}
	                	}else
	                	{
	                		Vector<String> tempNameList = CommonFunc.stringFenCi(name, true);
		            		for(int i = 0; i < tempNameList.size(); i++)
		            		{
		            			String nameTemp = tempNameList.get(i);
		            			if(!nameArray.containsKey(nameTemp))
			            		{
			            			nameArray.put(nameTemp, "1");
			            			
			            			if(idxPos < 1)
				            		{
					            		strRet.append(nameTemp);
					            		idxPos++;
				            		}else
				            		{
				            			strRet.append("\n");
				            			strRet.append(nameTemp);
				            		}
			            		}
		            		}
	                	}
	        		}
	            } 
	        }
	        
	        mCursor.close();
        }catch(Exception ex)
    	{
    		ex.printStackTrace();
    	}
    	
    	return strRet.toString();
    }
    
    /**
     * Fills two maps. nameArray receives unique name tokens built with the same splitting rules as
     * getContactListFast_Hot. nameTelArray receives one entry per distinct name+number pair.
     * Pinyin tables are loaded at the start and released at the end.
     */
    public static boolean getContactList(Context context, Map<String, String> nameArray, Map<String, TuiyouItemBean> nameTelArray)
    {
    	boolean bRet = false;
    	
    	
    	PinYinDataDef.pinyinInit();
    
    	// Both maps must be non-null; otherwise it returns false right away.
    	if(null == nameArray || null == nameTelArray)return bRet;
    	
    	try
    	{
	        ContentResolver cr = context.getContentResolver();
	        Cursor cursor = cr.query(ContactsContract.Contacts.CONTENT_URI, null, null, null, null);
	        int nameIndex = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME);
	        int idIndex = cursor.getColumnIndex(ContactsContract.Contacts._ID);
	        while(cursor.moveToNext())
	        {
	            String name = cursor.getString(nameIndex);                
	            if(null == name)name = ""; 
	            String contactId = cursor.getString(idIndex);       
	            if(null == contactId)contactId = "";
	            // One query per contact reads all of that contact's numbers.
	            Cursor phone = cr.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = " + contactId, null, null);  
	            int phoneIndex = phone.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
	            while(phone.moveToNext())
	            {                    
	            	String phoneNumber = phone.getString(phoneIndex);
	            	// Numbers that are null or empty are skipped; names may be empty, so a
	            	// nameless number is still recorded.
	            	if(null == phoneNumber || phoneNumber.equals(""))continue;
            		TuiyouItemBean tempItem = new TuiyouItemBean();
            		tempItem.m_member_nick = name;
            		tempItem.m_member_tel = phoneNumber;
            		// The key joins name and number without a separator, so the same number under
            		// two names produces two entries.
            		String strKey = name+phoneNumber;
            		if(!nameTelArray.containsKey(strKey))
            		{
            			Vector<String> pinyinArray = PinYinDataDef.getHanZiPinYin(name);
        				// Index 0 goes to full pinyin, 1 to m_member_pinyin and 2 to
        				// m_member_jianpin. If the lookup returns null, these fields stay unset.
        				if(null != pinyinArray){
        					tempItem.m_member_fullpinyin = pinyinArray.get(0);
        					tempItem.m_member_pinyin = pinyinArray.get(1);
        					tempItem.m_member_jianpin = pinyinArray.get(2);
        				}
            			nameTelArray.put(strKey, tempItem);
            		}
	            }
	            phone.close();
	            
	            if(CommonFunc.isChineseCharString(name))
	            {
	            	if(name.length() < 4)
	            	{
	            		if(!nameArray.containsKey(name))
	            		{
	            			nameArray.put(name, "1");
	            		}
	            	}else
	            	{
	            		Vector<String> tempNameList = CommonFunc.stringFenCi(name, true);
	            		for(int i = 0; i < tempNameList.size(); i++)
	            		{
	            			String nameTemp = tempNameList.get(i);
	            			if(!nameArray.containsKey(nameTemp))
		            		{
		            			nameArray.put(nameTemp, "1");
		            		}
	            		}
	            	}
	            }else
	            {
	            	Vector<String> tempList = CommonFunc.splitChineseCharString(name);                    		
	        		if(tempList.size() > 1)
	        		{
	        			String strFull = CommonFunc.vectorToString(tempList, "");
	        			tempList.add(strFull);
	        		}
	        		
	        		for(int m = 0; m < tempList.size(); m++)
	        		{
	        			name = tempList.get(m);
	        			if(name.length() < 4)
	                	{
		            		if(!nameArray.containsKey(name))
		            		{
		            			nameArray.put(name, "1");
		            		}
	                	}else
	                	{
	                		Vector<String> tempNameList = CommonFunc.stringFenCi(name, true);
		            		for(int i = 0; i < tempNameList.size(); i++)
		            		{
		            			String nameTemp = tempNameList.get(i);
		            			if(!nameArray.containsKey(nameTemp))
			            		{
			            			nameArray.put(nameTemp, "1");
			            		}
		            		}
	                	}
	        		}
	            } 
	        }
	        
	        cursor.close();
	        
	        // Set true after the phone pass; the SIM pass below can set it true as well, so true
	        // means at least one pass finished.
	        bRet = true;
    	}catch(Exception ex)
    	{
    		ex.printStackTrace();
    		bRet = false;
    	}
    	
    	try
    	{
    		// SIM card contacts
    		Intent intent = new Intent();
	        intent.setData(Uri.parse("content://icc/adn"));
	        Uri uri = intent.getData();
	        Cursor mCursor = context.getContentResolver().query(uri, null, null, null, null);
	        // Without a SIM provider the result of the phone pass is returned.
	        if(null == mCursor)return bRet;
	        int nameIndex = mCursor.getColumnIndex("name");
	        int phoneIndex = mCursor.getColumnIndex("number");
	        while(mCursor.moveToNext())
	        {
	        	String phoneNumber = mCursor.getString(phoneIndex);
	        	// SIM rows without a number are skipped entirely, including their name tokens,
	        	// unlike the phone pass.
	        	if(null != phoneNumber && !phoneNumber.equals(""))
	        	{
	        		TuiyouItemBean tempItem = new TuiyouItemBean();
	        		tempItem.m_member_tel = phoneNumber;
	        		String name = mCursor.getString(nameIndex);                
		            if(null == name)name = ""; 
		            tempItem.m_member_nick = name;
	        		String strKey = name+phoneNumber;
	        		if(!nameTelArray.containsKey(strKey))
            		{
            			Vector<String> pinyinArray = PinYinDataDef.getHanZiPinYin(name);
        				if(null != pinyinArray){
        					tempItem.m_member_fullpinyin = pinyinArray.get(0);
        					tempItem.m_member_pinyin = pinyinArray.get(1);
        					tempItem.m_member_jianpin = pinyinArray.get(2);
        				}
            			nameTelArray.put(strKey, tempItem);
            		}
	        		
	        		if(CommonFunc.isChineseCharString(name))
		            {
		            	if(name.length() < 4)
		            	{
		            		if(!nameArray.containsKey(name))
		            		{
		            			nameArray.put(name, "1");
		            		}
		            	}else
		            	{
		            		Vector<String> tempNameList = CommonFunc.stringFenCi(name, true);
		            		for(int i = 0; i < tempNameList.size(); i++)
		            		{
		            			String nameTemp = tempNameList.get(i);
		            			if(!nameArray.containsKey(nameTemp))
			            		{
			            			nameArray.put(nameTemp, "1");
			            		}
		            		}
		            	}
		            }else
		            {
		            	Vector<String> tempList = CommonFunc.splitChineseCharString(name);                    		
		        		if(tempList.size() > 1)
		        		{
		        			String strFull = CommonFunc.vectorToString(tempList, "");
		        			tempList.add(strFull);
		        		}
		        		
		        		for(int m = 0; m < tempList.size(); m++)
		        		{
		        			name = tempList.get(m);
		        			if(name.length() < 4)
		                	{
			            		if(!nameArray.containsKey(name))
			            		{
			            			nameArray.put(name, "1");
			            		}
		                	}else
		                	{
		                		Vector<String> tempNameList = CommonFunc.stringFenCi(name, true);
			            		for(int i = 0; i < tempNameList.size(); i++)
			            		{
			            			String nameTemp = tempNameList.get(i);
			            			if(!nameArray.containsKey(nameTemp))
				            		{
				            			nameArray.put(nameTemp, "1");
				            		}
			            		}
		                	}
		        		}
		            } 
	        	}
	        }
	        
	        mCursor.close();
	        
	        bRet = true;
        }catch(Exception ex)
    	{
    		ex.printStackTrace();
    	}
    	
    	PinYinDataDef.pinyinRelease();
    	
    	return bRet;
    }
    
    /**
     * Runs the single-name query for each name and appends all results to listArray. Duplicates
     * are removed only within each name's query, so a contact matched by two names appears twice.
     * Returns true even when individual queries return false.
     */
    public static boolean queryContacts(Context context, ArrayList<String> nameArray, ArrayList<TribeInfoItemBean> listArray, boolean bMohu)
    {
    	boolean bRet = false;
    	
    	if(null == nameArray)return bRet;
    	
    	try
    	{
    		for(int i = 0; i < nameArray.size(); i++)
    		{
    			String name = nameArray.get(i);
    			queryContacts(context, name, listArray, bMohu);
    		}
    		
    		bRet = true;
    	}catch(Exception ex)
    	{
    		ex.printStackTrace();
    		bRet = false;
    	}
    	
    	return bRet;
    }
    
    /**
     * Appends one TribeInfoItemBean per distinct name+number of contacts matching strName. Returns
     * false only for a null list or an exception.
     */
    public static boolean queryContacts(Context context, String strName, ArrayList<TribeInfoItemBean> listArray, boolean bMohu)
    {
    	boolean bRet = false;
    	
    	Map<String, String> mapContact = new HashMap<String, String>();
    	
    	if(null == listArray)return bRet;
    	
    	try
    	{
    		ContentResolver cr = context.getContentResolver();
            String selection=null;
            String[] selectionArgs=null;
            // If bMohu is true, the display name only needs to contain strName; otherwise it must
            // match exactly. The name is passed as a bound argument, so quotes in it do not change
            // the query.
            if(bMohu)
            {
            	selection=ContactsContract.Contacts.DISPLAY_NAME + " like ?";
            	// An empty strName matches every contact here.
            	selectionArgs=new String[] { "%" + strName + "%" };
            }else
            {
            	selection=ContactsContract.Contacts.DISPLAY_NAME + " = ?";
            	selectionArgs=new String[] { String.valueOf(strName) };
            }
      
    		 Cursor cur = cr.query(ContactsContract.Contacts.CONTENT_URI,
    			      new String[] {
    			          ContactsContract.Contacts._ID,
    			          ContactsContract.Contacts.DISPLAY_NAME,
    			          ContactsContract.Contacts.HAS_PHONE_NUMBER
    			      }, selection,
    			      selectionArgs, null);
            
            if(cur.moveToFirst())
            {      
            	int idColumn = cur.getColumnIndex(ContactsContract.Contacts._ID);
            	int displayNameColumn =
            		cur.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME);
            	do
            	{
            		String contactId = cur.getString(idColumn);
            		String name = cur.getString(displayNameColumn);
            		int phoneCount = cur.getInt(cur.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER));
            		// Contacts with no phone number are skipped without a second query.
            		if(phoneCount > 0)
            		{
            			Cursor phones = cr.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, 
            		              null,
            		              ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = " + contactId,
            		              null, null); 
            			if(phones.moveToFirst())
            			{  
            				int phoneIndex = phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
            				do
            				{
            					String phoneNumber = phones.getString(phoneIndex);                        
            	                if(null != phoneNumber && !phoneNumber.equals(""))
            	                {
            	                	TribeInfoItemBean tempItem = new TribeInfoItemBean();
            	                	tempItem.m_tribeinfo_tribe_name = name;
            	                	tempItem.m_tribeinfo_tel = phoneNumber;
            	                	// The contact id is kept in the placeid field so callers can
            	                	// refer back to the contact.
            	                	tempItem.m_tribeinfo_placeid = contactId;
            	                	String strKey = name+phoneNumber;
            	                	if(!mapContact.containsKey(strKey))
            	                	{
	            	                	listArray.add(tempItem);
	            	                	mapContact.put(strKey, "1");
            	                	}
            	                }
            				}while(phones.moveToNext());
            			}
            		}
            	}while(cur.moveToNext());
            }
            bRet = true;
    	}catch(Exception ex)
    	{
    		ex.printStackTrace();
    		bRet = false;
    	}
    	
    	return bRet;
    }
    
    /**
     * Joins the map keys with newlines and skips null or empty keys. The order follows the map's
     * iteration order, which for a HashMap is not insertion order.
     */
    public static String composeKeywordData_Hot(Map<String, String> listArray)
    {
    	StringBuilder data = new StringBuilder();
    	
    	try
    	{
    		if(null == listArray || listArray.size() <= 0)return data.toString();
    		
    		Iterator iter = listArray.entrySet().iterator();
    		int idxPos = 0;
    		while(iter.hasNext())
    		{
    			Map.Entry entry = (Map.Entry)iter.next();
    			String strName = (String)entry.getKey();
    			if(null == strName || strName.equals(""))continue;
    			
    			if(idxPos < 1)
        		{
            		data.append(strName);
            		idxPos++;
        		}else
        		{
        			data.append("\n");
        			data.append(strName);
        			idxPos++;
        		}
    		}
    	}catch(Exception ex)
    	{
    		ex.printStackTrace();
    	}
    	
    	return data.toString();
    }
    
    /**
     * Joins the name+number keys with commas. Because the separator depends on the builder being
     * empty, an empty first key means the next key is written without a leading comma.
     */
    public static String composeNameTelKeywordData(Map<String, TuiyouItemBean> listArray)
    {
    	StringBuilder data = new StringBuilder();
    	
    	try
    	{
    		if(null == listArray || listArray.size() <= 0)return data.toString();
    		
    		Iterator iter = listArray.entrySet().iterator();
    		while(iter.hasNext())
    		{
    			Map.Entry entry = (Map.Entry)iter.next();
    			String strName = (String)entry.getKey();
    			if(data.length() == 0)
    			{
    				data.append(strName);
    			}else
    			{
    				data.append(",");
    				data.append(strName);
    			}
    		}
    	}catch(Exception ex)
    	{
    		ex.printStackTrace();
    	}
    	
    	return data.toString();
    }
}
