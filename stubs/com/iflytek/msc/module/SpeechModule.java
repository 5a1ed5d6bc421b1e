// Stand-in for the speech SDK (com.iflytek.*), which no registry serves; see README.
package com.iflytek.msc.module;

import android.content.Context;

public abstract class SpeechModule {
	protected Context context;
	protected Object session = null;

	protected SpeechModule(Context context, String params) {
		this.context = context;
	}

	protected abstract boolean release();

	public boolean isAvaible() {
		return context != null;
	}
}
