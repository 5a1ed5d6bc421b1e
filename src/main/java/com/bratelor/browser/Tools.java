package com.bratelor.browser;

import java.net.URL;

/**
 * URL helpers of the network layer.
 */
public class Tools {
	/**
	 * Replaces every occurrence of find, literally.
	 */
	public static String RepString(String src, String find, String repl) {
		if (src == null || find == null || find.length() == 0) {
			return src;
		}
		return src.replace(find, repl == null ? "" : repl);
	}

	/**
	 * Resolves a redirect's location against the URL it came from.
	 */
	public static String encodeUrl(String baseUrl, String location) {
		try {
			return new URL(new URL(baseUrl), location).toString();
		} catch (Exception e) {
			return location;
		}
	}
}
