// Stand-in for the speech SDK (com.iflytek.*), which no registry serves; see README.
// An upload answers with a grammar id computed from the uploaded bytes.
package com.iflytek.speech;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.iflytek.msc.cloud.RequestSender;
import com.iflytek.param.Params;

public class DataUploader {
	public void uploadData(Context context, final SpeechListener listener, String name, String params, byte[] data) {
		final byte[] id = new RequestSender().upload(context, name, data, new Params());
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				listener.onData(id);
				listener.onEnd(null);
			}
		});
	}
}
