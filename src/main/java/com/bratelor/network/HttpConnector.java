/*
 * Runs one RequestJob per thread and fetches its response, either as a file upload through
 * FileUploadController or as an HTTP request built here. A caller sets a job with setCurrentJob,
 * then startJob runs run() on a new thread; run stores the body in responseData, always closes the
 * streams, and calls RequestManager.jobFinished unless notifyStop was called first.
 * sendHttpRequest rewrites the URL for the proxy, adds headers and cookies, follows 301/302 by
 * calling itself, and reads the body in 1 KB chunks. isProxy and gateway are static, so a gateway
 * value read from one response changes URL handling for every instance; reset clears an instance
 * for its next job.
 */
package com.bratelor.network;

import app.telrotor.FileUploadController;
import app.telrotor.UserConfigPreferences;
import app.wrap.Connector;
import app.wrap.HttpConnection;

import ece.tool.Tools;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.Hashtable;

public class HttpConnector implements Runnable {

	static final byte GATEWAY_UNKNOWN = 0;
	static final byte GATEWAY_NOKIA   = 1;
	static final byte GATEWAY_HUAWEI  = 2;
	static final byte GATEWAY_ZT3     = 3;

	/**
	 * Shared by all instances: when true, requests go to a fixed proxy address and the real host
	 * travels in X-Online-Host.
	 */
	static boolean isProxy = false;
	/**
	 * Set from the numeric viagateway header of a 200 response; the value 2 turns on nested-URL
	 * rewriting in later requests.
	 */
	static byte gateway = GATEWAY_UNKNOWN;

	private HttpConnection httpconn	= null;
	private InputStream httpdis = null;
	private OutputStream httpdos = null;
	private boolean connected;

	private boolean userBreak = false;
	/**
	 * True means idle; run sets it false while a job is in progress and back to true in its
	 * finally block.
	 */
	private boolean runningOver = true;
	private RequestJob currentJob = null;
	private byte []responseData = null;
	private int id = 0;
	/**
	 * Set true only when a browser main request answers with media or an installer type and the
	 * body is not read.
	 */
	private boolean connCloseNormal= false;
	private int jobType =RequestJob.UNKNOWN;
	private String m_strContentType ="";
	/**
	 * Starts true for each run; cleared only when a media or installer response is skipped.
	 */
	private boolean m_isXmlPage =true;
	/**
	 * Holds the last HTTP status seen, including non-200/301/302 codes that make sendHttpRequest
	 * return null; 0 if no status was read.
	 */
	private int m_nStatusCode = 0;
	private UserConfigPreferences m_userConfig = null;
	private FileUploadController m_fileUpload = null;

		public HttpConnector(UserConfigPreferences userConfig, int id,int type) {
			this.m_userConfig = userConfig;
			this.id = id;
			this.jobType = type;
			Tools.log("jobType:"+jobType);
		}

		public int getId() {
			return id;
		}

		public String getContentType()
		{
			return m_strContentType;
		}


		public int getStatusCode (){
			return m_nStatusCode;
		}

		public boolean getIsXmlPage(){
			return m_isXmlPage;
		}

		public boolean isConnCloseNormal(){
			return connCloseNormal;
		}
		/**
		 * Closes the underlying Connector, InputStream and OutputStream.
		 */
		public void closeConnection() {

			// Each resource is closed in its own try, so a failing close does not stop the others;
			// a field is nulled only after its close succeeds, which makes a repeat call skip it.
			if (httpdis != null) {
				try {
					httpdis.close();
					httpdis = null;
				} catch (Throwable t) {
					// Ignore
				}
			}

			if (httpdos != null) {
				try {
					httpdos.close();
					httpdos = null;
				} catch (Throwable t) {
					// Ignore
				}
			}

			if (httpconn != null) {
				try {
					httpconn.close();
					httpconn = null;
				} catch (Throwable t) {
					// Ignore
				}
			}
			if (m_fileUpload != null)
			{
				try {
					m_fileUpload = null;
				} catch (Throwable t) {
					// Ignore
				}
			}
		}

		/*
		 * Sets whether the HTTP connection has been established.
		 */
		private synchronized void setConnected(boolean connected) {
			this.connected = connected;
		}

		/**
		 * Sets the flag that sendHttpRequest checks before and after reading the status, and that
		 * stops run from reporting the job to RequestManager.
		 */
		public synchronized void notifyStop() {
			this.userBreak = true;
			this.connected = false;
		}

		private synchronized void setOver(boolean b) {
			this.runningOver = b;
		}

		public synchronized boolean getConnected() {
			return this.connected;
		}

		public synchronized boolean getOver() {
			return this.runningOver;
		}

		/**
		 * Send HTTP request with URL to fetch data
		 */
		public void run() {
			// With no job set, run returns at once and jobFinished is not called.
			if (currentJob == null)
				return;
			try {
				runningOver = false;
				m_strContentType = "";
				m_isXmlPage = true;//默认是xml
				m_nStatusCode = 0;//返回状态码
				Tools.log("sendHttpRequest Start url="+ currentJob.req.getUrl());
				jobType=currentJob.type;
				// Only the FILEUPLOAD type uses FileUploadController; every other type goes
				// through sendHttpRequest with no referer.
				if (jobType == RequestJob.FILEUPLOAD )
				{
					if (m_fileUpload != null)
					{
						m_fileUpload = null;
					}
					m_fileUpload = new FileUploadController();

					if (m_fileUpload != null)
					{
						m_fileUpload.uploadOneMedia(currentJob.req.getUrl(),currentJob.req.getPostFile(), currentJob.req.getAnchor());
						responseData = m_fileUpload.getPageContent();
						m_strContentType = m_fileUpload.getPageContentType();
					}
				}
				else
				{
					responseData = sendHttpRequest(currentJob.req, null);
				}
				if (responseData == null)
					Tools.log("sendHttpRequest End null " + currentJob.req.getUrl()+" ub:"+userBreak);
				else
					Tools.log("sendHttpRequest End " + responseData.length + " " + currentJob.req.getUrl());
				// Marks success whenever no exception was thrown, even if responseData is null
				// because of a bad status, a stop or a skipped media body.
				setConnected(true);
			} catch (Throwable t) {
				Tools.log("sendHttpRequest Error " + currentJob.req.getUrl()+" "+ t.toString());
				setConnected(false);
			} finally {
				// Closing comes first so the connection is released before RequestManager is told
				// the job is done.
				closeConnection();

				if (!userBreak)
					RequestManager.getExistInstance().jobFinished(this);

				runningOver = true;
			}
		}

		/*
		 * Resets the status.
		 */
		public void reset() {
			userBreak = false;
			runningOver = true;
			responseData = null;
			currentJob = null;
		}

		/*
		 * Get the fetched data.
		 *
		 * @return byte[]
		 */
		public byte[] getResponseData() {
			return responseData;
		}

		/*
		 * Get current job.
		 *
		 * @return Job
		 */
		public RequestJob getCurrentJob() {
			return currentJob;
		}

		/*
		 * Set current job, this will not run the job.
		 *
		 * @param currentJob
		 */
		public void setCurrentJob(RequestJob currentJob) {
			this.currentJob = currentJob;
		}

		/*
		 * Start the thread.
		 */
		public void startJob() {
			(new Thread(this)).start();
		}

		/*
		 * Gets the HttpConnection
		 */
		public HttpConnection getRequest() {
			return this.httpconn;
		}

		/**
		 * Sends a HTTP request to the specified URL and returns the response
		 * content body in the form of a byte array.
		 */
		public byte [] sendHttpRequest(HttpRequest req, String referer) throws Exception {
			// The request is rebuilt from req on each call, so a redirect re-enters with a new
			// HttpRequest and its own headers.
			String method = req.getMethod();
			Hashtable headers = req.getHeaders();
			byte[] postData = req.getPostData();

			try {
				String tempStr = req.getUrl();
				String fileUrl = null;
				String host = null;
				String port = null;
				String request = null;
				if (tempStr.toLowerCase().startsWith("http://"))
					{
					tempStr = tempStr.substring("http://".length());
					}

				int index = tempStr.indexOf('/');
				if(index>0)
				{
					fileUrl = tempStr.substring(index);
					host = tempStr.substring(0, index);
				}
				else
				{
					fileUrl = "";
					host = tempStr;
				}

				index = host.indexOf(":");
				if (index > -1) {
					port = host.substring(index + 1);
					host = host.substring(0, index);
				}
				if (port == null)
					port = "80";
				// Through the proxy only the path is kept in the URL; host and port are sent
				// separately in X-Online-Host.
				if (isProxy) {
					request = "http://" + "10.0.0.172" + ":80" + fileUrl;
				} else {
					request = req.getUrl();
				}

				// 处理 http://server/http://server/res/... 形式的嵌套地址
				if (GATEWAY_HUAWEI == HttpConnector.gateway) {
					request = removeHttp(request);
				}

				// POST and other methods open with different mode arguments; POST also declares a
				// form-encoded body, with Content-Length "0" when postData is null.
				if ("POST".equals(method)) {
					httpconn = (HttpConnection) Connector.open(request, 3, true);
					if (httpconn == null) {
						return null;
					}
					httpconn.setRequestProperty("Content-Type",	"application/x-www-form-urlencoded");
					httpconn.setRequestProperty("Content-Length",Integer.toString((postData != null) ? postData.length : 0));
				} else {
					httpconn = (HttpConnection) Connector.open(request, 1, true);
					if (httpconn == null) {
						return null;
					}
				}

				httpconn.setRequestMethod(method);
				httpconn.setRequestProperty("Accept","text/xml, text/vnd.wap.wml, image/gif, image/jpeg, image/png, image/bmp, audio/*, text/vnd.sun.j2me.app-descriptor, application/java-archive, application/vnd.symbian.install");
				// Caller headers are set after Accept, and the Referer, proxy, User-Agent, ID and
				// Cookie headers are set after them.
				if (headers != null) {
					Enumeration iter = headers.keys();
					while (iter.hasMoreElements()) {
						String key = (String) iter.nextElement();
						String value = (String) headers.get(key);
						httpconn.setRequestProperty(key, value);
					}
				}

				if (referer != null && !"".equals(referer.trim())) {
					httpconn.setRequestProperty("Referer", referer);
				}
				if (isProxy) {
					httpconn.setRequestProperty("X-Online-Host", host + ":" + port);
				}

				String strUA = m_userConfig.getPlatformInfo();
				String strUniqueID =m_userConfig.GetUniqueID();
				httpconn.setRequestProperty("User-Agent",strUA);
				httpconn.setRequestProperty("TAOID",strUniqueID);

				String strCookie = m_userConfig.getCookies();
		        if (strCookie != null && !strCookie.equals("")) {
		            httpconn.setRequestProperty("Cookie", strCookie);
		        }
				// The body is written only for POST with non-null data, before the status is read.
				if ("POST".equals(method) && postData != null) {
					httpdos = httpconn.openOutputStream();
					httpdos.write(postData);
				}
				Thread.sleep(10);
				if (isUserBreak()){
					Tools.log("UserBreak 0 "+ currentJob.req.getUrl());
					   return null;
				}
				int responseCode = httpconn.getResponseCode();
				m_nStatusCode = responseCode;

				// Only 200, 301 and 302 continue; any other status returns null with m_nStatusCode
				// already set for getStatusCode.
				if(responseCode==200||responseCode==302||responseCode==301)
				{}else
				{Tools.log("responseCode:"+responseCode);
					return null;
				}
				if (isUserBreak()){
					Tools.log("UserBreak 1 "+ currentJob.req.getUrl());
					   return null;
				}
				if (responseCode==302||responseCode==301) {
					String nextLocation = httpconn.getHeaderField("Location");
					// An rtsp Location is not followed and yields null; other locations are
					// resolved against the previous URL by encodeUrl, and cookies from the
					// redirect response are saved first.
					if(nextLocation.startsWith("rtsp://"))
					{
						return null;
					}
					else
					{
					parseCookie(httpconn);
					String strPrevUrl=req.getUrl();
					nextLocation =com.bratelor.browser.Tools.encodeUrl(strPrevUrl, nextLocation);
					Tools.log("Redirect "+nextLocation);

					// The redirect is always a GET with no body but the same header table; the
					// connection is closed before recursing because the recursive call reassigns
					// httpconn and the stream fields.
					HttpRequest reqRedirect= new HttpRequest(nextLocation, "GET",null,req.getHeaders());

					//close
					closeConnection();

					// The caller's request is updated to the new location, so after the call it
					// holds the final URL; that updated URL is also the referer passed on.
					req.setUrl(nextLocation);
					byte[] redirectData = sendHttpRequest(reqRedirect,req.getUrl());
					return redirectData;
					}
				} else {
					String tmp = httpconn.getHeaderField("viagateway");
					if(tmp!=null&&!tmp.equals("")) {
						// A non-numeric value throws NumberFormatException out of this method,
						// which run logs as an error.
						gateway = Byte.parseByte(tmp);
					}
				}
				String contentType = httpconn.getHeaderField("Content-Type");
				m_strContentType = contentType;
				Tools.log (	"contentType:"+contentType);
				Tools.log("currentJob.type:"+currentJob.type);
				// 主请求返回媒体或安装包时不读取内容
				if (currentJob!=null && currentJob.req.isBrowserMainReq() && contentType != null
						&& (contentType.startsWith("audio/")
							|| contentType.startsWith("image/")
							|| contentType.startsWith("video/")
							|| contentType
									.equals("text/vnd.sun.j2me.app-descriptor")
							|| contentType
									.equals("application/java-archive")
							|| contentType
									.equals("application/vnd.symbian.install")
							|| contentType
									.equals("application/vnd.android.package-archive"))) {
								Tools.log("Launch platformRequest");
								connCloseNormal =true;
								m_isXmlPage = false;
								return null;
							}

							parseCookie(httpconn);
							req.setResponseContentType(contentType);
							ByteArrayOutputStream baos = new ByteArrayOutputStream();
							int nReadLen = 0;
							int total = 0;
							// The declared length is only logged; reading does not depend on it,
							// so a missing or wrong length still reads to end of stream.
							int contentLengthInt = (int) httpconn.getLength();
							httpdis = httpconn.openInputStream();
							Tools.log("ReadData len:"+ contentLengthInt+" "+request);
							byte[] recv = new byte[1024];
							// Ends when read returns a negative count, and also on a zero-length
							// read.
							while (true) {
								nReadLen = httpdis.read(recv);
								if (nReadLen < 0)
									break;

								baos.write(recv, 0, nReadLen);
								total += nReadLen;
								if (nReadLen > 0)
								{}else{
									break;
								}

							}
							recv = null;
							byte[] ret = baos.toByteArray();
							baos.close();
							return ret;
		}catch (Exception e) {
			throw e;
		}
	}

	private static String removeHttp(String url) {
		if (null == url)
			return null;

		String tempUrl = url.toLowerCase();
		StringBuffer newUrl = new StringBuffer();

		int beginIdx = 0;
		int endIdx = tempUrl.indexOf("http://", 1);
		while (endIdx > 0) {
			newUrl.append(url.substring(beginIdx, endIdx));

			beginIdx = endIdx + "http://".length();
			endIdx = tempUrl.indexOf("http://", beginIdx);
		}

		if (beginIdx < url.length()) {
			newUrl.append(url.substring(beginIdx));
		}

		return newUrl.toString();
	}
		/*
		 * get cookie from response
		 *
		 * @param conn attrs: "set-cookie"  				:normal Cookie
		 * 	   			   "Tao-Cookie" 				:Tao cookie
		 * 	   			   "Tao-Cookie2" 				:Tao cookie
		 * 	   			   "Tao-CookieLogin"    		:cookie for login
		 *
		 * */
	public boolean parseCookie(HttpConnection conn)
	{
		// Returns false only for a null connection; any exception while reading headers is
		// swallowed and true is still returned.
		if (conn == null)
			return false;
		String strCookie;
		try
		{
			// The standard header and two custom cookie headers are all added to the stored cookie
			// string; the login header instead goes to the login-info store.
			strCookie = conn.getHeaderField("set-cookie");
			if (strCookie != null && !strCookie.equals("")) {
				m_userConfig.addCookies(strCookie);
			}
			strCookie = conn.getHeaderField("Tao-Cookie");
			if (strCookie != null && !strCookie.equals("")) {
				m_userConfig.addCookies(strCookie);
			}
			strCookie = conn.getHeaderField("Tao-Cookie2");
            if (strCookie != null && !strCookie.equals("")) {
                m_userConfig.addCookies(strCookie);
            }
			strCookie = conn.getHeaderField("Tao-CookieLogin");
            if (strCookie != null && !strCookie.equals("")) {
                m_userConfig.saveUserLoingInfoFromCookie(strCookie);
            }
		} catch (Exception e) {
		}
		return true;
	}
		/*
		 * get the stored cookies.
		 * */
	public String getLastResponseCookie()
	{
		// Returns whatever m_userConfig holds, which sendHttpRequest also sends as the Cookie
		// header on every request.
		return m_userConfig.getCookies();
	}
	public boolean isUserBreak() {
		return userBreak;
	}
}
