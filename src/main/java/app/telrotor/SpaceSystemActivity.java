/*
 * Shows a settings screen of tappable rows. Some rows open other screens or a share chooser, and
 * others open choice dialogs that store an integer under a config key. onCreate records the screen
 * size, wires the rows to onTouch and calls displayMoreInfo to fill in the current setting labels.
 * onTouch turns a down-then-up touch into a tap using the shared m_touchStart flag. Each choice
 * dialog sets m_isPopup, its item handler saves the chosen value and calls displayMoreInfo again,
 * and onKeyUp reads m_isPopup to decide whether a back release is consumed.
 */
package app.telrotor;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Display;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bratelor.common.CommonFunc;
import com.bratelor.common.ConstantDef;
import com.bratelor.osapi.SystemInfo;

public class SpaceSystemActivity extends Activity implements View.OnTouchListener {
    private Button m_btnLeft = null;
    private Button m_btnRight = null;
    private TextView m_textTitle = null;

    /**
     * Set on ACTION_DOWN and cleared when a tap is handled or the gesture ends another way; one
     * flag is shared by all rows, so an up event acts only if a down was seen since the last
     * reset.
     */
    public boolean m_touchStart = false;
    /**
     * True while a dialog or share chooser opened here is taken to be showing; onKeyUp spends one
     * back release on clearing it.
     */
    public boolean m_isPopup = false;
    
    View.OnClickListener m_btnLeftClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
        }
    };
    
    View.OnClickListener m_btnRightClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to run before setContentView, otherwise the framework throws
        // when the feature is requested.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        
        WindowManager windowManager=getWindowManager();
        Display display=windowManager.getDefaultDisplay();
        // Screen size is written into static fields of ConstantDef, so code reading them sees the
        // size from the latest onCreate of this screen.
        ConstantDef.SCREENWIDTH=display.getWidth();
        ConstantDef.SCREENHEIGHT=display.getHeight();
        // Only screens shorter than ConstantDef.SCREENHEIGHT_LDPI get a fullscreen window; taller
        // screens keep the status bar.
        if(ConstantDef.SCREENHEIGHT < ConstantDef.SCREENHEIGHT_LDPI) {
            this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,   
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        
        setContentView(R.layout.space_system_view);
        
        // set the click listener for each button
        m_btnLeft = (Button) findViewById(R.id.bt_group_left);
        m_btnLeft.setOnClickListener(m_btnLeftClick);
        m_btnRight = (Button) findViewById(R.id.bt_group_right);
        m_btnRight.setOnClickListener(m_btnRightClick);
        
        // Each row uses this activity as its touch listener rather than as a click listener, so
        // taps are recognised in onTouch by view id.
        RelativeLayout layoutNew = (RelativeLayout)findViewById(R.id.app_more_dianhua_new_layout);
        layoutNew.setOnTouchListener(this);
        
        RelativeLayout layoutSousuo = (RelativeLayout)findViewById(R.id.app_more_dianhua_sousuo_layout);
        layoutSousuo.setOnTouchListener(this);
        
        RelativeLayout layoutSave = (RelativeLayout)findViewById(R.id.app_more_dianhua_save_layout);
        layoutSave.setOnTouchListener(this);
        
        RelativeLayout layoutShibieXiaoguo = (RelativeLayout)findViewById(R.id.app_more_shibie_xiaoguo_layout);
        layoutShibieXiaoguo.setOnTouchListener(this);
        
        RelativeLayout layoutYuyinTishi = (RelativeLayout)findViewById(R.id.app_more_yuyin_tishi_layout);
        layoutYuyinTishi.setOnTouchListener(this);
        
        RelativeLayout layoutHaomaQueren = (RelativeLayout)findViewById(R.id.app_more_haoma_queren_layout);
        layoutHaomaQueren.setOnTouchListener(this);
        
        RelativeLayout layoutBoHaoHand = (RelativeLayout)findViewById(R.id.app_more_bohao_hand_layout);
        layoutBoHaoHand.setOnTouchListener(this);
        
        RelativeLayout layoutSnsShare = (RelativeLayout)findViewById(R.id.app_more_sns_share_layout);
        layoutSnsShare.setOnTouchListener(this);
        
        RelativeLayout layoutAppTuijian = (RelativeLayout)findViewById(R.id.app_more_app_tuijian_layout);
        layoutAppTuijian.setOnTouchListener(this);
        // The recommendation row is set visible only when app_is_tuijian is above zero, otherwise
        // it keeps the visibility the layout gives it; the value is read through
        // TuiTuiMainActivity.getInstance() rather than this activity.
        int isTuijian = SystemInfo.getConfigKeyInfoInt(TuiTuiMainActivity.getInstance(), "app_is_tuijian");
        if(isTuijian > 0) {
            layoutAppTuijian.setVisibility(View.VISIBLE);
        }
        
        RelativeLayout layoutAppAbout = (RelativeLayout)findViewById(R.id.app_more_app_about_layout);
        layoutAppAbout.setOnTouchListener(this);
        
        // Runs after every row is wired, so the setting labels show the stored values when the
        // screen first appears.
        displayMoreInfo();
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back presses return true without reaching super, so the press itself starts no default
        // action; what back does is decided on release in onKeyUp.
        boolean stopEvent = true;
        if(keyCode != KeyEvent.KEYCODE_BACK) {
            try{
                stopEvent = super.onKeyDown(keyCode, event);
            }catch(Exception ex){
                ex.printStackTrace();
            }
        }

        return stopEvent;
    }
    
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        boolean stopEvent = true;
        try {
            // With m_isPopup set, a back release only clears the flag and is consumed; otherwise
            // it returns false, leaving the event unhandled without calling super.
            if(keyCode == KeyEvent.KEYCODE_BACK) {
                if(m_isPopup) {
                    m_isPopup = false;
                }else{
                    stopEvent = false;
                }
            }else {
                stopEvent = super.onKeyUp(keyCode, event);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return stopEvent;
    }
    
    /**
     * Short toast for a ready string; the overload below takes a string resource id.
     */
    public void DisplayToast(String str){
        Toast.makeText(this, str, Toast.LENGTH_SHORT).show();
    }
    
    public void DisplayToast(int res){
        Toast.makeText(this, res, Toast.LENGTH_SHORT).show();
    }
    
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // An action runs only on release and only if m_touchStart is still set from the matching
        // ACTION_DOWN; each case clears the flag and the pressed look before acting, so a repeated
        // up event does nothing.
        if(event.getAction() == MotionEvent.ACTION_UP) {
            switch(v.getId()) {
                case R.id.app_more_dianhua_new_layout:
                    try{
                        if(m_touchStart == true) {
                            m_touchStart = false;
                            v.setPressed(false);
                            
                            Intent intent = new Intent();
                            intent.setClass(this, DianHuaCreateActivity.class);
                            startActivity(intent);
                        }
                    }catch(Exception e){
                        e.printStackTrace();
                    }
                    break;
                    
                case R.id.app_more_dianhua_sousuo_layout:
                    try{
                        if(m_touchStart == true) {
                            m_touchStart = false;
                            v.setPressed(false);
                            
                            Intent intent = new Intent();
                            intent.setClass(this, NoticeListZhaoPengyou.class);
                            startActivity(intent);
                        }
                    }catch(Exception e){
                        e.printStackTrace();
                    }
                    break;
                    
                case R.id.app_more_dianhua_save_layout:
                    try{
                        if(m_touchStart == true) {
                            m_touchStart = false;
                            v.setPressed(false);
                            
                            Intent intent = new Intent();
                            intent.setClass(this, NoticeListPoiSaveActivity.class);
                            startActivity(intent);
                        }
                    }catch(Exception e){
                        e.printStackTrace();
                    }
                    break;
                    
                case R.id.app_more_shibie_xiaoguo_layout:
                    try{
                        if(m_touchStart == true) {
                            m_touchStart = false;
                            v.setPressed(false);
                            openShibieXiaoguoDialog();
                        }
                    }catch(Exception e){
                        e.printStackTrace();
                    }
                    break;
                
                case R.id.app_more_yuyin_tishi_layout:
                    try{
                        if(m_touchStart == true) {
                            m_touchStart = false;
                            v.setPressed(false);
                            openYuyinTishiDialog();
                        }
                    }catch(Exception e){
                        e.printStackTrace();
                    }
                    break;
                    
                case R.id.app_more_haoma_queren_layout:
                    try{
                        if(m_touchStart == true) {
                            m_touchStart = false;
                            v.setPressed(false);
                            openHaomaQuerenDialog();
                        }
                    }catch(Exception e){
                        e.printStackTrace();
                    }
                    break;
                    
                case R.id.app_more_bohao_hand_layout:
                    try{
                        if(m_touchStart == true) {
                            m_touchStart = false;
                            v.setPressed(false);
                            openBoHaoHandDialog();
                        }
                    }catch(Exception e){
                        e.printStackTrace();
                    }
                    break;
                    
                case R.id.app_more_sns_share_layout:
                    try{
                        if(m_touchStart == true) {
                            m_touchStart = false;
                            v.setPressed(false);
                            
                            // The share chooser counts as a popup, but no code in this class
                            // clears m_isPopup when the chooser returns, so the flag stays set
                            // until a later back release clears it.
                            m_isPopup = true;
                            String strTemp = getResources().getString(R.string.STRING_SMS_CONTENT_TUIJIAN);
                            String strTitle = getResources().getString(R.string.STRING_TIPS_APP_SHARE_SNS_TITLE);
                            
                            Intent shareIntent = new Intent(Intent.ACTION_SEND);
                            // Plain text share with the title string as subject and the
                            // recommendation message as body, shown through a chooser titled with
                            // the literal string here.
                            shareIntent.setType("text/plain");
                            shareIntent.putExtra(Intent.EXTRA_SUBJECT, strTitle);
                            shareIntent.putExtra(Intent.EXTRA_TEXT, strTemp);
                            startActivity(Intent.createChooser(shareIntent, "分享到"));
                        }
                    }catch(Exception e){
                        e.printStackTrace();
                    }
                    break;
                    
                case R.id.app_more_app_tuijian_layout:
                    try{
                        if(m_touchStart == true) {
                            m_touchStart = false;
                            v.setPressed(false);
                            
                            Intent intent = new Intent();
                            intent.setClass(this, NoticeListAppTuiJianActivity.class);
                            startActivity(intent);
                        }
                    }catch(Exception e){
                        e.printStackTrace();
                    }
                    break;
                
                case R.id.app_more_app_about_layout:
                    try{
                        if(m_touchStart == true) {
                            m_touchStart = false;
                            v.setPressed(false);
                            
                            Intent intent = new Intent();
                            intent.setClass(this, AppAboutActivity.class);
                            startActivity(intent);
                        }
                    }catch(Exception e){
                        e.printStackTrace();
                    }
                    break;
                    
                default:
                    break;
            }
        }else{
            try{
                // Down marks the start of a tap and shows the row pressed. Any action other than
                // down, up or move, such as cancel, ends the tap so the later up does nothing.
                // Move keeps the tap alive, so a drag still counts when released.
                if(event.getAction() == MotionEvent.ACTION_DOWN) {
                    m_touchStart = true;
                    v.setPressed(true);
                }else if(event.getAction() != MotionEvent.ACTION_MOVE) {
                    if(m_touchStart == true) {
                        m_touchStart = false;
                        v.setPressed(false);
                    }
                }
            }catch(Exception e){
                e.printStackTrace();
            }
        }
        
        // Returning true for every action keeps the row receiving the rest of the gesture,
        // including the up event that the tap depends on.
        return true;
    }
    
    /**
     * Lists options from dianhua_shibie_xiaoguo_option, and m_onSelectShibieXiaoguo turns the
     * chosen index into a stored value; cancel only clears m_isPopup and saves nothing.
     */
    public void openShibieXiaoguoDialog(){
        try{
            m_isPopup = true;
            String[] tempArray = getResources().getStringArray(R.array.dianhua_shibie_xiaoguo_option);
            AlertDialog dialog = new AlertDialog.Builder(this)
            .setTitle(R.string.STRING_TIPS_CHAT_SELECT_SHIBIE_XIAOGUO)
            .setItems(tempArray, m_onSelectShibieXiaoguo)
            .setNegativeButton(R.string.STRING_BUTTON_CANCEL, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                    m_isPopup = false;
                }
            }).create();
            dialog.show();
        }catch(Exception ex){
            ex.printStackTrace();
        }
    }
    
    /**
     * Maps the chosen index to the same position in dianhua_chat_kaiguan_value, so the option and
     * value arrays have to line up. Example: picking the second item, index 1, stores the entry at
     * index 1 of the value array under shibie_xiaoguo. An index past the value array's end saves
     * nothing, though m_isPopup is still cleared.
     */
    DialogInterface.OnClickListener m_onSelectShibieXiaoguo = new DialogInterface.OnClickListener() {
        public void onClick(DialogInterface dialog, int which) {
            try{
                m_isPopup = false;
                String[] tempArray = getResources().getStringArray(R.array.dianhua_chat_kaiguan_value);
                if((tempArray != null) && (tempArray.length > which)) {
                    int nValue = CommonFunc.getIntValue(tempArray[which]);
                    SystemInfo.saveConfigKeyInfo(SpaceSystemActivity.this, "shibie_xiaoguo", nValue);
                    // Redraws the labels so the row shows the stored choice at once.
                    displayMoreInfo();
                }
            }catch(Exception ex){
                ex.printStackTrace();
            }
        }
    };
    
    /**
     * Same pattern as openShibieXiaoguoDialog, with items from dianhua_chat_kaiguan_option; the
     * choice is saved under yuyin_tishi.
     */
    public void openYuyinTishiDialog(){
        try{
            m_isPopup = true;
            String[] tempArray = getResources().getStringArray(R.array.dianhua_chat_kaiguan_option);
            AlertDialog dialog = new AlertDialog.Builder(this)
            .setTitle(R.string.STRING_TIPS_CHAT_SELECT_YUYIN_TISHI)
            .setItems(tempArray, m_onSelectYuyinTishi)
            .setNegativeButton(R.string.STRING_BUTTON_CANCEL, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                    m_isPopup = false;
                }
            }).create();
            dialog.show();
        }catch(Exception ex){
            ex.printStackTrace();
        }
    }
    
    /**
     * Option and value arrays share the kaiguan prefix here; the value at the chosen index is
     * saved under yuyin_tishi and the labels are redrawn.
     */
    DialogInterface.OnClickListener m_onSelectYuyinTishi = new DialogInterface.OnClickListener() {
        public void onClick(DialogInterface dialog, int which) {
            try{
                m_isPopup = false;
                String[] tempArray = getResources().getStringArray(R.array.dianhua_chat_kaiguan_value);
                if((tempArray != null) && (tempArray.length > which)) {
                    int nValue = CommonFunc.getIntValue(tempArray[which]);
                    SystemInfo.saveConfigKeyInfo(SpaceSystemActivity.this, "yuyin_tishi", nValue);
                    displayMoreInfo();
                }
            }catch(Exception ex){
                ex.printStackTrace();
            }
        }
    };
    
    /**
     * Options come from dianhua_chat_haomaqueren_option, while m_onSelectHaomaQueren reads values
     * from dianhua_chat_kaiguan_value by the same index.
     */
    public void openHaomaQuerenDialog(){
        try{
            m_isPopup = true;
            String[] tempArray = getResources().getStringArray(R.array.dianhua_chat_haomaqueren_option);
            AlertDialog dialog = new AlertDialog.Builder(this)
            .setTitle(R.string.STRING_TIPS_CHAT_SELECT_HAOMA_QUEREN)
            .setItems(tempArray, m_onSelectHaomaQueren)
            .setNegativeButton(R.string.STRING_BUTTON_CANCEL, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                    m_isPopup = false;
                }
            }).create();
            dialog.show();
        }catch(Exception ex){
            ex.printStackTrace();
        }
    }
    
    /**
     * Saves under haoma_queren; only indices below the value array's length are stored.
     */
    DialogInterface.OnClickListener m_onSelectHaomaQueren = new DialogInterface.OnClickListener() {
        public void onClick(DialogInterface dialog, int which) {
            try{
                m_isPopup = false;
                String[] tempArray = getResources().getStringArray(R.array.dianhua_chat_kaiguan_value);
                if((tempArray != null) && (tempArray.length > which)) {
                    int nValue = CommonFunc.getIntValue(tempArray[which]);
                    SystemInfo.saveConfigKeyInfo(SpaceSystemActivity.this, "haoma_queren", nValue);
                    displayMoreInfo();
                }
            }catch(Exception ex){
                ex.printStackTrace();
            }
        }
    };
    
    /**
     * Options come from dianhua_bohao_hand_option; cancel leaves the stored value unchanged.
     */
    public void openBoHaoHandDialog(){
        try{
            m_isPopup = true;
            String[] tempArray = getResources().getStringArray(R.array.dianhua_bohao_hand_option);
            AlertDialog dialog = new AlertDialog.Builder(this)
            .setTitle(R.string.STRING_TIPS_CHAT_SELECT_BOHAO_HAND)
            .setItems(tempArray, m_onSelectBoHaoHand)
            .setNegativeButton(R.string.STRING_BUTTON_CANCEL, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                    m_isPopup = false;
                }
            }).create();
            dialog.show();
        }catch(Exception ex){
            ex.printStackTrace();
        }
    }
    
    /**
     * Stores the value at the chosen index under bohao_hand; displayMoreInfo then shows it as left
     * or right.
     */
    DialogInterface.OnClickListener m_onSelectBoHaoHand = new DialogInterface.OnClickListener() {
        public void onClick(DialogInterface dialog, int which) {
            try{
                m_isPopup = false;
                String[] tempArray = getResources().getStringArray(R.array.dianhua_chat_kaiguan_value);
                if((tempArray != null) && (tempArray.length > which)) {
                    int nValue = CommonFunc.getIntValue(tempArray[which]);
                    SystemInfo.saveConfigKeyInfo(SpaceSystemActivity.this, "bohao_hand", nValue);
                    displayMoreInfo();
                }
            }catch(Exception ex){
                ex.printStackTrace();
            }
        }
    };
    
    /**
     * Reads four integer config keys and sets each row's label. The tests differ per key:
     * shibie_xiaoguo and haoma_queren show the on text only for 1, while yuyin_tishi and
     * bohao_hand treat 2 as the special case. Any other stored value, including whatever an unset
     * key returns, falls to the other label. One try block covers all four, so an exception on one
     * row leaves the later rows unchanged.
     */
    public void displayMoreInfo(){
        try {
            int nValue = SystemInfo.getConfigKeyInfoInt(SpaceSystemActivity.this, "shibie_xiaoguo");
            TextView textTemp = (TextView)findViewById(R.id.app_more_shibie_xiaoguo_content);
            if(nValue == 1) {
                textTemp.setText(R.string.STRING_TIPS_SHIBIE_XIAOGUO_KAI);
            }else {
                textTemp.setText(R.string.STRING_TIPS_SHIBIE_XIAOGUO_GUAN);
            }
            
            nValue = SystemInfo.getConfigKeyInfoInt(SpaceSystemActivity.this, "yuyin_tishi");
            TextView textYuyinTishi = (TextView)findViewById(R.id.app_more_yuyin_tishi_content);
            // Example: a stored 0 or 1 shows the on label; only 2 shows off.
            if(nValue == 2) {
                textYuyinTishi.setText(R.string.STRING_TIPS_CHAT_KAIGUAN_GUAN);
            }else {
                textYuyinTishi.setText(R.string.STRING_TIPS_CHAT_KAIGUAN_KAI);
            }
            
            nValue = SystemInfo.getConfigKeyInfoInt(SpaceSystemActivity.this, "haoma_queren");
            TextView textHaomaQueren = (TextView)findViewById(R.id.app_more_haoma_queren_content);
            if(nValue == 1) {
                textHaomaQueren.setText(R.string.STRING_TIPS_CHAT_HAOMAQUEREN_KAI);
            }else {
                textHaomaQueren.setText(R.string.STRING_TIPS_CHAT_HAOMAQUEREN_GUAN);
            }
            
            nValue = SystemInfo.getConfigKeyInfoInt(SpaceSystemActivity.this, "bohao_hand");
            TextView textBoHaoHand = (TextView)findViewById(R.id.app_more_bohao_hand_content);
            // Example: a stored 2 shows left; 0, 1 or any other value shows right.
            if(nValue == 2) {
                textBoHaoHand.setText(R.string.STRING_TIPS_CHAT_BOHAOHAND_LEFT);
            }else {
                textBoHaoHand.setText(R.string.STRING_TIPS_CHAT_BOHAOHAND_RIGHT);
            }
        }catch(Exception ex){
            ex.printStackTrace();
        }
    }
    
}
