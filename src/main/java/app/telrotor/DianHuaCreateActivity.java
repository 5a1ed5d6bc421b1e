/*
 * Collects a new listing's title, category, address, phone, map position, intro and detail text,
 * checks the required fields and posts them to the server as a URL-encoded form. The category
 * comes back through the selection dialog's listener, and the position comes either from the map
 * activity's result (request code 6) or from an update_eventlocation broadcast. The click, result
 * and broadcast paths all write into the shared m_tribeInfo bean, which postCreateEvent then
 * serializes. The server reply reaches responseReceived, which parses it and forwards it to
 * m_myHandler as message 4121; the handler closes the progress dialog and, on success, clears the
 * form and finishes. m_proDialog and m_isPopup together decide what the back key does.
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

import com.bratelor.common.CommonFunc;
import com.bratelor.common.ConstantDef;
import com.bratelor.common.URLEncoder;
import com.bratelor.network.HttpConnector;
import com.bratelor.network.HttpRequest;
import com.bratelor.network.RequestJob;
import com.bratelor.network.RequestManager;
import com.bratelor.network.ResponseProcessor;

import org.json.JSONObject;
import org.json.JSONTokener;

public class DianHuaCreateActivity extends Activity implements ResponseProcessor{

	/**
	 * Request code passed to the category dialog and compared in OnDiquSelectOk, so only
	 * selections made for the category field update it.
	 */
	public static int DIANHUA_SELECT_FENLEI = 1;
	private Button m_btnBack;
	private Button m_btnRight;
	private Button m_btnSetFenLei;

	private Button m_btnSetLocation;
	// 标题
	private EditText m_titleContent;
	// 分类
	private TextView m_cateContent;
	// 电话
	private EditText m_phoneContent;
	// 位置
	private TextView m_locationContent;
	// 地址内容
	private EditText m_addressContent;
	// 详细内容
	private EditText m_textBody;
	private EditText m_textIntro;
	private TextView m_numberInput;
	//上个activity传过来的参数
	private Bundle m_preBundle = null;
	/**
	 * Accumulates the form's values between clicks, dialog callbacks, broadcasts and activity
	 * results; it is replaced with a fresh bean after a successful create.
	 */
	private TribeInfoItemBean m_tribeInfo = null;
	// 创建请求的进度对话框
	private ProgressDialog m_proDialog = null;
	private boolean m_isSend = false;
	/**
	 * Set when a text field is touched or the progress dialog opens; onKeyUp spends one back press
	 * clearing it instead of finishing the activity.
	 */
	public boolean m_isPopup = false;
	DialogDianHuaFenLeiSelect m_fenleiSelectDialog = null;
	/**
	 * Returns false so the touch still reaches the EditText's own handling (focus, cursor,
	 * keyboard) after the flag is set.
	 */
	View.OnTouchListener m_textTouchListener = new View.OnTouchListener(){		  
		public boolean onTouch(View v, MotionEvent event) {  
			m_isPopup = true;
			return false;  
		}  
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dianhua_create_view);
		m_isPopup = false;
		// 注册消息
		RegistBroadcastListener();
		m_tribeInfo = new TribeInfoItemBean();
		m_titleContent = (EditText)findViewById(R.id.titleContent);
		m_titleContent.setOnTouchListener(m_textTouchListener);
		m_cateContent = (TextView)findViewById(R.id.cateContent);
		m_phoneContent = (EditText)findViewById(R.id.phoneContent);
		m_phoneContent.setOnTouchListener(m_textTouchListener);
		m_locationContent = (TextView)findViewById(R.id.locationContent);
		m_addressContent = (EditText)findViewById(R.id.addressContent);
		m_addressContent.setOnTouchListener(m_textTouchListener);
		m_numberInput = (TextView) findViewById(R.id.textview_num_typed);
		m_textIntro = (EditText) findViewById(R.id.introContent);
		m_textBody = (EditText) findViewById(R.id.textBody);

		String tips = getResources().getString(R.string.STRING_TIPS_INPUT_LIMIT);

		// Shows the counter with 0 typed characters before any text changes arrive.
		String strTemp = String.format(tips, 0);

		m_numberInput.setText(strTemp);
		m_textBody.addTextChangedListener(new TextChanedLintener());  
		m_textBody.setOnTouchListener(m_textTouchListener);
		// LengthFilter truncates input, so the body never exceeds 100 characters and the intro
		// never exceeds 30.
		m_textBody.setFilters(new InputFilter[]{new InputFilter.LengthFilter(100)});
		m_textIntro.addTextChangedListener(new TextChanedLintener());  
		m_textIntro.setOnTouchListener(m_textTouchListener);
		m_textIntro.setFilters(new InputFilter[]{new InputFilter.LengthFilter(30)});
		m_btnBack = (Button) findViewById(R.id.bt_group_left);
		m_btnRight = (Button) findViewById(R.id.bt_group_right);
		m_btnSetLocation = (Button) findViewById(R.id.btnSetLocation);
		m_btnSetFenLei = (Button) findViewById(R.id.btnSetCate);
		m_btnBack.setOnClickListener(m_btnBackClick);
		m_btnRight.setOnClickListener(m_btnPostClick);
		m_btnSetLocation.setOnClickListener(m_btnSetLocationClick);
		m_btnSetFenLei.setOnClickListener(m_btnSetFenLeiClick);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the registration done in onCreate through RegistBroadcastListener.
		this.unregisterReceiver(m_boradcastReceiver);

	}

	@Override
	protected void onPause() {
		super.onPause();
		try
		{
			// Hides the soft keyboard when the screen loses the foreground.
			InputMethodManager in = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			in.hideSoftInputFromWindow(m_textBody
					.getApplicationWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
		} catch (Exception ex) {
			ex.printStackTrace();
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent msg) {
		// Consumes the back key on press so that only onKeyUp decides what back does.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return true;
		}
		return super.onKeyDown(keyCode, msg);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent msg) {
		// Back is handled in priority order: an open progress dialog is dismissed first, then a
		// pending popup flag is cleared, and only then is the activity finished. For example, if
		// the user touches the title and presses back twice, the first press clears m_isPopup and
		// the second finishes.
		boolean result = true;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (m_proDialog != null) {
				m_proDialog.dismiss();
				m_proDialog = null;
				m_isPopup = false;
			}else if(m_isPopup == true){
				m_isPopup = false;
			}else {
				finish();
			}
		} else {
			result = super.onKeyUp(keyCode, msg);
		}
		return result;
	}  


	public void DisplayToast(String text) {
		Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Returns false only when the connector or its current job is null; every other path,
	 * including a parse exception, reports the response as handled.
	 */
	public boolean responseReceived(HttpConnector conn, Object obj) {
		boolean handled = false;

		if (conn == null)
			return handled;
		try {
			RequestJob job = conn.getCurrentJob();
			if (job == null) {
				return handled;
			}
			// Type 4 and the "EVENTCREATE" description match the values given to the RequestJob in
			// postCreateEvent.
			if (job.type == 4) {
				String requestDesc = (String) obj;
				if (requestDesc != null) {
					String strMsg = "";
					int nRetCode = 0;
					String json;
					JSONObject jsonObject;
					if (requestDesc.compareTo("EVENTCREATE") == 0) {
						// 解析创建返回的结果
						if (conn.getResponseData() != null && conn.getResponseData().length > 0) {
							json = new String(conn.getResponseData());
							JSONTokener jsonTokener = new JSONTokener(json);
							jsonObject = new JSONObject(jsonTokener);
							// The server's statuscode arrives as a string and is converted to an
							// int for comparison in the handler.
							String loginStatus = jsonObject.getString("statuscode");
							nRetCode = CommonFunc.getIntValue(loginStatus);
							strMsg = jsonObject.getString("msg");
						}
						if (m_myHandler != null) {
							// The code is carried in arg1 and the server message in obj;
							// handleMessage reads both under what 4121.
							Message message = new Message();
							message.what = 4121;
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
		handled = true;
		return handled;
	}

	// 注册消息监听器
	public void RegistBroadcastListener() {
		IntentFilter itFilter = new IntentFilter();
		itFilter.addAction("app.telrotor.update_eventlocation");
		itFilter.addAction("app.telrotor.phone_statechange");
		DianHuaCreateActivity.this.registerReceiver(m_boradcastReceiver,itFilter);
	}

	/**
	 * Created as a field initializer, so it is bound to the looper of the thread constructing the
	 * activity; UI updates for the reply run there.
	 */
	public Handler m_myHandler = new Handler() {
		public void handleMessage(Message msg) {
			try {
				switch (msg.what) {
				case 4121:
					if( m_proDialog != null){
						m_proDialog.dismiss();
						m_proDialog = null;
						m_isPopup = false;
					}

					// On success the bean is replaced and every field is cleared before the toast
					// is shown and the activity finishes.
					if (msg.arg1 == ConstantDef.SERVERCODE_ALL_OK) {
						//创建成功
						m_tribeInfo = null;
						m_tribeInfo = new TribeInfoItemBean();
						TextView tempText  = (TextView)findViewById(R.id.titleContent);
						tempText.setText("");
						tempText  = (TextView)findViewById(R.id.addressContent);
						tempText.setText("");
						tempText  = (TextView)findViewById(R.id.phoneContent);
						tempText.setText("");
						tempText  = (TextView)findViewById(R.id.locationContent);
						tempText.setText("");
						m_textBody.setText("");
						m_textIntro.setText("");						
						String temp = getResources().getString(R.string.STRING_USER_DIANHUA_CREATE_OK);
						DisplayToast(temp);						
						
						DianHuaCreateActivity.this.finish();

					} else {
						String strMsg = getResources().getString(R.string.STRING_TIPS_DIANHUA_CREATE_FAIL);
						// A non-null server message replaces the default failure text.
						if( msg.obj != null){
							strMsg = (String)msg.obj;
						}

						DisplayToast(strMsg);
					}
					break;
				}
				super.handleMessage(msg);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	private BroadcastReceiver m_boradcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			try {
				String action = intent.getAction();

				// Phone state changes are received but deliberately ignored.
				if ("app.telrotor.phone_statechange".equals(action)) {
					// 电话状态变化时不做处理
				} else if ("app.telrotor.update_eventlocation".equals(action)) {
					String lon  = intent.getStringExtra("lon");
					String lat  = intent.getStringExtra("lat");			
					// A missing admincode extra defaults to 0 and is stored as its decimal string.
					int admincode = intent.getIntExtra("admincode", 0);
					m_tribeInfo.m_tribeinfo_admincode= String.valueOf(admincode);
					m_tribeInfo.m_tribeinfo_lon = lon;
					m_tribeInfo.m_tribeinfo_lat = lat;
					// Shown as "lon,lat", the same format used for the map activity's result.
					String strTemp = lon + "," + lat;
					TextView tempText  = (TextView)findViewById(R.id.locationContent);
					tempText.setText(strTemp);

				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	};

	private View.OnClickListener m_btnBackClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			DianHuaCreateActivity.this.finish();
		}
	};

	private View.OnClickListener m_btnPostClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			try {
				InputMethodManager in = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				in.hideSoftInputFromWindow(v.getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
				String tempError;
				String strError = "";
				String strTempInfo = "";
				TextView tempText  = (TextView)findViewById(R.id.titleContent);
				strTempInfo = tempText.getText().toString().trim();
				// Each missing field appends its message to strError, so all problems appear
				// together in a single toast.
				if(strTempInfo.equals("")){
					tempError = getResources().getString(R.string.STRING_DIANHUA_ERROR_NO_TITLE);
					strError += tempError;
				}
				// The trimmed value is stored even when it is empty; posting is still blocked by
				// the error check.
				m_tribeInfo.m_tribeinfo_tribe_name = strTempInfo;
								
				// The category stays unset until the selection dialog supplies a positive code.
				if(m_tribeInfo.m_tribeinfo_cate <= 0){
					tempError = getResources().getString(R.string.STRING_DIANHUA_ERROR_NO_LEIBIE);
					strError += tempError;
				}
				
				tempText  = (TextView)findViewById(R.id.addressContent);
				strTempInfo = tempText.getText().toString().trim();
				if(strTempInfo.equals("")){
					tempError = getResources().getString(R.string.STRING_DIANHUA_ERROR_NO_ADDRESS);
					strError += tempError;
				}
				m_tribeInfo.m_tribeinfo_address = strTempInfo;
				// A longitude that evaluates to 0.0 counts as no location chosen.
				if(CommonFunc.getDoubleValue(m_tribeInfo.m_tribeinfo_lon) == 0.0){
					tempError = getResources().getString(R.string.STRING_DIANHUA_ERROR_NO_LOCATION);
					strError += tempError;
				}
				
				tempText  = (TextView)findViewById(R.id.phoneContent);
				strTempInfo = tempText.getText().toString().trim();
				if(strTempInfo.equals("")){
					tempError = getResources().getString(R.string.STRING_DIANHUA_ERROR_NO_TEL);
					strError += tempError;
				}		
				
				m_tribeInfo.m_tribeinfo_tel = strTempInfo;
				
				// Intro and detail are optional and are copied without validation.
				strTempInfo = m_textIntro.getText().toString().trim();				
				m_tribeInfo.m_tribeinfo_tribe_intro = strTempInfo;
				
				strTempInfo = m_textBody.getText().toString().trim();
				m_tribeInfo.m_tribeinfo_other = strTempInfo;
				
				// The request is sent only when no validation message was collected.
				if(strError.length() > 0){
					DisplayToast(strError);
				}else{
					//发送创建请求
					postCreateEvent();
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}

		}
	};


	private View.OnClickListener m_btnSetLocationClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			try {
				Intent intent = new Intent();
				intent.putExtra("from", "userinfo_dianhua_location");
				intent.setClass(DianHuaCreateActivity.this, MapItemizedOverlay.class);
				// Request code 6 is the case handled in onActivityResult.
				startActivityForResult(intent, 6);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	};

	private View.OnClickListener m_btnSetFenLeiClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			try {
				if(m_fenleiSelectDialog != null){
					m_fenleiSelectDialog = null;
				}

				// A new dialog object is built on every click; the previous reference is dropped.
				m_fenleiSelectDialog = new DialogDianHuaFenLeiSelect();
				m_fenleiSelectDialog.openDiquDialog(DianHuaCreateActivity.this, DIANHUA_SELECT_FENLEI, mFenLeiSelectListener);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	};

	private DialogDianHuaFenLeiSelect.OnDianHuaSelectListener mFenLeiSelectListener = new DialogDianHuaFenLeiSelect.OnDianHuaSelectListener() {

		@Override
		public void OnDiquSelectOk(int from, int admincode, int diquid, String lon, String lat, String sheng, String di, String xian) {
			// Re-enables the post button whenever any selection completes.
			m_btnRight.setEnabled(true);
			if (from == DIANHUA_SELECT_FENLEI) {
				// The display text joins the first two names with "-", while the admincode is
				// stored as the category id checked in validation.
				String strTemp = sheng + "-" + di;
				TextView tempText  = (TextView)findViewById(R.id.cateContent);
				tempText.setText(strTemp);
				m_tribeInfo.m_tribeinfo_cate= admincode;
			} 
		}
	};
	
	private void postCreateEvent(){
		try{
			// While a progress dialog is showing, further post clicks send nothing, which prevents
			// duplicate creates.
			if( m_proDialog == null){		
				m_isPopup = true;
				String tempTitle = getResources().getString(R.string.STRING_USER_DIANHUA_CREATE);
				String tempBody = getResources().getString(R.string.STRING_USER_DIANHUA_CREATE_TIPS);
				// Indeterminate and cancelable; cancelling it only closes the dialog here, and the
				// queued job is not touched.
				m_proDialog = ProgressDialog.show(
						DianHuaCreateActivity.this,
						tempTitle, tempBody,
						true, true);

				String postUrl =  ConstantDef.SERVICE_TUITUI_DIANHUA_CREATE_URL;
				// The form body is built field by field; text values pass through URLEncoder,
				// while sessionid and the numeric tribecate are appended as they are.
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

				// The body bytes use the platform default charset from getBytes().
				HttpRequest reqInit = new HttpRequest(postUrl, "POST", strPost.getBytes(),
						null);
				// The "EVENTCREATE" tag is handed back as obj to responseReceived, and 4 is the
				// job type checked there.
				RequestJob job = new RequestJob(reqInit, this, "EVENTCREATE",
						4);

				RequestManager.getInstance(TuiTuiMainActivity.m_userPreference).addCommonRequest(job);
			}
		}catch(Exception ex){
			// Clears the popup flag on failure, but a dialog that was already shown stays
			// referenced in m_proDialog.
			m_isPopup = false;
			ex.printStackTrace();
		}
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{	
		// A result code of 0 (cancelled) is ignored without calling super.
		if( resultCode == 0){
			return;
		}
		switch(requestCode)
		{					
		case 6:{
			if(data == null){
				return;
			}
			try{
				String strAdminName = data.getStringExtra("adminname");							
				String strLon  = data.getStringExtra("lon");
				String strLat  = data.getStringExtra("lat");
				// Here the admin name string is stored in the admincode field, whereas the
				// broadcast path stores a numeric code there.
				m_tribeInfo.m_tribeinfo_admincode= String.valueOf(strAdminName);
				m_tribeInfo.m_tribeinfo_lon = strLon;
				m_tribeInfo.m_tribeinfo_lat = strLat;
				String strTemp = strLon + "," + strLat;
				m_locationContent.setText(strTemp);
			}catch(Exception ex){
				ex.printStackTrace();
				// An exception while reading the extras returns early and skips
				// super.onActivityResult.
				return;
			}
		}
		break;		
		}
		try{
			super.onActivityResult(requestCode, resultCode, data);
		}catch(Exception ex){
			ex.printStackTrace();
		}
	} 

	/**
	 * Attached to both the body and intro fields to refresh the character counter.
	 */
	class TextChanedLintener implements TextWatcher {  
		public void afterTextChanged(Editable s) {  
		}  

		public void beforeTextChanged(CharSequence s, int start, int count,  
				int after) {  
		}  

		public void onTextChanged(CharSequence s, int start, int before,  
				int count) {  
			try{
				// The counter always reflects the body's length, even when the intro field fires
				// the change.
				int length = m_textBody.getText().length();

				String tips = getResources().getString(R.string.STRING_TIPS_INPUT_LIMIT);

				String strTemp = String.format(tips, length);
				m_numberInput.setText(strTemp);
			}catch(Exception ex){
				ex.printStackTrace();
			}

		}  
	}  
}
