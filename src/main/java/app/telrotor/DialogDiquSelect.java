/*
 * Builds and shows a dialog of three linked spinners (sheng, di, xian), where each lower list is
 * loaded from DiquDataDef using the admincode of the entry selected one level up. openDiquDialog
 * first loads all three lists through loadData, starting from the static indices remembered from
 * the last confirmation, then wires adapters and listeners to the inflated layout. The sheng and
 * di listeners reload lower levels only after m_bSpinerInit has been cleared by the first xian
 * callback. Pressing OK stores the chosen indices, coordinates and admincode in static fields and
 * reports the names to the caller's listener.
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

/**
 * This class is used to select place.
 */
public class DialogDiquSelect 
{
  /**
   * While true, the sheng and di listeners do nothing, so selection callbacks delivered during
   * setup do not reload the lists already loaded for the remembered indices. openDiquDialog sets
   * it to true, and the first xian callback sets it to false.
   */
  public boolean m_bSpinerInit = true;
  private Activity m_context;
  private Spinner m_sp_sheng;
  private Spinner m_sp_di;
  private Spinner m_sp_xian;
  ArrayAdapter<String> m_adapter_sheng;
  ArrayAdapter<String> m_adapter_di;
  ArrayAdapter<String> m_adapter_xian;
  /**
   * Each vector runs parallel to the name array below it, so a spinner position indexes both:
   * position 2 in m_sp_di is m_diList.get(2) and m_di[2].
   */
  private Vector<AddressItemBean> m_provinceList = null;
  private Vector<AddressItemBean> m_diList = null;
  private Vector<AddressItemBean> m_xianList = null;
  private String m_province[] = null;
  private String m_di[] = null;
  private String m_xian[] = null;
  /**
   * Not read here beyond being passed back unchanged as the first argument of OnDiquSelectOk.
   */
  private int m_from = 0;
  
  /**
   * DiquSelect选中确定事件接口.
   * @param from int
   * @param admincode int
   * @param lon String
   * @param lat String
   */
  public interface OnDiquSelectListener
  {
	  /**
	   * The nType argument is passed as 0 by the OK handler in this class.
	   */
	  public void OnDiquSelectOk(int from, int admincode, int nType, String lon, String lat, String sheng, 
			  String di, String xian);
  }
  /**
   * May be null; OK then still updates the static fields and closes the dialog.
   */
  private OnDiquSelectListener m_diquSelectListener = null;

  /**
   * 获取到DiquSelect内容. 
   */
  public void loadData()
  {
	  try
	  {
		   // Cascade load: the sheng entry at m_idx_sheng supplies the admincode for the di list,
		   // and the di entry at m_idx_di supplies the one for the xian list. m_idx_xian is
		   // applied later as a spinner selection, not here.
		   m_provinceList = DiquDataDef.loadSheng();
		   m_province = DiquDataDef.getNameArray(m_provinceList);
		   AddressItemBean tempItem = (AddressItemBean) m_provinceList.get(m_idx_sheng);
		   if (tempItem != null) {
			   m_diList = DiquDataDef.loadDi(tempItem.nAdmincode);
			   m_di = DiquDataDef.getNameArray(m_diList);
			   AddressItemBean tempItem1 = (AddressItemBean) m_diList.get(m_idx_di);
			   if (tempItem1 != null) {
				   m_xianList = DiquDataDef.loadXian(tempItem1.nAdmincode);
				   m_xian = DiquDataDef.getNameArray(m_xianList);
			   }
		   }
	  }
	  catch(Exception ex)
	  {
		  // An out-of-range index makes Vector.get throw, so the lower arrays keep their previous
		  // contents, or stay null on a first load.
		  ex.printStackTrace();
	  }
  }

  private AdapterView.OnItemSelectedListener m_shengSelectListener = new AdapterView.OnItemSelectedListener()
  {
   public void onItemSelected(AdapterView parent, View v, int position, long id)
   {
	   if (m_bSpinerInit == false) {
		   int pos = m_sp_sheng.getSelectedItemPosition();
		   AddressItemBean tempItem = (AddressItemBean) m_provinceList.get(pos);
		   if (tempItem != null) {
			   // The new di list replaces the di spinner's adapter, which resets its selection to
			   // the first entry.
			   m_diList = DiquDataDef.loadDi(tempItem.nAdmincode);
			   m_di = DiquDataDef.getNameArray(m_diList);
			   m_adapter_di = new ArrayAdapter<String>(m_context,android.R.layout.simple_spinner_item, m_di);
			   m_sp_di.setAdapter(m_adapter_di);
			   
			   // Index 0 matches the freshly reset di spinner, so a new sheng choice shows the
			   // xian list of its first di entry.
			   AddressItemBean tempItem1 = (AddressItemBean) m_diList.get(0);
			   if (tempItem1 != null) {
				   m_xianList = DiquDataDef.loadXian(tempItem1.nAdmincode);
				   m_xian = DiquDataDef.getNameArray(m_xianList);
				   m_adapter_xian = new ArrayAdapter<String>(m_context,android.R.layout.simple_spinner_item, m_xian);
				   m_sp_xian.setAdapter(m_adapter_xian);
			   }
		   }
	   }
   }
  
   public void onNothingSelected(AdapterView arg0) 
   {
   }
  };
  
  private AdapterView.OnItemSelectedListener m_diSelectListener = new AdapterView.OnItemSelectedListener()
  {
   public void onItemSelected(AdapterView parent, View v, int position, long id)
   {
	   // A di change reloads only the xian level; the sheng level is unaffected.
	   if (m_bSpinerInit == false) {
		   int pos = m_sp_di.getSelectedItemPosition();
		   AddressItemBean tempItem = (AddressItemBean) m_diList.get(pos);
		   if (tempItem != null) {
			   m_xianList = DiquDataDef.loadXian(tempItem.nAdmincode);
			   m_xian = DiquDataDef.getNameArray(m_xianList);
			   m_adapter_xian = new ArrayAdapter<String>(m_context,android.R.layout.simple_spinner_item, m_xian);
			   m_sp_xian.setAdapter(m_adapter_xian);
		   }
	   }
   }
  
   public void onNothingSelected(AdapterView arg0) 
   {
   }
  };
  
  private AdapterView.OnItemSelectedListener m_xianSelectListener = new AdapterView.OnItemSelectedListener()
  {
   public void onItemSelected(AdapterView parent, View v, int position, long id)
   {
	   // the first callback after opening the dialog ends the initialisation phase
	   if (m_bSpinerInit == true) {
		   // Only this transition ends the setup phase, so the cascade stays inactive until the
		   // xian spinner has reported once.
		   m_bSpinerInit = false;   
	   }
	   else {	   
		   int pos = m_sp_xian.getSelectedItemPosition();
		   AddressItemBean tempItem = (AddressItemBean) m_xianList.get(pos);
	   }
   }

   public void onNothingSelected(AdapterView arg0) 
   {
   }
  };

  /**
   * Shows a short toast on the dialog's activity; nothing in this class calls it.
   */
  public void DisplayToast(String str) {
	  Toast.makeText(m_context, str, Toast.LENGTH_SHORT).show();
  }
  
  /** 是否改变位置 static boolean*/
  public static boolean m_bChangeLocation = false;
  /** 经度  static String*/
  public static String m_lon = "";
  /** 纬度 static String */
  public static String m_lat = "";
  /**  启始区域x坐标*/
  public static float m_xStart = 0;
  /**  启始区域y坐标*/
  public static float m_yStart = 0;
  /**  终止区域x坐标*/
  public static float m_xEnd = 0;
  /**  终止区域y坐标*/
  public static float m_yEnd = 0;
  
  /** 省选项索引值 static int */
  public static int m_idx_sheng = 0;
  /** 地区索引值 static int*/
  public static int m_idx_di = 0;
  /**  县索引值*/
  public static int m_idx_xian = 0;
  /**
   * Admincode of the xian entry confirmed last with OK. Like the other static fields it outlives
   * each dialog, so the next openDiquDialog reopens at the same sheng, di and xian positions.
   */
  public static int m_idx_admincode = 0;

  /**
   * 生成DiquSelect对话盒.
   * @param parent Activity
   * @param from int
   * @param listener OnDiquSelectListener
   * @return true on success
   */
  public boolean openDiquDialog(Activity parent, int from, OnDiquSelectListener listener)
  {
        // Stays false if any step up to show() throws, because the exception is caught and
        // dropped.
        boolean bRet = false;
        try
        {
           m_context = parent;
           m_from = from;
           m_diquSelectListener = listener;
           final Dialog mDiquDialog = new Dialog(m_context);
           LinearLayout mDiquDialogView = 
        	   (LinearLayout) m_context.getLayoutInflater().inflate(R.layout.diqu_select_dialog, null);
           // Reset on every open so a reused instance again ignores its setup callbacks.
           m_bSpinerInit = true;
           // Must run before the adapters are built, since m_province, m_di and m_xian feed them.
           loadData(); 
           m_adapter_sheng = new ArrayAdapter<String>(m_context, android.R.layout.simple_spinner_item, m_province);
           m_adapter_sheng.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
           m_sp_sheng = (Spinner) mDiquDialogView.findViewById(R.id.spin_sheng);
           m_sp_sheng.setAdapter(m_adapter_sheng);
           m_sp_sheng.setOnItemSelectedListener(m_shengSelectListener);
           // The di and xian lists were loaded for this same index, so restoring it keeps all
           // three spinners consistent.
           m_sp_sheng.setSelection(m_idx_sheng);

           m_adapter_di = new ArrayAdapter<String>(m_context, android.R.layout.simple_spinner_item, m_di);
           m_adapter_di.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
           m_sp_di = (Spinner) mDiquDialogView.findViewById(R.id.spin_di);
           m_sp_di.setAdapter(m_adapter_di);
           m_sp_di.setOnItemSelectedListener(m_diSelectListener);
           m_sp_di.setSelection(m_idx_di);
           
           m_adapter_xian = new ArrayAdapter<String>(m_context, android.R.layout.simple_spinner_item, m_xian);
           m_adapter_xian.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
           m_sp_xian = (Spinner) mDiquDialogView.findViewById(R.id.spin_xian);
           m_sp_xian.setAdapter(m_adapter_xian);
           m_sp_xian.setOnItemSelectedListener(m_xianSelectListener);
           m_sp_xian.setSelection(m_idx_xian);
           
           Button cancel_button =(Button)mDiquDialogView.findViewById(R.id.CancelDialog);
           cancel_button.setOnClickListener(new View.OnClickListener(){
               public void onClick(View v)
               {
        	       mDiquDialog.cancel();
               }
           });
           Button ok_button =(Button)mDiquDialogView.findViewById(R.id.OkDialog);
           ok_button.setOnClickListener(new View.OnClickListener(){
               public void onClick(View v)
               {
            	   // The indices are saved as statics before the entries are checked, so an early
            	   // cancel below still keeps the new positions.
            	   int idx_sheng = m_sp_sheng.getSelectedItemPosition();
            	   int idx_di = m_sp_di.getSelectedItemPosition();
            	   int idx_xian = m_sp_xian.getSelectedItemPosition();
            	   m_idx_sheng = idx_sheng;
            	   m_idx_di = idx_di;
            	   m_idx_xian = idx_xian;
            	   int pos = m_sp_xian.getSelectedItemPosition();
        		   // Each of the three lookups cancels without notifying if it finds a null entry.
        		   AddressItemBean tempItemXian = (AddressItemBean) m_xianList.get(pos);
        		   if (tempItemXian == null) {
            	       mDiquDialog.cancel();
            	       return;
        		   }
        		   AddressItemBean tempItemDi = (AddressItemBean) m_diList.get(m_idx_di);
        		   if (tempItemDi == null) {
            	       mDiquDialog.cancel();
            	       return;
        		   }
        		   AddressItemBean tempItemSheng = (AddressItemBean) m_provinceList.get(m_idx_sheng);
        		   if (tempItemSheng == null) {
            	       mDiquDialog.cancel();
            	       return;
        		   }
        		   // Coordinates and admincode come only from the xian entry; the sheng and di
        		   // entries contribute just their names.
        		   m_lon = tempItemXian.strLon;
        		   m_lat = tempItemXian.strLat;
        		   m_idx_admincode = tempItemXian.nAdmincode;
        		   // Set on every successful OK and never cleared in this class.
        		   m_bChangeLocation = true;
        		   if (m_diquSelectListener != null)
        		   {
        			   m_diquSelectListener.OnDiquSelectOk(m_from, m_idx_admincode, 0, m_lon, m_lat, tempItemSheng.strName, 
        					   tempItemDi.strName, tempItemXian.strName);
        		   }
        		   // Closing follows the callback, so the listener runs while the dialog is still
        		   // showing.
        		   mDiquDialog.cancel();
               }
           });
           // Android requires window features to be requested before setContentView, so this order
           // must be kept.
           mDiquDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
           mDiquDialog.setContentView(mDiquDialogView);
           mDiquDialog.show();  
           bRet = true;
  	  } catch(Exception ex) {	  
      }		   
      return bRet;
  }

}
