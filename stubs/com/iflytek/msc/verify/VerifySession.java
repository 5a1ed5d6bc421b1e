// Stand-in for the speech SDK (com.iflytek.*), which no registry serves; see README.
// There is no voiceprint engine: a session ends at once with the not-available error.
package com.iflytek.msc.verify;

import android.content.Context;

import com.iflytek.speech.SpeechError;
import com.iflytek.speech.VerifyListener;

public class VerifySession {
	public VerifySession(Context context) {
	}

	public void startVerify(String group, String action, String pwid, VerifyListener listener) {
		listener.onEnd(null, new SpeechError(19, 30000));
	}

	public void stopRecord() {
	}
}
