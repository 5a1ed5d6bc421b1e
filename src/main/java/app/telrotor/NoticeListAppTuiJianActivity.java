/*
 * Shows a list of recommended apps read from the stored config value "app_tuijian", and on a row
 * tap passes that row's app_url value to TuiTuiMainActivity.makePlatformRequest. onCreate sets up
 * the window and buttons and then calls OnClickShowTuiyouNearby, which calls
 * BindTuiyouNearbyAdapter: a fresh list is filled by AddItemToContainer and wrapped in
 * NoticeListAppTuiJianAdapter. As a ResponseProcessor, the class also parses "GETUSERNEARBY"
 * replies into m_poiSearch and posts message 4115 to m_myHandler, which hides the header progress
 * bar and shows a toast. onKeyDown swallows BACK so that onKeyUp alone decides what BACK does.
 * m_pThis holds the instance from onCreate until onDestroy.
 */
package app.telrotor;

import android.app.AlertDialog;
import android.app.ListActivity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.KeyEvent;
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

import com.bratelor.common.CommonFunc;
import com.bratelor.common.ConstantDef;
import com.bratelor.network.HttpConnector;
import com.bratelor.network.RequestJob;
import com.bratelor.network.ResponseProcessor;
import com.bratelor.osapi.SystemInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * 应用推荐列表
 */
public class NoticeListAppTuiJianActivity extends ListActivity implements ResponseProcessor
{	
	// 推优定位交友
	public static final int CONTENT_TYPE_TUIYOU_NEARBY = 0x04;

	// 列表项菜单的ID
	public static final int ITEM_ID_DELETE = 303;
	public static final int ITEM_ID_RELAY = 301;
	public static final int ITEM_ID_REPLY = 302;

	// 弹出菜单的类型
	public static final int MENU_TYPE_NEARBY_TUIYOU = 3;

	// 当前类的对象
	public static NoticeListAppTuiJianActivity m_pThis = null;

	// 交友显示内容的类型:默认为0x04
	public static int m_nShowContentType = CONTENT_TYPE_TUIYOU_NEARBY;

	// 自动刷新内容的标志
	public static int m_nAutoGetContentType = 0;
	
	// 列表组件
	private ListView m_listView = null;

	// 推优定位交友
	private NoticeListAppTuiJianAdapter m_listPoiNearbyAdapter = null;
	/**
	 * The list the adapter reads and the item click handler indexes by row position.
	 * BindTuiyouNearbyAdapter replaces it with a new list on each call.
	 */
	private List<TribeInfoItemBean> m_pushPoiNearbyList = null;
	
	// 列表的当前数据位置序号
	private int m_curPosition = -1;

	private ProgressDialog m_proDialog = null;
	
	/**
	 * While true, the next BACK release only clears this flag and does not finish the activity.
	 */
	public boolean m_isPopup = false;
	/**
	 * While true, BACK or the left button first clears it and calls uploadDataInfoToServer on the
	 * main activity.
	 */
	public boolean m_isMakeCall = false;

	// 左/右键
	private Button m_btnLeft = null;
	private Button m_btnRight = null;

	// 标题组件
	private TextView m_textTitle = null;
	
	// 用来存储addPopupMenu所出现的弹出菜单的对话框
	AlertDialog m_popMenu = null;
	
	// 存储弹出菜单的类型
	int m_menuType = 0;
	
	// 存储当前列表中被点中的聊天组联系人信息
	TribeInfoItemBean m_currentItem = null;
	
	// 列表头部的文字及进度组件
	TextView m_headerTextView = null;
	/**
	 * The handler null-checks this before hiding it on message 4115.
	 */
	ProgressBar m_headerProgressView = null;

	// 数据分页导航条及组件
	LinearLayout m_footerViewPageBar = null;
	Button m_btnPageFirst = null;
	Button m_btnPagePrev = null;
	Button m_btnPageNext = null;
	
	// 来自哪一个Activity或者Layout
	String m_strFrom = "";
	// 当前标题的值
	String m_strTitle = "";
	String m_strSearchTag = "";
	
	// 标准的临界点
	int m_centertype = 0;
	
	// 推优列表的存储容器
	ArrayList<TribeInfoItemBean> m_poiSearch = new ArrayList<TribeInfoItemBean>();
	
	// 返回按钮的函数定义
	View.OnClickListener m_btnLeftClick = new View.OnClickListener()
	{
		// Unlike the BACK key, the left button always reaches finish() after handling the call
		// flag, unless an exception is thrown first.
		public void onClick(View v)
		{
			try
			{
				if (m_isMakeCall)
				{
					m_isMakeCall = false;
					// If this call throws, the catch below skips finish(), so the screen stays
					// open.
					TuiTuiMainActivity.getInstance().uploadDataInfoToServer();
				}
				finish();
			}
			catch (Exception ex)
			{
				ex.printStackTrace();
			}
		}
	};
	
	// 新增按钮的函数定义
	View.OnClickListener m_btnRightClick = new View.OnClickListener()
	{
		public void onClick(View v)
		{
		}
	};

	// 利用Handler来实现ui主线程更新的接口	
	public Handler m_myHandler = new Handler()
	{			
		// The Handler is created with no Looper argument during activity construction, so this
		// runs on the main thread.
		public void handleMessage(Message msg)
		{
			try
			{
				switch (msg.what) 
				{
					// 附近的人获取结果
					case 4115:
						{
							// Message 4115 is posted by responseReceived after a "GETUSERNEARBY"
							// reply. arg1 carries the parsed statuscode, which is 0 when the body
							// was missing or could not be parsed.
							if(m_headerProgressView != null)
							{
								m_headerProgressView.setVisibility(View.INVISIBLE);
							}
							if(msg.arg1 == ConstantDef.SERVERCODE_ALL_OK)
							{
								// ORs in bit 0x04 and leaves any other bits in
								// m_nAutoGetContentType unchanged. Repeated successes keep the bit
								// set.
								m_nAutoGetContentType |= CONTENT_TYPE_TUIYOU_NEARBY;
								
								// 如果没有信息，则通知一下
								if((m_poiSearch == null) || (m_poiSearch.size() <= 0))
								{
									DisplayToast(R.string.STRING_USER_SEARCH_NO_PEOPLE);
								}
							}
							else
							{
								// Covers any statuscode that is not SERVERCODE_ALL_OK, including
								// the 0 left when parsing failed.
								DisplayToast(R.string.STRING_USER_GET_CONTENT_FAIL);
							}
						}
						break;
				}
				super.handleMessage(msg);
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
	};
	/**
	 * Receives intents only while registered through RegistBroadcastListener.
	 */
	private BroadcastReceiver m_boradcastReceiver = new BroadcastReceiver()
	{
		public void onReceive(Context context, Intent intent)
		{
			try
			{
				String action = intent.getAction();
				if ("app.telrotor.update_listview".equals(action))
				{
					int curMsgId = intent.getIntExtra("pushmsgid", -1);
					int updatetype = intent.getIntExtra("update_type", -1);
				}
				else if("app.telrotor.phone_statechange".equals(action))
				{
				}
			}
			catch (Exception ex)
			{
				ex.printStackTrace();
			}

		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		// requestWindowFeature below must run before setContentView, or Android throws an
		// AndroidRuntimeException.
		super.onCreate(savedInstanceState);

		// 去除系统的标题栏和状态栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        WindowManager wm = getWindowManager();
		Display display = wm.getDefaultDisplay();
		// Overwrites shared static screen-size fields each time the activity is created.
		ConstantDef.SCREENWIDTH = display.getWidth();
		ConstantDef.SCREENHEIGHT = display.getHeight();
		// Full screen is used only when the screen height is below the SCREENHEIGHT_LDPI
		// threshold.
		if(ConstantDef.SCREENHEIGHT < ConstantDef.SCREENHEIGHT_LDPI)
		{
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
		
		setContentView(R.layout.notice_apptuijian_listview);
		
		m_pThis = this;
		m_isPopup = false;
		m_isMakeCall = false;
		
				
		// 左/右键、标题及导航初始化
		m_btnLeft = (Button)findViewById(R.id.bt_group_left);
		m_btnLeft.setOnClickListener(m_btnLeftClick);
		m_btnRight = (Button)findViewById(R.id.bt_group_right);
		m_btnRight.setOnClickListener(m_btnRightClick);
		m_btnRight.setEnabled(false);
		
		// ListActivity binds setListAdapter to the view with android.R.id.list, so the layout must
		// contain that id.
		m_listView = (ListView)findViewById(android.R.id.list);

		// Builds the list and its adapter before the click listener is attached.
		OnClickShowTuiyouNearby();
		
		// 设置列表的点击事件
		m_listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				try
				{
					// The adapter was built on this same list object, so a row's position is also
					// its index in m_pushPoiNearbyList.
					m_curPosition = position;
					if((m_curPosition >= 0) && (m_pushPoiNearbyList != null))
					{
						TribeInfoItemBean tempBean = (TribeInfoItemBean)(m_pushPoiNearbyList.get(m_curPosition));
						if(tempBean != null)
						{							
							// m_tribeinfo_other holds the "app_url" value that AddItemToContainer
							// took from the config.
							TuiTuiMainActivity.getInstance().makePlatformRequest(tempBean.m_tribeinfo_other);
						}
					}
				}
				catch(Exception ex)
				{
					ex.printStackTrace();
				}
			}
		});
	}

	
	// 添加数据到容器中
	private void AddItemToContainer()
	{
		// Expects the config JSON to be an object with a "tuijian_list" array. Each element
		// becomes one row: app_name maps to name, app_icon to icon, app_url to other and
		// app_jianjie to intro. A key whose lookup returns null leaves the bean's field untouched.
		// For example, [{"app_name":"A","app_url":"u"}] gives one row with name A and other u. Any
		// exception stops parsing, and rows added before it stay in the list. m_pushPoiNearbyList
		// must already be non-null.
		try
		{
			// 拿到已经存储了的ConfigValue
			String json = SystemInfo.getConfigKeyInfo(TuiTuiMainActivity.getInstance(), "app_tuijian");

			JSONTokener jsonTokener = new JSONTokener(json);
			JSONArray itemList = CommonFunc.getNodeJSonArray(new JSONObject(jsonTokener), "tuijian_list");
			// A missing or empty array adds no rows.
			if(itemList != null && itemList.length() > 0)
			{
				for(int i = 0; i < itemList.length(); i++)
				{
					JSONObject strTempObj = ((JSONObject)itemList.get(i));
					
					TribeInfoItemBean onerow = new TribeInfoItemBean();
					
					String strValue = CommonFunc.getNodeJSonValue(strTempObj, "app_name");
					if (strValue != null)
					{
						onerow.m_tribeinfo_tribe_name = strValue;
					}
					
					strValue = CommonFunc.getNodeJSonValue(strTempObj, "app_icon");
					if (strValue != null)
					{
						onerow.m_tribeinfo_tribe_icon = strValue;
					}
					
					strValue = CommonFunc.getNodeJSonValue(strTempObj, "app_url");
					if (strValue != null)
					{
						onerow.m_tribeinfo_other = strValue;
					}
					
					strValue = CommonFunc.getNodeJSonValue(strTempObj, "app_jianjie");
					if (strValue != null)
					{
						onerow.m_tribeinfo_tribe_intro = strValue;
					}
					
					// 将新建好的对象添加到数据容器中
		           	m_pushPoiNearbyList.add(onerow);
				}
			}
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
	}
	
	protected void onDestroy()
	{
		super.onDestroy();
		
		// Clears the static pointer so that it does not outlive this instance.
		m_pThis = null;
		
		freeResource();
	}

	public void freeResource()
	{
		try
		{
			// unregisterReceiver throws IllegalArgumentException for a receiver that is not
			// registered. The separate try lets the adapter and menu cleanup below run anyway.
			unregisterReceiver(m_boradcastReceiver);
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
		
		try
		{
			if (m_listPoiNearbyAdapter != null)
			{
				// Calls the adapter's overridden clear, which only empties its cached row views.
				// The data list is left as is.
				m_listPoiNearbyAdapter.clear();
			}
			
			if (m_popMenu != null)
			{
				m_popMenu.dismiss();
				m_popMenu = null;
			}
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}
	
	public boolean onKeyDown(int keyCode, KeyEvent msg)
	{
		// Consuming BACK on key down keeps the default handling from running, so all BACK logic is
		// in onKeyUp.
		if(keyCode == KeyEvent.KEYCODE_BACK)
		{
			return true;
		}
		return super.onKeyDown(keyCode, msg);
	}
	
	public boolean onKeyUp(int keyCode, KeyEvent msg)
	{
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			// Only the first matching case is handled on each BACK release. With both flags true,
			// the first press clears m_isPopup, the second uploads, and the third finishes.
			if (m_isPopup)
			{
				m_isPopup = false;
			}
			else if (m_isMakeCall)
			{
				m_isMakeCall = false;
				TuiTuiMainActivity.getInstance().uploadDataInfoToServer();
			}
			else
			{
				finish();
				return false;
			}
			return true;
		}
		return super.onKeyUp(keyCode, msg);
	}
	
	public void BindTuiyouNearbyAdapter()
	{
		// 绑定推荐应用的数据列表
		m_pushPoiNearbyList = new ArrayList<TribeInfoItemBean>();
		
		// 添加配置中的数据
		AddItemToContainer();
		
		// 生成列表的Adapter
		m_listPoiNearbyAdapter = new NoticeListAppTuiJianAdapter(this, m_pushPoiNearbyList);
		setListAdapter(m_listPoiNearbyAdapter);
	}
	
	//推优定位交友列表显示
	public void OnClickShowTuiyouNearby()
	{
		BindTuiyouNearbyAdapter();
	}
	
	// 显示信息
	public void DisplayToast(String text)
	{
		Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
	}
	
	public void DisplayToast(int text)
	{
		// This overload takes a string resource id, not text.
		Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
	}
	
	// 定位“定位组群”列表回包的解析函数
	public boolean parserTribeNearby_json(JSONObject jsonObject)
	{
		// Appends each "tribe_list" entry whose parsed id is greater than 0. For example, ids 5
		// and 0 add only the first. Duplicates are not checked. Returns true whenever the object
		// is non-null and no exception occurs. An exception partway through keeps the rows already
		// added and returns false.
		boolean bRet = false;
		try
		{
			if(jsonObject != null)
			{
				JSONArray itemList = CommonFunc.getNodeJSonArray(jsonObject, "tribe_list");
				if(itemList != null)
				{
					for(int i = 0; i < itemList.length(); i++)
					{
						JSONObject strTempObj = ((JSONObject)itemList.get(i));
						TribeInfoItemBean onerow = CommonFunc.parserTribeInfo_json(strTempObj);
						if((onerow != null) && (onerow.m_tribeinfo_tribe_id > 0))
						{
							m_poiSearch.add(onerow);
						}
					}
				}
				
				if(m_poiSearch.size() > 0)
				{
					// Sent whenever the accumulated list is non-empty, even if this reply added
					// nothing.
					TuiTuiMainActivity.getInstance().sendcastForMsgUpdate(0, 2);
				}
				
				bRet = true;
			}
		}
		catch(Exception ex)
		{

		}
		
		return bRet;
	}
	
	public boolean responseReceived(HttpConnector conn, Object obj)
	{
		// Returns false only when conn is null or has no current job. Otherwise, including when an
		// exception is caught, it returns true. Only job type 4 with obj equal to "GETUSERNEARBY"
		// is processed.
		boolean bret = false;
		try
		{
			if (conn != null)
			{
				RequestJob job = conn.getCurrentJob();
				if (job == null)
					return bret;

				bret = true;

				switch (job.type)
				{
					// 附近的人请求
					case 4:
						{
							// A non-String obj throws a ClassCastException here, which the outer
							// catch handles by returning true.
							String requestDesc = (String) obj;
							if(requestDesc != null)
							{
								// strMsg is always the failure text. The handler reads arg1 and
								// does not read obj.
								String strMsg = getResources().getString(R.string.STRING_USER_GET_CONTENT_FAIL);
								// Stays 0 when the body is empty or parsing fails. The handler
								// then compares it with SERVERCODE_ALL_OK.
								int nRetCode = 0;
								if(requestDesc.compareTo("GETUSERNEARBY") == 0)
								{
									try
									{
										if ((conn.getResponseData() != null) && (conn.getResponseData().length > 0))
										{
											String json = new String(conn.getResponseData());
											JSONTokener jsonTokener = new JSONTokener(json);
											JSONObject jsonObject = new JSONObject(jsonTokener);
											// Throws a JSONException when "statuscode" is missing.
											// The inner catch then leaves nRetCode at 0.
											String loginStatus = jsonObject.getString("statuscode");
											nRetCode = CommonFunc.getIntValue(loginStatus);
											if(nRetCode == ConstantDef.SERVERCODE_ALL_OK)
											{
												parserTribeNearby_json(jsonObject);
											}
										}
									}
									catch (Exception ex)
									{
										ex.printStackTrace();
									}

									// 群聊定位数据即附近的人获取
									if (m_myHandler != null)
									{
										Message message = new Message();
										message.what = 4115;
										message.obj = strMsg;
										message.arg1 = nRetCode;
										m_myHandler.sendMessage(message);
									}
									
								}
							}
							break;
						}
				}
			}
		}
		catch (Exception ex)
		{
			bret = true;
		}
		return bret;
	}

	// 注册列表更新及电话状态变化的广播
	public void RegistBroadcastListener()
	{
		// One receiver handles both actions. freeResource unregisters it.
		IntentFilter filter = new IntentFilter();
		filter.addAction("app.telrotor.update_listview");
		filter.addAction("app.telrotor.phone_statechange");
		registerReceiver(m_boradcastReceiver, filter);
	}
	
}
