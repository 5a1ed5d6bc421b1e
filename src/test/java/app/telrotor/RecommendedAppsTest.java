package app.telrotor;

import static org.junit.Assert.*;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bratelor.osapi.SystemInfo;

import java.io.File;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RecommendedAppsTest extends AppTestBase {
	long requestsFor(String url) {
		return requests().stream().filter(r -> url.endsWith(r.substring(0, r.indexOf('?')))).count();
	}

	@Test
	public void theListShowsTheServersAppsLoadsTheirIconsAndOpensTheirPages() throws Exception {
		startApp();
		waitFor(() -> SystemInfo.getConfigKeyInfoInt(main, "app_is_tuijian") > 0);
		Activity apps = openFromMore(R.id.app_more_app_tuijian_layout);
		assertTrue(apps instanceof NoticeListAppTuiJianActivity);
		ListView list = apps.findViewById(android.R.id.list);
		assertEquals(2, list.getAdapter().getCount());
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("地图导航", ((TextView) row.findViewById(R.id.content_item_title)).getText().toString());
		TextView intro = row.findViewById(R.id.content_item_intro);
		assertEquals(View.VISIBLE, intro.getVisibility());
		assertEquals("出行路线一查就知道", intro.getText().toString());
		assertEquals("今明两天的天气", ((TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.content_item_intro)).getText().toString());

		String iconUrl = ((TribeInfoItemBean) list.getAdapter().getItem(0)).m_tribeinfo_tribe_icon;
		ImageView icon = row.findViewById(R.id.content_item_photo);
		waitFor(() -> icon.getDrawable() != null);
		assertEquals(1, requestsFor(iconUrl));

		// a new loader has no memory cache: the icon comes from the cache file, not the server
		AtomicReference<Drawable> again = new AtomicReference<Drawable>();
		new AsyncImageLoader().loadImageDrawable(iconUrl, true, (drawable, id, code) -> again.set(drawable));
		waitFor(() -> again.get() != null);
		assertEquals(1, requestsFor(iconUrl));

		// with saving off and no cache file, the icon is decoded from the download itself
		File cached = new File(TuiTuiMainActivity.m_userPreference.getCacheDataDir(), String.valueOf(iconUrl.hashCode()));
		assertTrue(cached.delete());
		AtomicReference<Drawable> unsaved = new AtomicReference<Drawable>();
		new AsyncImageLoader().loadImageDrawable(iconUrl, false, (drawable, id, code) -> unsaved.set(drawable));
		waitFor(() -> unsaved.get() != null);
		assertEquals(2, requestsFor(iconUrl));

		list.performItemClick(row, 0, 0);
		Intent open = Shadows.shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, open.getAction());
		assertEquals("http://apps.example/ditu", open.getDataString());
	}
}
