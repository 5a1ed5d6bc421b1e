package app.telrotor;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;
import android.widget.TabHost;

import com.bratelor.network.RequestManager;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowTabHost;

import server.ReplacementServer;

/**
 * What the host does for the app in these tests: the replacement server on loopback, the phone's
 * contacts provider, a fresh process for each test, and the tab activities that Android's TabHost
 * starts (Robolectric's TabHost only records the tabs).
 */
public abstract class AppTestBase {
	static final ReplacementServer SERVER;
	static {
		try {
			SERVER = new ReplacementServer(new File("stubs/server/seed.tsv"));
			System.setProperty("telrotor.server", SERVER.start(0));
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/** The phone's contacts: name and number. */
	static final List<String[]> CONTACTS = new ArrayList<String[]>();
	final Map<String, org.robolectric.android.controller.ActivityController<? extends Activity>> m_tabs = new HashMap<>();
	String m_shownTab;
	int m_requestMark;
	TuiTuiMainActivity main;
	/** The controller of the activity that next() started last. */
	org.robolectric.android.controller.ActivityController<? extends Activity> m_lastStarted;

	public static class ContactsProvider extends ContentProvider {
		public boolean onCreate() {
			return true;
		}

		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			if (uri.getPath().startsWith("/data/phones")) {
				MatrixCursor c = new MatrixCursor(new String[] { ContactsContract.CommonDataKinds.Phone.NUMBER });
				int id = Integer.parseInt(selection.replaceAll("\\D", ""));
				c.addRow(new Object[] { CONTACTS.get(id - 1)[1] });
				return c;
			}
			MatrixCursor c = new MatrixCursor(new String[] { ContactsContract.Contacts._ID, ContactsContract.Contacts.DISPLAY_NAME,
					ContactsContract.Contacts.HAS_PHONE_NUMBER });
			for (int i = 0; i < CONTACTS.size(); i++) {
				String name = CONTACTS.get(i)[0];
				boolean match = args == null || (selection.contains("like") ? name.contains(args[0].replace("%", "")) : name.equals(args[0]));
				if (match) {
					c.addRow(new Object[] { i + 1, name, 1 });
				}
			}
			return c;
		}

		public String getType(Uri uri) {
			return null;
		}

		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		public int delete(Uri uri, String s, String[] a) {
			return 0;
		}

		public int update(Uri uri, ContentValues v, String s, String[] a) {
			return 0;
		}
	}

	@Before
	public void freshProcess() throws Exception {
		// Robolectric's native graphics must be set up on the main thread before a loader's
		// worker thread decodes an image (the recommended apps' icons).
		File warm = new File(RuntimeEnvironment.getApplication().getCacheDir(), "warm-up.png");
		try (java.io.FileOutputStream out = new java.io.FileOutputStream(warm)) {
			android.graphics.Bitmap.createBitmap(4, 4, android.graphics.Bitmap.Config.ARGB_8888).compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
		}
		android.graphics.BitmapFactory.decodeFile(warm.getPath());
		if (TuiTuiMainActivity.m_backendLocation != null) {
			// the last test's process ends: its location worker stops with it
			org.robolectric.util.ReflectionHelpers.setField(TuiTuiMainActivity.m_backendLocation, "m_locationRuning", false);
		}
		TuiTuiMainActivity.m_databaseInstance = null;
		TuiTuiMainActivity.m_userPreference = null;
		TuiTuiMainActivity.m_backendLocation = null;
		TuiTuiMainActivity.m_isTabChanged = false;
		TuiTuiMainActivity.m_curTabId = TuiTuiMainActivity.TAB_ID_HOME;
		UserConfigPreferences.m_phoneList = null;
		UserConfigPreferences.m_nameList = null;
		RequestManager.instance = null;
		NoticeListZhaoPengyou.m_location_center_type = 0;
		NoticeListPoiSearchActivity.m_nAutoGetContentType = 0;
		NoticeListPoiSaveActivity.m_nShowContentType = NoticeListPoiSaveActivity.CONTENT_TYPE_MY_TUIYOU;
		DialogDiquSelect.m_idx_sheng = DialogDiquSelect.m_idx_di = DialogDiquSelect.m_idx_xian = 0;
		MapItemizedOverlay.m_idx_sheng = MapItemizedOverlay.m_idx_di = MapItemizedOverlay.m_idx_xian = 0;
		CONTACTS.clear();
		main = null;
		m_requestMark = SERVER.requests.size();
		Robolectric.setupContentProvider(ContactsProvider.class, ContactsContract.AUTHORITY);
	}

	/** The requests the server got during this test. */
	List<String> requests() {
		synchronized (SERVER.requests) {
			return new ArrayList<String>(SERVER.requests.subList(m_requestMark, SERVER.requests.size()));
		}
	}

	/** Runs the main looper until the condition holds (background work goes on meanwhile). */
	static void waitFor(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (!condition.call()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting");
			}
			Shadows.shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		Shadows.shadowOf(Looper.getMainLooper()).idle();
	}

	/** Starts the app from its launcher and waits for the start-up work to end. */
	TuiTuiMainActivity startApp() throws Exception {
		final TuiTuiMainActivity started = Robolectric.buildActivity(TuiTuiMainActivity.class).setup().get();
		main = started;
		waitFor(() -> SystemInfoDone(started));
		return started;
	}

	static boolean SystemInfoDone(TuiTuiMainActivity main) {
		return com.bratelor.osapi.SystemInfo.getConfigKeyInfoInt(main, "contacts_is_get") != 0;
	}

	/**
	 * The activity of the current tab, started the way Android's TabHost starts it: each time the
	 * tab is entered, the tab's intent is started again and its FLAG_ACTIVITY_CLEAR_TOP puts a new
	 * activity in place of the last one; the tab that is left is paused.
	 */
	Activity currentTab(TuiTuiMainActivity main) {
		ShadowTabHost host = Shadows.shadowOf(main.getTabHost());
		TabHost.TabSpec spec = host.getCurrentTabSpec();
		org.robolectric.android.controller.ActivityController<? extends Activity> tab = m_tabs.get(spec.getTag());
		if (tab == null || !spec.getTag().equals(m_shownTab)) {
			if (m_tabs.containsKey(m_shownTab)) {
				m_tabs.get(m_shownTab).pause();
			}
			if (tab != null) {
				tab.stop().destroy();
			}
			Intent intent = ((ShadowTabHost.ShadowTabSpec) Shadow.extract(spec)).getContentAsIntent();
			tab = Robolectric.buildActivity(classOf(intent), intent).setup();
			m_tabs.put(spec.getTag(), tab);
			m_shownTab = spec.getTag();
		}
		Shadows.shadowOf(Looper.getMainLooper()).idle();
		return tab.get();
	}

	@SuppressWarnings("unchecked")
	static Class<? extends Activity> classOf(Intent intent) {
		try {
			return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName(), true, RuntimeEnvironment.getApplication().getClassLoader());
		} catch (ClassNotFoundException e) {
			throw new RuntimeException(e);
		}
	}

	/** Starts the activity that the given one asked Android to start. */
	@SuppressWarnings("unchecked")
	<T extends Activity> T next(Activity from) {
		Intent intent = Shadows.shadowOf(from).getNextStartedActivity();
		m_lastStarted = Robolectric.buildActivity(classOf(intent), intent).setup();
		Shadows.shadowOf(Looper.getMainLooper()).idle();
		return (T) m_lastStarted.get();
	}

	/** Opens a row of the More tab and returns the screen it starts. */
	Activity openFromMore(int rowId) throws Exception {
		Activity more = tapTab(main, R.id.main_kongjian_tab);
		touch(more.findViewById(rowId));
		return next(more);
	}

	/** The entries a list screen shows. */
	static List<TribeInfoItemBean> rows(Activity list) {
		android.widget.ListAdapter adapter = ((android.widget.ListView) list.findViewById(android.R.id.list)).getAdapter();
		List<TribeInfoItemBean> rows = new ArrayList<TribeInfoItemBean>();
		for (int i = 0; i < adapter.getCount(); i++) {
			if (adapter.getItem(i) instanceof TribeInfoItemBean) {
				rows.add((TribeInfoItemBean) adapter.getItem(i));
			}
		}
		return rows;
	}

	static List<String> names(Activity list) {
		List<String> names = new ArrayList<String>();
		for (TribeInfoItemBean row : rows(list)) {
			names.add(row.m_tribeinfo_tribe_name);
		}
		names.sort(null);
		return names;
	}

	/** Starts the search the find-a-number screen asked for and waits for its results. */
	Activity results(Activity find, int expected) throws Exception {
		Activity list = next(find);
		try {
			waitFor(() -> rows(list).size() == expected);
		} catch (AssertionError e) {
			org.junit.Assert.assertEquals(expected + " rows", names(list).toString());
		}
		return list;
	}

	/** More tab, find a number, search the tag. */
	Activity search(String tag, int expected) throws Exception {
		if (main == null) {
			startApp();
		}
		Activity find = openFromMore(R.id.app_more_dianhua_sousuo_layout);
		((android.widget.TextView) find.findViewById(R.id.AutoCompleteTextView01)).setText(tag);
		find.findViewById(R.id.btSearch).performClick();
		return results(find, expected);
	}

	/** Taps a list row and picks a choice of its menu. */
	static void rowMenu(Activity list, int row, int choice) {
		android.widget.ListView view = list.findViewById(android.R.id.list);
		view.performItemClick(null, row + 1, 0);
		Shadows.shadowOf((android.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog()).clickOnItem(choice);
	}

	/** Sets where the phone is, through Android's location service (or turns its providers off). */
	static void setPosition(double lon, double lat, boolean enabled) {
		android.location.LocationManager lm = RuntimeEnvironment.getApplication().getSystemService(android.location.LocationManager.class);
		for (String provider : new String[] { android.location.LocationManager.GPS_PROVIDER, android.location.LocationManager.NETWORK_PROVIDER }) {
			Shadows.shadowOf(lm).setProviderEnabled(provider, enabled);
			if (enabled) {
				android.location.Location here = new android.location.Location(provider);
				here.setLongitude(lon);
				here.setLatitude(lat);
				here.setAccuracy(20);
				here.setTime(System.currentTimeMillis());
				Shadows.shadowOf(lm).setLastKnownLocation(provider, here);
			}
		}
	}

	/** On a voice tab: Talk, the microphone hears the text, Stop. */
	static void say(Activity tab, String text) {
		touch(tab.findViewById(R.id.btnTalkStart));
		com.iflytek.speech.SpeechRecognizer.hear(text);
		touch(tab.findViewById(R.id.btnTalkStop));
	}

	/**
	 * On a voice tab: the user cancels the first utterance's server search and says the next one;
	 * the server answers the first search only after the next session has begun.
	 */
	void sayAfterCancellingASearch(Activity tab, String first, String next) throws Exception {
		synchronized (SERVER.entries) {
			say(tab, first);
			waitFor(() -> requests().stream().anyMatch(r -> r.contains("yuyin_search")));
			touch(tab.findViewById(R.id.btnTalkCancel));
			touch(tab.findViewById(R.id.btnTalkStart));
		}
		com.iflytek.speech.SpeechRecognizer.hear(next);
		touch(tab.findViewById(R.id.btnTalkStop));
	}

	/** The chat lines of a voice tab, newest first. */
	static List<String> lines(Activity tab) {
		List<String> all = new ArrayList<String>();
		for (int i = 0; i < ((android.widget.ListView) tab.findViewById(android.R.id.list)).getCount(); i++) {
			all.add(StartTest.line(tab, i));
		}
		return all;
	}

	/** The next screen the main activity started (a call), once it is there. */
	Intent dialled() throws Exception {
		waitFor(() -> Shadows.shadowOf(main).peekNextStartedActivity() != null);
		return Shadows.shadowOf(main).getNextStartedActivity();
	}

	/** Touches a view as a finger does: down, then up. */
	static void touch(android.view.View v) {
		v.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 1, 1, 0));
		v.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 10, android.view.MotionEvent.ACTION_UP, 1, 1, 0));
		Shadows.shadowOf(Looper.getMainLooper()).idle();
	}

	/** Taps a bar item of the main screen and returns the tab it shows. */
	Activity tapTab(TuiTuiMainActivity main, int barId) {
		main.findViewById(barId).performClick();
		return currentTab(main);
	}
}
