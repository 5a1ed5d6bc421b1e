/*
 * Shows a dialog with two linked spinners. The first lists the items from
 * DiquDataDef.getDianHuaFenLei(0), and the second lists the children of the chosen first-level
 * item, looked up by its nAdmincode. The chosen positions live in static fields, so reopening the
 * dialog starts at the previous choice. Picking another first-level item rebuilds the second
 * spinner. OK stores the positions and the second-level admin code, sets m_bChangeLocation, clears
 * m_lon and m_lat, reports to the listener and closes.
 */
package app.telrotor;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Toast;

import com.bratelor.common.AddressItemBean;
import com.bratelor.common.DiquDataDef;

import java.util.Vector;

public class DialogDianHuaFenLeiSelect
{
	private Spinner m_sp_sheng;
	private Spinner m_sp_di;
	/**
	 * Set true before each setup so the selection event caused by the initial setSelection is
	 * ignored, and the second spinner keeps its stored position.
	 */
	public boolean m_bSpinerInit = true;
	private Activity m_context;
	private Vector<AddressItemBean> m_provinceList = null;
	private Vector<AddressItemBean> m_diList = null;	
	private String[] m_province = null;
	private String[] m_di = null;
	/**
	 * These statics are shared by every instance and outlive the dialog, carrying the last
	 * confirmed choice.
	 */
	public static boolean m_bChangeLocation = false;	
	public static String m_lon = "";
	public static String m_lat = "";
	public static int m_idx_sheng = 0;
	public static int m_idx_di = 0;
	public static int m_idx_admincode = 0;
	private int m_from = 0;
	private OnDianHuaSelectListener m_diquSelectListener = null;
	ArrayAdapter<String> m_adapter_sheng;
	ArrayAdapter<String> m_adapter_di;
	
	
	public void loadData() {
		try {
			m_provinceList = DiquDataDef.getDianHuaFenLei(0);
			m_province = DiquDataDef.getNameArray(m_provinceList);
			
			// m_idx_sheng is the position from the last OK and indexes the freshly loaded
			// first-level list.
			AddressItemBean tempItem = m_provinceList.get(m_idx_sheng);
			if (tempItem != null) {
				m_diList = DiquDataDef.getDianHuaFenLei(tempItem.nAdmincode);
				m_di = DiquDataDef.getNameArray(m_diList);
			}
		}catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Returns true once the dialog is shown and false if any step throws. from is passed back to
	 * the listener unchanged.
	 */
	public boolean openDiquDialog(Activity parent, int from, OnDianHuaSelectListener listener) {
		boolean bRet = false;
		try {		
			m_context = parent;
			m_from = from;
			m_diquSelectListener = listener;
			final Dialog mDiquDialog = new Dialog(m_context);
			
		    LinearLayout mDiquDialogView = (LinearLayout) m_context.getLayoutInflater().inflate(R.layout.dianhua_select_dialog, null);
			m_bSpinerInit = true;

			loadData();
			
	        m_adapter_sheng = new ArrayAdapter<String>(m_context, android.R.layout.simple_spinner_item, m_province);
	        m_adapter_sheng.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
	        m_sp_sheng = (Spinner) mDiquDialogView.findViewById(R.id.spin_sheng);
			m_sp_sheng.setAdapter(m_adapter_sheng); // 将adapter 添加到spinner中
			m_sp_sheng.setOnItemSelectedListener(m_shengSelectListener); // 添加事件Spinner事件监听
			// The selection event from this call arrives later through m_shengSelectListener and
			// is absorbed by m_bSpinerInit.
			m_sp_sheng.setSelection(m_idx_sheng); // 设置默认值

			m_adapter_di = new ArrayAdapter<String>(m_context, android.R.layout.simple_spinner_item, m_di);
			m_adapter_di.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			m_sp_di = (Spinner) mDiquDialogView.findViewById(R.id.spin_di);
			m_sp_di.setAdapter(m_adapter_di); // 将adapter 添加到spinner中
			m_sp_di.setSelection(m_idx_di); // 设置默认值
			
			((Button) mDiquDialogView.findViewById(R.id.CancelDialog)).setOnClickListener(new View.OnClickListener() {//取消
				public void onClick(View arg0)
				{
					mDiquDialog.cancel();
				}
			});
			((Button) mDiquDialogView.findViewById(R.id.OkDialog)).setOnClickListener(new View.OnClickListener() {//确认
				public void onClick(View arg0)
				{
					// The positions are read from the spinners, because the statics still hold the
					// previous confirmed choice.
					int idx_sheng = m_sp_sheng.getSelectedItemPosition();
					int idx_di = m_sp_di.getSelectedItemPosition();
					m_idx_sheng = idx_sheng;
					m_idx_di = idx_di;
					
					AddressItemBean tempItemDi = m_diList.get(m_idx_di);
					if (tempItemDi == null) {
						mDiquDialog.cancel();
					}else {
						AddressItemBean tempItemSheng = m_provinceList.get(m_idx_sheng);
						if (tempItemSheng == null) {
							mDiquDialog.cancel();
						}else {
							m_lon = "";
							m_lat = "";
							// The admin code comes from the second-level item. The listener
							// receives flag 0, the just-cleared lon and lat, and the second-level
							// name twice.
							m_idx_admincode = tempItemDi.nAdmincode;
							m_bChangeLocation = true;

							if (m_diquSelectListener != null) {
								m_diquSelectListener.OnDiquSelectOk(
										m_from, 
										m_idx_admincode, 
										0, 
										m_lon, 
										m_lat, 
										tempItemSheng.strName, 
										tempItemDi.strName, 
										tempItemDi.strName);
							}
							mDiquDialog.cancel();
						}
					}
				}
			});
			
			mDiquDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			mDiquDialog.setContentView(mDiquDialogView);
			mDiquDialog.show();
			
			bRet = true;
		}catch (Exception e) {
			bRet = false;
		}
		return bRet;
	}
	
	private android.widget.AdapterView.OnItemSelectedListener m_shengSelectListener = new android.widget.AdapterView.OnItemSelectedListener()
	{
		public void onItemSelected(AdapterView parent, View v, int position, long id)
		{
			// The first selection event comes from the initial setSelection call
			if (m_bSpinerInit)
			{
				m_bSpinerInit = false;
			} else
			{
				// pos equals the position argument; it indexes m_provinceList, which matches the
				// first spinner's adapter.
				int pos = m_sp_sheng.getSelectedItemPosition();
				AddressItemBean tempItem = m_provinceList.get(pos);
				if (tempItem != null) {
					m_diList = DiquDataDef.getDianHuaFenLei(tempItem.nAdmincode);
					m_di = DiquDataDef.getNameArray(m_diList);
					
					m_adapter_di = new ArrayAdapter<String>(m_context, android.R.layout.simple_spinner_item, m_di);
					// A new adapter resets the second spinner to its first item; m_idx_di changes
					// only on OK.
					m_sp_di.setAdapter(m_adapter_di); // 将adapter 添加到spinner中
				}
			}
		}

		public void onNothingSelected(AdapterView arg0)
		{
		}
	};
	
	public void DisplayToast(String str) {
		Toast.makeText(m_context, str, Toast.LENGTH_SHORT).show();
	}
	
	/**
	 * Called only from OK, and only after both selected items have been found non-null.
	 */
	public static interface OnDianHuaSelectListener {   
		void OnDiquSelectOk(int from, int admincode, int flag, String lon, String lat, String shengName, String diName, String diLabel);
	}
}
