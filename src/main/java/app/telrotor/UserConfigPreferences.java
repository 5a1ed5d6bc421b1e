/*
 * Holds the signed-in user's settings, device identity, last known location and HTTP cookies in
 * one shared object, and persists them through SystemInfo's key store. ConfigParamsLoad restores
 * cookies, then the last GPS record, then the user fields; ConfigParamsSave writes them back, and
 * addCookies also saves on every change. A location fix flows from updateWithNewLocation through
 * SetGPSPosition into m_sCurLocationGpsInfo and its string copies, which GetUniqueID and the saved
 * GPS record read. Static caches of contacts and match keywords back the dialpad searches.
 * Synchronized methods lock the object, cookie code locks the cookie table, and where both are
 * held the object lock is taken first.
 */
package app.telrotor;

import android.content.Context;
import android.location.Location;
import android.os.Build;
import android.os.Environment;

import app.telrotor.dialpad.ContactInfo;

import com.bratelor.common.CommonFunc;
import com.bratelor.common.ConstantDef;
import com.bratelor.common.SLocationCellInfo;
import com.bratelor.common.SLocationGpsInfo;
import com.bratelor.common.URLDecoder;
import com.bratelor.osapi.SystemInfo;

import ece.tool.Tools;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class UserConfigPreferences
{
	// 联系人缓存
	public static Vector<TuiyouItemBean> m_phoneList = null;
	/**
	 * Keyword list read from the "contacts_key_list" config entry; getMacthNameList reloads it and
	 * then drops it on each non-empty search.
	 */
	public static Vector<String> m_nameList = null;
	private boolean m_bInit = false;

	public int m_nLocationStatus = ConstantDef.LOCATIONAWARE_STATUS_NO;
	public String m_strMCC = "";
	public String m_strMNC = "";
	public int m_nLAC = 0;
	public int m_nCellID = 0;
	/**
	 * Cell-based position strings, sent in GetUniqueID and saved in place of the GPS record when
	 * the GPS longitude is NaN.
	 */
	public String m_strLon = "";
	public String m_strLat = "";
	public String m_strAcy = "";
	public String m_strMyStatus = "";

	public String m_strIMEI = new String();
	public String m_strIMSI = new String();

	public SLocationGpsInfo m_sCurLocationGpsInfo = new SLocationGpsInfo();

	public SLocationCellInfo m_sCurLocationCellInfo = new SLocationCellInfo();
	
 	public boolean m_gpsAvailable = false;
 	public boolean m_locationAvailable = false;
 	public long m_locationUpdateTime = 0;
 	public boolean m_aGpsAvailable = false;
 	
	public String m_strWifi = "";
	public long m_wifiUpdateTime = 0;
	
	public String m_WifiMac1 = "";
	public String m_WifiMac2 = "";
	public int m_WifiSignle1 = 0;
	public int m_WifiSignle2 = 0;
	
	/**
	 * Cookie name to value; every read and write of it locks the table itself.
	 */
	private Hashtable m_mapCookie = new Hashtable();

	// user config params
	public String m_username = "";
	public String m_userid = "";
	public String m_password = "";
	public String m_nickname = "";
	public int m_user_memberid = 0;
	public int m_user_gender = 0;
	public int m_user_index = 0;
	public String m_user_age = "";
	public String m_user_birth = "";
	public String m_user_city = "";
	public ArrayList<String> m_user_imageList = new ArrayList<String>();
	public String m_user_avatar = "";
	
	public int m_display_my_card = 1;


	public String m_username_taken = "";
	public String m_password_taken = "";
	public int m_login_status = ConstantDef.USER_LOGIN_STATUS_UNKONW;
	
	public int m_gps_status = 1;
	public int m_location_gps_status = 0;
	
	public String m_cur_longitude = "";
	public String m_cur_latitude = "";
	public String m_cur_accuracy = "";

	/**
	 * Updated only by SetGPSPosition, unlike the m_cur_ strings, which are also restored from
	 * config.
	 */
	public String m_now_longitude = "";
	public String m_now_latitude = "";
	
	public boolean m_isStorageCard = false;
	public String m_strStoreDir = "";
	public String m_strStoreAvatarDir = "";
	
	public String m_language = "";
	
	private Context m_context = null;

	
	/**
	 * Starts at 1 and is handed out by getSessionIdNext.
	 */
	private int m_nSessionIndex = 1;
	
	public boolean m_bTongXunLuWelcome = true;
	public boolean m_bFuWuWelcome = true;
	public boolean m_bTongXunLuMeiYou = true;
	
	/**
	 * The context is kept for every SystemInfo storage call, the cache directory and the IMEI and
	 * IMSI lookups.
	 */
	public UserConfigPreferences(Context context)
	{
		m_context = context;
		m_bTongXunLuWelcome = true;
		m_bFuWuWelcome = true;
		m_bTongXunLuMeiYou = true;
	}

	public boolean ConfigParamsLoad()
	{
		return loadCookiesAndGps();
	}
	
	public boolean ConfigParamsSave()
	{
		return saveCookiesAndGps();
	}
	
	private boolean existSDcard() 
	{
		return Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED);
	}
	
	/**
	 * Removes the attachment and avatar folders but leaves the app folder on external storage in
	 * place; it does nothing if the card is not mounted, the root is unreadable or the app folder
	 * is missing.
	 */
	public void deleteMysoftStage()
	{
		if(existSDcard())
		{
			String strRoot = Environment.getExternalStorageDirectory().getAbsolutePath();
			File fileCheck = new File(strRoot);
			if(!fileCheck.canRead())
				return;

			// 应用在sdcard上的目录
			fileCheck = new File(strRoot + "/tuituidata/");
			if(!fileCheck.exists())
			{	
				return;	
			}
			
			fileCheck = new File(strRoot + "/tuituidata/attachment/");
			if(fileCheck.exists())
			{
				deleteDirectory(fileCheck);
			}
			
			fileCheck = new File(strRoot + "/tuituidata/avatar/");
			if(fileCheck.exists())
			{
				deleteDirectory(fileCheck);
			}
		}
	}
	
	/**
	 * Deletes depth first, so children go before their folder; the first child that fails stops
	 * the walk and returns false, leaving the rest. A plain file skips the loop and is deleted
	 * directly.
	 */
	public boolean deleteDirectory(File dir) 
	{   
		if (dir.isDirectory()) {   
		   String[] children = dir.list();   
		   for (int i=0; i<children.length; i++) {   
		       boolean success = deleteDirectory(new File(dir, children[i]));   
		       if (!success) {   
		           return false;   
		       }   
		   }   
		}   
		   
		// 目录此时为空，可以删除   
		return dir.delete();   
	}
	
	/**
	 * Sets m_isStorageCard and the two store paths used by getAudioFileName and getPhotoFileName,
	 * so it must run before those return anything but empty.
	 */
	public void checkMysoftStage()
	{
		m_isStorageCard = false;
		
		if(existSDcard())
		{
			String strRoot = Environment.getExternalStorageDirectory().getAbsolutePath();
			File fileCheck = new File(strRoot);
			if(!fileCheck.canRead())
			{
				m_isStorageCard = false;
				m_strStoreDir = "";
				m_strStoreAvatarDir = "";
				return;
			}
			
			// 应用在sdcard上的目录
			fileCheck = new File(strRoot + "/tuituidata/");
			if(!fileCheck.exists())
			{
				// mkdir creates one level only, so the parent folder is made before its
				// attachment, avatar and .nomedia children.
				fileCheck.mkdir();
				
				fileCheck = new File(strRoot + "/tuituidata/attachment/");
				fileCheck.mkdir();

				fileCheck = new File(strRoot + "/tuituidata/avatar/");
				fileCheck.mkdir();
				
				fileCheck = new File(strRoot + "/tuituidata/.nomedia/");
				fileCheck.mkdir();
			}
			else
			{
				fileCheck = new File(strRoot + "/tuituidata/attachment/");
				if(!fileCheck.exists())
				{
					fileCheck.mkdir();
				}

				fileCheck = new File(strRoot + "/tuituidata/avatar/");
				if(!fileCheck.exists())
				{
					fileCheck.mkdir();
				}
				
				fileCheck = new File(strRoot + "/tuituidata/.nomedia/");
				if(!fileCheck.exists())
				{
					fileCheck.mkdir();
				}
			}
			// The flag and paths are set whatever the mkdir calls returned.
			m_isStorageCard = true;
			m_strStoreDir = strRoot + "/tuituidata/attachment/";
			m_strStoreAvatarDir = strRoot + "/tuituidata/avatar/";
		}
		else
		{
			m_isStorageCard = false;
			m_strStoreDir = "";
			m_strStoreAvatarDir = "";
		}
	}
	
	/**
	 * Returns the app cache path with a trailing slash, or empty if the lookup throws.
	 */
	public String getCacheDataDir()
	{
		String strTemp = "";
		try{
			File tempFile = m_context.getCacheDir();
			strTemp = tempFile.getAbsolutePath() + "/";		
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
			strTemp = "";
		}

		return strTemp;
	}
	
	/**
	 * Expects the markers in this order: "mynickname=", "; myuid=", "; myusername=", "; mypass=";
	 * any other order or a missing marker leaves all fields unchanged.
	 */
	public  void saveUserLoingInfoFromCookie(String strLoginInfo)
	{
		if(strLoginInfo != null && !strLoginInfo.equals(""))
		{
			String spitNickName = "mynickname=";
			String spitUserId = "; myuid=";
			String spitUserName = "; myusername=";
			String spitPassword = "; mypass=";
			
			int npos1 = strLoginInfo.indexOf(spitNickName);
			int npos2 = strLoginInfo.indexOf(spitUserId);
			int npos3 = strLoginInfo.indexOf(spitUserName);
			int npos4 = strLoginInfo.indexOf(spitPassword);
			
			if(npos4>npos3 && npos3 > npos2 && npos2 > npos1 && npos1 >= 0)
			{
				// Each field runs from the end of its marker to the start of the next one, so
				// "mynickname=a; myuid=42; myusername=b; mypass=..." gives user id "42" and member
				// id 42; only the nickname is URL-decoded.
				m_nickname = URLDecoder.decode(strLoginInfo.substring(npos1 + spitNickName.length(), npos2));
				m_userid = strLoginInfo.substring(npos2 + spitUserId.length(), npos3);
				m_username_taken = strLoginInfo.substring(npos3  + spitUserName.length(), npos4);
				// The password is taken as exactly the 32 characters after its marker.
				m_password_taken = strLoginInfo.substring(npos4 + spitPassword.length(), npos4 + spitPassword.length() + 32);
				
				m_user_memberid = CommonFunc.getIntValue(m_userid);

				saveConfigInfo();
			}
		}	
		
		return;
	}
	
	/**
	 * Copies the fix only when both coordinates are numbers, then refreshes the string copies; it
	 * returns true even when nothing was copied.
	 */
	private boolean SetGPSPosition(SLocationGpsInfo locationGpsInfo)
	{			
		if(!Double.isNaN(locationGpsInfo.dblLatitude) && !Double.isNaN(locationGpsInfo.dblLongitude))
		{
			m_sCurLocationGpsInfo.sUTCTime.wYear = locationGpsInfo.sUTCTime.wYear;
			m_sCurLocationGpsInfo.sUTCTime.wMonth = locationGpsInfo.sUTCTime.wMonth;
			m_sCurLocationGpsInfo.sUTCTime.wDay = locationGpsInfo.sUTCTime.wDay;
			m_sCurLocationGpsInfo.sUTCTime.wHour = locationGpsInfo.sUTCTime.wHour;
			m_sCurLocationGpsInfo.sUTCTime.wMinute = locationGpsInfo.sUTCTime.wMinute;
			m_sCurLocationGpsInfo.sUTCTime.wSecond = locationGpsInfo.sUTCTime.wSecond;
			m_sCurLocationGpsInfo.dblLatitude = locationGpsInfo.dblLatitude;
			m_sCurLocationGpsInfo.dblLongitude = locationGpsInfo.dblLongitude;
			m_sCurLocationGpsInfo.flSpeed = locationGpsInfo.flSpeed;
			m_sCurLocationGpsInfo.flHeading = locationGpsInfo.flHeading;
			m_sCurLocationGpsInfo.flHorizontalAccuracy = locationGpsInfo.flHorizontalAccuracy;
			m_sCurLocationGpsInfo.flAltitudeWRTSeaLevel = locationGpsInfo.flAltitudeWRTSeaLevel;
			m_sCurLocationGpsInfo.flAltitudeWRTEllipsoid = locationGpsInfo.flAltitudeWRTEllipsoid;
			m_sCurLocationGpsInfo.flHorizontalDilutionOfPrecision = locationGpsInfo.flHorizontalDilutionOfPrecision;
			m_sCurLocationGpsInfo.flVerticalDilutionOfPrecision = locationGpsInfo.flVerticalDilutionOfPrecision;
			
			m_cur_longitude = String.valueOf(m_sCurLocationGpsInfo.dblLongitude);
			m_cur_latitude = String.valueOf(m_sCurLocationGpsInfo.dblLatitude);
			m_cur_accuracy = String.valueOf(m_sCurLocationGpsInfo.flHorizontalAccuracy);
			m_now_longitude = m_cur_longitude;
			m_now_latitude = m_cur_latitude;
		}
		
		return true;
	}
	
	/**
	 * A null location is ignored; the timestamp comes from the current time rather than from the
	 * location.
	 */
	public void updateWithNewLocation(Location location) 
	{
		if(location != null)
		{
			Calendar calen;
			long dateNow = CommonFunc.getDateTimeNow();
			// Calendar.getInstance uses the default time zone, so the stored fields are in that
			// zone's local time.
			calen = Calendar.getInstance();
			calen.setTimeInMillis(dateNow);

			SLocationGpsInfo gpsInfo = new SLocationGpsInfo();
			gpsInfo.sUTCTime.wYear = (short)calen.get(Calendar.YEAR);
			// Calendar months count from 0, so March reads as 2 and is stored as 3.
			gpsInfo.sUTCTime.wMonth = (short)(calen.get(Calendar.MONTH)+1);
			gpsInfo.sUTCTime.wDay = (short)calen.get(Calendar.DATE);
			gpsInfo.sUTCTime.wHour = (short)calen.get(Calendar.HOUR_OF_DAY);
			gpsInfo.sUTCTime.wMinute = (short)calen.get(Calendar.MINUTE);
			gpsInfo.sUTCTime.wSecond = (short)calen.get(Calendar.SECOND);					

			gpsInfo.dblLatitude = location.getLatitude();
			gpsInfo.dblLongitude = location.getLongitude();
			gpsInfo.flSpeed = location.getSpeed();
			gpsInfo.flHorizontalAccuracy = location.getAccuracy();

			// A fix with either coordinate exactly 0 is dropped along with NaN ones.
			if(!Double.isNaN(gpsInfo.dblLatitude) && !Double.isNaN(gpsInfo.dblLongitude) &&
				gpsInfo.dblLatitude != 0.0f && gpsInfo.dblLongitude != 0.0f)
			{
				SetGPSPosition(gpsInfo);
			}
		}
	}
	
	public boolean checkLoginStatus()
	{
		return (m_login_status == ConstantDef.USER_LOGIN_STATUS_LOGIN);
	}

	/**
	 * AUDIO is "amr" only after checkMysoftStage has found a mounted card; otherwise the field is
	 * empty.
	 */
	public synchronized String getPlatformInfo()
	{
		String strApp = "";
		String strAudio = "";
		if(m_isStorageCard)
			strAudio = "amr";
		
		strApp = "TuiTui;Version:3.11";
		
		String strPlat = ";Platform:YUYINBOHAO_ANDROID_GOOGLE_NOAD;AUDIO:" + strAudio;
		String strModel =";OSM:" + Build.MODEL + ";OSV:" + Build.VERSION.RELEASE + ";SDK:" + Build.VERSION.SDK;
		String strInfo = strApp + strPlat + strModel;
		return strInfo;
	}
	
	/**
	 * Caches the IMEI on the first non-empty lookup; an empty result leaves the cache empty, so
	 * the next call looks it up again.
	 */
	public synchronized String GetIMEI()
	{
		String strTemp = "";
		try
		{
			if(m_strIMEI == null || m_strIMEI.equals(""))
	  		{
	  			m_strIMEI = SystemInfo.getIMEI(m_context);
	  		}
			
			if(m_strIMEI != null && !m_strIMEI.equals(""))
			{
				strTemp = m_strIMEI;
			}
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
			strTemp = "";
		}
		return strTemp;
	}
	
	/**
	 * Same lazy caching as GetIMEI, for the IMSI.
	 */
	public synchronized String GetIMSI()
	{
		String strTemp = "";
		try
		{
			if(m_strIMSI == null || m_strIMSI.equals(""))
	  		{
	  			m_strIMSI = SystemInfo.getIMSI(m_context);
	  		}
			
			if(m_strIMSI != null && !m_strIMSI.equals(""))
			{
				strTemp = m_strIMSI;
			}
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
			strTemp = "";
		}

		return strTemp;
	}
	
	/**
	 * Fills the caller's object field by field from the current fix; it always returns true.
	 */
	public synchronized boolean GetLocationGpsInfo(SLocationGpsInfo rGpsInfo)
	{
		rGpsInfo.sUTCTime.wYear = m_sCurLocationGpsInfo.sUTCTime.wYear;
		rGpsInfo.sUTCTime.wMonth = m_sCurLocationGpsInfo.sUTCTime.wMonth;
		rGpsInfo.sUTCTime.wDay = m_sCurLocationGpsInfo.sUTCTime.wDay;
		rGpsInfo.sUTCTime.wHour = m_sCurLocationGpsInfo.sUTCTime.wHour;
		rGpsInfo.sUTCTime.wMinute = m_sCurLocationGpsInfo.sUTCTime.wMinute;
		rGpsInfo.sUTCTime.wSecond = m_sCurLocationGpsInfo.sUTCTime.wSecond;				

		rGpsInfo.dblLatitude = m_sCurLocationGpsInfo.dblLatitude;
		rGpsInfo.dblLongitude = m_sCurLocationGpsInfo.dblLongitude;
		rGpsInfo.flSpeed = m_sCurLocationGpsInfo.flSpeed;
		rGpsInfo.flHeading = m_sCurLocationGpsInfo.flHeading;
		rGpsInfo.flHorizontalAccuracy = m_sCurLocationGpsInfo.flHorizontalAccuracy;
		rGpsInfo.flAltitudeWRTSeaLevel = m_sCurLocationGpsInfo.flAltitudeWRTSeaLevel;
		rGpsInfo.flAltitudeWRTEllipsoid = m_sCurLocationGpsInfo.flAltitudeWRTEllipsoid;
		rGpsInfo.flHorizontalDilutionOfPrecision = m_sCurLocationGpsInfo.flHorizontalDilutionOfPrecision;
		rGpsInfo.flVerticalDilutionOfPrecision = m_sCurLocationGpsInfo.flVerticalDilutionOfPrecision;

		return true;
	}
	
	/**
	 * Copies the current cell identity into the caller's object; it always returns true.
	 */
	public synchronized boolean GetLocationCellInfo(SLocationCellInfo rCellInfo)
	{
		rCellInfo.strMCC = m_strMCC;
		rCellInfo.strMNC = m_strMNC;
		rCellInfo.nLAC = m_nLAC;
		rCellInfo.nCellID = m_nCellID;

		return true;
	}
	
	//根据IMEI，IMSI，GPS，Cell，Wifi，屏幕尺寸等值生成请求头标识
	public synchronized String GetUniqueID()
	{
		// Builds
		// "IMEI=..||IMSI=..||GPS=time;lon;lat;acy;||CELL=MCC:..;MNC:..;LAC:..;CID:..;LON:..;LAT:..;ACY:..;||WIFI=..;||WIDTH=..||HEIGHT=..||DISCODE=..||",
		// each section closed by "||".
		String strHttpHeader = "";

		try
		{
			String strIMEI = "IMEI=" + GetIMEI();
			String strIMSI = "IMSI=" + GetIMSI();

			SLocationGpsInfo sGpsInfo = new SLocationGpsInfo();
			SLocationCellInfo sCellInfo = new SLocationCellInfo();
			sCellInfo.strMCC = "";
			sCellInfo.strMNC = "";
			sCellInfo.nLAC = 0;
			sCellInfo.nCellID = 0;
			// The GPS values come from a copy taken under the same lock, so the time and
			// coordinates belong to one fix.
			GetLocationGpsInfo(sGpsInfo);
			String strDateTime = CommonFunc.getTimeString(sGpsInfo.sUTCTime);
			
			String strGpsInfo = "GPS=";
			strGpsInfo += (strDateTime + ";");
			strGpsInfo += (String.valueOf(sGpsInfo.dblLongitude) + ";");
			strGpsInfo += (String.valueOf(sGpsInfo.dblLatitude) + ";");
			strGpsInfo += (String.valueOf(sGpsInfo.flHorizontalAccuracy) + ";");

			// This overwrites the blank values set just above with the stored cell fields.
			GetLocationCellInfo(sCellInfo);
			
			String strCellInfo = "CELL=";
			strCellInfo += ("MCC:" + sCellInfo.strMCC + ";");
			strCellInfo += ("MNC:" + sCellInfo.strMNC + ";");
			strCellInfo += ("LAC:" + String.valueOf(sCellInfo.nLAC) + ";");
			strCellInfo += ("CID:" + String.valueOf(sCellInfo.nCellID) + ";");
			strCellInfo += ("LON:" + m_strLon + ";");
			strCellInfo += ("LAT:" + m_strLat + ";");
			strCellInfo += ("ACY:" + m_strAcy + ";");

			String strWifiInfo = "WIFI=";
			strWifiInfo += m_strWifi + ";";

			strHttpHeader = "";
			strHttpHeader += (strIMEI + "||");
			strHttpHeader += (strIMSI + "||");
			strHttpHeader += (strGpsInfo + "||");
			strHttpHeader += (strCellInfo + "||");
			strHttpHeader += (strWifiInfo + "||");
			
			strHttpHeader += ("WIDTH=" + String.valueOf(ConstantDef.SCREENWIDTH) + "||");

			strHttpHeader += ("HEIGHT=" + String.valueOf(ConstantDef.SCREENHEIGHT) + "||");
			
			strHttpHeader += ("DISCODE=" + m_language + "||");
		}
		catch (Exception ex)
		{
			// On an exception the error is logged and whatever had been built is returned.
			Tools.log(ex.toString());
		}
		
		return strHttpHeader;
	}

	/**
	 * Reads the same keys saveConfigInfo writes; the member id is derived from the user id, not
	 * stored. Returns false if any read throws, which leaves the earlier fields already set.
	 */
	public synchronized boolean loadConfigInfo()
	{
		boolean bRet = false;

		try{
			m_username = SystemInfo.getConfigKeyInfo(m_context, "USERNAME");
			m_nickname = SystemInfo.getConfigKeyInfo(m_context, "NICKNAME");
			m_user_index = SystemInfo.getConfigKeyInfoInt(m_context, "USERINDEX");
			m_user_gender = SystemInfo.getConfigKeyInfoInt(m_context, "USERGENDER");
			m_userid = SystemInfo.getConfigKeyInfo(m_context, "USERID");
			m_password = SystemInfo.getConfigKeyInfo(m_context, "PASSWORD");
			
			m_username_taken = SystemInfo.getConfigKeyInfo(m_context, "USERNAME_TAKEN");
			m_password_taken = SystemInfo.getConfigKeyInfo(m_context, "PASSWORD_TAKEN");
			m_login_status = SystemInfo.getConfigKeyInfoInt(m_context, "LOGINSTATUS");
			
			m_cur_accuracy = SystemInfo.getConfigKeyInfo(m_context, "DISCURRENTACY");
			m_cur_longitude = SystemInfo.getConfigKeyInfo(m_context, "DISCURRENTLON");
			m_cur_latitude = SystemInfo.getConfigKeyInfo(m_context, "DISCURRENTLAT");
			
			m_display_my_card = SystemInfo.getConfigKeyInfoInt(m_context, "DISPLAYCARD");
			m_strMyStatus = SystemInfo.getConfigKeyInfo(m_context, "MYSTATUS");

			m_user_avatar = SystemInfo.getConfigKeyInfo(m_context, "USERAVATAR");
			m_user_memberid = CommonFunc.getIntValue(m_userid);

			bRet = true;
		}
		catch (Exception ex)
		{
			Tools.log(ex.toString());		
		}
		return bRet;
	}

	/**
	 * Takes the text before the first '=' as the name and the rest as the value, so "a=b=c" stores
	 * a to "b=c". Without '=' the substring call throws and the cookie is only logged.
	 */
	public synchronized void addCookies(String cookie)
	{
		synchronized (m_mapCookie)
		{
			try{
				if (cookie == null || cookie.equals(""))
				{
					return;
				}

				String key = cookie.substring(0, cookie.indexOf('='));
				String value = cookie.substring(cookie.indexOf('=') + 1);

				// Empty names or values are not stored, so a cookie such as "x=" is ignored.
				if (key == null || key.equals("") || value == null || value.equals(""))
				{
					return;
				}
				
				m_mapCookie.remove(key);
				m_mapCookie.put(key, value);
				
				// Every accepted cookie writes all cookies, the GPS record and the user config at
				// once; this runs under both locks, object first.
				saveCookiesAndGps();
			}
			catch (Exception ex)
			{
				Tools.log(ex.toString());
			}
		}
	}

	/**
	 * Same parsing as addCookies but without saving, so restoring from storage does not write back
	 * what was just read.
	 */
	public void restoreCookies(String cookie)
	{
		synchronized (m_mapCookie)
		{
			try{
				if (cookie == null || cookie.equals(""))
				{
					return;
				}

				String key = cookie.substring(0, cookie.indexOf('='));
				String value = cookie.substring(cookie.indexOf('=') + 1);

				if (key == null || key.equals("") || value == null || value.equals(""))
				{
					return;
				}
				
				m_mapCookie.put(key, value);
				
			}
			catch (Exception ex)
			{
				Tools.log(ex.toString());
			}
		}
	}
	
	/**
	 * Joins each pair as "name=value; "; Hashtable gives no fixed order, so cookie order may vary
	 * between calls.
	 */
	public String getCookies()
	{
		synchronized (m_mapCookie)
		{
			Enumeration enu = m_mapCookie.keys();
			if (enu != null)
			{
				StringBuffer buf = new StringBuffer();
				while (enu.hasMoreElements())
				{
					String key = (String) enu.nextElement();
					String value = (String) m_mapCookie.get(key);
					buf.append(key);
					buf.append("=");
					buf.append(value);
					buf.append("; ");
				}
				
				if (buf.length() > 0 && buf.charAt(buf.length() - 1) == ';')
				{
					buf.deleteCharAt(buf.length() - 1);
				}
				
				return buf.toString();
			}
			else
			{
				return "";
			}
		}
	}

	/**
	 * Finds "PHPSESSID=" in the joined cookie string and returns its value, cut at the next
	 * semicolon or at 32 characters; if no semicolon follows, the substring call throws and the
	 * empty catch leaves the result empty.
	 */
	public String getSessionID()
	{
		String strSessId = "";
		try
		{
			String strCookie = getCookies();
			if(strCookie != null)
			{
				int nPos1 = strCookie.indexOf("PHPSESSID=");
				if(nPos1>=0)
				{
					String strTemp = strCookie.substring(nPos1);
					int nPos2 = strTemp.indexOf(";");
					// nPos2 is measured from the marker's start, so subtracting the marker length
					// gives the value's length; a 26-character value is taken whole, and a
					// 40-character one is cut to its first 32.
					if(nPos2-"PHPSESSID=".length() <= 32)
					{
						strSessId = strTemp.substring("PHPSESSID=".length(), nPos2);
					}
					else
					{
						strSessId = strCookie.substring(nPos1+"PHPSESSID=".length(),nPos1+"PHPSESSID=".length()+32);
					}
				}
			}
		}
		catch(Exception ex)
		{
			
		}

		return strSessId;
	}
	
	/**
	 * Uses "####" after every pair, including the last, as the format loadCookiesAndGps splits.
	 */
	public String getSaveCookies()
	{
		synchronized (m_mapCookie)
		{
			Enumeration enu = m_mapCookie.keys();
			if (enu != null)
			{
				StringBuffer buf = new StringBuffer();
				while (enu.hasMoreElements())
				{
					String key = (String) enu.nextElement();
					String value = (String) m_mapCookie.get(key);
					buf.append(key);
					buf.append("=");
					buf.append(value);
					buf.append("####");
				}
				
				return buf.toString();
			}
			else
			{
				return "";
			}
		}
	}
	
	/**
	 * Order matters: cookies first, then the GPS record, then the user fields, which set m_cur_
	 * values again from their own keys. Errors are only printed and the result is always true.
	 */
	public boolean loadCookiesAndGps()
	{
		try
		{
			String temp = SystemInfo.getCookie(m_context);
			if(temp != null && !temp.equals(""))
			{
				String[] array = CommonFunc.StringSplit(temp, "####");
				// Pieces that are empty or have no '=' are dropped inside restoreCookies, so a
				// trailing separator does no harm.
				for(int i=0; i<array.length; i++)
				{
					restoreCookies(array[i]);
				}
			}
			
			temp = SystemInfo.getGpsLast(m_context);
			if(temp != null && !temp.equals(""))
			{
				String[] array = CommonFunc.StringSplit(temp, "####");
				// Only a record of exactly three parts, longitude, latitude and accuracy in that
				// order, is applied; anything else keeps the current fix.
				if(array.length == 3)
				{
					m_sCurLocationGpsInfo.dblLongitude = CommonFunc.getDoubleValue(array[0]);
					m_sCurLocationGpsInfo.dblLatitude = CommonFunc.getDoubleValue(array[1]);
					m_sCurLocationGpsInfo.flHorizontalAccuracy = CommonFunc.getFloatValue(array[2]);
				}
			}
			
			loadConfigInfo();	
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
		return true;
	}
	
	/**
	 * Writes cookies, then the GPS record, then the user config; errors are logged and the result
	 * is always true.
	 */
	public synchronized boolean saveCookiesAndGps()
	{
		try
		{
			String temp = getSaveCookies();
			SystemInfo.saveCookie(m_context, temp);			
			
			// When the GPS longitude is NaN the cell-based strings are saved instead, in the same
			// longitude, latitude, accuracy order.
			if(Double.isNaN(m_sCurLocationGpsInfo.dblLongitude))
			{
				temp = m_strLon + "####" + m_strLat + "####" + m_strAcy;
				SystemInfo.saveGpsLast(m_context, temp);
			}
			else
			{
				String temp1 = "";
				temp1 += String.valueOf(m_sCurLocationGpsInfo.dblLongitude);
				temp1 += "####";
				temp1 += String.valueOf(m_sCurLocationGpsInfo.dblLatitude);
				temp1 += "####";
				temp1 += String.valueOf(m_sCurLocationGpsInfo.flHorizontalAccuracy);
				SystemInfo.saveGpsLast(m_context, temp1);
			}
			
			saveConfigInfo();			
		}
		catch (Exception ex)
		{
			Tools.log(ex.toString());		
		}
		return true;
	}
	
	// user config params
	public synchronized boolean saveConfigInfo()
	{
		boolean bRet = false;
		
		try{
			SystemInfo.saveConfigKeyInfo(m_context, "USERNAME", m_username);

			SystemInfo.saveConfigKeyInfo(m_context, "NICKNAME", m_nickname);
			SystemInfo.saveConfigKeyInfo(m_context, "USERINDEX", m_user_index);
			SystemInfo.saveConfigKeyInfo(m_context, "USERGENDER", m_user_gender);
			SystemInfo.saveConfigKeyInfo(m_context, "USERID", m_userid);
			SystemInfo.saveConfigKeyInfo(m_context, "PASSWORD", m_password);

			SystemInfo.saveConfigKeyInfo(m_context, "USERNAME_TAKEN", m_username_taken);
			SystemInfo.saveConfigKeyInfo(m_context, "PASSWORD_TAKEN", m_password_taken);
			SystemInfo.saveConfigKeyInfo(m_context, "LOGINSTATUS", m_login_status);
			
			SystemInfo.saveConfigKeyInfo(m_context, "DISCURRENTACY", m_cur_accuracy);
			SystemInfo.saveConfigKeyInfo(m_context, "DISCURRENTLON", m_cur_longitude);
			SystemInfo.saveConfigKeyInfo(m_context, "DISCURRENTLAT", m_cur_latitude);
			
			SystemInfo.saveConfigKeyInfo(m_context, "DISPLAYCARD", m_display_my_card);
			SystemInfo.saveConfigKeyInfo(m_context, "MYSTATUS", m_strMyStatus);
			
			SystemInfo.saveConfigKeyInfo(m_context, "USERAVATAR", m_user_avatar);
			
			bRet = true;
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
		return bRet;
	}
	
	/**
	 * Returns empty when no storage card was found; otherwise a path in the attachment folder with
	 * 16 random characters and an .amr extension.
	 */
	public String getAudioFileName()
	{
		String strTempFile = "";
		if(m_isStorageCard)
		{
			strTempFile = ConstantDef.PROTOCOL_WAXP_LOCAL + CommonFunc.getRandomString(16) + ".amr";
			strTempFile = m_strStoreDir + strTempFile;
		}
		return strTempFile;
	}	
	
	/**
	 * As getAudioFileName, but with a .jpg extension.
	 */
	public String getPhotoFileName()
	{
		String strTempFile = "";
		if(m_isStorageCard)
		{
			strTempFile = ConstantDef.PROTOCOL_WAXP_LOCAL + CommonFunc.getRandomString(16) + ".jpg";
			strTempFile = m_strStoreDir + strTempFile;
		}
		return strTempFile;
	}
	
	/**
	 * Returns the first entry with a matching tribe id, skipping null entries, or null when none
	 * match.
	 */
	public static TribeInfoItemBean findSheQuItem(Vector<TribeInfoItemBean> list,int tribeid)
	{
		TribeInfoItemBean itemRet = null;
		
		int count = list.size();
		for(int i=0;i<count;i++)
		{
			TribeInfoItemBean temp = list.get(i);
			if(temp != null && temp.m_tribeinfo_tribe_id == tribeid)
			{
				itemRet = temp;
				break;
			}
		}
		
		return itemRet;
	}
	
	// 追加一条通话记录到配置项 "call"
	public void addPhoneLogItem(int type, int tribeid, long timecall, String strLon, String strLat)
	{
		// Calls with a tribe id of zero or less are ignored.
		if(tribeid > 0)
		{
			try
			{
				// Milliseconds become whole seconds, so 1500 ms is stored as 1.
				int ntime = (int)(timecall/1000);
				// Each of the five values is followed by the item separator, and the record ends
				// with the field separator.
				String strNew = String.format("%d%s%d%s%d%s%s%s%s%s%s", 
						type, ConstantDef.STRING_ITEM_SPLIT,
						tribeid, ConstantDef.STRING_ITEM_SPLIT,
						ntime, ConstantDef.STRING_ITEM_SPLIT,
						strLon, ConstantDef.STRING_ITEM_SPLIT,
						strLat, ConstantDef.STRING_ITEM_SPLIT,
						ConstantDef.STRING_FIELD_SPLIT);
				// The whole "call" value is read, extended and written back, so records pile up in
				// one string; this goes through the main activity, not m_context.
				String strTempValue = SystemInfo.getConfigKeyInfo(TuiTuiMainActivity.getInstance(), "call");
				strTempValue += strNew;
				SystemInfo.saveConfigKeyInfo(TuiTuiMainActivity.getInstance(), "call", strTempValue);
			}
			catch(Exception ex)
			{
				ex.printStackTrace();
			}
		}
	}
	
	/**
	 * Returns the current index and then increments it, so the first call gives 1, the next 2; it
	 * is not synchronized.
	 */
	public int getSessionIdNext()
	{
		return m_nSessionIndex++;
	}
	
	/**
	 * Queries the database only when bReload is set or nothing is cached; the result is true only
	 * when the query ran.
	 */
	public static boolean loadContactsList(boolean bReload)
	{
		boolean bRet = false;
		try{
			if(bReload || m_phoneList == null)
			{
				if(m_phoneList != null)
				{
					m_phoneList.clear();
					m_phoneList = null;
				}
				
				m_phoneList = TuiTuiMainActivity.getDatabaseInstance().tuiyou_queryAllContacts();
				bRet = true;
			}		
		}
		catch(Exception ex){
			ex.printStackTrace();
		}
		return bRet;
	}
	
	//查询联系人列表
	public static boolean searchContactsList(String strFilter, ArrayList<ContactInfo> outList, int max)
	{
		boolean bRet = false;
		try{
			if(m_phoneList == null || outList == null || strFilter == null)
				return bRet;
						
			int size = m_phoneList.size();
			int total = 0;
			for(int i=0;i<size;i++)
			{
				int pos_pinyin = -1;
				int pos_name = -1;
				int pos_number = -1;
				boolean bFind = false;
				int pos = -1;
				TuiyouItemBean tempTuiyou = m_phoneList.get(i);
				
				pos = tempTuiyou.m_member_pinyin.indexOf(strFilter);
				if(pos != -1)
				{	
					bFind = true;
					pos_pinyin = pos;
					
					// After a pinyin hit the short form is also checked, so both positions can be
					// set for one contact.
					pos = tempTuiyou.m_member_jianpin.indexOf(strFilter);
					if(pos != -1)
					{
						bFind = true;
						pos_name = pos;
					}
				}
				else
				{
					pos = tempTuiyou.m_member_jianpin.indexOf(strFilter);
					if(pos != -1)
					{
						bFind = true;
						pos_name = pos;
					}
					else
					{
						pos = tempTuiyou.m_member_tel.indexOf(strFilter);
						if(pos != -1)
						{
							bFind = true;
							pos_number = pos;
						}
					}
				}
				if(bFind)
				{
					ContactInfo tempItem = new ContactInfo();
					tempItem.name = tempTuiyou.m_member_nick;
					tempItem.number = tempTuiyou.m_member_tel;
					tempItem.fullpinyin = tempTuiyou.m_member_fullpinyin;
					tempItem.pos_pinyin = pos_pinyin;
					tempItem.pos_name = pos_name;
					tempItem.pos_number = pos_number;
					outList.add(tempItem);
					total++;
					
					// A max of zero or less means no limit; with max 5 the loop stops once a sixth
					// match has been added.
					if(max > 0)
					{
						if(total > max)
						{
							break;
						}
					}
				}
			}					
			bRet = true;
		}
		catch(Exception ex){
			ex.printStackTrace();
		}
		return bRet;
	}
	
	/**
	 * Returns keys from the keyword list that appear in the filter; an empty or null filter gives
	 * an empty list.
	 */
	public static ArrayList<String> getMacthNameList(String strFilter)
	{
		ArrayList<String> tempList = new ArrayList<String>();
		ArrayList<String> tempDianHuaList = new ArrayList<String>();
		
		try{
			if(strFilter != null && !strFilter.equals(""))
			{
				if(m_nameList == null)
				{
					m_nameList = CommonFunc.stringToVector(SystemInfo.getConfigKeyInfo(TuiTuiMainActivity.getInstance(), "contacts_key_list"), "\n");
				}
				
				if(m_nameList != null && m_nameList.size()>0)
				{
					int size = m_nameList.size();
					for(int i=0;i<size;i++)
					{
						String tempKey = m_nameList.get(i);
						if(strFilter.indexOf(tempKey) != -1)
						{
							// These two keys are collected aside; the first other matching key is
							// returned alone and ends the scan.
							if(tempKey.equals("电话") || tempKey.equals("号码"))
							{
								tempDianHuaList.add(tempKey);
							}
							else
							{
								tempList.add(tempKey);
								break;
							}
						}
					}
					
					// The set-aside keys are returned only when no other key matched.
					if(tempList.size() <= 0)
					{
						tempList.addAll(tempDianHuaList);
					}
					
					// The cache is dropped after each search, so the next call reads the config
					// entry again.
					if(m_nameList != null)
					{
						m_nameList.clear();
						m_nameList = null;
					}
					return tempList;	
				}	
			}
		}
		catch(Exception ex){
			ex.printStackTrace();
		}
		
		return tempList;
	}

}
