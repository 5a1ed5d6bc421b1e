package app.telrotor;

import static org.junit.Assert.*;

import com.bratelor.browser.Anchor;
import com.bratelor.common.CommonFunc;
import com.bratelor.common.URLDecoder;
import com.bratelor.common.URLEncoder;
import com.bratelor.network.Draft;
import com.bratelor.network.HttpConnector;
import com.bratelor.network.HttpRequest;
import com.bratelor.network.ISocketIoListener;
import com.bratelor.network.RequestJob;
import com.bratelor.network.RequestManager;
import com.bratelor.network.SocketIoClient;
import com.sun.net.httpserver.HttpServer;

import app.telrotor.dao.PageDao;
import app.telrotor.dao.PageDaoPoiCall;
import app.telrotor.dao.PageDaoPoiFave;

import java.io.File;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HelpersTest extends AppTestBase {
	/** Sends one job through the app's pipeline and returns the body the processor got (or null). */
	static String[] send(UserConfigPreferences cfg, String url, String method, byte[] body) throws Exception {
		final BlockingQueue<String[]> got = new ArrayBlockingQueue<String[]>(1);
		RequestManager.getInstance(cfg).addCommonRequest(new RequestJob(new HttpRequest(url, method, body, null),
				(HttpConnector conn, Object param) -> {
					byte[] data = conn.getResponseData();
					got.add(new String[] { data == null ? null : new String(data, StandardCharsets.UTF_8), (String) param });
					return true;
				}, "TAG", 1));
		String[] reply = got.poll(10, TimeUnit.SECONDS);
		assertNotNull("no reply", reply);
		assertEquals("TAG", reply[1]);
		return reply;
	}

	@Test
	public void pipelineSendsGetAndPostFollowsRedirectsKeepsCookiesFailsOnBadStatusAndCancels() throws Exception {
		CountDownLatch arrived = new CountDownLatch(1);
		CountDownLatch release = new CountDownLatch(1);
		HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		http.setExecutor(Executors.newCachedThreadPool());
		http.createContext("/", ex -> {
			String path = ex.getRequestURI().getPath();
			if (path.equals("/slow")) {
				arrived.countDown();
				try {
					release.await(30, TimeUnit.SECONDS);
				} catch (InterruptedException e) {
				}
				ex.sendResponseHeaders(200, -1);
			} else if (path.equals("/moved")) {
				ex.getResponseHeaders().add("Set-Cookie", "sid=abc");
				ex.getResponseHeaders().add("Location", "/echo?from=moved");
				ex.sendResponseHeaders(302, -1);
			} else if (path.equals("/echo")) {
				byte[] out = (ex.getRequestMethod() + " " + ex.getRequestURI().getQuery() + " "
						+ new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8) + " "
						+ ex.getRequestHeaders().getFirst("Cookie")).getBytes(StandardCharsets.UTF_8);
				ex.sendResponseHeaders(200, out.length);
				ex.getResponseBody().write(out);
			} else {
				ex.sendResponseHeaders(500, -1);
			}
			ex.close();
		});
		http.start();
		try {
			String base = "http://127.0.0.1:" + http.getAddress().getPort();
			UserConfigPreferences cfg = new UserConfigPreferences(RuntimeEnvironment.getApplication());
			assertTrue(send(cfg, base + "/echo?a=1&amp;b=2", "GET", null)[0].startsWith("GET a=1&b=2 "));

			Anchor form = new Anchor();
			form.addPostfield("name", "王小明 & co");
			form.addPostfield("tel", "123");
			assertTrue(send(cfg, base + "/echo", "post", form.getAnchorString().getBytes())[0]
					.startsWith("POST null name=" + URLEncoder.encode("王小明 & co") + "&tel=123 "));

			String moved = send(cfg, base + "/moved", "GET", null)[0];
			assertTrue(moved, moved.startsWith("GET from=moved "));
			assertTrue(cfg.getCookies(), cfg.getCookies().contains("sid=abc"));

			assertNull(send(cfg, base + "/missing", "GET", null)[0]);

			// a cancelled common job no longer holds the queue while its server keeps the reply
			RequestManager.getInstance(cfg).addCommonRequest(new RequestJob(new HttpRequest(base + "/slow", "GET", null, null), null, null, 1));
			assertTrue(arrived.await(10, TimeUnit.SECONDS));
			RequestManager.getInstance(cfg).cancelCommonRequests();
			assertTrue(send(cfg, base + "/echo?c=1", "GET", null)[0].startsWith("GET c=1 "));
		} finally {
			release.countDown();
			http.stop(0);
		}
	}

	@Test
	public void savedNumbersTableAsThePageDaosReadIt() throws Exception {
		TuiTuiMainActivity.m_databaseInstance = new NoticeDbAdapter(RuntimeEnvironment.getApplication()).open();
		assertTrue(new File(RuntimeEnvironment.getApplication().getDatabasePath("tuituidata.db").getPath()).exists());
		NoticeDbAdapter db = TuiTuiMainActivity.getDatabaseInstance();
		for (int i = 1; i <= 31; i++) {
			TribeInfoItemBean item = new TribeInfoItemBean();
			item.m_tribeinfo_tribe_id = i;
			item.m_tribeinfo_tribe_name = "号码" + i;
			item.m_tribeinfo_type = i == 31 ? 2 : 1;
			item.m_update = i;
			assertTrue(db.tribeinfo_create(item) > 0);
		}
		PageDao calls = new PageDaoPoiCall(15);
		calls.initList(0, "");
		assertEquals(30, calls.getCount());
		assertEquals(2, calls.getPageNum());
		calls.nextPage();
		assertEquals(15, calls.getCurrentList().size());

		TribeInfoItemBean moved = db.tribeinfo_getByTribeinfoID(5);
		moved.m_tribeinfo_type = 2;
		assertTrue(db.tribeinfo_update(5, moved));
		PageDao faves = new PageDaoPoiFave(30);
		faves.initList(0, "");
		assertEquals(2, faves.getCount());

		assertTrue(db.tribeinfo_delete(((TribeInfoItemBean) faves.getCurrentList().get(0)).m_id));
		faves.updateNotify();
		assertEquals(1, faves.getCount());
	}

	@Test
	public void commonFuncRulesTheJobsRestOn() {
		String text = "王小明 的电话=13800138000&备注";
		assertEquals(text, URLDecoder.decode(URLEncoder.encode(text)));
		assertEquals("", URLDecoder.decode(URLEncoder.encode(null)));

		String spokenNumber = CommonFunc.getNumberString("138 0013 8000。");
		assertEquals("13800138000", spokenNumber);
		assertTrue(CommonFunc.isNumeric(spokenNumber));
		String spokenName = CommonFunc.getNumberString("王小明。");
		assertEquals("王小明", spokenName);
		assertFalse(CommonFunc.isNumeric(spokenName));
		assertFalse(CommonFunc.isNumeric(""));

		ArrayList<String> list = new ArrayList<String>(List.of("餐厅", "快递", "a b"));
		ArrayList<String> back = CommonFunc.arrayStringToArrayList(list.toString());
		assertEquals(list, back);
		back.remove("快递");
		assertTrue(CommonFunc.arrayStringToArrayList("").isEmpty());

		assertEquals(0, CommonFunc.getIntValue(null));
		assertEquals(0, CommonFunc.getIntValue("abc"));
		assertEquals(0f, CommonFunc.getFloatValue(""), 0f);
		assertNull(CommonFunc.getNodeJSonValue(new org.json.JSONObject(), "msg"));
	}

	@Test
	public void socketIoClientTakesTheSessionIdEchoesHeartbeatsAndConnectsAgain() throws Exception {
		final BlockingQueue<String> serverGot = new ArrayBlockingQueue<String>(4);
		WebSocketServer ws = new WebSocketServer(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0)) {
			int m_sessions = 0;

			public void onOpen(WebSocket conn, ClientHandshake handshake) {
				conn.send("~m~2~m~s" + (++m_sessions));
			}

			public void onMessage(WebSocket conn, String message) {
				serverGot.add(message);
				if (message.contains("~h~7")) {
					conn.send("~m~10~m~~j~{\"a\":1}");
				}
			}

			public void onClose(WebSocket conn, int code, String reason, boolean remote) {
			}

			public void onError(WebSocket conn, Exception ex) {
			}

			public void onStart() {
			}
		};
		ws.start();
		Thread.sleep(300);
		final BlockingQueue<String> events = new ArrayBlockingQueue<String>(8);
		SocketIoClient client = new SocketIoClient(new URI("ws://127.0.0.1:" + ws.getPort()), new Draft(), new ISocketIoListener() {
			public void onData(String data) {
				events.add("data " + data);
			}

			public void onConnect() {
				events.add("connect");
			}

			public void onConnectFail() {
				events.add("fail");
			}

			public void onClose() {
				events.add("close");
			}

			public void onOpen() {
			}
		});
		try {
			assertTrue(client.connectToServer(5000));
			assertEquals("connect", events.poll(5, TimeUnit.SECONDS));
			ws.broadcast("~m~4~m~~h~7");
			assertEquals("~m~4~m~~h~7", serverGot.poll(5, TimeUnit.SECONDS));
			assertEquals("data {\"a\":1}", events.poll(5, TimeUnit.SECONDS));
			// the server ends the session; the same client connects again and takes the new id
			ws.getConnections().forEach(WebSocket::close);
			assertEquals("close", events.poll(5, TimeUnit.SECONDS));
			assertTrue(client.connectToServer(5000));
			assertEquals("connect", events.poll(5, TimeUnit.SECONDS));
			ws.stop();
			assertEquals("close", events.poll(5, TimeUnit.SECONDS));
		} finally {
			ws.stop();
		}
		// nothing listens now: a failed connect is signalled once, as a failure
		try {
			client.connectToServer(5000);
			fail("connected to a closed port");
		} catch (java.io.IOException expected) {
		}
		Thread.sleep(300);
		assertEquals("[fail]", events.toString());
	}
}
