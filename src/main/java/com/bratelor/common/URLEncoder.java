package com.bratelor.common;

/**
 * UTF-8 form encoding; null is taken as "".
 */
public class URLEncoder {
	public static String encode(String s) {
		try {
			return java.net.URLEncoder.encode(s == null ? "" : s, "UTF-8");
		} catch (Exception e) {
			return "";
		}
	}
}
