/*
 * Speaks a socket.io-style text protocol over the WebSocketImpl connection: each outgoing payload
 * is wrapped as ~m~<length>~m~<payload>, and incoming text is split back into payloads. The first
 * payload after a connect becomes the session id and fires onConnect. After that, heartbeat
 * payloads are echoed back and the rest go to the listener's onData, with any ~j~ prefix removed.
 * The time of the last heartbeat, connect or data is kept, so checkHeartBeat can report a silent
 * link after 20 seconds.
 */
package com.bratelor.network;

import com.bratelor.common.CommonFunc;

import java.io.IOException;
import java.net.URI;
import java.util.ArrayList;
import java.util.Random;

import org.json.JSONObject;

public class SocketIoClient extends WebSocketImpl{
	public static final String FRAME_MESSAGE="~m~";
	public static final String FRAME_HEARTBEAT="~h~";
	public static final String FRAME_JSON="~j~";
	/**
	 * Used as the set of digit characters when decode reads a frame's length prefix.
	 */
	public static final String FRAME_DATA_SIZE_TEMPLE="0123456789";

	/**
	 * Empty means no session yet, so the next incoming payload becomes the id.
	 */
	private String m_sessionid="";
	private ISocketIoListener m_listener=null;
	/**
	 * Zero until the first connect, so checkHeartBeat reports a timeout before then.
	 */
	private long m_lastHeartbeat = 0;
	/**
	 * 构造函数
	 * @param uri 服务器地址
	 * @param draft_constructor
	 */
	public SocketIoClient(URI uri,Draft draft_constructor,ISocketIoListener listener) {
		super(uri, draft_constructor,getRandonUniqueId());
		this.m_listener=listener;
	}

	public static String getRandonUniqueId(){
		Random r = new Random();
		// Ids range from WEBSOCKET.0 to WEBSOCKET.99, so two clients can get the same one.
		int i = r.nextInt(100);
		return  "WEBSOCKET."+i;
	}
	/**
	 * 网络层消息处理（已改写）
	 * @param message 消息数据
	 */
	@Override
	public void onMessage(String message) {
		if(message != null)
		{
			try
			{
				ArrayList<String> msglist =  this.decode(message);
				if(msglist != null && msglist.size() >0)
				{
					for(int i=0,l=msglist.size();i<l;i++)
					{
						this._onMessage(msglist.get(i));
					}
				}
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * 数据处理回调
	 * @param message 消息数据
	 */
	public void _onMessage(String message){
		try{
			if (m_sessionid!=null&&!m_sessionid.equals("")) {
				// Payloads shorter than three characters make substring throw; the exception is
				// caught below and only printed. A heartbeat is answered with the same body, e.g.
				// ~h~5 is sent back as ~m~4~m~~h~5.
				if(FRAME_HEARTBEAT.equals(message.substring(0,3))){
					this.sendHeartBeat(message.substring(3));
				}else if(FRAME_JSON.equals(message.substring(0,3))){
					this.onData(message.substring(3));
				}else{
					this.onData(message);
				}
			} else {
				// Whatever arrives first while no session id is set is stored as the id, whatever
				// its prefix.
				this.m_sessionid = message;
				this.onConnect();
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	public ArrayList<String> decode(String data){
		ArrayList<String> messages = new ArrayList<String>();
		if(data != null && data.length() > 0)
		{
				try
				{
					int datasize = 0;
					// Each pass strips ~m~, collects the leading digits, skips them and the next
					// three characters, then takes that many characters. Example:
					// ~m~5~m~hello~m~3~m~abc gives hello, then abc. Text that does not start with
					// ~m~ yields an empty list, and an exception stops decoding but keeps what was
					// already gathered.
					while(data.length()>0 && FRAME_MESSAGE.equals(data.substring(0,3)))
					{
						data = data.substring(FRAME_MESSAGE.length());
						String strDataSize = "";
						for(int i=0,l=data.length();i<l;i++)
						{
							String strOne = "";
							try
							{
								strOne = data.substring(i,i+1);
							}
							catch(Exception e)
							{
							}
							if(strOne == null || strOne.equals("") || this.FRAME_DATA_SIZE_TEMPLE.indexOf(strOne)<0)
							{
								data = data.substring(strDataSize.length() + FRAME_MESSAGE.length());
								datasize = CommonFunc.getIntValue(strDataSize);
								break;
							}
							strDataSize += strOne;
						}
						messages.add(data.substring(0, datasize));
						data = data.substring(datasize);
						if(data.length()<=0)
						{
							break;
						}
					}
			}catch(Exception e){
				e.printStackTrace();
			}
		}
		return messages;
	}
	
	/**
	 * 发送文本消息/统一调用接口
	 * @param text
	 * @throws IOException
	 */
	public void sendMessage(String text) throws IOException{
		try
		{
			if(text != null && text.length() > 0)
			{
				// The length is the Java character count of text, e.g. hi becomes ~m~2~m~hi; null
				// or empty text sends nothing.
				String ret = FRAME_MESSAGE + text.length() + FRAME_MESSAGE + text;
				send(ret);
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * 发送JSON消息/统一调用接口
	 * @param json_data
	 * @throws IOException
	 */
	public void sendMessage(JSONObject json_data) throws IOException {
		if(json_data!=null)
		{
			try
			{
				String dataSend = json_data.toString();
				if(dataSend != null && dataSend.length() > 0)
				{
					String strData = FRAME_JSON + dataSend;
					// The length includes the ~j~ prefix: {"a":1} (7 characters) is sent as
					// ~m~10~m~~j~{"a":1}.
					String ret = FRAME_MESSAGE + strData.length() + FRAME_MESSAGE + strData;
					send(ret);
				}
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * 发送心跳到服务器
	 * @param heartbeat
	 * @throws IOException
	 */
	public void sendHeartBeat(String heartbeat) throws IOException{
		try {
			// Sending a heartbeat also refreshes the timer that checkHeartBeat reads.
			this.m_lastHeartbeat = System.currentTimeMillis();
			String strData = FRAME_HEARTBEAT + heartbeat;
			String ret = FRAME_MESSAGE + strData.length() + FRAME_MESSAGE + strData;
			send(ret);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public boolean checkHeartBeat()
	{
		try
		{
			long long1= System.currentTimeMillis() ;
			//通过毫秒数判断两个时间的间隔
			long long2=this.m_lastHeartbeat ;
			// True when more than 20000 ms have passed since the last heartbeat sent, connect or
			// data event.
			if(long1 - long2 > 20*1000)
			{
				//20秒内未收到服务器心跳判断为掉线
				return true;
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		return false;
	}
	
	@Override
	public void onOpen() {
		if(this.m_listener!=null){
			this.m_listener.onOpen();
		}	
	}
	
	/**
	 * 连接到服务器后触发/回调（已改写）
	 */
	public void onConnect(){
		if(this.m_listener!=null){
			// The timer is refreshed only when a listener is set.
			this.m_lastHeartbeat = System.currentTimeMillis();
			this.m_listener.onConnect();
		}
	}
	
	/**
	 * 收到服务器传来的数据时触发/回调（已改写）
	 * @param message 消息数据
	 */
	public void onData(String message){
		if(this.m_listener!=null){
			this.m_lastHeartbeat = System.currentTimeMillis();
			this.m_listener.onData(message);
		}
	}
	
	@Override
	public void onClose() {
		if(this.m_listener!=null){
			this.m_listener.onClose();
		}
	}
	@Override
	public void onError(Throwable t) {
		if(this.m_listener!=null){
			// Errors reach the listener as a close.
			this.m_listener.onClose();
		}
	}
	
	@Override
	public void onConnectFail(Throwable t) {
		if(this.m_listener!=null){
			this.m_listener.onConnectFail();
		}
	}
	
	/**
	 * 连接服务器
	 * @param timeout 连接超时时间
	 * @throws IOException
	 */
	public boolean connectToServer(int timeout) throws IOException{
		if(!this.m_sessionid.equals("")){
			// Clearing the session id makes the first payload on the new connection be read as the
			// session id again.
			this.m_sessionid = "";
		}
		this.connectTimeout(timeout);
		return true;
	}
}
