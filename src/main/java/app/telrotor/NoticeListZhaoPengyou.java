/*
 * Shows a screen for finding nearby places, either by tapping one of twenty category labels or by
 * typing a tag, and starts NoticeListPoiSearchActivity with a from key, a title, a search tag and
 * a center type. The center type is kept in a static field (1 for GPS, 2 for a manually chosen
 * region, and 0 is raised to 1 in onCreate). It is set from the radio buttons' tags and decides
 * both what displayLocationInfo shows and what the location button does. In GPS mode the location
 * button checks preference flags on TuiTuiMainActivity's shared objects and either offers to open
 * GPS settings or marks the status as loading and reloads; a flag set by that prompt makes
 * onResume reload on return. In manual mode a region dialog reports its pick through
 * mDiquSelectListener, which stores it with SystemInfo for later display, while a broadcast
 * receiver refreshes the label and m_isPopup and m_bSelect let the back key clear state before the
 * screen finishes.
 */
package app.telrotor;

import android.app.Activity;
import android.app.AlertDialog;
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
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.bratelor.common.CommonFunc;
import com.bratelor.common.ConstantDef;
import com.bratelor.osapi.SystemInfo;

/**
 * 寻找周边联系人
 * 
 */
public class NoticeListZhaoPengyou extends Activity implements View.OnTouchListener
{
	// 日期对话框ID
	static final int					DATE_DIALOG_ID					= 1;
	
	/** location, 0 unknown, 1 gps, 2 manual */
	public static int					m_location_center_type			= 0;
	
	/** this class object */
	protected NoticeListZhaoPengyou		m_this							= null;
	
	/**
	 * Set to true when the search field is touched or a GPS prompt is shown, and cleared when a
	 * prompt is cancelled or a search is started. While it is true, the next back-key release in
	 * onKeyUp only clears it and keeps the screen open.
	 */
	public boolean						m_isPopup						= false;
	
	/** 是否打开了GPS配置 */
	public boolean						m_isOpenGpsConfig				= false;
	
	private Button						m_btnLeft						= null;
	private Button						m_btnRight						= null;
	
	/**
	 * Only read and reset in onKeyUp here; while it is true, a back release clears it instead of
	 * closing the screen.
	 */
	boolean								m_bSelect						= false;				// 是否已选择电话
	private boolean						m_bOk							= false;				// 返回时是否选择号码
	
	/**
	 * One flag shared by all category labels, not one per view. ACTION_DOWN arms it and ACTION_UP
	 * consumes it, so a search starts only when the release follows a press this listener saw. Any
	 * action other than MOVE disarms it.
	 */
	public boolean						m_touchStart					= false;				// touch
	
	private AutoCompleteTextView		m_textSeachTag					= null;
	private Button						m_btnSearch						= null;
	private Button						m_btnClear						= null;
	
	/** 位置滑动按钮 */
	private RadioGroup					m_btnGenderGroup				= null;
	
	/** 当前选中的地域show */
	private TextView					m_textLocationTip				= null;
	/**
	 * Its label switches between the select text and the locate text in displayLocationInfo, and
	 * its click handler branches on the same center type.
	 */
	private Button						m_btnLocationChange				= null;
	
	/** 地域选择对话框 */
	private DialogDiquSelect			m_diquSelectDialog				= null;
	
	
	/** left click */
	View.OnClickListener				m_btnLeftClick					= new View.OnClickListener() {
																			@Override
																			public void onClick(View v)
																			{
																				try
																				{
																					// Closes the screen at once and skips the staged
																					// back-key handling in onKeyUp.
																					finish();
																				}
																				catch (Exception e)
																				{
																					e.printStackTrace();
																				}
																			}
																		};
	
	/** right click */
	View.OnClickListener				m_btnRightClick					= new View.OnClickListener() {
																			@Override
																			public void onClick(View v)
																			{
																			}
																		};
	
	/** search text touch listener */
	View.OnTouchListener				m_textTouchListener				= new View.OnTouchListener() {
																			@Override
																			public boolean onTouch(View v, MotionEvent event)
																			{
																				// Returning false lets the text view still handle
																				// the touch itself (focus, caret, keyboard). The
																				// flag only tells onKeyUp that the first back
																				// release should clear popup state rather than close
																				// the screen.
																				m_isPopup = true;
																				return false;
																			}
																		};
	
	/** 位置更新按钮点击事件 */
	View.OnClickListener				m_btnLocationChangeClick		= new View.OnClickListener() {
																			@Override
																			public void onClick(View v)
																			{
																				// Manual mode (2) reopens the region picker. Any
																				// other mode first asks for a new location and then
																				// uses preference flags to choose between a settings
																				// prompt and a reload of nearby data.
																				try
																				{
																					// 手动选择位置
																					if(m_location_center_type == 2)
																					{
																						// 打开行政区域选择控件
																						openLocationSelectDialog();

																					}
																					else
																					{
																						// Called before the availability checks, so it runs
																						// on every non-manual click, whether or not a
																						// settings prompt follows.
																						TuiTuiMainActivity.m_backendLocation.getNewLocation();
																						
																						// 是否启用GPS???
																						if(TuiTuiMainActivity.m_userPreference.m_gpsAvailable == false)
																						{
																							// m_isOpenGpsConfig stays false unless OK is
																							// pressed, so onResume reloads only after the user
																							// actually chose to open the GPS settings.
																							m_isPopup = true;
																							m_isOpenGpsConfig = false;
																							try
																							{
																								new AlertDialog.Builder(NoticeListZhaoPengyou.this)
																								.setTitle(R.string.STRING_TIPS_GPS_CONFIG)
																								.setMessage(R.string.STRING_TIPS_GPS_CONFIG_TIPS)
																								.setNegativeButton(R.string.STRING_BUTTON_CANCEL, new DialogInterface.OnClickListener() {
																									@Override
																									public void onClick(DialogInterface dialog, int which)
																									{
																										m_isPopup = false;
																									}
																								})
																								.setPositiveButton(R.string.STRING_BUTTON_OK, new DialogInterface.OnClickListener() {
																									@Override
																									public void onClick(DialogInterface dialog, int which)
																									{
																										m_isPopup = true;
																										m_isOpenGpsConfig = true;
																										// With the flag set just above, onResume, on coming
																										// back, requests a new location, sets the status to
																										// loading, reloads nearby data and refreshes the
																										// label.
																										TuiTuiMainActivity.getInstance().openGpsConfig();
																									}
																								})
																								.show();
																							} catch (Exception ex)
																							{
																								ex.printStackTrace();
																							}
																						}
																						else
																						{
																							// 如果纬度经度信息不存在
																							float lonCur = CommonFunc.getFloatValue(TuiTuiMainActivity.m_userPreference.m_cur_longitude);
																							// The second prompt appears only when GPS counts as
																							// available, the stored longitude becomes 0.0 after
																							// CommonFunc.getFloatValue, and m_aGpsAvailable is
																							// false. Any longitude that gives a nonzero float
																							// goes straight to the reload branch below.
																							if((lonCur == 0.0f) && (TuiTuiMainActivity.m_userPreference.m_aGpsAvailable == false))
																							{
																								m_isPopup = true;
																								m_isOpenGpsConfig = false;
																								try
																								{
																									new AlertDialog.Builder(NoticeListZhaoPengyou.this)
																									.setTitle(R.string.STRING_TIPS_GPS_CONFIG)
																									.setMessage(R.string.STRING_TIPS_AGPS_CONFIG_TIPS)
																									.setNegativeButton(R.string.STRING_BUTTON_CANCEL, new DialogInterface.OnClickListener() {
																										@Override
																										public void onClick(DialogInterface dialog, int which)
																										{
																											m_isPopup = false;
																										}
																									})
																									.setPositiveButton(R.string.STRING_BUTTON_OK, new DialogInterface.OnClickListener() {
																										@Override
																										public void onClick(DialogInterface dialog, int which)
																										{
																											m_isPopup = true;
																											m_isOpenGpsConfig = true;
																											TuiTuiMainActivity.getInstance().openGpsConfig();
																										}
																									})
																									.show();
																								} catch (Exception ex)
																								{
																									ex.printStackTrace();
																								}
																							}
																							else
																							{
																								// The status is set to loading before the reload and
																								// before displayLocationInfo, which picks its label
																								// text from this status value.
																								TuiTuiMainActivity.m_userPreference.m_nLocationStatus = ConstantDef.LOCATIONAWARE_STATUS_LOADING;
																								// 重新获取周围位置信息
																								TuiTuiMainActivity.m_backendLocation.loadLocationAware();
																								// 显示当前位置
																								displayLocationInfo();
																							}
																						}
																					}
																				}
																				catch (Exception e)
																				{
																					// Any exception here, such as a null shared
																					// preference object, is printed and swallowed, so
																					// the click simply has no visible effect.
																					e.printStackTrace();
																				}
																			}
																		};
	
	/** message */
	public Handler						m_myHandler						= new Handler() {
																			@Override
																			public void handleMessage(Message msg)
																			{
																				try
																				{
																					int what = msg.what;
																					super.handleMessage(msg);
																				}
																				catch (Exception e)
																				{
																					e.printStackTrace();
																				}
																			}
																		};
	
	/** 地域选择对话框用的 */
	private DialogDiquSelect.OnDiquSelectListener			mDiquSelectListener	= new DialogDiquSelect.OnDiquSelectListener(){
			@Override
			public void OnDiquSelectOk(int from,int admincode, int diquid, String lon, String lat, String sheng, String di, String xian)
			{
				// Source id 1 is the one openLocationSelectDialog passes to openDiquDialog, so
				// only picks started from this screen update the label and the stored region. The
				// diquid, lon and lat arguments are not used here.
				if(from == 1)
				{
					// For example, sheng "A", di "B" and xian "C" give "A-B-C". That string is
					// saved under person_select_tribename, which displayLocationInfo reads back in
					// manual mode, and admincode is saved as its decimal string under
					// person_select_tribeid.
					String strTemp = sheng + "-" + di + "-" + xian;
					m_textLocationTip.setText(strTemp);

					// 保存个人用户所选择的地区id
			    	SystemInfo.saveConfigKeyInfo(NoticeListZhaoPengyou.this, "person_select_tribeid", String.valueOf(admincode));
					SystemInfo.saveConfigKeyInfo(NoticeListZhaoPengyou.this, "person_select_tribename", strTemp);
				}
			}
		};
	
	
	/** 广播接收者 */
	private BroadcastReceiver m_boradcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent)
		{
			try
			{
				// get action
				String action = intent.getAction();
				// Only the action added in RegistBroadcastListener is handled; the two strings
				// must stay identical or the label stops refreshing on broadcast.
				if ("app.telrotor.update_userinfo".equals(action))
				{
					// update userinfo
					displayLocationInfo();
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
	};

	/**
     * Called when the activity is first created.
     */
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        m_this = this;
        
        // requestWindowFeature has to run before setContentView, because Android rejects window
        // feature requests once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);// 隐藏标题栏
		// The screen size is written into static ConstantDef fields, so any code that reads them
		// sees the size last recorded here. Heights below SCREENHEIGHT_LDPI also switch this
		// window to fullscreen, and that too must happen before the layout is set.
		WindowManager windowManager = getWindowManager();
		Display display = windowManager.getDefaultDisplay();

		// get display size
		ConstantDef.SCREENWIDTH = display.getWidth();
		ConstantDef.SCREENHEIGHT = display.getHeight();
		// 小屏幕全屏显示
		if (ConstantDef.SCREENHEIGHT < ConstantDef.SCREENHEIGHT_LDPI)
		{
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
        
        // set layout
        setContentView(R.layout.notice_zhaopengyou_listview);
        
        // regist
        RegistBroadcastListener();

        m_bOk = false;

        // 搜索框
        m_textSeachTag = (AutoCompleteTextView)findViewById(R.id.AutoCompleteTextView01);
        // Touching the search field marks popup state for the back key; see m_textTouchListener.
        m_textSeachTag.setOnTouchListener(m_textTouchListener);
        
        // 标签按钮
        m_btnGenderGroup = (RadioGroup)findViewById(R.id.main_radio);
        
        // location type
        if(m_location_center_type == 0)
        {
        	// Because the field is static, the mode chosen earlier survives re-creating this
        	// activity in the same process. The unknown value 0 is raised to 1, so the first visit
        	// starts in GPS mode with the left radio button checked.
        	m_location_center_type = 1;
        }
        if(m_location_center_type == 2)
        {
        	// check() runs before setOnCheckedChangeListener is installed further down, so this
        	// first selection does not fire the listener. displayLocationInfo is called explicitly
        	// later instead.
        	m_btnGenderGroup.check(R.id.rbSearchRight);
        }
        else
        {
        	m_btnGenderGroup.check(R.id.rbSearchLeft);
        }
        
        // 搜索按钮
        m_btnSearch  = (Button)findViewById(R.id.btSearch);
        
        // 搜索取消按钮
        m_btnClear  = (Button)findViewById(R.id.btSearchClear);
        
        // header layout
        // left button
        m_btnLeft = (Button)findViewById(R.id.bt_group_left);
        m_btnLeft.setOnClickListener(m_btnLeftClick);
        
        // right button
        m_btnRight = (Button)findViewById(R.id.bt_group_right);
        m_btnRight.setOnClickListener(m_btnRightClick);
        
        // 位置更新按钮
        m_btnLocationChange = (Button)findViewById(R.id.btnLocationChange);
        // What this click does depends on m_location_center_type at the moment of the click, not
        // at creation.
        m_btnLocationChange.setOnClickListener(m_btnLocationChangeClick);
        
        // 当前位置信息
        m_textLocationTip = (TextView)findViewById(R.id.textLocationTip);
        
        // 显示当前位置信息
        displayLocationInfo();
        
		// 中餐
        TextView tempLayout = (TextView) findViewById(R.id.dianhua_search_zhongcan);
        // The activity itself is the touch listener for all twenty category labels, and onTouch
        // maps each view id to a search key and a title. A new label needs both a listener here
        // and a case in onTouch; otherwise releasing it starts nothing.
        tempLayout.setOnTouchListener(this);

		// 西餐
        tempLayout = (TextView) findViewById(R.id.dianhua_search_xican);
        tempLayout.setOnTouchListener(this);
		
		// 快餐 
        tempLayout = (TextView) findViewById(R.id.dianhua_search_kuaican);
        tempLayout.setOnTouchListener(this);
		
		// 面包糕点
        tempLayout = (TextView) findViewById(R.id.dianhua_search_miaobaogaodian);
        tempLayout.setOnTouchListener(this);
		
		// 医院诊所
        tempLayout = (TextView) findViewById(R.id.dianhua_search_yiyuanzhensuo);
        tempLayout.setOnTouchListener(this);
		
		// 药店
        tempLayout = (TextView) findViewById(R.id.dianhua_search_yaodian);
        tempLayout.setOnTouchListener(this);
		
		// 酒店住宿
        tempLayout = (TextView) findViewById(R.id.dianhua_search_jiudianzhusu);
        tempLayout.setOnTouchListener(this);
		
		// 超市便利店
        tempLayout = (TextView) findViewById(R.id.dianhua_search_chaoshibianlidian);
        tempLayout.setOnTouchListener(this);
		
		// 家电电子卖场
        tempLayout = (TextView) findViewById(R.id.dianhua_search_jiadiandianzimaichang);
        tempLayout.setOnTouchListener(this);
		
		// 家居建材
        tempLayout = (TextView) findViewById(R.id.dianhua_search_jiajujiancai);
        tempLayout.setOnTouchListener(this);
		
		// 服饰化妆品
        tempLayout = (TextView) findViewById(R.id.dianhua_search_fushihuazhuangpin);
        tempLayout.setOnTouchListener(this);
		
		// 美容美发
        tempLayout = (TextView) findViewById(R.id.dianhua_search_meirongmeifa);
        tempLayout.setOnTouchListener(this);
		
		// 售票处
        tempLayout = (TextView) findViewById(R.id.dianhua_search_shoupiaochu);
        tempLayout.setOnTouchListener(this);
		
		// 快递
        tempLayout = (TextView) findViewById(R.id.dianhua_search_kuaidi);
        tempLayout.setOnTouchListener(this);
		
		// 洗衣店
        tempLayout = (TextView) findViewById(R.id.dianhua_search_xiyidian);
        tempLayout.setOnTouchListener(this);
		
		// 维修
        tempLayout = (TextView) findViewById(R.id.dianhua_search_weixiu);
        tempLayout.setOnTouchListener(this);
		
		// 房屋中介
        tempLayout = (TextView) findViewById(R.id.dianhua_search_fangwuzhongjie);
        tempLayout.setOnTouchListener(this);
		
		// 事务所旅行社
        tempLayout = (TextView) findViewById(R.id.dianhua_search_shiwusuolvxingshe);
        tempLayout.setOnTouchListener(this);
		
		// 银行
        tempLayout = (TextView) findViewById(R.id.dianhua_search_yinhang);
        tempLayout.setOnTouchListener(this);
		
		// 邮局电信
        tempLayout = (TextView) findViewById(R.id.dianhua_search_youjudianxin);
        tempLayout.setOnTouchListener(this);
        
        // gender check changed listener
        m_btnGenderGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId)
			{
				try
				{
	        	    // The checked button's tag string, parsed by CommonFunc.getIntValue, becomes
	        	    // the new center type. The layout tags must therefore hold the numbers this
	        	    // class compares against, such as 2 for manual. If no button view is found,
	        	    // the type is kept, but the label is still refreshed.
	        	    RadioButton selRbtn = (RadioButton)findViewById(checkedId);
	        	    if(selRbtn != null)
	        	    {
	        	    	String strTemp = (String)selRbtn.getTag();
	        	    	// 获取所选中的按钮值
	        	    	m_location_center_type = CommonFunc.getIntValue(strTemp);
	        	    }
	        	    m_btnGenderGroup.invalidate();
	        	    
					// 显示当前位置信息
					displayLocationInfo();
				}
				catch(Exception ex)
				{
					ex.printStackTrace();
				}
			}
		});
        
        // 搜索按钮点击事件
        m_btnSearch.setOnClickListener(new View.OnClickListener(){
        	@Override
        	public void onClick(View v)
        	{
        		try
        		{
        			// get tag
        			String strTag = m_textSeachTag.getText().toString().trim();
        			// The text is trimmed first, and toString never yields null, so input of only
        			// spaces, such as "   ", becomes "" and shows the no-tag toast.
        			if((strTag != null) && (!strTag.equals("")))
        			{
        				// check tag
        				boolean bRet = CommonFunc.checkUserTagIsOk(strTag);
        				// When CommonFunc.checkUserTagIsOk returns false, an error toast is shown
        				// and no search is started.
        				if(bRet == false)
        				{
        					// error
        					DisplayToast(R.string.string_dianhua_search_tag_error);
        				}
        				else
        				{
        		        	// The checked button is read again just before launching, so
        		        	// centertype matches the visible selection even if the static field
        		        	// was changed somewhere else.
        		        	RadioButton finalSelRbtn = (RadioButton)findViewById(m_btnGenderGroup.getCheckedRadioButtonId());
        		        	if(finalSelRbtn != null)
        		        	{
        		        		String strTemp = (String)finalSelRbtn.getTag();
        		        		// 获取所选中的按钮值
        		        		m_location_center_type = CommonFunc.getIntValue(strTemp);
        		        	}
        					// open search navigation activity
        					String strTitle = getResources().getString(R.string.string_dianhua_search_tag_tips);
        					// open active
                            Intent intent = new Intent();
            				// add arg
                            intent.putExtra("from",            "zhao_searchtag");
                            // A typed search sends from "zhao_searchtag" with the non-empty tag.
                            // Category launches in onTouch send a category key with an empty
                            // searchtag under the same four extra keys.
                            intent.putExtra("title",           strTitle);
            				intent.putExtra("searchtag",       strTag);
            				
            				intent.putExtra("centertype",      m_location_center_type);
            				
            			    // add class
                            intent.setClass(NoticeListZhaoPengyou.this, NoticeListPoiSearchActivity.class);
                            startActivity(intent);
                            
                            // clear
                            m_isPopup = false;
                            
                            // Hides the keyboard after the launch, using the search field's window
                            // token.
                            InputMethodManager in = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            				in.hideSoftInputFromWindow(m_textSeachTag.getApplicationWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
        				}
        			}
        			else
        			{
        				// no tag error
        				DisplayToast(R.string.string_dianhua_search_no_tag);
        			}
        		}
        		catch(Exception ex)
        		{
        			ex.printStackTrace();
        		}
        	}
        });
    }
	
	/** ontouch */
	@Override
	public boolean onTouch(View v, MotionEvent event)
	{
		// A release starts a search only if m_touchStart was armed by an earlier ACTION_DOWN. For
		// example, DOWN then UP on the zhongcan label yields from "zhao_zhongcan" with its string
		// title, while an UP after a CANCEL leaves strFrom empty and nothing is launched.
		if(event.getAction()==MotionEvent.ACTION_UP)
		{
			String strFrom = "";
			String strTitle = "";
			switch (v.getId())
			{
				// 中餐
				case R.id.dianhua_search_zhongcan:
				{
					// Every case follows the same steps: consume the shared flag, clear the
					// pressed look that ACTION_DOWN set by hand, and pick a from key of the form
					// zhao_ plus the id's suffix, along with a title from resources.
					try{
						if(m_touchStart)
						{
							m_touchStart = false;
		
				            v.setPressed(false);

				            strFrom = "zhao_zhongcan";
				            strTitle = getResources().getString(R.string.string_dianhua_search_zhongcan);
						}
					}catch(Exception e){
						e.printStackTrace();
					}
					break;
				}
				
				
				// 西餐
				case R.id.dianhua_search_xican:
				{
					try{
						if(m_touchStart)
						{
							m_touchStart = false;
		
				            v.setPressed(false);

				            strFrom = "zhao_xican";
				            strTitle = getResources().getString(R.string.string_dianhua_search_xican);
						}
					}catch(Exception e){
						e.printStackTrace();
					}
					break;
				}
				
				// 快餐 
				case R.id.dianhua_search_kuaican:
				{
					try{
						if(m_touchStart)
						{
							m_touchStart = false;
		
				            v.setPressed(false);

				            strFrom = "zhao_kuaican";
				            strTitle = getResources().getString(R.string.string_dianhua_search_kuaican);
						}
					}catch(Exception e){
						e.printStackTrace();
					}
					break;
				}
				
				// 面包糕点
				case R.id.dianhua_search_miaobaogaodian:
				{
					try{
						if(m_touchStart)
						{
							m_touchStart = false;
		
				            v.setPressed(false);

				            strFrom = "zhao_miaobaogaodian";
				            strTitle = getResources().getString(R.string.string_dianhua_search_miaobaogaodian);
						}
					}catch(Exception e){
						e.printStackTrace();
					}
					break;
				}
				
				// 医院诊所
				case R.id.dianhua_search_yiyuanzhensuo:
				{
					// Same steps as the cases above; only the key suffix and the title resource
					// differ.
					try{
						if(m_touchStart)
						{
							m_touchStart = false;
		
				            v.setPressed(false);

				            strFrom = "zhao_yiyuanzhensuo";
				            strTitle = getResources().getString(R.string.string_dianhua_search_yiyuanzhensuo);
						}
					}catch(Exception e){
						e.printStackTrace();
					}
					break;
				}
				
				// 药店
				case R.id.dianhua_search_yaodian:
				{
					try{
						if(m_touchStart)
						{
							m_touchStart = false;
		
				            v.setPressed(false);

				            strFrom = "zhao_yaodian";
				            strTitle = getResources().getString(R.string.string_dianhua_search_yaodian);
						}
					}catch(Exception e){
						e.printStackTrace();
					}
					break;
				}
				
				// 酒店住宿
				case R.id.dianhua_search_jiudianzhusu:
				{
					try{
						if(m_touchStart)
						{
							m_touchStart = false;
		
				            v.setPressed(false);

				            strFrom = "zhao_jiudianzhusu";
				            strTitle = getResources().getString(R.string.string_dianhua_search_jiudianzhusu);
						}
					}catch(Exception e){
						e.printStackTrace();
					}
					break;
				}
				
				// 超市便利店
				case R.id.dianhua_search_chaoshibianlidian:
				{
					try{
						if(m_touchStart)
						{
							m_touchStart = false;
		
				            v.setPressed(false);

				            strFrom = "zhao_chaoshibianlidian";
				            strTitle = getResources().getString(R.string.string_dianhua_search_chaoshibianlidian);
						}
					}catch(Exception e){
						e.printStackTrace();
					}
					break;
				}
				
				// 家电电子卖场
				case R.id.dianhua_search_jiadiandianzimaichang:
				{
					try{
						if(m_touchStart)
						{
							m_touchStart = false;
		
				            v.setPressed(false);

				            strFrom = "zhao_jiadiandianzimaichang";
				            strTitle = getResources().getString(R.string.string_dianhua_search_jiadiandianzimaichang);
						}
					}catch(Exception e){
						e.printStackTrace();
					}
					break;
				}
				
				// 家居建材
				case R.id.dianhua_search_jiajujiancai:
				{
					try{
						if(m_touchStart)
						{
							m_touchStart = false;
		
				            v.setPressed(false);

				            strFrom = "zhao_jiajujiancai";
				            strTitle = getResources().getString(R.string.string_dianhua_search_jiajujiancai);
						}
					}catch(Exception e){
						e.printStackTrace();
					}
					break;
				}
				
				// 服饰化妆品
				case R.id.dianhua_search_fushihuazhuangpin:
				{
					try{
						if(m_touchStart)
						{
							m_touchStart = false;
		
				            v.setPressed(false);

				            strFrom = "zhao_fushihuazhuangpin";
				            strTitle = getResources().getString(R.string.string_dianhua_search_fushihuazhuangpin);
						}
					}catch(Exception e){
						e.printStackTrace();
					}
					break;
				}
				
				// 美容美发
				case R.id.dianhua_search_meirongmeifa:
				{
					try{
						if(m_touchStart)
						{
							m_touchStart = false;
		
				            v.setPressed(false);

				            strFrom = "zhao_meirongmeifa";
				            strTitle = getResources().getString(R.string.string_dianhua_search_meirongmeifa);
						}
					}catch(Exception e){
						e.printStackTrace();
					}
					break;
				}
				
				// 售票处
				case R.id.dianhua_search_shoupiaochu:
				{
					// The from key has to match the suffix of the view id; the search screen
					// receives it unchanged.
					try{
						if(m_touchStart)
						{
							m_touchStart = false;
		
				            v.setPressed(false);

				            strFrom = "zhao_shoupiaochu";
				            strTitle = getResources().getString(R.string.string_dianhua_search_shoupiaochu);
						}
					}catch(Exception e){
						e.printStackTrace();
					}
					break;
				}
				
				// 快递
				case R.id.dianhua_search_kuaidi:
				{
					try{
						if(m_touchStart)
						{
							m_touchStart = false;
		
				            v.setPressed(false);

				            strFrom = "zhao_kuaidi";
				            strTitle = getResources().getString(R.string.string_dianhua_search_kuaidi);
						}
					}catch(Exception e){
						e.printStackTrace();
					}
					break;
				}
				
				// 洗衣店
				case R.id.dianhua_search_xiyidian:
				{
					try{
						if(m_touchStart)
						{
							m_touchStart = false;
		
				            v.setPressed(false);

				            strFrom = "zhao_xiyidian";
				            strTitle = getResources().getString(R.string.string_dianhua_search_xiyidian);
						}
					}catch(Exception e){
						e.printStackTrace();
					}
					break;
				}
				
				// 维修
				case R.id.dianhua_search_weixiu:
				{
					try{
						if(m_touchStart)
						{
							m_touchStart = false;
		
				            v.setPressed(false);

				            strFrom = "zhao_weixiu";
				            strTitle = getResources().getString(R.string.string_dianhua_search_weixiu);
						}
					}catch(Exception e){
						e.printStackTrace();
					}
					break;
				}
				
				// 房屋中介
				case R.id.dianhua_search_fangwuzhongjie:
				{
					try{
						if(m_touchStart)
						{
							m_touchStart = false;
		
				            v.setPressed(false);

				            strFrom = "zhao_fangwuzhongjie";
				            strTitle = getResources().getString(R.string.string_dianhua_search_fangwuzhongjie);
						}
					}catch(Exception e){
						e.printStackTrace();
					}
					break;
				}
				
				// 事务所旅行社
				case R.id.dianhua_search_shiwusuolvxingshe:
				{
					try{
						if(m_touchStart)
						{
							m_touchStart = false;
		
				            v.setPressed(false);

				            strFrom = "zhao_shiwusuolvxingshe";
				            strTitle = getResources().getString(R.string.string_dianhua_search_shiwusuolvxingshe);
						}
					}catch(Exception e){
						e.printStackTrace();
					}
					break;
				}
				
				// 银行
				case R.id.dianhua_search_yinhang:
				{
					try{
						if(m_touchStart)
						{
							m_touchStart = false;
		
				            v.setPressed(false);

				            strFrom = "zhao_yinhang";
				            strTitle = getResources().getString(R.string.string_dianhua_search_yinhang);
						}
					}catch(Exception e){
						e.printStackTrace();
					}
					break;
				}
				
				// 邮局电信
				case R.id.dianhua_search_youjudianxin:
				{
					// Last case. Ids not listed in this switch fall through with strFrom still
					// empty.
					try{
						if(m_touchStart)
						{
							m_touchStart = false;
		
				            v.setPressed(false);

				            strFrom = "zhao_youjudianxin";
				            strTitle = getResources().getString(R.string.string_dianhua_search_youjudianxin);
						}
					}catch(Exception e){
						e.printStackTrace();
					}
					break;
				}
			
			}
			
			// strFrom stays "" for an unknown id or an unarmed release, so the launch block is
			// skipped and the event is still consumed.
			if((strFrom != null) && (!strFrom.equals("")))
			{
	            Intent intent = new Intent();
				// add arg
	            intent.putExtra("from",            strFrom);
	            intent.putExtra("title",           strTitle);
				intent.putExtra("searchtag",       "");
				// Reads the static center type as it is at release time; unlike the search button,
				// the radio group is not read again here.
				intent.putExtra("centertype",      m_location_center_type);
				
			    // add class
	            intent.setClass(this, NoticeListPoiSearchActivity.class);
	            startActivity(intent);
	            
	            // clear
	            m_isPopup = false;
	            
	            InputMethodManager in = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				in.hideSoftInputFromWindow(m_textSeachTag.getApplicationWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}
		else
		{
			try
			{
				// 按下
				if(event.getAction() == MotionEvent.ACTION_DOWN)
			   {
					// The pressed state is set by hand because this listener returns true, which
					// consumes the event, so the view's own press handling does not run.
					m_touchStart = true;

			        v.setPressed(true);
			   }
				// 其他
				else if(event.getAction() != MotionEvent.ACTION_MOVE)
			   {
					// CANCEL or any other action except MOVE disarms the press. MOVE keeps the
					// flag, so a press that slides and then lifts still starts the search for the
					// view that received the DOWN.
					if(m_touchStart)
					{
						m_touchStart = false;
	
				        v.setPressed(false);
					}
			   }
			}
			catch(Exception e)
			{
			    e.printStackTrace();
			}
		}
		// Always returns true, so every touch on the labels, MOVE included, is consumed here.
		return true;
	}

	/**
     * @param int
     * @param KeyEvent
     * @return boolean 
     * @see 处理KEY_DOWN事件
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent msg) 
    {
    	// Back presses are consumed on key down so that Activity's default back handling does not
    	// begin; onKeyUp decides what back does.
    	boolean bRet = false;
        
    	// back
		if(keyCode == KeyEvent.KEYCODE_BACK)
		{
			bRet = true;
		}
		else
		{
			bRet = super.onKeyDown(keyCode, msg);
		}
		return bRet;
	}
    
    /**
     * @param int
     * @param KeyEvent
     * @return boolean 
     * @see 处理KEY_UP事件
     */
    @Override
	public boolean onKeyUp(int keyCode, KeyEvent msg) 
	{
    	// A back release goes through three stages: clear m_bSelect, otherwise clear m_isPopup,
    	// otherwise finish. For example, after touching the search field the first back only
    	// clears the popup flag and the second closes the screen. If m_userPreference is null,
    	// back does nothing and true is returned.
    	boolean bRet = true;
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			if(TuiTuiMainActivity.m_userPreference != null)
			{
				if(m_bSelect == true)
				{
					m_bSelect = false;
				}
				else if(m_isPopup)
				{
					m_isPopup = false;
				}
				else
				{
					finish();
					// false is returned only on the release that finishes the activity.
					bRet = false;
				}
			}
	    }
		else
		{
			bRet = super.onKeyUp(keyCode, msg);
		}
		return bRet;
	}

    /**
     * @param none
     * @return none 
     * @see 处理pause事件
     */
    @Override
	protected void onPause() 
	{
    	// Resets the static tab-change flag whenever this screen pauses, then hides the keyboard
    	// so it does not stay open over the next screen.
    	super.onPause();
		try
		{
			// is m_isTabChanged
            if(TuiTuiMainActivity.m_isTabChanged == true)
            {
            	TuiTuiMainActivity.m_isTabChanged = false;
            }
            
            // is hide keyboard
            InputMethodManager in = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			in.hideSoftInputFromWindow(m_textSeachTag.getApplicationWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
	}

    /**
     * @param none
     * @return none 
     * @see 处理resume事件
     */
    @Override
	protected void onResume() {
		super.onResume();
		try
		{
			// 从GPS配置页面返回
			if(m_isOpenGpsConfig == true)
			{
				m_isOpenGpsConfig = false;
				// 重新获取当前位置信息
				TuiTuiMainActivity.m_backendLocation.getNewLocation();
				TuiTuiMainActivity.m_userPreference.m_nLocationStatus = ConstantDef.LOCATIONAWARE_STATUS_LOADING;
				// 重新获取周围位置信息
				TuiTuiMainActivity.m_backendLocation.loadLocationAware();
				// 显示当前位置
				displayLocationInfo();
			}
		} catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}

	/**
     * @param none
     * @return none 
     * @see application destroy function
     */
    @Override
	protected void onDestroy() {
		super.onDestroy();
		// clear
		try
		{
			// Balances the registration made in onCreate. The empty catch absorbs the
			// IllegalArgumentException Android throws if the receiver was never registered, for
			// example when onCreate failed before that point.
			unregisterReceiver(m_boradcastReceiver);
		}
		catch(Exception e)
		{
		}
	}
	
    /**
     * @param string
     * @return none 
     * @see display toast tips
     */
    public void DisplayToast(String str)
    {
    	// Short-lived toast for a literal string; the overload below takes a string resource id.
    	Toast.makeText(this, str, Toast.LENGTH_SHORT).show();
    }

    /**
     * @param int
     * @return none 
     * @see display toast tips
     */
    public void DisplayToast(int strId)
    {
    	Toast.makeText(this, strId, Toast.LENGTH_SHORT).show();
    }
    
    /**
     * @param null
     * @return boolean 
     * @see 显示当前位置信息
     */
    private boolean displayLocationInfo()
    {
    	// Returns true only when the label was updated without an exception; the callers here
    	// ignore the result.
    	boolean bRet = false;
    	
    	try
    	{
	    	// 手动选择位置
			if(m_location_center_type == 2)
			{
				// 获取当前地址信息
		    	String temp = SystemInfo.getConfigKeyInfo(this,"person_select_tribename");
				if((temp != null)&&(!temp.equals("")))
				{
					m_textLocationTip.setText(temp);
				}
				else
				{
					// With no saved region, manual mode shows a placeholder and opens the picker
					// right away. Switching to manual mode, or creating the screen in manual mode,
					// with nothing saved therefore pops up the dialog.
					temp = getResources().getString(R.string.string_tips_location_select_novalue);
					m_textLocationTip.setText(temp);
					// 打开行政区域选择控件
					openLocationSelectDialog();
				}
				
				// 更新按钮名
		    	m_btnLocationChange.setText(R.string.string_button_location_select);
			}
			else
			{
				// In GPS mode the label follows the shared status: FAIL and UNKNOWN show their own
				// texts, OK shows the saved person_now_address (or the locating text if that is
				// empty), and any other status, such as loading, shows the locating text.
				String temp;
				// error
				if(TuiTuiMainActivity.m_userPreference.m_nLocationStatus == ConstantDef.LOCATIONAWARE_STATUS_FAIL)
				{
					// 获取地址信息失败
					temp = getResources().getString(R.string.userinfo_zhao_position_fail);
					m_textLocationTip.setText(temp);
				}
				else if(TuiTuiMainActivity.m_userPreference.m_nLocationStatus == ConstantDef.LOCATIONAWARE_STATUS_UNKNOWN)
				{
					// 当前位置为未知位置信息,请先获取位置
					temp = getResources().getString(R.string.userinfo_zhao_position_unknown);
					m_textLocationTip.setText(temp);
				}
				else if(TuiTuiMainActivity.m_userPreference.m_nLocationStatus == ConstantDef.LOCATIONAWARE_STATUS_OK)
				{
					// 更新信息
			    	temp = SystemInfo.getConfigKeyInfo(this,"person_now_address");
					if((temp != null)&&(!temp.equals("")))
					{
						m_textLocationTip.setText(temp);
					}
					else
					{
						temp = getResources().getString(R.string.string_tips_location_locating);
						m_textLocationTip.setText(temp);
					}
				}
				else
				{
					// 正在定位
					temp = getResources().getString(R.string.string_tips_location_locating);
					m_textLocationTip.setText(temp);
				}
				
		    	// 更新按钮名
		    	m_btnLocationChange.setText(R.string.string_button_location_locate);
			}
			bRet = true;
    	}
    	catch(Exception e)
    	{
    		e.printStackTrace();
    	}
		return bRet;
    }
    
    /**
     * 打开行政区域控件
     * @param null
     * @return none
     */
    private void openLocationSelectDialog()
    {
    	try
    	{
	    	// The old dialog reference is dropped and a new DialogDiquSelect is built for each
	    	// opening; source id 1 is what mDiquSelectListener checks for.
	    	if(m_diquSelectDialog != null)
			{
	    		m_diquSelectDialog = null;
			}
	    	m_diquSelectDialog = new DialogDiquSelect();
	    	m_diquSelectDialog.openDiquDialog(this,1,mDiquSelectListener);
    	}
    	catch(Exception ex){
    		ex.printStackTrace();
    	}
    	
    }
    
	/**
     * @param none
     * @return none
     * @see regist broadcast receiver
     */
    public void RegistBroadcastListener()
    {
    	// add action 'update user info'
    	IntentFilter filter = new IntentFilter();
    	// Must match the action string compared in onReceive. Registration happens in onCreate and
    	// is undone in onDestroy.
    	filter.addAction("app.telrotor.update_userinfo");
    	
        // regist
        registerReceiver(m_boradcastReceiver, filter);
    
    }
}
