/*
 * Shows an edit form for a phone-directory entry, pre-filled from the launching intent's extras,
 * and submits the edited entry to the server as a form-encoded POST. The category comes from
 * DialogDianHuaFenLeiSelect, and the location comes from the map activity's result or an
 * update_eventlocation broadcast; all of these write into the shared m_tribeInfo. The submit
 * button validates the fields, copies the trimmed text into m_tribeInfo and calls postCreateEvent,
 * which shows a progress dialog and queues a job with RequestManager. responseReceived parses the
 * JSON reply and posts message 4121 to m_myHandler, which dismisses the dialog and either finishes
 * or shows the failure text. m_proDialog and m_isPopup decide what the back key does.
 */
package app.telrotor;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.bratelor.common.AddressItemBean;
import com.bratelor.common.CommonFunc;
import com.bratelor.common.ConstantDef;
import com.bratelor.common.DiquDataDef;
import com.bratelor.common.URLEncoder;
import com.bratelor.network.HttpConnector;
import com.bratelor.network.HttpRequest;
import com.bratelor.network.RequestJob;
import com.bratelor.network.RequestManager;
import com.bratelor.network.ResponseProcessor;

import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Implements ResponseProcessor so that RequestManager can hand the reply to the job built in
 * postCreateEvent back to responseReceived.
 */
public class DianHuaUpdateActivity extends Activity implements ResponseProcessor{
	
	private EditText m_titleContent = null;
	private TextView m_cateContent = null;
	private TextView m_locationContent = null;
	private EditText m_phoneContent = null;
	private EditText m_addressContent = null;
	
	private Button m_btnRight = null;
	private Button m_btnBack = null;
	private Button m_btnSetLocation = null;
	private Button m_btnSetFenLei = null;
	
	private TextView m_numberInput = null;
	private EditText m_textBody = null;
	private EditText m_textIntro= null;
	private Bundle m_preBundle = null;
	/**
	 * Working copy of the entry. onCreate seeds it from the extras; the category dialog, the map
	 * result and the location broadcast update it; on submit it is overwritten with trimmed field
	 * text before postCreateEvent reads it.
	 */
	private TribeInfoItemBean m_tribeInfo = null;
	/**
	 * Non-null while a submit is in flight. postCreateEvent returns early when it is set, so a
	 * second tap cannot queue another request; the back key or the 4121 handler dismisses it and
	 * sets it back to null.
	 */
	private ProgressDialog m_proDialog = null;  

	private boolean m_isSend = false;
	/**
	 * Set when a text field is touched or a request starts. A back-key release that finds it true
	 * only clears it, so the activity finishes on the next back press instead.
	 */
	public boolean	m_isPopup = false;
	
	DialogDianHuaFenLeiSelect m_fenleiSelectDialog = null;
	
	/**
	 * Passed as the from code when opening the category dialog, and compared in
	 * mFenLeiSelectListener to recognise a category change.
	 */
	public static int DIANHUA_SELECT_FENLEI = 1;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState); 
		
		// Hide the window tittle bar
		requestWindowFeature(Window.FEATURE_NO_TITLE);
	
		setContentView(R.layout.dianhua_update_view);
		
		m_isPopup = false;
		// Registered here and unregistered in onDestroy, so location broadcasts are received for
		// the whole life of the activity.
		RegistBroadcastListener();
		
		Bundle tempBundle = this.getIntent().getExtras(); 
		
		//初始化事件信息的基本信息
		m_tribeInfo = new TribeInfoItemBean();
		m_tribeInfo.m_tribeinfo_tribe_id = tempBundle.getInt("tribeid");
	
		m_tribeInfo.m_tribeinfo_lon = tempBundle.getString("lon");
		m_tribeInfo.m_tribeinfo_lat = tempBundle.getString("lat");
		m_tribeInfo.m_tribeinfo_bclass = tempBundle.getInt("bclass");
		m_tribeInfo.m_tribeinfo_sclass = tempBundle.getInt("sclass");
		m_tribeInfo.m_tribeinfo_tribe_name = tempBundle.getString("tribename");
		m_tribeInfo.m_tribeinfo_tribe_intro = tempBundle.getString("tribeintro");
		m_tribeInfo.m_tribeinfo_tel = tempBundle.getString("tribetel");
		m_tribeInfo.m_tribeinfo_address = tempBundle.getString("tribeaddress");
		// The category starts as the small class, so an entry left unchanged still passes the cate
		// > 0 check on submit. A missing sclass extra gives getInt's default of 0, and submit then
		// reports the no-category error until a category is picked.
		m_tribeInfo.m_tribeinfo_cate = m_tribeInfo.m_tribeinfo_sclass;
		
		m_titleContent = (EditText)findViewById(R.id.titleContent);
		m_titleContent.setOnTouchListener(m_textTouchListener);
		m_titleContent.setText(m_tribeInfo.m_tribeinfo_tribe_name);
		
		m_cateContent = (TextView)findViewById(R.id.cateContent);
		// Label is the big-class name, then "-" and the small-class name. For example, "A" and "B"
		// give "A-B", a small class alone gives "-B", and neither found leaves the label empty.
		AddressItemBean tempBig = DiquDataDef.getDianHuaFenLeiItem(m_tribeInfo.m_tribeinfo_bclass);
		AddressItemBean tempSmall = DiquDataDef.getDianHuaFenLeiItem(m_tribeInfo.m_tribeinfo_sclass);
		String strTemp = "";
		if(tempBig != null){
			strTemp = tempBig.strName;
			m_cateContent.setText(strTemp);
		}
		
		if(tempSmall != null){
			strTemp = strTemp + "-"+tempSmall.strName;
		}
		m_cateContent.setText(strTemp);
		
		m_phoneContent = (EditText)findViewById(R.id.phoneContent);
		m_phoneContent.setOnTouchListener(m_textTouchListener);
		m_phoneContent.setText(m_tribeInfo.m_tribeinfo_tel);
		
		m_locationContent = (TextView)findViewById(R.id.locationContent);
		float nLon = CommonFunc.getFloatValue(m_tribeInfo.m_tribeinfo_lon);
		// Coordinates are shown only when the longitude parses to a nonzero value; a longitude of
		// 0 leaves the location field blank.
		if(nLon != 0){
			strTemp = String.format("%s,%s", m_tribeInfo.m_tribeinfo_lon,m_tribeInfo.m_tribeinfo_lat);
			m_locationContent.setText(strTemp);
		}
		
		m_addressContent = (EditText)findViewById(R.id.addressContent);
		m_addressContent.setOnTouchListener(m_textTouchListener);
		m_addressContent.setText(m_tribeInfo.m_tribeinfo_address);
		
		m_numberInput = (TextView)findViewById(R.id.textview_num_typed);
		
		m_textIntro = (EditText)findViewById(R.id.introContent);
		
		m_textBody = (EditText)findViewById(R.id.textBody);
		String tips = getResources().getString(R.string.STRING_TIPS_INPUT_LIMIT);
		// Starts the counter at 0. The resource string is a format that takes a single count
		// argument.
		strTemp = String.format(tips, 0);
		m_numberInput.setText(strTemp);
		m_textBody.addTextChangedListener(new TextChanedLintener());
		m_textBody.setOnTouchListener(m_textTouchListener);
		// Limits typed body text to 100 characters and the intro to 30; the counter above reports
		// the body length against this limit.
		m_textBody.setFilters(new InputFilter[] { new InputFilter.LengthFilter(100) });
		
		m_textIntro.addTextChangedListener(new TextChanedLintener());
		m_textIntro.setOnTouchListener(m_textTouchListener);
		m_textIntro.setFilters(new InputFilter[] { new InputFilter.LengthFilter(30) });
		m_textIntro.setText(m_tribeInfo.m_tribeinfo_tribe_intro);
		
		m_btnBack = (Button)findViewById(R.id.bt_group_left);
		m_btnRight = (Button)findViewById(R.id.bt_group_right);
		
		m_btnSetLocation = (Button)findViewById(R.id.btnSetLocation);
		m_btnSetFenLei = (Button)findViewById(R.id.btnSetCate);
			
		m_btnBack.setOnClickListener(m_btnBackClick);
		m_btnRight.setOnClickListener(m_btnPostClick);
		m_btnSetLocation.setOnClickListener(m_btnSetLocationClick);
		m_btnSetFenLei.setOnClickListener(m_btnSetFenLeiClick);	
	}
	
	/**
	 * Returns false so the normal touch handling (focus, cursor, soft keyboard) still runs; the
	 * only effect here is to mark a popup as open.
	 */
	View.OnTouchListener m_textTouchListener = new View.OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			m_isPopup = true;
			return false;
		}
	};

	
	/**
	 * 注册接收广播的回调函数
	 */
	public void RegistBroadcastListener()
	{
		IntentFilter filter = new IntentFilter();
		// Only update_eventlocation changes any state; phone_statechange is received and
		// deliberately ignored by m_boradcastReceiver.
		filter.addAction("app.telrotor.update_eventlocation");
		filter.addAction("app.telrotor.phone_statechange");
		this.registerReceiver(m_boradcastReceiver, filter);
	}
	
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		this.unregisterReceiver(m_boradcastReceiver);
	}
	
	@Override
	protected void onPause()
	{
		super.onPause();
		try {
			// Hides the soft keyboard whenever the activity is paused, using the body field's
			// window token; any failure is only logged.
			InputMethodManager in = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);	// 关闭输入法
			// 隐藏摸个快捷工具栏
			in.hideSoftInputFromWindow(m_textBody.getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);   // 关闭输入法
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent msg) {
		// Consumes back on key-down so that all back handling happens in onKeyUp.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return true;
		} else {
			return super.onKeyDown(keyCode, msg);
		}
	}
	
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent msg) {
		boolean ret = true;
		// Back release closes things in this order: a pending progress dialog first, then an open
		// popup (clearing only the flag), and only otherwise the activity itself.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (m_proDialog != null) { 
				m_proDialog.dismiss(); 
				m_proDialog=null; 
				m_isPopup = false;
			}else if (m_isPopup){
				m_isPopup = false;
			} else
			    finish();
		} else {
			ret = super.onKeyUp(keyCode, msg);
		}
		return ret;
	}
	
	/**
	 * Attached to both the body and the intro fields, but it always reports m_textBody's length,
	 * so an edit in the intro refreshes the same body count.
	 */
	class TextChanedLintener implements TextWatcher {
		public void afterTextChanged(Editable s) {
		}
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			try {
				int length = m_textBody.getText().length();
				String tips = getResources().getString(R.string.STRING_TIPS_INPUT_LIMIT);
				String strTemp = String.format(tips, length);
				m_numberInput.setText(strTemp);
			} catch (Exception ex) {
			ex.printStackTrace();
			}
		}
	}
	
	public void DisplayToast(final String str) {
		Toast.makeText(this, str, Toast.LENGTH_SHORT).show();
	}
	
	private View.OnClickListener m_btnBackClick = new View.OnClickListener() {
		public void onClick(View v) {
			finish();
		}
	};
	
	/**
	 * 处理地区和分类选择对话框OK的消息
	 */
	private DialogDianHuaFenLeiSelect.OnDianHuaSelectListener mFenLeiSelectListener
										= new DialogDianHuaFenLeiSelect.OnDianHuaSelectListener() {
		// Re-enables the submit button on any confirm. Only a category selection changes data: the
		// admincode argument becomes the category id, and the label is rebuilt as szBig-szSmall.
		// The location and name arguments are not used here.
		public void OnDiquSelectOk(int from,int admincode,int bclass,String lon, String lat,String szBig,String szSmall,String szName) {
			m_btnRight.setEnabled(true);
			if(from == DIANHUA_SELECT_FENLEI)//分类项有修改
			{
				String strTemp = szBig + "-" +szSmall;
				TextView tempText = (TextView)findViewById(R.id.cateContent);
				tempText.setText(strTemp);
				m_tribeInfo.m_tribeinfo_cate = admincode;
			}
		}

	};
	
	private View.OnClickListener m_btnPostClick = new View.OnClickListener() {
		// Checks all required fields and collects every error message into one string, so one
		// toast lists them all; for example, an empty title and an empty phone give both messages
		// joined together. Trimmed values are stored in m_tribeInfo even when validation fails.
		public void onClick(View v) {
			try {
				InputMethodManager in = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);	// 关闭输入法
				// 隐藏摸个快捷工具栏
				in.hideSoftInputFromWindow(v.getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
				
				String strError = "";	// 提示信息
				TextView tempText = null;
				String strTempInfo = "";
				String tempError = "";
				
				// 校验事件标题
				tempText = (TextView)findViewById(R.id.titleContent);
				strTempInfo = tempText.getText().toString().trim();
				if (strTempInfo.equals("")) {
					tempError = getResources().getString(R.string.STRING_DIANHUA_ERROR_NO_TITLE);
					strError += tempError;
				}
				m_tribeInfo.m_tribeinfo_tribe_name = strTempInfo;
				
				// 校验活动分类信息
				if (m_tribeInfo.m_tribeinfo_cate <= 0) {
					tempError = getResources().getString(R.string.STRING_DIANHUA_ERROR_NO_LEIBIE);
					strError += tempError;
				}
				
				// 校验地址
				tempText = (TextView)findViewById(R.id.addressContent);
				strTempInfo = tempText.getText().toString().trim();
				if(strTempInfo.equals("")){
					tempError = getResources().getString(R.string.STRING_DIANHUA_ERROR_NO_ADDRESS);
					strError += tempError;
				}
				m_tribeInfo.m_tribeinfo_address = strTempInfo;
				
				// 校验坐标，坐标信息
				double Lon = CommonFunc.getDoubleValue(m_tribeInfo.m_tribeinfo_lon);
				if (Lon == 0) {
					tempError = getResources().getString(R.string.STRING_DIANHUA_ERROR_NO_LOCATION);
					strError += tempError;
				}
				
				
				tempText = (TextView)findViewById(R.id.phoneContent);
				strTempInfo = tempText.getText().toString().trim();
				if(strTempInfo.equals("")){
					tempError = getResources().getString(R.string.STRING_DIANHUA_ERROR_NO_TEL);
					strError += tempError;
				}
				m_tribeInfo.m_tribeinfo_tel = strTempInfo;
				
				// Intro and body are optional and are stored without any check.
				strTempInfo = m_textIntro.getText().toString().trim();
				m_tribeInfo.m_tribeinfo_tribe_intro = strTempInfo;
				
				// 保存活动内容
				strTempInfo = m_textBody.getText().toString().trim();
				m_tribeInfo.m_tribeinfo_other = strTempInfo;
				
				if (strError.length()>0) {
					DisplayToast(strError);
				} else {
					postCreateEvent();
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	};
	
	private View.OnClickListener m_btnSetLocationClick = new View.OnClickListener() {
		public void onClick(View v) {
			try {
				Intent intent = new Intent();
				intent.putExtra("from","userinfo_dianhua_location");
				intent.setClass(DianHuaUpdateActivity.this, MapItemizedOverlay.class);
				// Request code 6 is matched in onActivityResult to read the chosen location.
				startActivityForResult(intent, 6);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	};
	
	private View.OnClickListener m_btnSetFenLeiClick = new View.OnClickListener() {
		public void onClick(View v) {
			try {
				// 更新分类信息
				if (m_fenleiSelectDialog != null) {
					// Drops any previous dialog reference so that each tap opens a freshly built
					// category dialog.
					m_fenleiSelectDialog = null;
				}
				m_fenleiSelectDialog = new DialogDianHuaFenLeiSelect();
				m_fenleiSelectDialog.openDiquDialog(DianHuaUpdateActivity.this,
						DIANHUA_SELECT_FENLEI,mFenLeiSelectListener);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	};
	
	//广播接收器
	private BroadcastReceiver m_boradcastReceiver = new BroadcastReceiver(){
		@Override
		public void onReceive(Context context, Intent intent) {
			try{
				String action = intent.getAction();
				if("app.telrotor.phone_statechange".equals(action)) {
					// 手机状态变化不处理
				}else if("app.telrotor.update_eventlocation".equals(action)) {
					//更新地理信息
					String lon = intent.getStringExtra("lon");
					String lat = intent.getStringExtra("lat");
					// A missing admincode extra defaults to 0 and is stored as the text "0"; lon
					// and lat are stored as received and shown as "lon,lat".
					int admincode = intent.getIntExtra("admincode", 0);
						
					m_tribeInfo.m_tribeinfo_admincode = String.valueOf(admincode);
					m_tribeInfo.m_tribeinfo_lon = lon;
					m_tribeInfo.m_tribeinfo_lat = lat;
					String strTemp = lon + ","+lat;
					TextView tempText = (TextView)findViewById(R.id.locationContent);
					tempText.setText(strTemp);
				}

				}catch(Exception ex){
					ex.printStackTrace();
				}
		}
		
	};
	
	/**
	 * Handles only what == 4121, the code responseReceived sends. arg1 carries the server status
	 * and obj the server message.
	 */
	public Handler m_myHandler = new Handler(){ 
		public void handleMessage(Message msg) { 
			try{		
				switch(msg.what){
				case 4121:
					// 处理事件创建结果
					//取消进度对话框
					if (m_proDialog != null) { 
						m_proDialog.dismiss(); 
						m_proDialog = null; 
						m_isPopup = false;
					}
					
					// On success the entry and all fields are reset before finishing. On failure
					// the server's msg replaces the default failure text whenever obj is non-null.
					if (msg.arg1 == ConstantDef.SERVERCODE_ALL_OK) {
						// 清空事件信息
						m_tribeInfo = null;
						m_tribeInfo = new TribeInfoItemBean();
						
						((EditText) findViewById(R.id.titleContent)).setText("");
						((EditText) findViewById(R.id.addressContent)).setText("");
						((EditText) findViewById(R.id.phoneContent)).setText("");
						((TextView) findViewById(R.id.locationContent)).setText("");
						m_textBody.setText("");
						m_textIntro.setText("");
						
						String temp = getResources().getString(R.string.STRING_USER_DIANHUA_CREATE_OK);
						DisplayToast(temp);
						finish();
					} else {
						// 显示发活动失败
						String strMsg = getResources().getString(R.string.STRING_TIPS_DIANHUA_CREATE_FAIL);
						if(msg.obj != null)
						{
							strMsg = (String)msg.obj;
						}
						DisplayToast(strMsg);
					}
					break;
				default:
					break;
				}
				super.handleMessage(msg);
				
			}catch(Exception e){
				e.printStackTrace();
			}
		} 
	};  
	
	/* (non-Javadoc)
	 * @see com.bratelor.network.ResponseProcessor#responseReceived(com.bratelor.network.HttpConnector, java.lang.Object)
	 */
	@Override
	public boolean responseReceived(HttpConnector conn, Object obj) {
		boolean ret = false;
		if (conn == null) {
			return ret;
		}
		try {
			RequestJob job = conn.getCurrentJob();
			if (job == null) {
				return ret;
			}
	
			if (job.type == 4) {
				String name = (String)obj;
				if (name != null) {	// 判断请求名称是否为空					
					if (name.compareTo("EVENTCREATE") == 0) {	// 创建活动请求
						String strMsg = "";
						int nRetCode = 0;
						if (conn.getResponseData() != null && conn.getResponseData().length > 0) {
							String json = new String(conn.getResponseData());
							
							//修改服务器返回js，得到json
							JSONTokener jsonTokener = new JSONTokener(json);
							JSONObject jsonObject = new JSONObject(jsonTokener);
							// JSONObject.getString throws JSONException when a key is missing;
							// that exception is caught below.
							String loginStatus = jsonObject.getString("statuscode");
							nRetCode = CommonFunc.getIntValue(loginStatus);
							strMsg = jsonObject.getString("msg");
						}
						
						if (m_myHandler != null) {
							Message message = new Message(); 
							// Sent through m_myHandler so that the dialog and view updates run on
							// the handler's thread, not in this callback.
							message.what = 4121;	// 这里的数字要和Handler中的要对应
							message.obj = strMsg;
							message.arg1 = nRetCode;
							m_myHandler.sendMessage(message);
						}
					}
				}
				return true;
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		ret = true;
		return ret;
	}
	
	/**
	 * 发布创建活动请求
	 */
	private void postCreateEvent() {
		try {
			if (m_proDialog != null) {
				return;
			} else {
				m_isPopup = true;
				// 显示正在提交信息
				String tempTitle = getResources().getString(R.string.STRING_USER_DIANHUA_CREATE);
				String tempBody = getResources().getString(R.string.STRING_USER_DIANHUA_CREATE_TIPS);
				m_proDialog = ProgressDialog.show(this, tempTitle, tempBody, true, true);
				
				String postUrl = ConstantDef.SERVICE_TUITUI_DIANHUA_CREATE_URL;
				String strPost = "myid=" + URLEncoder.encode(TuiTuiMainActivity.m_userPreference.m_userid);
				strPost += "&sessionid=" + TuiTuiMainActivity.m_userPreference.m_password_taken;
				strPost += "&tribename=" + URLEncoder.encode(m_tribeInfo.m_tribeinfo_tribe_name);
				strPost += "&tribecate=" + m_tribeInfo.m_tribeinfo_cate;
				strPost += "&tribeaddress=" + URLEncoder.encode(m_tribeInfo.m_tribeinfo_address);
				strPost += "&admincode=" + URLEncoder.encode(m_tribeInfo.m_tribeinfo_admincode);
				strPost += "&poiid=" + URLEncoder.encode(String.valueOf(m_tribeInfo.m_tribeinfo_tribe_id));
				strPost += "&lon=" + URLEncoder.encode(m_tribeInfo.m_tribeinfo_lon);
				strPost += "&lat=" + URLEncoder.encode(m_tribeInfo.m_tribeinfo_lat);
				strPost += "&phone=" + URLEncoder.encode(m_tribeInfo.m_tribeinfo_tel);
				strPost += "&tribeintro=" + URLEncoder.encode(m_tribeInfo.m_tribeinfo_tribe_intro);
				strPost += "&tribedetail=" + URLEncoder.encode(m_tribeInfo.m_tribeinfo_other);
				
				// strPost.getBytes() encodes the body with the platform default charset.
				HttpRequest reqInit = new HttpRequest(postUrl,"POST",
						strPost.getBytes(),null);
				RequestJob job = new RequestJob(reqInit,this,"EVENTCREATE",4);
				RequestManager.getInstance(TuiTuiMainActivity.m_userPreference).addCommonRequest(job);
			}
		} catch (Exception ex) {
			// A failure while building or queueing clears the popup flag; m_proDialog, if already
			// shown, stays set.
			m_isPopup = false;
			ex.printStackTrace();
		}
	}
	
	@Override 
	protected void onActivityResult(int requestCode, int resultCode, Intent data) { 
		
		// A result code of 0 is Activity.RESULT_CANCELED, so a cancelled map pick leaves the
		// location as it was.
		if(resultCode == 0) return;
		
		try {  
			switch (requestCode) {
				case 6: 
				{
					if(data != null)
					{	
						String strAdminName = data.getStringExtra("adminname");
						String strLon = data.getStringExtra("lon");
						String strLat = data.getStringExtra("lat");
						// Stores the adminname extra in the admincode field. String.valueOf turns
						// a missing extra into the text "null".
						m_tribeInfo.m_tribeinfo_admincode = String.valueOf(strAdminName);
						m_tribeInfo.m_tribeinfo_lon = strLon;
						m_tribeInfo.m_tribeinfo_lat = strLat;
						String strTemp = strLon + ","+strLat;
						m_locationContent.setText(strTemp);
					}
					else
					{
						// Null data returns before super.onActivityResult is called.
						return;
					}
				}
				break;
				default: 
					break; 
				} 
			super.onActivityResult(requestCode, resultCode, data); 
			}catch(Exception ex) { 
				ex.printStackTrace();
			}
	}  
	
}
