// Stand-in for the speech SDK (com.iflytek.*), which no registry serves; see README.
// A task runs its steps on the caller's thread until done() or an error.
package com.iflytek.msc.task;

import android.content.Context;

import com.iflytek.param.Params;
import com.iflytek.speech.SpeechError;

public abstract class BaseTask {
	public enum State {
		init, start, exit
	}

	protected State state = State.init;
	protected Context context;
	protected boolean cancelled = false;
	protected SpeechError result = null;
	private Params m_params = new Params();

	protected BaseTask(Context context) {
		this.context = context;
	}

	protected void setState(State newState) {
		state = newState;
	}

	public Params getParams() {
		return m_params;
	}

	public void setParams(Params params) {
		m_params = params;
	}

	public void setUrl(String url) {
	}

	public void start() {
		try {
			while (state != State.exit) {
				process();
			}
		} catch (SpeechError e) {
			result = e;
		} catch (Exception e) {
			result = new SpeechError(1, 30000);
		}
		onFinish();
	}

	protected void done() {
		setState(State.exit);
	}

	protected void process() throws Exception {
	}

	protected void onFinish() {
	}
}
