package com.bratelor.common;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;

/******************************************
 * 功能/用途:拼音数据（U+6958 至 U+84AF，由 pinyin4j 生成）
 ******************************************/
public class PinYinDataDef2 {

   /**范围最小值*/
   public static int CODE_MIN = 7000;
   /**范围最大值*/
   public static int CODE_MAX = 14000;

   /**数据字符串数组，与 PinYinDataDef1/3 同一格式：首字母大写、无声调、ü 写作 v、无读音为 "None"*/
   private static String[] PINYIN_DATA2 = null;

   public PinYinDataDef2() {
   }

   /**
    * Entry i is the first reading of U+4E00 + CODE_MIN + i.
    */
   public String[] getDataArray() {
      synchronized (PinYinDataDef2.class) {
         if (PINYIN_DATA2 == null) {
            HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
            format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
            format.setVCharType(HanyuPinyinVCharType.WITH_V);
            format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
            String[] data = new String[CODE_MAX - CODE_MIN];
            for (int i = 0; i < data.length; i++) {
               data[i] = "None";
               try {
                  String[] readings = PinyinHelper.toHanyuPinyinStringArray((char) (0x4e00 + CODE_MIN + i), format);
                  if (readings != null && readings.length > 0 && readings[0].length() > 0) {
                     data[i] = Character.toUpperCase(readings[0].charAt(0)) + readings[0].substring(1);
                  }
               } catch (Exception e) {
               }
            }
            PINYIN_DATA2 = data;
         }
         return PINYIN_DATA2;
      }
   }
}
