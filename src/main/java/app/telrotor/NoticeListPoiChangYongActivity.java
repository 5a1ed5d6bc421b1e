/*
 * Shows a paged list of TribeInfoItemBean entries for the source given by the "from" extra, and
 * offers per-entry actions: call, map, SMS share, error report and saving as a favorite. onCreate
 * loads the entries into m_poiSearch, wraps them in a PageDaoPoiNearby pager and binds an adapter.
 * The page buttons and a broadcast receiver then reload the adapter from the pager's current page
 * and redraw the header and footer. Network results arrive through responseReceived, which appends
 * parsed entries to m_poiSearch and posts message 4115 to m_myHandler for user feedback. The
 * m_isPopup and m_isMakeCall flags, set by the actions, decide what the next BACK key does.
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
import android.widget.TextView;
import android.widget.Toast;

import app.telrotor.dao.PageDaoPoiNearby;

import com.bratelor.common.CommonFunc;
import com.bratelor.common.ConstantDef;
import com.bratelor.common.DiquDataDef;
import com.bratelor.network.HttpConnector;
import com.bratelor.network.RequestJob;
import com.bratelor.network.ResponseProcessor;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

public class NoticeListPoiChangYongActivity extends ListActivity implements ResponseProcessor{	

	/**
	 * Used both as the show-content type and as a bit that the handler ORs into
	 * m_nAutoGetContentType after a successful fetch.
	 */
	public static final int CONTENT_TYPE_TUIYOU_NEARBY = 4;

	public static final int  ITEM_ID_DELETE = 303;
	public static final int  ITEM_ID_RELAY = 301;
	public static final int  ITEM_ID_REPLY = 302;
	/**
	 * Stored in m_menuType each time the item popup menu is built.
	 */
	public static final int  MENU_TYPE_NEARBY_TUIYOU = 3;
	//---------------------------------------------------------------------------
	public static NoticeListPoiChangYongActivity m_pThis = null;
        //当前显示内容的类型
	public static int m_nShowContentType = CONTENT_TYPE_TUIYOU_NEARBY;
        //当前的后台自动获取标志
	public static int m_nAutoGetContentType = 0;
	
	//---------------------------------------------------------------------------
	//列表试图
	private ListView m_listView = null;
	//数据适配器	
	private NoticeListPoiChangYongAdapter m_listPoiNearbyAdapter = null;
	//当前页数据
	private List<TribeInfoItemBean> m_pushPoiNearbyList = null;
	//数据分页管理器
	PageDaoPoiNearby m_dataSourcePoiNearby = null;
	//最后一次点击位置
	private int m_curPosition = -1;
	//进度框
	private ProgressDialog m_proDialog = null;
	//是否已经弹出Activity
	public boolean m_isPopup = false;
        //是否已经发起了通话
	public boolean m_isMakeCall = false;	
	//Activity顶部菜单项
	private Button m_btnLeft = null;
	private Button m_btnRight = null;
	private TextView m_textTitle = null;

	AlertDialog m_popMenu = null;
	int m_menuType = 0;
	TribeInfoItemBean m_currentItem = null;
	
	TextView m_headerTextView = null;	
	LinearLayout m_footerViewPageBar = null;
	Button m_btnPageFirst = null;
	Button m_btnPagePrev = null;
	Button m_btnPageNext = null;
	//小名片来源
	int  m_strFrom = 0;
	//小名名标题
	String  m_strTitle = "";
	//检索的关键词
	String  m_strSearchTag = "";
        //显示类型
	int m_centertype = 0;
	
	/**
	 * Full result set behind the pager. onCreate replaces this empty vector with DiquDataDef's
	 * list, and parserTribeNearby_json appends to it. If onCreate's extras lookup throws first,
	 * the empty vector stays and the list shows no rows.
	 */
	Vector<TribeInfoItemBean> m_poiSearch = new Vector<TribeInfoItemBean>();

	
    @Override
    public void onCreate(Bundle savedInstanceState) {    	
        super.onCreate(savedInstanceState);
        
      	// Window features must be requested before setContentView, so this precedes the layout
      	// inflation below.
      	this.requestWindowFeature(Window.FEATURE_NO_TITLE);  	
        WindowManager windowManager = getWindowManager();  
        Display display = windowManager.getDefaultDisplay();  
        // Screen size is written into shared static fields of ConstantDef, so other code reading
        // them sees the size from the last activity that ran this.
        ConstantDef.SCREENWIDTH = display.getWidth();  
        ConstantDef.SCREENHEIGHT = display.getHeight();

        // Screens shorter than the low-density threshold drop the status bar to leave more room
        // for the list.
        if(ConstantDef.SCREENHEIGHT < ConstantDef.SCREENHEIGHT_LDPI){
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
            						WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        setContentView(R.layout.notice_poisearch_listview);
        
		// Static self-reference for outside access; onDestroy sets it back to null.
		m_pThis = this;
		m_isPopup = false;
		m_isMakeCall = false;
		//-----------------------------------------------------------------------
        RegistBroadcastListener();
        //-----------------------------------------------------------------------
		try{
			// With no extras this throws, and the catch leaves m_strFrom at 0, the title empty and
			// m_poiSearch as the empty vector.
			Bundle m_preBundle = getIntent().getExtras();
			m_strFrom = m_preBundle.getInt("from");
			m_strTitle = m_preBundle.getString("title");

			m_nShowContentType = CONTENT_TYPE_TUIYOU_NEARBY;
			m_poiSearch = DiquDataDef.getDianHuaList(m_strFrom);
		}catch(Exception ex){
			ex.printStackTrace();
		}        
		//-----------------------------------------------------------------------        
		m_btnLeft = (Button)findViewById(R.id.bt_group_left);
		m_btnLeft.setOnClickListener(m_btnLeftClick);      
		//-----------------------------------------------------------------------	      	
		m_btnRight = (Button)findViewById(R.id.bt_group_right);
		m_btnRight.setOnClickListener(m_btnRightClick);  	
		// The right button is shown but disabled, and its listener has an empty body.
		m_btnRight.setEnabled(false);
		//-----------------------------------------------------------------------
		m_textTitle = (TextView)findViewById(R.id.titleText);
		m_textTitle.setText(m_strTitle);
		//-----------------------------------------------------------------------
    	m_listView = (ListView)findViewById(android.R.id.list);
		//-----------------------------------------------------------------------
		LayoutInflater inflater = getLayoutInflater();
		// Header and footer are added before OnClickShowTuiyouNearby calls setListAdapter, since
		// older ListView versions reject addHeaderView after an adapter is set. The header also
		// shifts every row position by one.
		LinearLayout headerView = (LinearLayout)inflater.inflate(R.layout.listview_header_page_info, null);
		m_listView.addHeaderView(headerView);
		m_headerTextView = (TextView) headerView.findViewById(R.id.headerTextView);
				
		m_footerViewPageBar = (LinearLayout)inflater.inflate(R.layout.listview_footer_page_bar, null);
		
		m_btnPageFirst = (Button) m_footerViewPageBar.findViewById(R.id.page_firstBtn);
		m_btnPagePrev = (Button) m_footerViewPageBar.findViewById(R.id.page_prevBtn);
		m_btnPageNext = (Button) m_footerViewPageBar.findViewById(R.id.page_nextBtn);

		m_btnPageFirst.setOnClickListener(m_clickPageFirstListener);
        m_btnPagePrev.setOnClickListener(m_clickPagePrevListener);
        m_btnPageNext.setOnClickListener(m_clickPageNextListener);
		
		m_listView.addFooterView(m_footerViewPageBar);

		//-----------------------------------------------------------------------
		OnClickShowTuiyouNearby();
		//-----------------------------------------------------------------------				
		m_listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,long arg3) {       	
				//减去列表头
				m_curPosition = arg2 - 1;
				OpenPopupMenuTuiyouNearby();
	        }    
        });
        //-----------------------------------------------------------------------
    }
    //------------------------------------------------------------------------------------
    @Override  
    protected void onDestroy() {  
         super.onDestroy();  
         m_pThis = null;
         freeResource();
    }
	//----------------------------------------------------------------------------
	public void freeResource(){
		try{
			// unregisterReceiver throws if the receiver is not registered; the catch keeps that
			// from skipping the cleanup below.
			unregisterReceiver(m_boradcastReceiver);
		}catch(Exception e){
			e.printStackTrace();
		}
		
		try{
			if(m_listPoiNearbyAdapter != null){
				m_listPoiNearbyAdapter.clear();				
			}

			if(m_dataSourcePoiNearby != null){
				m_dataSourcePoiNearby = null;
			}
			if(m_popMenu != null){
				// Dismissing here keeps an open menu from outliving the activity window.
				m_popMenu.dismiss();
				m_popMenu = null;
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}
    //------------------------------------------------------------------------------------
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent msg) {
		// BACK is consumed on key-down so the real handling happens only once, in onKeyUp.
		boolean bRet = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			bRet = true;
		}else{
			bRet=super.onKeyDown(keyCode, msg);
		}
		return bRet;
    }
	//-----------------------------------------------------------------------------------
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent msg) {
		// The first BACK after an SMS share or error report only clears m_isPopup. The first BACK
		// after a call clears m_isMakeCall and uploads status. Only a BACK with neither flag set
		// closes the screen, and that path returns false.
		boolean bRet = true;
		if(keyCode==KeyEvent.KEYCODE_BACK) {
			if(m_isPopup){
				m_isPopup = false;
			}
			else if(m_isMakeCall){
				m_isMakeCall = false;
				//上传推友信息及状态
				TuiTuiMainActivity.getInstance().uploadDataInfoToServer();
			}
			else{
				finish();				
				bRet = false;
			}
		}else{
			bRet = super.onKeyUp(keyCode, msg);
		}
		return bRet;
	}	
	//-----------------------------------------------------------------------------------
	View.OnClickListener m_btnLeftClick = new View.OnClickListener(){

		public void onClick(View v) {
			try{
				// Leaving through this button after a call uploads status the same way BACK does,
				// then closes regardless.
				if(m_isMakeCall){
					m_isMakeCall = false;
					//上传推友信息及状态
					TuiTuiMainActivity.getInstance().uploadDataInfoToServer();
				}
				finish();
			}catch(Exception e){
				e.printStackTrace();
			}
		}
		
	};
	//-----------------------------------------------------------------------------------
	View.OnClickListener m_btnRightClick = new View.OnClickListener(){

		public void onClick(View v) {			
		}
	};
	//-----------------------------------------------------------------------
	public Handler m_myHandler = new Handler(){
		
		@Override
		public void handleMessage(Message msg) {
			try{
				switch (msg.what) {
					// Posted only by responseReceived; arg1 carries the parsed server status code.
					case 4115:
						if(msg.arg1 == ConstantDef.SERVERCODE_ALL_OK){
							m_nAutoGetContentType = m_nAutoGetContentType | CONTENT_TYPE_TUIYOU_NEARBY;
							// A successful reply that leaves m_poiSearch empty still gets a "no
							// results" toast instead of the failure toast.
							if((m_poiSearch == null) || (m_poiSearch.size() <= 0)){
								DisplayToast(R.string.STRING_USER_SEARCH_NO_PEOPLE);
							}
						}else{
							DisplayToast(R.string.STRING_USER_GET_CONTENT_FAIL);
						}
						break;
					
				}
			    super.handleMessage(msg);
			}catch(Exception e){
				e.printStackTrace();
			}
		}
	}; 
	//------------------------------------------------------------------------
	// 监听Service Intet传递过来的数据 ,并进行UI组件操作
	//------------------------------------------------------------------------
	private BroadcastReceiver m_boradcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			try{
				String action = intent.getAction();
				// Other registered actions reach this receiver but are ignored by this check.
				if ("app.telrotor.update_listview".equals(action)) {
					//收到信息提示
					intent.getIntExtra("pushmsgid", -1);
					int nUpdateType = intent.getIntExtra("update_type", -1);

					// Update type 2 makes the pager re-index its data before the current page is
					// re-read; any other type only re-reads the page.
					if(nUpdateType == 2){
						//建好索引
						if(m_dataSourcePoiNearby != null){
							m_dataSourcePoiNearby.updateNotify();							
						}
					}
					OnClickTuiyouNearbyPageRefresh();
										
				}
			}catch(Exception e){
				e.printStackTrace();
			}
		}
	};	
	//------------------------------------------------------------------------
	private View.OnClickListener m_clickPageFirstListener = new View.OnClickListener(){

        public void onClick(View view) {
        	OnClickTuiyouNearbyPageFirst();
        }
    };
    //------------------------------------------------------------------------
	private View.OnClickListener m_clickPagePrevListener = new View.OnClickListener(){

        public void onClick(View view) {
        	OnClickTuiyouNearbyPagePrev();
        }
    };
    //------------------------------------------------------------------------
	private View.OnClickListener m_clickPageNextListener = new View.OnClickListener(){

        public void onClick(View view) {
        	OnClickTuiyouNearbyPageNext();
        }
    };	
	//------------------------------------------------------------------------   
	//推友附近的人
	public void BindTuiyouNearbyAdapter(){
		//初始化数据列表
		m_pushPoiNearbyList = new ArrayList<TribeInfoItemBean>();
	
		//给列表绑定数据适配器
		m_listPoiNearbyAdapter = new NoticeListPoiChangYongAdapter(this, m_pushPoiNearbyList);
		setListAdapter(m_listPoiNearbyAdapter);		
    }
	//------------------------------------------------------------------------   
	//显示推友附近的人
	public void OnClickShowTuiyouNearby(){
		
		//创建PageDao
		if(m_dataSourcePoiNearby == null){
			// The pager is built and loaded from m_poiSearch only on the first call. Later calls
			// reuse it with its existing data and page position.
			m_dataSourcePoiNearby = new PageDaoPoiNearby(30);
			m_dataSourcePoiNearby.initList(m_poiSearch);
		}
		//绑定数据
		BindTuiyouNearbyAdapter();
		//显示第一页
		OnClickTuiyouNearbyPageFirst();

    }
    //------------------------------------------------------------------------
	//ToastDisplay
	public void DisplayToast(String text){
		Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
	}
	//------------------------------------------------------------------------
	//ToastDisplay
	public void DisplayToast(int resId){
		Toast.makeText(this, resId, Toast.LENGTH_SHORT).show();
	}
        //------------------------------------------------------------------------
	//解析推友搜索返回json数据	
	public boolean parserTribeNearby_json(JSONObject jsonObject){
		boolean bRet = false;	

		try{
			if(jsonObject != null){
				JSONArray itemList = CommonFunc.getNodeJSonArray(jsonObject, "tribe_list");
				if(itemList != null){	
					for(int i = 0; i < itemList.length(); i++){
						// A non-object element throws ClassCastException here, ending the loop
						// with the false result.
						JSONObject strTempObj = (JSONObject)itemList.get(i);
						TribeInfoItemBean onerow = CommonFunc.parserTribeInfo_json(strTempObj);
						if((onerow != null) && (onerow.m_tribeinfo_tribe_id > 0)){
							m_poiSearch.add(onerow);
						}
					}
				}
				
				// The check counts the whole vector, so entries held before this reply also
				// trigger the re-index broadcast.
				if(m_poiSearch.size() > 0){
					//通知建立索引
					TuiTuiMainActivity.getInstance().sendcastForMsgUpdate(0, 2);
				}
				bRet = true;
			}			
		}catch(Exception e){

		}		
		return bRet;
	}
	//----------------------------------------------------------------------------    
    /*
    * 必须实现的函数，是ResponseProcessor接口函数，用来接收网络请求的返回结果
    */
    public boolean responseReceived(HttpConnector conn, Object obj){
    	RequestJob job;
    	boolean bRet = true;

    	if(conn == null) {
    		return false;
    	}

    	try{
	        job = conn.getCurrentJob();
	        if(job == null){
	        	return false;
	        }

	        /* 任务回调 */
	        if(job.type == 4) {
	        	// For type-4 jobs the callback object carries the request description string; a
	        	// null one ends processing with true.
	        	String requestDesc = (String)obj;
	        	if(requestDesc == null){
	        		return true;
	        	}
	        	
	        	String strMsg = "";
	        	// nRetCode stays 0 when the response is empty or parsing throws, and that 0 is
	        	// what the handler compares with SERVERCODE_ALL_OK.
	        	int nRetCode = 0;
	        	
				strMsg = getResources().getString(R.string.STRING_USER_GET_CONTENT_FAIL);
	
				if(requestDesc.compareTo("GETUSERNEARBY") == 0){
					strMsg = getResources().getString(R.string.STRING_USER_GET_CONTENT_FAIL);	
				        
					try{
						if((conn.getResponseData() != null) && (conn.getResponseData().length > 0)){
							String json = new String(conn.getResponseData());
							JSONTokener jsonTokener = new JSONTokener(json);
							JSONObject jsonObject = new JSONObject(jsonTokener);
							String loginStatus = jsonObject.getString("statuscode");							
							// The status comes back as a string and is converted to int before the
							// comparison.
							nRetCode = CommonFunc.getIntValue(loginStatus);
							
							if(nRetCode == ConstantDef.SERVERCODE_ALL_OK){	
								parserTribeNearby_json(jsonObject);			
							}
						}
					}catch(Exception ex){
						ex.printStackTrace();
					}													
		        	// Feedback goes through m_myHandler so toasts are shown on the handler's
		        	// thread, whatever thread delivers this callback.
		        	if(m_myHandler != null){
	                	Message message = new Message();
	                	message.what = 4115;
	                	message.obj = strMsg;
	                	message.arg1 = nRetCode;
	                	m_myHandler.sendMessage(message);
	                }
				}
	        	bRet = true;
	        	
		    }
	        
    	}catch(Exception e){
    		bRet = true;
    	}
        
        return bRet;
    }
    //-----------------------------------   
    //注册 广播监听 
    public void RegistBroadcastListener() {
        // Registered in onCreate and removed in freeResource, so broadcasts reach the list only
        // while the activity exists.
        IntentFilter filter = new IntentFilter();
        filter.addAction("app.telrotor.update_listview"); 
        filter.addAction("app.telrotor.phone_statechange");
        registerReceiver(m_boradcastReceiver,filter);
    }	
	//-----------------------------------------------------------------------------------
	//弹出操作菜单
	private void OpenPopupMenuTuiyouNearby(){
		// The selection is cleared first, so a stale item never drives the actions. Tapping a row
		// while a menu is still referenced only closes it, and the next tap opens a new one.
		m_currentItem = null;
		if(m_popMenu != null){
			m_popMenu.dismiss();
			m_popMenu = null;
		}
		else{
			// Keeps the index inside the current page's list, which excludes the header (-1) and
			// footer (size) taps.
			if((m_curPosition >= 0) && (m_pushPoiNearbyList != null) && (m_curPosition < m_pushPoiNearbyList.size())){

				TribeInfoItemBean tempItem = m_pushPoiNearbyList.get(m_curPosition);
				if(tempItem != null){
					m_currentItem = tempItem; 
					
					String strTitle = tempItem.m_tribeinfo_tel;
				
					m_menuType = NoticeListPoiChangYongActivity.MENU_TYPE_NEARBY_TUIYOU;

					AlertDialog.Builder builder = new AlertDialog.Builder(this);
					builder.setTitle(strTitle);
								
					// A longitude of 0, including one that parses as 0, picks the menu without the
					// map entry. That shifts indexes: item 1 is SMS in the no-location menu but
					// map in the other.
					float lonPos = CommonFunc.getFloatValue(tempItem.m_tribeinfo_lon);
				    if(lonPos == 0){
						builder.setItems(R.array.dianhua_popup_menu_search_nogps_option, new DialogInterface.OnClickListener() {

							public void onClick(DialogInterface dialog,int item) {
								switch(item){
								case 0: //通话
									OnClickMakeCall();
									break;	
								case 1: //短信
									OnClickSmsShare();
									break;
								case 2: //报错
									OnClickReportError();
									break;
								case 3: //收藏
									OnClickSave();
									break;
								default:
									break;
								}
								// Clearing the reference after each choice lets the next row tap
								// build a fresh menu instead of only dismissing.
								m_popMenu.dismiss();
								m_popMenu = null;
							}
						});
					}
					else{
					    builder.setItems(R.array.dianhua_popup_menu_search_gps_option, new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int item) {
								switch(item){
								case 0: //通话
									OnClickMakeCall();
									break;	
								case 1: //查看地图
									OnClickViewMap();
									break;	
								case 2: //短信
									OnClickSmsShare();
									break;
								case 3: //报错
									OnClickReportError();
									break;
								case 4: //收藏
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
					m_popMenu = builder.create();
					// Cancelling by BACK or an outside touch also clears the reference, for the
					// same reason.
					m_popMenu.setOnCancelListener(new DialogInterface.OnCancelListener(){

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
	//-----------------------------------------------------------------------------------
	//通话
	private void OnClickMakeCall(){
		TribeInfoItemBean tempItem = m_currentItem;
		if(tempItem != null){

			MakeCall(tempItem);
		}
	}
	//-----------------------------------------------------------------------------------
	//拨打电话
	public void MakeCall(TribeInfoItemBean tempItem){
		if(tempItem != null){
			// Set before dialing so the next BACK or left-button press uploads status.
			m_isMakeCall = true;
			TuiTuiMainActivity.getInstance().makeCall(tempItem);
		}
	}
	//-----------------------------------------------------------------------------------
	//查看地图
	private void OnClickViewMap(){
		try{
			TribeInfoItemBean tempItem = m_currentItem;
			if(tempItem != null){		
				// Only longitude is checked for content; latitude is passed through as it is.
				if((tempItem.m_tribeinfo_lon != null) && (!tempItem.m_tribeinfo_lon.equals(""))){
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
				else{
					DisplayToast(R.string.STRING_VIEW_MAP_NO_LOCATION);
				}
			}		
		}catch(Exception ex){
			ex.printStackTrace();
		}
	}
	//-----------------------------------------------------------------------------------
	//短信分享
	private void OnClickSmsShare(){
		TribeInfoItemBean tempItem = m_currentItem;
		if(tempItem != null){		

			//显示短信分享
			m_isPopup = true;
			String strSend;
			
			//若有地址，添加上去
			if((tempItem.m_tribeinfo_address != null) && (!tempItem.m_tribeinfo_address.equals(""))){
				String strTemp = getResources().getString(R.string.STRING_SMS_CONTENT_SHARE_ADDRESS);
				strSend = String.format(strTemp,tempItem.m_tribeinfo_tribe_name, tempItem.m_tribeinfo_tel, tempItem.m_tribeinfo_address);
			}
			else{
				String strTemp = getResources().getString(R.string.STRING_SMS_CONTENT_SHARE);
				strSend = String.format(strTemp,tempItem.m_tribeinfo_tribe_name, tempItem.m_tribeinfo_tel);
			}
			TuiTuiMainActivity.getInstance().makeSendSms("", strSend);	
		}
	}
	//-----------------------------------------------------------------------------------
	//保存
	private void OnClickSave(){
		TribeInfoItemBean tempItem = m_currentItem;
		if(tempItem != null){		
			// Adds a type-2 log entry with the user's current coordinates when preferences exist.
			// It then sets the item's update time and type to 2 on the list object itself, and
			// updates the stored row if the id exists or creates one if not.
			long dateNow = CommonFunc.getDateTimeNow();

			if(TuiTuiMainActivity.m_userPreference != null){
				TuiTuiMainActivity.m_userPreference.addPhoneLogItem(2, 
						tempItem.m_tribeinfo_tribe_id, dateNow, 
						TuiTuiMainActivity.m_userPreference.m_cur_longitude,
						TuiTuiMainActivity.m_userPreference.m_cur_latitude);
			}

			TribeInfoItemBean temOldItem = TuiTuiMainActivity.getDatabaseInstance().tribeinfo_getByTribeinfoID(tempItem.m_tribeinfo_tribe_id);
			if(temOldItem != null){
				tempItem.m_update = dateNow;
				tempItem.m_tribeinfo_type = 2;
				TuiTuiMainActivity.getDatabaseInstance().tribeinfo_update(tempItem.m_tribeinfo_tribe_id, tempItem);
			}
			else{
				tempItem.m_update = dateNow;
				tempItem.m_tribeinfo_type = 2;
				TuiTuiMainActivity.getDatabaseInstance().tribeinfo_create(tempItem);
			}
			
			DisplayToast(R.string.STRING_TIPS_FAVORITE_OK);
		}
	}	
	//-----------------------------------------------------------------------------------
	//报错
	private void OnClickReportError(){
		try{
			TribeInfoItemBean tempItem = m_currentItem;
			if(tempItem != null){
				// Makes the next BACK only clear this flag instead of closing the list.
				m_isPopup = true;

				AlertDialog dialog = new AlertDialog.Builder(NoticeListPoiChangYongActivity.this)
				.setTitle(R.string.STRING_TIPS_REPORT_ERROR)
				.setItems(R.array.dianhua_popup_menu_report_option, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int item) { 
					try{
						int updateType = 0;
								
						// Menu indexes 0 to 3 map to report codes 3 to 6. Index 4 opens the edit
						// screen with the item's fields and reports nothing, because updateType
						// stays 0.
						switch(item){
							case 0:
								updateType = 3;
								break;
							case 1:
								updateType = 4;
								break;
							case 2:
								updateType = 5;
								break;
							case 3:
								updateType = 6;
								break;															
							case 4:
								{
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
						         	intent.setClass(NoticeListPoiChangYongActivity.this, DianHuaUpdateActivity.class);
						         	startActivity(intent);
								}
								break;	
							default:
								break;
							}
								
							// Only a positive code is sent to the server and acknowledged with a
							// toast.
							if(updateType > 0){
								TuiTuiMainActivity.getInstance().reportErrorToServer(m_currentItem.m_tribeinfo_tribe_id,
										                         updateType,
										                         "");
								DisplayToast(R.string.STRING_TIPS_REPORT_OK);
							}

							}catch(Exception ex){
								ex.printStackTrace();
							}								
						}
					}).create();
				dialog.show();
			}
		}catch(Exception ex){
			ex.printStackTrace();
		}
	}
	//------------------------------------------------
	//推友附近的人
	//------------------------------------------------	
	//第一页
	private void OnClickTuiyouNearbyPageFirst(){
		// Jumps to the first page, reloads the adapter with it and scrolls to position 0, which is
		// the header.
		m_dataSourcePoiNearby.headPage();
		m_pushPoiNearbyList = (List<TribeInfoItemBean>) m_dataSourcePoiNearby.getCurrentList();
		//刷新列表
		m_listPoiNearbyAdapter.initList(m_pushPoiNearbyList);
		m_listPoiNearbyAdapter.notifyDataSetChanged();
		//使列表第一行可见
		m_listView.setSelection(0);

		ShowTuiyouNearbyPageInfo();
	}
	//------------------------------------------------
	//下一页
	private void OnClickTuiyouNearbyPageNext(){
		// Page changes happen only when the pager allows them, but the header and footer are
		// redrawn either way.
		if(m_dataSourcePoiNearby.hasNextPage()){
			m_dataSourcePoiNearby.nextPage();
			m_pushPoiNearbyList = (List<TribeInfoItemBean>) m_dataSourcePoiNearby.getCurrentList();
			//刷新列表
			m_listPoiNearbyAdapter.initList(m_pushPoiNearbyList);
			m_listPoiNearbyAdapter.notifyDataSetChanged();
			//使列表第一行可见
			m_listView.setSelection(0);
		}
		ShowTuiyouNearbyPageInfo();
	}
	//------------------------------------------------
	//上一页
	private void OnClickTuiyouNearbyPagePrev(){
		// Page changes happen only when the pager allows them, but the header and footer are
		// redrawn either way.
		if(m_dataSourcePoiNearby.hasPrevPage()){
			m_dataSourcePoiNearby.prevPage();
			m_pushPoiNearbyList = (List<TribeInfoItemBean>) m_dataSourcePoiNearby.getCurrentList();
			//刷新列表
			m_listPoiNearbyAdapter.initList(m_pushPoiNearbyList);
			m_listPoiNearbyAdapter.notifyDataSetChanged();
			//使列表第一行可见
			m_listView.setSelection(0);
		}
		ShowTuiyouNearbyPageInfo();
	}
	//------------------------------------------------
	//当前页
	private void OnClickTuiyouNearbyPageRefresh(){
		// Re-reads the current page without moving or scrolling, so broadcasts keep the user's
		// place.
		m_pushPoiNearbyList = (List<TribeInfoItemBean>) m_dataSourcePoiNearby.getCurrentList();
		//刷新列表
		m_listPoiNearbyAdapter.initList(m_pushPoiNearbyList);
		m_listPoiNearbyAdapter.notifyDataSetChanged();
		
		ShowTuiyouNearbyPageInfo();
	}
	//------------------------------------------------
	//显示页码信息
	private void ShowTuiyouNearbyPageInfo(){
		try{
			String strTitle = getResources().getString(R.string.STRING_TIPS_PAGE_TITLE_INFO);
				
			// With several pages the title gets a counter, e.g. page 2 of 3 gives the title plus
			// "(2/3)". A single page shows the bare title and hides the whole footer bar.
			if(m_dataSourcePoiNearby.hasMultiPage()){
				int nCur = m_dataSourcePoiNearby.getCurrentPage();
				int nTotal = m_dataSourcePoiNearby.getPageNum();
				strTitle = strTitle + "("+nCur+"/"+nTotal+")";
			}
			m_headerTextView.setText(strTitle);
			
			if(m_dataSourcePoiNearby.hasMultiPage() == false){
				m_footerViewPageBar.setVisibility(View.GONE);
			}
			else{
				m_footerViewPageBar.setVisibility(View.VISIBLE);
				
				// The first-page button always shows with the bar, while next and previous show
				// only when the pager has such a page.
				if(m_dataSourcePoiNearby.hasNextPage()){
					m_btnPageNext.setVisibility(View.VISIBLE);
				}
				else{
					m_btnPageNext.setVisibility(View.GONE);
				}
				
				if(m_dataSourcePoiNearby.hasPrevPage()){
					m_btnPagePrev.setVisibility(View.VISIBLE);
				}
				else{
					m_btnPagePrev.setVisibility(View.GONE);
				}
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}
}
