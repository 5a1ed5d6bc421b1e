/*
 * Map screen that shows one place, taken from the launching intent's "lon", "lat", "displayname"
 * and "displayintro" extras. onCreate builds the map at zoom 13, adds a marker overlay and wires
 * the back button, then calls updateMap. updateMap centers the map on the parsed coordinates and
 * adds one marker. The hardware back key is swallowed on key down and closes the screen on key up.
 */
package app.telrotor;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.autonavi.mapapi.GeoPoint;
import com.autonavi.mapapi.MapActivity;
import com.autonavi.mapapi.MapController;
import com.autonavi.mapapi.MapView;
import com.bratelor.common.CommonFunc;

public class MapItemView extends MapActivity {
	MapView mMapView;
	MapController mMapController;
	MarkerOverlay mMapOver;
	private Context context;
	private Bundle m_preBundle = null;
	public String m_lon = "";
	public String m_lat = "";
	private String m_display_name = "";
	private String m_display_intro = "";
	
	private Button m_btnBack;
	private TextView m_textTitle;	
	/**
	 * The on-screen back button closes the activity, the same as the hardware back key.
	 */
	private OnClickListener m_btnBackClick = new OnClickListener() 
	{
		public void onClick(View v) 
		{
			MapItemView.this.finish();
		}
	};		
	
	   @Override  
	    protected void onCreate(Bundle savedInstanceState) {  
	        super.onCreate(savedInstanceState);  
	        requestWindowFeature(Window.FEATURE_NO_TITLE);
	        setContentView(R.layout.mapitemview);
	        
	        mMapView = (MapView) findViewById(R.id.itemMapView);
	        mMapView.setBuiltInZoomControls(true);
	        
	        mMapController = mMapView.getController();
	        mMapController.setZoom(13);
			// Assumes the launching intent carries extras; the four values below are read as
			// strings and may be null if a key is absent.
			m_preBundle = getIntent().getExtras();

			m_lon = m_preBundle.getString("lon");
			m_lat = m_preBundle.getString("lat");
			m_display_name = m_preBundle.getString("displayname");
			m_display_intro = m_preBundle.getString("displayintro");
			
	        Drawable marker=getResources().getDrawable(R.drawable.poi_1); 
	        // Bounds are set to the drawable's own size because a drawable with empty bounds draws
	        // nothing on the overlay.
	        marker.setBounds(0, 0,marker.getIntrinsicWidth(),marker.getIntrinsicHeight());
	        mMapOver =new MarkerOverlay(marker,this);
	        mMapView.getOverlays().add(mMapOver);         
	           
	        context = this;
	        
			m_btnBack = (Button)findViewById(R.id.bt_group_left);
			m_btnBack.setOnClickListener(m_btnBackClick);	
	        
			// Must run after the controller and overlay exist, since updateMap uses both.
			updateMap();
	        
	    } 
	   @Override
		public boolean onKeyDown(int keyCode, KeyEvent msg) {
			// Consuming key down keeps the default back handling from running, so onKeyUp alone
			// decides to finish.
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				return true;
			} else
				return super.onKeyDown(keyCode, msg);
		}

		// 按下返回键退出。
		@Override
		public boolean onKeyUp(int keyCode, KeyEvent msg) {
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				finish();
				return true;
			} else
				return super.onKeyUp(keyCode, msg);
		}
		
	    public void updateMap()
	    {
	    	try
	    	{
	    		double mLat1 = CommonFunc.getDoubleValue(m_lat);
		        double mLon1 = CommonFunc.getDoubleValue(m_lon);
		        // GeoPoint takes microdegrees, latitude first: a latitude of 39.9 becomes
		        // 39900000.
		        GeoPoint p1 = new GeoPoint((int)(mLat1 * 1E6), (int)(mLon1 * 1E6));
		        mMapController.setCenter(p1);
		        mMapOver.addMarker(m_lon, m_lat, m_display_name, m_display_intro);		        
	    	}
	    	catch (Exception ex)
	    	{
	    		// Any failure in parsing, centering or adding the marker is only printed, and the
	    		// remaining steps are skipped.
	    		ex.printStackTrace();
	    	}
	                
	    }
}
