/*
 * Shows a map centred on a chosen location and returns it to the calling activity. The location
 * can come from a three-level sheng/di/xian picker dialog fed by DiquDataDef, or from the current
 * coordinates stored in the main activity's preferences. Static fields keep the picked indices,
 * coordinates and admincode, so a later instance reopens on the last choice. onCreate loads the
 * lists through loadData, centres the map with updateMap and opens the picker. The right title
 * button returns adminname, admincode, lon and lat only after the current location has been
 * applied, which is when m_bChangeLocation is true.
 */
package app.telrotor;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.autonavi.mapapi.GeoPoint;
import com.autonavi.mapapi.MapActivity;
import com.autonavi.mapapi.MapController;
import com.autonavi.mapapi.MapView;
import com.bratelor.common.AddressItemBean;
import com.bratelor.common.CommonFunc;
import com.bratelor.common.ConstantDef;
import com.bratelor.common.DiquDataDef;

import java.util.Vector;

public class MapItemizedOverlay extends MapActivity
{
	/**
	 * True after the current location is applied, false after a picker area is confirmed or on
	 * create. Only when true does the right title button return a result.
	 */
	public static boolean m_bChangeLocation = false;
	public static String m_lon = "";
	public static String m_lat = "";

	public static float m_xStart = 0;
	public static float m_yStart = 0;
	public static float m_xEnd = 0;
	public static float m_yEnd = 0;

	/**
	 * Positions into the sheng, di and xian lists. They are static, so they outlive this activity,
	 * and loadData and the spinners read them back.
	 */
	public static int m_idx_sheng = 0;
	public static int m_idx_di = 0;
	public static int m_idx_xian = 0;

	/**
	 * Admincode of the confirmed xian entry, or 0 when the current location is used.
	 */
	public static int m_idx_admincode = 0;
	
	// 地图
	MapView mMapView;
	MapController mMapController;
	OverItemT mMapOver;

	private Context context;

	/** 设置省市级联 */
	public boolean m_bSpinerInit = true;
	/**
	 * Each list has a name array built by DiquDataDef.getNameArray for its spinner adapter.
	 * Spinner positions are used directly as indices into these lists.
	 */
	private Vector<AddressItemBean> m_provinceList = null;
	private Vector<AddressItemBean> m_diList = null;
	private Vector<AddressItemBean> m_xianList = null;
	private String[] m_province = null;
	private String[] m_di = null;
	private String[] m_xian = null;

	/**
	 * The launching intent is reused as the result intent, with the chosen location added as
	 * extras.
	 */
	Intent m_fromIntent = null;
	Bundle m_fromBundle = null;

	ArrayAdapter<String> m_adapter_sheng;
	ArrayAdapter<String> m_adapter_di;
	ArrayAdapter<String> m_adapter_xian;
	private Spinner m_sp_sheng;
	private Spinner m_sp_di;
	private Spinner m_sp_xian;

	/**
	 * While true, a back key-up clears this flag instead of finishing the activity.
	 */
	public boolean m_isPopup = false;
	/**
	 * Set before the GPS settings screen is opened, so onResume knows to read a fresh location on
	 * return.
	 */
	public boolean m_isOpenGpsConfig = false;

	private Button m_btnBack;
	private Button m_btnSelectOk;
	private TextView m_textTitle;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

        // Android requires window features to be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        
		WindowManager windowManager = getWindowManager();
		Display display = windowManager.getDefaultDisplay();
		ConstantDef.SCREENWIDTH = display.getWidth();
		ConstantDef.SCREENHEIGHT = display.getHeight();

		// On screens shorter than the ConstantDef threshold, the status bar is hidden to give the
		// map more room.
		if( ConstantDef.SCREENHEIGHT < ConstantDef.SCREENHEIGHT_LDPI )
		{
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}

		setContentView(R.layout.mapitemizedoverlay);

		m_fromIntent = getIntent();
		m_fromBundle = m_fromIntent.getExtras();

		mMapView = (MapView) findViewById(R.id.itemizedoverlayview);
		mMapView.setBuiltInZoomControls(true);
		mMapController = mMapView.getController();

		mMapController.setZoom(13);

		Drawable marker = getResources().getDrawable(R.drawable.poi_1);
		// A drawable without bounds draws at zero size, so the marker gets its intrinsic size
		// before the overlay uses it.
		marker.setBounds(0, 0, marker.getIntrinsicWidth(), marker.getIntrinsicHeight());
		mMapOver = new OverItemT(marker, this);
		mMapView.getOverlays().add(mMapOver);
		
		context = this;

		m_bChangeLocation = false;
		m_bSpinerInit = true;
		
		m_btnBack = (Button) findViewById(R.id.bt_group_left);
		m_btnSelectOk = (Button) findViewById(R.id.bt_group_right);
		m_btnBack.setOnClickListener(m_btnBackClick);
		m_btnSelectOk.setOnClickListener(m_btnSelectOkClick);
		
		m_textTitle = (TextView) findViewById(R.id.titleText);
		m_textTitle.setOnClickListener(m_btnSelectDiquClick);

		try
		{
			// loadData indexes m_provinceList, so the list must be loaded first. If a stored index
			// is out of range, Vector.get throws and the catch below leaves the title unset and
			// the dialog closed.
			m_provinceList = DiquDataDef.loadSheng();
			m_province = DiquDataDef.getNameArray(m_provinceList);
			
			loadData();

			AddressItemBean tempItem = m_xianList.get(MapItemizedOverlay.m_idx_xian);
			if (tempItem != null)
			{
				AddressItemBean tempItemSheng = m_provinceList.get(MapItemizedOverlay.m_idx_sheng);;
				if (tempItemSheng != null)
				{
					String strTitle = tempItemSheng.strName + "-" + tempItem.strName;
					m_textTitle.setText(strTitle);

					m_lon = tempItem.strLon;
					m_lat = tempItem.strLat;

					// The map is centred on the stored xian's coordinates before the picker opens,
					// so the dialog appears over the last area picked.
					m_idx_admincode = tempItem.nAdmincode;
					updateMap();
					
					openDiquDialog();
				}
			}
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
		
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// The back key-down is consumed so the default handler does not finish the activity;
		// onKeyUp decides instead.
		if((keyCode)==KeyEvent.KEYCODE_BACK)
		{
		}
		else
		{
			return super.onKeyDown(keyCode, event);
		}
		return true;
	}
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event)
	{
		if((keyCode)==KeyEvent.KEYCODE_BACK)
		{
			if (m_isPopup)
			{
				m_isPopup = false;
			}
			else
			{
				finish();
			}
		}
		else
		{
			return super.onKeyUp(keyCode, event);
		}
		return true;
	}
	
	@Override
	protected void onResume()
	{
		super.onResume();

		try
		{
			// Runs when the user comes back from the GPS settings opened from the prompt. The flag
			// is cleared first so later resumes skip this block.
			if (m_isOpenGpsConfig)
			{
				m_isOpenGpsConfig = false;
				
				TuiTuiMainActivity.m_backendLocation.getNewLocation();

				float lon = CommonFunc.getFloatValue(TuiTuiMainActivity.m_userPreference.m_cur_longitude);
				// A parsed longitude of 0 is taken as no location, and the map is left unchanged.
				if (lon != 0)
				{
					String strTitle = getResources().getString(R.string.STRING_EVENT_MY_CURRENT_LOCATION);
					m_textTitle.setText(strTitle);

					m_lon = TuiTuiMainActivity.m_userPreference.m_cur_longitude;
					m_lat = TuiTuiMainActivity.m_userPreference.m_cur_latitude;

					m_idx_admincode = 0;
					
					// true-说明是上次位置,false-设置的区域的中心点
					m_bChangeLocation = true;
					updateMap();
				}
			}
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
	}
	
	public void loadData()
	{
		try
		{
			// Uses the current static sheng and di indices to reload the di and xian lists and
			// their name arrays. The indices are not reset here.
			AddressItemBean tempItem = m_provinceList.get(MapItemizedOverlay.m_idx_sheng);
			if (tempItem != null)
			{
				m_diList = DiquDataDef.loadDi(tempItem.nAdmincode);
				m_di = DiquDataDef.getNameArray(m_diList);

				AddressItemBean tempItem1 = m_diList.get(MapItemizedOverlay.m_idx_di);
				if (tempItem1 != null)
				{
					m_xianList = DiquDataDef.loadXian(tempItem1.nAdmincode);
					m_xian = DiquDataDef.getNameArray(m_xianList);
				}
			}
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}
	
	public void updateMap()
	{
		try
		{
			double mLat1 = CommonFunc.getDoubleValue(m_lat);
			double mLon1 = CommonFunc.getDoubleValue(m_lon);
			// GeoPoint takes integer microdegrees. For example, latitude 39.9 becomes 39900000;
			// the cast truncates anything past six decimals.
			GeoPoint p1 = new GeoPoint( (int) (mLat1 * 1E6), (int) (mLon1 * 1E6));
			mMapController.setCenter(p1);
			// The overlay receives the original coordinate strings, not the converted values.
			mMapOver.addMarker(m_lon, m_lat);
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}
	
	public void openDiquDialog()
	{
		try
		{
			final Dialog mDiquDialog = new Dialog(this);		

			LinearLayout mDiquDialogView = (LinearLayout) getLayoutInflater().inflate(R.layout.diqu_dialog, null);

			// Keeps the sheng and di listeners from reloading lists while the spinners fire their
			// first selection callbacks. The xian listener clears the flag on its first callback.
			m_bSpinerInit = true;
			
			// Rebuilds the di and xian arrays for the current indices, which may have changed
			// since onCreate.
			loadData();
			
	        m_adapter_sheng = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, m_province);
	        m_adapter_sheng.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
	        
	        m_sp_sheng = (Spinner) mDiquDialogView.findViewById(R.id.spin_sheng);
	        m_sp_sheng.setAdapter(m_adapter_sheng);
	        m_sp_sheng.setOnItemSelectedListener(m_shengSelectListener);
	        
	        m_sp_sheng.setSelection(MapItemizedOverlay.m_idx_sheng);
			
	        m_adapter_di = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, m_di);
	        m_adapter_di.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
	        
	        m_sp_di =(Spinner) mDiquDialogView.findViewById(R.id.spin_di);
	        m_sp_di.setAdapter(m_adapter_di);
	        m_sp_di.setOnItemSelectedListener(m_diSelectListener);
	        
	        m_sp_di.setSelection(MapItemizedOverlay.m_idx_di);
	        
	        m_adapter_xian = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, m_xian);
	        m_adapter_xian.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
	        
	        m_sp_xian = (Spinner) mDiquDialogView.findViewById(R.id.spin_xian);
	        m_sp_xian.setAdapter(m_adapter_xian);
	        m_sp_xian.setOnItemSelectedListener(m_xianSelectListener);
	        
	        m_sp_xian.setSelection(MapItemizedOverlay.m_idx_xian);
	        
	        Button m_btnCurrentLocation = (Button) mDiquDialogView.findViewById(R.id.btnCurrentLocation);
	        m_btnCurrentLocation.setOnClickListener(new View.OnClickListener()
	        {
				@Override
				public void onClick(View v)
				{
					double mCurLon = CommonFunc.getDoubleValue(TuiTuiMainActivity.m_userPreference.m_cur_longitude);
					// A stored longitude of 0 means no location is known. The picker closes and
					// the user is asked to open the GPS settings.
					if (mCurLon == 0)
					{
						mDiquDialog.cancel();

						// While the GPS prompt is showing, a back key-up clears this flag instead
						// of finishing the activity.
						m_isPopup = true;
						m_isOpenGpsConfig = false;

						try
						{
							new AlertDialog.Builder(MapItemizedOverlay.this)
							.setTitle(R.string.STRING_TIPS_GPS_CONFIG)
							.setMessage(R.string.STRING_TIPS_GPS_CONFIG_TIPS)
							.setNegativeButton(R.string.STRING_BUTTON_CANCEL, new DialogInterface.OnClickListener()
							{

									@Override
									public void onClick(
											DialogInterface dialog,
											int which)
									{
										m_isPopup = false;
									}
								
							})
							.setPositiveButton(R.string.STRING_BUTTON_OK, new DialogInterface.OnClickListener()
							{
								@Override
								public void onClick(
										DialogInterface dialog, int which)
								{
									m_isPopup = true;
									// Once the user returns from the settings, onResume sees
									// m_isOpenGpsConfig and reads the new location.
									m_isOpenGpsConfig = true;
									TuiTuiMainActivity.getInstance().openGpsConfig();
								}
							})
							.show();
						}
						catch (Exception ex)
						{
							ex.printStackTrace();
						}
					}
					else
					{
						String strTitle = getResources().getString(R.string.STRING_EVENT_MY_CURRENT_LOCATION);
						m_textTitle.setText(strTitle);

						m_lon = TuiTuiMainActivity.m_userPreference.m_cur_longitude;
						m_lat = TuiTuiMainActivity.m_userPreference.m_cur_latitude;
						
						m_idx_admincode = 0;
						
						// true-说明是上次位置,false-设置的区域的中心点
						m_bChangeLocation = true;
						updateMap();

						mDiquDialog.cancel();
					}
				}
	        });

	        Button btnCancel = (Button) mDiquDialogView.findViewById(R.id.CancelDialog);
	        btnCancel.setOnClickListener(new View.OnClickListener()
	        {
				@Override
				public void onClick(View v)
				{
					mDiquDialog.cancel();
				}
	        });

	        Button btnOk = (Button) mDiquDialogView.findViewById(R.id.OkDialog);
	        btnOk.setOnClickListener(new View.OnClickListener()
	        {
				@Override
				public void onClick(View v)
				{
					// The three spinner positions become the new static indices, so the next
					// loadData, dialog or create starts from them.
					int idx_sheng = m_sp_sheng.getSelectedItemPosition();
					int idx_di = m_sp_di.getSelectedItemPosition();
					int idx_xian = m_sp_xian.getSelectedItemPosition();

					// 保存选择的地区
					MapItemizedOverlay.m_idx_sheng = idx_sheng;
					MapItemizedOverlay.m_idx_di = idx_di;
					MapItemizedOverlay.m_idx_xian = idx_xian;

					// 先提交是哪个区域
					int pos = m_sp_xian.getSelectedItemPosition();
					// pos equals idx_xian. Its entry supplies the coordinates and admincode.
					// Clearing m_bChangeLocation below means the right title button will now show
					// the not-set toast.
					AddressItemBean tempItem = m_xianList.get(pos);
					if (tempItem != null)
					{
						AddressItemBean tempItemSheng = m_provinceList.get(MapItemizedOverlay.m_idx_sheng);;
						if (tempItemSheng != null)
						{
							String strTitle = tempItemSheng.strName + "-" + tempItem.strName;
							m_textTitle.setText(strTitle);

							m_lon = tempItem.strLon;
							m_lat = tempItem.strLat;

							m_idx_admincode = tempItem.nAdmincode;

							// false-说明是设置的区域的位置,true-当前GPS的位置
							m_bChangeLocation = false;
							updateMap();

							mDiquDialog.cancel();
						}
						else
						{
							mDiquDialog.cancel();
						}
					}
					else
					{
						mDiquDialog.cancel();
					}
				}
	        });

	        // As with the activity, the dialog's title feature must be removed before its content
	        // is set.
	        mDiquDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
	        mDiquDialog.setContentView(mDiquDialogView);
	        mDiquDialog.show();
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
	}
	
	public void DisplayToast(String str)
	{
		Toast.makeText(this, str, Toast.LENGTH_SHORT).show();
	}
	
	private OnItemSelectedListener m_shengSelectListener = new OnItemSelectedListener()
	{
		@Override
		public void onItemSelected(AdapterView parent, View v, int position,
				long id)
		{
			// After the first xian callback, a sheng change reloads the di list for that entry.
			// Both lower spinners get new adapters, and the di and xian indices reset to 0 because
			// the old positions no longer apply.
			if (m_bSpinerInit == false)
			{
				int pos = m_sp_sheng.getSelectedItemPosition();
				AddressItemBean tempItem = m_provinceList.get(pos);
				if (tempItem != null)
				{
					MapItemizedOverlay.m_idx_sheng = pos;

					m_diList = DiquDataDef.loadDi(tempItem.nAdmincode);
					m_di = DiquDataDef.getNameArray(m_diList);
					
			        m_adapter_di = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_item, m_di);
			        m_sp_di.setAdapter(m_adapter_di);
					
			        MapItemizedOverlay.m_idx_di = 0;
					
					// The xian list is loaded for the first di entry, which matches the di index
					// being reset to 0.
					AddressItemBean tempItem1 = m_diList.get(0);
					if (tempItem1 != null)
					{
						m_xianList = DiquDataDef.loadXian(tempItem1.nAdmincode);
						m_xian = DiquDataDef.getNameArray(m_xianList);
					
				        m_adapter_xian = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_item, m_xian);
				        m_sp_xian.setAdapter(m_adapter_xian);
					
				        MapItemizedOverlay.m_idx_xian = 0;
					}
				}
			}
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent)
		{
		}
	};
	
	private OnItemSelectedListener m_diSelectListener = new OnItemSelectedListener()
	{
		@Override
		public void onItemSelected(AdapterView parent, View v, int position,
				long id)
		{
			// A di change reloads only the xian list and resets the xian index to 0. The sheng
			// index stays as it is.
			if (m_bSpinerInit == false)
			{
				int pos = m_sp_di.getSelectedItemPosition();
				AddressItemBean tempItem = m_diList.get(pos);
				if (tempItem != null)
				{
					MapItemizedOverlay.m_idx_di = pos;
					
					m_xianList = DiquDataDef.loadXian(tempItem.nAdmincode);
					m_xian = DiquDataDef.getNameArray(m_xianList);
				
			        m_adapter_xian = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_item, m_xian);
			        m_sp_xian.setAdapter(m_adapter_xian);
				
			        MapItemizedOverlay.m_idx_xian = 0;
				}
			}
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent)
		{
		}
	};
		
	private OnItemSelectedListener m_xianSelectListener = new OnItemSelectedListener()
	{
		@Override
		public void onItemSelected(AdapterView parent, View v, int position,
				long id)
		{
			// The first callback, which comes from the dialog's initial setSelection, only ends
			// the init phase. Later callbacks record the chosen position.
			if (m_bSpinerInit == true)
			{
				m_bSpinerInit = false;
			}
			else
			{
				int pos = m_sp_xian.getSelectedItemPosition();
				AddressItemBean tempItem = m_xianList.get(pos);
				if (tempItem != null)
				{
					MapItemizedOverlay.m_idx_xian = pos;
				}
			}
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent)
		{
		}
	};
	
	/**
	 * Closes the activity without setting a result.
	 */
	private OnClickListener m_btnBackClick = new OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			finish();
		}
	};

	private OnClickListener m_btnSelectOkClick = new OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			try
			{
				// A picker-confirmed area, or no change at all, does not produce a result; the
				// user only sees a toast.
				if( !m_bChangeLocation )
				{
					String strTemp = getString(R.string.STRING_DIQU_NO_SET_LOCATION);
					DisplayToast(strTemp);
				}
				else
				{
					AddressItemBean tempSheng = m_provinceList.get(MapItemizedOverlay.m_idx_sheng);
					if (tempSheng != null)
					{
						AddressItemBean tempDi = m_diList.get(MapItemizedOverlay.m_idx_di);
						if (tempDi != null)
						{
							AddressItemBean tempXian = m_xianList.get(MapItemizedOverlay.m_idx_xian);
							if (tempXian != null)
							{
								// Joins the names at the stored indices with hyphens. For example,
								// sheng "A", di "B" and xian "C" give "A-B-C".
								String strAdminName = tempSheng.strName + "-" + tempDi.strName + "-" + tempXian.strName;

								m_fromIntent.putExtra("adminname" , strAdminName);
								m_fromIntent.putExtra("admincode" , MapItemizedOverlay.m_idx_admincode);
								m_fromIntent.putExtra("lon" , MapItemizedOverlay.m_lon);
								m_fromIntent.putExtra("lat" , MapItemizedOverlay.m_lat);

								// The activity finishes only when all three entries are found.
								// Otherwise it stays open and nothing is reported.
								MapItemizedOverlay.this.setResult(Activity.RESULT_OK , m_fromIntent);
								finish();
							}
						}
					}
				}
			}
			catch(Exception ex)
			{
				ex.printStackTrace();
			}
		}
	};
	
	/**
	 * Tapping the title reopens the picker, which starts from the stored indices.
	 */
	private OnClickListener m_btnSelectDiquClick = new OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			openDiquDialog();
		}
	};
}
