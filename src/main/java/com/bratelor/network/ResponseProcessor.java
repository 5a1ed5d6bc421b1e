package com.bratelor.network;

/**
 * Called when a request finishes, on the thread that calls jobFinished. RequestManager ignores the
 * return value.
 */
public interface ResponseProcessor {
	
	/**
	 * 处理返回结果
	 * @param response 返回结果 
	 * @return 是否终止继续回调处理
	 */
	public boolean responseReceived( HttpConnector response, Object param);
}
