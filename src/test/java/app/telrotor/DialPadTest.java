package app.telrotor;

import static org.junit.Assert.*;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import app.telrotor.dialpad.ContactInfo;
import app.telrotor.dialpad.NoticeListBoHaoActivity;

import com.bratelor.osapi.SystemInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class DialPadTest extends AppTestBase {

	Activity openDialPad() throws Exception {
		CONTACTS.add(new String[] { "王小明", "13800138000" });
		CONTACTS.add(new String[] { "张三", "13912345678" });
		CONTACTS.add(new String[] { "胡东", "15000009999" });
		main = startApp();
		waitFor(() -> UserConfigPreferences.m_phoneList != null && UserConfigPreferences.m_phoneList.size() == 3);
		Activity pad = tapTab(main, R.id.main_weiyou_tab);
		assertTrue(pad instanceof NoticeListBoHaoActivity);
		return pad;
	}

	static void type(Activity pad, int... keys) {
		for (int key : keys) {
			pad.findViewById(key).performClick();
		}
	}

	static String listed(Activity pad) {
		ListView list = pad.findViewById(R.id.contactList);
		StringBuilder names = new StringBuilder();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			names.append(((ContactInfo) list.getAdapter().getItem(i)).name).append(' ');
		}
		return names.toString().trim();
	}

	/** The list is filtered on a worker thread: waits for it to show the expected names. */
	static void assertListed(String expected, Activity pad) throws Exception {
		try {
			waitFor(() -> listed(pad).equals(expected));
		} catch (AssertionError e) {
			assertEquals(expected, listed(pad));
		}
	}

	@Test
	public void typedDigitsListTheMatchingContactsAndDelShortensTheNumber() throws Exception {
		Activity pad = openDialPad();
		type(pad, R.id.dialNum9, R.id.dialNum4);
		assertEquals("94", ((TextView) pad.findViewById(R.id.phone)).getText().toString());
		assertListed("张三 王小明", pad);
		type(pad, R.id.dialDel, R.id.dialDel, R.id.dialNum1, R.id.dialNum3, R.id.dialNum8);
		assertListed("王小明", pad);
		type(pad, R.id.dialDel, R.id.dialDel, R.id.dialDel, R.id.dialNum4, R.id.dialNum3);
		assertListed("胡东", pad);
		type(pad, R.id.dialDel);
		assertEquals("4", ((TextView) pad.findViewById(R.id.phone)).getText().toString());
	}

	@Test
	public void callKeyAndRowDialTheNumber() throws Exception {
		Activity pad = openDialPad();
		type(pad, R.id.dialNum1, R.id.dialNum3, R.id.dialNum9);
		assertListed("张三", pad);
		pad.findViewById(R.id.dialcall_right).performClick();
		assertEquals("tel:139", Shadows.shadowOf(main).getNextStartedActivity().getDataString());
		ListView list = pad.findViewById(R.id.contactList);
		list.performItemClick(list.getChildAt(0), 0, 0);
		assertEquals("tel:13912345678", Shadows.shadowOf(main).getNextStartedActivity().getDataString());
	}

	@Test
	public void tappingTheDialTabAgainHidesAndShowsTheKeypad() throws Exception {
		Activity pad = openDialPad();
		View keypad = pad.findViewById(R.id.layout_dialpad);
		assertEquals(View.VISIBLE, keypad.getVisibility());
		tapTab(main, R.id.main_weiyou_tab);
		assertEquals(View.GONE, keypad.getVisibility());
		tapTab(main, R.id.main_weiyou_tab);
		assertEquals(View.VISIBLE, keypad.getVisibility());
		assertEquals(R.drawable.tab_bg_bohao1, tabImage());
		// the search key hides the keypad as a second tap does, and the tab's image follows
		touch(pad.findViewById(R.id.dialsearch_right));
		assertEquals(View.GONE, keypad.getVisibility());
		assertEquals(R.drawable.tab_bg_bohao2, tabImage());
		// entering the tab again shows the keypad
		tapTab(main, R.id.main_kongjian_tab);
		pad = tapTab(main, R.id.main_weiyou_tab);
		assertEquals(View.VISIBLE, pad.findViewById(R.id.layout_dialpad).getVisibility());
		assertEquals(R.drawable.tab_bg_bohao1, tabImage());
	}

	/** The tab image's resource, told by its pixels. */
	int tabImage() {
		android.graphics.Bitmap shown = ((BitmapDrawable) main.findViewById(R.id.main_weiyou_image).getBackground()).getBitmap();
		for (int id : new int[] { R.drawable.tab_bg_bohao1, R.drawable.tab_bg_bohao2 }) {
			if (shown.sameAs(((BitmapDrawable) main.getDrawable(id)).getBitmap())) {
				return id;
			}
		}
		return 0;
	}

	@Test
	public void leftHandSettingShowsTheLeftKeys() throws Exception {
		CONTACTS.add(new String[] { "张三", "13912345678" });
		main = startApp();
		SystemInfo.saveConfigKeyInfo(main, "bohao_hand", 2);
		Activity pad = tapTab(main, R.id.main_weiyou_tab);
		assertEquals(View.VISIBLE, pad.findViewById(R.id.layout_dialpad_left).getVisibility());
		assertEquals(View.GONE, pad.findViewById(R.id.layout_dialpad_right).getVisibility());
	}
}
