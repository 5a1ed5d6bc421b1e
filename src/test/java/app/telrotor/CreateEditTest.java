package app.telrotor;

import static org.junit.Assert.*;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import com.autonavi.mapapi.MapView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.ReplacementServer;

@RunWith(RobolectricTestRunner.class)
public class CreateEditTest extends AppTestBase {
	static void type(Activity screen, int id, String text) {
		((TextView) screen.findViewById(id)).setText(text);
	}

	static List<String> items(Spinner spinner) {
		SpinnerAdapter adapter = spinner.getAdapter();
		List<String> items = new ArrayList<String>();
		for (int i = 0; i < adapter.getCount(); i++) {
			items.add(String.valueOf(adapter.getItem(i)));
		}
		return items;
	}

	static void pick(Dialog dialog, int spinnerId, String item) throws Exception {
		Spinner spinner = dialog.findViewById(spinnerId);
		spinner.setSelection(items(spinner).indexOf(item));
		waitFor(() -> true);
	}

	/** The location picker the create screen opens. */
	ShadowActivity.IntentForResult m_pickerRequest;

	Activity openPicker(Activity create) {
		create.findViewById(R.id.btnSetLocation).performClick();
		m_pickerRequest = Shadows.shadowOf(create).getNextStartedActivityForResult();
		return Robolectric.buildActivity(MapItemizedOverlay.class, m_pickerRequest.intent).setup().get();
	}

	/** Find a number: the tag searched in the chosen county. */
	Activity searchIn(String county, String tag, int expected) throws Exception {
		if (main == null) {
			startApp();
		}
		Activity find = openFromMore(R.id.app_more_dianhua_sousuo_layout);
		// the region tab, or once it is chosen, its button
		android.widget.RadioButton regionTab = find.findViewById(R.id.rbSearchRight);
		(regionTab.isChecked() ? find.findViewById(R.id.btnLocationChange) : regionTab).performClick();
		waitFor(() -> true);
		Dialog region = ShadowDialog.getLatestDialog();
		pick(region, R.id.spin_sheng, "上海市");
		pick(region, R.id.spin_xian, county);
		region.findViewById(R.id.OkDialog).performClick();
		type(find, R.id.AutoCompleteTextView01, tag);
		find.findViewById(R.id.btSearch).performClick();
		return results(find, expected);
	}

	@Test
	public void anEmptyFormGetsOneMessageNamingEveryMissingField() throws Exception {
		startApp();
		Activity create = openFromMore(R.id.app_more_dianhua_new_layout);
		assertTrue(create instanceof DianHuaCreateActivity);
		create.findViewById(R.id.bt_group_right).performClick();
		String expected = "";
		for (int id : new int[] { R.string.STRING_DIANHUA_ERROR_NO_TITLE, R.string.STRING_DIANHUA_ERROR_NO_LEIBIE,
				R.string.STRING_DIANHUA_ERROR_NO_ADDRESS, R.string.STRING_DIANHUA_ERROR_NO_LOCATION, R.string.STRING_DIANHUA_ERROR_NO_TEL }) {
			expected += main.getString(id);
		}
		assertEquals(expected, ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aCompleteFormIsStoredByTheServerAndTheScreenCloses() throws Exception {
		setPosition(121.4380, 31.1890, true);
		startApp();
		tapTab(main, R.id.main_zhaopengyou_tab);
		waitFor(() -> !TuiTuiMainActivity.m_userPreference.m_cur_longitude.isEmpty());
		Activity create = openFromMore(R.id.app_more_dianhua_new_layout);
		type(create, R.id.titleContent, "街角咖啡");
		type(create, R.id.addressContent, "上海市徐汇区漕溪北路1号");
		type(create, R.id.phoneContent, "02188886666");
		type(create, R.id.introContent, "手冲咖啡");

		create.findViewById(R.id.btnSetCate).performClick();
		Dialog categories = ShadowDialog.getLatestDialog();
		pick(categories, R.id.spin_sheng, "餐饮美食");
		pick(categories, R.id.spin_di, "西餐");
		categories.findViewById(R.id.OkDialog).performClick();
		assertEquals("餐饮美食-西餐", ((TextView) create.findViewById(R.id.cateContent)).getText().toString());

		Activity picker = openPicker(create);
		Dialog region = ShadowDialog.getLatestDialog();
		pick(region, R.id.spin_sheng, "上海市");
		pick(region, R.id.spin_xian, "徐汇区");
		region.findViewById(R.id.btnCurrentLocation).performClick();
		picker.findViewById(R.id.bt_group_right).performClick();
		assertTrue(picker.isFinishing());
		Shadows.shadowOf(create).receiveResult(m_pickerRequest.intent, Shadows.shadowOf(picker).getResultCode(), Shadows.shadowOf(picker).getResultIntent());
		assertEquals("121.438,31.189", ((TextView) create.findViewById(R.id.locationContent)).getText().toString());

		create.findViewById(R.id.bt_group_right).performClick();
		waitFor(() -> create.isFinishing());
		ReplacementServer.Entry stored = SERVER.entries.values().stream().filter(e -> e.name.equals("街角咖啡")).findFirst().get();
		assertEquals(1416, stored.cate);
		assertEquals("02188886666", stored.tel);
		assertEquals(List.of("街角咖啡"), names(searchIn("徐汇区", "咖啡", 1)));
	}

	@Test
	public void editingFromAListRowChangesTheEntryOnTheServer() throws Exception {
		Activity list = searchIn("普陀区", "联华", 1);
		rowMenu(list, 0, 3);
		Shadows.shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(4);
		Activity edit = next(list);
		assertTrue(edit instanceof DianHuaUpdateActivity);
		assertEquals("购物消费-超市", ((TextView) edit.findViewById(R.id.cateContent)).getText().toString());
		type(edit, R.id.phoneContent, "02162223334");
		edit.findViewById(R.id.bt_group_right).performClick();
		int id = rows(list).get(0).m_tribeinfo_tribe_id;
		waitFor(() -> SERVER.entries.get(id).tel.equals("02162223334"));
		assertEquals("联华超市", SERVER.entries.get(id).name);
		// the edit picked no place: the entry stays in its county
		assertEquals(List.of("联华超市"), names(searchIn("普陀区", "联华", 1)));
	}

	@Test
	public void theRegionDialogListsTheCountiesOfACityAndCentresTheMapThere() throws Exception {
		startApp();
		Activity picker = openPicker(openFromMore(R.id.app_more_dianhua_new_layout));
		Dialog region = ShadowDialog.getLatestDialog();
		pick(region, R.id.spin_sheng, "浙江省");
		pick(region, R.id.spin_di, "杭州市");
		List<String> counties = items(region.findViewById(R.id.spin_xian));
		assertEquals("上城区", counties.get(0));
		assertTrue(counties.contains("西湖区"));
		pick(region, R.id.spin_xian, "西湖区");
		region.findViewById(R.id.OkDialog).performClick();
		assertEquals("浙江省-西湖区", ((TextView) picker.findViewById(R.id.titleText)).getText().toString());
		MapView map = picker.findViewById(R.id.itemizedoverlayview);
		assertEquals(30261338, map.getMapCenter().getLatitudeE6());
		assertEquals(120123119, map.getMapCenter().getLongitudeE6());
	}
}
