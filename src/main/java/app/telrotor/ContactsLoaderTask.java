/*
 * Reads the device contacts in the background and detects changes by comparing MD5 digests of
 * keyword strings built from them with digests kept in config. A missing or different name digest,
 * or a missing grammar id when keywords exist, marks the contacts as new and triggers a broadcast
 * through the main activity. The keyword list is saved when the digest is missing or different,
 * and a got-contacts flag is saved on every run. updateLocalDatabase then rewrites the database
 * from the name-to-phone map when that map's own digest changes.
 */
package app.telrotor;

import android.content.Context;
import android.os.AsyncTask;

import com.bratelor.common.CommonFunc;
import com.bratelor.osapi.SystemInfo;

import java.util.HashMap;
import java.util.Map;

public class ContactsLoaderTask extends AsyncTask<String, String, Boolean> {
 	public String m_strMediaUrl = "";
	private Map<String, String> m_mapName = new HashMap<String, String>();
	private Map<String, TuiyouItemBean> m_mapNameTel = new HashMap<String, TuiyouItemBean>();
	private boolean m_is_new_contacts = false; 
    Context m_context;
    long m_timestart = 0L;
    long m_timeend = 0L;
	
    public ContactsLoaderTask(Context context) {
    	m_context = context;
    	m_is_new_contacts = false;
	}
    
    @Override
    protected Boolean doInBackground(String... urls) {
        Boolean bRet = false;
        try {
	       	m_timestart = System.currentTimeMillis();
	        m_mapName.clear();
	        m_mapNameTel.clear();
	        // Both maps are filled in place; they are cleared first so earlier results cannot mix
	        // in.
	        SystemInfo.getContactList(m_context, m_mapName, m_mapNameTel);
	        String strKeyword = "";
			if (m_mapName != null && m_mapName.size() > 0) {
				strKeyword = SystemInfo.composeKeywordData_Hot(m_mapName);
			}
			// An empty contact list still yields a digest, so it can be compared like any other.
			String strMd5New = CommonFunc.getMD5(strKeyword.getBytes());
			String strMd5Old = SystemInfo.getConfigKeyInfo(m_context, "contacts_key_md5");
			String mGrammarId = SystemInfo.getConfigKeyInfo(m_context, "isr_grammar_id");
			boolean bSave = false;
			// The list is saved when there is no stored digest, or when both digests exist and
			// differ. A null new digest with a stored one does not trigger a save.
			if (strMd5Old == null || strMd5Old.equals("")){
				bSave = true;
			}
			if (strMd5New != null && strMd5Old != null
					&& !strMd5Old.equals(strMd5New)) {
				bSave = true;
			}
			if (bSave == true){
				m_is_new_contacts = true;
				SystemInfo.saveConfigKeyInfo(m_context, "contacts_key_list", strKeyword);
			}
			// A missing grammar id marks the contacts as new even when the digest is unchanged,
			// provided keywords exist.
			if (mGrammarId == null || mGrammarId.equals("")) {
				if (strKeyword != null && !strKeyword.equals("")) {
					m_is_new_contacts = true;
				}
			}
			if (strKeyword.equals("")){
				// The flag is -1 when no keywords were built and 1 otherwise.
				SystemInfo.saveConfigKeyInfo(m_context, "contacts_is_get", -1);
			}else{
				SystemInfo.saveConfigKeyInfo(m_context, "contacts_is_get", 1);
			}
			if (m_is_new_contacts) {				
				TuiTuiMainActivity.getInstance().sendcastForGetContactsList();
			}
			// The database check runs whether or not the broadcast was sent.
			updateLocalDatabase();
			m_timeend = System.currentTimeMillis();
			int nCount1 = m_mapNameTel.size();
			int nCount2 = m_mapName.size();
        }catch (Exception e) {
        	bRet = false;
			e.printStackTrace();
		}
		return bRet;
    }
    
    @Override
    protected void onPostExecute(Boolean result) {
        super.onPostExecute(result);
    }
    
    public void updateLocalDatabase() {
    	try {
			String strNameTelKeyword = "";
			if (m_mapNameTel != null && m_mapNameTel.size() > 0) {
				strNameTelKeyword = SystemInfo.composeNameTelKeywordData(m_mapNameTel);
			}
			
			String strNameTelMd5New = CommonFunc.getMD5(strNameTelKeyword.getBytes());
			String strNameTelMd5Old = SystemInfo.getConfigKeyInfo(m_context, "contacts_name_tel_key_md5");
			boolean bUpdateData = false;
			if (strNameTelMd5Old == null || strNameTelMd5Old.equals("")){
				bUpdateData = true;
			}
			if (strNameTelMd5New != null && strNameTelMd5Old != null
					&& !strNameTelMd5Old.equals(strNameTelMd5New)) {
				bUpdateData = true;
			}
			if (bUpdateData == true) {
				boolean bRet = TuiTuiMainActivity.getDatabaseInstance().tuiyou_batchAdd(m_mapNameTel);
				// The digest is saved only after a successful batchAdd, so a failed write keeps
				// the old digest and is retried on the next run.
				if (bRet == true) {
					SystemInfo.saveConfigKeyInfo(m_context, "contacts_name_tel_key_md5", strNameTelMd5New);
					TuiTuiMainActivity.getInstance().sendcastForSaveContactsList();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
    }    
}
