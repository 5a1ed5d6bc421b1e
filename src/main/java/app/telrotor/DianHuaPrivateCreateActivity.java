/*
 * Runs a form for creating a private entry from a title, a phone number and a short intro, saving
 * it to the local database and reporting it to the server through TuiTuiMainActivity. One
 * TribeInfoItemBean is shared by every path: the post button fills its text fields, the location
 * broadcast fills its coordinates and admin code, and the category dialog fills its category code.
 * Server replies arrive in responseReceived, are parsed from JSON and handed to m_myHandler as
 * message 4121, which clears the form and shows a toast. The back key is handled on release, so a
 * release right after touching a text field is swallowed instead of closing the screen.
 */
package app.telrotor;

import android.app.Activity;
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
import com.bratelor.network.HttpConnector;
import com.bratelor.network.RequestJob;
import com.bratelor.network.ResponseProcessor;

import org.json.JSONObject;
import org.json.JSONTokener;

public class DianHuaPrivateCreateActivity  extends Activity implements ResponseProcessor {

	/**
	 * Request code given to the category dialog; the select listener only applies a result whose
	 * from value equals it.
	 */
	public static int DIANHUA_SELECT_FENLEI = 1;
	
    private Button m_btnBack = null;
    private Button m_btnRight = null;
    private EditText m_titleContent;
	private EditText m_phoneContent;
    private EditText m_textIntro;
	
    /**
     * Created in onCreate before any click or broadcast can reach it, and replaced with a fresh
     * instance after a successful server reply.
     */
    private TribeInfoItemBean m_tribeInfo = null;
    private boolean m_isSend = false;
    
    /**
     * Set by any touch on the three text fields and read and cleared by onKeyUp.
     */
    public boolean m_isPopup = false;
    
    DialogDianHuaFenLeiSelect m_fenleiSelectDialog = null;
/**
 * Marks that a text field was touched, so the next back key is consumed.
 */
	View.OnTouchListener m_textTouchListener = new View.OnTouchListener(){
		public boolean onTouch(View v,MotionEvent m){
			m_isPopup = true;
			// Returning false leaves the touch unconsumed, so the EditText still takes focus and
			// opens the keyboard.
			return false;
		}
	};
    
    
	/**
	 * Message handler<br>
	 */
	public Handler m_myHandler = new Handler() {
		// responseReceived posts here rather than touching views itself, so the view updates run
		// on the thread that created this handler.
		public void handleMessage(Message msg) {
			try {
				switch (msg.what) {

				// Sent only by responseReceived for an EVENTCREATE reply, with the server status
				// code in arg1 and its msg text in obj.
				case 4121:
				{
					if(msg.arg1 == ConstantDef.SERVERCODE_ALL_OK)
					{
						{
							// A new bean drops the old location and category as well as the text,
							// so the next entry starts empty.
							m_tribeInfo = null;
							m_tribeInfo = new TribeInfoItemBean();
							
							EditText tempText = (EditText)findViewById(R.id.titleContent);
							tempText.setText("");
							
							tempText = (EditText)findViewById(R.id.addressContent);
							tempText.setText("");
							
							tempText = (EditText)findViewById(R.id.phoneContent);
							tempText.setText("");
							
							TextView tempText2 = (TextView)findViewById(R.id.locationContent);
							tempText2.setText("");
							
							m_textIntro.setText("");
							
							String temp = getResources().getString(R.string.STRING_USER_DIANHUA_CREATE_OK);
							DisplayToast(temp);
						}
					}
					else
					{
						String strMsg = getResources().getString(R.string.STRING_TIPS_DIANHUA_CREATE_FAIL);
						// responseReceived always puts a String in obj, so the server's msg text
						// replaces the default failure text.
						if(msg.obj != null)
							strMsg = (String)msg.obj;
						DisplayToast(strMsg);
					}
				}
					break;
					
				}// end of (msg.what)
				super.handleMessage(msg);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}// end of (handleMessage)
	};	
	
	/**
	 * Registered in onCreate through RegistBroadcastListener and unregistered in onDestroy.
	 */
	private BroadcastReceiver m_boradcastReceiver = new BroadcastReceiver(){
		@Override
		public void onReceive(Context context, Intent intent)
		{
			try{
				String action = intent.getAction();
				// This action is accepted by the filter but nothing is done with it.
				if("app.telrotor.phone_statechange".equals(action))
				{
				}
				else if("app.telrotor.update_eventlocation".equals(action))
				{
					String lon = intent.getStringExtra("lon");
					String lat = intent.getStringExtra("lat");
					// A missing admincode extra becomes 0 and is stored as the string "0".
					int admincode = intent.getIntExtra("admincode", 0);
					{
						// Written straight into the shared bean, so the next post carries this
						// location.
						m_tribeInfo.m_tribeinfo_admincode = String.valueOf(admincode);
						m_tribeInfo.m_tribeinfo_lon = lon;
						m_tribeInfo.m_tribeinfo_lat = lat;
						
						{
							// For example lon "116.3" and lat "39.9" are shown as "116.3,39.9".
							String strTemp = lon + "," + lat;
							TextView label  = (TextView)findViewById(R.id.locationContent);
							label.setText(strTemp);								
						}
					}
				}
			}
			catch(Exception ex){
				ex.printStackTrace();
			}
		}
    };	
	
    private View.OnClickListener m_btnBackClick = new View.OnClickListener(){
		public void onClick(View v){
			finish();
		}
	};
	
    private View.OnClickListener m_btnPostClick = new View.OnClickListener(){
		public void onClick(View v){
			try{

				InputMethodManager in = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
				// The keyboard is closed before checking, so it does not hide the error toast.
				in.hideSoftInputFromWindow(v.getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
				
				// Messages are appended, so a blank title and a blank phone give a single toast
				// with both errors.
				String strError = "";
				
				TextView tempText = (TextView)findViewById(R.id.titleContent);
				String strTempInfo = tempText.getText().toString().trim();		
				if( strTempInfo.equals(""))
				{
					String tempError = getResources().getString(R.string.STRING_DIANHUA_PRIVATE_ERROR_NO_TITLE);
					strError = strError + tempError;
				}
				// The value is stored even when blank; the bean is only posted when no error was
				// collected.
				m_tribeInfo.m_tribeinfo_tribe_name = strTempInfo;				
				
				tempText = (TextView)findViewById(R.id.phoneContent);
				strTempInfo = tempText.getText().toString().trim();		
				if( strTempInfo.equals(""))
				{
					//update fail , let user know it
					String tempError = getResources().getString(R.string.STRING_DIANHUA_ERROR_NO_TEL);
					strError = strError + tempError;
				}
				m_tribeInfo.m_tribeinfo_tel = strTempInfo;
				
				strTempInfo = m_textIntro.getText().toString().trim();
				m_tribeInfo.m_tribeinfo_tribe_intro = strTempInfo;
				// For example a blank title with phone "123" shows only the title error, and
				// nothing is saved.
				if(strError.length() > 0)
				{
					DisplayToast(strError);
				}	
				else
				{
					postCreateEvent();
				}
				
			}catch(Exception ex){
				ex.printStackTrace();
			}
		}
	};	
	
    private View.OnClickListener m_btnSetLocationClick = new View.OnClickListener(){
		public void onClick(View v){
			try{
				Intent intent = new Intent();
				intent.putExtra("from", "userinfo_dianhua_location");
				intent.setClass(DianHuaPrivateCreateActivity.this,MapItemizedOverlay.class);
				// Opens the map screen with request code 6, tagging the request through the "from"
				// extra.
				startActivityForResult(intent,6);
			}
			catch(Exception ex){
				ex.printStackTrace();
			}
		}
	};
	
	
    private View.OnClickListener m_btnSetFenLeiClick = new View.OnClickListener(){
		public void onClick(View v){
			try{
				// Each click builds a new dialog and drops the reference to the previous one.
				if(m_fenleiSelectDialog != null)
					m_fenleiSelectDialog = null;
				m_fenleiSelectDialog = new DialogDianHuaFenLeiSelect();
				m_fenleiSelectDialog.openDiquDialog(DianHuaPrivateCreateActivity.this,DIANHUA_SELECT_FENLEI,mFenLeiSelectListener);
			}
			catch(Exception ex){
				ex.printStackTrace();
			}
		}
	};	

    private DialogDianHuaFenLeiSelect.OnDianHuaSelectListener mFenLeiSelectListener =new DialogDianHuaFenLeiSelect.OnDianHuaSelectListener() {

		// For the category request, strSheng and strShi form the shown label and admincode is the
		// category code; "A" and "B" show as "A-B".
		public void OnDiquSelectOk(int from,int admincode,int diquType,String strLon,String strLat,String strSheng,String strShi,String strQu)
		{
			// Any selection re-enables the post button, whatever the request code.
			m_btnRight.setEnabled(true);
			
			if(from == DIANHUA_SELECT_FENLEI)
			{
				// Show the selected category and store its code
				String strTemp = strSheng + "-" + strShi;
				TextView label  = (TextView)findViewById(R.id.cateContent);
				label.setText(strTemp);	
				m_tribeInfo.m_tribeinfo_cate = admincode;				
			}
		}
	};
	
	
/**
 * Text watcher for the intro field; does nothing.
 */	
	class TextChanedLintener implements TextWatcher {
		public 	void afterTextChanged (Editable s) {
		}

		public void beforeTextChanged(CharSequence s, int start, int count,int after) {
		}

		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}

	}
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
	      super.onCreate(savedInstanceState);
	      requestWindowFeature(Window.FEATURE_NO_TITLE);		  
	      setContentView(R.layout.dianhua_private_create_view);   
	      {
	    	  m_isPopup = false;
	    	  // The receiver is registered before the bean exists, but broadcasts are delivered on
	    	  // this same main thread, so none is handled before onCreate finishes.
	    	  RegistBroadcastListener();
	    	  
	    	  m_tribeInfo = new TribeInfoItemBean();

	    	  m_titleContent = (EditText)findViewById(R.id.titleContent);
	    	  m_titleContent.setOnTouchListener(m_textTouchListener);
	    	  m_phoneContent = (EditText)findViewById(R.id.phoneContent);
	    	  m_phoneContent.setOnTouchListener(m_textTouchListener);
	    	  
	    	  
	          m_textIntro = (EditText)findViewById(R.id.introContent);
	          m_textIntro.addTextChangedListener(new TextChanedLintener());
	          m_textIntro.setOnTouchListener(m_textTouchListener);
	          // The intro accepts at most 30 characters; longer input or pasted text is cut at
	          // that length.
	          m_textIntro.setFilters(new InputFilter[]{new InputFilter.LengthFilter(30)});
	          m_btnBack = (Button)findViewById(R.id.bt_group_left);
	          m_btnRight= (Button)findViewById(R.id.bt_group_right);
	          
	          m_btnBack.setOnClickListener(m_btnBackClick);
	          m_btnRight.setOnClickListener(m_btnPostClick);
	          
	      }

    }	
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
        // Pairs with the registration in onCreate.
        unregisterReceiver(m_boradcastReceiver);		
	}	
	
	@Override
	protected void onPause() {
		super.onPause();
		try{
			InputMethodManager in = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
			// Closes the keyboard when the screen loses the foreground.
			in.hideSoftInputFromWindow(m_textIntro.getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}catch(Exception ex){
			ex.printStackTrace();
		}
		
	}
	
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {	
    	// Back presses are consumed here so all back handling happens in onKeyUp.
    	if (keyCode == KeyEvent.KEYCODE_BACK) 
        {
    		return true;
        }
        return super.onKeyDown(keyCode, event);
    }	
    
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event)
    {	
    	boolean result = false;
    	if (keyCode == KeyEvent.KEYCODE_BACK) 
        {
    		// After a touch in the phone field, the first back release only clears the flag; the
    		// second closes the screen.
    		if(m_isPopup)
    		{
    			m_isPopup = false;
    			result = true;
    		}
    		else		
    			finish();
        }
    	else
    		result = super.onKeyUp(keyCode, event);
        return result;
    }	    
	
    public void DisplayToast(String text){
		Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
	}	

	/*
	 * System HTTP callback
	 */
@Override
	public boolean responseReceived(HttpConnector conn, Object obj) {

		boolean result = false;
		String strMsg = "";
		try {

			// A null connector falls through to return false.
			if (conn != null) {
				RequestJob currentJob = conn.getCurrentJob();
				if (currentJob == null)
					return false;

				// Only a type 4 job tagged EVENTCREATE produces a message for the handler.
				if (currentJob.type == 4) {
					String strNetTag = (String) obj;
					int nRetCode = 0;
					
					if (strNetTag != null) {
						if (strNetTag.compareTo("EVENTCREATE") == 0) {
							// With an empty body the message is still sent, with status 0 and an
							// empty msg.
							if (conn.getResponseData() != null&& conn.getResponseData().length > 0) {
								String json =new String(conn.getResponseData());					
								JSONTokener jsonTokener = new JSONTokener(json);
								// A missing statuscode or msg key makes getString throw; the catch
								// returns true and no message is sent.
								JSONObject jsonObject = new JSONObject(jsonTokener);
	
								String loginStatus = jsonObject.getString("statuscode");
								nRetCode = CommonFunc.getIntValue(loginStatus);
								strMsg = jsonObject.getString("msg");
							}
							if (this.m_myHandler != null) {
								Message message = new Message();
								message.what = 4121;
								message.obj = strMsg ;
								message.arg1 = nRetCode ;
								this.m_myHandler.sendMessage(message);
							}
						}
					}
				}
				
				// Any connector with a current job is reported as handled, whatever its tag.
				result = true;
				
				return result;
			}// end of (conn!=null)

		} catch (Exception ex) {
			ex.printStackTrace();
			return true;
		}
		return result;
	}		    

@Override
protected void onActivityResult(int requestCode, int resultCode, Intent data){
	try{
		// Cancelled results return before the switch.
		if(resultCode == RESULT_CANCELED)
			return;
		// Every request code reaches the default branch, which passes it to the base class.
		switch(requestCode)
		{
		default:
		{
			try{
				super.onActivityResult(requestCode, resultCode, data);
			}
			catch(Exception ex){
				ex.printStackTrace();
			}
		}
			break;
		}// end of (switch)
	}
	catch(Exception ex){
		ex.printStackTrace();
	}
}
	
/**
 * Called from onCreate; the receiver is unregistered in onDestroy.
 */
public void RegistBroadcastListener() {
	IntentFilter filter = new IntentFilter();
	filter.addAction("app.telrotor.update_eventlocation");
	filter.addAction("app.telrotor.phone_statechange");
    registerReceiver(m_boradcastReceiver, filter);
}

private void postCreateEvent()
{
	try
	{
		// The bean is stamped with the current time, type 2 and jointype 1 before it is inserted.
		long dateNow = CommonFunc.getDateTimeNow();
		m_tribeInfo.m_update = dateNow;
		m_tribeInfo.m_tribeinfo_type = 2;
		m_tribeInfo.m_tribeinfo_jointype = 1;
		// The local row id from the insert is sent along with the report, together with the title,
		// phone and intro.
		long localid = TuiTuiMainActivity.getDatabaseInstance().tribeinfo_create(m_tribeInfo);
		TuiTuiMainActivity.getInstance().reportDianHuaPrivateToServer(localid, m_tribeInfo.m_tribeinfo_tribe_name, m_tribeInfo.m_tribeinfo_tel, m_tribeInfo.m_tribeinfo_tribe_intro);

		// The fields are cleared locally right away, without waiting for the server reply that the
		// handler processes.
		DisplayToast(R.string.STRING_TIPS_FAVORITE_OK);
		EditText tempText = (EditText)findViewById(R.id.titleContent);
		tempText.setText("");

		tempText = (EditText)findViewById(R.id.phoneContent);
		tempText.setText("");
		
		m_textIntro.setText("");
		
		TuiTuiMainActivity.getInstance().sendcastForMsgUpdate(0,2);
	}
	catch(Exception ex)
	{
		// On failure the popup flag is cleared, so the next back release closes the screen.
		m_isPopup = false;
		ex.printStackTrace();
	}
}	
	
	/**
	 * Same as the String overload but takes a string resource id.
	 */
	public void DisplayToast(int id){
		Toast.makeText(this, id, Toast.LENGTH_SHORT).show();
	}	
}
