/*
 * Holds a cell-tower location; strings start empty and numbers start at zero.
 */
package com.bratelor.common;

public class SLocationCellInfo {
	public String 		strMCC;
	public String 		strMNC;
	public int 			nLAC;
	public int 			nCellID;
	
	public SLocationCellInfo()
	{
		strMCC = "";
		strMNC = "";
		nLAC = 0;
		nCellID = 0;
	}
}
