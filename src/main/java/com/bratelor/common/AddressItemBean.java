/*
 * Holds one entry of a region or category list: a code, a display name, extra text and coordinates
 * kept as strings.
 */
package com.bratelor.common;

public class AddressItemBean
{
	public int		    nTribeId;	//工会id
	public int		    nAdmincode;	//列表id,即地区code
	public String 		strName;    //列表的名字，例如部落名字，地区名字，分类名字等。
	public String       strValue;   //列表的 附加，名字后面的值，例如某某 多少户。
	public String 		strLon;     //经度
	public String		strLat;     //纬度
	
	public AddressItemBean() 
	{
		nTribeId = 0;
		nAdmincode = 0;
		strName = "";
		strValue = "";
		strLon = "";
		strLat = "";
	}
	
	/**
	 * nTribeId stays 0 and strValue becomes empty; the other values are stored exactly as passed.
	 */
	public AddressItemBean(int nCode, String strLabel, String strLongitude, String strLatitude)
	{
		nAdmincode = nCode;
		strName = strLabel;
		strLon = strLongitude;
		strLat = strLatitude;
		strValue = "";
	}
}
