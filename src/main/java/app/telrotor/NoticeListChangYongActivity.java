/*
 * Shows a fixed menu of twenty phone-service categories and opens NoticeListPoiChangYongActivity
 * for the one the user taps. onCreate inflates the layout, stores the screen size in shared
 * ConstantDef fields and sends every category TextView to the single onTouch handler. That handler
 * tracks the press in m_touchStart from ACTION_DOWN to ACTION_UP. On release it passes a category
 * number from 1 to 20 and a localized title as extras. Back is split across two methods: onKeyDown
 * swallows the key, so onKeyUp alone decides whether to close one layer or finish. Two static
 * helpers look for cached avatar files under the user preference's store directory.
 */
package app.telrotor;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.bratelor.common.ConstantDef;
import com.bratelor.network.HttpConnector;
import com.bratelor.network.ResponseProcessor;

import java.io.File;

/**
 * Acts as the touch listener for every category view. As a ResponseProcessor, its callback accepts
 * each response without reading it.
 */
public class NoticeListChangYongActivity extends Activity implements ResponseProcessor,OnTouchListener{
	
	/**
	 * Reference to the activity itself. It is set first in onCreate, so it stays null until then.
	 */
	protected NoticeListChangYongActivity	m_this = null;
	 
	private ProgressDialog m_proDialog = null;
	static final int DATE_DIALOG_ID = 1;
	/**
	 * Cleared when a category screen is launched, when the progress dialog is dismissed, and by
	 * Back. In onKeyUp a true value makes one Back release only reset it, rather than finish the
	 * activity.
	 */
	public  boolean		  m_isPopup   = false;

	/**
	 * When true, the next Back release in onKeyUp only clears it and does nothing else.
	 */
	boolean m_bSelect = false;
	private boolean	m_bOk = false;
	
	/**
	 * One press flag shared by all twenty category views. ACTION_DOWN on any of them sets it, and
	 * ACTION_UP opens a category only while it is still set, so a gesture cancelled in between
	 * launches nothing.
	 */
	public boolean m_touchStart = false;
	
	private AlertDialog m_popSelectDialog = null;
	private DialogDiquSelect m_diquSelectDialog = null;
	
	@Override
	public  void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);//重载onCreate方法.
		m_this = this;
		// Must run before setContentView below, because Android rejects window feature requests
		// once content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
        WindowManager wm = getWindowManager();
        Display d = wm.getDefaultDisplay();
        // These are static fields, so the size is shared process-wide and overwritten each time
        // this activity is created.
        ConstantDef.SCREENWIDTH  = d.getWidth();
        ConstantDef.SCREENHEIGHT = d.getHeight();
        // Hides the status bar only on screens shorter than ConstantDef.SCREENHEIGHT_LDPI; taller
        // screens keep it.
        if(ConstantDef.SCREENHEIGHT<ConstantDef.SCREENHEIGHT_LDPI)
        	getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
        
        this.setContentView(R.layout.list_changyong_view);
        
        // Reset on every creation so a recreated activity starts from false.
        m_bOk = false;
        
        TextView textTemp = null;
        
        // Each category view gets this activity as its touch listener, and onTouch tells them
        // apart by view id. A view added to the layout therefore needs both a line here and a
        // matching case in onTouch.
        textTemp = (TextView)findViewById(R.id.dianhua_changyong_jinjifuwu);
        textTemp.setOnTouchListener((OnTouchListener)this);
        
        textTemp = (TextView)findViewById(R.id.dianhua_changyong_kuaidifuwu);
        textTemp.setOnTouchListener((OnTouchListener)this);
        
        textTemp = (TextView)findViewById(R.id.dianhua_changyong_dingcanwaimai);
        textTemp.setOnTouchListener((OnTouchListener)this);
        
        textTemp = (TextView)findViewById(R.id.dianhua_changyong_jipiaoyuding);
        textTemp.setOnTouchListener((OnTouchListener)this);
        
        

        textTemp = (TextView)findViewById(R.id.dianhua_changyong_yanchanghui);
        textTemp.setOnTouchListener((OnTouchListener)this);
        
        textTemp = (TextView)findViewById(R.id.dianhua_changyong_kuaijiejiudian);
        textTemp.setOnTouchListener((OnTouchListener)this);
        
        textTemp = (TextView)findViewById(R.id.dianhua_changyong_lvyouchuxing);
        textTemp.setOnTouchListener((OnTouchListener)this);
        
        textTemp = (TextView)findViewById(R.id.dianhua_changyong_chuzuche);
        textTemp.setOnTouchListener((OnTouchListener)this);
        
        

        textTemp = (TextView)findViewById(R.id.dianhua_changyong_wanggoukefu);
        textTemp.setOnTouchListener((OnTouchListener)this);
        
        textTemp = (TextView)findViewById(R.id.dianhua_changyong_tuangoukefu);
        textTemp.setOnTouchListener((OnTouchListener)this);
        
        textTemp = (TextView)findViewById(R.id.dianhua_changyong_yinhangfuwu);
        textTemp.setOnTouchListener((OnTouchListener)this);
        
        textTemp = (TextView)findViewById(R.id.dianhua_changyong_baoxianzhengquan);
        textTemp.setOnTouchListener((OnTouchListener)this);
        
        

        
        textTemp = (TextView)findViewById(R.id.dianhua_changyong_dianxinyouzheng);
        textTemp.setOnTouchListener((OnTouchListener)this);
        
        textTemp = (TextView)findViewById(R.id.dianhua_changyong_chaoshimaichang);
        textTemp.setOnTouchListener((OnTouchListener)this);
        
        textTemp = (TextView)findViewById(R.id.dianhua_changyong_shoujidianzishuma);
        textTemp.setOnTouchListener((OnTouchListener)this);
        
        textTemp = (TextView)findViewById(R.id.dianhua_changyong_jiadianpinpai);
        textTemp.setOnTouchListener((OnTouchListener)this);
        
        

        textTemp = (TextView)findViewById(R.id.dianhua_changyong_qichepinpai);
        textTemp.setOnTouchListener((OnTouchListener)this);
        
        textTemp = (TextView)findViewById(R.id.dianhua_changyong_hangkonggongsi);
        textTemp.setOnTouchListener((OnTouchListener)this);
        
        textTemp = (TextView)findViewById(R.id.dianhua_changyong_tousujubao);
        textTemp.setOnTouchListener((OnTouchListener)this);
        
        textTemp = (TextView)findViewById(R.id.dianhua_changyong_bianminfuwu);
        textTemp.setOnTouchListener((OnTouchListener)this);
        
        
        
        // Starts false so the first Back release is not absorbed by the selection flag.
        m_bSelect = false;
        
        
	}//public  void onCreate(Bundle savedInstanceState) 
	
	/**
	 * Always returns true, consuming every event, so the views' own click handling never runs.
	 * Example: a press and release on dianhua_changyong_jipiaoyuding runs DOWN (flag set, view
	 * shown pressed), then UP (flag cleared, type 4, title from
	 * string_dianhua_changyong_jipiaoyuding), and starts the next screen with from=4.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
	 	
		if (event.getAction() == MotionEvent.ACTION_UP) {  
            // Zero means no category was chosen. It stays zero for an unknown view id or for a
            // release without a recorded press, and then the launch below is skipped.
            int dianhua_type = 0;
            String strTitle = "";
            
            int viewId = v.getId();
        	switch(viewId) {
        	case R.id.dianhua_changyong_jinjifuwu: // 紧急服务
        		// Each case clears the shared flag and the pressed look, and sets a type and title
        		// only if the press began with ACTION_DOWN. Exceptions are printed and swallowed,
        		// leaving whatever had already been assigned.
        		try{   
	                if (m_touchStart) {  
	                	m_touchStart = false; 
	                    v.setPressed(false);
	                	
	                	dianhua_type = 1;
	                	strTitle    = this.getResources().getString(R.string.string_dianhua_changyong_jinjifuwu);
	                } //if (m_touchStart) 
	            }catch (Exception e) {  
	            	e.printStackTrace();
	            }  
        		break;
        		
        	case R.id.dianhua_changyong_kuaidifuwu: // 快递服务
        		try{   
	                if (m_touchStart) {  
	                	m_touchStart = false; 
	                    v.setPressed(false);
	                }
	                
	                // Unlike the other cases, type 2 and its title are set even when m_touchStart
	                // was already false, so a release on this view always launches.
	                dianhua_type = 2;
	            	strTitle    = this.getResources().getString(R.string.string_dianhua_changyong_kuaidifuwu);
	                
	            }catch (Exception e) {  
	            	e.printStackTrace();
	            }  
        		break;
        		
        	case R.id.dianhua_changyong_dingcanwaimai: // 订餐外卖
        		try{   
	                if (m_touchStart) {  
	                	m_touchStart = false; 
	                    v.setPressed(false);
	                	
	                	dianhua_type = 3;
	                	strTitle    = this.getResources().getString(R.string.string_dianhua_changyong_dingcanwaimai);
	                }
	            }catch (Exception e) {  
	            	e.printStackTrace();
	            }  
        		break;
        		
        	case R.id.dianhua_changyong_jipiaoyuding: // 机票预订
        		try{   
	                if (m_touchStart) {  
	                	m_touchStart = false; 
	                    v.setPressed(false);
	                	
	                	dianhua_type = 4;
	                	strTitle    = this.getResources().getString(R.string.string_dianhua_changyong_jipiaoyuding);
	                }
	            }catch (Exception e) {  
	            	e.printStackTrace();
	            }  
        		break;
        		
        		
        	case R.id.dianhua_changyong_yanchanghui: // 演唱会
        		try{   
	                if (m_touchStart) {  
	                	m_touchStart = false; 
	                    v.setPressed(false);
	                	
	                	dianhua_type = 5;
	                	strTitle    = this.getResources().getString(R.string.string_dianhua_changyong_yanchanghui);
	                }
	            }catch (Exception e) {  
	            	e.printStackTrace();
	            }  
        		break;
        		
        	case R.id.dianhua_changyong_kuaijiejiudian: // 快捷酒店
        		try{   
	                if (m_touchStart) {  
	                	m_touchStart = false; 
	                    v.setPressed(false);
	                	
	                	dianhua_type = 6;
	                	strTitle    = this.getResources().getString(R.string.string_dianhua_changyong_kuaijiejiudian);
	                }
	            }catch (Exception e) {  
	            	e.printStackTrace();
	            }  
        		break;
        		
        	case R.id.dianhua_changyong_lvyouchuxing: // 旅游出行
        		try{   
	                if (m_touchStart) {  
	                	m_touchStart = false; 
	                    v.setPressed(false);
	                	
	                	dianhua_type = 7;
	                	strTitle    = this.getResources().getString(R.string.string_dianhua_changyong_lvyouchuxing);
	                }
	            }catch (Exception e) {  
	            	e.printStackTrace();
	            }  
        		break;
        		
        	case R.id.dianhua_changyong_chuzuche: // 出租车
        		try{   
	                if (m_touchStart) {  
	                	m_touchStart = false; 
	                    v.setPressed(false);
	                	
	                	dianhua_type = 8;
	                	strTitle    = this.getResources().getString(R.string.string_dianhua_changyong_chuzuche);
	                }
	            }catch (Exception e) {  
	            	e.printStackTrace();
	            }  
        		break;
        		
        		
        	case R.id.dianhua_changyong_wanggoukefu: // 网购客服
        		try{   
	                if (m_touchStart) {  
	                	m_touchStart = false; 
	                    v.setPressed(false);
	                	
	                	dianhua_type = 9;
	                	strTitle    = this.getResources().getString(R.string.string_dianhua_changyong_wanggoukefu);
	                }
	            }catch (Exception e) {  
	            	e.printStackTrace();
	            }  
        		break;
        		
        	case R.id.dianhua_changyong_tuangoukefu: // 团购客服
        		try{   
	                if (m_touchStart) {  
	                	m_touchStart = false; 
	                    v.setPressed(false);
	                	
	                	dianhua_type = 10;
	                	strTitle    = this.getResources().getString(R.string.string_dianhua_changyong_tuangoukefu);
	                }
	            }catch (Exception e) {  
	            	e.printStackTrace();
	            }  
        		break;
        		
        	case R.id.dianhua_changyong_yinhangfuwu: // 银行服务
        		try{   
	                if (m_touchStart) {  
	                	m_touchStart = false; 
	                    v.setPressed(false);
	                	
	                	dianhua_type = 11;
	                	strTitle    = this.getResources().getString(R.string.string_dianhua_changyong_yinhangfuwu);
	                }
	            }catch (Exception e) {  
	            	e.printStackTrace();
	            }  
        		break;
        		
        	case R.id.dianhua_changyong_baoxianzhengquan: // 保险证券
        		try{   
	                if (m_touchStart) {  
	                	m_touchStart = false; 
	                    v.setPressed(false);
	                	
	                	dianhua_type = 12;
	                	strTitle    = this.getResources().getString(R.string.string_dianhua_changyong_baoxianzhengquan);
	                }
	            }catch (Exception e) {  
	            	e.printStackTrace();
	            }  
        		break;
        		
        		
        		
        	case R.id.dianhua_changyong_dianxinyouzheng: // 电信邮政
        		try{   
	                if (m_touchStart) {  
	                	m_touchStart = false; 
	                    v.setPressed(false);
	                	
	                	dianhua_type = 13;
	                	strTitle    = this.getResources().getString(R.string.string_dianhua_changyong_dianxinyouzheng);
	                }
	            }catch (Exception e) {  
	            	e.printStackTrace();
	            }  
        		break;
        		
        	case R.id.dianhua_changyong_chaoshimaichang: // 超市卖场
        		try{   
	                if (m_touchStart) {  
	                	m_touchStart = false; 
	                    v.setPressed(false);
	                	
	                	dianhua_type = 14;
	                	strTitle    = this.getResources().getString(R.string.string_dianhua_changyong_chaoshimaichang);
	                }
	            }catch (Exception e) {  
	            	e.printStackTrace();
	            }  
        		break;
        		
        	case R.id.dianhua_changyong_shoujidianzishuma: // 手机电子数码
        		try{   
	                if (m_touchStart) {  
	                	m_touchStart = false; 
	                    v.setPressed(false);
	                	
	                	dianhua_type = 15;
	                	strTitle    = this.getResources().getString(R.string.string_dianhua_changyong_shoujidianzishuma);
	                }
	            }catch (Exception e) {  
	            	e.printStackTrace();
	            }  
        		break;
        		
        	case R.id.dianhua_changyong_jiadianpinpai: // 家电品牌
        		try{   
	                if (m_touchStart) {  
	                	m_touchStart = false; 
	                    v.setPressed(false);
	                	
	                	dianhua_type = 16;
	                	strTitle    = this.getResources().getString(R.string.string_dianhua_changyong_jiadianpinpai);
	                }
	            }catch (Exception e) {  
	            	e.printStackTrace();
	            }  
        		break;
        		
        		
        		

        	case R.id.dianhua_changyong_qichepinpai: // 汽车品牌
        		try{   
	                if (m_touchStart) {  
	                	m_touchStart = false; 
	                    v.setPressed(false);
	                	
	                	dianhua_type = 17;
	                	strTitle    = this.getResources().getString(R.string.string_dianhua_changyong_qichepinpai);
	                }
	            }catch (Exception e) {  
	            	e.printStackTrace();
	            }  
        		break;
        		
        	case R.id.dianhua_changyong_hangkonggongsi: // 航空公司
        		try{   
	                if (m_touchStart) {  
	                	m_touchStart = false; 
	                    v.setPressed(false);
	                	
	                	dianhua_type = 18;
	                	strTitle    = this.getResources().getString(R.string.string_dianhua_changyong_hangkonggongsi);
	                }
	            }catch (Exception e) {  
	            	e.printStackTrace();
	            }  
        		break;
        		
        		
        	case R.id.dianhua_changyong_tousujubao: // 投诉举报
        		try{   
	                if (m_touchStart) {  
	                	m_touchStart = false; 
	                    v.setPressed(false);
	                	
	                	dianhua_type = 19;
	                	strTitle    = this.getResources().getString(R.string.string_dianhua_changyong_tousujubao);
	                }
	            }catch (Exception e) {  
	            	e.printStackTrace();
	            }  
        		break;
        		
        	case R.id.dianhua_changyong_bianminfuwu: // 便民服务
        		try{   
	                if (m_touchStart) {  
	                	m_touchStart = false; 
	                    v.setPressed(false);
	                	
	                	dianhua_type = 20;
	                	strTitle    = this.getResources().getString(R.string.string_dianhua_changyong_bianminfuwu);
	                }
	            }catch (Exception e) {  
	            	e.printStackTrace();
	            }  
        		break;
        		
        		
            	default:
            		break;
            }//switch(viewId) {
            
            // Passes the category number under the "from" key and the title string under "title"
            // to NoticeListPoiChangYongActivity.
            if(dianhua_type>0){
            	Intent intent = new Intent();
                
                intent.putExtra("from", dianhua_type); 
                
                intent.putExtra("title", strTitle);
                
                intent.setClass(this, NoticeListPoiChangYongActivity.class);
            	startActivity(intent);
                
            	// After a launch the popup flag is cleared, so it no longer holds back a later
            	// Back release.
            	m_isPopup = false;
            }
            
        }else { //if (event.getAction() == MotionEvent.ACTION_UP) {    
            try{  
                // DOWN records the press and shows the pressed state. MOVE changes nothing, so
                // releasing after sliding off the view still counts. Any other action, such as
                // ACTION_CANCEL, drops the press so the following UP launches nothing.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {  
                	m_touchStart = true;  
                    v.setPressed(true);  
                } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                	
                } else {  
                    if (m_touchStart) {  
                       	m_touchStart = false; 
                        v.setPressed(false);  
                    }  
                } 
            }catch (Exception e) {  
            	e.printStackTrace();
            }  
      }
		
		// The event is consumed whatever action it was and whichever view sent it.
		return true;
	}
	
    /**
     * Consumes Back on key-down without doing anything, so the default Back handling never sees
     * it. The whole Back decision happens on release in onKeyUp.
     */
    public boolean onKeyDown(int keyCode, KeyEvent msg) {
    	if (keyCode == KeyEvent.KEYCODE_BACK) {
    		return true;
    	}
    	return super.onKeyDown(keyCode, msg);
    }//public boolean onKeyDown(int keyCode, KeyEvent msg)
    
    /**
     * Each Back release closes one layer in this order: selection flag, progress dialog, popup
     * flag. Only when none is open does it finish the activity. With no user preference loaded,
     * Back is always consumed.
     */
    public boolean onKeyUp(int keyCode, KeyEvent msg) {
    	boolean bRet = true;    	
    	if (keyCode == KeyEvent.KEYCODE_BACK) {
    		if( TuiTuiMainActivity.m_userPreference==null){
    			
    		}else{
	    		if(m_bSelect){
	    			m_bSelect = false;
	    		}else{
			    	if (m_proDialog != null) {
			    		m_proDialog.dismiss();
			    		m_proDialog = null;
			    		m_isPopup   = false;
			    	}else{
				    	if (m_isPopup) {
				    		m_isPopup = false;
				    		
				    	}else{
				    		finish();
				    		// Returning false after finish reports the key as not handled. The
				    		// finish request has already been made either way.
				    		bRet = false;
				    	}
			    	}
	    		}
    		}
    	} else
    		bRet = super.onKeyUp(keyCode, msg);
    	
    	return bRet;
    }//public boolean onKeyUp(int keyCode, KeyEvent msg) 
    
    @Override
    protected  void  onDestroy() {
		super.onDestroy();
	}
    
    
	/**
	 * The no-argument Handler constructor binds it to the looper of the thread that creates the
	 * activity, normally the main thread, where dialogs may be dismissed. Message code 4103
	 * dismisses and drops any progress dialog and clears m_isPopup. All codes then reach the base
	 * handleMessage, and exceptions are printed and swallowed.
	 */
	public Handler m_myHandler = new Handler(){
		public  void handleMessage(Message msg){
			try{
				switch(msg.what) {

					case 4103:{
						if (m_proDialog != null) {
		              		m_proDialog.dismiss();
		              		m_proDialog = null;
		              		m_isPopup   = false;
		              	}
					}
					break;
					
				}
		    	
				super.handleMessage(msg);
			}catch(Exception e){
				e.printStackTrace();
			}
		}
	};

	
	
	/**
	 * Builds the file name from the decimal hashCode of m_user_avatar, which may be negative and
	 * so start with a minus sign. That name is appended to m_strStoreAvatarDir with no separator
	 * added, so the directory string must end with one. Returns the full path only if that file
	 * exists, otherwise an empty string. A missing preference also gives empty, and a null avatar
	 * throws inside the try, which is caught and likewise gives empty.
	 */
	public static String checkExistMyAvatar() {
		String strPathFile = "";
		try {
			
			if (TuiTuiMainActivity.m_userPreference != null){
				String strAvatar = TuiTuiMainActivity.m_userPreference.m_user_avatar;
				
				String strFileId = String.valueOf(strAvatar.hashCode());
				strPathFile      = TuiTuiMainActivity.m_userPreference.m_strStoreAvatarDir + strFileId;
				
				File dir    = new File(strPathFile);
				if (dir.exists() == false) {
					strPathFile = "";
				}
			} //if (TuiTuiMainActivity.m_userPreference != null)
			
		}catch(Exception e) {
			strPathFile = "";
		}
		
		return strPathFile;
	}//public static String checkExistMyAvatar(){
	
	/**
	 * Same lookup as checkExistMyAvatar, but strAvatar itself is the file name. Null or empty
	 * input, and values starting with ConstantDef.PROTOCOL_WAXP_HTTP, return empty without
	 * touching the file system. Otherwise the path is returned only if that file exists.
	 */
	public static String checkExistAvatar(String strAvatar) {
		String strPathFile = "";
		try {
			
			if (strAvatar==null || strAvatar.equals("")) return "";
			if (strAvatar.startsWith(ConstantDef.PROTOCOL_WAXP_HTTP)) return "";
			
			if (TuiTuiMainActivity.m_userPreference != null){
				strPathFile      = TuiTuiMainActivity.m_userPreference.m_strStoreAvatarDir + strAvatar;
				
				File dir    = new File(strPathFile);
				if (dir.exists() == false) {
					strPathFile = "";
				}
			} //if (TuiTuiMainActivity.m_userPreference != null)
			
		}catch(Exception e) {
			strPathFile = "";
		}
		
		return strPathFile;
	}//public static String checkExistAvatar(){
	
	/**
	 * Only Environment.MEDIA_MOUNTED counts. Read-only, removed, unmounted or shared storage all
	 * return false.
	 */
	private boolean isSDCARDMounted(){  
		String status = Environment.getExternalStorageState();  
	    
	    if (status.equals(Environment.MEDIA_MOUNTED))  
	    {     
	        return true;  
	    }  
	    return false;  
	}//private boolean isSDCARDMounted()
	
	/**
	 * Sends the com.android.camera.action.CROP action to crop the image at uri to a 1:1 square
	 * scaled to 300 by 300 pixels. With return-data set to true the cropped bitmap comes back in
	 * the result extras, delivered to onActivityResult under request code 4. If no installed app
	 * handles that action, startActivityForResult throws ActivityNotFoundException, which is not
	 * caught here.
	 */
	public void startPhotoZoom(Uri uri) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		// 设置裁剪
		intent.putExtra("crop", "true");
		// aspectX aspectY 是宽高的比例
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		// outputX outputY 是裁剪图片宽高
		intent.putExtra("outputX", 300);
		intent.putExtra("outputY", 300);
		intent.putExtra("return-data", true);
		startActivityForResult(intent, 4);
	}//public void startPhotoZoom(Uri uri) 
	
	/**
	 * Returns null for every id, including DATE_DIALOG_ID, so showDialog builds no managed dialog
	 * for this activity.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		return null;
	}
	
	/**
	 * Shows str briefly using the short toast duration, with this activity as context.
	 */
	public void DisplayToast(String str){
	    Toast toast = Toast.makeText(this, str, Toast.LENGTH_SHORT);
	    toast.show();
	}//public void DisplayToast(String str)	
	
	/**
	 * Callback from HttpConnector. It reports every response as handled by returning true and
	 * reads nothing from conn or listener.
	 */
	@Override
	public boolean responseReceived(HttpConnector conn, Object listener) {
		return true;

	}
	
}//public class NoticeListChangYongActivity extends Activity implements ResponseProcessor{
