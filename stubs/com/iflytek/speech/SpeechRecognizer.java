// Stand-in for the speech SDK (com.iflytek.*), which no registry serves; see README.
// The microphone is a device: the recognizer hears the text that hear() hands it.
package com.iflytek.speech;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;

public class SpeechRecognizer {
	/** The error code of a session in which nothing was heard. */
	public static final int ERROR_NO_SPEECH = 10118;

	private static SpeechRecognizer s_recognizer = null;
	private static String s_heard = "";

	private final Handler m_handler = new Handler(Looper.getMainLooper());
	private RecognizerListener m_listener = null;

	public static SpeechRecognizer createRecognizer(Context context, String params) {
		s_recognizer = new SpeechRecognizer();
		return s_recognizer;
	}

	public static SpeechRecognizer getRecognizer() {
		return s_recognizer;
	}

	/** What the microphone hears in the next session. */
	public static void hear(String text) {
		s_heard = text == null ? "" : text;
	}

	/** The heard text does not depend on the rate. */
	public void setSampleRate(SpeechConfig.RATE rate) {
	}

	public void startListening(final RecognizerListener listener, String engine, String params, String grammar) {
		m_listener = listener;
		m_handler.post(new Runnable() {
			public void run() {
				listener.onBeginOfSpeech();
				listener.onVolumeChanged(s_heard.length() > 0 ? 5 : 0);
			}
		});
	}

	public void stopListening() {
		final RecognizerListener listener = m_listener;
		final String text = s_heard;
		m_listener = null;
		s_heard = "";
		if (listener == null) {
			return;
		}
		m_handler.post(new Runnable() {
			public void run() {
				listener.onEndOfSpeech();
				if (text.length() > 0) {
					RecognizerResult result = new RecognizerResult();
					result.text = text;
					result.confidence = 100;
					ArrayList<RecognizerResult> results = new ArrayList<RecognizerResult>();
					results.add(result);
					listener.onResults(results, true);
					listener.onEnd(null);
				} else {
					listener.onEnd(new SpeechError(0, ERROR_NO_SPEECH));
				}
			}
		});
	}

	public void cancel() {
		final RecognizerListener listener = m_listener;
		m_listener = null;
		if (listener != null) {
			m_handler.post(new Runnable() {
				public void run() {
					listener.onCancel();
				}
			});
		}
	}
}
