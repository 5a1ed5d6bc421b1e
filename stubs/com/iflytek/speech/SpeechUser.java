// Stand-in for the speech SDK (com.iflytek.*), which no registry serves; see README.
// Login always succeeds: there is no account service here.
package com.iflytek.speech;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class SpeechUser {
	public enum Login_State {
		Unlogin, Logined
	}

	private static final SpeechUser s_user = new SpeechUser();
	private Login_State m_state = Login_State.Unlogin;

	public static SpeechUser getUser() {
		return s_user;
	}

	public Login_State getLoginState() {
		return m_state;
	}

	public void login(Context context, String user, String pwd, String params, final SpeechListener listener) {
		m_state = Login_State.Logined;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				if (listener != null) {
					listener.onEnd(null);
				}
			}
		});
	}
}
