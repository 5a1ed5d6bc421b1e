/*
 * Converts text into pinyin and phone-keypad digit strings for searching. pinyinInit must run
 * first: it loads three per-character pinyin tables and builds char2numMap from PINYIN_CHAR.
 * getHanZiPinYin reads that shared static state, and pinyinRelease clears it again.
 */
package com.bratelor.common;

import android.util.SparseIntArray;

import java.util.Vector;

public class PinYinDataDef
{
	public static final int MIN_CODE = 0x4e00;
	public static final int MAX_CODE = 0x9fa5;
	public static      PinYinDataDef1   pinyin1 = null;
	public static      PinYinDataDef2   pinyin2 = null;
	public static      PinYinDataDef3   pinyin3 = null;
	public static      String[] arrayList1 = null ;
	public static      String[] arrayList2 = null ;
	public static      String[] arrayList3 = null;
	static           SparseIntArray    char2numMap = null;
	
	/**
	 * The index is the keypad digit. Every character in entry m maps to m, so 'b' and 'B' map to 2
	 * and 's' maps to 7.
	 */
	public static String[] PINYIN_CHAR =
	{
		"0",
		"1",
		"2abcABC",
		"3defDEF",
		"4ghiGHI",
		"5jklJKL",
		"6mnoMNO",
		"7pqrsPQRS",
		"8tuvTUV",
		"9wxyzWXYZ"
	};
	
	public PinYinDataDef()
	{
		
	}
	
	public static void pinyinInit()
	{
		try {
			pinyin1 = new PinYinDataDef1();
			pinyin2 = new PinYinDataDef2();
			pinyin3 = new PinYinDataDef3();
			arrayList1 = pinyin1.getDataArray() ;
			arrayList2 = pinyin2.getDataArray() ;
			arrayList3 = pinyin3.getDataArray();
			
			
			char2numMap = new SparseIntArray();
			int nChar;
			for (int m = 0; m < PINYIN_CHAR.length; m++)
			{
				for (int i = 0; i < PINYIN_CHAR[m].length(); i++)
				{
					nChar = PINYIN_CHAR[m].charAt(i);
					char2numMap.put(nChar, m);
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	
	public static void pinyinRelease()
	{
		try {
			pinyin1 = null;
			pinyin2 = null;
			pinyin3 = null;
			arrayList1 = null;
			arrayList2 = null;
			arrayList3 = null;
			
		    // If pinyinInit never ran, char2numMap is null here, and the NullPointerException is
		    // caught and printed.
		    char2numMap.clear();
		    char2numMap = null;
		    
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	
	/**
	 * Returns three strings: the letters of the spelling, one keypad digit per letter, and one
	 * digit per Han character taken from its first pinyin letter. For "ab c" that gives "abc",
	 * "222" and "". The strings are added only after the loop, so any exception, such as one from
	 * a null input, yields an empty vector.
	 */
	public static Vector<String> getHanZiPinYin(String input)
	{
		Vector<String> retList= new Vector<String>();
		
		try {
			int inputLength = input.length();
			
			char ch_chr;
			String strOne;
			int charCode;

			StringBuilder sbPinYin = new StringBuilder();
			StringBuilder sbPinYinNum = new StringBuilder();
			StringBuilder sbJianPinNum = new StringBuilder();
			
			for (int i = 0; i < inputLength; i++)
			{
				ch_chr = input.charAt(i);

				// Spaces are skipped, and so is any character that is neither an ASCII letter nor
				// in 0x4E00 to 0x9FA5.
				if (ch_chr == ' ')
				{
			        continue;
				}
				else if ( ('a' <= ch_chr && ch_chr <= 'z') || ('A' <= ch_chr && ch_chr <= 'Z') ) 
				{
					sbPinYin.append(ch_chr);
					// SparseIntArray.get returns 0 for a character that is not in PINYIN_CHAR.
					sbPinYinNum.append(char2numMap.get(ch_chr));
				}
				else if ('一' <= ch_chr && ch_chr <= '\u9FA5')
				{
					// Offset from the first Han code point. Table 1 is indexed by the offset
					// directly; tables 2 and 3 are indexed by the offset minus their CODE_MIN.
					charCode = ch_chr - 0x4e00;
					if ( PinYinDataDef1.CODE_MIN <= charCode && charCode < PinYinDataDef1.CODE_MAX) {
						strOne = arrayList1[charCode];
					}else if ( PinYinDataDef2.CODE_MIN < charCode && charCode < PinYinDataDef2.CODE_MAX) {
					   strOne = arrayList2[ charCode - PinYinDataDef2.CODE_MIN ] ; 
					}else if ( PinYinDataDef3.CODE_MIN < charCode && charCode < PinYinDataDef3.CODE_MAX) {
					   strOne = arrayList3[ charCode - PinYinDataDef3.CODE_MIN ] ; 
					} else {
						continue;
					}
					sbPinYin.append(strOne);
					for (int m = 0; m < strOne.length(); m++)
					{
						sbPinYinNum.append(char2numMap.get(strOne.charAt(m)));
					}
					// Only Han characters add to the initials string; Latin letters do not.
					sbJianPinNum.append(char2numMap.get(strOne.charAt(0)));
				}
			}
			
			retList.add(sbPinYin.toString());
			retList.add(sbPinYinNum.toString());
			retList.add(sbJianPinNum.toString());
			
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		
		return retList;
	}
}
