// Stand-in for the speech SDK (com.iflytek.*), which no registry serves; see README.
package com.iflytek.speech;

import java.util.ArrayList;

public interface RecognizerListener {
	void onBeginOfSpeech();

	void onVolumeChanged(int volume);

	void onEndOfSpeech();

	void onResults(ArrayList<RecognizerResult> results, boolean isLast);

	void onEnd(SpeechError error);

	void onCancel();
}
