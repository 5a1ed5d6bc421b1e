package app.telrotor;

import static org.junit.Assert.*;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.TextView;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SavedNumbersTest extends AppTestBase {
	Activity openSaved() throws Exception {
		Activity saved = openFromMore(R.id.app_more_dianhua_save_layout);
		assertTrue(saved instanceof NoticeListPoiSaveActivity);
		return saved;
	}

	@Test
	public void calledAndSavedNumbersShowInTheirLists() throws Exception {
		rowMenu(search("顺丰", 1), 0, 0);
		rowMenu(search("瑞金", 1), 0, 4);
		Activity saved = openSaved();
		Button calls = saved.findViewById(R.id.bt_group_left);
		Button faves = saved.findViewById(R.id.bt_group_right);
		calls.performClick();
		assertEquals(List.of("顺丰快递"), names(saved));
		faves.performClick();
		assertEquals(List.of("瑞金医院"), names(saved));
		// whole labels, and the chosen list's button looks chosen
		Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
		assertEquals(1, calls.getLineCount());
		assertEquals(1, faves.getLineCount());
		assertNotEquals(colour(calls), colour(faves));
		calls.performClick();
		assertNotEquals(colour(calls), colour(faves));
	}

	static int colour(Button button) {
		return ((ColorDrawable) button.getBackground().getCurrent()).getColor();
	}

	@Test
	public void aPrivateNumberIsListedAndGetsTheServersId() throws Exception {
		startApp();
		Activity saved = openSaved();
		saved.findViewById(R.id.bt_group_add_private).performClick();
		Activity add = next(saved);
		assertTrue(add instanceof DianHuaPrivateCreateActivity);
		add.findViewById(R.id.bt_group_right).performClick();
		assertEquals(main.getString(R.string.STRING_DIANHUA_PRIVATE_ERROR_NO_TITLE) + main.getString(R.string.STRING_DIANHUA_ERROR_NO_TEL),
				ShadowToast.getTextOfLatestToast());
		((TextView) add.findViewById(R.id.titleContent)).setText("楼下修车铺");
		((TextView) add.findViewById(R.id.phoneContent)).setText("13611112222");
		add.findViewById(R.id.bt_group_right).performClick();
		waitFor(() -> SERVER.entries.values().stream().anyMatch(e -> e.isPrivate && e.name.equals("楼下修车铺")));
		int poiid = SERVER.entries.values().stream().filter(e -> e.name.equals("楼下修车铺")).findFirst().get().id;
		waitFor(() -> TuiTuiMainActivity.getDatabaseInstance().tribeinfo_getByTribeinfoID(poiid) != null);
		saved.findViewById(R.id.bt_group_right).performClick();
		assertEquals(List.of("楼下修车铺"), names(saved));
		assertEquals(poiid, rows(saved).get(0).m_tribeinfo_tribe_id);
	}

	@Test
	public void afterACallPagingAndDeleteStillWork() throws Exception {
		startApp();
		NoticeDbAdapter db = TuiTuiMainActivity.getDatabaseInstance();
		for (int i = 1; i <= 31; i++) {
			TribeInfoItemBean item = new TribeInfoItemBean();
			item.m_tribeinfo_tribe_id = 100 + i;
			item.m_tribeinfo_tribe_name = String.format("号码%02d", i);
			item.m_tribeinfo_tel = "0100000" + i;
			item.m_tribeinfo_type = 1;
			item.m_update = i;
			db.tribeinfo_create(item);
		}
		Activity saved = openSaved();
		assertEquals(30, rows(saved).size());
		rowMenu(saved, 0, 0);
		assertTrue(Shadows.shadowOf(main).getNextStartedActivity().getDataString().startsWith("tel:"));
		m_lastStarted.pause().stop().restart().start().resume();
		saved.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));

		saved.findViewById(R.id.page_nextBtn).performClick();
		assertEquals(1, rows(saved).size());
		String last = rows(saved).get(0).m_tribeinfo_tribe_name;
		TextView header = saved.findViewById(R.id.headerTextView);
		assertTrue(header.getText().toString().endsWith("(2/2)"));
		rowMenu(saved, 0, 3);
		waitFor(() -> !header.getText().toString().contains("/2"));
		assertEquals(30, rows(saved).size());
		assertFalse(names(saved).contains(last));
	}
}
