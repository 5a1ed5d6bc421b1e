// Stand-in for the speech SDK (com.iflytek.*), which no registry serves; see README.
// There is no loudspeaker: the player keeps the last text it spoke.
package com.iflytek.speech;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class SynthesizerPlayer {
	private static String s_lastText = null;

	private final Handler m_handler = new Handler(Looper.getMainLooper());

	public static SynthesizerPlayer createSynthesizerPlayer(Context context, String params) {
		return new SynthesizerPlayer();
	}

	public static String getLastText() {
		return s_lastText;
	}

	public void setVoiceName(String name) {
	}

	public void setSpeed(int speed) {
	}

	public void playText(final String text, String params, final SynthesizerPlayerListener listener) {
		s_lastText = text;
		m_handler.post(new Runnable() {
			public void run() {
				if (listener != null) {
					listener.onPlayBegin();
					listener.onEnd(null);
				}
			}
		});
	}

	public void cancel() {
	}
}
