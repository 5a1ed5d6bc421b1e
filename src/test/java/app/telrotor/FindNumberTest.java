package app.telrotor;

import static org.junit.Assert.*;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import com.bratelor.osapi.SystemInfo;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.ReplacementServer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FindNumberTest extends AppTestBase {
	Activity openFindNumber() throws Exception {
		startApp();
		Activity find = openFromMore(R.id.app_more_dianhua_sousuo_layout);
		assertTrue(find instanceof NoticeListZhaoPengyou);
		return find;
	}

	@Test
	public void aTileListsTheEntriesOfItsCategory() throws Exception {
		Activity find = openFindNumber();
		touch(find.findViewById(R.id.dianhua_search_kuaidi));
		assertEquals(List.of("圆通快递", "顺丰快递"), names(results(find, 2)));
		assertTrue(requests().stream().anyMatch(r -> r.contains("searchtype=zhao_kuaidi") && r.contains("centertype=1")));
	}

	@Test
	public void aTagSearchListsTheEntriesContainingItAndAnEmptyTagIsRefused() throws Exception {
		assertEquals(List.of("华山医院", "浙江大学医学院附属第一医院", "瑞金医院"), names(search("医院", 3)));
		Activity find = openFromMore(R.id.app_more_dianhua_sousuo_layout);
		find.findViewById(R.id.btSearch).performClick();
		assertEquals(main.getString(R.string.string_dianhua_search_no_tag), ShadowToast.getTextOfLatestToast());
		assertNull(Shadows.shadowOf(find).getNextStartedActivity());
	}

	@Test
	public void aChosenRegionLimitsTheSearchToItsCounty() throws Exception {
		Activity find = openFindNumber();
		find.findViewById(R.id.rbSearchRight).performClick();
		waitFor(() -> true);
		Dialog region = ShadowDialog.getLatestDialog();
		Spinner provinces = region.findViewById(R.id.spin_sheng);
		provinces.setSelection(8);
		waitFor(() -> true);
		assertEquals("上海市", provinces.getSelectedItem());
		region.findViewById(R.id.OkDialog).performClick();
		assertEquals("310101", SystemInfo.getConfigKeyInfo(main, "person_select_tribeid"));
		((TextView) find.findViewById(R.id.AutoCompleteTextView01)).setText("医院");
		find.findViewById(R.id.btSearch).performClick();
		assertEquals(List.of("瑞金医院"), names(results(find, 1)));
		assertTrue(requests().stream().anyMatch(r -> r.contains("centertype=2") && r.contains("admincode=310101")));
	}

	@Test
	public void callingARowDialsLogsAndUploadsTheCallOnBack() throws Exception {
		Activity list = search("顺丰", 1);
		int calls = SERVER.callLogs.size();
		rowMenu(list, 0, 0);
		assertEquals("tel:4008111111", Shadows.shadowOf(main).getNextStartedActivity().getDataString());
		TribeInfoItemBean logged = TuiTuiMainActivity.getDatabaseInstance().tribeinfo_getAllByTribeinfoType(1, true).get(0);
		assertEquals("顺丰快递", logged.m_tribeinfo_tribe_name);
		assertTrue(SystemInfo.getConfigKeyInfo(main, "call").contains("||" + logged.m_tribeinfo_tribe_id + "||"));
		list.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		waitFor(() -> SERVER.callLogs.size() > calls);
		assertTrue(SERVER.callLogs.get(calls).startsWith("1||" + logged.m_tribeinfo_tribe_id + "||"));
		waitFor(() -> SystemInfo.getConfigKeyInfo(main, "call").isEmpty());
	}

	@Test
	public void saveStoresAFavourite() throws Exception {
		Activity list = search("瑞金", 1);
		rowMenu(list, 0, 4);
		assertEquals(main.getString(R.string.STRING_TIPS_FAVORITE_OK), ShadowToast.getTextOfLatestToast());
		assertEquals("瑞金医院", TuiTuiMainActivity.getDatabaseInstance().tribeinfo_getAllByTribeinfoType(2, true).get(0).m_tribeinfo_tribe_name);
	}

	@Test
	public void aReportReachesTheServer() throws Exception {
		Activity list = search("联华", 1);
		int reports = SERVER.reports.size();
		rowMenu(list, 0, 3);
		Shadows.shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(1);
		waitFor(() -> SERVER.reports.size() > reports);
		assertEquals(String.valueOf(rows(list).get(0).m_tribeinfo_tribe_id), SERVER.reports.get(reports)[0]);
		assertEquals("4", SERVER.reports.get(reports)[1]);
	}

	@Test
	public void theMapEntryShowsTheRowOnAMapWithItsMarker() throws Exception {
		Activity list = search("小杨生煎", 1);
		rowMenu(list, 0, 1);
		Activity map = next(list);
		assertTrue(map instanceof MapItemView);
		View view = map.findViewById(R.id.itemMapView);
		Bitmap picture = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(picture));
		// the marker's foot stands on the row's point, which the map centres
		assertEquals(Color.rgb(220, 34, 34), picture.getPixel(view.getWidth() / 2, view.getHeight() / 2 - 3) | 0xff000000);
		assertNotEquals(Color.rgb(220, 34, 34), picture.getPixel(view.getWidth() / 2, view.getHeight() / 2 + 3) | 0xff000000);
		// the row's name is written beside the marker
		int dark = 0;
		for (int x = view.getWidth() / 2 + 12; x < view.getWidth() / 2 + 120; x++) {
			for (int y = view.getHeight() / 2 - 28; y < view.getHeight() / 2; y++) {
				dark += Color.red(picture.getPixel(x, y)) < 0x80 ? 1 : 0;
			}
		}
		assertTrue(dark > 20);
	}

	@Test
	public void thirtyOneResultsMakeTwoPages() throws Exception {
		for (int i = 0; i < 31; i++) {
			ReplacementServer.Entry e = new ReplacementServer.Entry();
			e.name = "批量店" + i;
			e.cate = 1803;
			e.tel = "0210000" + i;
			e.address = "上海";
			e.admincode = "310101";
			e.intro = "";
			SERVER.add(e);
		}
		Activity list = search("批量店", 30);
		TextView header = list.findViewById(R.id.headerTextView);
		assertTrue(header.getText().toString().endsWith("(1/2)"));
		list.findViewById(R.id.page_nextBtn).performClick();
		assertEquals(1, rows(list).size());
		list.findViewById(R.id.page_firstBtn).performClick();
		assertEquals(30, rows(list).size());
	}
}
