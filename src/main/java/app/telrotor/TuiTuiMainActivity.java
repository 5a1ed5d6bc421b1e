/*
 * Hosts the app's main tab screen and serves as a process-wide hub: a static singleton holds the
 * shared user preferences, the location object and the database adapter, which other code reaches
 * through getInstance and getDatabaseInstance. onCreate sets up the screen, registers a broadcast
 * receiver, migrates stored config and logs into the speech library when needed. It then starts a
 * background task that opens the database, checks for an app update, uploads pending call data and
 * uploads contact keywords. Network requests are queued through RequestManager with a label and a
 * type, and responseReceived dispatches on those to JSON or XML parsers, which pass dialog work to
 * m_myHandler. Other screens and the background service are reached through broadcast intents,
 * sent by the sendcast methods and received by m_boradcastReceiver. Destroying the activity ends
 * the whole process through exitMyApp.
 */
package app.telrotor;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.app.TabActivity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.location.LocationManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.Display;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.Toast;

import app.telrotor.dialpad.NoticeListBoHaoActivity;

import com.bratelor.browser.Anchor;
import com.bratelor.common.CommonFunc;
import com.bratelor.common.ConstantDef;
import com.bratelor.common.URLEncoder;
import com.bratelor.network.HttpConnector;
import com.bratelor.network.HttpRequest;
import com.bratelor.network.RequestJob;
import com.bratelor.network.RequestManager;
import com.bratelor.network.ResponseProcessor;
import com.bratelor.osapi.SystemInfo;
import com.iflytek.speech.DataUploader;
import com.iflytek.speech.SpeechError;
import com.iflytek.speech.SpeechListener;
import com.iflytek.speech.SpeechUser;

import ece.tool.Tools;
import ece.xml.KXMLparser;
import ece.xml.XML;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * The activity implements ResponseProcessor and passes itself to every RequestJob it builds, so
 * replies to those jobs are handled in responseReceived.
 */
public class TuiTuiMainActivity extends TabActivity implements ResponseProcessor
{
	/**
	 * Menu item ids used by menu.add in onPrepareOptionsMenu and matched in onOptionsItemSelected;
	 * only SHARE_WEIBO, MYHOME, ABOUT and APP_EXIT are added to the menu there.
	 */
	public static final int ITEM_ID_SHARE_WEIBO = 101; 
	public static final int ITEM_ID_MYHOME 		= 102;
	public static final int ITEM_ID_ABOUT	    = 205;
	public static final int ITEM_ID_HELP			= 206;
	public static final int ITEM_ID_TUIJIAN		= 204;	
	public static final int ITEM_ID_APP_EXIT		= 209;
		
	// BACKEND APP SERVICE NAME	
	public static final String SERVICE_BACKEND_WATCHDOG = "app.telrotor.LocationAwareService";
	
	// APP的全局单例对象	
	private static TuiTuiMainActivity m_midletinstance = null;		
	
	// APP用户配置对象
	public static UserConfigPreferences m_userPreference = null;        	
	
	// 定位系统对象 
	public static BackendLocationPosition m_backendLocation 	= null;
	
	// 数据库类的对象
	public static NoticeDbAdapter m_databaseInstance = null;
	
	// 通知入口标示
	public static int m_fromNotify = 0;
	
	// TAB页面TAG 
	public static int TAB_ID_HOME  		= 1;
	/**
	 * Values are not unique: TAB_ID_PUSH and TAB_ID_DUIHUA are both 2, and TAB_ID_ZHAOPENGYOU and
	 * TAB_ID_FANGJIAN are both 18, so a comparison with m_curTabId treats each pair as the same
	 * tab. None of these fields is final, so any class can reassign them.
	 */
	public static int TAB_ID_PUSH  		= 2;	
	public static int TAB_ID_DUIHUA   	= 2;
	public static int TAB_ID_SHOW  		= 3;	
	public static int TAB_ID_POST  		= 17;	
	public static int TAB_ID_ZHAOPENGYOU = 18;
	public static int TAB_ID_TUIYOU   	= 4;	
	public static int TAB_ID_TRIBE   	= 5;	
	public static int TAB_ID_PLACE 		= 6;
	public static int TAB_ID_CENTER		= 7;	

	public static int TAB_ID_ZHAOREN   	= 8;
	public static int TAB_ID_QIUZHI   	= 9;
	public static int TAB_ID_COUPON   	= 10;
	public static int TAB_ID_DONGTAI   	= 11;
	public static int TAB_ID_GONGFANG   = 12;
	public static int TAB_ID_QIUFANG   	= 13;
	public static int TAB_ID_SALE   	= 14;
	public static int TAB_ID_QIUGOU   	= 15;
	public static int TAB_ID_HUODONG   	= 16;
	public static int TAB_ID_FANGJIAN   = 18;
	public static int TAB_ID_XIAOQU   	= 20;
	public static int TAB_ID_TRIBEHOME  = 100;
	
	/**
	 * Each tab click that switches pages sets m_isTabChanged to true, and only onCreate resets it
	 * here. m_curTabId holds the page the click handlers last switched to, and they compare
	 * against it to ignore repeated taps.
	 */
	public static boolean m_isTabChanged = false;
	public static int m_curTabId = TAB_ID_HOME;
	public static int m_prevTabId= 0;
	
	// Xunfei voice lib object
	private DataUploader m_uploader;  	 
	
	
	/**
	 * Guards startApp so that the preferences, the start-up task and the location object are built
	 * only once per activity instance.
	 */
	private boolean m_running = false;
	/**
	 * Download link from the last upgrade reply; parseAppUpgrade_Json writes it and the upgrade
	 * dialog in m_myHandler opens it.
	 */
	public String m_softUpdateUrl = "";
	/**
	 * While this is 1, the sendcastForDataUpdate_* and sendcastForStartUpload broadcasts go out;
	 * the receiver sets it to 1 or 2 from the appstatus extra of a servicestatus_from_service
	 * intent.
	 */
	public int m_backendServiceStatus = 1;
	/**
	 * True when the user chose to quit rather than leave the app in the background; userExit then
	 * finishes the activity, and notifyAppStatusToService broadcasts 3 instead of 2.
	 */
	public boolean m_exitall = false;
			
	/** 所有tab页面 */
	private TabHost m_tabHost = null;
	boolean m_bOpenService = false;
	private LinearLayout m_main_shequ_tab		= null;
	private LinearLayout m_main_zhaopengyou_tab	= null;
	private LinearLayout m_main_weiyou_tab		= null;
	private LinearLayout m_main_kongjian_tab	= null;
	private ImageView 	 m_main_bohao_image		= null;
	
	/**
	 * State of the dial tab's dialpad toggle: it is true after switching to the tab, flips on each
	 * further tap, and chooses which of the two tab images is shown.
	 */
	private boolean 	m_dialpad_popup			= true; //dialpad show
	/**
	 * Path of the last camera output file; selectPhotoFromCamera deletes the previous file before
	 * asking for a new name.
	 */
	private String m_strFilename = "";
	/**
	 * Start-up progress dialog, shown only while no grammar id is stored. It is dismissed by the
	 * Back key, by a failed speech login, at the end of a keyword upload, or when the contact
	 * keyword list turns out empty.
	 */
	private ProgressDialog m_proDialog = null; 

	/**
	 * Returns the activity stored in onCreate: null until the first onCreate runs, and after that
	 * the most recently created instance.
	 */
	public static synchronized TuiTuiMainActivity getInstance() 
	{
		return m_midletinstance;
	}

	/**
	 * Opens the database lazily through the singleton, so callers must run after onCreate; with no
	 * instance and no adapter this call throws. If databaseOpen fails, the returned adapter may
	 * still be null.
	 */
	public static NoticeDbAdapter getDatabaseInstance()
	{
		if( m_databaseInstance == null )
			m_midletinstance.databaseOpen();
		
		return m_databaseInstance;
	}
		
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		// 显示无标题条
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		// 判断当前屏幕分辨率信息
        WindowManager wm = getWindowManager();
        Display display = wm.getDefaultDisplay();
        // Screen size goes into shared static fields for other screens; a display shorter than
        // SCREENHEIGHT_LDPI also gets the fullscreen flag, which hides the status bar.
        ConstantDef.SCREENWIDTH = display.getWidth();
        ConstantDef.SCREENHEIGHT= display.getHeight();
        if( ConstantDef.SCREENHEIGHT < ConstantDef.SCREENHEIGHT_LDPI )
        	getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,   
		             WindowManager.LayoutParams.FLAG_FULLSCREEN);	
		
		setContentView(R.layout.maintabs);
	       
		// The singleton must be set before the receiver, the speech listeners and the start-up
		// task run, because they reach the activity through m_midletinstance and
		// getDatabaseInstance.
		m_midletinstance = this;
		m_exitall = false;
		m_bOpenService = false;
					
		RegistBroadcastListener();
		
		try
		{
			// Migrates stored config by version code. A stored value below 307, say 300, is raised
			// to 311, and the contacts key hashes and the grammar id are cleared so the keywords
			// are uploaded again. A value from 307 to 310, say 309, is only raised to 311. A value
			// of 311 or more is left alone.
			int version_code = SystemInfo.getConfigKeyInfoInt(this, "app_version_code");
			if(version_code < 307 )
			{
				SystemInfo.saveConfigKeyInfo(this, "app_version_code", 311 );
				SystemInfo.saveConfigKeyInfo(this, "contacts_key_md5", "");
				SystemInfo.saveConfigKeyInfo(this, "isr_grammar_id", "");
				SystemInfo.saveConfigKeyInfo(this, "contacts_name_tel_key_md5", "");
			}
			else if(version_code < 311 )
			{
				SystemInfo.saveConfigKeyInfo(this, "app_version_code", 311 );
			}
			
			// Starts a speech login unless an earlier one was recorded as successful.
			// m_xunfei_loging stops the receiver and the keyword upload from starting a second
			// login while this one runs; mLoginListener clears it.
			m_xunfei_loging = false;
	        if( SystemInfo.getConfigKeyInfoInt(this, "xunfei_user_login")<1 )
	        {
	        	m_xunfei_loging = true;
		        // Start Login 
		        SpeechUser.getUser().login(this, null, null, null, mLoginListener );
	        }        
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
		
		// 启动应用程序的资源初始化
		startApp();
				
		/****************************************** 注册 TAB页面  *******************************************************/
		TabHost tabHost = m_tabHost = getTabHost();
		
		// Adds four tabs, each hosting its own activity with CLEAR_TOP; these tags are the ones
		// the click listeners below pass to setCurrentTabByTag.
		tabHost.addTab(tabHost.newTabSpec("tab_shequ").setIndicator(getResources().getString(R.string.app_channel_tongxunlu)).setContent( new Intent(this, NoticeListTongXunLuSearchActivity.class).addFlags( Intent.FLAG_ACTIVITY_CLEAR_TOP )));
		tabHost.addTab(tabHost.newTabSpec("tab_zhaopengyou").setIndicator(getResources().getString(R.string.app_channel_fuwu)).setContent( new Intent(this, NoticeListFuWuSearchActivity.class).addFlags( Intent.FLAG_ACTIVITY_CLEAR_TOP ) ));
		tabHost.addTab(tabHost.newTabSpec("tab_tuiyou").setIndicator(getResources().getString(R.string.app_channel_bohao)).setContent( new Intent(this, NoticeListBoHaoActivity.class).addFlags( Intent.FLAG_ACTIVITY_CLEAR_TOP ) ));
		tabHost.addTab(tabHost.newTabSpec("tab_center").setIndicator(getResources().getString(R.string.app_channel_more)).setContent( new Intent(this, SpaceSystemActivity.class).addFlags( Intent.FLAG_ACTIVITY_CLEAR_TOP ) ));
		     				
		tabHost.setCurrentTabByTag("tab_shequ");
		// The tab host's own change callback does nothing. Page switches and the selected look of
		// the bar are driven by the custom tab bar click listeners.
		tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener(){
			public void onTabChanged(String tabId) {
			}
		});
		// These are the custom bottom tab bar views. Each click listener sets their selected state
		// by hand so the bar matches the page it switched to.
		m_main_shequ_tab = (LinearLayout)findViewById(R.id.main_shequ_tab);
		m_main_zhaopengyou_tab = (LinearLayout)findViewById(R.id.main_zhaopengyou_tab);
		m_main_weiyou_tab = (LinearLayout)findViewById(R.id.main_weiyou_tab);
		m_main_kongjian_tab = (LinearLayout)findViewById(R.id.main_kongjian_tab);
		m_main_bohao_image = (ImageView)findViewById(R.id.main_weiyou_image);
		m_dialpad_popup = true;
		m_main_shequ_tab.setOnClickListener(m_mainSheQuTabClick);
		m_main_zhaopengyou_tab.setOnClickListener(m_mainZhaoPengYouTabClick);
		m_main_weiyou_tab.setOnClickListener(m_mainWeiYouTabClick);
		m_main_kongjian_tab.setOnClickListener(m_mainKongJianTabClick);
				
		// The screen starts on the first tab with no pending change, and m_dialpad_popup starts
		// true to match the first dial-tab image.
		m_curTabId = TAB_ID_HOME;
		m_isTabChanged = false;
		m_main_shequ_tab.setSelected(true);

		
		// A grammar id is written only when a keyword upload completes, and the migration above
		// can clear it. While none is stored, a cancelable progress dialog covers the first load,
		// and the upload or login listeners close it.
		String strGrammarId = SystemInfo.getConfigKeyInfo(this, "isr_grammar_id");
		if( strGrammarId==null || strGrammarId.equals("") )
		{
			// 获取启动进度条 的 标题和内容
			String tempTitle = getResources().getString( R.string.STRING_USER_DATA_LOADING );
			String tempBody = getResources().getString( R.string.STRING_USER_DATA_LOADING_TIPS );
			
			// 显示启动进度条
			m_proDialog = ProgressDialog.show( this, tempTitle, tempBody, true, true);
		}
				
	}
	
	
	// 点击主页TAB
    View.OnClickListener m_mainSheQuTabClick = new View.OnClickListener()
    { 
        // Switches to the first tab only when another tab is current, so repeated taps do nothing;
        // the other three bar items are deselected.
        public void onClick(View v) 
        {
        	if( m_curTabId != TAB_ID_HOME )
        	{
        		m_curTabId = TAB_ID_HOME;
        		m_isTabChanged = true;
                m_tabHost.setCurrentTabByTag("tab_shequ"); 
        		m_main_shequ_tab.setSelected(true);
        		m_main_zhaopengyou_tab.setSelected(false);
        		m_main_weiyou_tab.setSelected(false);
        		m_main_kongjian_tab.setSelected(false);
        	}
        } 
    };
    
    // 点击对话TAB
    View.OnClickListener m_mainDuiHuaTabClick = new View.OnClickListener()
    { 
        // Switches to the "tab_duihua" tag and clears the selected state of all four bar items.
        public void onClick(View v) 
        {
        	if( m_curTabId != TAB_ID_DUIHUA  )
        	{
        		m_curTabId = TAB_ID_DUIHUA;
        		m_isTabChanged = true;
                m_tabHost.setCurrentTabByTag("tab_duihua");
        		m_main_shequ_tab.setSelected(false);
        		m_main_zhaopengyou_tab.setSelected(false);
        		m_main_weiyou_tab.setSelected(false);
        		m_main_kongjian_tab.setSelected(false);               
        	}
        } 
    };

    View.OnClickListener m_mainZhaoPengYouTabClick = new View.OnClickListener()
    { 
        public void onClick(View v) 
        {
        	if( m_curTabId != TAB_ID_ZHAOPENGYOU )
        	{
        		m_curTabId = TAB_ID_ZHAOPENGYOU;
        		m_isTabChanged = true;
                m_tabHost.setCurrentTabByTag("tab_zhaopengyou");
        		m_main_shequ_tab.setSelected(false);
        		m_main_zhaopengyou_tab.setSelected(true);
        		m_main_weiyou_tab.setSelected(false);
        		m_main_kongjian_tab.setSelected(false);               
        	}
        } 
    };

    // 拨号TAB: 已在当前页时切换拨号盘的显示状态
    View.OnClickListener m_mainWeiYouTabClick = new View.OnClickListener()
    { 
        // A tap while the dial tab is already shown does not switch pages. It broadcasts
        // app.telrotor.dialpad_click and flips the bar image. Example: the first tap from another
        // tab shows image 1 with the flag true; a second tap sends the broadcast and shows image 2
        // with the flag false; a third tap returns to image 1.
        public void onClick(View v) 
        {
        	if( m_curTabId == TAB_ID_TUIYOU )
        	{
        		getInstance().sendcastToTarget( "app.telrotor.dialpad_click" );
				if( m_main_bohao_image != null )
				{
					if( m_dialpad_popup )
					{
						m_dialpad_popup = false;
						m_main_bohao_image.setBackgroundResource(R.drawable.tab_bg_bohao2);
					}
					else
					{
						m_dialpad_popup = true;
						m_main_bohao_image.setBackgroundResource(R.drawable.tab_bg_bohao1);
					}
        		}
        	}
        	else
        	{
				// Arriving from another tab always resets the dialpad state to shown, so the
				// toggle starts from the same point on every visit.
				m_dialpad_popup = true;
				if( m_main_bohao_image != null )
					m_main_bohao_image.setBackgroundResource(R.drawable.tab_bg_bohao1);

	        	m_curTabId = TAB_ID_TUIYOU;
	        	m_isTabChanged = true;
	            m_tabHost.setCurrentTabByTag("tab_tuiyou");
	    		m_main_shequ_tab.setSelected(false);
	    		m_main_zhaopengyou_tab.setSelected(false);
	    		m_main_weiyou_tab.setSelected(true);
	    		m_main_kongjian_tab.setSelected(false);
        	}
        } 
    };
    
    // 点击空间TAB
    View.OnClickListener m_mainKongJianTabClick = new View.OnClickListener()
    { 
        public void onClick(View v) 
        {
        	if( m_curTabId != TAB_ID_CENTER )
        	{
        		m_curTabId = TAB_ID_CENTER;
        		m_isTabChanged = true;
                m_tabHost.setCurrentTabByTag("tab_center");
        		m_main_shequ_tab.setSelected(false);
        		m_main_zhaopengyou_tab.setSelected(false);
        		m_main_weiyou_tab.setSelected(false);
        		m_main_kongjian_tab.setSelected(true);
        	}
        } 
    };
    
    @Override 
	public void onConfigurationChanged(Configuration newConfig) 
	{
		super.onConfigurationChanged(newConfig);
		if(this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ) 
		{
			// 当前屏幕状态是横屏
		} 
		else if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) 
		{
			// 当前屏幕状态是竖屏

		}
		
		if(newConfig.hardKeyboardHidden == Configuration.HARDKEYBOARDHIDDEN_NO) 
		{
			// 当前硬件键盘被启用
		}
		else if (newConfig.hardKeyboardHidden == Configuration.HARDKEYBOARDHIDDEN_YES) 
		{
			// 当前硬件键盘被禁用

		}
	}
	
	@Override
	protected void onPause() 
	{
		super.onPause();
	}
	
	@Override
	protected void onDestroy() 
	{
		super.onDestroy();
		// exitMyApp calls System.exit, so destroying this activity ends the process and every
		// other screen of the app with it.
		exitMyApp(true);
	}	

	/**
	 * Neither stores anything nor calls super, so no view or tab state goes into the bundle.
	 */
	@Override
	public void onSaveInstanceState(Bundle outState) {
		// 保存窗口状态等
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent msg) {
		// Back is consumed on key down so that the framework's default finish never runs; the exit
		// decision is made in onKeyUp.
		boolean result = true;
		if(keyCode == KeyEvent.KEYCODE_BACK ) 
		{
			result = true;
		} 
		else 
		{
			result = super.onKeyDown(keyCode, msg);
		}
		return result;
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent msg) {		
		boolean result = true;
		if(keyCode == KeyEvent.KEYCODE_BACK ) 
		{
			// A Back press first closes the start-up progress dialog if one is showing; only when
			// there is no dialog does Back ask whether to quit.
			if( m_proDialog != null )
			{
				m_proDialog.dismiss();
				m_proDialog = null;
			}
			else
			{
				new AlertDialog.Builder(this)
				.setTitle(R.string.STRING_DIALOG_TITLE_TIPS)
				.setMessage(R.string.STRING_TIPS_EXIT_CONFIRM)
				.setPositiveButton(R.string.STRING_MAIN_MENU_EXIT,  
								new DialogInterface.OnClickListener() 
				{
					public void onClick(DialogInterface dialog, int whichButton) 
					{
						try
						{
							// m_exitall is set before userExit so that the activity finishes
							// instead of going to the home screen.
							m_exitall = true;
							userExit();
						}
						catch( Exception ex )
						{
							ex.printStackTrace();
						}
					}
				})
				.setNegativeButton(R.string.STRING_BUTTON_CANCEL,  
							new DialogInterface.OnClickListener() 
				{
					public void onClick(DialogInterface dialog, int whichButton) 
					{
						// 注意：什么也不做
					}
				})
				.show();
			}
		} 
		else 
		{
			result = super.onKeyUp(keyCode, msg);
		}
		return result;
	}
	
	// 初始化应用程序，并启动地图定位服务
	protected void startApp() 
	{
		// Runs once per instance. It loads the saved preferences and records the locale in its
		// toString form, for example en_US. It queues the background start-up task and creates the
		// location object without starting it; startLocationThread starts it.
		if( m_running==false )
		{
			m_userPreference = new UserConfigPreferences(this);	
			m_userPreference.ConfigParamsLoad();
			m_userPreference.m_language = getLocalLanguage().toString();
			
			new AppStartLoaderTask(this).execute("");
			
			// 启动地图定位服务
			m_backendLocation = new BackendLocationPosition();

			m_running = true;
		}
	}
	
	/**
	 * Creates the location object if startApp has not done so, then starts it; any exception is
	 * dropped, so a location failure never reaches the caller.
	 */
	public void startLocationThread()
	{
		try
		{

			if(m_backendLocation==null)
				m_backendLocation = new BackendLocationPosition();

			if( m_backendLocation!=null ) m_backendLocation.startApp( );
		}
		catch( Exception ex )
		{
		}
	}
	
	public void notifyAppStatusToService()
	{
		// Stores app status 2 locally, then broadcasts 3 when the user is not logged in or is
		// quitting, and 2 otherwise. Example: Exit from the menu sets m_exitall, so the broadcast
		// carries 3 even for a logged-in user.
		SystemInfo.saveAppStatus(this, 2 );
		
		int nAppStatus = 2;
		if (m_userPreference.m_login_status != ConstantDef.USER_LOGIN_STATUS_LOGIN || m_exitall )
			nAppStatus = 3;
		sendcastForAppStatus( nAppStatus );
	}

	public void notifyAppLogtouToService()
	{
		// Status 4 is also what userLogout broadcasts after it queues the logout request.
		int nAppStatus = 4;
		sendcastForAppStatus( nAppStatus );
	}

	/**
	 * System.exit sits in finally, so it runs whether or not the cleanup throws. If the location
	 * call throws first, databaseClose is skipped, but the process still ends.
	 */
	public void exitMyApp( boolean exitAll ) {
		try {
			m_backendLocation.exitMyApp(true);
			databaseClose();
		} catch (Exception ex) {
		}
		finally
		{
			// 彻底销毁进程
			System.exit(0);
		}
	}
		
	/**
	 * Closes any open adapter before creating a new one, so a second call reopens the database
	 * instead of adding another adapter; a caller still holding the old reference then holds a
	 * closed adapter. Returns false if construction or open throws.
	 */
	public boolean databaseOpen()
	{
		boolean ret = false;
		try 
		{
			if( m_databaseInstance != null )
			{
				m_databaseInstance.close();
				m_databaseInstance = null;
			}
			
			m_databaseInstance = new NoticeDbAdapter( this );
			m_databaseInstance.open();
			
			ret = true;
		} 
		catch (Exception ex) 
		{
		}
		
		return ret;
	}

	/**
	 * Returns false in every case, including after a successful close.
	 */
	public boolean databaseClose()
	{
		try 
		{
			if( m_databaseInstance != null )
			{
				m_databaseInstance.close();
				m_databaseInstance = null;
			}
		} 
		catch (Exception ex) 
		{
		}
		
		return false;

	}
	
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) 
	{
		// The menu is cleared and rebuilt on each prepare so that items are never added twice; the
		// order argument places them 0 to 3.
		menu.clear();
		menu.add(0, ITEM_ID_SHARE_WEIBO, 0, R.string.STRING_MAIN_MENU_SHARE_WEIBO);
		menu.add(0, ITEM_ID_MYHOME, 1, R.string.STRING_MAIN_MENU_HOMESITE);
		menu.add(0, ITEM_ID_ABOUT, 2, R.string.STRING_MAIN_MENU_ABOUT);		
		menu.add(0, ITEM_ID_APP_EXIT, 3, R.string.STRING_MAIN_MENU_EXIT);		
		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) 
	{
		try
		{
			switch (item.getItemId()) 
			{
			// Offers the share text through the system chooser. This case breaks out of the
			// switch, so the method returns false for it, while the other handled cases return
			// true.
			case ITEM_ID_SHARE_WEIBO:{
				String strTemp = getResources().getString( R.string.STRING_SMS_CONTENT_TUIJIAN );
				String strTitle = getResources().getString( R.string.STRING_TIPS_APP_SHARE_SNS_TITLE );
				final Intent intent=new Intent(android.content.Intent.ACTION_SEND);
				intent.setType("text/plain");
				intent.putExtra(Intent.EXTRA_SUBJECT, strTitle );
				intent.putExtra(Intent.EXTRA_TEXT, strTemp);
				startActivity(Intent.createChooser(intent, "分享到"));
			}
			break;
			
			case ITEM_ID_MYHOME:{
				getInstance().makePlatformRequest( ConstantDef.SERVICE_ROMOTE_HOME_URL );
			}
			return true;

			case ITEM_ID_TUIJIAN:{
				String strTemp = getResources().getString( R.string.STRING_SMS_CONTENT_TUIJIAN );
				makeSendSms( "", strTemp );
			}
			return true;
				
			case ITEM_ID_ABOUT:{
				Intent intent = new Intent();
				intent.setClass(this, AppAboutActivity.class);
				startActivity(intent);
			}
			return true;

			// Takes the same exit path as confirming the Back dialog: m_exitall first, then
			// userExit.
			case ITEM_ID_APP_EXIT:{
				m_exitall = true;
				userExit();
			}
			return true;
			default:
			break;
			}			
		}
		catch( Exception ex )
		{
			ex.printStackTrace();
		}
		return false;		
	}
	
	/**
	 * Always reports the status to the service first. It then either finishes this activity, which
	 * ends the process through onDestroy, or sends the user to the home screen and leaves the app
	 * running.
	 */
	public void userExit() 
	{
		notifyAppStatusToService();
		if( m_exitall )
			finish();
		else
		{
	    	Intent intent = new Intent(Intent.ACTION_MAIN);  
        	intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);  
        	intent.addCategory(Intent.CATEGORY_HOME);  
        	startActivity(intent);	
		}

	}

	public void userLogout()
	{
		try
		{
			// The session is marked as logging out until the LOGOUT reply in responseReceived sets
			// it to logged out and saves it.
			m_userPreference.m_login_status = ConstantDef.USER_LOGIN_STATUS_LOGOUTING;

			String checkUrl = ConstantDef.SERVICE_USERACTION_LOGOUT_URL;
			HttpRequest reqInit = new HttpRequest( checkUrl, "GET", null, null );
			// Type 4 with the label LOGOUT sends the reply to the XML branch of responseReceived.
			RequestJob job = new RequestJob( reqInit, this, "LOGOUT", 4 );			
			RequestManager.getInstance(m_userPreference).addCommonRequest(job);	
			
			int nAppStatus = 4;
			sendcastForAppStatus( nAppStatus );
		}
		catch( Exception ex )
		{
			ex.printStackTrace();
		}
	}

    /******** App更新信息 ***********/	
	public void checkSoftware() 
	{
		try
		{
			// Update checks are throttled. The time of the last check is stored, and a request is
			// sent only once APP_UPDATE_TIMEOUT has passed, in the units of getDateTimeNowSecond.
			// The time is saved before the request is queued, so a failed request still waits a
			// full period. Example: stored 1000 and period P; at 1000+P-1 nothing happens, at
			// 1000+P a request is sent.
			long nowTime   	 	    = CommonFunc.getDateTimeNowSecond();
			long update_timeout  = SystemInfo.getConfigKeyInfoLong(this, "APPUPDATETIMEOUT");
			
			if( (nowTime-update_timeout) >= ConstantDef.APP_UPDATE_TIMEOUT )
			{
				SystemInfo.saveConfigKeyInfo(this, "APPUPDATETIMEOUT", nowTime);
				String platname = "platname=YUYINBOHAO_ANDROID_GOOGLE_NOAD";
				String softversion = "softversion=3.11";
				
				// The query carries the platform, the app version, and the device model, OS
				// release and SDK level, joined with the separator string shown.
				String checkUrl = ConstantDef.SERVICE_APPUPDATE_URL + "&amp;" + platname + "&amp;" + softversion;
				checkUrl += "&amp;OSM=" + Build.MODEL;
				checkUrl += "&amp;OSV=" + Build.VERSION.RELEASE;
				checkUrl += "&amp;SDK=" + Build.VERSION.SDK;		

				HttpRequest reqInit = new HttpRequest( checkUrl, "GET", null, null );
				RequestJob job = new RequestJob( reqInit, this, "SOFTUPGRADE", 1 );			
				RequestManager.getInstance(m_userPreference).addCommonRequest(job);			
			}
		}
		catch( Exception ex )
		{
			ex.printStackTrace();
		}
	}
	
	public void getUserProfile()
	{
		// Nothing is sent until a user id is stored; the request carries the session token and the
		// current position.
		if( !m_userPreference.m_userid.equals("") )
		{
			String myid = "myid=" + m_userPreference.m_userid;
			String mysessionid = "&amp;sessionid=" + m_userPreference.m_password_taken;
			String postUrl = ConstantDef.SERVICE_TUITUI_GET_USERPROFILE_URL + myid + mysessionid;	
			postUrl 	   += "&amp;lon="+m_userPreference.m_cur_longitude;
			postUrl 	   += "&amp;lat="+m_userPreference.m_cur_latitude;
			HttpRequest reqInit = new HttpRequest( postUrl, "GET", null, null );
			RequestJob job = new RequestJob( reqInit, this, "GETUSERPRIFILE", 1 );			
			RequestManager.getInstance(m_userPreference).addCommonRequest(job);				
		}
	}

	/**
	 * Dispatches replies by job.type and by the label passed as obj, using the label strings and
	 * type numbers this class gives to RequestJob. Type 1 replies are JSON handed to a parse
	 * method; type 4 replies are XML. Returns false only for a null connection, a null type 1
	 * label, or an empty SOFTUPGRADE body. Parse errors are swallowed and still return true.
	 */
	@Override
	public boolean responseReceived( HttpConnector conn, Object obj ) 
	{
		boolean ret = false;
		if(conn != null)
		{
			try
			{
				RequestJob job = conn.getCurrentJob();
				if( job.type == 1 ) 
				{
					String requestDesc = (String)obj;
					
					byte[] responseData = conn.getResponseData();
					if( requestDesc == null )
						return ret;
					else if( requestDesc.equals( "SOFTUPGRADE" ) )	
					{
						if( responseData == null)
							return ret;
						
						String dataTemp = new String(responseData);									
						parseAppUpgrade_Json(dataTemp);	
					}
					else if( requestDesc.equals( "CONFIGAVATAR" ) )	
					{						
						String dataTemp = new String(responseData);
						parseResponseConfigInfo(dataTemp);						
					}
					else if( requestDesc.equals( "UPDATEPHONEINFO" ) )	
					{						
						String dataTemp = new String(responseData);
						parseResponseUpdatePhoneInfo(dataTemp);
					}
					else if( requestDesc.equals( "UPDATEREPORT" ) )	
					{						
						String dataTemp = new String(responseData);
						parseResponseUpdateReport(dataTemp);
					}
					else if( requestDesc.equals( "DIANHUA_PRIVATE_CREATE" ) )
					{						
						String dataTemp = new String(responseData);
						parseResponseReportDianHuaPrivate(dataTemp);
					}
				}
				else if( job.type == 4 ) 
				{
					String requestDesc = (String)obj;				
					if( requestDesc != null )
					{
						if( requestDesc.compareTo("LOGOUT") == 0 ) 
						{	
							if(conn.getResponseData()!= null && conn.getResponseData().length > 0)
							{
								XML node = KXMLparser.parser(conn.getResponseData()).find1stByName("loginstatus");
								if (node != null) {
									if (node.getText().compareTo("200")==0) {
										m_userPreference.m_login_status = ConstantDef.USER_LOGIN_STATUS_LOGOUT;
									}
								}
							}							
	
							// Whatever the reply held, the session ends here as logged out. The
							// status is saved, and message 4099 makes the handler broadcast the
							// new login status.
							m_userPreference.m_login_status = ConstantDef.USER_LOGIN_STATUS_LOGOUT;
							m_userPreference.saveConfigInfo();
							
							if(m_myHandler != null)
							{
								Message message = new Message();
								message.what = 4099;
								message.obj = "";
								m_myHandler.sendMessage(message);				
							}
						}
						else if( requestDesc.compareTo("TRIBEJOIN") == 0 ) 
						{							
							if(conn.getResponseData()!= null && conn.getResponseData().length > 0)
							{
								XML node = KXMLparser.parser(conn.getResponseData()).find1stByName("loginstatus");
								if (node != null) 
								{
									node.getText().compareTo("200");
								}
							}	
						}
						else if( requestDesc.compareTo("TRIBELEAVE") == 0 ) 
						{							
							if(conn.getResponseData()!= null && conn.getResponseData().length > 0)
							{
								XML node = KXMLparser.parser(conn.getResponseData()).find1stByName("loginstatus");
								if (node != null) 
								{
									node.getText().compareTo("200");
								}
							}	
						}
					}	
					else
						m_userPreference.m_login_status = ConstantDef.USER_LOGIN_STATUS_LOGOUT;
				}
			} 
			catch (Exception ex) 
			{ 
			}
			ret = true;
		}
		return ret;
	}
	
	/**
	 * Three reply codes can trigger a prompt. The two upgrade codes need a non-empty url; the
	 * server notice does not. A non-empty tuijian_list saves the whole reply under app_tuijian.
	 * app_is_tuijian is 1 only when that list is non-empty and is_hide_app is not positive; for
	 * example, is_hide_app 1 with three items gives 0. A missing statuscode makes getString throw,
	 * so false is returned and nothing is saved.
	 */
	public Boolean parseAppUpgrade_Json(String json) 
	{
		Boolean bRet = false;
		try 
		{	
			if( json==null || json.equals("") )
				return bRet;
												
			JSONTokener jsonTokener = new JSONTokener(json);   
			JSONObject node = new JSONObject(jsonTokener);
			String loginStatus = node.getString("statuscode");
			int nRetCode = CommonFunc.getIntValue( loginStatus );
			if (nRetCode == ConstantDef.SERVERCODE_APP_UPGRADE_MIN || nRetCode == ConstantDef.SERVERCODE_APP_UPGRADE_MAX || nRetCode == ConstantDef.SERVERCODE_SERVER_NOTIFY ) 
			{
				m_softUpdateUrl = node.getString("url");
				String strMsg = node.getString("msg");
				
				if( (m_softUpdateUrl!=null && !m_softUpdateUrl.equals("")) || nRetCode == ConstantDef.SERVERCODE_SERVER_NOTIFY )
				{
					if(m_myHandler != null)
					{
						// The handler was created on the thread that built the activity, so the
						// dialog is built there; arg1 carries the code and obj carries the server
						// text.
						Message message = new Message();
						message.what = 4097;
						message.arg1 = nRetCode;
						message.obj = strMsg;
						m_myHandler.sendMessage(message);				
					}
				}
			}
			
			JSONArray itemList = CommonFunc.getNodeJSonArray(node, "tuijian_list");
			if( itemList != null && itemList.length() > 0 )
			{
				SystemInfo.saveConfigKeyInfo(TuiTuiMainActivity.getInstance(), "app_tuijian", json );				
			}
			
			String strCode = CommonFunc.getNodeJSonValue(node, "is_hide_app");
			int nCode = CommonFunc.getIntValue(strCode);
			int bTuiJian = 1;
			if( nCode > 0 )
				bTuiJian = 0;
			if( itemList == null || itemList.length() <= 0 )
				bTuiJian = 0;
			SystemInfo.saveConfigKeyInfo(TuiTuiMainActivity.getInstance(), "app_is_tuijian", bTuiJian );	
			
			bRet = true;
		}
		catch(Exception ex) 
		{	
			ex.printStackTrace();  
			bRet = false;
		}
		
		return bRet;
	}
	
	/**
	 * Reports whether the GPS provider is enabled; any exception gives false.
	 */
	public boolean isLocationGpsOpen()
	{
		boolean ret = false;
		try
		{
			LocationManager alm = (LocationManager)getSystemService(Context.LOCATION_SERVICE); 
			ret = alm.isProviderEnabled(android.location.LocationManager.GPS_PROVIDER); 
		}
		catch( Exception ex )
		{
		}
		
		return ret;
	}

	/**
	 * The same check as isLocationGpsOpen, for the network location provider.
	 */
	public boolean isLocationNetOpen()
	{
		boolean ret = false;
		try
		{
			LocationManager alm = (LocationManager)getSystemService(Context.LOCATION_SERVICE); 
			ret = alm.isProviderEnabled(android.location.LocationManager.NETWORK_PROVIDER); 
		}
		catch( Exception ex )
		{
		}
		
		return ret;
	}
	
	/**
	 * FLAG_ACTIVITY_NEW_TASK lets the location settings screen start from any context; the method
	 * returns false whatever happens.
	 */
	public boolean openGpsConfig()
	{
		try
		{
			Intent intent = new Intent();
			intent.setAction(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
		}
		catch( Exception ex )
		{
		}
		
		return false;	
	}
	
	/**
	 * Builds the dialog on the caller's context, so it can appear over another activity. OK opens
	 * the location settings, Cancel does nothing, and the return value is always false.
	 */
	public boolean openLocationConfig(Context pthis)
	{
		try
		{
			new AlertDialog.Builder(pthis)
			.setTitle(R.string.STRING_TIPS_GPS_CONFIG)
			.setMessage(R.string.STRING_TIPS_GPS_CONFIG_TIPS)
			.setNegativeButton(R.string.STRING_BUTTON_CANCEL, 
	    			new DialogInterface.OnClickListener()
	    	{
		        public void onClick(DialogInterface dialog, int which) 
		        {
		        	
		        }
		    })
			.setPositiveButton(R.string.STRING_BUTTON_OK, 
	    			new DialogInterface.OnClickListener()
	    	{
		        public void onClick(DialogInterface dialog, int which) 
		        {
		        	openGpsConfig();
		        }
		    })
	        .show();
			}
		catch( Exception ex )
		{
		}
		return false;	
	}
	
	/**
	 * ACTION_CALL places the call directly, unlike makeCall's ACTION_VIEW, which opens the dialer.
	 * Returns false only for an empty number, after a toast; returns true even if starting the
	 * call throws.
	 */
	public synchronized boolean makeCalling2( String strPhoneNum) 
	{
		try 
		{
			if( strPhoneNum==null || strPhoneNum.equals("") )
			{
				DisplayToast(R.string.STRING_MAKE_CALL_NO_NUMBER);
				return false;
			}
			Intent intent = new Intent(
					"android.intent.action.CALL",
					android.net.Uri.parse("tel:" + strPhoneNum));
			startActivity(intent);
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		return true;
	}
	
	/**
	 * Only entries with a positive tribe id are logged and saved. The call goes into the
	 * preference phone log, and the entry is updated if the database already has that id or
	 * created if not; either way it gets type 1 and the current time. The number is dialled in
	 * both cases, and true is returned even for a null item.
	 */
	public synchronized boolean makeCalling( TribeInfoItemBean tempItem) 
	{
		if( tempItem == null )
			return true;
		
		try 
		{
			long dateNow = CommonFunc.getDateTimeNow( );
			if( tempItem.m_tribeinfo_tribe_id > 0 )
			{
				if( m_userPreference != null )
				{		
					m_userPreference.addPhoneLogItem( 1, tempItem.m_tribeinfo_tribe_id, dateNow, m_userPreference.m_cur_longitude, m_userPreference.m_cur_latitude );
				}
				
				TribeInfoItemBean temOldItem = getDatabaseInstance().tribeinfo_getByTribeinfoID( tempItem.m_tribeinfo_tribe_id );
				if( temOldItem != null )
				{
					tempItem.m_update		 = dateNow;
					tempItem.m_tribeinfo_type	     = 1;
					getDatabaseInstance().tribeinfo_update( tempItem.m_tribeinfo_tribe_id, tempItem );
				}
				else
				{
					tempItem.m_update = dateNow;
					tempItem.m_tribeinfo_type = 1;
					getDatabaseInstance().tribeinfo_create( tempItem );
				}		
			}

			makeCalling2( tempItem.m_tribeinfo_tel );
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		return true;
	}
		
	/**
	 * Opens the dialer with the number filled in, without placing the call; empty numbers are
	 * handled as in makeCalling2.
	 */
	public synchronized boolean makeCall( String strPhoneNum) 
	{
		try 
		{
			if( strPhoneNum==null || strPhoneNum.equals("") )
			{
				DisplayToast(R.string.STRING_MAKE_CALL_NO_NUMBER);
				return false;
			}
			Intent intent = new Intent(
					"android.intent.action.VIEW",
					android.net.Uri.parse("tel:" + strPhoneNum));
			startActivity(intent);
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		return true;
	}	
	
	/**
	 * Works like makeCalling, but it logs and saves the entry whatever its tribe id, including
	 * zero or negative ids, and it opens the dialer instead of calling.
	 */
	public synchronized boolean makeCall( TribeInfoItemBean tempItem) 
	{
		if( tempItem == null )
			return true;
		
		try 
		{
			long dateNow = CommonFunc.getDateTimeNow( );
			if( m_userPreference != null )
			{
				m_userPreference.addPhoneLogItem( 1, tempItem.m_tribeinfo_tribe_id, dateNow, m_userPreference.m_cur_longitude, m_userPreference.m_cur_latitude );
			}

			TribeInfoItemBean temOldItem = getDatabaseInstance().tribeinfo_getByTribeinfoID( tempItem.m_tribeinfo_tribe_id );
			if( temOldItem != null )
			{
				tempItem.m_update		 = dateNow;
				tempItem.m_tribeinfo_type	     = 1;
				getDatabaseInstance().tribeinfo_update( tempItem.m_tribeinfo_tribe_id, tempItem );
			}
			else
			{
				tempItem.m_update = dateNow;
				tempItem.m_tribeinfo_type = 1;
				getDatabaseInstance().tribeinfo_create( tempItem );
			}		
			
			makeCall( tempItem.m_tribeinfo_tel );
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		return true;
	}	
	
	public synchronized boolean makeAppUpdate( String strUrl )
	{
		return this.makePlatformRequest(strUrl);	
	}
	
	/**
	 * Opens any URI with ACTION_VIEW, so the system picks the app by the URI scheme. Empty input
	 * returns false; a launch failure is only logged and still returns true. makeAppUpdate and
	 * makeRTSPRequest both go through here.
	 */
	public synchronized boolean makePlatformRequest( String strUrl )
	{
		try 
		{
			if( strUrl==null || strUrl.equals("") )
				return false;

			Uri uri = Uri.parse(strUrl);  
			Intent it = new Intent(Intent.ACTION_VIEW, uri);  
			this.startActivity(it);
		}
		catch (Exception ex) 
		{
			Tools.log(ex.toString());
		}
	
		return true;
	}

	public synchronized boolean makeRTSPRequest( String strUrl )
	{
		this.makePlatformRequest(strUrl);
		return true;
	}

	/**
	 * Reads an app-private file in one read sized by available(); a missing file or any error
	 * gives an empty string. The bytes are decoded with the platform default charset, the same one
	 * writeToPrivateFile encodes with.
	 */
	public String readFromPrivateFile( String file )
	{
		String data = "";
		try 
		{  
			FileInputStream in = this.openFileInput(file);   
			int length = in.available();   
			if( length > 0 )
			{
				byte [] buffer = new byte[length]; 
				in.read(buffer,0,length);  
				data = new String( buffer );
			}
			in.close();
		} catch (Exception ex) 
		{   
		}
		return data;
	}
	
	/**
	 * MODE_PRIVATE replaces any earlier content; errors are swallowed and true is returned
	 * regardless.
	 */
	public boolean writeToPrivateFile( String file, String msg )
	{
		try 
		{  
			FileOutputStream out = this.openFileOutput(file, Context.MODE_PRIVATE);  
			out.write(msg.getBytes());   
			out.flush();  
			out.close();
		} catch (Exception ex) 
		{   
		}
		return true;
	}
	
	/**
	 * Opens messaging through an smsto URI and also passes the number and text as the address and
	 * sms_body extras. The recommend-by-SMS menu case passes an empty number, which leaves the
	 * recipient blank.
	 */
	public synchronized boolean makeSendSms( String strPhoneNum, String strContent) 
	{
		try 
		{
		    Uri uri = Uri.parse("smsto:"+strPhoneNum);
	        Intent it = new Intent(Intent.ACTION_VIEW, uri);
	        it.putExtra("address", strPhoneNum);
	        it.putExtra("sms_body", strContent);
	        it.setType("vnd.android-dir/mms-sms");
	        startActivity(it);		
		}
		catch( Exception ex )
		{
			ex.printStackTrace();
		}
		
		return true;
	}
	
	public void DisplayToast(String str)
	{
		Toast.makeText(this, str, Toast.LENGTH_SHORT).show(); 
	}
	
	public void DisplayToast(int str)
	{
		Toast.makeText(this, str, Toast.LENGTH_SHORT).show(); 
	}

	/**
	 * Handles two message codes: 4097 from parseAppUpgrade_Json and 4099 from the LOGOUT reply.
	 * Any exception is logged, so a failed dialog never escapes the handler.
	 */
	public Handler m_myHandler = new Handler() {
		public void handleMessage(Message msg) {
			try {
				// The code is copied to a final local so that the Cancel listener below can read
				// it after this method returns.
				final int m_returnCode = msg.arg1;
				String strTips = "";
				
				switch (msg.what) {
					case 4097:
						{
							// The default text is the one for SERVERCODE_APP_UPGRADE_MAX; for
							// either upgrade code, the server message replaces it when that
							// message is not empty.
							strTips = getResources().getString( R.string.STRING_TIPS_DEFAULT_APP_UPGRADE_MAX );
							if (msg.arg1 == ConstantDef.SERVERCODE_APP_UPGRADE_MIN) 
							{
								strTips = (String)msg.obj;
								if( strTips == null || strTips.equals("") )
									strTips = getResources().getString( R.string.STRING_TIPS_DEFAULT_APP_UPGRADE_MIN );									
							}
							else if (msg.arg1 == ConstantDef.SERVERCODE_APP_UPGRADE_MAX ) 
							{
								strTips = (String)msg.obj;
								if( strTips == null || strTips.equals("") )
									strTips = getResources().getString( R.string.STRING_TIPS_DEFAULT_APP_UPGRADE_MAX );									
							}
							
							// A server notice with no text shows nothing; otherwise both buttons
							// only close the dialog.
							if( msg.arg1 == ConstantDef.SERVERCODE_SERVER_NOTIFY )
							{
								strTips = (String)msg.obj;
								if( strTips == null || strTips.equals("") )
									return;									
								new AlertDialog.Builder(TuiTuiMainActivity.this)
								.setTitle(R.string.STRING_DIALOG_TITLE_TIPS)
								.setMessage( strTips )
			    				.setPositiveButton(R.string.STRING_BUTTON_OK,
			    					new DialogInterface.OnClickListener() 
								{
									public void onClick(DialogInterface dialog, int whichButton) 
									{
										
									}
								})
			    				.setNegativeButton(R.string.STRING_BUTTON_CANCEL,
				    				new DialogInterface.OnClickListener()
								{
									public void onClick(DialogInterface dialog, int whichButton) 
									{
										
									}
								})
		                        .show();
							}
							else
							{
								new AlertDialog.Builder(TuiTuiMainActivity.this)
								.setTitle(R.string.STRING_DIALOG_APP_UPGRADE_TIPS)
								.setMessage( strTips )
									.setPositiveButton(R.string.STRING_BUTTON_UPGRADE_OK,
	 			    					new DialogInterface.OnClickListener() 
									{
										// Opening the link also finishes the activity, which ends
										// the process through onDestroy.
										public void onClick(DialogInterface dialog, int whichButton) 
										{
											makePlatformRequest( m_softUpdateUrl );
											finish();
										}
									})
	 			    				.setNegativeButton(R.string.STRING_BUTTON_UPGRADE_CANCEL,
	 				    				new DialogInterface.OnClickListener()
									{
										public void onClick(DialogInterface dialog, int whichButton) 
										{
											// Only for SERVERCODE_APP_UPGRADE_MAX does Cancel act
											// like OK, opening the link and finishing; for the
											// other code, Cancel just closes the dialog.
											if( m_returnCode == ConstantDef.SERVERCODE_APP_UPGRADE_MAX )
											{
												makePlatformRequest( m_softUpdateUrl );
												finish();
											}
										}
									})
			                        .show();								
							}
						}
						break;
					case 4099:
					{
						TuiTuiMainActivity.getInstance().sendcastForDataUpdate_LoginStatus();
					}
					break;
					default:
						break;
				}
				super.handleMessage(msg);
			} 
			catch (Exception ex) 
			{ 
				ex.printStackTrace();
			}
		}
	};	
	
	/**
	 * Relays a message update to the listing screens under the update_listview action, with the
	 * message id and the update type.
	 */
	public void sendcastForMsgUpdate( int id, int update_type )
	{
		Intent intent = new Intent();
		intent.setAction( "app.telrotor.update_listview" );
		intent.putExtra( "pushmsgid", id );
		intent.putExtra( "update_type", update_type );
		sendBroadcast(intent);
	}
	
	public void sendcastForUpdateEventLocation(int admincode, String lon, String lat )
	{
		Intent intent = new Intent();
		intent.setAction( "app.telrotor.update_eventlocation" );
		intent.putExtra( "admincode", admincode );
		intent.putExtra( "lon", lon );
		intent.putExtra( "lat", lat );
		sendBroadcast(intent);
	}
	
	public void sendcastForWebviewRefresh()
	{
		Intent intent = new Intent();
		intent.setAction( "app.telrotor.webview_refresh" );
		sendBroadcast(intent);
	}

	public void sendcastForUpdateUserInfo()
	{
		Intent intent = new Intent();
		intent.setAction( "app.telrotor.update_userinfo" );
		sendBroadcast(intent);
	}
	
	/**
	 * Carries the status codes sent by notifyAppStatusToService (2 or 3), notifyAppLogtouToService
	 * (4) and userLogout (4).
	 */
	public void sendcastForAppStatus(int nAppStatus )
	{
		Intent intent = new Intent();
		intent.setAction( "app.telrotor.appstatus_from_app" );
		intent.putExtra( "appstatus", nAppStatus );
		sendBroadcast(intent);
	}
	
	/**
	 * Sent only while m_backendServiceStatus is 1. setPackage limits delivery to this app, and
	 * dataupdatetype 1 marks the full account payload; the other dataupdate_from_app senders use
	 * the types 5, 6 and 2.
	 */
	public void sendcastForDataUpdate_UserInfo()
	{
		if( m_backendServiceStatus == 1 )
		{
			Intent intent = new Intent();
			intent.setAction( "app.telrotor.dataupdate_from_app" );
			intent.setPackage( getPackageName() );
			intent.putExtra( "dataupdatetype", 1 );
			intent.putExtra( "USERNAME", m_userPreference.m_username );
			intent.putExtra( "NICKNAME", m_userPreference.m_nickname );
			intent.putExtra( "USERID", m_userPreference.m_userid );
			intent.putExtra( "PASSWORD", m_userPreference.m_password );
			intent.putExtra( "USERNAME_TAKEN", m_userPreference.m_username_taken );
			intent.putExtra( "PASSWORD_TAKEN", m_userPreference.m_password_taken );
			intent.putExtra( "LOGINSTATUS", m_userPreference.m_login_status );			
			sendBroadcast(intent);
		}
	}

	/**
	 * Type 5 carries only the login status; m_myHandler calls this after a logout reply.
	 */
	public void sendcastForDataUpdate_LoginStatus()
	{
		if( m_backendServiceStatus == 1 )
		{
			Intent intent = new Intent();
			intent.setAction( "app.telrotor.dataupdate_from_app" );
			intent.putExtra( "dataupdatetype", 5 );
			intent.putExtra( "LOGINSTATUS", m_userPreference.m_login_status );			
			sendBroadcast(intent);
		}
	}

	public void sendcastForDataUpdate_MessageNotify(int nType)
	{
		if( m_backendServiceStatus == 1 )
		{
			Intent intent = new Intent();
			intent.setAction( "app.telrotor.dataupdate_from_app" );
			intent.putExtra( "dataupdatetype", 6 );
			intent.putExtra( "MESSAGENOTIFY", nType );			
			sendBroadcast(intent);
		}
	}
	
	/**
	 * Type 2 carries the accuracy and coordinates as they are held in the preferences.
	 */
	public void sendcastForDataUpdate_GPS()
	{
		if( m_backendServiceStatus == 1 )
		{
			Intent intent = new Intent();
			intent.setAction( "app.telrotor.dataupdate_from_app" );
			intent.putExtra( "dataupdatetype", 2 );
			intent.putExtra( "DISCURRENTACY", m_userPreference.m_cur_accuracy );
			intent.putExtra( "DISCURRENTLON", m_userPreference.m_cur_longitude );
			intent.putExtra( "DISCURRENTLAT", m_userPreference.m_cur_latitude );
			sendBroadcast(intent);
		}
	}
	
	/**
	 * Uses the dataupdate_from_service action, which this activity's own receiver listens for, so
	 * the type 1 branch there feeds these values back into m_userPreference. Unlike the senders
	 * above, it is not gated by m_backendServiceStatus.
	 */
	public void sendcastForDataUpdate_Location()
	{
		Intent intent = new Intent();
		intent.setAction( "app.telrotor.dataupdate_from_service" );
		intent.putExtra( "dataupdatetype", 1 );
		intent.putExtra( "CELLID", m_userPreference.m_nCellID );
		intent.putExtra( "LAC", m_userPreference.m_nLAC );
		intent.putExtra( "MNC", m_userPreference.m_strMNC );
		intent.putExtra( "MCC", m_userPreference.m_strMCC );	
		intent.putExtra( "WIFI", m_userPreference.m_strWifi );	
		intent.putExtra( "DISCURRENTACY", m_userPreference.m_cur_accuracy );
		intent.putExtra( "DISCURRENTLON", m_userPreference.m_cur_longitude );
		intent.putExtra( "DISCURRENTLAT", m_userPreference.m_cur_latitude );
		sendBroadcast(intent);
	}

	/**
	 * A bare start-upload signal with no extras, gated like the data updates.
	 */
	public void sendcastForStartUpload()
	{
		if( m_backendServiceStatus == 1 )
		{
			Intent intent = new Intent();
			intent.setAction( "app.telrotor.startupload_from_app" );
			sendBroadcast(intent);
		}
	}

	/**
	 * This activity registers for this action, so the broadcast also makes it run
	 * uploadKeywordListToServer_Hot itself.
	 */
	public void sendcastForGetContactsList()
	{
		try
		{
			Intent intent = new Intent();
			intent.setAction( "app.telrotor.getcontacts_from_service" );
			sendBroadcast(intent);
		}
		catch( Exception ex )
		{
			ex.printStackTrace();
		}
	}

	/**
	 * This activity also receives this action and reloads its contacts list in response.
	 */
	public void sendcastForSaveContactsList()
	{
		try
		{
			Intent intent = new Intent();
			intent.setAction( "app.telrotor.savecontacts_from_service" );
			sendBroadcast(intent);
		}
		catch( Exception ex )
		{
			ex.printStackTrace();
		}
	}

	/**
	 * Broadcasts any action with no extras; the dial tab uses it for dialpad_click.
	 */
	public void sendcastToTarget(String action )
	{
		try
		{
			Intent intent = new Intent();
			intent.setAction( action );
			sendBroadcast(intent);
		}
		catch( Exception ex )
		{
			ex.printStackTrace();
		}
	}
	
	/**
	 * Registers the receiver for four actions; its other branches react only to actions that are
	 * added to this filter.
	 */
	public void RegistBroadcastListener()
	{
		 IntentFilter filter = new IntentFilter();
		 filter.addAction( "app.telrotor.dataupdate_from_service" );
		 filter.addAction( "app.telrotor.getcontacts_from_service" );
		 filter.addAction( "app.telrotor.savecontacts_from_service" );
		 filter.addAction( "app.telrotor.xunfei_login_from_service" );
		 registerReceiver(m_boradcastReceiver, filter);
	}
	
	
	public Locale getLocalLanguage()
	{
		Resources resources = getResources();
		Configuration config = resources.getConfiguration();
		Locale locale = config.locale;

		return locale;
	}
	
	/**
	 * Request code 2 marks the gallery pick, and code 1 marks the camera capture.
	 */
	public void selectPhotoFromGallery()
	{
		try
		{
			Intent intent = new Intent();
			intent.setType("image/*");
			intent.setAction(Intent.ACTION_GET_CONTENT);
			startActivityForResult(Intent.createChooser(intent, "Select Picture"), 2);
		}
		catch( Exception ex )
		{
			ex.printStackTrace();
		}
	}

	/**
	 * The previous capture file is deleted before a new name is taken from the preferences, so at
	 * most one file from this method remains; the camera writes its image to that path.
	 */
	public void selectPhotoFromCamera()
	{
		try
		{
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			CommonFunc.deleteFile(m_strFilename);
			m_strFilename = m_userPreference.getPhotoFileName();
			intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(m_strFilename)));
			startActivityForResult(intent, 1);
		}
		catch( Exception ex )
		{
			ex.printStackTrace();
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
		try
		{
			super.onActivityResult(requestCode, resultCode, data);

			if (resultCode == RESULT_OK) 
			{
				switch (requestCode) 
				{
					default:
						break;
				}
			}
		}
		catch( Exception e )
		{
			e.printStackTrace();
		}

	}

	/**
	 * Sends the pending call data only when checkPhoneDataInfo put something into the holder. The
	 * JSON is sent as the fave form field after a fixed prefix, and the session id is the MD5 of
	 * the stored password. A successful reply clears the stored value in
	 * parseResponseUpdatePhoneInfo, so the same data is sent only once.
	 */
	public void uploadDataInfoToServer()
	{
		try
		{
			if( m_userPreference!=null )
			{
				// Json handle
				JSONObject holder = new JSONObject();
				String strError = checkPhoneDataInfo(holder);

				if( (strError==null || strError.equals("")) && holder.length() > 0 )
				{
					Anchor upAnchor = new Anchor();
					String strPost =  holder.toString();
					String strEncode = "abc123" + strPost;
					upAnchor.addPostfield( "fave", strEncode );
					
					String myid = "myid=" + m_userPreference.m_userid;
					String mysessionid = "&amp;sessionid=" + CommonFunc.getMD5( m_userPreference.m_password.getBytes() );
					String postUrl = ConstantDef.SERVICE_TUITUI_DIANHUA_UPDATE_URL + myid + mysessionid;
					String tempPost = upAnchor.getAnchorString();
					HttpRequest reqInit = new HttpRequest( postUrl, "POST", tempPost.getBytes(), null);							
					RequestJob job = new RequestJob( reqInit, this, "UPDATEPHONEINFO", 1 );		
					RequestManager.getInstance(m_userPreference).addCommonRequest(job);
				}
			}
		}
		catch( Exception e )
		{
			e.printStackTrace();
		}
	}

	/**
	 * Builds a form body with URL-encoded fields, except the session token. The local id sent here
	 * comes back in the reply, where parseResponseReportDianHuaPrivate uses it to tie the local
	 * record to the server's poiid.
	 */
	public void reportDianHuaPrivateToServer( long localid, String strName, String strPhone, String strIntro )
	{
		try
		{
			if( m_userPreference != null ) 
			{
				String postUrl = ConstantDef.SERVICE_TUITUI_DIANHUA_PRIVATE_CREATE_URL;
				String strPost = "myid=" + URLEncoder.encode(m_userPreference.m_userid );
				strPost += "&sessionid=" + m_userPreference.m_password_taken;
				strPost += "&localid=" + String.valueOf(localid);
				strPost += "&tribename=" + URLEncoder.encode(strName);
				strPost += "&phone=" + URLEncoder.encode(strPhone);
				strPost += "&tribeintro=" + URLEncoder.encode(strIntro);
				
				HttpRequest reqInit = new HttpRequest( postUrl, "POST", strPost.getBytes(), null);
				RequestJob job = new RequestJob( reqInit, this, "DIANHUA_PRIVATE_CREATE", 1 );
				RequestManager.getInstance(m_userPreference).addCommonRequest(job);
			}
		}
		catch( Exception e )
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * Reports an error about an entry together with the current position; the request is queued as
	 * type 4 with the label UPDATEREPORT.
	 */
	public void reportErrorToServer(int tribeid, int updatetype, String strError )
	{
		try
		{
			if( m_userPreference != null )
			{
				String postUrl = ConstantDef.SERVICE_TUITUI_DIANHUA_REPORT_URL;
				String strPost = "myid=" + URLEncoder.encode(m_userPreference.m_userid );
				strPost += "&sessionid=" + m_userPreference.m_password_taken;
				strPost += "&poiid=" + URLEncoder.encode(String.valueOf(tribeid));
				strPost += "&lon=" + URLEncoder.encode(m_userPreference.m_cur_longitude);
				strPost += "&lat=" + URLEncoder.encode(m_userPreference.m_cur_latitude);
				strPost += "&updatetype=" + URLEncoder.encode(String.valueOf(updatetype));
				strPost += "&errorinfo=" + URLEncoder.encode(strError);
				
				HttpRequest reqInit = new HttpRequest( postUrl, "POST", strPost.getBytes(), null);
				RequestJob job = new RequestJob( reqInit, this, "UPDATEREPORT", 4 );
				RequestManager.getInstance(m_userPreference).addCommonRequest(job);
			}
		}
		catch( Exception e )
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * Once the server confirms tag changes, each acknowledged tagname is removed from the pending
	 * add or delete list, and the rest is written back with ArrayList.toString. Example: a pending
	 * add list [a, b, c] and a reply whose mytag_list_add holds a and c leave [b]. A list missing
	 * from the reply leaves its pending values untouched.
	 */
	public boolean parseResponseConfigInfo(String json)
	{
		boolean bRet = false;
		try 
		{
			if( json == null || json.equals("") )
				return bRet;
			
			JSONTokener jsonTokener = new JSONTokener(json);
			JSONObject node = new JSONObject(jsonTokener);
			String loginStatus = node.getString("statuscode");
			int nRetCode = CommonFunc.getIntValue(loginStatus);
			if ( nRetCode == ConstantDef.SERVERCODE_ALL_OK ) 
			{
				JSONArray itemList = CommonFunc.getNodeJSonArray(node, "mytag_list_add");
				if( itemList != null )
				{
					String strTempValue = SystemInfo.getConfigKeyInfo(this, "person_mytag_newvalue");
					ArrayList<String> listTagTemp = CommonFunc.arrayStringToArrayList(strTempValue);
					for( int i=0; i<itemList.length(); i++ )
					{
						JSONObject itemObj = (JSONObject)itemList.get(i);
						String strValue = CommonFunc.getNodeJSonValue(itemObj, "tagname");
						if( strValue != null )
						{
							listTagTemp.remove(strValue);
						}
					}
		
					SystemInfo.saveConfigKeyInfo(this, "person_mytag_newvalue", listTagTemp.toString() );				
				}
				
				itemList = CommonFunc.getNodeJSonArray(node, "mytag_list_delete");
				if( itemList != null )
				{
					String strTempValue = SystemInfo.getConfigKeyInfo(this, "person_mytag_delvalue");
					ArrayList<String> listTagTemp = CommonFunc.arrayStringToArrayList(strTempValue);
					for( int i=0; i<itemList.length(); i++ )
					{
						JSONObject itemObj = (JSONObject)itemList.get(i);
						String strValue = CommonFunc.getNodeJSonValue(itemObj, "tagname");
						if( strValue != null )
						{
							listTagTemp.remove(strValue);
						}
					}
		
					SystemInfo.saveConfigKeyInfo(this, "person_mytag_delvalue", listTagTemp.toString() );				
				}				
			}	
			
			bRet = true;
		}
		catch( Exception ex )
		{
			ex.printStackTrace();
			bRet = false;
		}
		
		return bRet;
	}

	/**
	 * An OK status clears the stored call value, so uploadDataInfoToServer has nothing to send
	 * next time; any other status keeps the value for a retry at the next start.
	 */
	public boolean parseResponseUpdatePhoneInfo(String json)
	{
		boolean bRet = false;
		try 
		{
			if( json == null || json.equals("") )
				return bRet;
			
			JSONTokener jsonTokener = new JSONTokener(json);
			JSONObject node = new JSONObject(jsonTokener);
			String loginStatus = node.getString("statuscode");
			int nRetCode = CommonFunc.getIntValue(loginStatus);
			if ( nRetCode == ConstantDef.SERVERCODE_ALL_OK ) 
			{
				SystemInfo.saveConfigKeyInfo(this, "call", "");		
			}	
			
			bRet = true;
		}
		catch( Exception ex )
		{
			ex.printStackTrace();
			bRet = false;
		}
		
		return bRet;
	}

	/**
	 * Returns true for any parseable reply that has a statuscode, and false when the reply is
	 * empty or statuscode is missing.
	 */
	public boolean parseResponseUpdateReport(String json)
	{
		boolean bRet = false;
		try 
		{
			if( json == null || json.equals("") )
				return bRet;
			
			JSONTokener jsonTokener = new JSONTokener(json);
			JSONObject node = new JSONObject(jsonTokener);
			String loginStatus = node.getString("statuscode");
			CommonFunc.getIntValue(loginStatus);
			
			bRet = true;
		}
		catch( Exception ex )
		{
			ex.printStackTrace();
			bRet = false;
		}
		
		return bRet;
	}
	
	/**
	 * With an OK status, passes the local id and the server poiid to tribeinfo_updateId, and only
	 * when both are positive. Example: localid 12 and poiid 3456 are passed on; a poiid of 0 skips
	 * the update.
	 */
	public boolean parseResponseReportDianHuaPrivate(String json)
	{
		boolean bRet = false;
		try
		{
			if( json == null || json.equals("") )
				return bRet;
			
			JSONTokener jsonTokener = new JSONTokener(json);
			JSONObject node = new JSONObject(jsonTokener);
			String loginStatus = node.getString("statuscode");
			int nRetCode = CommonFunc.getIntValue(loginStatus);
			if ( nRetCode == ConstantDef.SERVERCODE_ALL_OK ) 
			{
				String strPoiid = node.getString("poiid");
				String strLocalid = node.getString("localid");
				
				int poiid = CommonFunc.getIntValue(strPoiid);
				int localid = CommonFunc.getIntValue(strLocalid);
				
				if( poiid>0 && localid>0 )
				{
					NoticeDbAdapter mainDBAdapter = TuiTuiMainActivity.getDatabaseInstance();
					mainDBAdapter.tribeinfo_updateId( localid, poiid );
				}
			}
			
			bRet = true;
		}
		catch( Exception ex )
		{
			ex.printStackTrace();
			bRet = false;
		}
		
		return bRet;
	}
	
	/**
	 * Turns the pending add and delete tag lists into arrays of value, id and flag objects under
	 * person_mytag_id and person_mytag_delete; an empty list adds no key. The returned error text
	 * is always empty.
	 */
	public String checkUserInfo(JSONObject holder)
	{
		String strError = "";
		
		try
		{
			String strTempValue = SystemInfo.getConfigKeyInfo(this, "person_mytag_newvalue");
			ArrayList<String> listTagNew = CommonFunc.arrayStringToArrayList(strTempValue);
			strTempValue = SystemInfo.getConfigKeyInfo(this, "person_mytag_delvalue");
			ArrayList<String> listTagDel = CommonFunc.arrayStringToArrayList(strTempValue);
			
			if( listTagNew != null && listTagNew.size() > 0 )
			{
				JSONArray arrayCell = new JSONArray();
				for( int i=0, size=listTagNew.size(); i<size; ++i )
				{
					String strName  = listTagNew.get(i);
					String strId    = "";
					JSONObject dataCell = new JSONObject();
					dataCell.put("value", strName);
					dataCell.put("id", strId);
					dataCell.put("flag", "private");
					arrayCell.put(dataCell);
				}
				
				holder.put("person_mytag_id", arrayCell);
			}			
			
			if( listTagDel != null && listTagDel.size() > 0 )
			{
				JSONArray arrayCell = new JSONArray();
				for( int i=0, size=listTagDel.size(); i<size; ++i )
				{
					String strName  = listTagDel.get(i);
					String strId    = "";
					JSONObject dataCell = new JSONObject();
					dataCell.put("value", strName);
					dataCell.put("id", strId);
					dataCell.put("flag", "private");
					arrayCell.put(dataCell);
				}
				
				holder.put("person_mytag_delete", arrayCell);
			}		
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		return strError;
	}
	
	/**
	 * Wraps the stored call value as the only element of a call array. Example: a stored value v
	 * gives {"call":[{"value":"v","id":"","flag":"private"}]}; a missing or empty value leaves the
	 * holder empty. Every path returns an empty error string.
	 */
	public String checkPhoneDataInfo(JSONObject holder)
	{
		String strError = "";
		
		try
		{
			String strTempValue = SystemInfo.getConfigKeyInfo(this, "call");
			if( strTempValue == null || strTempValue.equals("") )
				return strError;
			
			JSONArray arrayCell = new JSONArray();
			{
				String strId    = "";
				JSONObject dataCell = new JSONObject();
				dataCell.put("value", strTempValue);
				dataCell.put("id", strId);
				dataCell.put("flag", "private");
				
				arrayCell.put(dataCell);
			}
				
			holder.put("call", arrayCell);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		return strError;
	}
	
	// 后台打开数据库并执行启动时的初始化工作
	public class AppStartLoaderTask extends AsyncTask<String, String, Boolean> 
	{         
	    /**
	     * Holds the context from the constructor; doInBackground works through the outer activity
	     * instead.
	     */
	    Context m_context = null;
	    
	    public AppStartLoaderTask(Context context)
	    {
	    	m_context = context;
	    }
	  
	    @Override      
	    protected Boolean doInBackground(String... urls) 
	    { 
	        Boolean bRet = false;
			try
			{
				// Every later step needs the database, so a failed open skips all start-up work.
				// On success these run in order on a background thread: contacts load, update
				// check, pending call upload, then the keyword check.
				bRet = databaseOpen();
				if( bRet )
				{
					UserConfigPreferences.loadContactsList( true );
					checkSoftware();
					uploadDataInfoToServer();
					checkContactsUpdate();
				}
			}
			catch( Exception ex )
			{
				ex.printStackTrace();
				bRet = false;
			}
			
			return bRet;
	    }      
	  
	    @Override      
	    protected void onPostExecute(Boolean result) 
	    {
	        super.onPostExecute(result);
	    }     
	}

	/**
	 * With a grammar id stored, the keyword upload is skipped and only the contacts loader runs.
	 * Without one, the fast keyword list is saved under contacts_key_list and uploaded.
	 * contacts_is_get records -1 for an empty list and 1 otherwise, and the loader starts
	 * afterwards. An empty list also closes the start-up dialog, because no upload will end it.
	 */
	boolean checkContactsUpdate( )
	{
		try 
		{
			String strGrammarId = SystemInfo.getConfigKeyInfo(this, "isr_grammar_id");
			if( strGrammarId != null && !strGrammarId.equals("") )
			{
				new ContactsLoaderTask(this).execute("");
			}
			else
			{
				String strKeyword = SystemInfo.getContactListFast_Hot(this);
				if( strKeyword!=null && !strKeyword.equals( "" ) )
				{
					SystemInfo.saveConfigKeyInfo( this, "contacts_key_list", strKeyword );
					uploadKeywordListToServer_Hot( strKeyword );
				}
				
				if( strKeyword.equals( "" ) )
				{
					SystemInfo.saveConfigKeyInfo( this, "contacts_is_get", -1 );
					
					// 在主线程关闭：启动进度条在本任务开始之后才创建
					runOnUiThread(new Runnable() { public void run() {
					if( m_proDialog != null )
					{
						m_proDialog.dismiss();
						m_proDialog = null;
					}
					}});
					
				}
				else
				{
					SystemInfo.saveConfigKeyInfo( this, "contacts_is_get", 1 );
				}
				
				new ContactsLoaderTask(this).execute("");		
			}
		}
		catch( Exception ex )
		{
			ex.printStackTrace();
		}
		
		return true;
	}
	
	
	/**
	 * True while a speech login is in flight. Each of the three login sites sets it before calling
	 * login, mLoginListener.onEnd clears it, and the sites skip starting a second login while it
	 * is set.
	 */
	private boolean m_xunfei_loging = false;
	/**
	 * The upload is flagged as needed first, so a login started here can finish it:
	 * mLoginListener.onEnd calls uploadKeywordListToServer_RealDo with an empty string, which then
	 * reads the saved contacts_key_list.
	 */
	boolean uploadKeywordListToServer_Hot( String strContent )
	{
		try
		{
			SystemInfo.saveConfigKeyInfo(this, "contacts_key_need_upload", 1 );
			
			SpeechUser.Login_State userStatus = SpeechUser.getUser().getLoginState();
			if( userStatus != null && userStatus.equals(SpeechUser.Login_State.Logined ) )
			{
				uploadKeywordListToServer_RealDo( strContent );
			}
			else
			{
		        if( m_xunfei_loging == false )
		        {
		        	m_xunfei_loging = true;
			        // Start Login 
			        SpeechUser.getUser().login(this, null, null, null, mLoginListener );
		        }
			}
		}
		catch( Exception ex )
		{
			ex.printStackTrace();
		}
		
		return true;
	}

	/**
	 * Returns true without uploading when the need flag is below 1, false when there is no content
	 * either passed in or saved, and true once the upload is started. Only a successful
	 * mUploadListener_Hot.onEnd resets the flag, so a failed upload is tried again on the next
	 * trigger.
	 */
	boolean uploadKeywordListToServer_RealDo( String strContent )
	{
		try
		{
			boolean result = false;
			// Yuyin Identify
			try
			{
				int need_upload = SystemInfo.getConfigKeyInfoInt(this, "contacts_key_need_upload");
				if( need_upload < 1 )
					return true;
				
				if(m_uploader == null )
				{
					m_uploader = new DataUploader();
				}
				
				if( m_uploader == null )
					return result;
				
				String content = strContent;
				if(content == null || content.equals("") )
					content = SystemInfo.getConfigKeyInfo(this, "contacts_key_list" );
				
				if( content == null || content.equals("") )
					return result;
				
				try
				{
					// The keywords are sent as UTF-8 under the name contacts with the parameters
					// shown; the outcome arrives in mUploadListener_Hot.
					m_uploader.uploadData( this, mUploadListener_Hot, "contacts", "subject=uup,data_type=contact", content.getBytes( "UTF-8" ));
				}
				catch(UnsupportedEncodingException ex )
				{
					ex.printStackTrace();
				}
				catch( Exception ex )
				{
					ex.printStackTrace();
				}
			}
			catch( Exception ex )
			{
				ex.printStackTrace();
			}
		}
		catch( Exception ex )
		{
			ex.printStackTrace();
		}
		
		return true;
	}

	// 联系人关键词上传的监听器
	private SpeechListener mUploadListener_Hot = new SpeechListener() 
	{
		// A non-empty reply is stored at once as the grammar id; onEnd overwrites it on success.
		@Override
		public void onData(byte[] data) 
		{
			try
			{
				String extendID = new String(data);
				if(extendID!= null && !extendID.equals(""))
				{
					SystemInfo.saveConfigKeyInfo(m_midletinstance, "isr_grammar_id", extendID );	
				}
			}
			catch(Exception ex)
			{
				ex.printStackTrace();
			}
		}
		
		// On success, both the grammar id and contacts_key_md5 become the MD5 of the saved keyword
		// list, the need flag drops to 0 and the login is recorded. An error only records the
		// login as failed. The start-up dialog closes in either case.
		@Override
		public void onEnd(SpeechError error) 
		{
			try
			{
				if (error == null) 
				{
					String content = SystemInfo.getConfigKeyInfo( m_midletinstance, "contacts_key_list" );
					if( content != null && !content.equals("") )
					{
						String strMd5New = CommonFunc.getMD5(content.getBytes());
						SystemInfo.saveConfigKeyInfo( m_midletinstance, "isr_grammar_id", strMd5New );
						SystemInfo.saveConfigKeyInfo( m_midletinstance, "contacts_key_need_upload", 0 );	
						SystemInfo.saveConfigKeyInfo( m_midletinstance, "xunfei_user_login", 1 );
						SystemInfo.saveConfigKeyInfo( m_midletinstance, "contacts_key_md5", strMd5New );
					}
				} 
				else 
				{
					SystemInfo.saveConfigKeyInfo( m_midletinstance, "xunfei_user_login", 0 );
				}
				
				if( m_proDialog != null )
				{
					m_proDialog.dismiss();
					m_proDialog = null;
				}
			}
			catch(Exception ex)
			{
				ex.printStackTrace();
			}
		}

		@Override
		public void onEvent(int eventType, Bundle params) {
		}
	};
	
	
	/**
	 * Handles the actions registered in RegistBroadcastListener. All branches sit inside one try,
	 * so an error while handling one intent is logged and that intent is dropped.
	 */
	private BroadcastReceiver m_boradcastReceiver = new BroadcastReceiver()
    {
		public void onReceive(Context context, Intent intent)
        {
				try
				{
		            String action = intent.getAction();
		            if( "app.telrotor.dataupdate_from_service".equals(action) )
		            {            	
		            	int dataupdatetype = intent.getIntExtra( "dataupdatetype", -1 );
		            	switch( dataupdatetype )
		            	{
		            		// Copies the cell and network fields from the intent; the old MNC, MCC
		            		// and Wi-Fi values are kept when an extra is absent, and the cell id
		            		// and LAC default to 0.
		            		case 1:
								{
									String strTemp = "";
									
									m_userPreference.m_nCellID = intent.getIntExtra( "CELLID", 0 );
									
									m_userPreference.m_nLAC = intent.getIntExtra( "LAC", 0 );
									
									strTemp = intent.getStringExtra( "MNC" );
									m_userPreference.m_strMNC= (strTemp==null?m_userPreference.m_strMNC:strTemp);
									
									strTemp = intent.getStringExtra( "MCC" );
									m_userPreference.m_strMCC= (strTemp==null?m_userPreference.m_strMCC:strTemp);
									
									strTemp = intent.getStringExtra( "WIFI" );
									m_userPreference.m_strWifi= (strTemp==null?m_userPreference.m_strWifi:strTemp);
									
									try 
									{
										strTemp = intent.getStringExtra( "DISCURRENTACY" );
										if( strTemp != null )
										{
											// The break leaves the switch, so a rejected fix also
											// skips the longitude and latitude below. Example:
											// with old accuracy 30, a new 50 is rejected; a new 20
											// is accepted, and so is any value when either
											// accuracy is 0 or below.
											float newAccuracy = CommonFunc.getFloatValue(strTemp);
											float oldAccuracy = CommonFunc.getFloatValue(m_userPreference.m_cur_accuracy);
											// 新位置精度不如当前位置时不更新
											if( newAccuracy>=oldAccuracy && newAccuracy>0 && oldAccuracy>0 )
												break;
											m_userPreference.m_cur_accuracy = strTemp;
										}
									}
									catch( Exception ex )
									{
										ex.printStackTrace();
									}
									
									// Non-empty coordinates update both the cur and the now
									// copies.
									strTemp = intent.getStringExtra( "DISCURRENTLON" );
									if( strTemp != null && !strTemp.equals("") )
									{
										m_userPreference.m_cur_longitude = strTemp;
										m_userPreference.m_now_longitude = m_userPreference.m_cur_longitude;
									}
									
									strTemp = intent.getStringExtra( "DISCURRENTLAT" );
									if( strTemp != null && !strTemp.equals("") )
									{
										m_userPreference.m_cur_latitude = strTemp;
										m_userPreference.m_now_latitude = m_userPreference.m_cur_latitude;
									}
								}
								break;
		            	}
		            }

		            else if( "app.telrotor.msgupdate_from_service".equals(action) )
		            {            	
		            	int pushmsgid	   = intent.getIntExtra( "pushmsgid", -1 );
		            	int update_type  = intent.getIntExtra( "update_type", -1 );
		            	sendcastForMsgUpdate( pushmsgid, update_type );
					}
		            else if( "app.telrotor.servicestatus_from_service".equals(action) )
		            {            	
		            	// Only the values 1 and 2 change the gate on outgoing data broadcasts; any
		            	// other value leaves it as it is.
		            	int appstatus	   = intent.getIntExtra( "appstatus", -1 );
		            	if( appstatus == 1  )
		            		m_backendServiceStatus = 1; 
		            	else if( appstatus == 2  )
		            		m_backendServiceStatus = 2;
					}
		            else if( "app.telrotor.getcontacts_from_service".equals(action) )
		            {            	
		            	uploadKeywordListToServer_Hot( "" );
					}
		            else if( "app.telrotor.savecontacts_from_service".equals(action) )
		            {            	
		            	UserConfigPreferences.loadContactsList(true);
					}
		            else if( "app.telrotor.xunfei_login_from_service".equals(action) )
		            {            	
		    	        // Starts a login only when none is in flight; the result arrives in
		    	        // mLoginListener.
		    	        if( m_xunfei_loging == false )
		    	        {
		    	        	m_xunfei_loging = true;
		    		        // Start Login 
		    		        SpeechUser.getUser().login(m_midletinstance, null, null, null, mLoginListener );
		    	        }
					}
		        }
				catch( Exception ex )
				{
					ex.printStackTrace();
				}		            
            }
    };
    
	/**
	 * Every login call shares this listener. It clears the in-flight flag first so later triggers
	 * can log in again. Success records the login and tries the pending keyword upload. Failure
	 * records it, closes the start-up dialog and asks the user to check the network.
	 */
	private SpeechListener mLoginListener = new SpeechListener() 
	{
		@Override
		public void onData(byte[] data) 
		{
			try
			{
				String extendID = new String(data);
				if(extendID!= null && !extendID.equals(""))
				{
					
				}
			}
			catch(Exception ex)
			{
				ex.printStackTrace();
			}
		}
		
		@Override
		public void onEnd(SpeechError error) {
			try
			{
				m_xunfei_loging = false;
				if (error == null) 
				{
					SystemInfo.saveConfigKeyInfo( m_midletinstance, "xunfei_user_login", 1 );
					uploadKeywordListToServer_RealDo( "" );
				} 
				else 
				{
					SystemInfo.saveConfigKeyInfo( m_midletinstance, "xunfei_user_login", 0 );
					
					if( m_proDialog != null )
					{
						m_proDialog.dismiss();
						m_proDialog = null;
					}
					
					new AlertDialog.Builder(TuiTuiMainActivity.this)
					.setTitle(R.string.STRING_DIALOG_TITLE_TIPS)
					.setMessage( R.string.STRING_TIPS_NETWORK_CHECK_CONFIRM )
    				.setPositiveButton(R.string.STRING_BUTTON_OK,
    					new DialogInterface.OnClickListener() 
					{
						public void onClick(DialogInterface dialog, int whichButton) 
						{
							
						}
					})
                    .show();
				}
			}
			catch(Exception ex)
			{
				ex.printStackTrace();
			}
		}

		@Override
		public void onEvent(int eventType, Bundle params) {
		}
	};
}
