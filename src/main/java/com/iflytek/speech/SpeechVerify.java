/*
 * Provides one shared voiceprint module that fetches and parses password lists and runs train,
 * verify or identify sessions through a VerifySession, passing that session's callbacks to the
 * caller's listener on the Android main thread. createVerifier builds the instance once and
 * returns it to every later call, and release clears it only when the engine destroy succeeds.
 * getPasswordList answers from passwordCache when it holds a list for the type; otherwise it
 * starts a download handled by a PasswordListDownloadListener. Each session wraps the caller's
 * listener in a CallbackAdapter, whose handler posts every event to the main looper.
 */
package com.iflytek.speech;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.iflytek.msc.module.SpeechModule;
import com.iflytek.msc.util.DebugLog;
import com.iflytek.msc.verify.VerifyEngine;
import com.iflytek.msc.verify.VerifySession;

import java.util.ArrayList;
import java.util.HashMap;

/**
 *声纹密码注册、验证
 */
public class SpeechVerify extends SpeechModule{
	
	/**
	 * Holds the single instance shared by createVerifier, getVerifier and release; it stays null
	 * until createVerifier runs.
	 */
	private static SpeechVerify verifier=null;	
	private SpeechVerify(Context context,String arg1){
		super(context,arg1);
	}
	
	/**
	 * 创建SpeechVerify对象，一个运行实例中只允许创建一个SpeechVerify实例
	 * @param context android的上下文
	 * @param config 配置参数
	 * @return SpeechVerify对象
	 */
	public static SpeechVerify createVerifier(Context context,String config){		
		// Only the first call's context and config are used; later calls get the existing instance
		// and their arguments are ignored.
		if(null==verifier)
			verifier = new SpeechVerify(context,config);
		return verifier;
	}
	
	/**
	 * 获取SpeechVerify对象
	 * @return SpeechVerify对象
	 */
	public static SpeechVerify getVerifier(){
		return verifier;
	}
	@Override
	protected boolean release() {
		boolean ret=true;
		if(verifier!=null){
			// When destroy returns false, verifier stays set, so createVerifier and getVerifier
			// keep returning the same object.
			ret=VerifyEngine.destroy();
			if(ret==true) verifier=null;
		}
		return ret;
	}
		
	public interface DownloadListener{
		public void onData(ArrayList<PassWord> pwds);
		public void onError(SpeechError result);
	}
	
	public class PassWord {
		public String pwdt="";
		public String pwid="";
		public String pwtext="";
	}
	
	/**
	 * Keyed by password type; while it is null or lacks a type, getPasswordList downloads instead
	 * of answering from it.
	 */
	HashMap<String, ArrayList<PassWord>> passwordCache=null;
	
	/**
	 * Decodes data as GB2312, splits it on CRLF, and turns each line with a colon after position 0
	 * into a PassWord. pwid skips the first four characters, so "abcd12:hello" gives pwid "12" and
	 * pwtext "hello".
	 */
	final ArrayList<PassWord> parsePasswords(byte[] data, String pwdt){
		ArrayList<PassWord> pwds = null;
		try {
			pwds = new ArrayList<SpeechVerify.PassWord>();
			String stringData = new String(data, "gb2312");
			String[] lines = stringData.split("\r\n");
			int pos;
			for (int i = 0; i < lines.length; i++) {
				pos = lines[i].indexOf(":");
				if (pos > 0) {
					PassWord pwd = new PassWord();
					pwd.pwdt = pwdt;
					pwd.pwid = lines[i].substring(4, pos);
					pwd.pwtext = lines[i].substring(pos+1);
					pwds.add(pwd);
				}
			}
		} catch (Exception e) {
			// Any exception, including a line whose colon sits before index 4 such as "ab:x",
			// discards entries already parsed and returns null.
			pwds = null;
		}
		return pwds;
	}
	/**
	 * 获取密码列表
	 * @param context android的上下文
	 * @param listener 回调接口
	 * @param pwdt 密码类型
	 * 
	 */
	public void getPasswordList(Context context,  DownloadListener listener, String pwdt){
		// A cache hit calls onData synchronously on the caller's thread and starts no download.
		if(passwordCache != null){
			ArrayList<PassWord> pwds = passwordCache.get(pwdt);
			if (pwds != null) {
				if (listener != null) {
					listener.onData(pwds);
				}
				return;
			}
		}
		PasswordListDownloadListener mlistener = new PasswordListDownloadListener(this,pwdt,listener);
		DataDownloader mDownloader = new DataDownloader();
		// Asks for gb2312 results, the charset parsePasswords assumes when decoding.
		String paramEngine="rse=gb2312,sub=ivp,pwdt="+pwdt;
		mDownloader.downloadData(context, mlistener, paramEngine);
	}
	
	/**
	 * 开始注册
	 * @param pwdt 密码类型
	 * @param pwid 密码内容
	 * @param listener 回调接口
	 */
	public void register(String pwdt, String pwid, VerifyListener listener){
		startSession(pwdt, pwid, "train", listener);
	}
	
	/**
	 * 开始验证
	 * @param pwdt 密码类型
	 * @param pwid 密码内容
	 * @param listener 回调接口
	 */	
	public void verify(String pwdt, String pwid, VerifyListener listener){
		startSession(pwdt, pwid, "verify", listener);
	}	
	
	/**
	 * 开始识别
	 * @param group 声纹组名
	 * @param pwid 密码内容
	 * @param listener 回调接口
	 */	
	public void identify(String group, String pwid, VerifyListener listener){
		// The group name goes in the slot where register and verify pass the password type.
		startSession(group, pwid, "identify", listener);
	}	

	/**
	 * 停止录音
	 */
	public void stopRecord(){
		// Acts only on the session started most recently; without one it does nothing.
		if(null!=session){
			((VerifySession)session).stopRecord();
		}
	}
	
	//////////////////////////Private Method
	/**
	 * @param para0 密码类型或组名
	 * @param para1 密码内容
	 * @param action 会话动作：train、verify或identify
	 */
	
	private void startSession(String para0, String para1, String action, VerifyListener listener){
		if(!isAvaible()) {
			// Sends the error through a CallbackAdapter, so the listener still gets onEnd on the
			// main thread, with a null result.
			new CallbackAdapter(listener).onEnd(null, new SpeechError(19, 30000));
		}else{
			// Replaces any earlier session, so stopRecord can no longer reach that one.
			session = new VerifySession(context);
			((VerifySession) session).startVerify(para0, action, para1, new CallbackAdapter(listener));
			DebugLog.log("MscVerifier, startVerify mscer = " + session);
		}
	}
	
	final class CallbackAdapter implements VerifyListener{

		VerifyListener listener = null;
		VerifyResult result = null;
		public CallbackAdapter(VerifyListener listener) {
			this.listener = listener;
		}
		@Override
		public void onBeginOfSpeech() {
			Message message = handler.obtainMessage();
			message.obj = null;
			message.arg1 = 0;
			message.arg2 = 0;
			message.what = TYPE_BEGIN;
			handler.sendMessage(message);
		}

		@Override
		public void onBufferReceived(byte[] buffer) {
			Message message = handler.obtainMessage();
			message.obj = buffer;
			message.arg1 = 0;
			message.arg2 = 0;
			message.what = TYPE_BUFFER;
			handler.sendMessage(message);
		}

		@Override
		public void onCancel() {
			Message message = handler.obtainMessage();
			message.obj = null;
			message.arg1 = 0;
			message.arg2 = 0;
			message.what = TYPE_ENDCANCEL;
			handler.sendMessage(message);
		}

		@Override
		public void onEnd(VerifyResult results, SpeechError error) {
			// The result is kept in the field because the message object carries the error; the
			// handler reads the field back when it calls onEnd.
			result = results;
			Message message = handler.obtainMessage(TYPE_ERROR, error);
			handler.sendMessage(message);
		}

		@Override
		public void onEndOfSpeech() {
			Message message = handler.obtainMessage();
			message.obj = null;
			message.arg1 = 0;
			message.arg2 = 0;
			message.what = TYPE_ENDSPEECH;
			handler.sendMessage(message);
		}

		@Override
		public void onRegister(VerifyResult results) {				
			result = results;
			Message message = handler.obtainMessage(TYPE_REGISTER, results);
			handler.sendMessage(message);
		}
		
		private static final int TYPE_ERROR = 0;
		private static final int TYPE_BUFFER = 1;
		private static final int TYPE_BEGIN = 2;
		private static final int TYPE_ENDSPEECH = 3;
		private static final int TYPE_REGISTER = 4;
		private static final int TYPE_ENDCANCEL = 5;
				
		// 将回调转发到主线程
		private Handler handler = new Handler(Looper.getMainLooper()){
			// Runs on the main looper and maps each message type to one listener method, in the
			// order the events were posted.
			public void handleMessage(Message message){
				switch (message.what) {
				case TYPE_REGISTER:
					listener.onRegister((VerifyResult)message.obj);
					break;
				case TYPE_ERROR:
					listener.onEnd(result, (SpeechError)message.obj);
					break;
					case TYPE_BUFFER:
						listener.onBufferReceived((byte[]) message.obj);
						break;
				case TYPE_BEGIN:
					listener.onBeginOfSpeech();
					break;
				case TYPE_ENDSPEECH:
					listener.onEndOfSpeech();
					break;
				case TYPE_ENDCANCEL:
					listener.onCancel();
					break;
				default:
					break;					
				}
			}
		};
	}
	
}
