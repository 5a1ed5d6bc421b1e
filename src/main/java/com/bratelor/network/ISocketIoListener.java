package com.bratelor.network;

/**
 * Callbacks for socket events. Data arrives as strings.
 */
public interface ISocketIoListener {
	/**
	 * when get data from remote server.
	 * @param data
	 */
	public void onData(String data);

	/**
	 * socket is connected
	 */
	public void onConnect();
	
	public void onConnectFail();

	/**
	 * socket is disconnected
	 */
	public void onClose();
	
	/**
	 * socket is opened
	 */
	public void onOpen();
}
