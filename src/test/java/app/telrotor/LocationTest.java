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
	/** Starts the app at the position and waits for the county the server names for it. */
	void startAt(double lon, double lat, String county) throws Exception {
		setPosition(lon, lat, true);
		startApp();
		tapTab(main, R.id.main_zhaopengyou_tab);
		waitFor(() -> county.equals(SystemInfo.getConfigKeyInfo(main, "person_now_address")));
	}

	@Test
	public void theFindNumberScreenShowsTheAddressTheServerGivesForThePosition() throws Exception {
		startAt(121.4870, 31.2330, "黄浦区");
		assertTrue(requests().stream().anyMatch(r -> r.startsWith("/do_client_location_position.php") && r.contains("lon=121.487")));
		Activity find = openFromMore(R.id.app_more_dianhua_sousuo_layout);
		assertEquals("黄浦区", ((TextView) find.findViewById(R.id.textLocationTip)).getText().toString());
	}

	@Test
	public void aPositionInBeijingGetsACountyOfBeijing() throws Exception {
		startAt(116.3975, 39.9087, "东城区");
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
