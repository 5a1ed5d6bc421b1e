package app.wrap;

import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Opens an HttpConnection. mode 1 reads (GET), 3 reads and writes (POST).
 */
public class Connector {
	public static final int READ = 1;
	public static final int READ_WRITE = 3;

	public static Object open(String url, int mode, boolean timeouts) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		// HttpConnector follows 301/302 itself, so it can read their cookies.
		conn.setInstanceFollowRedirects(false);
		if (timeouts) {
			conn.setConnectTimeout(30000);
			conn.setReadTimeout(30000);
		}
		if (mode == READ_WRITE) {
			conn.setDoOutput(true);
		}
		HttpConnection httpconn = new HttpConnection();
		httpconn.setConnEx(conn);
		return httpconn;
	}
}
