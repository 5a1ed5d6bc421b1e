/*
 * Runs a server search for nearby entries, shows the results as a paged list and lets the user act
 * on a tapped row. onCreate builds the title bar, a header row with a title and a spinner, and a
 * footer page bar, then shows page one. An empty page queues a GET job, and responseReceived
 * parses the reply into m_poiSearch, the source of the PageDaoPoiNearby pager, then posts message
 * 4115 to m_myHandler. The update_listview broadcast re-reads the current page, and the m_isPopup
 * and m_isMakeCall flags decide what the Back key does.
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
import android.view.Display;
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
 * Implements ResponseProcessor so RequestManager can hand the search reply back to
 * responseReceived.
 */
public class NoticeListPoiSearchActivity extends ListActivity implements ResponseProcessor {
	/**
	 * Static handle to the live instance, set in onCreate and cleared in onDestroy; it is null
	 * while no instance is alive.
	 */
	public static NoticeListPoiSearchActivity m_pThis=null;

	public static final int CONTENT_TYPE_TUIYOU_NEARBY = 0x0004;
	/**
	 * Bit flag for the content this screen shows; onCreate sets it back to
	 * CONTENT_TYPE_TUIYOU_NEARBY each time.
	 */
	public static int m_nShowContentType = CONTENT_TYPE_TUIYOU_NEARBY;
	/**
	 * Static bit set of content already fetched with a success status; the handler ORs in 0x0004.
	 * Because it is static, it outlives the activity instance.
	 */
	public static int m_nAutoGetContentType = 0;

	private ListView m_listView = null;
	private NoticeListPoiSearchAdapter m_listPoiNearbyAdapter = null;
	/**
	 * Rows of the page now shown; an index into it is the list view position minus one for the
	 * header row.
	 */
	private List<TribeInfoItemBean> m_pushPoiNearbyList=null;

	/*清单分页数据管理*/
	PageDaoPoiNearby m_dataSourcePoiNearby = null;

	/**
	 * Index into m_pushPoiNearbyList of the last tapped row; -1 or an out-of-range value means no
	 * valid row.
	 */
	private int m_curPosition = -1;
	private ProgressDialog	m_proDialog=null;
	
	/**
	 * Set by SMS share and error report so the next Back release only clears it instead of closing
	 * the screen.
	 */
	public boolean m_isPopup = false;
	/**
	 * Set when a call is placed; the next Back release or left-button press clears it and uploads
	 * data to the server.
	 */
	public boolean m_isMakeCall = false;
	
	private Button	m_btnLeft = null; 														//标题栏左侧按钮
	private Button  m_btnRight = null;														//标题栏右侧按钮
	private TextView  m_textTitle = null; 													//标题栏文字
	
	AlertDialog	m_popMenu = null;
	int		m_menuType = 0;
	/*弹出菜单的内容*/
	TribeInfoItemBean	m_currentItem = null;

    TextView 		m_headerTextView = null;	// 第一行的内容
	ProgressBar 	m_headerProgressView = null;	// 第一行上的进度条轮
    LinearLayout    m_footerViewPageBar = null;
    Button   		m_btnPageFirst = null;
    Button   		m_btnPagePrev = null;
    Button   		m_btnPageNext = null;

    String m_strFrom = "";
	String m_strTitle = "";
	String m_strSearchTag = "";
	int m_centertype = 0;
	public static final int MENU_TYPE_NEARBY_TUIYOU=3;

	/*弹出菜单项的定义*/
	public static final int ITEM_ID_RELAY = 301;
	public static final int ITEM_ID_REPLY = 302;
	public static final int ITEM_ID_DELETE = 303;

	/**
	 * Accumulates parsed server results; OnClickShowTuiyouNearby hands it to the pager once, and
	 * later parses append to it.
	 */
	ArrayList<TribeInfoItemBean> m_poiSearch = new ArrayList<TribeInfoItemBean>();

	/**
     * Called when the activity is first created.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		// The screen size is written into the global ConstantDef; on displays shorter than the
		// LDPI threshold the window goes fullscreen.
		WindowManager windowManager = getWindowManager();
		Display display = windowManager.getDefaultDisplay();
		ConstantDef.SCREENWIDTH = display.getWidth();
		ConstantDef.SCREENHEIGHT = display.getHeight();
		
		if(ConstantDef.SCREENHEIGHT<ConstantDef.SCREENHEIGHT_LDPI)
		{
			Window curWindow = getWindow();
			curWindow.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
            				   WindowManager.LayoutParams.FLAG_FULLSCREEN);	
		}
        
        setContentView(R.layout.notice_poisearch_listview);     
        
		m_pThis = this;
		
		// Both Back-key flags start cleared for a new instance.
		m_isPopup = false;
		m_isMakeCall = false;
		
		//注册事件监听器
		RegistBroadcastListener();
		// 处理页面传递的参数
		{
	       	try
	        {
	    		// If the intent has no extras, getExtras returns null and the first getString
	    		// throws; the catch then leaves the fields at their defaults ("" and 0).
	    		Intent i=getIntent();  //getIntent()在一个Activity内部使用
	    		Bundle m_preBundle = i.getExtras();

	    		m_strFrom = m_preBundle.getString("from");
				m_strTitle = m_preBundle.getString("title");
				m_strSearchTag = m_preBundle.getString("searchtag");
				m_centertype = m_preBundle.getInt("centertype");

				m_nShowContentType = CONTENT_TYPE_TUIYOU_NEARBY;
	        }
	        catch(Exception ex)
	        {
	        	ex.printStackTrace();        	
	        }
		}
        
        //title bar Left button
		m_btnLeft = (Button)findViewById(R.id.bt_group_left);
		m_btnLeft.setOnClickListener(m_btnLeftClick);
		
		m_btnRight = (Button)findViewById(R.id.bt_group_right);
		m_btnRight.setOnClickListener(m_btnRightClick);		
		// The right title button stays disabled, and its listener does nothing.
		m_btnRight.setEnabled(false);
		
		//title text
		m_textTitle = (TextView)findViewById(R.id.titleText);
		m_textTitle.setText(m_strTitle);
		
        m_listView = (ListView)findViewById(android.R.id.list);
		
		LayoutInflater inflater = getLayoutInflater();
		LinearLayout headerView = (LinearLayout) inflater.inflate(R.layout.listview_header_loading_info, null);
		// The header and footer are added before OnClickShowTuiyouNearby sets the adapter, because
		// older ListView versions reject addHeaderView and addFooterView once an adapter is set.
		m_listView.addHeaderView(headerView);

	    m_headerTextView = (TextView) headerView.findViewById(R.id.headerTextView);
		m_headerProgressView = (ProgressBar) headerView.findViewById(R.id.headerProgressView);
		
		
		m_footerViewPageBar = (LinearLayout)inflater.inflate(R.layout.listview_footer_page_bar, null); //底部分页条
		
		m_btnPageFirst = (Button)m_footerViewPageBar.findViewById(R.id.page_firstBtn);
		m_btnPagePrev = (Button)m_footerViewPageBar.findViewById(R.id.page_prevBtn);
		m_btnPageNext = (Button)m_footerViewPageBar.findViewById(R.id.page_nextBtn);
		m_btnPageFirst.setOnClickListener(m_clickPageFirstListener);
		m_btnPagePrev.setOnClickListener(m_clickPagePrevListener);
		m_btnPageNext.setOnClickListener(m_clickPageNextListener);		
		m_listView.addFooterView(m_footerViewPageBar);
		
		// Builds the pager and adapter and shows page one, which starts the server fetch while
		// that page is empty.
		OnClickShowTuiyouNearby();
		
		//每一项内容的点击事件处理函数
		m_listView.setOnItemClickListener( new AdapterView.OnItemClickListener(){		
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,long arg3) {
				// Position 0 is the header row, so subtracting one gives an index into
				// m_pushPoiNearbyList. For example, the first data row reports 1 and becomes 0. A
				// header tap gives -1 and a footer tap gives an index past the end, and
				// OpenPopupMenuTuiyouNearby rejects both.
				m_curPosition = arg2 - 1;	//listView前面加了一个空
				OpenPopupMenuTuiyouNearby();
			}				
		});	
    }
    
	
	@Override 
    protected void onDestroy() { 
        super.onDestroy(); 
		// The static handle is dropped before the receiver, the adapter contents and any open menu
		// are released.
		m_pThis = null;
		freeResource();
    } 
    
    public void freeResource()
    {
    	try
    	{
    		// Unregistering has its own try, so a failure here still lets the adapter and menu be
    		// released below.
    		unregisterReceiver(m_boradcastReceiver);
    	}
    	catch(Exception ex)
    	{
    		ex.printStackTrace();
    	}
    	try
    	{
			if(m_listPoiNearbyAdapter!=null)
			{
				m_listPoiNearbyAdapter.clear();			
			}
			if(m_dataSourcePoiNearby!=null)
			{
				m_dataSourcePoiNearby = null;
			}

			if(m_popMenu!=null)
			{
				m_popMenu.dismiss();
				m_popMenu = null;			
			}
			
    	}
    	catch(Exception ex)
    	{
    		ex.printStackTrace();
    	}
    }

	public boolean onKeyDown(int keyCode, KeyEvent msg)
	{ 
		// Back is consumed on press, so the default handling never finishes the activity; onKeyUp
		// makes the decision.
		if(keyCode==KeyEvent.KEYCODE_BACK)
		{
			return true;
		}
		return super.onKeyDown(keyCode, msg); 
	} 

	public boolean onKeyUp(int keyCode, KeyEvent msg) 
	{ 
		if(keyCode==KeyEvent.KEYCODE_BACK)
		{ 
			//返回键事件处理 
			if(m_isPopup)
			{
				m_isPopup = false;
			}
			else if(m_isMakeCall)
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
		else
		{
			return super.onKeyUp(keyCode, msg); 
		}
	} 


	View.OnClickListener	m_btnLeftClick = new View.OnClickListener(){
		public void onClick(View v) {
            try
            {
				// Unlike Back, which uploads a pending call and stays on the screen, the left
				// button uploads it and then always finishes.
				if(m_isMakeCall)
				{
					m_isMakeCall = false;
					TuiTuiMainActivity.getInstance().uploadDataInfoToServer();
				}
	            finish();		
		    }
		    catch(Exception ex)
		    {
		    	ex.printStackTrace();
		    }
		}	
	};
    
	View.OnClickListener	m_btnRightClick = new View.OnClickListener(){
		public void onClick(View v) {
			return;	
		}	
	};
	
	/**
	 * Created on the main thread while the activity is constructed, so messages posted from
	 * responseReceived are handled on the UI thread, where views may be touched.
	 */
	public Handler m_myHandler = new Handler()
	{
		public void handleMessage(Message msg) 
		{
			try
			{
				switch (msg.what) 
				{
					// 4115 is the code responseReceived posts after a search reply, with the
					// server status in arg1.
					case 4115:
					{
						if(m_headerProgressView!=null)
						{
							m_headerProgressView.setVisibility(View.INVISIBLE);
						}
						
						// On success the fetched bit is recorded even when no rows came back, and
						// only the no-people toast shows; any status other than SERVERCODE_ALL_OK
						// shows the fetch-failed toast.
						if(msg.arg1 == ConstantDef.SERVERCODE_ALL_OK)
						{
							m_nAutoGetContentType |= CONTENT_TYPE_TUIYOU_NEARBY;
							if(m_poiSearch!=null && m_poiSearch.size()>0)
							{
							}
							else
							{
								DisplayToast(R.string.STRING_USER_SEARCH_NO_PEOPLE);
							}							
						}
						else
						{
							DisplayToast(R.string.STRING_USER_GET_CONTENT_FAIL);
						}
					}
					break;
					default:
					{
					}
				}
				super.handleMessage(msg);  
			}
			catch(Exception ex)
			{
				ex.printStackTrace();
			}
		}
	};

	
	private BroadcastReceiver m_boradcastReceiver = new BroadcastReceiver (){

		@Override
		public void onReceive(Context context, Intent intent) {
			try
			{
				String action = intent.getAction();

				if("app.telrotor.update_listview".equals(action))
				{
					intent.getIntExtra("pushmsgid", -1);
					int updatetype = intent.getIntExtra("update_type", -1);
					// Only update_type 2 makes the pager re-read its source first; every
					// update_listview broadcast then reloads and redraws the current page.
					if(updatetype==2 && m_dataSourcePoiNearby!=null)
					{
						m_dataSourcePoiNearby.updateNotify();
					}
					OnClickTuiyouNearbyPageRefresh();
				}
				else if("app.telrotor.phone_statechange".equals(action))
				{

				}
			}
			catch(Exception ex)
			{
				ex.printStackTrace();
			}
		}	
	};

    /**
     * 点击页码－第一页
     */
	private View.OnClickListener m_clickPageFirstListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			OnClickTuiyouNearbyPageFirst();
		}
	};

    /**
     * 点击页码－上一页
     */
	private View.OnClickListener m_clickPagePrevListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			OnClickTuiyouNearbyPagePrev();
		}
	};

    /**
     * 点击页码－下一页
     */
	private View.OnClickListener m_clickPageNextListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			OnClickTuiyouNearbyPageNext();
		}
	};

	
	//显示提示信息
	public void DisplayToast(String str)
	{
		Toast.makeText(this, str, Toast.LENGTH_SHORT).show();
	}
	
	public void DisplayToast(int str)
	{
		Toast.makeText(this, str, Toast.LENGTH_SHORT).show();
	}

	public boolean parserTribeNearby_json(JSONObject obj)
	{
		// Appends the valid rows of the "tribe_list" array to m_poiSearch without clearing it,
		// skipping rows that fail to parse or have an id of 0 or less. For example, rows with ids
		// 5, 0 and 9 add two entries. It returns false for null input and true whenever no
		// exception occurs, even if the array is absent.
		boolean bRet = false;
		if(obj==null)
		{
			return bRet;
		}

		try
		{
			JSONArray itemList = CommonFunc.getNodeJSonArray(obj,"tribe_list");
			if(itemList!=null)	//有字段
			{
				int nLength = itemList.length();
				JSONObject strTempObj;
				for(int i=0;i<nLength;i++)
				{
					strTempObj = (JSONObject)itemList.get(i);
					TribeInfoItemBean onerow = CommonFunc.parserTribeInfo_json(strTempObj);
					if (onerow==null || onerow.m_tribeinfo_tribe_id<=0) {
						continue;
					}
					m_poiSearch.add(onerow);
				}
			}

			// 刷新界面
			if (m_poiSearch.size()>0)
			{
				// The update is requested only when m_poiSearch holds rows, and it passes 2, the
				// same update type the broadcast receiver here answers with updateNotify.
				TuiTuiMainActivity.getInstance().sendcastForMsgUpdate(0, 2);
			}
			bRet = true;
		}
		catch(Exception ex)
		{
			bRet = false;
		}
		return bRet;
	}
	
	//设置对上次请求的反馈的回显数据的处理实现
	@Override
	public boolean responseReceived(HttpConnector sender, Object result) {
		// Returns false only for a null sender or a connector with no current job; otherwise it
		// returns true, even when the reply is ignored or parsing throws.
		boolean bRet = false;
		if (sender!=null)
		{
			try
			{
				RequestJob job = sender.getCurrentJob();
				if (job==null)
				{
					return bRet;
				}
				// Only jobs of type 4 tagged "GETUSERNEARBY", as queued by
				// GetUserNearbyFromServer, are handled.
				if(job.type == 4)
				{
					String requestDesc = (String)result;
					if (requestDesc!=null)
					{
						String strMsg = getResources().getString(R.string.STRING_USER_GET_CONTENT_FAIL);
						// nRetCode stays 0 when the body is empty or cannot be parsed, and it is
						// posted as arg1 in every case, so the handler always hides the spinner
						// and picks a toast.
						int nRetCode = 0;
						if (requestDesc.compareTo("GETUSERNEARBY") == 0) {
							strMsg = getResources().getString(R.string.STRING_USER_GET_CONTENT_FAIL);
							try {
								if (sender.getResponseData() != null && sender.getResponseData().length > 0) {
									String json = new String(sender.getResponseData());
									JSONTokener jsonTokener = new JSONTokener(json);
									JSONObject jsonObject = new JSONObject(jsonTokener);
									String loginStatus = jsonObject.getString("statuscode");
									nRetCode = CommonFunc.getIntValue(loginStatus);
									// Rows are parsed only for a success status, but the message
									// below is posted for any status.
									if (nRetCode == ConstantDef.SERVERCODE_ALL_OK) {
										parserTribeNearby_json(jsonObject);
									}
								}
							} catch (Exception ex) {
								ex.printStackTrace();
							}

							if (m_myHandler != null) {
								Message message = new Message();
								message.what = 4115;
								message.obj = strMsg;
								message.arg1 = nRetCode;

								m_myHandler.sendMessage(message);
							}
						}

					}
				}
			}
			catch(Exception ex)
			{
			}
			bRet = true;
		}
			
		return bRet;
	}
	
	/**
	 *	注册广播监听
	 */
	public void	RegistBroadcastListener()
	{		
		// Registered in onCreate and unregistered in freeResource from onDestroy.
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("app.telrotor.update_listview");
		intentFilter.addAction("app.telrotor.phone_statechange"); 		//改变手机在线、保持通话、空闲状态		
		
		//	注册消息
		this.registerReceiver(m_boradcastReceiver, intentFilter);
	}

    /**
     * 创建列表项的弹出式菜单
     */
    private void OpenPopupMenuTuiyouNearby() {
    	// A tap while a menu is open only closes that menu, so a second tap is needed to open the
    	// menu for the new row.
    	m_currentItem = null;
    	if(m_popMenu!=null)
    	{
			m_popMenu.dismiss();
    		m_popMenu = null;
    	}
    	else
    	{
    		// Rejects the header (-1), the footer and any stale position before indexing the
    		// current page.
    		if(m_curPosition>=0 && m_pushPoiNearbyList!=null && m_curPosition<m_pushPoiNearbyList.size())
			{
				TribeInfoItemBean tempItem = m_pushPoiNearbyList.get(m_curPosition);
	    		if(tempItem!=null)
	    		{
	    			m_currentItem = tempItem;

	    			String strTitle = tempItem.m_tribeinfo_tel;
	    			m_menuType = MENU_TYPE_NEARBY_TUIYOU;

					// 设置标题
					AlertDialog.Builder builder=new AlertDialog.Builder(this);
					builder.setTitle(strTitle);
					// A longitude that parses to 0 counts as no location, so the four-item menu
					// without a map entry is used. With a location, the five-item menu puts map
					// view at index 1 and shifts the later items by one.
					float lonPos = CommonFunc.getFloatValue(tempItem.m_tribeinfo_lon);
					if(lonPos==0)
					{
							// 设置弹出菜单
						builder.setItems(R.array.dianhua_popup_menu_search_nogps_option, new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int item) {
								switch (item) {
									case 0:
										OnClickMakeCall();
										break;
									case 1:
										OnClickSmsShare();
										break;
									case 2:
										OnClickReportError();
										break;
									case 3:
										OnClickSave();
										break;
									default:
										break;
								}
								m_popMenu.dismiss();
								m_popMenu = null;
							}
						});
					}
					else
					{
						builder.setItems(R.array.dianhua_popup_menu_search_gps_option, new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int item) {
								switch (item) {
									case 0:
										OnClickMakeCall();
										break;
									case 1:
										OnClickViewMap();
										break;
									case 2:
										OnClickSmsShare();
										break;
									case 3:
										OnClickReportError();
										break;
									case 4:
										OnClickSave();
										break;
									default:
										break;
								}
								m_popMenu.dismiss();
								m_popMenu = null;
							}
						});
					}
					// 设置触摸对话框意外的地方取消对话框
					m_popMenu = builder.create();
					m_popMenu.setOnCancelListener(new DialogInterface.OnCancelListener() {
						@Override
						public void onCancel(DialogInterface dialog) {
							m_popMenu.dismiss();
		    				m_popMenu = null;
						}
					});
					m_popMenu.show();
	    		}
	    	}
    	}
    }
	

	/**
	 * 点击了拨打电话选项
	 */
	private void OnClickMakeCall()
	{
		// Uses m_currentItem, captured when the menu opened, rather than m_curPosition, which
		// later taps may change.
		TribeInfoItemBean tempItem = m_currentItem;
		if(tempItem!=null)
		{
			MakeCall(tempItem);
		}
	}
	
	/**
	 * 拨打电话
	 * @param tempItem
	 */
	public void MakeCall(TribeInfoItemBean tempItem)
	{
		//拨打电话
		if(tempItem!=null)
		{
			// Setting the flag before dialling makes the next Back release or left-button press
			// upload data to the server.
			m_isMakeCall = true;
			TuiTuiMainActivity.getInstance().makeCall(tempItem);
		}
	}

	
	/**
	 * 在地图上查看
	 */
    private void OnClickViewMap() {
		try
		{
			TribeInfoItemBean tempItem = m_currentItem;
			if(tempItem!=null)
			{
				// Only the longitude string is checked before the map screen opens; the latitude
				// is passed along as it is.
				if(tempItem.m_tribeinfo_lon==null || tempItem.m_tribeinfo_lon.equals(""))
				{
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
			

		}
		catch(Exception ex)
		{
		   ex.printStackTrace();
		}
    }
	
	
	/**
	 * 发送短信,标签，不输入联系人
	 */
	private void OnClickSmsShare(){

		TribeInfoItemBean tempItem = m_currentItem;
    	if(tempItem!=null)
    	{
    		// Marks a popup flow, so the first Back release after returning clears this flag
    		// instead of closing the screen.
    		m_isPopup = true;
    		
    		String strTemp = "";

			// The address template takes three arguments (name, phone, address); without an
			// address, the shorter template takes name and phone. The SMS is prepared with an
			// empty recipient.
			if(tempItem.m_tribeinfo_address!=null && !tempItem.m_tribeinfo_address.equals(""))
			{
				strTemp = getResources().getString(R.string.STRING_SMS_CONTENT_SHARE_ADDRESS);
				strTemp = String.format(strTemp, tempItem.m_tribeinfo_tribe_name,tempItem.m_tribeinfo_tel,tempItem.m_tribeinfo_address);				
			}
			else
			{
	    		strTemp = getResources().getString(R.string.STRING_SMS_CONTENT_SHARE);
				strTemp = String.format(strTemp, tempItem.m_tribeinfo_tribe_name,tempItem.m_tribeinfo_tel);
			}
    		
    		TuiTuiMainActivity.getInstance().makeSendSms("", strTemp);
    	}		
	}
	
	
	/**
	 * 把信息保存到收藏本地数据表，期间不会去验证Server上有关更新的地理位置信息.
	 */
	private void OnClickSave()
	{
		TribeInfoItemBean tempItem = m_currentItem;

    	if(tempItem!=null)
    	{
    		// One timestamp serves both the phone-log entry and the record's m_update.
    		long dateNow = CommonFunc.getDateTimeNow(); 

        	if(TuiTuiMainActivity.m_userPreference != null)
			{
				// Logs an entry of kind 2 with the user's current position, and is skipped when
				// the preferences are not loaded.
				TuiTuiMainActivity.m_userPreference.addPhoneLogItem(2,tempItem.m_tribeinfo_tribe_id
        				,dateNow,TuiTuiMainActivity.m_userPreference.m_cur_longitude,TuiTuiMainActivity.m_userPreference.m_cur_latitude);
			}
    		
    		//检查本地数据表是否存在
    		TribeInfoItemBean temOldItem = TuiTuiMainActivity.getDatabaseInstance().tribeinfo_getByTribeinfoID(tempItem.m_tribeinfo_tribe_id);
    		// In both branches the item is marked type 2 and stamped; an existing id is updated,
    		// otherwise a new row is created. These writes also change the same item object the
    		// list shows.
    		if(temOldItem!=null)	//升级本地数据
    		{
    			tempItem.m_update = dateNow;
    			tempItem.m_tribeinfo_type=2;
    			TuiTuiMainActivity.getDatabaseInstance().tribeinfo_update(tempItem.m_tribeinfo_tribe_id,tempItem);
    		}
    		else	//未存在, 新增数据 
    		{
    			tempItem.m_update = dateNow;
    			tempItem.m_tribeinfo_type=2; //本地收藏	

    			TuiTuiMainActivity.getDatabaseInstance().tribeinfo_create(tempItem);
    		}
    		
    		DisplayToast(R.string.STRING_TIPS_FAVORITE_OK);
    		
    	}			
	}
	
	/**
	 * 上报错误信息.
	 */
    private void OnClickReportError() {
		try
		{
			TribeInfoItemBean tempItem = m_currentItem;
			if(tempItem!=null)
			{
				// Set before the dialog opens, so Back after reporting clears this flag first.
				m_isPopup = true;

				AlertDialog dialogSelFromType = new AlertDialog.Builder(this)
		        .setTitle(R.string.STRING_TIPS_REPORT_ERROR)
		        .setItems(R.array.dianhua_popup_menu_report_option, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int item) {
						try
						{
							// Menu items 0 to 3 map to update types 3 to 6, so item 2 sends type
							// 5. Item 4 opens the edit screen with the row's fields and leaves the
							// type at 0, so nothing is reported.
							int nUpdateType = 0;
							switch(item) {
								case 0:
									nUpdateType = 3;
									break;
								case 1:
									nUpdateType = 4;
									break;
								case 2:
									nUpdateType = 5;
									break;
								case 3:
									nUpdateType = 6;
									break;
								case 4:
									Intent intent = new Intent();
									Bundle bundle = new Bundle();
								
									bundle.putInt("tribeid", m_currentItem.m_tribeinfo_tribe_id);
									bundle.putString("lon", m_currentItem.m_tribeinfo_lon);
									bundle.putString("lat", m_currentItem.m_tribeinfo_lat);
									bundle.putInt("bclass", m_currentItem.m_tribeinfo_bclass);
									bundle.putInt("sclass", m_currentItem.m_tribeinfo_sclass);
									
									bundle.putString("tribename", m_currentItem.m_tribeinfo_tribe_name);
									bundle.putString("tribeintro", m_currentItem.m_tribeinfo_tribe_intro);
									bundle.putString("tribetel", m_currentItem.m_tribeinfo_tel);
									bundle.putString("tribeaddress", m_currentItem.m_tribeinfo_address);
									
									intent.putExtras(bundle);
									intent.setClass(NoticeListPoiSearchActivity.this, DianHuaUpdateActivity.class);
									startActivity(intent);
									break;
									default: 
										break;
								}
								
								if(nUpdateType>0)
								{
									TuiTuiMainActivity.getInstance().reportErrorToServer(m_currentItem.m_tribeinfo_tribe_id, nUpdateType,"");
									DisplayToast(R.string.STRING_TIPS_REPORT_OK);
								}
							}
							catch(Exception ex)
							{
								ex.printStackTrace();
							}
						}
					}).create();
		       	
		       	dialogSelFromType.show();
				
			}
		}
		catch(Exception ex)
		{
		   ex.printStackTrace();
		}
	}

	
	//第1页数据
	private void OnClickTuiyouNearbyPageFirst()
	{
		// Rewinds the pager, loads page one into the adapter and scrolls to the top.
		m_dataSourcePoiNearby.headPage();
		m_pushPoiNearbyList=(List<TribeInfoItemBean>)m_dataSourcePoiNearby.getCurrentList();
		m_listPoiNearbyAdapter.initList(m_pushPoiNearbyList);
		m_listPoiNearbyAdapter.notifyDataSetChanged();
		m_listView.setSelection(0);

		// Fetches when page one is empty, or when the content bit is missing from
		// m_nAutoGetContentType. For example, with the flags at 0, 0 & 4 = 0 differs from 4, so it
		// fetches; after a success 4 & 4 = 4, so a non-empty page is shown without a request.
		if(m_pushPoiNearbyList.size()<=0)
		{
			GetUserNearbyFromServer();
		}
		else
		{
			int type = m_nAutoGetContentType & m_nShowContentType;
			if (type != m_nShowContentType) {
				GetUserNearbyFromServer();
			}
		}

		ShowTuiyouNearbyPageInfo();
	}
	
	//下一页数据
	private void OnClickTuiyouNearbyPageNext()
	{
		// On the last page nothing moves, but the header and footer are still redrawn.
		if(m_dataSourcePoiNearby.hasNextPage())
		{
			m_dataSourcePoiNearby.nextPage();
			m_pushPoiNearbyList=(List<TribeInfoItemBean>)m_dataSourcePoiNearby.getCurrentList();
			m_listPoiNearbyAdapter.initList(m_pushPoiNearbyList);
			m_listPoiNearbyAdapter.notifyDataSetChanged();
			m_listView.setSelection(0);
		}
		ShowTuiyouNearbyPageInfo();
	}
	
	//上一页数据
	private void OnClickTuiyouNearbyPagePrev()
	{
		// On the first page nothing moves, but the header and footer are still redrawn.
		if(m_dataSourcePoiNearby.hasPrevPage())
		{
			m_dataSourcePoiNearby.prevPage();
			m_pushPoiNearbyList=(List<TribeInfoItemBean>)m_dataSourcePoiNearby.getCurrentList();
			m_listPoiNearbyAdapter.initList(m_pushPoiNearbyList);
			m_listPoiNearbyAdapter.notifyDataSetChanged();
			m_listView.setSelection(0);
		}
		ShowTuiyouNearbyPageInfo();
	}
	
	// 重新显示当前的页, 主要是为了处理在界面显示时，后台有动态数据更新。
	private void OnClickTuiyouNearbyPageRefresh()
	{
		// Reloads the current page without changing the page or scroll position.
		m_pushPoiNearbyList=(List<TribeInfoItemBean>)m_dataSourcePoiNearby.getCurrentList();
		m_listPoiNearbyAdapter.initList(m_pushPoiNearbyList);
		m_listPoiNearbyAdapter.notifyDataSetChanged();
		
		ShowTuiyouNearbyPageInfo();
	}

	private void ShowTuiyouNearbyPageInfo()
	{
		try
		{
			// 显示提示信息
			{
				String strTitle = getResources().getString(R.string.STRING_TIPS_PAGE_TITLE_INFO);
				// The page counter is added only when there are several pages; for example, page 2
				// of 3 adds "(2/3)" to the title.
				if(m_dataSourcePoiNearby.hasMultiPage())
				{
					int nCur = m_dataSourcePoiNearby.getCurrentPage();
					int nTotal = m_dataSourcePoiNearby.getPageNum();
					
					strTitle += "(" + nCur + "/" + nTotal + ")";
				}
				
				m_headerTextView.setText(strTitle);
			}
			
			//	显示分页操作条
			{
				// With a single page the whole bar is hidden. Otherwise Next and Prev hide at the
				// ends, while First always stays visible.
				if(m_dataSourcePoiNearby.hasMultiPage()==false)	
				{
					
					m_footerViewPageBar.setVisibility(View.GONE);
				}
				else
				{
					m_footerViewPageBar.setVisibility(View.VISIBLE);
					
					if(m_dataSourcePoiNearby.hasNextPage())	
					{
						m_btnPageNext.setVisibility(View.VISIBLE);
					}
					else
					{
						m_btnPageNext.setVisibility(View.GONE);
					}
					
					if(m_dataSourcePoiNearby.hasPrevPage())	
					{
						m_btnPagePrev.setVisibility(View.VISIBLE);
					}
					else
					{
						m_btnPagePrev.setVisibility(View.GONE);
					}
				}
			}
	   }
	   catch(Exception ex)
	   {
		   ex.printStackTrace();
	   }
	}


    /**
     * 绑定列表内容的适配器
     */
    public void BindTuiyouNearbyAdapter()
    {	
		// Starts with an empty list; OnClickTuiyouNearbyPageFirst then fills the adapter through
		// initList.
		m_pushPoiNearbyList=new ArrayList<TribeInfoItemBean>();
		m_listPoiNearbyAdapter = new NoticeListPoiSearchAdapter(this,m_pushPoiNearbyList);
		setListAdapter(m_listPoiNearbyAdapter);    	

    } 
	
    /**
     * 初始化搜索结果列表并显示第一页
     */
    public void OnClickShowTuiyouNearby()
    {
	   // The pager is built only once, with 30 rows per page over m_poiSearch, so a repeat call
	   // only rebinds the adapter and returns to page one.
	   if(m_dataSourcePoiNearby==null)
	   {
		   //清单分页
		   m_dataSourcePoiNearby = new PageDaoPoiNearby(30);//每页的个数
		   //初始化数据
		   m_dataSourcePoiNearby.initList(m_poiSearch);
	   }
        
	   //绑定适配器
	   BindTuiyouNearbyAdapter();
	    
	   //显示第一页
	   OnClickTuiyouNearbyPageFirst();    

   }

	private void	GetUserNearbyFromServer()
	{
		try
		{
			if(m_headerProgressView!=null)
			{
				// The 4115 handler hides this spinner once a reply arrives.
				m_headerProgressView.setVisibility(View.VISIBLE);
			}

			// The query carries the user id and session token from preferences, then the position
			// and search parameters. Values taken from the extras are URL-encoded, and the
			// coordinates are appended as they are.
			String myid = "myid="+TuiTuiMainActivity.m_userPreference.m_userid;
			String mysessionid = "&amp;sessionid="+ TuiTuiMainActivity.m_userPreference.m_password_taken;
			String postUrl = ConstantDef.SERVICE_TUITUI_DIANHUA_SEARCH_URL + myid + mysessionid;

			// centertype为2时附带admincode
			if(m_centertype == 2) {
				String strAdminCode = SystemInfo.getConfigKeyInfo(this, "person_select_tribeid");

				postUrl += "&amp;lon="+TuiTuiMainActivity.m_userPreference.m_cur_longitude;
				postUrl += "&amp;lat="+TuiTuiMainActivity.m_userPreference.m_cur_latitude;
				postUrl += "&amp;searchtype=" + URLEncoder.encode(m_strFrom);
				postUrl += "&amp;searchtag=" + URLEncoder.encode(m_strSearchTag);
				postUrl += "&amp;centertype=" + URLEncoder.encode(String.valueOf(m_centertype));
				postUrl += "&amp;admincode=" + URLEncoder.encode(strAdminCode);
			}
			else {
				postUrl += "&amp;lon="+TuiTuiMainActivity.m_userPreference.m_cur_longitude;
				postUrl += "&amp;lat="+TuiTuiMainActivity.m_userPreference.m_cur_latitude;
				postUrl += "&amp;searchtype=" + URLEncoder.encode(m_strFrom);
				postUrl += "&amp;searchtag=" + URLEncoder.encode(m_strSearchTag);
				postUrl += "&amp;centertype=" + URLEncoder.encode(String.valueOf(m_centertype));
			}

			HttpRequest reqInit = new  HttpRequest(postUrl,"GET",null,null);
			// responseReceived matches the tag "GETUSERNEARBY" and type 4 to route the reply.
			RequestJob job = new RequestJob(reqInit,this,"GETUSERNEARBY",4);
			RequestManager.getInstance(TuiTuiMainActivity.m_userPreference).addCommonRequest(job);
	   }
	   catch(Exception ex)
	   {
		   ex.printStackTrace();
	   }
    }

}
