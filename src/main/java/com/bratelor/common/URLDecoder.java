package com.bratelor.common;

/**
 * The inverse of URLEncoder; null is taken as "".
 */
public class URLDecoder {
	public static String decode(String s) {
		try {
			return java.net.URLDecoder.decode(s == null ? "" : s, "UTF-8");
		} catch (Exception e) {
			return s == null ? "" : s;
		}
	}
}
