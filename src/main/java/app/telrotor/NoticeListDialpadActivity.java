/*
 * Shows a paged list of TribeInfoItemBean search results from a server, with a loading header row
 * and a first/prev/next page bar as the footer row. onCreate reads the search parameters from the
 * intent, builds the list and calls OnClickShowTuiyouNearby, which wraps m_poiSearch in a
 * PageDaoPoiNearby and shows its first page. If that page is empty, or the static
 * m_nAutoGetContentType lacks the CONTENT_TYPE_TUIYOU_NEARBY bit, GetUserNearbyFromServer queues a
 * GET job. responseReceived then parses the reply into m_poiSearch and posts message 4115 to
 * m_myHandler, which hides the progress bar, records success and shows a toast. Tapping a row
 * opens a menu to dial, view a map, share by SMS, report an error or save the item; a broadcast
 * receiver redraws the current page on update.
 */
package app.telrotor;

import android.app.AlertDialog;
import android.app.ListActivity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import app.telrotor.dao.PageDaoPoiNearby;

import com.bratelor.common.CommonFunc;
import com.bratelor.common.ConstantDef;
import com.bratelor.common.URLEncoder;
import com.bratelor.network.HttpConnector;
import com.bratelor.network.HttpRequest;
import com.bratelor.network.RequestJob;
import com.bratelor.network.RequestManager;
import com.bratelor.network.ResponseProcessor;
import com.bratelor.osapi.SystemInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Implementing ResponseProcessor lets the activity pass itself as the processor of the RequestJob
 * built in GetUserNearbyFromServer; responseReceived then handles the reply.
 */
public class NoticeListDialpadActivity extends ListActivity implements
		ResponseProcessor {
	public static final int ITEM_ID_RELAY = 301;
	public static final int ITEM_ID_REPLY = 302;
	public static final int ITEM_ID_DELETE = 303;
	/**
	 * Stored in m_menuType whenever the item menu is built.
	 */
	public static final int MENU_TYPE_NEARBY_TUIYOU = 3;
	/**
	 * Used as a bit flag against m_nAutoGetContentType, so several content types could share one
	 * int.
	 */
	public static final int CONTENT_TYPE_TUIYOU_NEARBY = 4;

	/**
	 * Set in onCreate and cleared in onDestroy, so it is non-null only while an instance is alive.
	 */
	public static NoticeListDialpadActivity m_pThis = null;
	public static int m_nShowContentType = CONTENT_TYPE_TUIYOU_NEARBY;
	/**
	 * Static, so the success bit survives across instances in the same process. Example: starting
	 * at 0, 0 & 4 = 0 differs from 4 and a fetch is made; after a successful reply 4 & 4 = 4 and a
	 * non-empty first page no longer triggers a fetch.
	 */
	public static int m_nAutoGetContentType = 0;
	private ListView m_listView = null;
	private NoticeListDialpadAdapter m_listPoiNearbyAdapter = null;
	private List<TribeInfoItemBean> m_pushPoiNearbyList = null;
	PageDaoPoiNearby m_dataSourcePoiNearby = null;
	/**
	 * Index into m_pushPoiNearbyList of the tapped row; -1 means the header row was tapped.
	 */
	private int m_curPosition = -1;
	private ProgressDialog m_proDialog = null;
	/**
	 * Set when the SMS share or error report dialog opens; the next Back key-up only clears it
	 * instead of closing the activity.
	 */
	public boolean m_isPopup = false;
	/**
	 * Set by MakeCall; the next Back key-up or left button press clears it and calls
	 * uploadDataInfoToServer.
	 */
	public boolean m_isMakeCall = false;

	private Button m_btnLeft = null;
	private Button m_btnRight = null;
	private TextView m_textTitle = null;
	/**
	 * Non-null while the item menu is showing; OpenPopupMenuTuiyouNearby uses this as an
	 * open/close toggle.
	 */
	AlertDialog m_popMenu = null;
	int m_menuType = 0;
	/**
	 * Item that the menu actions act on; cleared at the start of each menu request.
	 */
	TribeInfoItemBean m_currentItem = null;
	TextView m_headerTextView = null;
	ProgressBar m_headerProgressView = null;
	LinearLayout m_footerViewPageBar = null;
	Button m_btnPageFirst = null;
	Button m_btnPagePrev = null;
	Button m_btnPageNext = null;
	/**
	 * These four values come from the intent extras and are sent as query parameters in
	 * GetUserNearbyFromServer.
	 */
	String m_strFrom = "";
	String m_strTitle = "";
	String m_strSearchTag = "";
	int m_centertype = 0;
	/**
	 * Collects every parsed result; it is handed to the page data source through initList in
	 * OnClickShowTuiyouNearby.
	 */
	ArrayList<TribeInfoItemBean> m_poiSearch = new ArrayList<TribeInfoItemBean>();

	View.OnClickListener m_btnLeftClick = new View.OnClickListener() {
		public void onClick(View v) {
			try {
				// Unlike the Back key path in onKeyUp, the upload here is followed by finish(), so
				// the activity closes in both cases.
				if (m_isMakeCall == true) {
					m_isMakeCall = false;
					TuiTuiMainActivity.getInstance().uploadDataInfoToServer();
				}
				finish();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	View.OnClickListener m_btnRightClick = new View.OnClickListener() {
		public void onClick(View v) {

		}
	};

	/**
	 * Handler() binds to the Looper of the thread that builds the activity, so handleMessage runs
	 * there and can touch views while responseReceived only posts to it.
	 */
	public Handler m_myHandler = new Handler() {
		public void handleMessage(Message msg) {
			try {
				switch (msg.what) {
				// Matches the msg.what that responseReceived sets after a search reply.
				case 4115: {
					if (m_headerProgressView != null) {
						m_headerProgressView.setVisibility(View.INVISIBLE);
					}
					// arg1 carries the statuscode parsed from the reply, or 0 when there was no
					// body or the JSON failed to parse.
					if (msg.arg1 == ConstantDef.SERVERCODE_ALL_OK) {
						// Recording success here stops OnClickTuiyouNearbyPageFirst from
						// refetching when it already has items.
						m_nAutoGetContentType |= CONTENT_TYPE_TUIYOU_NEARBY;
						// Success with no collected results gets a "no people" toast instead of
						// silence.
						if ((m_poiSearch != null) && (m_poiSearch.size() > 0)) {
							;
						} else {
							DisplayToast(R.string.STRING_USER_SEARCH_NO_PEOPLE);
						}
					} else {
						DisplayToast(R.string.STRING_USER_GET_CONTENT_FAIL);
					}
				}
					break;
				default:
					break;
				}
				super.handleMessage(msg);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	private BroadcastReceiver m_boradcastReceiver = new BroadcastReceiver() {
		public void onReceive(Context context, Intent intent) {
			try {
				String action = intent.getAction();
				// Update broadcasts redraw the current page; only update_type 2 first calls
				// updateNotify on the data source.
				if ("app.telrotor.update_listview".equals(action)) {
					int push_msg_id = intent.getIntExtra(
							"pushmsgid", -1);
					int update_type = intent.getIntExtra(
							"update_type", -1);
					if (update_type == 2) {
						if (m_dataSourcePoiNearby != null) {
							m_dataSourcePoiNearby.updateNotify();
						}
					}
					// Runs for any update_type, reading the current page again without moving to
					// another page.
					OnClickTuiyouNearbyPageRefresh();
				} else if ("app.telrotor.phone_statechange"
						.equals(action)) {
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	/**
	 * The three footer buttons only forward to the matching page methods, which redraw the list
	 * and page bar.
	 */
	private View.OnClickListener m_clickPageFirstListener = new View.OnClickListener() {
		public void onClick(View view) {
			NoticeListDialpadActivity.this.OnClickTuiyouNearbyPageFirst();
		}
	};

	private View.OnClickListener m_clickPagePrevListener = new View.OnClickListener() {
		public void onClick(View view) {
			NoticeListDialpadActivity.this.OnClickTuiyouNearbyPagePrev();
		}
	};

	private View.OnClickListener m_clickPageNextListener = new View.OnClickListener() {
		public void onClick(View view) {
			NoticeListDialpadActivity.this.OnClickTuiyouNearbyPageNext();
		}
	};

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		android.view.WindowManager m_windowManager = getWindowManager();
		android.view.Display m_display = m_windowManager.getDefaultDisplay();
		// Screen size is stored in static ConstantDef fields that other code reads.
		ConstantDef.SCREENWIDTH = m_display.getWidth();
		ConstantDef.SCREENHEIGHT = m_display.getHeight();
		// Screens shorter than SCREENHEIGHT_LDPI also drop the status bar to gain room.
		if (ConstantDef.SCREENHEIGHT < ConstantDef.SCREENHEIGHT_LDPI) {
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
		setContentView(R.layout.notice_dialpad_listview);
		m_pThis = this;
		m_isPopup = false;
		m_isMakeCall = false;
		// The receiver is unregistered in freeResource, called from onDestroy.
		RegistBroadcastListener();

		// If the intent has no extras, getExtras returns null and the exception is caught, leaving
		// the fields at "" and 0.
		try {
			Bundle m_preBundle = getIntent().getExtras();
			m_strFrom = m_preBundle.getString("from");
			m_strTitle = m_preBundle.getString("title");
			m_strSearchTag = m_preBundle.getString("searchtag");
			m_centertype = m_preBundle.getInt("centertype");
			m_nShowContentType = CONTENT_TYPE_TUIYOU_NEARBY;
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		m_btnLeft = (Button) findViewById(R.id.bt_group_left);
		m_btnLeft.setOnClickListener(m_btnLeftClick);
		m_btnRight = (Button) findViewById(R.id.bt_group_right);
		m_btnRight.setOnClickListener(m_btnRightClick);
		// The right button has an empty listener and stays disabled.
		m_btnRight.setEnabled(false);
		m_textTitle = (TextView) findViewById(R.id.titleText);
		m_textTitle.setText(m_strTitle);

		m_listView = (ListView) findViewById(android.R.id.list);
		LayoutInflater inflater = getLayoutInflater();
		// The header row holds the page title and progress bar; it takes list position 0, so item
		// positions are off by one.
		LinearLayout headerView = (LinearLayout) inflater.inflate(
				R.layout.listview_header_loading_info, null);
		m_listView.addHeaderView(headerView);
		m_headerTextView = (TextView) headerView
				.findViewById(R.id.headerTextView);
		m_headerProgressView = (ProgressBar) headerView
				.findViewById(R.id.headerProgressView);
		// ShowTuiyouNearbyPageInfo hides this footer when there is only one page.
		m_footerViewPageBar = (LinearLayout) inflater.inflate(
				R.layout.listview_footer_page_bar, null);
		m_btnPageFirst = (Button) m_footerViewPageBar
				.findViewById(R.id.page_firstBtn);
		m_btnPagePrev = (Button) m_footerViewPageBar
				.findViewById(R.id.page_prevBtn);
		m_btnPageNext = (Button) m_footerViewPageBar
				.findViewById(R.id.page_nextBtn);

		m_btnPageFirst.setOnClickListener(m_clickPageFirstListener);
		m_btnPagePrev.setOnClickListener(m_clickPagePrevListener);
		m_btnPageNext.setOnClickListener(m_clickPageNextListener);
		// Header and footer are added before OnClickShowTuiyouNearby sets the adapter; older
		// Android versions require that order for addHeaderView and addFooterView.
		m_listView.addFooterView(m_footerViewPageBar);
		// Needs the list, header and footer views set above, since it redraws them and may start a
		// fetch.
		OnClickShowTuiyouNearby();
		m_listView
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					public void onItemClick(AdapterView<?> parent,
							View view, int position,
							long id) {
						// the list has a header row, so item indexes are shifted by one
						NoticeListDialpadActivity.this.m_curPosition = (position - 1);
						// Example: tapping the first item gives position 1 and index 0; tapping
						// the header gives -1, which the menu method rejects.
						NoticeListDialpadActivity.this
								.OpenPopupMenuTuiyouNearby();
					}
				});
	}

	protected void onDestroy() {
		// The static reference is cleared before resources are freed.
		super.onDestroy();
		m_pThis = null;
		freeResource();
	}

	public void freeResource() {
		// Unregistering has its own try so a failure there still lets the adapter and menu cleanup
		// run.
		try {
			unregisterReceiver(m_boradcastReceiver);
		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			if (m_listPoiNearbyAdapter != null) {
				m_listPoiNearbyAdapter.clear();
			}

			if (m_dataSourcePoiNearby != null) {
				m_dataSourcePoiNearby = null;
			}
			if (m_popMenu != null) {
				m_popMenu.dismiss();
				m_popMenu = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean bResult = false;

		// Back is consumed on key down so onKeyUp alone decides what Back does.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return true;
		}

		bResult = super.onKeyDown(keyCode, event);

		return bResult;
	}

	public boolean onKeyUp(int keyCode, KeyEvent event) {
		boolean bResult = false;

		if (keyCode == KeyEvent.KEYCODE_BACK) {
			bResult = true;
			// Example: after an SMS share m_isPopup is true, so the first Back only clears it and
			// the second Back closes the activity.
			if (m_isPopup == true) {
				m_isPopup = false;
			} else if (m_isMakeCall == true) {
				m_isMakeCall = false;
				TuiTuiMainActivity.getInstance().uploadDataInfoToServer();
			} else {
				finish();
				bResult = false;
			}

			return bResult;
		}

		bResult = super.onKeyUp(keyCode, event);

		return bResult;
	}

	public void BindTuiyouNearbyAdapter() {
		// Starts with an empty list; the page methods later load rows through initList on this
		// adapter.
		m_pushPoiNearbyList = new ArrayList();
		m_listPoiNearbyAdapter = new NoticeListDialpadAdapter(this,
				m_pushPoiNearbyList);
		setListAdapter(m_listPoiNearbyAdapter);
	}

	public void OnClickShowTuiyouNearby() {
		// The data source is created once per instance; later calls only rebind the adapter and
		// reload the first page.
		if (m_dataSourcePoiNearby == null) {
			m_dataSourcePoiNearby = new PageDaoPoiNearby(30);
			m_dataSourcePoiNearby.initList(m_poiSearch);
		}
		BindTuiyouNearbyAdapter();
		OnClickTuiyouNearbyPageFirst();
	}

	public void DisplayToast(String text) {
		Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
	}

	public void DisplayToast(int resid) {
		Toast.makeText(this, resid, Toast.LENGTH_SHORT).show();
	}

	public boolean parserTribeNearby_json(JSONObject jsonObject) {
		boolean bResult = false;

		try {

			// A null object returns false before anything is added to m_poiSearch.
			if (jsonObject == null) {
				return bResult;
			}

			JSONArray itemList = CommonFunc.getNodeJSonArray(jsonObject,
					"tribe_list");

			if (itemList != null) {
				for (int i = 0; i < itemList.length(); i++) {
					JSONObject strTempObj = (JSONObject) itemList.get(i);
					TribeInfoItemBean onerow = CommonFunc
							.parserTribeInfo_json(strTempObj);
					// Entries that fail to parse or have an id of 0 or less are skipped; the rest
					// are appended, and the list is not cleared here.
					if ((onerow != null) && (onerow.m_tribeinfo_tribe_id > 0)) {
						m_poiSearch.add(onerow);
					}
				}
			}

			// Checks the whole list, so earlier results also count even when this reply added
			// none.
			if (m_poiSearch.size() > 0) {
				TuiTuiMainActivity.getInstance().sendcastForMsgUpdate(0, 2);
			}

			// True even when "tribe_list" is missing; false only on an exception, and items added
			// before it stay in the list.
			bResult = true;
		} catch (Exception ex) {
			bResult = false;
		}

		return bResult;
	}

	public boolean responseReceived(HttpConnector conn,
			Object obj) {

		boolean bResult = false;

		// A null connection or job returns false; every other path returns true, even when parsing
		// fails.
		if (conn == null) {
			return bResult;
		}
		RequestJob job = null;

		try {
			job = conn.getCurrentJob();
			if (job == null) {
				return bResult;
			}

			// Type 4 and the tag "GETUSERNEARBY" are the values GetUserNearbyFromServer gives its
			// job, so other replies are ignored.
			if (job.type == 4) {
				String strPoiNearby = (String) obj;
				if (strPoiNearby != null) {
					String strMsg = getResources().getString(
							R.string.STRING_USER_GET_CONTENT_FAIL);
					// Stays 0 when the body is empty or the JSON fails to parse, and is posted as
					// is.
					int nRetCode = 0;

					if (strPoiNearby
							.compareTo("GETUSERNEARBY") == 0)

					{
						strMsg = getResources().getString(
								R.string.STRING_USER_GET_CONTENT_FAIL);
						try {
							if ((conn.getResponseData() != null)
									&& (conn.getResponseData().length > 0)) {
								// new String(byte[]) decodes with the platform default charset.
								String paramJsonTrace = new String(
										conn.getResponseData());

								String json = paramJsonTrace;
								JSONTokener jsonTokener = new JSONTokener(json);
								JSONObject jsonObject = new JSONObject(
										jsonTokener);

								String tmpstatuscode = jsonObject
										.getString("statuscode");
								nRetCode = CommonFunc
										.getIntValue(tmpstatuscode);

								if (nRetCode == ConstantDef.SERVERCODE_ALL_OK) {
									// Results are only parsed when statuscode equals
									// SERVERCODE_ALL_OK; the code is posted either way.
									parserTribeNearby_json(jsonObject);
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						}

						// View work is left to m_myHandler; this method only posts the outcome.
						if (m_myHandler != null) {
							Message msg = new Message();
							msg.what = 4115;
							msg.obj = strMsg;
							msg.arg1 = nRetCode;
							m_myHandler.sendMessage(msg);
						}
					}
				}
			}
		} catch (Exception e) {
		}
		bResult = true;

		return bResult;
	}

	public void RegistBroadcastListener() {
		IntentFilter localIntentFilter = new IntentFilter();

		localIntentFilter.addAction("app.telrotor.update_listview");
		localIntentFilter.addAction("app.telrotor.phone_statechange");
		// Registered in onCreate and removed in freeResource.
		registerReceiver(m_boradcastReceiver, localIntentFilter);
	}

	/*
	 * 点拨周边弹出菜单
	 */
	private void OpenPopupMenuTuiyouNearby() {
		String strTitle = "";
		TribeInfoItemBean tempItem = null;

		// Cleared first so a rejected tap leaves no stale item for the menu actions.
		m_currentItem = tempItem;
		// Tapping while the menu is open only closes it; the next tap opens a new one.
		if (m_popMenu != null) {
			m_popMenu.dismiss();
			m_popMenu = null;
		} else {
			// Rejects the header row, whose index is -1 after the shift in onItemClick.
			if (m_curPosition < 0) {
				return;
			}

			if (m_pushPoiNearbyList == null) {
				return;
			}

			// the footer page bar row gives a position past the last item
			if (m_curPosition >= m_pushPoiNearbyList.size()) {
				return;
			}

			tempItem = m_pushPoiNearbyList.get(m_curPosition);
			if (tempItem == null) {
				return;
			}

			m_currentItem = tempItem;

			// The dialog title shows the item's phone number.
			strTitle = tempItem.m_tribeinfo_tel;

			m_menuType = MENU_TYPE_NEARBY_TUIYOU;
			AlertDialog.Builder dialog = new AlertDialog.Builder(this);
			dialog.setTitle(strTitle);

			float lonPos = CommonFunc.getFloatValue(tempItem.m_tribeinfo_lon);
			// A longitude that parses to 0 picks the four-item menu without "view map", so the
			// indices of the later items shift by one (SMS is 1 here but 2 in the GPS menu).
			if (lonPos == 0) {
				dialog.setItems(R.array.dianhua_popup_menu_search_nogps_option,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int item) {
								switch (item) {
								case 0: // dial
									OnClickMakeCall();
									break;
								case 1: // send sms
									OnClickSmsShare();
									break;
								case 2: // report error
									OnClickReportError();
									break;
								case 3: // save
									OnClickSave();
									break;
								}

								// Each choice clears m_popMenu so the toggle check above opens a
								// fresh menu next time.
								m_popMenu.dismiss();
								m_popMenu = null;
							}
						});
			} else {
				dialog.setItems(R.array.dianhua_popup_menu_search_gps_option,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int item) {
								switch (item) {
								case 0: // dial
									OnClickMakeCall();
									break;
								case 1: // view map
									OnClickViewMap();
									break;
								case 2: // send sms
									OnClickSmsShare();
									break;
								case 3: // report error
									OnClickReportError();
									break;
								case 4: // save
									OnClickSave();
									break;
								}
								m_popMenu.dismiss();
								m_popMenu = null;
							}
						});
			}

			m_popMenu = dialog.create();
			// Cancelling with Back or an outside tap also clears m_popMenu, keeping the toggle in
			// step.
			m_popMenu.setOnCancelListener(new DialogInterface.OnCancelListener() {

				public void onCancel(DialogInterface dialogInterface) {
					m_popMenu.dismiss();
					m_popMenu = null;
				}
			});
			m_popMenu.show();
		}
	}

	/*
	 * 点拨周边上下文菜单点击拨打电话
	 */
	private void OnClickMakeCall() {
		// Acts on m_currentItem, which the menu set before showing.
		TribeInfoItemBean tempItem = m_currentItem;
		if (tempItem != null) {
			MakeCall(tempItem);
		}
	}

	public void MakeCall(TribeInfoItemBean tempItem) {
		if (tempItem != null) {
			// The flag is set before dialling so that returning and pressing Back or the left
			// button triggers uploadDataInfoToServer.
			m_isMakeCall = true;
			TuiTuiMainActivity.getInstance().makeCall(tempItem);
		}
	}

	/*
	 * 点拨周边上下文菜单点击查看地图
	 */
	private void OnClickViewMap() {
		// Needs a non-empty longitude; the latitude is passed without checks.
		try {
			TribeInfoItemBean tempItem = m_currentItem;
			if (tempItem != null) {
				if ((tempItem.m_tribeinfo_lon == null)
						|| (tempItem.m_tribeinfo_lon.equals(""))) {
					DisplayToast(R.string.STRING_VIEW_MAP_NO_LOCATION);
					return;
				}

				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				bundle.putString("lon", tempItem.m_tribeinfo_lon);
				bundle.putString("lat", tempItem.m_tribeinfo_lat);
				bundle.putString("displayname", tempItem.m_tribeinfo_tribe_name);
				bundle.putString("displayintro", tempItem.m_tribeinfo_tel);
				intent.putExtras(bundle);
				intent.setClass(this, MapItemView.class);
				startActivity(intent);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/*
	 * 点拨周边上下文菜单点击分享到短信
	 */
	private void OnClickSmsShare() {
		TribeInfoItemBean tempItem = m_currentItem;
		if (tempItem != null) {
			// The next Back key-up only clears this flag instead of closing the activity.
			m_isPopup = true;
			String strSend = "";
			// The address variant fills three format arguments (name, phone, address); without an
			// address the shorter format takes two.
			if ((tempItem.m_tribeinfo_address == null)
					|| (tempItem.m_tribeinfo_address.equals(""))) {
				String strTemp = getResources().getString(
						R.string.STRING_SMS_CONTENT_SHARE);
				strSend = String.format(strTemp,
						tempItem.m_tribeinfo_tribe_name,
						tempItem.m_tribeinfo_tel);
			} else {
				String strTemp = getResources().getString(
						R.string.STRING_SMS_CONTENT_SHARE_ADDRESS);
				strSend = String.format(strTemp,
						tempItem.m_tribeinfo_tribe_name,
						tempItem.m_tribeinfo_tel,
						tempItem.m_tribeinfo_address);
			}
			// The recipient is left empty.
			TuiTuiMainActivity.getInstance().makeSendSms("", strSend);
		}
	}

	/*
	 * 点拨周边上下文菜单点击收藏
	 */
	private void OnClickSave() {
		// Logs a type 2 entry with the user's current position, then stores the item with type 2
		// and the same timestamp, updating an existing row with that id or creating a new one.
		TribeInfoItemBean tempItem = m_currentItem;
		if (tempItem != null) {
			long dateNow = CommonFunc.getDateTimeNow();
			if (TuiTuiMainActivity.m_userPreference != null) {
				TuiTuiMainActivity.m_userPreference.addPhoneLogItem(
						2,
						tempItem.m_tribeinfo_tribe_id, dateNow,
						TuiTuiMainActivity.m_userPreference.m_cur_longitude,
						TuiTuiMainActivity.m_userPreference.m_cur_latitude);
			}

			TribeInfoItemBean temOldItem = TuiTuiMainActivity
					.getDatabaseInstance().tribeinfo_getByTribeinfoID(
							tempItem.m_tribeinfo_tribe_id);
			if (temOldItem != null) {
				tempItem.m_update = dateNow;
				tempItem.m_tribeinfo_type = 2;
				TuiTuiMainActivity.getDatabaseInstance()
						.tribeinfo_update(tempItem.m_tribeinfo_tribe_id,
								tempItem);
			} else {
				tempItem.m_update = dateNow;
				tempItem.m_tribeinfo_type = 2;
				TuiTuiMainActivity.getDatabaseInstance().tribeinfo_create(
						tempItem);
			}
			DisplayToast(R.string.STRING_TIPS_FAVORITE_OK);
		}
	}

	/*
	 * 点拨周边上下文菜单点击报错
	 */
	private void OnClickReportError() {
		try {
			TribeInfoItemBean tempItem = m_currentItem;
			if (tempItem != null) {
				// The next Back key-up only clears this flag instead of closing the activity.
				m_isPopup = true;

				AlertDialog dialog = new AlertDialog.Builder(this)
						.setTitle(R.string.STRING_TIPS_REPORT_ERROR)
						.setItems(R.array.dianhua_popup_menu_report_option,
								new DialogInterface.OnClickListener() {
									public void onClick(
											DialogInterface dialog, int item) {
										try {
											int updateType = 0;
											// Items 0 to 3 map to report codes 3 to 6, e.g. item 2
											// sends 5; item 4 opens DianHuaUpdateActivity with the
											// item's fields and sends no report, since updateType
											// stays 0.
											switch (item) {
											case 0: // 已拨通错误
												updateType = 3;
												break;
											case 1: // 电话错误
												updateType = 4;
												break;
											case 2: // 电话不完整
												updateType = 5;
												break;
											case 3: // 电话包含多个
												updateType = 6;
												break;
											case 4: // 修改
												Intent intent = new Intent();
												Bundle bundle = new Bundle();
												bundle.putInt(
														"tribeid",
														m_currentItem.m_tribeinfo_tribe_id);
												bundle.putString(
														"lon",
														m_currentItem.m_tribeinfo_lon);
												bundle.putString(
														"lat",
														m_currentItem.m_tribeinfo_lat);

												bundle.putInt(
														"bclass",
														m_currentItem.m_tribeinfo_bclass);
												bundle.putInt(
														"sclass",
														m_currentItem.m_tribeinfo_sclass);
												bundle.putString(
														"tribename",
														m_currentItem.m_tribeinfo_tribe_name);
												bundle.putString(
														"tribeintro",
														m_currentItem.m_tribeinfo_tribe_intro);
												bundle.putString(
														"tribetel",
														m_currentItem.m_tribeinfo_tel);
												bundle.putString(
														"tribeaddress",
														m_currentItem.m_tribeinfo_address);

												intent.putExtras(bundle);
												intent.setClass(
														NoticeListDialpadActivity.this,
														DianHuaUpdateActivity.class);
												startActivity(intent);
												break;
											}
											// Only a report code above 0 is sent to the server and
											// confirmed by a toast.
											if (updateType > 0) {
												TuiTuiMainActivity
														.getInstance()
														.reportErrorToServer(
																m_currentItem.m_tribeinfo_tribe_id,
																updateType, "");
												DisplayToast(R.string.STRING_TIPS_REPORT_OK);
											}
										} catch (Exception ex) {
											ex.printStackTrace();
										}
									}
								}).create();
				dialog.show();
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	private void OnClickTuiyouNearbyPageFirst() {
		// Moves to the first page and loads it into the adapter, scrolling to the top.
		m_dataSourcePoiNearby.headPage();
		m_pushPoiNearbyList = (List<TribeInfoItemBean>) m_dataSourcePoiNearby.getCurrentList();
		m_listPoiNearbyAdapter.initList(m_pushPoiNearbyList);
		m_listPoiNearbyAdapter.notifyDataSetChanged();
		m_listView.setSelection(0);

		// Fetches when the first page is empty, or when the success bit for the shown content type
		// is not yet set in m_nAutoGetContentType.
		if (m_pushPoiNearbyList.size() <= 0) {
			GetUserNearbyFromServer();
		} else {
			int type = m_nAutoGetContentType & m_nShowContentType;
			if (type != m_nShowContentType) {
				GetUserNearbyFromServer();
			}
		}
		// The header and page bar are redrawn even while a fetch is still pending.
		ShowTuiyouNearbyPageInfo();
	}

	private void OnClickTuiyouNearbyPageNext() {
		// The page only changes when a next page exists; the header and page bar are redrawn
		// either way.
		if (m_dataSourcePoiNearby.hasNextPage()) {
			m_dataSourcePoiNearby.nextPage();
			m_pushPoiNearbyList = (List<TribeInfoItemBean>) m_dataSourcePoiNearby.getCurrentList();
			m_listPoiNearbyAdapter.initList(m_pushPoiNearbyList);
			m_listPoiNearbyAdapter.notifyDataSetChanged();
			m_listView.setSelection(0);
		}
		ShowTuiyouNearbyPageInfo();
	}

	private void OnClickTuiyouNearbyPagePrev() {
		// The page only changes when a previous page exists; the header and page bar are redrawn
		// either way.
		if (m_dataSourcePoiNearby.hasPrevPage()) {
			m_dataSourcePoiNearby.prevPage();
			m_pushPoiNearbyList = (List<TribeInfoItemBean>) m_dataSourcePoiNearby.getCurrentList();
			m_listPoiNearbyAdapter.initList(m_pushPoiNearbyList);
			m_listPoiNearbyAdapter.notifyDataSetChanged();
			m_listView.setSelection(0);
		}
		ShowTuiyouNearbyPageInfo();
	}

	private void OnClickTuiyouNearbyPageRefresh() {
		// Reloads the current page without moving, scrolling or fetching from the server.
		m_pushPoiNearbyList = (List<TribeInfoItemBean>) m_dataSourcePoiNearby.getCurrentList();
		m_listPoiNearbyAdapter.initList(m_pushPoiNearbyList);
		m_listPoiNearbyAdapter.notifyDataSetChanged();
		ShowTuiyouNearbyPageInfo();
	}

	private void ShowTuiyouNearbyPageInfo() {
		try {
			String strTitle = getResources().getString(
					R.string.STRING_TIPS_PAGE_TITLE_INFO);

			// With several pages the title gets "(current/total)", e.g. page 2 of 3 adds "(2/3)".
			if (m_dataSourcePoiNearby.hasMultiPage()) {
				int nCur = m_dataSourcePoiNearby.getCurrentPage();
				int nTotal = m_dataSourcePoiNearby.getPageNum();

				strTitle += "(" + nCur + "/" + nTotal + ")";
			}

			m_headerTextView.setText(strTitle);

			// One page hides the whole page bar; with several pages the First button stays visible
			// and Next and Prev show only when that move exists.
			if (!m_dataSourcePoiNearby.hasMultiPage())
				m_footerViewPageBar.setVisibility(View.GONE);
			else {
				m_footerViewPageBar.setVisibility(View.VISIBLE);
				if (m_dataSourcePoiNearby.hasNextPage())
					m_btnPageNext.setVisibility(View.VISIBLE);
				else {
					m_btnPageNext.setVisibility(View.GONE);
				}

				if (m_dataSourcePoiNearby.hasPrevPage())
					m_btnPagePrev.setVisibility(View.VISIBLE);
				else
					m_btnPagePrev.setVisibility(View.GONE);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void GetUserNearbyFromServer() {
		try {
			// Shown here and hidden by m_myHandler once the reply is handled.
			if (m_headerProgressView != null) {
				m_headerProgressView.setVisibility(View.VISIBLE);
			}
			String myid = "myid="
					+ TuiTuiMainActivity.m_userPreference.m_userid;
			String mysessionid = "&amp;sessionid="
					+ TuiTuiMainActivity.m_userPreference.m_password_taken;

			String postUrl = ConstantDef.SERVICE_TUITUI_DIANHUA_SEARCH_URL
					+ myid + mysessionid;
			// Both branches send the same parameters; centertype 2 also adds an admin code read
			// from the "person_select_tribeid" config key. The string fields are URL-encoded,
			// while longitude and latitude are appended as they are.
			if (m_centertype == 2) {
				String strAdminCode = SystemInfo
						.getConfigKeyInfo(this, "person_select_tribeid");

				postUrl += "&amp;lon="
						+ TuiTuiMainActivity.m_userPreference.m_cur_longitude;
				postUrl += "&amp;lat="
						+ TuiTuiMainActivity.m_userPreference.m_cur_latitude;
				postUrl += "&amp;searchtype="
						+ URLEncoder.encode(m_strFrom);
				postUrl += "&amp;searchtag="
						+ URLEncoder.encode(m_strSearchTag);
				postUrl += "&amp;centertype="
						+ URLEncoder.encode(String.valueOf(m_centertype));
				postUrl += "&amp;admincode="
						+ URLEncoder.encode(strAdminCode);
			} else {
				postUrl += "&amp;lon="
						+ TuiTuiMainActivity.m_userPreference.m_cur_longitude;
				postUrl += "&amp;lat="
						+ TuiTuiMainActivity.m_userPreference.m_cur_latitude;
				postUrl += "&amp;searchtype="
						+ URLEncoder.encode(m_strFrom);
				postUrl += "&amp;searchtag="
						+ URLEncoder.encode(m_strSearchTag);
				postUrl += "&amp;centertype="
						+ URLEncoder.encode(String.valueOf(m_centertype));
			}

			// The tag "GETUSERNEARBY" and type 4 are what responseReceived checks to pick out this
			// reply.
			HttpRequest reqInit = new HttpRequest(postUrl, "GET", null, null);
			RequestJob job = new RequestJob(reqInit, this,
					"GETUSERNEARBY",
					4);
			RequestManager.getInstance(TuiTuiMainActivity.m_userPreference)
					.addCommonRequest(job);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

}
