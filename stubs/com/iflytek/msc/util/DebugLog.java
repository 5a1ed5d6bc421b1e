// Stand-in for the speech SDK (com.iflytek.*), which no registry serves; see README.
package com.iflytek.msc.util;

public class DebugLog {
	public static void log(String msg) {
		ece.tool.Tools.log(msg);
	}
}
