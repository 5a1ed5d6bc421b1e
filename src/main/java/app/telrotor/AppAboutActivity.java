/*
 * Shows an about screen that records the display size, wires two buttons and shows the app name
 * with a fixed suffix. During creation it stores the pixel width and height in the static
 * ConstantDef fields and goes fullscreen when the height is below ConstantDef.SCREENHEIGHT_LDPI.
 * The left button closes the screen, and so does the back key on release. The call button asks the
 * main activity's shared instance to place a call to a fixed number.
 */
package app.telrotor;

import android.app.Activity;
import android.os.Bundle;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.bratelor.common.ConstantDef;

public class AppAboutActivity extends Activity {
	private Button m_btnLeft = null;	
	private Button m_btnMakeCall = null;	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// requestWindowFeature must run before setContentView below, or Android throws when the
		// feature is requested.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		WindowManager windowManager = getWindowManager(); 
		Display display = windowManager.getDefaultDisplay(); 
        // These are static fields, so other code that reads ConstantDef sees this display's size
        // in pixels from here on.
        ConstantDef.SCREENWIDTH = display.getWidth();
        ConstantDef.SCREENHEIGHT = display.getHeight();
        if( ConstantDef.SCREENHEIGHT < ConstantDef.SCREENHEIGHT_LDPI){
        	// The window flag is set before setContentView, so the first layout is already
        	// fullscreen.
        	getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
        			WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }

		setContentView(R.layout.app_about_view);

		m_btnLeft = (Button) findViewById(R.id.bt_group_left);
		m_btnLeft.setOnClickListener(m_btnLeftClick);
	
		m_btnMakeCall = (Button) findViewById(R.id.btnMakeCall);
		m_btnMakeCall.setOnClickListener(m_btnMakeCallClick);
	
		TextView temp = (TextView) findViewById(R.id.app_name_version);
		String strAppName = getResources().getString(R.string.app_name);
		// The label is the app name, a hyphen and a fixed suffix, e.g. name "X" gives "X-3.11".
		String strTemp = strAppName + "-" + "3.11";
		temp.setText(strTemp);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	View.OnClickListener m_btnLeftClick = new View.OnClickListener() {
		public void onClick(View v) {
			try {
				finish();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	View.OnClickListener m_btnMakeCallClick = new View.OnClickListener() {
		public void onClick(View v) {
			try {
				// Any exception, including one from getInstance, is caught and printed so the
				// click cannot crash this screen.
				TuiTuiMainActivity.getInstance().makeCall("13000000000");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent msg) {
		// Back is consumed on key down so the default back handling never runs; closing is done on
		// key up instead.
		if (keyCode == KeyEvent.KEYCODE_BACK) 
		return true;
		return super.onKeyDown(keyCode, msg);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent msg){
		boolean bRet = false;
		if (keyCode == KeyEvent.KEYCODE_BACK){
			// Finishing on release makes back close only this screen, and the key is reported as
			// handled.
			finish();
			bRet = true;
		}
		else{
			bRet = super.onKeyUp(keyCode, msg);
		}
		return bRet;
	}
	
	public void DisplayToast(String str) {
		Toast.makeText(this, str, Toast.LENGTH_SHORT).show();
	}
	
}
