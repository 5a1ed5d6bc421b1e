// Stand-in for the speech SDK (com.iflytek.*), which no registry serves; see README.
package com.iflytek.speech;

public interface VerifyListener {
	void onBeginOfSpeech();

	void onBufferReceived(byte[] buffer);

	void onCancel();

	void onEnd(VerifyResult result, SpeechError error);

	void onEndOfSpeech();

	void onRegister(VerifyResult result);
}
