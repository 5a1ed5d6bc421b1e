/*
 * Replacement for the app's own backend server (client.dialer.example), which can't be had here.
 * A small HTTP server on a loopback port keeping a store of phone entries, seeded from seed.tsv
 * beside this file, that the app's create and edit requests change and its searches read. Every
 * reply is computed from the request and the store. Not part of the app's classes: tests start it
 * in-process; the README gives the command that runs it on its own.
 */
package server;

import com.bratelor.common.AddressItemBean;
import com.bratelor.common.CommonFunc;
import com.bratelor.common.DianHuaFenLeiDef;
import com.bratelor.common.DiquDataDef;
import com.bratelor.common.DiquDataDef1;
import com.bratelor.common.DiquDataDef2;
import com.bratelor.common.DiquDataDef3;
import com.bratelor.common.DiquDataDef4;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

import org.json.JSONArray;
import org.json.JSONObject;

public class ReplacementServer {
	/** The categories (DianHuaFenLeiDef ids) of each tile of the find-phone screen. */
	static final Map<String, int[]> TILES = new HashMap<String, int[]>();
	static {
		TILES.put("zhongcan", new int[] { 1402, 1403, 1404, 1406, 1407, 1408, 1409, 1411, 1412, 1418, 1450, 1451, 1452, 1453, 1454, 1455, 1456, 1457, 1458, 1459, 1460, 1461, 1462, 1471, 1472, 1474 });
		TILES.put("xican", new int[] { 1413, 1414, 1416, 1463, 1464, 1465, 1466, 1467, 1468, 1475 });
		TILES.put("kuaican", new int[] { 1419, 1420, 1421, 1469, 1473 });
		TILES.put("miaobaogaodian", new int[] { 1400, 1478 });
		TILES.put("yiyuanzhensuo", new int[] { 1101, 1102, 1103, 1104, 1150, 1151, 1152, 1153 });
		TILES.put("yaodian", new int[] { 1200, 1201 });
		TILES.put("jiudianzhusu", new int[] { 1700, 1701, 1702, 1750, 1751, 1752, 1753, 1799 });
		TILES.put("chaoshibianlidian", new int[] { 1803, 1814, 1816, 1851 });
		TILES.put("jiadiandianzimaichang", new int[] { 1802, 1807, 1858 });
		TILES.put("jiajujiancai", new int[] { 1812, 1852 });
		TILES.put("fushihuazhuangpin", new int[] { 1809, 1855 });
		TILES.put("meirongmeifa", new int[] { 2201 });
		TILES.put("shoupiaochu", new int[] { 2100, 2102, 2103, 2104, 2105, 2150 });
		TILES.put("kuaidi", new int[] { 2253 });
		TILES.put("xiyidian", new int[] { 2204 });
		TILES.put("weixiu", new int[] { 2259 });
		TILES.put("fangwuzhongjie", new int[] { 2206 });
		TILES.put("shiwusuolvxingshe", new int[] { 2262 });
		TILES.put("yinhang", new int[] { 800, 801, 802, 803, 804, 805, 806, 807, 808, 809, 810, 811, 812, 813, 814, 815, 816, 817, 818, 819, 850 });
		TILES.put("youjudianxin", new int[] { 2207, 2208 });
	}

	/** One phone entry of the store. */
	public static class Entry {
		public int id;
		public String name, tel, address, admincode, intro, detail = "";
		public int cate, parent;
		public double lon, lat;
		public boolean isPrivate;
	}

	public final Map<Integer, Entry> entries = Collections.synchronizedMap(new LinkedHashMap<Integer, Entry>());
	public final List<String[]> apps = new ArrayList<String[]>();
	/** Error reports: {poiid, updatetype, errorinfo}. */
	public final List<String[]> reports = Collections.synchronizedList(new ArrayList<String[]>());
	/** Call-log values uploaded by the app. */
	public final List<String> callLogs = Collections.synchronizedList(new ArrayList<String>());
	/** Every request's path and query, in order. */
	public final List<String> requests = Collections.synchronizedList(new ArrayList<String>());
	public String currentVersion = "3.11";
	/**
	 * Ids start above those of the built-in common numbers (DianHuaDataDef, 1 to 929), which share
	 * table_tribeinfo with the server's entries, and stay below NoticeDbAdapter's 1500000000 split.
	 */
	private int m_nextId = 10001;
	private HttpServer m_http;

	public ReplacementServer(File seed) throws IOException {
		for (String line : Files.readAllLines(seed.toPath(), StandardCharsets.UTF_8)) {
			String[] f = line.split("\t");
			if (f[0].equals("ENTRY")) {
				Entry e = new Entry();
				e.name = f[1];
				e.cate = Integer.parseInt(f[2]);
				e.tel = f[3];
				e.address = f[4];
				e.admincode = f[5];
				e.lon = Double.parseDouble(f[6]);
				e.lat = Double.parseDouble(f[7]);
				e.intro = f[8];
				add(e);
			} else if (f[0].equals("APP")) {
				apps.add(new String[] { f[1], f[2], f.length > 3 ? f[3] : "" });
			}
		}
	}

	public synchronized Entry add(Entry e) {
		e.id = m_nextId++;
		e.parent = parentOf(e.cate);
		entries.put(e.id, e);
		return e;
	}

	/** Starts on a free loopback port (or the given one) and returns the base URL the app takes. */
	public String start(int port) throws IOException {
		m_http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		m_http.createContext("/", this::handle);
		m_http.start();
		return baseUrl();
	}

	public String baseUrl() {
		return "http://127.0.0.1:" + m_http.getAddress().getPort() + "/";
	}

	public void stop() {
		m_http.stop(0);
	}

	private void handle(HttpExchange ex) throws IOException {
		try {
			String query = ex.getRequestURI().getRawQuery();
			requests.add(ex.getRequestURI().getPath() + "?" + query);
			Map<String, String> p = parse(query);
			if (ex.getRequestMethod().equals("POST")) {
				p.putAll(parse(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
			}
			String path = ex.getRequestURI().getPath();
			if (path.startsWith("/icon/")) {
				send(ex, "image/png", icon(path.substring(6)));
				return;
			}
			JSONObject reply;
			if (path.equals("/do_client_location_position.php")) {
				reply = locate(p);
			} else if ("do_client_check_version".equals(p.get("a"))) {
				reply = checkVersion(p);
			} else if ("do_client_dianhua_search".equals(p.get("a"))) {
				reply = search(p);
			} else if ("do_client_dianhua_yuyin_search".equals(p.get("a"))) {
				reply = voiceSearch(p);
			} else if ("dianhuacreate".equals(p.get("gettype"))) {
				reply = createOrEdit(p);
			} else if ("dianhuaprivatecreate".equals(p.get("gettype"))) {
				reply = createPrivate(p);
			} else if ("dianhuareport".equals(p.get("gettype"))) {
				reply = report(p);
			} else if ("dianhuaupdate".equals(p.get("gettype"))) {
				reply = uploadCalls(p);
			} else {
				ex.sendResponseHeaders(404, -1);
				return;
			}
			send(ex, "application/json; charset=utf-8", reply.toString().getBytes(StandardCharsets.UTF_8));
		} catch (Exception e) {
			e.printStackTrace();
			ex.sendResponseHeaders(500, -1);
		} finally {
			ex.close();
		}
	}

	private static void send(HttpExchange ex, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(200, body.length);
		ex.getResponseBody().write(body);
	}

	static Map<String, String> parse(String form) {
		Map<String, String> p = new HashMap<String, String>();
		if (form != null) {
			for (String pair : form.split("&")) {
				int eq = pair.indexOf('=');
				if (eq > 0) {
					p.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
							URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
				}
			}
		}
		return p;
	}

	static String get(Map<String, String> p, String key) {
		String v = p.get(key);
		return v == null ? "" : v.trim();
	}

	static double num(Map<String, String> p, String key) {
		return CommonFunc.getDoubleValue(get(p, key));
	}

	/** The app's category table, rows {name, id, parent}. */
	static final String[][] CATEGORIES = new DianHuaFenLeiDef().getDataArray();

	/** The row of a category, or null. */
	static String[] category(int cate) {
		for (String[] row : CATEGORIES) {
			if (Integer.parseInt(row[1]) == cate) {
				return row;
			}
		}
		return null;
	}

	static int parentOf(int cate) {
		String[] row = category(cate);
		return row == null ? 0 : Integer.parseInt(row[2]);
	}

	static String cateName(int cate) {
		String[] row = category(cate);
		return row == null ? "" : row[0];
	}

	static double distance(double lon1, double lat1, double lon2, double lat2) {
		double dx = (lon1 - lon2) * Math.cos(Math.toRadians((lat1 + lat2) / 2));
		double dy = lat1 - lat2;
		return Math.sqrt(dx * dx + dy * dy) * 111.32;
	}

	static JSONObject ok() throws Exception {
		return new JSONObject().put("statuscode", "200");
	}

	JSONObject item(Entry e, double lon, double lat) throws Exception {
		JSONObject o = new JSONObject();
		o.put("tribe_id", String.valueOf(e.id));
		o.put("tribe_name", e.name);
		o.put("tel", e.tel);
		o.put("address", e.address);
		o.put("admincode", e.admincode);
		o.put("tribe_intro", e.intro);
		o.put("lon", String.valueOf(e.lon));
		o.put("lat", String.valueOf(e.lat));
		o.put("bclass", String.valueOf(e.parent));
		o.put("sclass", String.valueOf(e.cate));
		o.put("other", e.detail);
		if (lon != 0 || lat != 0) {
			o.put("address2", String.format("%.1fkm", distance(lon, lat, e.lon, e.lat)));
		}
		return o;
	}

	JSONObject list(List<Entry> found, double lon, double lat) throws Exception {
		JSONArray list = new JSONArray();
		for (Entry e : found) {
			list.put(item(e, lon, lat));
		}
		return ok().put("tribe_list", list);
	}

	List<Entry> publicEntries() {
		synchronized (entries) {
			List<Entry> all = new ArrayList<Entry>();
			for (Entry e : entries.values()) {
				if (!e.isPrivate) {
					all.add(e);
				}
			}
			return all;
		}
	}

	JSONObject search(Map<String, String> p) throws Exception {
		String type = get(p, "searchtype");
		String tag = get(p, "searchtag");
		final double lon = num(p, "lon"), lat = num(p, "lat");
		int[] cates = type.startsWith("zhao_") ? TILES.get(type.substring(5)) : null;
		List<Entry> found = new ArrayList<Entry>();
		for (Entry e : publicEntries()) {
			boolean match;
			if (cates != null) {
				match = false;
				for (int c : cates) {
					match |= c == e.cate;
				}
			} else {
				match = tag.length() > 0 && (e.name.contains(tag) || e.intro.contains(tag) || e.address.contains(tag)
						|| cateName(e.cate).contains(tag));
			}
			if (match && (!get(p, "centertype").equals("2") || e.admincode.equals(get(p, "admincode")))) {
				found.add(e);
			}
		}
		if (get(p, "centertype").equals("1")) {
			found.sort((a, b) -> Double.compare(distance(lon, lat, a.lon, a.lat), distance(lon, lat, b.lon, b.lat)));
		}
		return list(found, lon, lat);
	}

	JSONObject voiceSearch(Map<String, String> p) throws Exception {
		String text = get(p, "searchtag").replace("。", "").trim();
		List<Entry> found = new ArrayList<Entry>();
		for (Entry e : publicEntries()) {
			String cate = cateName(e.cate);
			if (text.length() > 0 && (text.contains(e.name) || e.name.contains(text)
					|| (cate.length() > 0 && text.contains(cate)) || e.intro.contains(text))) {
				found.add(e);
			}
		}
		return list(found, num(p, "lon"), num(p, "lat")).put("sessionindex", get(p, "sessionindex"));
	}

	JSONObject createOrEdit(Map<String, String> p) throws Exception {
		List<String> missing = new ArrayList<String>();
		for (String key : new String[] { "tribename", "tribecate", "tribeaddress", "phone" }) {
			if (get(p, key).length() == 0 || get(p, key).equals("0")) {
				missing.add(key);
			}
		}
		if (!missing.isEmpty()) {
			return new JSONObject().put("statuscode", "400").put("msg", "缺少 " + String.join(", ", missing));
		}
		int poiid = (int) num(p, "poiid");
		Entry e;
		if (poiid > 0) {
			e = entries.get(poiid);
			if (e == null) {
				return new JSONObject().put("statuscode", "404").put("msg", "没有这个号码：" + poiid);
			}
		} else {
			e = new Entry();
		}
		e.name = get(p, "tribename");
		e.cate = (int) num(p, "tribecate");
		e.address = get(p, "tribeaddress");
		String county = countyCode(get(p, "admincode"));
		if (poiid == 0 || county.length() > 0) {
			// an edit without a county keeps the entry's county
			e.admincode = county;
		}
		if (poiid == 0 || num(p, "lon") != 0) {
			// an edit that picked no new place keeps the entry's place
			e.lon = num(p, "lon");
			e.lat = num(p, "lat");
		}
		e.tel = get(p, "phone");
		e.intro = get(p, "tribeintro");
		e.detail = get(p, "tribedetail");
		if (poiid > 0) {
			e.parent = parentOf(e.cate);
		} else {
			add(e);
		}
		return ok().put("msg", (poiid > 0 ? "已修改：" : "已添加：") + e.name).put("poiid", String.valueOf(e.id));
	}

	/**
	 * The county code of the location picker's "省-市-县" name (its adminname, which the app posts
	 * as admincode), looked up in the app's region tables; anything else stays as it is.
	 */
	static String countyCode(String admincode) {
		String[] names = admincode.split("-");
		if (names.length != 3) {
			return admincode;
		}
		int code = 0;
		for (String name : names) {
			int parent = code;
			for (AddressItemBean row : parent == 0 ? DiquDataDef.loadSheng() : DiquDataDef.loadDi(parent)) {
				if (row.strName.equals(name)) {
					code = row.nAdmincode;
				}
			}
			if (code == parent) {
				return admincode;
			}
		}
		return String.valueOf(code);
	}

	JSONObject createPrivate(Map<String, String> p) throws Exception {
		if (get(p, "tribename").length() == 0 || get(p, "phone").length() == 0) {
			return new JSONObject().put("statuscode", "400").put("localid", get(p, "localid"));
		}
		Entry e = new Entry();
		e.name = get(p, "tribename");
		e.tel = get(p, "phone");
		e.intro = get(p, "tribeintro");
		e.address = "";
		e.admincode = "";
		e.isPrivate = true;
		add(e);
		return ok().put("poiid", String.valueOf(e.id)).put("localid", get(p, "localid"));
	}

	JSONObject report(Map<String, String> p) throws Exception {
		if (!entries.containsKey((int) num(p, "poiid"))) {
			return new JSONObject().put("statuscode", "404");
		}
		reports.add(new String[] { get(p, "poiid"), get(p, "updatetype"), get(p, "errorinfo") });
		return ok();
	}

	JSONObject uploadCalls(Map<String, String> p) throws Exception {
		String fave = get(p, "fave");
		JSONArray calls = new JSONObject(fave.substring(fave.indexOf('{'))).getJSONArray("call");
		for (int i = 0; i < calls.length(); i++) {
			callLogs.add(calls.getJSONObject(i).getString("value"));
		}
		return ok();
	}

	JSONObject checkVersion(Map<String, String> p) throws Exception {
		JSONObject reply;
		if (compareVersions(get(p, "softversion"), currentVersion) < 0) {
			reply = new JSONObject().put("statuscode", "207").put("url", baseUrl() + "download/" + currentVersion)
					.put("msg", "新版本 " + currentVersion + " 已发布，是否升级？");
		} else {
			reply = ok();
		}
		JSONArray list = new JSONArray();
		for (String[] app : apps) {
			list.put(new JSONObject().put("app_name", app[0]).put("app_url", app[1]).put("app_jianjie", app[2])
					.put("app_icon", baseUrl() + "icon/" + app[1].hashCode() + ".png"));
		}
		return reply.put("tuijian_list", list).put("is_hide_app", "0");
	}

	static int compareVersions(String a, String b) {
		String[] x = a.split("\\."), y = b.split("\\.");
		for (int i = 0; i < Math.max(x.length, y.length); i++) {
			int d = Integer.compare(i < x.length ? CommonFunc.getIntValue(x[i]) : 0, i < y.length ? CommonFunc.getIntValue(y[i]) : 0);
			if (d != 0) {
				return d;
			}
		}
		return 0;
	}

	/** The county nearest the point, from the app's region tables (rows with coordinates). */
	JSONObject locate(Map<String, String> p) throws Exception {
		double lon = num(p, "lon"), lat = num(p, "lat");
		String best = "";
		double bestDist = Double.MAX_VALUE;
		for (String[][] table : new String[][][] { new DiquDataDef1().getDataArray(), new DiquDataDef2().getDataArray(), new DiquDataDef3().getDataArray(), new DiquDataDef4().getDataArray() }) {
			for (String[] row : table) {
				double rlon = Double.parseDouble(row[2]), rlat = Double.parseDouble(row[3]);
				double dist = distance(lon, lat, rlon, rlat);
				if ((rlon != 0 || rlat != 0) && dist < bestDist) {
					bestDist = dist;
					best = row[1];
				}
			}
		}
		return ok().put("now_address", best);
	}

	/** A solid square PNG whose colour comes from the requested name. */
	static byte[] icon(String name) throws IOException {
		int size = 48, hash = name.hashCode();
		byte[] row = new byte[1 + size * 3];
		for (int x = 0; x < size; x++) {
			row[1 + x * 3] = (byte) (0x40 | hash);
			row[2 + x * 3] = (byte) (0x40 | hash >> 8);
			row[3 + x * 3] = (byte) (0x40 | hash >> 16);
		}
		ByteArrayOutputStream pixels = new ByteArrayOutputStream();
		try (DeflaterOutputStream z = new DeflaterOutputStream(pixels)) {
			for (int y = 0; y < size; y++) {
				z.write(row);
			}
		}
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		png.write(new byte[] { (byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n' });
		chunk(png, "IHDR", ByteBuffer.allocate(13).putInt(size).putInt(size).put(new byte[] { 8, 2, 0, 0, 0 }).array());
		chunk(png, "IDAT", pixels.toByteArray());
		chunk(png, "IEND", new byte[0]);
		return png.toByteArray();
	}

	static void chunk(ByteArrayOutputStream png, String type, byte[] data) throws IOException {
		CRC32 crc = new CRC32();
		crc.update(type.getBytes(StandardCharsets.US_ASCII));
		crc.update(data);
		png.write(ByteBuffer.allocate(4).putInt(data.length).array());
		png.write(type.getBytes(StandardCharsets.US_ASCII));
		png.write(data);
		png.write(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
	}

	/** Runs on its own: [port] [seed file]. */
	public static void main(String[] args) throws Exception {
		ReplacementServer server = new ReplacementServer(new File(args.length > 1 ? args[1] : "stubs/server/seed.tsv"));
		System.out.println("replacement server at " + server.start(args.length > 0 ? Integer.parseInt(args[0]) : 8080));
	}
}
