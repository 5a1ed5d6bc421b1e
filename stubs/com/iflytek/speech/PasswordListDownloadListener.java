// Stand-in for the speech SDK (com.iflytek.*), which no registry serves; see README.
package com.iflytek.speech;

import android.os.Bundle;

import java.util.ArrayList;

class PasswordListDownloadListener implements SpeechListener {
	private final SpeechVerify m_verify;
	private final String m_pwdt;
	private final SpeechVerify.DownloadListener m_listener;

	PasswordListDownloadListener(SpeechVerify verify, String pwdt, SpeechVerify.DownloadListener listener) {
		m_verify = verify;
		m_pwdt = pwdt;
		m_listener = listener;
	}

	public void onData(byte[] data) {
		ArrayList<SpeechVerify.PassWord> pwds = m_verify.parsePasswords(data, m_pwdt);
		if (m_listener != null && pwds != null) {
			m_listener.onData(pwds);
		}
	}

	public void onEnd(SpeechError error) {
		if (m_listener != null && error != null) {
			m_listener.onError(error);
		}
	}

	public void onEvent(int event, Bundle params) {
	}
}
