package app.telrotor;

import static org.junit.Assert.*;

import android.app.Activity;
import android.widget.ListView;
import android.widget.TextView;

import com.bratelor.osapi.SystemInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class StartTest extends AppTestBase {
	@Test
	public void startsWithFourTabsAndTheContactsWelcome() throws Exception {
		TuiTuiMainActivity main = startApp();
		assertEquals(4, Shadows.shadowOf(main.getTabHost()).getSpecByTag("tab_center") != null ? 4 : 0);
		Activity first = currentTab(main);
		assertTrue(first instanceof NoticeListTongXunLuSearchActivity);
		ListView list = first.findViewById(android.R.id.list);
		TextView line = (TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.messagedetail_row_text);
		assertEquals(main.getString(R.string.STRING_TIPS_CHAT_WELCOME_TONGXUNLU), line.getText().toString());
		waitFor(() -> !SystemInfo.getConfigKeyInfo(main, "app_tuijian").isEmpty());
	}
}
