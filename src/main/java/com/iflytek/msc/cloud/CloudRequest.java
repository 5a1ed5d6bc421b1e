/*
 * Wraps one cloud operation (login, upload, download or search) as a BaseTask. A start method
 * stores the listener, url and inputs, picks the operation, then calls start(). process() first
 * moves the task from init to start, then runs the matching RequestSender call, passes any
 * non-login result to onData and calls done(). onFinish() reports onEnd to the listener unless the
 * task was cancelled.
 */
package com.iflytek.msc.cloud;

import android.content.Context;
import android.text.TextUtils;

import com.iflytek.msc.task.BaseTask;
import com.iflytek.param.Params;
import com.iflytek.speech.SpeechError;
import com.iflytek.speech.SpeechListener;

/**
 * 云端操作请求包装类。
 */
public class CloudRequest extends BaseTask {
	private String keyword = "";

	private Operation operation = Operation.upload;

	private byte[] data = null;

	private String fileName = "";

	private String userName = "";

	private String password = "";

	/**
	 * Used for upload, download and search; login goes through the static RequestSender.login
	 * instead.
	 */
	private RequestSender client = new RequestSender();

	private SpeechListener listener = null;

	enum Operation {
		login, upload, download, search
	};
	
	public CloudRequest(Context context) {
		super(context);
	}

	@Override
	protected void process() throws Exception {
		// The first pass only advances the state, so the request itself runs when process() is
		// next called in the start state.
		if (state == State.init) {
			setState(State.start);
		} else if (state == State.start) {
			byte[] result = null;

			if (operation == Operation.login) {
				RequestSender.login(context, userName, password, this.getParams());
			} else if (operation == Operation.upload) {
				if (null != data && data.length > 0) {
					result = client.upload(context, fileName, data, this
							.getParams());
				} else {
					// Null or zero-length data is rejected before any upload is attempted.
					throw new SpeechError(13, 30000);
				}
			} else if (operation == Operation.download) {
				result = client.download(context, this.getParams());
			} else if (operation == Operation.search) {
				if (!TextUtils.isEmpty(keyword)) {
					result = client
							.search(context, this.getParams(), keyword);
				} else {
					throw new SpeechError(13, 30000);
				}
			}
			// Login returns nothing here, so it skips both the null-result error and onData.
			if (operation != Operation.login) {
				if (result == null) {
					throw new SpeechError(5, 30000);
				}

				if (listener != null) {
					listener.onData(result);
				}
			}

			// Reached only when no SpeechError was thrown above.
			done();
		}

		super.process();
	}

	public void startDownload(SpeechListener listener, String url) {
		this.listener = listener;
		setUrl(url);
		operation = Operation.download;
		start();
	}

	public void startSearch(SpeechListener listener, String url, String keyword) {
		this.listener = listener;
		setUrl(url);
		operation = Operation.search;
		this.keyword = keyword;
		start();
	}

	/**
	 * Unlike the other start methods, login takes explicit params and sets no url.
	 */
	public void startLogin(SpeechListener listener, String userName,
			String password, Params params) {
		this.userName = userName;
		this.password = password;
		this.listener = listener;
		operation = Operation.login;
		this.setParams(params);
		start();
	}

	public void startUpload(SpeechListener listener, String fileName,
			String url, byte[] data) {
		this.listener = listener;
		setUrl(url);

		this.fileName = fileName;
		this.data = data;
		operation = Operation.upload;
		start();
	}

	@Override
	protected void onFinish() {
		super.onFinish();

		if (listener != null && !cancelled) {
			// This result is the inherited field, not the local byte array built in process().
			listener.onEnd(result);
		}
	}
}
