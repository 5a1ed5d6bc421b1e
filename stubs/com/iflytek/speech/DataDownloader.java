// Stand-in for the speech SDK (com.iflytek.*), which no registry serves; see README.
// Nothing is stored to download: the listener gets the not-found end.
package com.iflytek.speech;

import android.content.Context;

public class DataDownloader {
	public void downloadData(Context context, SpeechListener listener, String params) {
		listener.onEnd(new SpeechError(5, 30000));
	}
}
