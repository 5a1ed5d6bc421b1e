// Stand-in for the speech SDK (com.iflytek.*), which no registry serves; see README.
package com.iflytek.speech;

public class SpeechError extends Exception {
	private final int m_desc;
	private final int m_code;

	public SpeechError(int desc, int code) {
		super("error " + desc + ":" + code);
		m_desc = desc;
		m_code = code;
	}

	public int getErrorCode() {
		return m_code;
	}

	public String getErrorDesc() {
		return "error " + m_desc;
	}
}
