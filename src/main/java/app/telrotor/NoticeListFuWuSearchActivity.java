/*
 * Runs a voice search screen that turns spoken input into a phone call, and shows the exchange as
 * a chat list with the newest line first. A press on the start button opens a speech session with
 * a fresh session index. The recognizer listener gathers the text, then either treats a numeric
 * utterance as a number to dial or sends a nearby search to the server. The reply reaches
 * responseReceived, which drops it if its session index no longer matches, fills m_poiSearch and
 * posts message 4115 to m_myHandler. The handler ends the session and either dials the single
 * result or opens a selection dialog, while addChatFlow records and voices each step.
 */
package app.telrotor;

import android.app.AlertDialog;
import android.app.ListActivity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.KeyEvent;
import android.view.MotionEvent;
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
import com.bratelor.common.URLEncoder;
import com.bratelor.network.HttpConnector;
import com.bratelor.network.HttpRequest;
import com.bratelor.network.RequestJob;
import com.bratelor.network.RequestManager;
import com.bratelor.network.ResponseProcessor;
import com.bratelor.osapi.SystemInfo;
import com.iflytek.speech.RecognizerListener;
import com.iflytek.speech.RecognizerResult;
import com.iflytek.speech.SpeechConfig;
import com.iflytek.speech.SpeechError;
import com.iflytek.speech.SpeechRecognizer;
import com.iflytek.speech.SynthesizerPlayer;
import com.iflytek.speech.SynthesizerPlayerListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Implements ResponseProcessor because GetUserNearbyFromServer passes this activity into its
 * RequestJob, and the reply comes back through responseReceived.
 */
public class NoticeListFuWuSearchActivity extends ListActivity implements ResponseProcessor{
	private Button m_btnTalkStart = null;	// 说话开始
	private Button m_btnTalkCancel = null;	// 说话取消
	private Button m_btnTalkStop = null;	// 说话完成		
	/**
	 * Text-to-speech player for prompts that have no recorded clip; it is cancelled on pause and
	 * on each start press, and cancelled and dropped in onDestroy.
	 */
	private SynthesizerPlayer m_player = null;
	/**
	 * Created in onCreate; the touch handlers fetch it again from SpeechRecognizer.getRecognizer
	 * before each use.
	 */
	private SpeechRecognizer	m_recognizer = null;

    private ListView         m_listView = null;
    private NoticeListFuWuSearchAdapter m_listAdapter = null;
    private List<TribeInfoItemBean> m_pushList = null;				// 当前查询List
    /**
     * Pages of 30 rows over m_chatFlow; OnClickShowTab creates it once.
     */
    PageDaoPoiNearby         m_dataSourcePage = null;    	// 分页
    
    private int     m_curPosition = -1;		// 当前列表Position位置


	/**
	 * Collects partial recognition text across onResults calls; it is set to null at each start
	 * press and when the last result arrives, and is recreated on the next result.
	 */
	private TribeInfoItemBean m_pushContent = null;		// 推送通知内容
	public boolean		m_isPopup = false;				// 是否弹出提示窗口
	private Button m_btnLeft  = null;			// 顶部左侧按钮	
	private Button m_btnRight = null;			// 顶部右侧按钮
	private TextView m_textTitle = null;		// 顶部标题	
	
	String m_strFrom = "zhao_fuwusearch";						// 提交给服务器的搜索来源        取值（周边zhao_zhoubian,来电音响人群推zhao_incomebroadcast，电话确认窗口可选择人群搜索zhao_selectbroadcast，摇一摇搜索zhao_shakebroadcast，导航附近搜索zhao_mapsearch，语音搜索zhao_fuwusearch,搜索附近付款提醒的人zhao_fukuanremind,搜索附近被广播呼叫的人zhao_broadcastcall,搜索申请加入朋友的人zhao_friendapply,搜索申请加入社区的人zhao_tribeapply,搜索申请加入社群的人zhao_qunapply,搜索申请加入俱乐部的人zhao_tmapply）
	String m_strTitle = "";										// 具体搜索名称，需要是数字和字母，不能有特殊字符
	String m_strSearchTag = "";									// 具体搜索标签
    int m_centertype = 0;        								// 1寻人以商会联络人为圆心搜索半径500M  2寻人以群消息列表为圆心搜索半径500M
	
	/**
	 * Chat lines shown by the list, with the newest at index 0; addChatFlow trims it to its first
	 * 31 entries.
	 */
	ArrayList<TribeInfoItemBean> m_chatFlow = new ArrayList<TribeInfoItemBean>();
	/**
	 * Call candidates for the current session, filled from a server reply or from a single spoken
	 * number; the handler, the selection dialog and its click listener read it.
	 */
	ArrayList<TribeInfoItemBean> m_poiSearch = new ArrayList<TribeInfoItemBean>();

	/**
	 * True from a start press until sessionStop; start presses made while it is set are ignored.
	 */
	private boolean		m_bSearching = false;				// 是否搜索中
	/**
	 * Taken from getSessionIdNext on each start press and reset to 0 by sessionStop; a server
	 * reply with a different sessionindex is dropped.
	 */
	private int			m_nSessionIndex = 0;				// 搜索session值
	
	/**
	 * 1 shows the start-talk layout and 2 the talking layout; see setChatInputMode.
	 */
	private int 		m_nTalkMode = 0;					// 语音会话状态   
	private TextView 	m_popAudioVolume = null;			// 语音窗口音量线条
	
	
	private boolean m_bShiBieXiaoGuo = false;					// 是否更改识别效果
	private boolean m_bYuYinTiShi = false;						// 是否开启语音提示	
	private boolean m_bHaoMaQueRen = false;						// 是否开启号码确认
	/**
	 * True from onBeginOfSpeech until speech ends, the session is cancelled or stop is pressed;
	 * addChatFlow plays no prompt audio while it is set.
	 */
	private boolean m_bListing = false;							// 是否正在识别中
	
	/**
	 * Set in onPause and cleared by the next start press; while it is set, addChatFlow plays no
	 * prompt audio.
	 */
	private boolean		m_bOver = false;				// 是否按下结束键
	
    
	/**
	 * Player for recorded prompts; playNotifyAudio releases the previous one before it creates
	 * another.
	 */
	MediaPlayer m_audioPlayer = null;						// 语音播放对象	
	/**
	 * The phone selection dialog; it is dismissed on pause and before a new one opens.
	 */
	AlertDialog m_dialog = null;

	// 触摸时标记为弹出状态
	View.OnTouchListener m_textTouchListener = new View.OnTouchListener(){
		// Returning false lets the touched view still handle the event; the flag only changes what
		// the next Back release in onKeyUp does.
		public boolean onTouch(View v, MotionEvent event){
			m_isPopup = true;
			return false;
		}
	};
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
		// 去除顶部信息
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        
        // Stores the screen size in the shared ConstantDef fields; screens shorter than
        // SCREENHEIGHT_LDPI also get the full-screen flag.
        WindowManager m = getWindowManager();
        Display display = m.getDefaultDisplay();
		ConstantDef.SCREENWIDTH = display.getWidth();
        ConstantDef.SCREENHEIGHT = display.getHeight();
        
		if(ConstantDef.SCREENHEIGHT < ConstantDef.SCREENHEIGHT_LDPI){
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,  
				                  WindowManager.LayoutParams.FLAG_FULLSCREEN);			           
		}				
		
        setContentView(R.layout.notice_fuwu_listview);
        
		m_isPopup = false;
		m_bOver = false;
		
		// Paired with the unregisterReceiver call in onDestroy, so each creation registers the
		// receiver once.
		RegistBroadcastListener();
		
        // 启动定位服务
        TuiTuiMainActivity.getInstance().startLocationThread();        
        
        // 取得是否更改识别效果
        int nValue = 0;
        // A config value of 1 makes each start press set 8 kHz sampling; any other value gives 16
        // kHz.
        nValue = SystemInfo.getConfigKeyInfoInt(this, "shibie_xiaoguo");
        if( nValue == 1 ){
	        m_bShiBieXiaoGuo = true;
    	}else{
    		m_bShiBieXiaoGuo = false;
    	}
    	
        // 取得是否开启播音提示音     2关闭   其他开启      
        if( SystemInfo.getConfigKeyInfoInt(this, "yuyin_tishi") == 2 ){
	        m_bYuYinTiShi = false;
    	}else{
    		m_bYuYinTiShi = true;
    	}

        // 是否开启电话号码确认     1开启   其他关闭      
        if( SystemInfo.getConfigKeyInfoInt(this, "haoma_queren") == 1 ){
	        m_bHaoMaQueRen = true;
    	}else{
    		m_bHaoMaQueRen = false;
    	}

		m_listView = (ListView)this.findViewById(android.R.id.list);
		m_listView.setDivider(null);
    	
		// 顶部:返回/刷新/标题
		// 顶部左侧按钮
		m_btnLeft = (Button)this.findViewById(R.id.bt_group_left);
		m_btnLeft.setOnClickListener(m_btnLeftClick);
		// 顶部右侧按钮
		m_btnRight = (Button)this.findViewById(R.id.bt_group_right);
		m_btnRight.setOnClickListener(m_btnRightClick);
		// 顶部标题
		m_textTitle = (TextView)findViewById(R.id.titleText);
      
        // Builds the page and the adapter; the paging methods and the receiver's refresh use both
        // without null checks, so this must run before them.
        OnClickShowTab();

        m_listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				m_curPosition = position - 1;
			}});

        m_btnTalkStart = (Button)this.findViewById(R.id.btnTalkStart);
        m_btnTalkCancel = (Button)this.findViewById(R.id.btnTalkCancel);
        m_btnTalkStop = (Button)this.findViewById(R.id.btnTalkStop);        
        
        m_btnTalkStart.setOnTouchListener(m_btnTalkStartClick);
        m_btnTalkCancel.setOnTouchListener(m_btnTalkCancelClick);
        m_btnTalkStop.setOnTouchListener(m_btnTalkStopClick);

        m_btnTalkStart.setText(R.string.STRING_TIPS_PLEASE_CLICK_TALK);


		// Starts with an empty buffer so the first onResults call has something to append to.
		m_pushContent = new TribeInfoItemBean();

       	String strContent = getResources().getString(R.string.STRING_TIPS_CHAT_WELCOME_FUWU);
       	// The welcome line carries a recorded clip id, so it plays through playNotifyAudio rather
       	// than the synthesizer, which is created only below.
       	addChatFlow(strContent, 0, true, R.raw.chat_welcome_fuwu);


		m_recognizer = SpeechRecognizer.createRecognizer(this, null);     	
		m_player = SynthesizerPlayer.createSynthesizerPlayer(this, null);   

 		m_popAudioVolume = (TextView) this.findViewById(R.id.foreground_image);
        
		// 设置输入模式
        setChatInputMode(1);

    }
    
    @Override
	protected void onDestroy() {
		try{
			super.onDestroy();

            unregisterReceiver(m_boradcastReceiver);
            
            if( m_player != null ){
		     	m_player.cancel();
		    	m_player = null;
	    	}
	    	if( m_recognizer != null ){
				m_recognizer.cancel();
		    	m_recognizer = null;
		    }
		}catch(Exception ex){
			ex.printStackTrace();
		}
	}  
	
    @Override
	protected void onPause() {
		super.onPause();
		
		try{
			// Blocks prompt audio in addChatFlow until the next start press clears the flag.
			m_bOver = true;
			
			// 停止会话
			sessionStop();
			
	   		if( m_dialog != null ){
	   			m_dialog.dismiss();
	   			m_dialog = null;
	   		}
			
			// Here the player and the recognizer are only cancelled, not dropped; onDestroy is
			// where they are set to null.
			if( m_player != null ){
		     	m_player.cancel();
	    	}
	    	if( m_audioPlayer != null ){
				m_audioPlayer.stop();
				m_audioPlayer.release();
				m_audioPlayer = null;
		    }
	    	if( m_recognizer != null ){
				m_recognizer.cancel();
		    }
		}catch(Exception ex){
			ex.printStackTrace();	
		}
	}

  
	/**
     * 虚拟机键盘事件捕捉
     */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent msg){
		// Back is consumed when pressed, so only its release, handled in onKeyUp, takes effect.
		switch (keyCode){
		case KeyEvent.KEYCODE_BACK:
			return true;
		default:
			return super.onKeyDown(keyCode, msg);
		}
	}
	
    /**
     * 虚拟机键盘事件捕捉
     */
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent msg){
		switch (keyCode){
		case KeyEvent.KEYCODE_BACK:
			if(m_isPopup){
				// 弹出提示对话框时,按钮Back销毁弹出窗口
				m_isPopup = false;
			}else{
				// 未弹出提示对话框时,按钮Back销毁Activity
				this.finish();
			}
			return true;
		default:
			return super.onKeyUp(keyCode, msg);
		}
	}
    
    // 添加适配器
	public void BindDataListAdapter() {
		// The adapter is created once and reused; page changes call initList on it rather than
		// replacing it.
		if (m_listAdapter == null) {
			m_listAdapter = new NoticeListFuWuSearchAdapter(this, null);
		}
		setListAdapter(m_listAdapter);
	}

    // 列表整体刷新
    public void OnClickShowTab() {
		// 分页初期化处理
		if(m_dataSourcePage == null){
			// Created only on the first call, so later calls just rebind the adapter and jump to
			// the first page.
			m_dataSourcePage = new PageDaoPoiNearby(30);
	    	m_dataSourcePage.initList(m_chatFlow);
		}
		
		// 将数据表内数据加载到ListView
    	BindDataListAdapter();

		OnClickPageFirst();
	}
    
	/**
	 * 显示Toast(String)
	 * @param message
	 */
    public void DisplayToast(String message) {
    	Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }  
    
    /**
	 * 显示Toast(int)
	 * @param messageId
	 */
    public void DisplayToast(int messageId) {
    	Toast.makeText(this, messageId, Toast.LENGTH_SHORT).show();
    }
    
	/**
     * 注册广播接收器
     */
    public void RegistBroadcastListener() {
	    IntentFilter intentFilter = new IntentFilter();

	    intentFilter.addAction("app.telrotor.update_listview");	// 更新列表
        registerReceiver(m_boradcastReceiver, intentFilter);
    }
    
	private BroadcastReceiver m_boradcastReceiver = new BroadcastReceiver(){  
		public void onReceive(Context context, Intent intent) {
			try{
				String action = intent.getAction();
           								
				if ("app.telrotor.update_listview".equals(action)) {       				

        			intent.getIntExtra("pushmsgid", -1);
        			int nType = intent.getIntExtra("update_type", -1);
        			// 需要通过数据库刷新
        			if( nType == 2 || nType == 3 ){
	        			if(m_dataSourcePage != null){
	        				m_dataSourcePage.updateNotify();
	        			}  
        			}   

		        	// Every update broadcast redraws the current page; types 2 and 3 first call
		        	// updateNotify on the page.
		        	OnClickPageRefresh();					
				}else if("app.telrotor.phone_statechange".equals(action)){
					// 电话状态改变通知，此处不做处理
				}

			}catch(Exception e){
				e.printStackTrace();
			}
		}
	};

	/**
	* 首页
	*/
	private View.OnClickListener m_clickPageFirstListener = new View.OnClickListener() {
		public void onClick(View view) {
			OnClickPageFirst();
		}
	};
	
	/**
	* 上一页
	*/
	private View.OnClickListener m_clickPagePrevListener = new View.OnClickListener() {
		public void onClick(View view) {
			OnClickPagePrev();
		}
	};
	
	/**
	* 下一页
	*/
	private View.OnClickListener m_clickPageNextListener = new View.OnClickListener() {
		public void onClick(View view) {
			OnClickPageNext();
		}
	};

    /**
	 * 首页显示
	 */
	private void OnClickPageFirst(){
		// 分页读取Page中数据,显示首页数据
		m_dataSourcePage.headPage();
		// The cast relies on the page holding TribeInfoItemBean rows, which m_chatFlow supplies.
		m_pushList = (List<TribeInfoItemBean>)m_dataSourcePage.getCurrentList();

		// 更新适配器内容
		m_listAdapter.initList(m_pushList);
		// 通知列表刷新
		m_listAdapter.notifyDataSetChanged();
		// 列表List滚动
		m_listView.setSelection(0);
		// 显示页码
		ShowPageInfo();
	}
	
    /**
	 * 下一页显示
	 */
	private void OnClickPageNext(){
		// On the last page nothing changes except the call to ShowPageInfo.
		if(m_dataSourcePage.hasNextPage()){
			// 分页读取Page中数据,显示下一页数据
			m_dataSourcePage.nextPage();
			m_pushList = (List<TribeInfoItemBean>)m_dataSourcePage.getCurrentList();
			// 更新适配器内容
			m_listAdapter.initList(m_pushList);
			// 通知列表刷新
			m_listAdapter.notifyDataSetChanged();
			// 列表List滚动
			m_listView.setSelection(0);
		}
		// 显示页码
		ShowPageInfo();
	}
	
    /**
	 * 上一页显示
	 */
	private void OnClickPagePrev(){
		if(m_dataSourcePage.hasPrevPage()){
			// 分页读取Page中数据,显示上一页数据
			m_dataSourcePage.prevPage();
			m_pushList = (List<TribeInfoItemBean>)m_dataSourcePage.getCurrentList();
			// 更新适配器内容
			m_listAdapter.initList(m_pushList);
			// 通知列表刷新
			m_listAdapter.notifyDataSetChanged();
			// 列表List滚动
			m_listView.setSelection(0);
		}
		// 显示页码
		ShowPageInfo();
	}
	
    /**
	 * 刷新显示
	 */
	private void OnClickPageRefresh(){
		// 分页读取Page中数据,显示当前数据
		m_pushList = (List<TribeInfoItemBean>)m_dataSourcePage.getCurrentList();
		// 更新适配器内容
		m_listAdapter.initList(m_pushList);
		// 通知列表刷新
		m_listAdapter.notifyDataSetChanged();
		// 显示页码
		ShowPageInfo();
	}
	
	/**
	 * 页码显示
	 */
	private void ShowPageInfo(){
	}  




	/**
	 * Appends each entry of tribe_list to m_poiSearch without clearing the list, so callers clear
	 * it first. Entries that parse to null are skipped, and a reply with no tribe_list still
	 * returns true. An exception returns false and leaves any rows added before it in the list.
	 */
	public boolean parserTribeNearby_json(JSONObject jsonObject){		
		if( jsonObject != null ){
			try { 
				// 更新List表单
				JSONArray itemList =  (JSONArray)CommonFunc.getNodeJSonArray(jsonObject, "tribe_list");
				if( itemList != null ){

					JSONObject strTempObj;  
					for(int i = 0; i < itemList.length(); i++){  
						strTempObj = (JSONObject)itemList.get(i);
						
						TribeInfoItemBean onerow = CommonFunc.parserTribeInfo_json(strTempObj);
						if( onerow != null ){
							m_poiSearch.add(onerow);
						}
						
					}
				}				
				
				return true;
			} catch (Exception ex) { 
				// 解析错误时返回false
			}						
		}

		return false;	
	}
    

    //------------------------------------------------------------------------------------------

    /**
     * 用户Resultp信息接收处理
     */
	public boolean responseReceived(HttpConnector conn, Object content) {
		// Returns false only when there is no connection or no job; every other path reports the
		// reply as handled.
		if (conn == null)
			return false;

		try {
			RequestJob job = (RequestJob)conn.getCurrentJob();
			if (job == null)
				return false;
			
			// The job built in GetUserNearbyFromServer has type 4 and tag GETUSERNEARBY, which is
			// the only combination this method processes.
			if(job.type == 4){
				// 接收返回错误信息
				String requestDesc = (String)content;
				if(requestDesc != null){
						
					String strMsg = getResources().getString(R.string.STRING_USER_GET_CONTENT_FAIL);
					int nRetCode = 0;
					

			        //------------------------------------------------------------------------------------------
			        // "通过GPS坐标和用户id取得周边tribe列表"
					if( requestDesc.compareTo("GETUSERNEARBY") == 0 ){
				    	strMsg = getResources().getString(R.string.STRING_USER_GET_CONTENT_FAIL);
						boolean bStale = false;
						
						try{
							// The list is cleared before parsing a 200 reply for this session.
							// A reply carrying another session index leaves the list untouched
							// and posts no result message.
					    	
					    	if(conn.getResponseData() != null && conn.getResponseData().length > 0){
								String json = new String(conn.getResponseData());
								
								JSONTokener jsonTokener = new JSONTokener(json);  
								JSONObject jsonObject = new JSONObject(jsonTokener); 
								// 取得服务器端返回结果
								String loginStatus = jsonObject.getString("statuscode");
								nRetCode = CommonFunc.getIntValue(loginStatus);

								// Because sessionStop resets m_nSessionIndex to 0, a reply with
								// index 7 that arrives after a cancel compares 7 against 0 and is
								// dropped.
								String sessionIndex = jsonObject.getString("sessionindex");
								int nSessionIndex = CommonFunc.getIntValue(sessionIndex);
								

								// 只处理当前会话的成功结果
								if( nSessionIndex != m_nSessionIndex ){
									bStale = true;
								}else if( nRetCode == ConstantDef.SERVERCODE_ALL_OK )
								{
									m_poiSearch.clear();
									parserTribeNearby_json(jsonObject);
								}
					    	}
						
						} catch (Exception ex) { 
							// Parse errors are only printed; nRetCode keeps whatever value was
							// read before the failure, and the message is still sent.
							ex.printStackTrace();
					    }
						
						// 将请求的结果发送到请求处理线程
						if (m_myHandler != null && !bStale) {
							Message message = new Message();
							message.what = 4115;
							message.obj  = strMsg;
							message.arg1 = nRetCode;
				            m_myHandler.sendMessage(message);
						}
					}
				}
				return true;
			}
		} catch (Exception ex) {	
			// Http请求返回错误时忽略
		}
		return true;
	}
	
    
	/**
	 * Handles message 4115, which responseReceived posts for a server reply and onResults posts
	 * for a spoken number; arg1 carries the status and m_poiSearch holds the candidates.
	 */
	public Handler m_myHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {				
            try{
				// For 4115 the session is stopped before any branch runs, so the start button
				// works again whatever the outcome.
				switch (msg.what) {
				// 语音搜索结果返回
				case 4115:
			    	{
			    		// 停止会话
			    		sessionStop();
			    		
				    	// Any status other than SERVERCODE_ALL_OK gives the common error prompt.
				    	if( msg.arg1 == ConstantDef.SERVERCODE_ALL_OK ){
				    		if(m_poiSearch != null && m_poiSearch.size() > 0 ){
				    			// A single result is dialled directly unless number confirmation
				    			// is on, and more than one result always opens the dialog. For
				    			// example, two results with confirmation off set bOpenDialog to
				    			// true and play the multi-person prompt.
				    			boolean bOpenDialog = m_bHaoMaQueRen;
				    			if( m_poiSearch.size() > 1 ){
				    				bOpenDialog = true;
				    			}
				    			
				    			if(bOpenDialog){
				    				// 人群搜索
					    			if( m_poiSearch.size() > 1 ){
							    		String strTempRes = getResources().getString(R.string.STRING_TIPS_CHAT_CONFIRM_DUOREN);
							    		addChatFlow(strTempRes, 0, true, R.raw.chat_confirm_duoren);    				
					    			}else{
							    		String strTempRes = getResources().getString(R.string.STRING_TIPS_CHAT_CONFIRM_DIANHUA);
							    		addChatFlow(strTempRes, 0, true, R.raw.chat_confirm_dianhua);    				
					    			}
			
						    		// 开启电话号码窗口				    			
					        		openPhoneSelectDialog();
						    		break;
				    			}
				
				    			// Reached only with exactly one result and confirmation off; a row
				    			// with no phone number ends here with no prompt.
				    			TribeInfoItemBean tempSearch = m_poiSearch.get(0);
				    			if(tempSearch == null || tempSearch.m_tribeinfo_tel == null || tempSearch.m_tribeinfo_tel.equals("") ){
						    		break;
				    			}

								String strTempRes = getResources().getString(R.string.STRING_TIPS_CHAT_MAKING_CALL);
								addChatFlow(strTempRes, 0, true, R.raw.chat_making_call);


								// 拨打电话
								TuiTuiMainActivity.getInstance().makeCalling(tempSearch);
				    		}else{
					    		String strTempRes = getResources().getString(R.string.STRING_TIPS_CHAT_NO_FIND_FUWU);
					    		addChatFlow(strTempRes, 0, true, R.raw.chat_no_find_fuwu);    				
					    	}
				    	}else{
				    		String strTempRes = getResources().getString(R.string.STRING_TIPS_CHAT_ERROR_COMMON);
				    		addChatFlow(strTempRes, 0, true, R.raw.chat_error_common);    				
				    	}
					}
			    	break;
			    }
                super.handleMessage(msg);
            }
            catch(Exception e){
                e.printStackTrace();
            }
		}
	};


    
    // 向服务器获取当前发现的人
	private void GetUserNearbyFromServer(){
		try {
			// searchtype, searchtag, centertype and sessionindex pass through URLEncoder, while
			// the user id, the session token and the coordinates are appended as they are.
			String myid = "myid=" + TuiTuiMainActivity.m_userPreference.m_userid;  
			String mysessionid = "&amp;sessionid=" + TuiTuiMainActivity.m_userPreference.m_password_taken;
			String postUrl = ConstantDef.SERVICE_TUITUI_DIANHUA_YUYIN_SEARCH_URL + myid + mysessionid;

			// 当前Longitude   当前Latitude           
			postUrl = postUrl + "&amp;lon=" + TuiTuiMainActivity.m_userPreference.m_cur_longitude;
			postUrl = postUrl + "&amp;lat=" + TuiTuiMainActivity.m_userPreference.m_cur_latitude;

			// 搜索来源
			postUrl = postUrl + "&amp;searchtype=" + URLEncoder.encode(m_strFrom);

			// 搜索具体标签
			postUrl = postUrl + "&amp;searchtag=" + URLEncoder.encode(m_strSearchTag);
			
	        // 1寻人以商会联络人为圆心搜索半径500M  2寻人以群消息列表为圆心搜索半径500M
	        postUrl = postUrl + "&amp;centertype=" + URLEncoder.encode(String.valueOf(m_centertype));
			
			// session值
			if( m_nSessionIndex > 0 ){
				postUrl = postUrl + "&amp;sessionindex=" + URLEncoder.encode(String.valueOf(m_nSessionIndex));
			}
			HttpRequest reqInit = new HttpRequest(postUrl, "GET", null, null);

			// Type 4 and tag GETUSERNEARBY are the values responseReceived matches, and this
			// activity is the processor that receives the reply.
			RequestJob job = new RequestJob(reqInit,this,"GETUSERNEARBY",4);
		    RequestManager.getInstance(TuiTuiMainActivity.m_userPreference).addCommonRequest(job);
	    } catch (Exception ex) { 
			ex.printStackTrace();
	    }
	}

	// 语音听写监听器
	private RecognizerListener mRecoListener = new RecognizerListener(){

		// 听写结果回调接口
		public void onResults(ArrayList<RecognizerResult> results, boolean isLast){

			// Results can arrive in pieces; each call appends its text to m_pushContent, and only
			// the call with isLast set acts on the whole utterance.
			try{
				String text = "";
				for(int i=0; i< results.size(); i++){
					RecognizerResult result = results.get(i);
					text += result.text;
				}
				
		    	if( m_pushContent == null ){
					m_pushContent = new TribeInfoItemBean();		    		
		    	}
		    	
				m_pushContent.m_tribeinfo_tribe_name = m_pushContent.m_tribeinfo_tribe_name + text;
				if(isLast) {
					m_strSearchTag = m_pushContent.m_tribeinfo_tribe_name;
					// The 。 character is removed before the numeric check, so an utterance that
					// ends with it can still count as a number.
					String strNoFuhao = CommonFunc.stringRemove(m_strSearchTag, "。");
					
					// Cleared so that the next utterance starts in a fresh buffer.
					m_pushContent = null;
		    		
					// A from value of 1 marks the user's own line, so no sound plays for it, and
					// bRefresh false sends no update broadcast.
					addChatFlow(strNoFuhao, 1, false, 0);	
		    		
		    		// A numeric utterance skips the server. It becomes the only candidate, with
		    		// the spoken digits as its phone, and an OK message is posted, so the handler
		    		// dials it or, with confirmation on, shows the dialog.
		    		boolean bRet = CommonFunc.isNumeric(strNoFuhao);
		    		if( bRet == true ){
		    			String strTempRes = getResources().getString(R.string.STRING_TIPS_CHAT_MAKING_CALL);
		    			String strContent = strTempRes + "：" + strNoFuhao;
			    		addChatFlow(strContent, 0, true, R.raw.chat_making_call);    				
		    			
		    			sessionStop();		// 停止会话
		    			
			    		m_poiSearch.clear();
						TribeInfoItemBean tempItem = new TribeInfoItemBean();
			    		tempItem.m_tribeinfo_tribe_name = "";
			    		tempItem.m_tribeinfo_tel = strNoFuhao;
			    		m_poiSearch.add(tempItem);
			    		
			    		if (m_myHandler != null) {
							Message message = new Message();
							message.what = 4115;
							message.obj  = "";
							message.arg1 = ConstantDef.SERVERCODE_ALL_OK;
				            m_myHandler.sendMessage(message);
						}
		    			
		    			return;
		    		}else{
	    			
						// Any other text goes to the server as the search tag; the volume bubble
						// shows the searching text and the stop button is hidden.
						String strTempRes = getResources().getString(R.string.STRING_TIPS_CHAT_FINDING_NUMBER);

						addChatFlow(strTempRes, 0, true, R.raw.chat_finding_number);
						
						// 音量泡泡置为"正在查找"
				        if( m_popAudioVolume != null ){
				        	m_popAudioVolume.setBackgroundDrawable(null);
				        	m_popAudioVolume.setText(R.string.STRING_TIPS_PLEASE_START_CHAZHAO);
				        }
				        m_btnTalkStop.setVisibility(View.INVISIBLE);

	    				// 向服务器发送查询
	    				GetUserNearbyFromServer();
		    		}
		    	}
	    	}catch(Exception ex){
	    		ex.fillInStackTrace();
			}
		}

		// 识别会话错误返回
		public void onEnd(SpeechError error){
			try{
		        // Cleared first so that addChatFlow is allowed to play the error prompt.
		        m_bListing = false;
		        
				if (error != null) {
					String strContent = error.getErrorDesc();
					int nAudioId = 0;
					boolean bStop = true;
					
					
					// Each listed code picks a recorded prompt; for example, 10118 plays
					// chat_no_speak. An unlisted code keeps clip id 0, so the line becomes
					// "code:description" and, if prompts are allowed, the synthesizer reads it
					// aloud.
					switch(error.getErrorCode()) {
						case 10108:
							nAudioId = R.raw.chat_error_common;
							strContent = getResources().getString(R.string.STRING_TIPS_CHAT_ERROR_COMMON);
							break;
						case 10114:		// 网络连接超时
							nAudioId = R.raw.chat_error_network_timeout;
							strContent = getResources().getString(R.string.STRING_TIPS_CHAT_ERROR_NETWORK_TIMEOUT);
							break;
						case 10118:			// 没有语音输入
							nAudioId = R.raw.chat_no_speak;
							strContent = getResources().getString(R.string.STRING_TIPS_CHAT_NO_SPEAK);
							break;
						case 12214:
						case 12400:
						case 12404:
							nAudioId = R.raw.chat_error_network_zhongduan;
							strContent = getResources().getString(R.string.STRING_TIPS_CHAT_ERROR_NETWORK_ZHONGDUAN);
							break;
						case 20001:			// 网络异常
							nAudioId = R.raw.chat_error_no_network;
							strContent = getResources().getString(R.string.STRING_TIPS_CHAT_ERROR_NO_NETWORK);
							break;
						case 20002:		// 网络连接超时
							nAudioId = R.raw.chat_error_network_timeout;
							strContent = getResources().getString(R.string.STRING_TIPS_CHAT_ERROR_NETWORK_TIMEOUT);
							break;
						default:
							break;
					}
					
					if( bStop ){
						if( nAudioId <= 0 ){
							strContent = error.getErrorCode() + ":" + error.getErrorDesc();
						}
		        		addChatFlow(strContent, 0, true, nAudioId);

		        		// 停止会话
		        		sessionStop();	        	
					}
				}
				
			}catch(Exception ex){
				ex.printStackTrace();					
			}
		}	

		// 提示开始说话
		public void onBeginOfSpeech(){
			try{
		        m_bListing = true;
			}catch(Exception ex){
				ex.printStackTrace();
			}
		}

		// 音量反馈
		public void onVolumeChanged(int volume){
			// Maps the level onto six wave images: below 1 is wave_0, 1 is wave_1, 2–3 is wave_2,
			// 4–5 is wave_3, 6–7 is wave_4, and 8 or more is wave_5. For example, volume 5 shows
			// wave_3.
			try{
	            if (volume < 1){
                	m_popAudioVolume.setBackgroundResource(R.drawable.wave_0);
	            }else if (volume >= 1 && volume < 2){
	            	m_popAudioVolume.setBackgroundResource(R.drawable.wave_1);
	            }else if (volume >= 2 && volume < 4){
	            	m_popAudioVolume.setBackgroundResource(R.drawable.wave_2);
	            }else if (volume >= 4 && volume < 6){
	            	m_popAudioVolume.setBackgroundResource(R.drawable.wave_3);
	            }else if (volume >= 6 && volume < 8){
	            	m_popAudioVolume.setBackgroundResource(R.drawable.wave_4);
	            }else{
	            	m_popAudioVolume.setBackgroundResource(R.drawable.wave_5);
		    	}						
			}catch(Exception ex){
				ex.printStackTrace();
			}
		}
			
			
		// 说话停止
		public void onEndOfSpeech(){
			try{
		        // Capture has ended while recognition goes on, so the bubble switches to the
		        // recognizing text and the stop button is hidden.
		        m_bListing = false;
		        
				// 音量泡泡置为"正在识别"
		        if( m_popAudioVolume != null ){
		        	m_popAudioVolume.setBackgroundDrawable(null);
		        	m_popAudioVolume.setText(R.string.STRING_TIPS_PLEASE_START_SHIBIE);
		        }
				
				m_btnTalkStop.setVisibility(View.INVISIBLE);
			}catch(Exception ex){
				ex.printStackTrace();
			}
		}
			
			
		
		// 识别已取消
		public void onCancel(){
			m_bListing = false;
		}
	};
  
	// 语音合成播放监听器
	private SynthesizerPlayerListener mSynListener = new SynthesizerPlayerListener() {
		
		// 进度回调接口
		public void onBufferPercent(int percent, int beginPos, int endPos){
		}
		
		// 开始播放回调接口
		public void onPlayBegin(){
		}
		
		// 暂停播放回调接口
		public void onPlayPaused(){
		}
		
		// 进度回调接口
		public void onPlayPercent(int percent, int beginPos, int endPos){
		}
		
		// 恢复播放回调接口
		public void onPlayResumed() {
		}
		
		// 会话结束回调接口
		public void onEnd(SpeechError error) {
		}
	};

			  
	// 记录开始按下
	View.OnTouchListener m_btnTalkStartClick = new View.OnTouchListener(){
		// Acts only on release; the pressed state is set by hand because the listener returns true
		// and consumes every event.
		public boolean onTouch(View v, MotionEvent event){
			try{
				if (event.getAction() == MotionEvent.ACTION_UP) {
					v.setPressed(false);
					
		        	// 正在识别中.防止误操作
		        	boolean bListing = m_bSearching;	        	
		        	// m_bSearching stays true until sessionStop, so taps made during a running
		        	// search are ignored.
		        	if( bListing == true ){
		        		return true;
		        	}
		        	
		        	try{
						// 停止播放
				    	if( m_player != null ){
				        	m_player.cancel();
				    	}

				    	if( m_audioPlayer != null ){
			        		m_audioPlayer.stop();
			        		m_audioPlayer.release();
							m_audioPlayer = null;
				        }
		        	}catch(Exception ex){
		        		ex.printStackTrace();
		        	}
				
					// 开始会话,重新设置会话Index值，为下一次会话service做准备
					m_bOver = false;
					m_bSearching = true;
					m_pushContent = null;
					// A fresh index for each session makes replies to earlier sessions fail the
					// match in responseReceived.
					m_nSessionIndex = TuiTuiMainActivity.m_userPreference.getSessionIdNext();					
					
					m_recognizer = SpeechRecognizer.getRecognizer();
					
      				if( m_bShiBieXiaoGuo ){
						// 识别效果更改   默认采样率16k
						m_recognizer.setSampleRate(SpeechConfig.RATE.rate8k);								// 设置采样频率 8000Hz
	        		}else{
						m_recognizer.setSampleRate(SpeechConfig.RATE.rate16k);								// 设置采样频率 16000Hz
					}
								
					if( m_recognizer != null ){
				   		// Results and errors for this session arrive through mRecoListener.
				   		m_recognizer.startListening(mRecoListener, "sms", null, null);
			   		}
					
					m_btnTalkStart.setText(R.string.STRING_TIPS_PLEASE_START_TALK);
					
		    		// 设置输入模式
		            setChatInputMode(2);
					
				} else if (event.getAction() == MotionEvent.ACTION_DOWN) {
					v.setPressed(true);
				} else if (event.getAction() == MotionEvent.ACTION_MOVE) {
				}else{
					v.setPressed(false);
				}
			}catch(Exception ex){
				ex.printStackTrace();
				
				// If anything above throws, the session is stopped so the buttons return to the
				// start state.
				try{
		    		// 停止会话
	        		sessionStop();	        	
				}catch(Exception exx){
					exx.printStackTrace();

				}
			}

			return true;
		}
	};

	// 记录取消
	View.OnTouchListener m_btnTalkCancelClick = new View.OnTouchListener(){
		public boolean onTouch(View v, MotionEvent event){
			try{
				// Cancels recognition and any prompt playback, then stops the session; the index
				// reset makes any reply still on its way stale.
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					v.setPressed(true);
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					v.setPressed(false);
					
					m_recognizer = SpeechRecognizer.getRecognizer();
					
					if( m_recognizer != null ){
						m_recognizer.cancel();
					}
					
		    	 	try{
						// 停止播放
						if( m_player != null ){
				         	m_player.cancel();
						}

						if( m_audioPlayer != null ){
				    		m_audioPlayer.stop();
				    		m_audioPlayer.release();
				    		m_audioPlayer = null;
						}

					}catch(Exception ex){
						ex.printStackTrace();
					}

					// 停止会话
					sessionStop();
				} else if (event.getAction() == MotionEvent.ACTION_MOVE) {
				}else{
					v.setPressed(false);
				}					
			}catch(Exception ex){
				ex.printStackTrace();			
			}

			return true;
		}
	};

	// 记录完成
	View.OnTouchListener m_btnTalkStopClick = new View.OnTouchListener(){
		public boolean onTouch(View v, MotionEvent event){
			
			try{
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					v.setPressed(true);
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					v.setPressed(false);
					
					try{
						// Unlike the cancel button, this neither cancels the recognizer nor calls
						// sessionStop; the session ends later in the listener or the handler.
						m_recognizer = SpeechRecognizer.getRecognizer();
						
						if( m_recognizer != null ){
							m_recognizer.stopListening();
						}

					}catch(Exception ex){
						ex.printStackTrace();
					}	

					m_bListing = false;

					// 音量泡泡置为"正在识别"
			        if( m_popAudioVolume != null ){
			        	m_popAudioVolume.setBackgroundDrawable(null);
			        	m_popAudioVolume.setText(R.string.STRING_TIPS_PLEASE_START_SHIBIE);
			        }
			        
					m_btnTalkStop.setVisibility(View.INVISIBLE);					
				} else if (event.getAction() == MotionEvent.ACTION_MOVE) {
				}else{
					v.setPressed(false);
				}					
			}catch(Exception ex){
				ex.printStackTrace();
			}

			return true;
		}
	};
	
	// 返回键
	View.OnClickListener m_btnLeftClick = new View.OnClickListener(){
		public void onClick(View v){	
			try{	
				NoticeListFuWuSearchActivity.this.finish();

			}catch(Exception ex){
				ex.printStackTrace();
			}
		}
	};			
	
	//  跳转
	View.OnClickListener m_btnRightClick = new View.OnClickListener(){
		public void onClick(View v){	
			try{	
				final Intent intent = new Intent();
                // Opens the NoticeListZhaoPengyou screen without finishing this one.
                intent.setClass(NoticeListFuWuSearchActivity.this, NoticeListZhaoPengyou.class);
	        	NoticeListFuWuSearchActivity.this.startActivity(intent);

			}catch(Exception ex){
				ex.printStackTrace();
			}
		}
	};			

	// 会话停止
	public void sessionStop(){
		// Returns the screen to idle: it clears the listening and searching flags, resets the
		// session index to 0 so pending replies no longer match, and restores the start button,
		// the volume bubble and mode 1. The handler, the listener, the touch handlers and onPause
		// all call it, including when no session is active.
		try{
			m_bListing = false;
			m_bSearching = false;
			m_nSessionIndex = 0;
			
			
			m_btnTalkStart.setText(R.string.STRING_TIPS_PLEASE_CLICK_TALK);
	    	
	    	// 重置音量泡泡
	        if( m_popAudioVolume != null ){
	        	m_popAudioVolume.setBackgroundResource(R.drawable.wave_0);
	        	m_popAudioVolume.setText("");
	        }
	        
			// 设置输入模式
	        setChatInputMode(1);
		}catch(Exception ex){
			ex.printStackTrace();
		}
	}

    // 设置输入模式
    public void setChatInputMode(int chatMode){
		try{
			// Mode 2 shows the talking layout with its stop button and hides the start layout, and
			// any other value does the reverse; the stop button is shown only when the talking
			// layout is found.
			m_nTalkMode = chatMode;
			// 显示当前条相关信息      
			if( m_nTalkMode == 2 ){
				LinearLayout myLayout = (LinearLayout)this.findViewById(R.id.layout_talking);
				if( myLayout != null ){
					myLayout.setVisibility(View.VISIBLE);
					m_btnTalkStop.setVisibility(View.VISIBLE);
				}
				
				myLayout = (LinearLayout)this.findViewById(R.id.layout_start_talk);
				if( myLayout != null ){
					myLayout.setVisibility(View.GONE);
				}
			}else{
				LinearLayout myLayout = (LinearLayout)this.findViewById(R.id.layout_talking);
				if( myLayout != null ){
					myLayout.setVisibility(View.GONE);
				}
				
				myLayout = (LinearLayout)this.findViewById(R.id.layout_start_talk);
				if( myLayout != null ){
					myLayout.setVisibility(View.VISIBLE);
				}
			}
		}catch(Exception ex){
			ex.printStackTrace();
		}
    }	
    
    
	// 在屏幕上按顺序显示聊天信息
	public void addChatFlow(String strContent, int from, boolean bRefresh, int audioId){
		try{
			if( m_chatFlow != null ){
				TribeInfoItemBean tempItem = new TribeInfoItemBean();
				tempItem.m_tribeinfo_tribe_name = strContent;
				// A from value of 0 marks an app prompt and 1 the user's speech.
				tempItem.m_tribeinfo_from = from;

				// Inserting at index 0 puts the newest line first in the list.
				m_chatFlow.add(0, tempItem);

				try{
					// 录音时禁止播放提示音
					if( m_bYuYinTiShi && from < 1 && m_bListing == false && !m_bOver){
						boolean bContent = false;
						// A line without a recorded clip is read aloud by the synthesizer with
						// voice xiaoyan at speed 50.
						if( audioId <= 0 ){
							// 无对应音频时合成播放文字内容
							bContent = true;
						}else{
							playNotifyAudio(audioId);
						}
			         	if( bContent ){
				         	m_player.setVoiceName("xiaoyan"); 
				         	// 默认值50  0 ~ 100
				         	m_player.setSpeed(50);
				         	m_player.playText(strContent, null, mSynListener);
						}
					}
				}catch(Exception ex){
					ex.printStackTrace();
				}
				

				// 删除超过30条之后的数据
				try{
					int size = m_chatFlow.size();
					// Keeps indices 0 to 30: with 33 entries the loop removes 32 and 31, which
					// leaves 31.
					for(int i = size - 1; i > 30; i--){
						m_chatFlow.remove(i);				
					}
				}catch(Exception ex){
					ex.printStackTrace();
				}
				
				// Only refreshing callers call sendcastForMsgUpdate(0, 2); the user's own line is
				// added without it.
				if( bRefresh ){
					// 直接通知界面更新
					TuiTuiMainActivity.getInstance().sendcastForMsgUpdate(0, 2);
				}
			}
		}catch(Exception ex){
			ex.printStackTrace();
		}
	}


    // 弹出电话号码选择对话框
	public void openPhoneSelectDialog() {
		try{
			if(m_poiSearch == null && m_poiSearch.size() <= 0 ){
				return;
			}
			
			// Each label joins name, phone and address2 with a dash and drops an empty name or
			// address. For example, name A, phone 123 and an empty address give "A—123", and no
			// name gives just "123".
			int size = m_poiSearch.size();

			String[] tempSheQu = new String[size];
			
			for(int i = 0;i < size;i++ ){
				TribeInfoItemBean temp = m_poiSearch.get(i);
				if(temp.m_tribeinfo_tribe_name == null || temp.m_tribeinfo_tribe_name.equals("")){
					tempSheQu[i] = temp.m_tribeinfo_tel;
				}else{
					tempSheQu[i] = temp.m_tribeinfo_tribe_name + "—" + temp.m_tribeinfo_tel;
				}
				
				if( temp.m_tribeinfo_address2 != null && !temp.m_tribeinfo_address2.equals("")){
					tempSheQu[i] = tempSheQu[i] + "—" + temp.m_tribeinfo_address2;
				}
			}

			// 开启选择对话框
			if( m_dialog != null ){
				m_dialog.dismiss();
				m_dialog = null;
			}
			
            m_dialog = new AlertDialog.Builder(this).setTitle(R.string.STRING_TIPS_CHAT_SELECT_PHONE)
			                    .setItems(tempSheQu, m_onSelectPhone)
								.setNegativeButton(R.string.STRING_BUTTON_CANCEL,
								new DialogInterface.OnClickListener() {
									// Cancelling clears the popup flag and the stored dialog.
									public void onClick(DialogInterface arg0, int arg1) {
										m_isPopup = false;
				    					m_dialog = null;
									}
								}).create();
            m_dialog.show();
		}catch(Exception ex){
			ex.printStackTrace();
		}
	}    
    
    
	// 选择电话号码后拨打
	DialogInterface.OnClickListener m_onSelectPhone = new DialogInterface.OnClickListener() {
		public void onClick(DialogInterface dialog, int which) {
			try{
    			// which is the tapped row; it matches the m_poiSearch index because the labels
    			// were built in list order, and it is checked against the list's current size.
    			if(m_poiSearch == null || m_poiSearch.size() <= which ){
    				return;
    			}
				TribeInfoItemBean item = m_poiSearch.get(which);
    			if(item == null ){
    				return;
    			}
    			
				String strTempRes = getResources().getString(R.string.STRING_TIPS_CHAT_MAKING_CALL);
				addChatFlow(strTempRes, 0, true, R.raw.chat_making_call);

				// 拨打电话
				TuiTuiMainActivity.getInstance().makeCalling(item);
				
			}catch(Exception ex){
				ex.printStackTrace();
			}
		}
	};


	// 播放通知音
	public void playNotifyAudio(int audioId){
		try{
			// The welcome clip plays only while m_bFuWuWelcome is set, and only if
			// APP_YUYIN_WELCOME_TIMEOUT has passed since the time saved under WELCOMEFUWUTIMEOUT.
			// The flag is cleared before the time check, so a call that comes too early still uses
			// up the chance.
			if( audioId == R.raw.chat_welcome_fuwu ){
				if( TuiTuiMainActivity.m_userPreference == null || !TuiTuiMainActivity.m_userPreference.m_bFuWuWelcome ){
					return;
				}

				// 只播放一次
				TuiTuiMainActivity.m_userPreference.m_bFuWuWelcome = false;

				long nowTime = CommonFunc.getDateTimeNowSecond();
				long update_timeout = SystemInfo.getConfigKeyInfoLong(this, "WELCOMEFUWUTIMEOUT");
				if( (nowTime - update_timeout) < ConstantDef.APP_YUYIN_WELCOME_TIMEOUT ){
					return;
				}
				
				// 保存最新系统播放时间
				SystemInfo.saveConfigKeyInfo(this, "WELCOMEFUWUTIMEOUT", nowTime);
			}
			
			// The previous player is stopped and released first, so only one recorded prompt plays
			// at a time.
			if( m_audioPlayer != null ){
	    		m_audioPlayer.stop();
	    		m_audioPlayer.release();
	    		m_audioPlayer = null;
	    	}
	    	
	    	// MediaPlayer.create returns null when the resource cannot be prepared, hence the
	    	// check.
	    	m_audioPlayer = MediaPlayer.create(this, audioId);
			if( m_audioPlayer != null ){
				m_audioPlayer.start();
		    }
			
	    }catch(Exception ex){
	    	ex.printStackTrace();
	    }
	}  
	
}
