/*
 * Tracks the device position from the best enabled fine and coarse location providers, the serving
 * GSM cell and nearby Wi-Fi access points, and stores everything in the shared
 * UserConfigPreferences object. startApp runs once: it registers the listeners and the Wi-Fi scan
 * receiver, then starts a polling thread. The thread rescans Wi-Fi, rereads the cell, and falls
 * back to an HTTP cell/Wi-Fi lookup while no longitude is known. It also calls loadLocationAware,
 * whose reply comes back through responseReceived and sets the location status. The listeners, the
 * receiver and the thread all write the same preference fields.
 */
package app.telrotor;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.telephony.gsm.GsmCellLocation;

import com.bratelor.common.CommonFunc;
import com.bratelor.common.ConstantDef;
import com.bratelor.network.HttpConnector;
import com.bratelor.network.RequestJob;
import com.bratelor.network.RequestManager;
import com.bratelor.network.ResponseProcessor;
import com.bratelor.osapi.SystemInfo;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

public class BackendLocationPosition implements ResponseProcessor
{
	
	/**
	 * Static and assigned in startApp from TuiTuiMainActivity.m_userPreference; nearly every
	 * method dereferences it, so it must be set before anything else here runs.
	 */
	static public UserConfigPreferences m_userPreference = null;
	/**
	 * Guards startApp so the listeners, receiver and polling thread start only once per instance.
	 */
	private boolean Init=false;	
	
	private TelephonyManager m_tm = null;
	
	private LocationManager m_locationManager = null;
	private Criteria m_criteriaCoarse = null;
	private String m_providerCoarse = "";
	private Criteria m_criteriaFine = null;
	private String m_providerFine = "";
	
	private WifiManager m_mainWifi = null;
	private WifiReceiver m_receiverWifi = null;
	
	/**
	 * Set by getLocationByCellID: true whenever the phone type is not GSM, which makes the lookup
	 * request add a "cdma" radio_type.
	 */
	private boolean m_isCDMA = false;
	/**
	 * Lets WifiReceiver launch the background cell/Wi-Fi lookup only on the first scan that
	 * returns access points while no location is available.
	 */
	private boolean m_isFirstGetWifi = true;
	
	private Thread m_threadLocationAware = null;
	/**
	 * Loop flag for the polling thread; m_threadLocationAware is set by the thread itself inside
	 * run.
	 */
	private boolean m_locationRuning = false;
	private boolean m_locationAwareUpdated = false;
	
	
	public BackendLocationPosition()
	{		
		m_isCDMA = false;
	}
	
	protected void startApp()
	{
		if(!Init)
		{
			// Must come before both starts, since both read and write the preference object.
			m_userPreference = TuiTuiMainActivity.m_userPreference;
			startLocationThread();
			startLocationAwareThread();
			Init = true;
		}
	}
	
	/**
	 * Stops the polling thread and location sources, then the finally block ends the process with
	 * System.exit even if stopping throws.
	 */
	public void exitMyApp(boolean destroy)
	{
		try
		{
			stopLocationAwareThread();
			stopLocationThread();
		}
		catch(Exception e){}
		finally
		{
			System.exit(0);
		}
	}
	
	
	/***************************** LocationAware *****************************/
	
	private void stopLocationAwareThread()
	{
		try
		{
			if (m_threadLocationAware != null)
			{ 
				// Clearing the flag ends the loop at its next check; the thread is not
				// interrupted, so it can still finish one sleep and one pass first.
				m_locationRuning = false;
				m_threadLocationAware = null;
			}
		}
		catch(Exception e){}
	}
	
	private void startLocationAwareThread()
	{
		// Each counter adds LOCATIONAWARE_REPAINT_TIMEOUT milliseconds per pass and is compared
		// with its own timeout; only the cell, scan and total counters are reset when they fire.
		new Thread()
		{
			int nTotalTime = 0;
			int nGetLocationTime = 0;
			int nScanTime = 0;
			int nHeartBeatTime = 0;
			boolean bFirst = true;
			int nGetCellTime = 0;
			
			public void run()
		    {
				m_threadLocationAware = this;
				m_locationRuning = true;
				
				nTotalTime = 0;
				nGetLocationTime = 0;
				nScanTime = 0;
				nHeartBeatTime = 0;
				bFirst = true;
				
				// At start a Wi-Fi scan is requested, and if no provider is enabled the network
				// lookup runs at once; if that fails with no location either, the status becomes
				// FAIL and a broadcast lets listeners show it.
				requestScanWifi();
				if (!m_userPreference.m_gpsAvailable)
				{
					boolean bRet = getLocationByCellIDOrWifi();
					if (!bRet && !m_userPreference.m_gpsAvailable && !m_userPreference.m_locationAvailable)
					{
						m_userPreference.m_nLocationStatus = ConstantDef.LOCATIONAWARE_STATUS_FAIL;
						TuiTuiMainActivity.getInstance().sendcastForUpdateUserInfo();
					}	
				}
				
				while (m_locationRuning)
				{
					try
					{
						Thread.sleep(ConstantDef.LOCATIONAWARE_REPAINT_TIMEOUT);
						
						nTotalTime = nTotalTime + ConstantDef.LOCATIONAWARE_REPAINT_TIMEOUT;
						nGetLocationTime = nGetLocationTime + ConstantDef.LOCATIONAWARE_REPAINT_TIMEOUT;
						nScanTime = nScanTime +ConstantDef.LOCATIONAWARE_REPAINT_TIMEOUT;
						nHeartBeatTime = nHeartBeatTime + ConstantDef.LOCATIONAWARE_REPAINT_TIMEOUT;
						nGetCellTime = nGetCellTime + ConstantDef.LOCATIONAWARE_REPAINT_TIMEOUT;
						
						// This counter is not reset, so once past the threshold every later pass
						// whose longitude still parses to zero retries the lookup and reports as
						// soon as a longitude appears.
						if (nGetLocationTime > ConstantDef.LOCATIONAWARE_GETLOCATION_BYCELL_TIMEOUT)
						{
							float lonCur = CommonFunc.getFloatValue(m_userPreference.m_cur_longitude);
							if (lonCur == 0)
							{
								getLocationByCellIDOrWifi ();
								lonCur = CommonFunc.getFloatValue(m_userPreference.m_cur_longitude);
								if (lonCur != 0)
									loadLocationAware ();

							}
						}
						
						// Rereading the cell keeps the stored cell ID and LAC current for later
						// lookups.
						if (nGetCellTime > ConstantDef.LOCATIONAWARE_SCAN_CELL_TIMEOUT)
						{
							nGetCellTime = 0;
							getLocationByCellID ();
						}
						
						if (nScanTime > ConstantDef.LOCATIONAWARE_SCAN_WIFI_TIMEOUT)
						{
							nScanTime = 0;
							requestScanWifi ();
						}
						
						// Until the first report, a pass reports only when a provider location
						// exists and the status is NO or FAIL; the continue skips the periodic
						// update below, so it cannot run before that first report.
						if (bFirst)
						{
							if (m_userPreference.m_locationAvailable && (m_userPreference.m_nLocationStatus == ConstantDef.LOCATIONAWARE_STATUS_NO
									|| m_userPreference.m_nLocationStatus == ConstantDef.LOCATIONAWARE_STATUS_FAIL))
							{
								bFirst = false;
								nTotalTime = 0;
								
								getNewLocation ();
								loadLocationAware ();
							}
							continue;
						}
						
						// After the first report, provider locations are reread and reported once
						// per LOCATIONAWARE_UPDATE_TIMEOUT of accumulated sleep time.
						if (nTotalTime > ConstantDef.LOCATIONAWARE_UPDATE_TIMEOUT)
						{
							bFirst = false;
							nTotalTime = 0;
							
							getNewLocation ();
							loadLocationAware ();
						}
					}
					catch(Exception e){}
				}
			}
		}.start();
		
	}
	
	/**
	 * Builds a request URL from the service base, the credentials when logged in, and the current
	 * longitude and latitude, then queues it with RequestManager, passing this object as the
	 * processor so the reply reaches responseReceived. A longitude that parses to 0 counts as no
	 * fix, and nothing is sent. The status goes to LOADING first, so getResponseLocation can tell
	 * a pending request apart when parsing fails.
	 */
	public void loadLocationAware ()
	{
		String myid = "";
		String mypassword = "";
		
		float lon = CommonFunc.getFloatValue(TuiTuiMainActivity.m_userPreference.m_cur_longitude);
		if (lon == 0)
			return;
		
		m_userPreference.m_nLocationStatus = ConstantDef.LOCATIONAWARE_STATUS_LOADING;
		// Without a login the URL continues straight to the lon parameter.
		if (m_userPreference.m_login_status == ConstantDef.USER_LOGIN_STATUS_LOGIN)
		{
			myid = "myid="+m_userPreference.m_userid;
			mypassword = "&amp;password="+m_userPreference.m_password_taken;
		}
		
		java.lang.String strUrl = ConstantDef.SERVICE_LOCATION_POSITION_URL;
		strUrl = strUrl + myid + mypassword;
		strUrl = strUrl + "&amp;lon=" + TuiTuiMainActivity.m_userPreference.m_cur_longitude;
		strUrl = strUrl + "&amp;lat=" + TuiTuiMainActivity.m_userPreference.m_cur_latitude;
		
		RequestManager.getInstance(m_userPreference)
			.loadLocationAware(strUrl, this, this);
	}

	/**
	 * Only jobs of type 3 are handled, as location replies; other types return true untouched. It
	 * returns false only for a null connection or a failed parse, and exceptions raised before
	 * parsing are swallowed and still yield true.
	 */
	public boolean responseReceived(HttpConnector conn, Object obj)
	{
		if (conn == null)
			return false;
		
		try
		{
			RequestJob job = conn.getCurrentJob();
			switch (job.type)
			{
				case 3:
					m_locationAwareUpdated = true;
					if (!getResponseLocation(conn, obj))
						return false;
					break;
				default:
					break;
			}
		}
		catch (Exception e)
		{
		} 
		
		return true;
	}
	
	/**
	 * Parses the body as JSON. A statuscode equal to SERVERCODE_ALL_OK gives UNKNOWN for an empty
	 * now_address, or OK with the address saved under "person_now_address"; any other code gives
	 * FAIL. An empty body leaves the status as it was but still broadcasts and returns true.
	 */
	private boolean getResponseLocation(HttpConnector conn, Object obj)
	{
		try
		{
			if (conn.getResponseData() != null && conn.getResponseData().length > 0)
			{
				String json = new String(conn.getResponseData());
				JSONTokener jsonTokener = new JSONTokener(json);
				JSONObject jsonObject = new JSONObject(jsonTokener);
				String loginStatus = jsonObject.getString("statuscode");
				
				if (CommonFunc.getIntValue(loginStatus) == ConstantDef.SERVERCODE_ALL_OK)
				{
					String strNowAddress = jsonObject.getString("now_address");
					if (strNowAddress == null || strNowAddress.equals(""))
					{
						m_userPreference.m_nLocationStatus = ConstantDef.LOCATIONAWARE_STATUS_UNKNOWN;
					}
					else
					{
						m_userPreference.m_nLocationStatus = ConstantDef.LOCATIONAWARE_STATUS_OK;
						
						SystemInfo.saveConfigKeyInfo(TuiTuiMainActivity.getInstance(), "person_now_address",
								strNowAddress);
						TuiTuiMainActivity.getInstance().sendcastForUpdateUserInfo();
					}
				}
				else
				{
					m_userPreference.m_nLocationStatus = ConstantDef.LOCATIONAWARE_STATUS_FAIL;	
				}
			}
			
		}
		catch (Exception e)
		{
			// On a parse error only a pending LOADING status turns into FAIL; any other status is
			// kept.
			if (m_userPreference.m_nLocationStatus == ConstantDef.LOCATIONAWARE_STATUS_LOADING)
				m_userPreference.m_nLocationStatus = ConstantDef.LOCATIONAWARE_STATUS_FAIL;	
			TuiTuiMainActivity.getInstance().sendcastForUpdateUserInfo();
			return false;
		}
		
		TuiTuiMainActivity.getInstance().sendcastForUpdateUserInfo();
		return true;
	}
	
	/***************************** LocationAware end *****************************/

	/*****************************  * GPS *****************************/
	
	public void stopLocationThread()
	{
		// Removing both listeners and dropping the manager and criteria makes getNewLocation do
		// nothing until startLocationThread runs again; if this block throws, the method returns
		// before unregistering the Wi-Fi receiver.
		try
		{
			if (m_locationManager != null)
			{
				m_locationManager.removeUpdates(m_listenerFine);
				m_locationManager.removeUpdates(m_listenerCoarse);
				m_criteriaFine = null;
				m_criteriaCoarse = null;
				m_locationManager = null;
			}
			m_providerFine = "";
			m_providerCoarse = "";
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return;
		}
		
		try
		{
			// unregisterReceiver throws when the receiver was never registered, for example when
			// Wi-Fi was off at start; that exception is swallowed.
			if (m_receiverWifi != null)
				TuiTuiMainActivity.getInstance().unregisterReceiver(m_receiverWifi);
		}
		catch (Exception e2)
		{
		}
	}
	
	/**
	 * Resets the availability flags, picks the best enabled fine and coarse providers, seeds the
	 * preferences from their last known locations and requests updates, then registers the Wi-Fi
	 * scan receiver. No thread is started here.
	 */
	public void startLocationThread()
	{
		try
		{
			m_userPreference.m_gpsAvailable = false;
			m_userPreference.m_locationAvailable = false;
			
			String serviceName = Context.LOCATION_SERVICE; 
		    m_locationManager = (LocationManager)TuiTuiMainActivity.getInstance().getSystemService(serviceName); 
			if (m_locationManager != null)  
		    {
		    	//Fine
	    		m_criteriaFine = new Criteria();  
			    m_criteriaFine.setAccuracy(Criteria.ACCURACY_FINE); 
			    
			    // With enabledOnly set to true, getBestProvider returns null when no enabled
			    // provider fits, and m_gpsAvailable then stays false for this criteria.
			    m_providerFine = m_locationManager.getBestProvider(m_criteriaFine, true);
			    if (m_providerFine != null)
			    {
			    	//use the last known location immediately, if there is one
			    	m_userPreference.m_gpsAvailable = true;
			    	Location location = m_locationManager.getLastKnownLocation(m_providerFine);
			    	if (location != null)
			    	{
			    		m_userPreference.m_locationAvailable = true;
			    		// Only fine-provider updates stamp m_locationUpdateTime here, and
			    		// m_listenerCoarse compares it against GPS_FINE_OK_TIMEOUT.
			    		m_userPreference.m_locationUpdateTime = System.currentTimeMillis();
			    		m_userPreference.updateWithNewLocation(location);
			    	}
	
			    	m_locationManager.requestLocationUpdates(m_providerFine, ConstantDef.GPS_FINE_UPDATE_TIMEOUT, 0, m_listenerFine);
			    }
			    
			    //Coarse
			    m_criteriaCoarse = new Criteria();  
			    m_criteriaCoarse.setAccuracy(Criteria.ACCURACY_COARSE);  
			    
			    m_userPreference.m_aGpsAvailable = false;
			    m_providerCoarse = m_locationManager.getBestProvider(m_criteriaCoarse, true);
			    if (m_providerCoarse != null)
			    {
			    	m_userPreference.m_gpsAvailable = true;
			    	
			    	// m_aGpsAvailable is true only when the coarse pick differs from the fine one,
			    	// e.g. fine "gps" and coarse "network"; when both resolve to the same provider
			    	// it stays false, though both listeners are still registered.
			    	if (m_providerCoarse.equals("") || m_providerCoarse.equals(m_providerFine))
			    	{
			    		m_userPreference.m_aGpsAvailable = false;
			    	}
			    	else
			    	{
			    		m_userPreference.m_aGpsAvailable = true;
			    	}
			    	
			    	Location location = m_locationManager.getLastKnownLocation(m_providerCoarse);
			    	if (location != null)
			    	{
			    		m_userPreference.m_locationAvailable = true;
			    		m_userPreference.updateWithNewLocation(location);
			    	}
			    	
			    	m_locationManager.requestLocationUpdates(m_providerCoarse, ConstantDef.GPS_COARSE_UPDATE_TIMEOUT, 0, m_listenerCoarse);
			    }
			   
		    }
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		
		//Wifi
		try
		{
			//init
			if (m_mainWifi == null)
			{
				m_mainWifi = (WifiManager)TuiTuiMainActivity.getInstance().getSystemService("wifi");
				m_receiverWifi = new WifiReceiver();
			}
			    
			//wifi
		    if (m_mainWifi != null)
		    {
		    	// The receiver is registered only when Wi-Fi is on at this moment; if it is turned
		    	// on later, scans from requestScanWifi deliver nothing here.
		    	if (m_mainWifi.isWifiEnabled())
		    	{
			    	TuiTuiMainActivity.getInstance().registerReceiver(m_receiverWifi, 
			    			new IntentFilter(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
			    	m_mainWifi.startScan();
		    	}
		    }
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * Repeats the provider half of startLocationThread: it picks the providers again, reads their
	 * last known locations and re-requests updates. Requesting with the same listener replaces its
	 * earlier registration.
	 */
	public void getNewLocation()
	{
		try
		{
	    	if (m_locationManager != null)
		    {
			    m_providerFine = m_locationManager.getBestProvider(m_criteriaFine, true);
			    if (m_providerFine != null)
			    {
			    	m_userPreference.m_gpsAvailable = true;
			    	Location location = m_locationManager.getLastKnownLocation(m_providerFine);
			    	if (location != null)
			    	{
			    		m_userPreference.m_locationAvailable = true;
			    		m_userPreference.m_locationUpdateTime = System.currentTimeMillis();
			    		m_userPreference.updateWithNewLocation(location);
			    	}
	
			    	m_locationManager.requestLocationUpdates(m_providerFine, ConstantDef.GPS_FINE_UPDATE_TIMEOUT, 0, m_listenerFine);
			    }
			    
			    m_userPreference.m_aGpsAvailable = false;
			    m_providerCoarse = m_locationManager.getBestProvider(m_criteriaCoarse, true);
			    if (m_providerCoarse != null)
			    {
			    	m_userPreference.m_gpsAvailable = true;
			    	
			    	if (m_providerCoarse.equals("") || m_providerCoarse.equals(m_providerFine))
			    	{
			    		m_userPreference.m_aGpsAvailable = false;
			    	}
			    	else
			    	{
			    		m_userPreference.m_aGpsAvailable = true;
			    	}
		    		Location location = m_locationManager.getLastKnownLocation(m_providerCoarse);
		    		if (location != null)
			    	{
			    		m_userPreference.m_locationAvailable = true;
			    		m_userPreference.updateWithNewLocation(location);
			    	}
			    	
			    	m_locationManager.requestLocationUpdates(m_providerCoarse, ConstantDef.GPS_COARSE_UPDATE_TIMEOUT, 0, m_listenerCoarse);
			    }
		    }
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}	
	
	public void requestScanWifi()
	{
		// Scans only when m_gps_status is 1 and Wi-Fi is on; results arrive later in WifiReceiver.
		if (m_mainWifi != null && m_userPreference.m_gps_status == 1)
			try
			{
			    if (m_mainWifi.isWifiEnabled())
			    	m_mainWifi.startScan();
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
	}
	
	/**
	 * Returns true only for a GSM cell with a valid cell ID and LAC that differ from the stored
	 * pair, and then stores MCC, MNC, cell ID and LAC. A non-GSM phone only sets m_isCDMA. Any
	 * exception gives false.
	 */
	public boolean getLocationByCellID()
	{
		boolean bRet = false;
		
		try
		{
			if (m_tm == null)
				m_tm = (TelephonyManager)TuiTuiMainActivity.getInstance().getSystemService("phone");
			if (m_tm == null)
				return bRet;
			
			int nPhoneType = m_tm.getPhoneType();
			if (nPhoneType == android.telephony.TelephonyManager.PHONE_TYPE_GSM)
			{
				m_isCDMA = false;
				
				GsmCellLocation gcl =  (GsmCellLocation)m_tm.getCellLocation();  
				if (gcl != null)
				{
					int cid = gcl.getCid();
					int lac = gcl.getLac();
					// A cell ID or LAC of 0 or -1 counts as unknown, so the stored values are left
					// as they were.
					if (cid == 0 || cid == -1 || lac == 0 || lac == -1)
					{
					}
					else if(m_userPreference.m_nCellID == cid && m_userPreference.m_nLAC == lac)
					{
						//same cell as before, nothing new
						bRet = false;
					}
					else
					{
						// The operator string is MCC digits followed by MNC digits; e.g. "46001"
						// gives mcc 460 and mnc 1, since Integer.valueOf drops the leading zero. A
						// string shorter than three characters throws and yields false.
						int mcc = Integer.valueOf(m_tm.getNetworkOperator().substring(0, 3));
						int mnc = Integer.valueOf(m_tm.getNetworkOperator().substring(3));
						
						m_userPreference.m_strMCC = String.valueOf(mcc);
						m_userPreference.m_strMNC = String.valueOf(mnc);
						m_userPreference.m_nCellID = cid;
						m_userPreference.m_nLAC = lac;
						bRet = true;
					}
				}
			}
			else 
			{
				m_isCDMA = true;
			}
		}
		catch(Exception e){}
		return bRet;
	}

	
	/**
	 * Decides whether a lookup is worthwhile, posts cell and Wi-Fi data as JSON to a remote
	 * geolocation service, and stores the returned longitude, latitude and accuracy. It returns
	 * true only when coordinates were stored.
	 */
	public boolean getLocationByCellIDOrWifi()
	{
		boolean bRetValue = false;
		try
		{
		boolean bOnlyWifi = false;
		try
		{
			boolean bRet = getLocationByCellID();
			// With no new cell, it goes on only when no valid LAC is stored but a first Wi-Fi
			// BSSID is (a Wi-Fi-only request), or when a LAC is known but no location is yet
			// available.
			if (!bRet)
			{
				boolean bGetGps = false;
				if (m_userPreference.m_nLAC == 0 || m_userPreference.m_nLAC == -1)
				{
					if (m_userPreference.m_WifiMac1 != null && m_userPreference.m_WifiMac1.length() > 0)
					{
						bGetGps = true;
						bOnlyWifi = true;
					}
				}
				else
				{
					if (!m_userPreference.m_locationAvailable)
					{
						bGetGps = true;
					}
				}

				if (!bGetGps)
					return bRetValue;
			}
			
			// Any enabled provider sets m_gpsAvailable, and then no lookup is made at all.
			if (m_userPreference.m_gpsAvailable)
				return bRetValue;
			
		  	if(m_userPreference.m_gps_status == 1)
			{
				JSONObject holder = new JSONObject();
		        holder.put("version", "1.1.0");
		        holder.put("host", "maps.google.com");
		        
		        // In Wi-Fi-only mode both the radio type and the cell tower list are left out.
		        if (!bOnlyWifi)
		        {
		        	if (m_isCDMA)
		        	{
		        		holder.put("radio_type", "cdma");
		        	}
		        }
		        
		        holder.put("request_address", true);
		        
		        if (!bOnlyWifi)
		        {
		        	JSONArray arrayCell = new JSONArray();
		        	JSONObject dataCell = new JSONObject();
		        	dataCell.put("cell_id", m_userPreference.m_nCellID); 
		        	dataCell.put("location_area_code", m_userPreference.m_nLAC);
			        dataCell.put("mobile_country_code", m_userPreference.m_strMCC);
			        dataCell.put("mobile_network_code", m_userPreference.m_strMNC);
			        arrayCell.put(dataCell);
			        holder.put("cell_towers", arrayCell);
		        }
		        
		        // At most two access points, the first two scan results, are sent, each with an
		        // empty SSID.
		        if (m_userPreference.m_WifiMac1 != null && m_userPreference.m_WifiMac1.length() > 0)
		        {
					JSONArray arrayWifi = new JSONArray();
			        JSONObject dataWifi = new JSONObject();
			        dataWifi.put("mac_address", m_userPreference.m_WifiMac1);
			        dataWifi.put("signal_strength", m_userPreference.m_WifiSignle1);
			        dataWifi.put("ssid", "");
			        arrayWifi.put(dataWifi);
			        
			        if (m_userPreference.m_WifiMac2 != null && m_userPreference.m_WifiMac2.length() > 0)
			        {
				        JSONObject dataWifi2 = new JSONObject();
				        dataWifi2.put("mac_address", m_userPreference.m_WifiMac2);
				        dataWifi2.put("signal_strength", m_userPreference.m_WifiSignle2);
				        dataWifi2.put("ssid", "");
				        arrayWifi.put(dataWifi2);
			        }
			        
			        holder.put("wifi_towers", arrayWifi);
		        }
		        
		        DefaultHttpClient client = new DefaultHttpClient();
		        HttpPost post = new HttpPost("http://www.google.com/loc/json");
		        StringEntity se = new StringEntity(holder.toString());
		        post.setEntity(se);
		        HttpResponse resp = client.execute(post);
		        if (resp == null)
		        	return bRetValue;
		        HttpEntity entity = resp.getEntity();
		        if (entity == null)
		        	return bRetValue;
		        
		        BufferedReader br = new BufferedReader(new InputStreamReader(entity.getContent()));
		        StringBuffer sb = new StringBuffer();
		        // The body is read line by line and joined without separators before JSON parsing.
		        String result = br.readLine();

		        while (result != null)
		        {
		            sb.append(result);
		            result = br.readLine();
		        }
		        
		        String st = sb.toString();
		        JSONObject jsonReturn = new JSONObject(st); 
		        // get throws when "location" is missing; the catch turns that into false.
		        JSONObject jsonLocation = (JSONObject)jsonReturn.get("location");
		        if (jsonLocation == null)
		        	return bRetValue;
		        
		        String strLon = jsonLocation.getString("longitude");
		        String strLat = jsonLocation.getString("latitude");
		        String strAcy = jsonLocation.getString("accuracy");
		        		 
		        if (strLon != null && !strLon.equals("") && strLat != null && !strLat.equals(""))
		        {
			        m_userPreference.m_locationAvailable = true;
			        m_userPreference.m_strLon = strLon;
			        m_userPreference.m_strLat = strLat;
			        m_userPreference.m_strAcy = strAcy;
			        // Setting the m_cur_ fields also stops the polling thread's zero-longitude
			        // retries.
			        m_userPreference.m_cur_longitude = strLon;
			        m_userPreference.m_cur_latitude = strLat;
			        m_userPreference.m_cur_accuracy = strAcy;
	
			    	if (TuiTuiMainActivity.getInstance() != null)
			    	{
			    		TuiTuiMainActivity.getInstance().sendcastForDataUpdate_Location();
			    	}
		            
		            bRetValue = true;
		        }
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
			bRetValue = false;
		}
		}
		catch(Exception e)
		{
			e.printStackTrace();
			bRetValue = false;
		}
		return bRetValue;
		
    }
	
	/**
	 * On each scan-results broadcast it stores the first two BSSIDs and signal levels, plus a
	 * string of up to LOCATIONAWARE_GET_WIFIHOT_NUM entries. Each entry is BSSID, SSID and level
	 * joined by STRING_KEYVALUE_SPLIT, and the entries are joined by STRING_FIELD_SPLIT.
	 */
	class WifiReceiver extends BroadcastReceiver
	{
		@Override
		public void onReceive(Context context, Intent intent)   
		{	
			try
			{
				if (m_mainWifi == null)
					return;
				
		    	List<ScanResult> wifiList = null;    
		    	wifiList = m_mainWifi.getScanResults(); 
		    	if (wifiList == null)
		    		return;
		    	
		    	// Clearing first means a scan with fewer than two results leaves the missing slots
		    	// empty rather than holding older access points.
		    	m_userPreference.m_WifiMac1 = "";
            	m_userPreference.m_WifiMac2 = "";
            	m_userPreference.m_WifiSignle1 = 0;
            	m_userPreference.m_WifiSignle2 = 0;
            	boolean bGetWifi = false;
		    	
		    	String strTemp = "";
		    	for (int i = 0; i < wifiList.size() && i < ConstantDef.LOCATIONAWARE_GET_WIFIHOT_NUM; i++)
		    	{
		    		bGetWifi = true;
		    		ScanResult rt = wifiList.get(i);
		    		if (i == 0)
		    		{
		    			m_userPreference.m_WifiMac1 = rt.BSSID;
		            	m_userPreference.m_WifiSignle1 = rt.level;
		    		}
		    		else if(i == 1)
		    		{
		    			m_userPreference.m_WifiMac2 = rt.BSSID;
		            	m_userPreference.m_WifiSignle2 = rt.level;
		    		}
		    		
		    		if (strTemp.equals(""))
		    			strTemp = rt.BSSID + ConstantDef.STRING_KEYVALUE_SPLIT + rt.SSID + ConstantDef.STRING_KEYVALUE_SPLIT + rt.level;
		    		else
		    			strTemp = strTemp + ConstantDef.STRING_FIELD_SPLIT + rt.BSSID + ConstantDef.STRING_KEYVALUE_SPLIT + rt.SSID + 
		    				ConstantDef.STRING_KEYVALUE_SPLIT + rt.level;
		    	}
		    	
		    	// An empty result list keeps m_strWifi from the previous scan.
		    	if (strTemp != null && !strTemp.equals(""))
		    		m_userPreference.m_strWifi = strTemp;
		    	m_userPreference.m_wifiUpdateTime = 0;
		    	
		    	if (bGetWifi && m_isFirstGetWifi && !m_userPreference.m_locationAvailable)
		    	{
		    		m_isFirstGetWifi = false;
		    		// The lookup does blocking HTTP, so it runs on its own thread instead of
		    		// inside onReceive.
		    		new Thread()
		    		{
		    			public void run()
		    			{
		    				getLocationByCellIDOrWifi ();
		    			}
		    		}.start();
		    	}
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Fine updates are always applied and always stamp m_locationUpdateTime.
	 */
	private final LocationListener m_listenerFine = new LocationListener(){
		public void onLocationChanged(Location location)
		{
			m_userPreference.m_locationAvailable = true;
			m_userPreference.m_locationUpdateTime = System.currentTimeMillis();
			m_userPreference.updateWithNewLocation(location);
		}

		public void onProviderDisabled(String provider)
		{
		}

		public void onProviderEnabled(String provider)
		{
		}

		public void onStatusChanged(String provider, int status, Bundle extras){ 
    	}
	};
	
	/**
	 * A coarse update is applied when no location exists yet, or when the last stamp is older than
	 * GPS_FINE_OK_TIMEOUT; with a timeout of T ms, a coarse update arriving T/2 after a fine one
	 * is ignored.
	 */
	private final LocationListener m_listenerCoarse = new LocationListener(){

		public void onLocationChanged(Location location)
		{ 
			if(!m_userPreference.m_locationAvailable)
			{
				m_userPreference.m_locationAvailable = true;
				m_userPreference.updateWithNewLocation(location);
			}
			else //only take the coarse result when no fine update came recently
			{
				long nCur = System.currentTimeMillis();
				
				if ((nCur - m_userPreference.m_locationUpdateTime) <= ConstantDef.GPS_FINE_OK_TIMEOUT)
				{
				}
				else
				{
					m_userPreference.updateWithNewLocation(location);
				}
			}
			
			// The stamp moves even when the update is ignored, so coarse updates arriving less
			// than GPS_FINE_OK_TIMEOUT apart keep being ignored; a coarse fix is applied only
			// after a gap longer than the timeout since the previous update of either kind.
			m_userPreference.m_locationUpdateTime = System.currentTimeMillis();
		}

		public void onProviderDisabled(String provider){
		}

		public void onProviderEnabled(String provider){
		}

		public void onStatusChanged(String provider, int status, Bundle extras)
		{ 
    	}
	};
	
	/*****************************  GPS end ****************************/
	
}
