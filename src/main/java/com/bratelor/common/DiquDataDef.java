/*
 * Serves region lists and phone-category lists from static string tables. loadSheng, loadDi and
 * loadXian turn a parent code into a code range and pass it to getItemList. getItemList picks one
 * of four range tables, halves its rows to find the start of the range, then copies the matching
 * rows into AddressItemBean objects. getNameArray and getNameList reduce such results to names.
 * The phone methods scan DianHuaFenLeiDef row by row and search DianHuaDataDef by the same
 * halving, so each searched table must be sorted ascending on the column it is searched by.
 */
package com.bratelor.common;

import app.telrotor.TribeInfoItemBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public class DiquDataDef
{
	public static int CODE_MIN = 0;
	public static int CODE_MAX = 219999;
	public static int DISTRICT_ADMINCODE_SHENG_MAX = 100;			// 省份最大ID
	public DiquDataDef()
	{
		
	}
	
	//加载省份
	public static Vector<AddressItemBean> loadSheng()
	{
		int admincode_min = 0;
		// Asks for codes 0 through 100 inclusive, because getItemList keeps rows with min <= code
		// <= max.
		int admincode_max = DISTRICT_ADMINCODE_SHENG_MAX;	
		Vector<AddressItemBean> temp = getItemList(admincode_min, admincode_max);
		return temp;
	}

	//加载地区
	public static Vector<AddressItemBean> loadDi(int admincode)
	{
		// A child code is the parent code with two digits appended: loadDi(11) asks for 1100
		// through 1200.
		int admincode_min = admincode*100;
		int admincode_max = (admincode + 1)*100;
		Vector<AddressItemBean> temp = getItemList(admincode_min, admincode_max);
		return temp;
	}

	//加载县份
	public  static Vector<AddressItemBean> loadXian(int admincode)
	{
		// Same two-digit scheme one level down: 1101 asks for 110100 through 110200.
		int admincode_min = admincode*100;
		int admincode_max = (admincode + 1)*100;
		Vector<AddressItemBean> temp = getItemList(admincode_min, admincode_max);
		return temp;
	}
	
	/**
	 * Names come back in list order. A null or empty list gives a zero-length array, and an
	 * exception partway through still returns the names gathered up to that point.
	 */
	public static String[] getNameArray(Vector<AddressItemBean> list)
	{
		Vector<String> tempList = new Vector<String>();
		try {
			if (list != null && list.size() > 0)
			{
				for (int i = 0; i < list.size(); i++)
				{
					AddressItemBean tempItem = (AddressItemBean)list.get(i);
					tempList.addElement(tempItem.strName);
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		
		return tempList.toArray(new String[0]);
	}
	
	/**
	 * List form of getNameArray, with the same handling of null, empty input and exceptions.
	 */
	public static List<String> getNameList(List<AddressItemBean> list){
		List<String> tempList = new ArrayList<String>();
		try {
			if(list != null && list.size() > 0){
				for (int i = 0; i < list.size(); i++)
				{
					AddressItemBean tempItem = (AddressItemBean)list.get(i);
					tempList.add(tempItem.strName);
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return tempList;
	}
	

	/**
	 * Returns the rows whose code lies in [admincode_min, admincode_max], each row read as code,
	 * name, longitude, latitude. Only the first table whose bounds hold the whole range is used;
	 * if no table does, the result is empty.
	 */
	public static Vector<AddressItemBean> getItemList(int admincode_min, int admincode_max)
	{
		Vector<AddressItemBean> tempList = new Vector<AddressItemBean>();
		
		boolean bLoop = true;
		int nPosMin = 0;
		int nPosMax = 0;
		String[][]	arrayList = null;
		String[][]	arrayTemp;
		AddressItemBean temp;

		// Only this first table accepts admincode_min equal to its CODE_MIN; the later tables need
		// it strictly above their own.
		if (DiquDataDef1.CODE_MIN <= admincode_min && admincode_max < DiquDataDef1.CODE_MAX)
		{
			DiquDataDef1 tempDataObj = new DiquDataDef1();
			arrayTemp = tempDataObj.getDataArray();
			nPosMin = 0;
			nPosMax = arrayTemp.length;
			arrayList = arrayTemp;
		}
		else if (DiquDataDef2.CODE_MIN < admincode_min && admincode_max < DiquDataDef2.CODE_MAX)
		{
			DiquDataDef2 tempDataObj = new DiquDataDef2();
			arrayTemp = tempDataObj.getDataArray();
			nPosMin = 0;
			nPosMax = arrayTemp.length;
			arrayList = arrayTemp;
		}
		else if (DiquDataDef3.CODE_MIN < admincode_min && admincode_max < DiquDataDef3.CODE_MAX)
		{
			DiquDataDef3 tempDataObj = new DiquDataDef3();
			arrayTemp = tempDataObj.getDataArray();
			nPosMin = 0;
			nPosMax = arrayTemp.length;
			arrayList = arrayTemp;
		}
		else if (DiquDataDef4.CODE_MIN < admincode_min && admincode_max < DiquDataDef4.CODE_MAX)
		{
			DiquDataDef4 tempDataObj = new DiquDataDef4();
			arrayTemp = tempDataObj.getDataArray();
			nPosMin = 0;
			nPosMax = arrayTemp.length;
			arrayList = arrayTemp;
		}
		if (null != arrayList)
		{
			// nPosTotal equals the row count, so nPosNext is held at the last row when the
			// search lands on the final entry.
			int nPosTotal = nPosMax;
			// 二分查找到范围起点附近，再顺序收集范围内的条目
			while (bLoop)
		    {
		    	// The bracket [nPosMin, nPosMax) shrinks around admincode_min until the midpoint
		    	// row sits at the point where the codes cross it.
		    	int nPosCur = (nPosMin + nPosMax) / 2;

		    	int nPosPrev = nPosCur - 1;
		    	if (nPosPrev < 0) {
		    		nPosPrev = 0;
		    	}
		    	int nPosNext = nPosCur + 1;
		    	if (nPosNext > nPosTotal - 1) {
		    		nPosNext = nPosTotal - 1;
		    	}

		    	int currentAdminCode = CommonFunc.getIntValue(arrayList[nPosCur][0]);
		    	int prevAdminCode = CommonFunc.getIntValue(arrayList[nPosPrev][0]);
		    	int nextAdminCode = CommonFunc.getIntValue(arrayList[nPosNext][0]);

		 	    // This row and the one before both exceed admincode_min, so the start lies further
		 	    // left; the nPosCur > 0 test stops the move at row 0.
		 	    if (nPosCur > 0 && currentAdminCode > admincode_min && prevAdminCode > admincode_min)
		 	    {
		 	    	nPosMax = nPosCur;
		 	    }
		 	    else if (nPosCur < nPosTotal - 1 && currentAdminCode < admincode_min && nextAdminCode < admincode_min)
			    {
		 	    	nPosMin = nPosCur;
		 	    }
		 	    else
		 	    {
		 	 	    // Reached when the codes around nPosCur straddle admincode_min, or at an end
		 	 	    // of the table. For example, with codes 1050, 1101, 1102 and min 1100, a
		 	 	    // midpoint on 1101 starts the copy there.
		 	 	    int nPosGet = nPosCur;
		 	 	    do
		 	 	    {
		 	 		    int getAdminCode = CommonFunc.getIntValue(arrayList[nPosGet][0]);
		 	 		    // The rows are sorted, so the first code above admincode_max ends the
		 	 		    // copy.
		 	 		    if (getAdminCode > admincode_max)
		 	 		    {
		 	 			    break;
		 	 		    }
		 	 		    // Skips a starting row that is still below admincode_min.
		 	 		    if (admincode_min <= getAdminCode)
		 	 		    {
		 	 			    temp = new AddressItemBean(getAdminCode, arrayList[nPosGet][1], arrayList[nPosGet][2], arrayList[nPosGet][3]);
		 	 			    tempList.addElement(temp);
		 	 		    }
		 	 	    } while (++nPosGet < nPosTotal);

		 	 	    // One copy pass ends the search, even if it added nothing.
		 	 	    break;
		 	    }
			}	    
		}
		
		return tempList;
	}
	
	//获取电话条目
	public static Vector<AddressItemBean> getDianHuaFenLei(int parentid)
	{
		Vector<AddressItemBean> tempList = new Vector<AddressItemBean>();
		
		String[][]	arrayList = null;
		AddressItemBean temp;

		// Rows are read as name, code, parent id. Every row whose parent equals parentid is kept,
		// in table order, with empty coordinates.
		DianHuaFenLeiDef tempDataObj = new DianHuaFenLeiDef();
		arrayList = tempDataObj.getDataArray();
	    
		int nPosTotal = arrayList.length;
		int nClass, code;
	    
		for (int i=0; i<nPosTotal; i++)
		{
			nClass = CommonFunc.getIntValue(arrayList[i][2]);
			if (nClass == parentid)
			{
				code = CommonFunc.getIntValue(arrayList[i][1]);
				temp = new AddressItemBean(code, arrayList[i][0], "", "");
				tempList.addElement(temp);
			}
		}
		
		return tempList;
	}
	
	public static AddressItemBean getDianHuaFenLeiItem(int id)
	{
		// Returned as is, with code 0 and an empty name, when no row matches id.
		AddressItemBean tempItem = new AddressItemBean();
		DianHuaFenLeiDef tempDataObj = new DianHuaFenLeiDef();
		String[][] arrayList = tempDataObj.getDataArray();
		int nPosTotal = arrayList.length;
		int nId = 0;
		for (int i=0; i<nPosTotal; i++)
		{
			nId = CommonFunc.getIntValue(arrayList[i][1]);
			// The first match wins; later rows with the same code are ignored.
			if (nId == id)
			{
				tempItem = new AddressItemBean(nId, arrayList[i][0], "", "");
				break;
			}
		}

		return tempItem;
	}
	
	//查询部落们
	public static Vector<TribeInfoItemBean> getDianHuaList(int id)
	{
		// Returns every DianHuaDataDef row whose column 1 equals id, read as phone id, owner code,
		// name, number and region. It uses the same halving as getItemList, but its tests use >=
		// and <= so the copy starts at or just before the rows equal to id.
		Vector<TribeInfoItemBean> tempList = new Vector<TribeInfoItemBean>();
		TribeInfoItemBean temp;
		DianHuaDataDef tempDataObj = new DianHuaDataDef();
		String[][]	arrayList = tempDataObj.getDataArray();
		int code;
		int nPosTotal = arrayList.length;
		boolean bLoop = true;
		int nPosMin = 0;
		int nPosMax = nPosTotal;

		while (bLoop)
		{
			int nPosCur = (nPosMin + nPosMax) / 2;

			int nPosPrev = nPosCur - 1;
			if (nPosPrev < 0) {
				nPosPrev = 0;
			}
			int nPosNext = nPosCur + 1;
			if (nPosNext > nPosTotal - 1) {
				nPosNext = nPosTotal - 1;
			}

			int currentAdminCode = CommonFunc.getIntValue(arrayList[nPosCur][1]);
			int prevAdminCode = CommonFunc.getIntValue(arrayList[nPosPrev][1]);
			int nextAdminCode = CommonFunc.getIntValue(arrayList[nPosNext][1]);

			if (nPosCur > 0 && currentAdminCode >= id && prevAdminCode >= id)
			{
				nPosMax = nPosCur;
			}
			else if (nPosCur < nPosTotal - 1 && currentAdminCode < id && nextAdminCode <= id)
			{
				nPosMin = nPosCur;
			}
			else
			{
				int nPosGet = nPosCur;
				do
				{
					int getAdminCode = CommonFunc.getIntValue(arrayList[nPosGet][1]);
					// The column is sorted, so once it passes id no later row can match.
					if (getAdminCode > id)
					{
						break;
					}

					int nClass = CommonFunc.getIntValue(arrayList[nPosGet][1]);
					// Rows below id that the copy starts on are skipped here.
					if (nClass == id)
					{
						temp = new TribeInfoItemBean();
						code = CommonFunc.getIntValue(arrayList[nPosGet][0]);
						temp.m_tribeinfo_tribe_id = code;					//电话id
						temp.m_tribeinfo_tribe_name = arrayList[nPosGet][2];	//电话名称
						temp.m_tribeinfo_tel = arrayList[nPosGet][3];		//电话号码
						temp.m_tribeinfo_tribe_intro = arrayList[nPosGet][4];	//电话所属地区
						tempList.addElement(temp);
					}
				} while (++nPosGet < nPosTotal);

				break;
			}		
		}
		
		return tempList;
	}
	
}
