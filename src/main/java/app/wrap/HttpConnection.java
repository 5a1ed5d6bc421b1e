/*
 * Wraps an HttpURLConnection supplied through setConnEx so that callers never see exceptions. With
 * no connection set, every method does nothing or returns -1 or null. When a call throws, the
 * method logs the message through Tools.log and returns the same fallback. Set the request method
 * and properties before calling getResponseCode or opening either stream, because
 * HttpURLConnection connects at that point and later setters throw, which here is only logged.
 */
package app.wrap;

import ece.tool.Tools;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;

public class HttpConnection {

	public final static String GET = "GET";
	public final static String POST = "POST";

	public final static int HTTP_OK = 200;

	/**
	 * Null until setConnEx is called; it is the only state, and every method reads it.
	 */
	HttpURLConnection m_urlConnection;

	public void setConnEx(HttpURLConnection conn) {
		m_urlConnection = conn;
	}

	public void close() {
		if (m_urlConnection != null) {
			try {
				m_urlConnection.disconnect();
			} catch (Exception ex) {
				Tools.log(ex.getMessage());
			}
		}
	}

	public void setRequestProperty(String field, String newValue) {
		if (m_urlConnection != null) {
			try {
				m_urlConnection.setRequestProperty(field, newValue);
			} catch (Exception ex) {
				Tools.log(ex.getMessage());
			}
		}
	}

	public void setRequestMethod(String method) {
		if (m_urlConnection != null) {
			try {
				m_urlConnection.setRequestMethod(method);
			} catch (Exception ex) {
				Tools.log(ex.getMessage());
			}
		}
	}

	public int getResponseCode() {
		// A missing connection and a failed request both return -1, so callers cannot tell them
		// apart from this value alone.
		int nCode = -1;
		if (m_urlConnection != null) {

			try {
				nCode = m_urlConnection.getResponseCode();

			} catch (Exception ex) {
				Tools.log(ex.getMessage());
			}
		}
		return nCode;
	}

	public InputStream openInputStream() {
		InputStream in = null;
		if (m_urlConnection != null) {
			try {
				in = m_urlConnection.getInputStream();
			} catch (Exception ex) {
				Tools.log(ex.getMessage());
			}
		}
		return in;
	}

	public OutputStream openOutputStream() {
		OutputStream out = null;
		if (m_urlConnection != null) {
			try {
				out = m_urlConnection.getOutputStream();
			} catch (Exception ex) {
				Tools.log(ex.getMessage());
			}
		}
		return out;
	}

	public int getLength() {
		// The value is also -1 when the server sends no Content-Length.
		int nLength = -1;
		if (m_urlConnection != null)
			try {
				nLength = m_urlConnection.getContentLength();

			} catch (Exception ex) {
				Tools.log(ex.getMessage());
			}
		return nLength;
	}

	public String getHeaderFieldKey(int pos) {
		String val = null;

		if (m_urlConnection != null) {
			try {
				val = m_urlConnection.getHeaderFieldKey(pos);

			} catch (Exception ex) {
				Tools.log(ex.getMessage());
			}
		}
		return val;
	}

	public String getHeaderField(int pos) {
		String val = null;

		if (m_urlConnection != null) {
			try {
				val = m_urlConnection.getHeaderField(pos);

			} catch (Exception ex) {
				Tools.log(ex.getMessage());
			}
		}
		return val;
	}

	public String getHeaderField(String key) {

		String val = null;

		if (m_urlConnection != null) {
			try {
				val = m_urlConnection.getHeaderField(key);

			} catch (Exception ex) {
				Tools.log(ex.getMessage());
			}
		}
		return val;

	}
}
