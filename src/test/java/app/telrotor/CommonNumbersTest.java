package app.telrotor;

import static org.junit.Assert.*;

import android.app.Activity;
import android.view.KeyEvent;
import android.widget.TextView;

import com.bratelor.common.DianHuaDataDef;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CommonNumbersTest extends AppTestBase {
	/** Starts the category screen as the host starts an activity, and touches the express tile. */
	Activity openExpressNumbers() throws Exception {
		startApp();
		Activity categories = Robolectric.buildActivity(NoticeListChangYongActivity.class).setup().get();
		touch(categories.findViewById(R.id.dianhua_changyong_kuaidifuwu));
		Activity list = next(categories);
		assertTrue(list instanceof NoticeListPoiChangYongActivity);
		return list;
	}

	@Test
	public void aTileListsItsCategorysNumbersThirtyAPage() throws Exception {
		long express = Arrays.stream(new DianHuaDataDef().getDataArray()).filter(row -> row[1].equals("2")).count();
		assertTrue(express > 30);
		Activity list = openExpressNumbers();
		assertEquals(main.getString(R.string.string_dianhua_changyong_kuaidifuwu), ((TextView) list.findViewById(R.id.titleText)).getText().toString());
		assertEquals(30, rows(list).size());
		assertTrue(((TextView) list.findViewById(R.id.headerTextView)).getText().toString().endsWith("(1/2)"));
		assertTrue(names(list).contains("顺丰速运(全国客服)"));
		list.findViewById(R.id.page_nextBtn).performClick();
		assertEquals(express - 30, rows(list).size());
		assertTrue(requests().stream().noneMatch(r -> r.contains("dianhua_search")));
	}

	@Test
	public void backLeavesTheCategoryScreen() throws Exception {
		startApp();
		Activity categories = Robolectric.buildActivity(NoticeListChangYongActivity.class).setup().get();
		categories.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		categories.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertTrue(categories.isFinishing());
	}

	@Test
	public void aRowCallsItsNumberAndSaveMakesItAFavourite() throws Exception {
		Activity list = openExpressNumbers();
		TribeInfoItemBean first = rows(list).get(0);
		rowMenu(list, 0, 0);
		assertEquals("tel:" + first.m_tribeinfo_tel, Shadows.shadowOf(main).getNextStartedActivity().getDataString());
		TribeInfoItemBean second = rows(list).get(1);
		rowMenu(list, 1, 3);
		assertEquals(main.getString(R.string.STRING_TIPS_FAVORITE_OK), ShadowToast.getTextOfLatestToast());
		assertEquals(second.m_tribeinfo_tribe_name, TuiTuiMainActivity.getDatabaseInstance().tribeinfo_getAllByTribeinfoType(2, true).get(0).m_tribeinfo_tribe_name);
	}
}
