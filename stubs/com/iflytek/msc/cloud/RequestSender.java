// Stand-in for the speech SDK (com.iflytek.*), which no registry serves; see README.
// No cloud here: an upload gives back an id computed from its bytes; nothing can be fetched.
package com.iflytek.msc.cloud;

import android.content.Context;

import com.bratelor.common.CommonFunc;
import com.iflytek.param.Params;

public class RequestSender {
	public static void login(Context context, String user, String pwd, Params params) {
	}

	public byte[] upload(Context context, String name, byte[] data, Params params) {
		return CommonFunc.getMD5(data).getBytes();
	}

	public byte[] download(Context context, Params params) {
		return null;
	}

	public byte[] search(Context context, Params params, String keyword) {
		return null;
	}
}
