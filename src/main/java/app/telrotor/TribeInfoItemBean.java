/*
 * Carries one tribe entry as plain public fields with no behaviour of its own; every field starts
 * at zero or an empty string rather than null, and coordinates are kept as strings.
 */
package app.telrotor;

public class TribeInfoItemBean {
    public int m_id = 0;
    
    public int m_tribeinfo_tribe_id = 0;
    /**
     * Shown as the row text by NoticeListTongXunLuSearchAdapter.
     */
    public String m_tribeinfo_tribe_name = "";
    public String m_tribeinfo_tribe_icon = "";
    public String m_tribeinfo_tribe_intro = "";
    public int m_tribeinfo_member_chiefid = 0;
    public String m_tribeinfo_member_chiefname = "";
    public int m_tribeinfo_type = 0;
    public int m_tribeinfo_bclass = 0;
    public int m_tribeinfo_sclass = 0;
    public int m_tribeinfo_jointype = 0;
    public int m_tribeinfo_contenttype = 0;
    
    public String m_tribeinfo_tel = "";
    public String m_tribeinfo_placeid = "";
    public String m_tribeinfo_address = "";
    public String m_tribeinfo_admincode = "";
    public String m_tribeinfo_lon = "";
    public String m_tribeinfo_lat = "";
    
    public String m_tribeinfo_placeid2 = "";
    public String m_tribeinfo_address2 = "";
    public String m_tribeinfo_admincode2 = "";
    public String m_tribeinfo_lon2 = "";
    public String m_tribeinfo_lat2 = "";
    
    public int m_tribeinfo_cate = 0;
    public String m_tribeinfo_price = "";
    public String m_tribeinfo_zuzhizhe = "";
    public String m_tribeinfo_jiabin = "";
    public String m_tribeinfo_other = "";
    public long m_tribeinfo_timestart = 0;
    public long m_tribeinfo_timeend = 0;
    public long m_update = 0;
    public long m_create = 0;
    /**
     * NoticeListTongXunLuSearchAdapter picks the list_say_item_me layout when this is above zero
     * and list_say_item_sys otherwise.
     */
    public int m_tribeinfo_from = 0;
}
