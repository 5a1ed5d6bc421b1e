package app.telrotor;

import static org.junit.Assert.*;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.bratelor.osapi.SystemInfo;

import java.util.Vector;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class StartTest extends AppTestBase {
	static String line(Activity tab, int position) {
		ListView list = tab.findViewById(android.R.id.list);
		return ((TextView) list.getAdapter().getView(position, null, list).findViewById(R.id.messagedetail_row_text)).getText().toString();
	}

	@Test
	public void startShowsTheContactsTabChecksTheVersionAndLoadsTheContacts() throws Exception {
		CONTACTS.add(new String[] { "王小明", "13800138000" });
		final TuiTuiMainActivity main = startApp();
		assertEquals("tab_shequ", main.getTabHost().getCurrentTabTag());
		for (String tag : new String[] { "tab_shequ", "tab_zhaopengyou", "tab_tuiyou", "tab_center" }) {
			assertNotNull(tag, Shadows.shadowOf(main.getTabHost()).getSpecByTag(tag));
		}
		Activity first = currentTab(main);
		assertTrue(first instanceof NoticeListTongXunLuSearchActivity);
		assertEquals(main.getString(R.string.STRING_TIPS_CHAT_WELCOME_TONGXUNLU), line(first, 0));

		waitFor(() -> SystemInfo.getConfigKeyInfo(main, "app_tuijian").contains("tuijian_list"));
		assertEquals(1, SystemInfo.getConfigKeyInfoInt(main, "app_is_tuijian"));

		waitFor(() -> !TuiTuiMainActivity.getDatabaseInstance().tuiyou_queryAllContacts().isEmpty());
		Vector<TuiyouItemBean> contacts = TuiTuiMainActivity.getDatabaseInstance().tuiyou_queryAllContacts();
		assertEquals("王小明", contacts.get(0).m_member_nick);
		assertEquals("13800138000", contacts.get(0).m_member_tel);
		assertEquals("WangXiaoMing", contacts.get(0).m_member_fullpinyin);
		assertEquals("926494266464", contacts.get(0).m_member_pinyin);
		assertEquals("996", contacts.get(0).m_member_jianpin);
		waitFor(() -> ShadowDialog.getLatestDialog() != null && !ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void loadingDialogClosesWhenThePhoneHasNoContacts() throws Exception {
		startApp();
		Dialog loading = ShadowDialog.getLatestDialog();
		waitFor(() -> !loading.isShowing());
	}

	@Test
	public void barTapsSwitchTabs() throws Exception {
		TuiTuiMainActivity main = startApp();
		assertTrue(tapTab(main, R.id.main_kongjian_tab) instanceof SpaceSystemActivity);
		assertEquals("tab_center", main.getTabHost().getCurrentTabTag());
		assertTrue(tapTab(main, R.id.main_zhaopengyou_tab) instanceof NoticeListFuWuSearchActivity);
		assertTrue(main.findViewById(R.id.main_zhaopengyou_tab).isSelected());
		assertFalse(main.findViewById(R.id.main_shequ_tab).isSelected());
		assertTrue(tapTab(main, R.id.main_shequ_tab) instanceof NoticeListTongXunLuSearchActivity);
	}

	@Test
	public void anOlderVersionGetsTheUpgradeDialog() throws Exception {
		SERVER.currentVersion = "3.12";
		try {
			final TuiTuiMainActivity main = startApp();
			waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog
					&& Shadows.shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getTitle().equals(main.getString(R.string.STRING_DIALOG_APP_UPGRADE_TIPS)));
			AlertDialog upgrade = (AlertDialog) ShadowDialog.getLatestDialog();
			assertTrue(Shadows.shadowOf(upgrade).getMessage().toString().contains("3.12"));
		} finally {
			SERVER.currentVersion = "3.11";
		}
	}

	@Test
	public void aboutShowsNameAndVersion() throws Exception {
		TuiTuiMainActivity main = startApp();
		main.onOptionsItemSelected(new RoboMenuItem(TuiTuiMainActivity.ITEM_ID_ABOUT));
		Intent intent = Shadows.shadowOf(main).getNextStartedActivity();
		Activity about = Robolectric.buildActivity(AppAboutActivity.class, intent).setup().get();
		assertEquals(main.getString(R.string.app_name) + "-3.11", ((TextView) about.findViewById(R.id.app_name_version)).getText().toString());
		about.findViewById(R.id.btnMakeCall).performClick();
		assertEquals("tel:13000000000", Shadows.shadowOf(main).getNextStartedActivity().getDataString());
	}
}
