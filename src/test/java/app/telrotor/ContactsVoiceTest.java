package app.telrotor;

import static org.junit.Assert.*;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ContactsVoiceTest extends AppTestBase {
	Activity tab;

	void open(String... contacts) throws Exception {
		for (int i = 0; i < contacts.length; i += 2) {
			CONTACTS.add(new String[] { contacts[i], contacts[i + 1] });
		}
		main = startApp();
		if (contacts.length > 0) {
			waitFor(() -> TuiTuiMainActivity.getDatabaseInstance().tuiyou_queryAllContacts().size() == contacts.length / 2);
		}
		tab = currentTab(main);
	}

	/** The newest chat line (the list runs newest first). */
	String lastLine() {
		return StartTest.line(tab, 0);
	}

	@Test
	public void aSpokenContactNameDialsThatContact() throws Exception {
		open("王小明", "13800138000", "张三", "13912345678");
		say(tab, "王小明。");
		Intent call = dialled();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:13800138000", call.getDataString());
		assertEquals(main.getString(R.string.STRING_TIPS_CHAT_MAKING_CALL), lastLine());
	}

	@Test
	public void aSpokenNumberIsDialledAtOnce() throws Exception {
		open();
		say(tab, "138 0013 8000");
		assertEquals("tel:13800138000", dialled().getDataString());
		assertTrue(requests().stream().noneMatch(r -> r.contains("yuyin_search")));
	}

	@Test
	public void aNameOnlyTheServerKnowsIsFoundThroughTheVoiceSearch() throws Exception {
		open("张三", "13912345678");
		say(tab, "顺丰快递");
		assertEquals("tel:4008111111", dialled().getDataString());
		assertTrue(requests().stream().anyMatch(r -> r.contains("yuyin_search") && r.contains("searchtype=zhao_tongxunlusearch")));
	}

	@Test
	public void aLateReplyToACancelledSearchLeavesTheNextUtteranceAlone() throws Exception {
		open("张三", "13912345678");
		sayAfterCancellingASearch(tab, "医院", "顺丰快递");
		assertEquals("tel:4008111111", dialled().getDataString());
		assertFalse(lines(tab).contains(main.getString(R.string.STRING_TIPS_CHAT_NO_FIND)));
	}

	@Test
	public void twoMatchesOpenThePickDialog() throws Exception {
		open("张三", "13912345678", "张三丰", "13700001111");
		say(tab, "张三");
		AlertDialog pick = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(pick.isShowing());
		assertEquals(main.getString(R.string.STRING_TIPS_CHAT_SELECT_PHONE), Shadows.shadowOf(pick).getTitle().toString());
		assertEquals(2, pick.getListView().getAdapter().getCount());
		assertEquals(main.getString(R.string.STRING_TIPS_CHAT_CONFIRM_DUOREN), lastLine());
	}

	@Test
	public void silenceGivesTheNoSpeechPromptAndTheNewestLineStaysInView() throws Exception {
		open();
		for (int i = 0; i < 8; i++) {
			say(tab, "");
		}
		assertEquals(main.getString(R.string.STRING_TIPS_CHAT_NO_SPEAK), lastLine());
		android.widget.ListView list = tab.findViewById(android.R.id.list);
		assertTrue(list.getLastVisiblePosition() < list.getCount() - 1);
		assertEquals(0, list.getFirstVisiblePosition());
	}
}
