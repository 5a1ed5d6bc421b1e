// Stand-in for the speech SDK (com.iflytek.*), which no registry serves; see README.
package com.iflytek.speech;

import android.os.Bundle;

public interface SpeechListener {
	void onData(byte[] data);

	void onEnd(SpeechError error);

	void onEvent(int event, Bundle params);
}
