package app.telrotor;

import static org.junit.Assert.*;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import com.bratelor.osapi.SystemInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MoreTabTest extends AppTestBase {
	/** Touches a settings row and picks a choice of its list dialog. */
	static void choose(Activity more, int rowId, int choice) {
		touch(more.findViewById(rowId));
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		Shadows.shadowOf(dialog).clickOnItem(choice);
	}

	@Test
	public void numberConfirmationOnMakesASingleServiceResultOpenThePickDialog() throws Exception {
		TuiTuiMainActivity main = startApp();
		Activity more = tapTab(main, R.id.main_kongjian_tab);
		TextView shown = more.findViewById(R.id.app_more_haoma_queren_content);
		assertEquals(main.getString(R.string.STRING_TIPS_CHAT_HAOMAQUEREN_GUAN), shown.getText().toString());
		choose(more, R.id.app_more_haoma_queren_layout, 0);
		assertEquals(1, SystemInfo.getConfigKeyInfoInt(main, "haoma_queren"));
		assertEquals(main.getString(R.string.STRING_TIPS_CHAT_HAOMAQUEREN_KAI), shown.getText().toString());

		Activity service = tapTab(main, R.id.main_zhaopengyou_tab);
		say(service, "顺丰快递");
		waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing()
				&& ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().getAdapter().getCount() == 1);
		assertNull(Shadows.shadowOf(main).getNextStartedActivity());
	}

	@Test
	public void leftHandChoiceShowsTheLeftKeypad() throws Exception {
		TuiTuiMainActivity main = startApp();
		Activity more = tapTab(main, R.id.main_kongjian_tab);
		choose(more, R.id.app_more_bohao_hand_layout, 1);
		assertEquals(main.getString(R.string.STRING_TIPS_CHAT_BOHAOHAND_LEFT),
				((TextView) more.findViewById(R.id.app_more_bohao_hand_content)).getText().toString());
		Activity pad = tapTab(main, R.id.main_weiyou_tab);
		assertEquals(View.VISIBLE, pad.findViewById(R.id.layout_dialpad_left).getVisibility());
		assertEquals(View.GONE, pad.findViewById(R.id.layout_dialpad_right).getVisibility());
	}

	@Test
	public void recommendedAppsRowShowsOnceTheVersionReplyListedApps() throws Exception {
		TuiTuiMainActivity main = startApp();
		waitFor(() -> SystemInfo.getConfigKeyInfoInt(main, "app_is_tuijian") > 0);
		assertEquals(View.VISIBLE, tapTab(main, R.id.main_kongjian_tab).findViewById(R.id.app_more_app_tuijian_layout).getVisibility());
	}
}
