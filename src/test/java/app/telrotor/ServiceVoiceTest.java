package app.telrotor;

import static org.junit.Assert.*;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;

import com.bratelor.osapi.SystemInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ServiceVoiceTest extends AppTestBase {
	Activity tab;

	void open() throws Exception {
		main = startApp();
		tab = tapTab(main, R.id.main_zhaopengyou_tab);
		assertTrue(tab instanceof NoticeListFuWuSearchActivity);
	}

	@Test
	public void aServiceWithOneMatchIsDialledAndLogged() throws Exception {
		open();
		assertEquals(main.getString(R.string.STRING_TIPS_CHAT_WELCOME_FUWU), StartTest.line(tab, 0));
		say(tab, "顺丰快递。");
		Intent call = dialled();
		assertEquals("顺丰快递", StartTest.line(tab, 2));
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:4008111111", call.getDataString());
		assertTrue(requests().stream().anyMatch(r -> r.contains("yuyin_search") && r.contains("searchtype=zhao_fuwusearch")));
		TribeInfoItemBean logged = TuiTuiMainActivity.getDatabaseInstance().tribeinfo_getAllByTribeinfoType(1, true).get(0);
		assertEquals("顺丰快递", logged.m_tribeinfo_tribe_name);
		assertTrue(SystemInfo.getConfigKeyInfo(main, "call").startsWith("1||" + logged.m_tribeinfo_tribe_id + "||"));
	}

	@Test
	public void severalMatchesOpenThePickDialogAndPickingOneDialsIt() throws Exception {
		open();
		say(tab, "医院");
		waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
		AlertDialog pick = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals(3, pick.getListView().getAdapter().getCount());
		Shadows.shadowOf(pick).clickOnItem(1);
		assertEquals("tel:02152889999", dialled().getDataString());
	}

	@Test
	public void aServiceWithNoMatchGetsTheNoFindPrompt() throws Exception {
		open();
		say(tab, "火星餐厅");
		waitFor(() -> StartTest.line(tab, 0).equals(main.getString(R.string.STRING_TIPS_CHAT_NO_FIND_FUWU)));
	}

	@Test
	public void aLateReplyToACancelledSearchLeavesTheNextUtteranceAlone() throws Exception {
		open();
		sayAfterCancellingASearch(tab, "医院", "顺丰快递。");
		assertEquals("tel:4008111111", dialled().getDataString());
		assertFalse(lines(tab).contains(main.getString(R.string.STRING_TIPS_CHAT_NO_FIND_FUWU)));
	}

	@Test
	public void aSpokenNumberIsDialledWithoutAServerRequest() throws Exception {
		open();
		say(tab, "95554。");
		assertEquals("tel:95554", dialled().getDataString());
		assertTrue(requests().stream().noneMatch(r -> r.contains("yuyin_search")));
	}
}
