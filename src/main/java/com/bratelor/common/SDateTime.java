/*
 * Mutable date and time, one short per field, all zero after construction, with no range checks.
 */
package com.bratelor.common;

public class SDateTime {
	public short		wYear;
	
	public short 		wMonth;
	
	public short 		wDay;
	
	public short 		wHour;
	
	public short 		wMinute;
	
	public short 		wSecond;
	
	public SDateTime()
	{
		wYear = 0;
		wMonth = 0;
		wDay = 0;
		wHour = 0;
		wMinute = 0;
		wSecond = 0;
	}
}
