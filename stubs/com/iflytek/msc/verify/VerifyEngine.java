// Stand-in for the speech SDK (com.iflytek.*), which no registry serves; see README.
package com.iflytek.msc.verify;

public class VerifyEngine {
	public static boolean destroy() {
		return true;
	}
}
