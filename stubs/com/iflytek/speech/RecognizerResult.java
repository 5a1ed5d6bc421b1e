// Stand-in for the speech SDK (com.iflytek.*), which no registry serves; see README.
package com.iflytek.speech;

public class RecognizerResult {
	public String text = "";
	public int confidence = 0;
}
