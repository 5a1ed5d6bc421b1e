package app.telrotor;

import static org.junit.Assert.*;

import android.app.Activity;
import android.app.AlertDialog;
import android.widget.TextView;

import com.bratelor.osapi.SystemInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class LocationTest extends AppTestBase {
	@Test
	public void theFindNumberScreenShowsTheAddressTheServerGivesForThePosition() throws Exception {
		setPosition(121.4870, 31.2330, true);
		startApp();
		tapTab(main, R.id.main_zhaopengyou_tab);
		waitFor(() -> "黄浦区".equals(SystemInfo.getConfigKeyInfo(main, "person_now_address")));
		assertTrue(requests().stream().anyMatch(r -> r.startsWith("/do_client_location_position.php") && r.contains("lon=121.487")));
		Activity find = openFromMore(R.id.app_more_dianhua_sousuo_layout);
		assertEquals("黄浦区", ((TextView) find.findViewById(R.id.textLocationTip)).getText().toString());
	}

	@Test
	public void withNoPositionAndGpsOffTheLocationButtonOffersTheSettings() throws Exception {
		setPosition(0, 0, false);
		startApp();
		Activity find = openFromMore(R.id.app_more_dianhua_sousuo_layout);
		find.findViewById(R.id.btnLocationChange).performClick();
		AlertDialog offer = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals(main.getString(R.string.STRING_TIPS_GPS_CONFIG), Shadows.shadowOf(offer).getTitle().toString());
		offer.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitFor(() -> Shadows.shadowOf(main).peekNextStartedActivity() != null);
		assertEquals(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS, Shadows.shadowOf(main).getNextStartedActivity().getAction());
	}
}
