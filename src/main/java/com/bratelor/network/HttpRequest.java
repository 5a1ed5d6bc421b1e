/*
 * Describes one outgoing request: URL, method, optional post body and headers, plus a browser-main
 * flag, an anchor and a post file name used by uploads. setUrl normalises every URL given to it,
 * including the one in the constructor, and HttpConnector reads these values and writes the final
 * URL and response content type back after a redirect.
 */
package com.bratelor.network;

import com.bratelor.browser.Anchor;
import com.bratelor.browser.Tools;

import java.util.Hashtable;

public class HttpRequest {
	private String url;
    private String fragment;
    private byte[] postData;
    private String method;
    private Hashtable headers;
    private String responseContentType;
    /**
     * Set true for browser main requests; HttpConnector then skips reading media and installer
     * bodies.
     */
    private boolean isBrowserMainReq = false;
    private Anchor m_anchor =  new Anchor();
    private String m_postFileName ="";
    


	public HttpRequest(String url, String method, byte[] postData, Hashtable headers) {
		setUrl(url);
		// Only the constructor uppercases the method; setMethod stores it as given, and
		// HttpConnector compares against "POST" exactly.
		this.method = method.toUpperCase();
		this.postData = postData;
		this.headers = headers;
	}
	public  void setBrowserMainReq(boolean val)
	{
		isBrowserMainReq = val;
	}
	public  boolean isBrowserMainReq()
	{
		return isBrowserMainReq;
	}
	
	/**
	 * Creates the table on first use; removing before putting replaces any existing value for the
	 * key.
	 */
	public void addHeader(String key, String value) {
		if (this.headers == null) {
			this.headers = new Hashtable();
		}
		this.headers.remove(key);
		this.headers.put(key, value);
	}
	
	/**
	 * Returns the table itself, and redirects in HttpConnector pass this same table to the new
	 * request.
	 */
	public Hashtable getHeaders() {
		return this.headers;
	}
	public void setHeaders(Hashtable headersTable){
		this.headers = headersTable;
	}
	public String getMethod() {
		return this.method;
	}
	public void setMethod(String strMethod)
	{
		this.method = strMethod;
	}


	public byte[] getPostData() {
		return this.postData;
	}
	public void setPostData(byte[] postdata){
		this.postData = postdata;
	}
	public String getUrl() {
		return this.url;
	}
	public void setFragment(String fragment) {
		this.fragment = fragment;
	}
	public String getFragment() {
		return this.fragment;
	}
	public void setUrl(String strUrl) {
		this.url = Tools.RepString( strUrl,"&amp;", "&" );
		this.url = Tools.RepString( this.url," ", "%20" );
		// 增加了对res：//的判断。
		if (!url.startsWith("http://") && !url.startsWith("https://") && !url.startsWith("res:///"))
			this.url = "http://" + url;
	}
	public void setResponseContentType(String strContentType)
	{
		this.responseContentType = strContentType;
	}
	public String getResponseContentType()
	{
		return  this.responseContentType ;
	}
	/**
	 * A null anchor is ignored, keeping the previous one or the default new Anchor.
	 */
	public void setAnchor(Anchor anchor)
	{
		if (anchor!= null)
		{
			m_anchor = null;
			m_anchor = anchor;
		}
	}
	public Anchor getAnchor()
	{
		return m_anchor;
	}
	/**
	 * A null name is ignored, so getPostFile returns "" or the last non-null name.
	 */
	public void setPostFile(String strPostFile)
	{
		if (strPostFile != null)
		{
			m_postFileName = strPostFile;
		}
	}
	public String getPostFile()
	{
		return m_postFileName;
	}
}
