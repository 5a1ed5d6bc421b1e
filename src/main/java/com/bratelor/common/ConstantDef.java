/*
 * Gathers the program's shared values as static fields of one class with no methods: status and
 * type codes, storage keys, parameter and field names, broadcast action names, size and timeout
 * limits, and service URLs. The URL fields are built by string concatenation during class
 * initialization, in the order they are written, from base URLs read from the system property
 * telrotor.server with a fallback. Many fields are not final, so other code can reassign them at
 * run time. Any URL built from a base keeps the text it had at initialization even if the base is
 * changed later.
 */
package com.bratelor.common;

/**
 * Every member is static, so callers read values as ConstantDef.NAME. The class has only the
 * implicit default constructor, and instances hold no state.
 */
public class ConstantDef {
    /**
     * App status codes run 0 to 4. Because UNKOWN is 0, an int field that was never assigned
     * compares equal to it by Java's default.
     */
    public static final int APP_STATUS_UNKOWN = 0;
    public static final int APP_STATUS_RUNING = 1;
    public static final int APP_STATUS_STOPED = 2;
    public static final int APP_STATUS_EXIT = 3;
    public static final int APP_STATUS_LOGOUT = 4;
	
    /**
     * This group shares the values 1 and 2 with the image group below (TRIBE_MESSAGE and IMAGE_HOT
     * are both 1). A bare int therefore does not show which group it came from, so callers must
     * know the group from context.
     */
    public static final int CONTENT_TYPE_VIEW_UNKNOWN = 0;
    public static final int CONTENT_TYPE_TRIBE_MESSAGE = 1;
    public static final int CONTENT_TYPE_PUBLIC_MESSAGE = 2;

    /**
     * The values are 1, 2 and 4, single bits that can be OR-ed together. The NOTICE_DISPLAY_TYPE_
     * group further down uses the same bit values and names its combinations.
     */
    public static final int CONTENT_TYPE_IMAGE_HOT = 1;
    public static final int CONTENT_TYPE_IMAGE_TIMELINE = 2;
    public static final int CONTENT_TYPE_IMAGE_NEARBY = 4;

	/**
	 * Cookie items are joined by "####" and each key is joined to its value by "====". A stored
	 * item or value must not contain either marker, or a split on it would cut the text there as
	 * well.
	 */
	public static final String STRING_COOKIE_SPLIT_ITEM="####";
	public static final String STRING_COOKIE_SPLIT_KEYVALUE="====";

	public static final String STRING_IMEI_IMUI = "IMUI_";
	
	/**
	 * These are not final, so they hold starting values that other code may overwrite. Read them
	 * after any such update. The three SCREENHEIGHT_ variants are separate fields and are not
	 * derived from SCREENHEIGHT.
	 */
	public static int SCREENWIDTH = 240;
	public static int SCREENHEIGHT = 320;
	public static int SCREENHEIGHT_LDPI = 480;
	public static int SCREENHEIGHT_MDPI = 640;
	public static int SCREENHEIGHT_HDPI = 900;
    /**
     * The 75 x 75 default matches IMAGE_DEFAULT_SIZE_AVATAR_SMALL further down. The two are
     * separate fields, so a change to one does not follow to the other.
     */
    public static final String AVATAT_DEFAULT_AVATAR_ME = "myavatarphoto.jpg";
    public static final int AVATAT_DEFAULT_SIZE_WIDTH = 75;
    public static final int AVATAT_DEFAULT_SIZE_HEIGHT = 75;
	
	/**
	 * Update type codes run 1 to 6 with no 0 code, so an int left at its default matches none of
	 * them. DATA_UPDATE_TYPE below is the string key that goes with these codes.
	 */
	public static final int DATA_UPDATE_TYPE_USER_INFO = 1;
    public static final int DATA_UPDATE_TYPE_LOCATION_GPS = 2;
    public static final int DATA_UPDATE_TYPE_LOCATION_CELL = 3;
    public static final int DATA_UPDATE_TYPE_LOCATION_WIFI = 4;
    public static final int DATA_UPDATE_TYPE_LOGIN_STATUS = 5;
    public static final int DATA_UPDATE_TYPE_MESSAGE_NOTIFY = 6;
	public static final String DATA_UPDATE_TYPE = "dataupdatetype";
	/**
	 * Written as seconds times 1000, so these are milliseconds: 30 000 (30 s) for the cell lookup
	 * and 180 000 (3 min) for each scan.
	 */
	public static int LOCATIONAWARE_GETLOCATION_BYCELL_TIMEOUT = 30*1000;
	public static int LOCATIONAWARE_SCAN_WIFI_TIMEOUT = 180*1000;
	public static int LOCATIONAWARE_SCAN_CELL_TIMEOUT = 180*1000;
	public static int LOCATIONAWARE_GET_WIFIHOT_NUM = 10;

	/**
	 * Location status codes run 0 to 4. They are non-final ints, so they cannot be used as switch
	 * case labels, and callers compare them with ==.
	 */
	public static int LOCATIONAWARE_STATUS_NO = 0;
	public static int LOCATIONAWARE_STATUS_OK = 1;
	public static int LOCATIONAWARE_STATUS_LOADING = 2;
	public static int LOCATIONAWARE_STATUS_UNKNOWN = 3;
	public static int LOCATIONAWARE_STATUS_FAIL = 4;

	/**
	 * These have no ×1000 factor, unlike the WAIT pair below, so they are in a different unit from
	 * it. The realtime, min and max values go 10 < 20 < 60, and callers should not compare them
	 * directly with the millisecond values.
	 */
	public static int GPS_GET_TIMEOUT_REALTIME = 10;
	public static int GPS_GET_TIMEOUT_MIN = 20;
	public static int GPS_GET_TIMEOUT_MAX = 60;

	/**
	 * 5*1000 = 5 000 and 5*60*1000 = 300 000, a wait window from 5 s to 5 min in milliseconds.
	 */
	public static int GPS_GET_WAIT_TIMEOUT_MIN = 5*1000;
	public static int GPS_GET_WAIT_TIMEOUT_MAX = 5*60*1000;

	/**
	 * In milliseconds: 60 000 for fine updates, 2 000 for coarse updates and 10 000 for a fine fix
	 * to count as current.
	 */
	public static int GPS_FINE_UPDATE_TIMEOUT = 60*1000;
    public static int GPS_COARSE_UPDATE_TIMEOUT = 2000;
    public static int GPS_FINE_OK_TIMEOUT = 10000;

    /**
     * 2*60*60 = 7 200 with no ×1000 factor, so unlike the millisecond timeouts above. Code that
     * compares it with a millisecond clock must scale it by 1000.
     */
    public static int APP_UPDATE_TIMEOUT = 2*60*60;
    public static int APP_YUYIN_WELCOME_TIMEOUT = 2*60*60;
    
	/**
	 * These strings are the keys data is stored under. Changing one leaves any data saved under
	 * the old key unreachable, so an existing key should stay as it is.
	 */
	public static final String STRING_RMSKEY_USERINFO = "TAO_J2ME_USERINFO_KEY";
	public static final String STRING_RMSKEY_GPS = "TAO_J2ME_GPS_KEY";
    public static final String STRING_RMSKEY_COOKIE = "TAO_J2ME_COOKIE_KEY";
    public static final String STRING_RMSKEY_CONFIGINFO = "TAO_J2ME_CONFIGINFO_KEY";
    public static final String STRING_RMSKEY_APP_STATUS = "TAO_J2ME_APP_STATUS";
	public static final String STRING_RMSKEY_IMUI = "TAO_J2ME_IMUI_KEY";

	/**
	 * These are names of stored config entries. Like the storage keys above, renaming the string
	 * stops earlier saved values from being found.
	 */
	public static final String CONFIG_PARAM_NAME_PASSWORD_TAKEN = "PASSWORD_TAKEN";
	public static final String CONFIG_PARAM_NAME_USERNAME_TAKEN = "USERNAME_TAKEN";
	public static final String CONFIG_PARAM_NAME_USERINDEX = "USERINDEX";
	
	public static final String CONFIG_PARAM_NAME_USERID = "USERID";
	public static final String CONFIG_PARAM_NAME_USERNAME = "USERNAME";
	public static final String CONFIG_PARAM_NAME_PASSWORD = "PASSWORD";
	public static final String CONFIG_PARAM_NAME_NICKNAME = "NICKNAME";
	public static final String CONFIG_PARAM_NAME_USERAVATAR = "USERAVATAR";

	public static final String CONFIG_PARAM_NAME_USERGENDER = "USERGENDER";
	public static final String CONFIG_PARAM_NAME_USERSNSSINA = "USERSNSSINA";
	public static final String CONFIG_PARAM_NAME_LOGIN_STATUS = "LOGINSTATUS";
    public static final String CONFIG_PARAM_NAME_GPS_STATUS = "GPSSTATUS";
    public static final String CONFIG_PARAM_NAME_MYSTATUS = "MYSTATUS";

	public static final String CONFIG_PARAM_NAME_DIS_CURRENT_ACY = "DISCURRENTACY";
	public static final String CONFIG_PARAM_NAME_DIS_CURRENT_LON = "DISCURRENTLON";
	public static final String CONFIG_PARAM_NAME_DIS_CURRENT_LAT = "DISCURRENTLAT";

    /**
     * MCC, MNC, LAC and CELLID are the standard identifiers of a mobile cell. They are stored
     * under these short names, with no DIS prefix in the string itself.
     */
    public static final String CONFIG_PARAM_NAME_DIS_CURRENT_MCC = "MCC";
	public static final String CONFIG_PARAM_NAME_DIS_CURRENT_MNC = "MNC";
    public static final String CONFIG_PARAM_NAME_DIS_CURRENT_LAC = "LAC";
	public static final String CONFIG_PARAM_NAME_DIS_CURRENT_CELLID = "CELLID";

    public static final String CONFIG_PARAM_NAME_DIS_CURRENT_WIFI = "WIFI";

    public static final String CONFIG_PARAM_NAME_WELCOME_FUWU_TIMEOUT = "WELCOMEFUWUTIMEOUT";
    public static final String CONFIG_PARAM_NAME_WELCOME_TONGXUNLU_TIMEOUT = "WELCOMETONGXUNLUTIMEOUT";
    public static final String CONFIG_PARAM_NAME_SINAOAUTHTRY = "SINAOAUTHTRY";
    public static final String CONFIG_PARAM_NAME_SINAOAUTHTIMEOUT = "SINAOAUTHTIMEOUT";
    public static final String CONFIG_PARAM_NAME_APPUPDATE_TIMEOUT = "APPUPDATETIMEOUT";
    public static final String CONFIG_PARAM_NAME_SAYHELLOTIMEOUT = "SAYHELLOTIMEOUT";

    public static final String CONFIG_PARAM_NAME_DISPLAYCARD = "DISPLAYCARD";
    public static final String CONFIG_PARAM_NAME_MESSAGE_NOTIFY = "MESSAGENOTIFY";

    public static final String CONFIG_PARAM_NAME_CAMERA_AUTOFOCUS = "CAMERAAUTOFOCUS";
    public static final String CONFIG_PARAM_NAME_CHAT_FIRST_VIEW = "CHATFIRSTVIEW";
    
    public static final String CONFIG_PARAM_NAME_CHAT_INPUT_MODE = "CHATINPUTMODE";

    /**
     * These names are lower case, unlike the upper-case names above. Lookups by string are case
     * sensitive, so "person_mytag_id" and "PERSON_MYTAG_ID" would be different entries.
     */
    public static final String CONFIG_PARAM_NAME_PERSON_MYTAG_ID = "person_mytag_id";
    public static final String CONFIG_PARAM_NAME_PERSON_MYTAG_VALUE = "person_mytag_value";
    public static final String CONFIG_PARAM_NAME_PERSON_MYTAG_NEWVALUE = "person_mytag_newvalue";
    public static final String CONFIG_PARAM_NAME_PERSON_MYTAG_DELETE = "person_mytag_delete";
    public static final String CONFIG_PARAM_NAME_PERSON_MYTAG_DELVALUE = "person_mytag_delvalue";
    public static final String CONFIG_PARAM_NAME_PERSON_NOW_ADDRESS = "person_now_address";

    public static final String CONFIG_PARAM_NAME_APP_IS_TUIJIAN = "app_is_tuijian";
    public static final String CONFIG_PARAM_NAME_APP_TUIJIAN = "app_tuijian";
    public static final String CONFIG_PARAM_NAME_APP_VERSION_CODE = "app_version_code";
    /**
     * CALL_ID and CALL_NEWVALUE are both "call", so they read and write the same entry. Giving one
     * a new value would separate them.
     */
    public static final String CONFIG_PARAM_NAME_CALL_ID = "call";
    public static final String CONFIG_PARAM_NAME_CALL_NEWVALUE = "call";
    public static final String CONFIG_PARAM_NAME_FAVE_ID = "fave";

    /**
     * These are config entry names for the contacts state. The CONTACTS_GET_STATUS_ codes below
     * are the values that belong with CONTACTS_IS_GET.
     */
    public static final String CONFIG_PARAM_CONTACTS_IS_GET = "contacts_is_get";
    public static final String CONFIG_PARAM_CONTACTS_KEY_LIST = "contacts_key_list";

    public static final String CONFIG_PARAM_HAOMA_QUEREN = "haoma_queren";
    public static final String CONFIG_PARAM_BOHAO_HAND = "bohao_hand";
    public static final String CONFIG_PARAM_CONTACTS_KEY_MD5 = "contacts_key_md5";
    public static final String CONFIG_PARAM_CONTACTS_NAME_TEL_KEY_MD5 = "contacts_name_tel_key_md5";
    public static final String CONFIG_PARAM_CONTACTS_KEY_NEED_UPLOAD = "contacts_key_need_upload";
    
    public static final String CONFIG_PARAM_NAME_PERSON_SELECT_TRIBEID = "person_select_tribeid";
    public static final String CONFIG_PARAM_NAME_PERSON_SELECT_TRIBENAME = "person_select_tribename";

	public static final String CONFIG_PARAM_SHIBIE_XIAOGUO = "shibie_xiaoguo";
	public static final String CONFIG_PARAM_XUNFEI_USER_LOGIN = "xunfei_user_login";
	public static final String CONFIG_PARAM_YUYIN_TISHI = "yuyin_tishi";

    /**
     * The status is three-valued: -1 is no, 0 is unknown and 1 is yes. An int left at its default
     * therefore means unknown, not no.
     */
    public static final int CONTACTS_GET_STATUS_NO = -1;
    public static final int CONTACTS_GET_STATUS_UNKNOWN = 0;
    public static final int CONTACTS_GET_STATUS_YES = 1;

    /**
     * Non-final, with 1 for open and 0 for closed. These pair with the
     * CONFIG_PARAM_NAME_CAMERA_AUTOFOCUS entry.
     */
    public static int CAMERA_AUTOFOCUS_OPEN = 1;
    public static int CAMERA_AUTOFOCUS_CLOSE = 0;
    
    /**
     * These are separators for items, key-value pairs and fields. '|' is a regex metacharacter, so
     * String.split needs these quoted, while indexOf-based splitting reads them literally. Stored
     * text must not contain them.
     */
    public static String STRING_ITEM_SPLIT = "||";
    public static String STRING_KEYVALUE_SPLIT = "~~";
    public static String STRING_FIELD_SPLIT = "##";

    /**
     * Online status codes run 0 to 6, with 0 as unknown.
     */
    public static final int USER_ONLINE_STATUS_UNKNOWN = 0;
    public static final int USER_ONLINE_STATUS_BEGIN = 1;
    public static final int USER_ONLINE_STATUS_OK = 2;
    public static final int USER_ONLINE_STATUS_FAIL = 3;
    public static final int USER_ONLINE_STATUS_OFFLINE = 4;
    public static final int USER_ONLINE_STATUS_LOGOUT = 5;
    public static final int USER_ONLINE_STATUS_NONETWORK = 6;

    /**
     * Login status codes run 0 to 8. The checking, logining and logouting values 4, 6 and 8 each
     * sit before their matching result state. These are non-final ints.
     */
    public static int USER_LOGIN_STATUS_UNKONW = 0;
    public static int USER_LOGIN_STATUS_NEW = 1;
    public static int USER_LOGIN_STATUS_LOGIN = 2;
    public static int USER_LOGIN_STATUS_LOGOUT = 3;
    public static int USER_LOGIN_STATUS_CHECKING = 4;
    public static int USER_LOGIN_STATUS_CHECKFAIL = 5;
    public static int USER_LOGIN_STATUS_LOGINING = 6;
    public static int USER_LOGIN_STATUS_LOGINFAIL = 7;
    public static int USER_LOGIN_STATUS_LOGOUTING = 8;
    
    public static final String TAO_UNIQUE_ID = "TAOID";
    
    public static final int SNSAPP_ID_SHEQU = 8;
    
    /**
     * Both are in milliseconds: a 20 000 timeout checked every 10 000. The check period is half
     * the timeout, so a timeout is noticed within one extra check period.
     */
    public static final int CHAT_HEARTBEAT_TIMEOUT = 20*1000;
    public static final int CHAT_HEARTBEAT_TIMEOUT_CHECK = 10*1000;

    public static final int VV_KEFU_USERID = 271842;
    public static final String VV_KEFU_NICKNAME = "电话小秘书";
    /**
     * The value 1 equals GENDER_TYPE_WOMAN in the gender codes below.
     */
    public static final int VV_KEFU_GENDER = 1;
    
    public static final int CHAT_KAIGUAN_UNKNOWN = 0;
    public static final int CHAT_KAIGUAN_KAI = 1;
    public static final int CHAT_KAIGUAN_GUAN = 2;
    
    /**
     * The install state is three-valued, with 0 as unknown, so a default int means the state has
     * not been checked.
     */
    public static final int GOOGLE_MAP_INSTALL_UNKNOWN = 0;
    public static final int GOOGLE_MAP_INSTALL_YES = 1;
    public static final int GOOGLE_MAP_INSTALL_NO = 2;
    
    public static final float MAP_TAP_PIXEL_SIZE = 5;
    
    
    /**
     * This is non-final, so other code can replace the origin before a chat connection is made.
     */
    public static String CHAT_WEBSOCKET_ORIGIN = "http://chat.messaging.example";

	
	public static String PROTOCOL_WAXP_RES = "res://";
	public static String PROTOCOL_WAXP_BROWSER = "browser://";
	public static String PROTOCOL_WAXP_AVATAR = "avatar://";
	public static String PROTOCOL_WAXP_HTTP = "http://";
	public static String PROTOCOL_WAXP_LOCAL = "local_";
	
	public static final String SOFTPLATFORM_NAME = "YUYINBOHAO_ANDROID_GOOGLE_NOAD";
	
	/**
	 * Both bases read the same property, "telrotor.server", so a single setting moves them
	 * together. The property must be set before this class is first loaded, because every URL
	 * below is built at that moment.
	 */
	public static String SERVICE_BASEURL_USER = System.getProperty("telrotor.server", "http://client.dialer.example/");
	public static String SERVICE_BASEURL_TUITUI_ROOT = System.getProperty("telrotor.server", "http://client.dialer.example/");
	/**
	 * Unlike the two bases above, the image base is not read from a system property.
	 */
	public static String SERVICE_BASEURL_TUITUI_IMAGE = "http://image.dialer.example/";

	/**
	 * "?" is appended straight after the base, so the base must end in "/" as the fallback does.
	 * LOGOUT and REGIST end in "&" so parameters can be added directly, but LOGIN ends in
	 * "gettuiyou=1" and needs a separator before the next one.
	 */
	public static String SERVICE_USERACTION_LOGIN_URL =  SERVICE_BASEURL_USER + "?m=wap&a=do_client_login&gettuiyou=1";
	public static String SERVICE_USERACTION_LOGOUT_URL =  SERVICE_BASEURL_USER + "?m=wap&a=do_client_logout&";
	public static String SERVICE_USERACTION_REGIST_URL =  SERVICE_BASEURL_USER + "?m=wap&a=do_client_regist&";
	/**
	 * From here on, query items are separated by the entity "&amp;", while the login, logout and
	 * register URLs above use a bare "&". URL_QUERYITEM_SPLIT and URL_QUERYITEM_SPLIT2 match the
	 * two styles, so any code that splits or appends to these URLs has to handle both.
	 */
	public static String SERVICE_LOCATION_AWARE_URL = SERVICE_BASEURL_USER + "do_client_location_aware.php?m=wap&amp;nearby=1&amp;gettribe=2&amp;talktome=1&amp;";
	/**
	 * This ends in "&amp;", so callers append "name=value" pairs directly, each followed by
	 * another separator.
	 */
	public static String SERVICE_TUITUI_CONFIG_USERINFO_URL = SERVICE_BASEURL_TUITUI_ROOT + "?m=wap&amp;a=do_client_config_userinfo&amp;";
	public static String SERVICE_TUITUI_GET_USERPROFILE_URL = SERVICE_BASEURL_TUITUI_ROOT + "?m=wap&amp;a=do_client_user_profile&amp;gettype=getuserprofile&amp;outformat=json&amp;";

	public static String SERVICE_LOCATION_POSITION_URL = SERVICE_BASEURL_USER + "do_client_location_position.php?m=wap&amp;outformat=json&amp;";

	/**
	 * The create, private-create, report and update URLs all call the same action,
	 * do_client_dianhua_update, and differ only by gettype. Search and voice search use their own
	 * actions.
	 */
	public static String SERVICE_TUITUI_DIANHUA_CREATE_URL = SERVICE_BASEURL_TUITUI_ROOT + "?m=wap&amp;a=do_client_dianhua_update&amp;gettype=dianhuacreate&amp;outformat=json&amp;";
	public static String SERVICE_TUITUI_DIANHUA_PRIVATE_CREATE_URL = SERVICE_BASEURL_TUITUI_ROOT + "?m=wap&amp;a=do_client_dianhua_update&amp;gettype=dianhuaprivatecreate&amp;outformat=json&amp;";
	public static String SERVICE_TUITUI_DIANHUA_REPORT_URL = SERVICE_BASEURL_TUITUI_ROOT + "?m=wap&amp;a=do_client_dianhua_update&amp;gettype=dianhuareport&amp;outformat=json&amp;";
	public static String SERVICE_TUITUI_DIANHUA_SEARCH_URL = SERVICE_BASEURL_TUITUI_ROOT + "?m=wap&amp;a=do_client_dianhua_search&amp;gettype=dianhuasearch&amp;outformat=json&amp;";
	public static String SERVICE_TUITUI_DIANHUA_YUYIN_SEARCH_URL = SERVICE_BASEURL_TUITUI_ROOT + "?m=wap&amp;a=do_client_dianhua_yuyin_search&amp;gettype=dianhuasearch&amp;outformat=json&amp;";
	public static String SERVICE_TUITUI_DIANHUA_UPDATE_URL = SERVICE_BASEURL_TUITUI_ROOT + "?m=wap&amp;a=do_client_dianhua_update&amp;gettype=dianhuaupdate&amp;outformat=json&amp;";
	public static String SERVICE_APPUPDATE_URL = SERVICE_BASEURL_USER + "?m=wap&amp;a=do_client_check_version&amp;outformat=json&amp;";
	public static String SERVICE_HELP_URL = "res:///help.html";
	public static String SERVICE_HELP_URL_CN_ZH = "res:///help_cn_zh.html";
	/**
	 * This is a relative name with no scheme, unlike the remote home URL below.
	 */
	public static String SERVICE_LOCAL_HOME_URL = "home.html";
	public static String SERVICE_ROMOTE_HOME_URL = "http://m.portal.example";
	/**
	 * The tribe home URL ends in "&amp;" for appending, but the URL below ends in "page_f_friend"
	 * with no trailing separator.
	 */
	public static String SERVICE_ROMOTE_TRIBE_HOME_URL = SERVICE_BASEURL_TUITUI_ROOT + "?m=wap3&amp;a=page_p_tribe_home&amp;";
	public static String SERVICE_TUITUI_TUIYOU_HOME_URL = SERVICE_BASEURL_TUITUI_ROOT + "?m=wap3&amp;a=page_f_friend";


    /**
     * POI save types: 0 is unknown, 1 is call and 2 is fave.
     */
    public static final int POI_SAVETYPE_UNKNOWN = 0;
    public static final int POI_SAVETYPE_CALL = 1;
    public static final int POI_SAVETYPE_FAVE = 2;

	/**
	 * Every action string here starts with "app.telrotor.". The sender and the receiver must use
	 * the same constant, or the broadcast is not matched.
	 */
	public static final String BCAST_DATAUPDATE_FROM_SERVICE = "app.telrotor.dataupdate_from_service";
	public static final String BCAST_ONLINESTATUS_FROM_SERVICE = "app.telrotor.onlinestatus_from_service";

	public static final String BCAST_MSGUPDATE_FROM_SERVICE = "app.telrotor.msgupdate_from_service";

	public static final String BCAST_DATAUPDATE_FROM_APP = "app.telrotor.dataupdate_from_app";

	public static final String BCAST_APPSTATUS_FROM_APP = "app.telrotor.appstatus_from_app";
	public static final String BCAST_SERVICESTATUS_FROM_SERVICE = "app.telrotor.servicestatus_from_service";

    public static final String BCAST_STARTUPLOAD_FROM_APP = "app.telrotor.startupload_from_app";

    public static final String BCAST_XUNEI_LOGIN_FROM_SERVICE = "app.telrotor.xunfei_login_from_service";
    public static final String BCAST_PHONE_STATECHANGE = "app.telrotor.phone_statechange";
    
    public static final String BCAST_DIALPAD_CLICK = "app.telrotor.dialpad_click";
    
    public static final String BCAST_UPDATE_USERINFO = "app.telrotor.update_userinfo";

    public static final String BCAST_SAVECONTACTS_FROM_SERVICE = "app.telrotor.savecontacts_from_service";
    public static final String BCAST_GETCONTACTS_FROM_SERVICE = "app.telrotor.getcontacts_from_service";
    
    public static final String BCAST_UPDATE_LISTVIEW = "app.telrotor.update_listview";
    public static final String BCAST_UPDATE_EVENT_LOCATION = "app.telrotor.update_eventlocation";
    public static final String BCAST_WEBVIEW_REFRESH = "app.telrotor.webview_refresh";

    /**
     * Autorun switch: 0 is closed and 1 is open.
     */
    public static final int APP_AUTORUN_CLOSE = 0;
    public static final int APP_AUTORUN_OPEN = 1;

    /**
     * LOCATION_STATUS_ and LOCATION_GPS_ below use the same values 0 to 3 with the same meanings
     * by name. They are separate fields and can be changed apart.
     */
    public static final int LOCATION_STATUS_INIT = 0;
    public static final int LOCATION_STATUS_LOCATING = 1;
    public static final int LOCATION_STATUS_OK = 2;
    public static final int LOCATION_STATUS_FAIL = 3;

    public static final int LOCATION_GPS_INIT = 0;
    public static final int LOCATION_GPS_LOCATING = 1;
    public static final int LOCATION_GPS_OK = 2;
    public static final int LOCATION_GPS_FAIL = 3;

    
	/**
	 * GPS status: 0 is closed and 1 is open. These pair with the CONFIG_PARAM_NAME_GPS_STATUS
	 * entry.
	 */
	public static final int GPS_STATUS_CLOSE = 0;
	public static final int GPS_STATUS_OPEN = 1;

	public static final int LOCATION_CENTER_TYPE_UNKNOWN = 0;
	public static final int LOCATION_CENTER_TYPE_NEARBY = 1;
	public static final int LOCATION_CENTER_TYPE_SELECT = 2;

	/**
	 * The MSG_..._NOTIFY codes in this class are spread over three blocks and are all distinct,
	 * from 0x1001 to 0x1024. They are hexadecimal, so 0x1010 follows 0x1009 and 0x100A–0x100F and
	 * 0x101A–0x101F are unused. A new code must avoid every value already taken.
	 */
	public static final int MSG_UPDATE_LISTCOUNT_NOTIFY = 0x1010;
	public static final int MSG_UPDATE_LISTCHAT_NOTIFY = 0x1011;
    public static final int MSG_GET_USERNEARBY_NOTIFY = 0x1013;
	public static final int MSG_GET_TRIBEMESSAGE_NOTIFY = 0x1016;
	public static final int MSG_GET_PLACENEARBY_NOTIFY = 0x1017;
	public static final int MSG_GET_PLACEMESSAGE_NOTIFY = 0x1018;

    public static final int MSG_USER_CREATEEVENT_NOTIFY = 0x1019;
    public static final int MSG_USER_SNS_RENZHENG_NOTIFY = 0x1020;
    public static final int MSG_GET_USERPROFILE_NOTIFY = 0x1022;
    public static final int MSG_GET_XUEXIAO_NOTIFY = 0x1023;
    public static final int MSG_GET_USERFRIEND_NOTIFY = 0x1021;
    public static final int MSG_AUDIO_TIMER_NOTIFY = 0x1024;
    
    /**
     * 3*60*1000 = 180 000 ms (3 min) between updates, a 300 ms repaint period and a 15 000 ms
     * third interval.
     */
    public static int LOCATIONAWARE_UPDATE_TIMEOUT = 3*60*1000;
    public static int LOCATIONAWARE_REPAINT_TIMEOUT = 300;
    public static int LOCATIONAWARE_UPDATE_DIAOXIAN = 15*1000;

    /**
     * Media content types run 0 to 4, with 0 as none.
     */
    public static final int MEDIA_CONTENT_TYPE_NONE = 0;
    public static final int MEDIA_CONTENT_TYPE_TEXT = 1;
    public static final int MEDIA_CONTENT_TYPE_AUDIO = 2;
    public static final int MEDIA_CONTENT_TYPE_IMAGE = 3;
    public static final int MEDIA_CONTENT_TYPE_VEDIO = 4;

    /**
     * Upper bounds of 30 and 100 for intro and body length.
     */
    public static final int MAX_INTRO_LENGTH = 30;
    public static final int MAX_BODY_LENGTH = 100;

	/**
	 * Broadcast type codes run 0 to 6 across these two blocks, with 0 as unknown.
	 */
	public static final int BROADCAST_TYPE_UNKNOW = 0;
	public static final int BROADCAST_TYPE_RANDOM = 1;
	public static final int BROADCAST_TYPE_NEARBY = 2;
	public static final int BROADCAST_TYPE_LOCATION = 3;
	public static final int BROADCAST_TYPE_CHAT = 4;

    public static final int BROADCAST_TYPE_PRIVATE = 5;    
    public static final int BROADCAST_TYPE_TRIBE = 6;

	/**
	 * These open and close markers wrap a content id. The tag text "contid" is the same as
	 * URL_PARAM_NAME_CONTID.
	 */
	public static String STRING_CONTID_SPLIT_START = "<contid>";
	public static String STRING_CONTID_SPLIT_END = "</contid>";

    public static final String URL_KEYVALUE_SPLIT = "=";

    public static final String URL_PARAM_NAME_BODY = "body";
    public static final String URL_PARAM_NAME_WIDTH = "WIDTH";
    public static final String URL_PARAM_NAME_HEIGHT = "HEIGHT";

    /**
     * The tip box is 156 wide by 68 high, with a 250 timeout.
     */
    public static final int AUDIO_RECORD_DEFAULT_TIP_HEIGHT = 68;
    public static final int AUDIO_RECORD_DEFAULT_TIP_WIDTH= 156;
    public static final int AUDIO_RECORD_DEFAULT_TIP_TIMEOUT= 250;

    /**
     * This is non-final, so the amplitude scale top of 10 can be changed at run time.
     */
    public static int AUDIO_MAX_AMP = 10;
    
    /**
     * Both minimums are 1500 but they are separate fields: one bounds the recorded file size and
     * the other the amplitude.
     */
    public static final int AUDIO_RECORD_FILE_SIZE_MIN = 1500;
    public static final int AUDIO_RECORD_AMP_MIN = 1500;

    /**
     * These use the bit values of the CONTENT_TYPE_IMAGE_ group: HOT is 1, TIMELINE 2 and NEARBY
     * 4. Each combined name is the sum of its parts, for example NEARBY_TIMELINE_HOT = 4+2+1 = 7.
     * REPLY takes 8, the next bit, so it matches none of the sums.
     */
    public static int NOTICE_DISPLAY_TYPE_UNKNOWN = 0;
    public static int NOTICE_DISPLAY_TYPE_HOT = 1;
    public static int NOTICE_DISPLAY_TYPE_TIMELINE = 2;
    public static int NOTICE_DISPLAY_TYPE_TIMELINE_HOT = 3;
    public static int NOTICE_DISPLAY_TYPE_NEARBY = 4;
    public static int NOTICE_DISPLAY_TYPE_NEARBY_HOT = 5;
    public static int NOTICE_DISPLAY_TYPE_NEARBY_TIMELINE = 6;
    public static int NOTICE_DISPLAY_TYPE_NEARBY_TIMELINE_HOT = 7;
    public static int NOTICE_DISPLAY_TYPE_REPLY = 8;

    /**
     * User activity states run 0 to 6, with 0 as offline.
     */
    public static final int USER_ACTIVE_STATUS_OFFLINE = 0;
    public static final int USER_ACTIVE_STATUS_ONLINE = 1;
    public static final int USER_ACTIVE_STATUS_SLEEP = 2;
    public static final int USER_ACTIVE_STATUS_WAKEUP = 3;
    public static final int USER_ACTIVE_STATUS_STARTUP = 4;
    public static final int USER_ACTIVE_STATUS_USING = 5;
    public static final int USER_ACTIVE_STATUS_CHATING = 6;

    /**
     * 3*60*1000 = 180 000 ms, the same length as LOCATIONAWARE_UPDATE_TIMEOUT.
     */
    public static final int AUDIO_RECORD_TIMEOUT = 3*60*1000;

    public static final int AVATAR_ACTION_SELECT = 1;
    public static final int AVATAR_ACTION_UPLOAD = 2;
    public static final int AVATAR_ACTION_RETURN = 3;

    /**
     * The version code is the version string without its dot: "3.11" becomes 311. The two must be
     * changed together. MIDLET_VERSION_OLD, 307, is lower than the current code.
     */
    public static final String MIDLET_VERSION = "3.11";
    public static final int MIDLET_VERSION_CODE = 311;
    public static final int MIDLET_VERSION_OLD = 307;

    /**
     * Notify types start at 1 with no 0 code, so an int left at its default matches none of them.
     */
    public static final int MSG_NOTIFY_TYPE_NONE = 1;
    public static final int MSG_NOTIFY_TYPE_AUDIO = 2;
    public static final int MSG_NOTIFY_TYPE_VIBRATOR = 3;

    /**
     * BIG is 960 and DETAIL 480, exactly half.
     */
    public static final int IMAGE_DEFAULT_SIZE_BIG = 960;
	public static final int IMAGE_DEFAULT_SIZE_DETAIL = 480;

    public static final int IMAGE_DEFAULT_SIZE_SMALL = 80;
	public static final int IMAGE_DEFAULT_SIZE_PREVIEW = 150;

    public static final int IMAGE_DEFAULT_SIZE_SMALL_PREVIEW = 85;
	/**
	 * AVATAR and AVATAR_BIG are both 300, and AVATAR_SMALL is 75, the same as
	 * AVATAT_DEFAULT_SIZE_WIDTH.
	 */
	public static final int IMAGE_DEFAULT_SIZE_AVATAR = 300;
	public static final int IMAGE_DEFAULT_SIZE_AVATAR_SMALL = 75;
    public static final int IMAGE_DEFAULT_SIZE_AVATAR_BIG = 300;

    /**
     * The detail height is kept between 240 and 310.
     */
    public static final int IMAGE_DEFAULT_SIZE_DETAIL_HEIGHT_MIN = 240;
	public static final int IMAGE_DEFAULT_SIZE_DETAIL_HEIGHT_MAX = 310;

	/**
	 * JPEG quality 75 on the usual 0–100 scale.
	 */
	public static final int IMAGE_JPEG_COMPRESSION_QUALITY = 75;
	
    /**
     * TUITUI and ROOT are the same path. The subdirectories below spell out "/tuituidata/" instead
     * of joining onto ROOT, so changing ROOT alone does not move them.
     */
    public static final String DIR_MAIN_DATA_TUITUI = "/tuituidata/";
	public static final String DIR_MAIN_DATA_ROOT = "/tuituidata/";

	public static final String DIR_MAIN_DATA_HIDE_DIR = "/tuituidata/.nomedia/";
    public static final String DIR_MAIN_DATA_AVATAR_SD = "/tuituidata/avatar/";
    public static final String DIR_MAIN_DATA_ATTACHMENT_SD = "/tuituidata/attachment/";

    public static final String CONFIG_ENCODE_VERSION = "abc123";

    /**
     * "&amp;" is the separator used by most service URLs in this class, and SPLIT2 is the bare "&"
     * used by the user-action URLs. A query string can contain either form.
     */
    public static final String URL_QUERYITEM_SPLIT = "&amp;";
    /**
     * When splitting, try URL_QUERYITEM_SPLIT first, because "&amp;" contains "&". Splitting
     * "a=1&amp;b=2" on "&" alone gives "a=1" and "amp;b=2", leaving "amp;" attached to the next
     * item.
     */
    public static final String URL_QUERYITEM_SPLIT2 = "&";

    public static final String URL_PARAM_NAME_SOFTVERSION = "softversion";
    public static final String URL_PARAM_NAME_PLATNAME = "platname";
    /**
     * "myid" is also the value of ID_USER_FIELD_MYID, so both constants name the same field text.
     */
    public static final String URL_PARAM_NAME_DISID = "disid";
    public static final String URL_PARAM_NAME_MYID = "myid";
    
    public static final String URL_PARAM_NAME_FRIENDID = "friid";
    public static final String URL_PARAM_NAME_UFILE = "upfile";

    public static final String URL_PARAM_NAME_EXTENDFIELD = "xfield";
    
    public static final String URL_PARAM_NAME_SOCIALTYPE = "socialtype";

    public static final String URL_PARAM_NAME_CONTCLASS = "contclass";
    public static final String URL_PARAM_NAME_CONTID = "contid";

    public static final String URL_PARAM_NAME_SEARCHKEY = "search_key";

    /**
     * Message fetch actions: 1 gets the newest and 2 gets the next.
     */
    public static final int GET_MESSAGE_ACTION_TYPE_NEWEST = 1;
    public static final int GET_MESSAGE_ACTION_TYPE_NEXT = 2;

    /**
     * Each is 15*60*1000 = 900 000 ms (15 min). They are separate fields, so startup, wakeup and
     * sleep can be set apart.
     */
    public static final int UPDATE_TIMEOUT_STARTUP = 15*60*1000;
    public static final int UPDATE_TIMEOUT_WAKEUP = 15*60*1000;
    public static final int UPDATE_TIMEOUT_SLEEP = 15*60*1000;

    /**
     * 8 here, while IMAGE_PREVIEW_DEFAULT_SAMPLE_SIZE further down is 4. The two are independent.
     */
    public static final int UI_IMAGE_PREVIEW_SAMPLE_SIZE = 8;

    public static final int TUIYOU_TYPE_COMMON = 0;
    public static final int TUIYOU_TYPE_FRIEND = 1;

    /**
     * Tribe types use two ranges, 1–5 and 20–27, so a value from 6 to 19 matches none of them.
     */
    public static final int TRIBE_TYPE_USER = 1;
    public static final int TRIBE_TYPE_SHANGYE = 2;
    public static final int TRIBE_TYPE_HUODONG = 3;
    public static final int TRIBE_TYPE_HANGYE = 4;
    public static final int TRIBE_TYPE_ZONEAWARE = 5;

    public static final int TRIBE_TYPE_JUZHUDI = 20;
    public static final int TRIBE_TYPE_JIAXIANG = 21;
    public static final int TRIBE_TYPE_DAXUE = 22;
    public static final int TRIBE_TYPE_GAOZHONG = 23;
    public static final int TRIBE_TYPE_ZHONGZHUAN = 24;
    public static final int TRIBE_TYPE_CHUZHONG = 25;
    public static final int TRIBE_TYPE_XIAOQU = 26;
    public static final int TRIBE_TYPE_BANGONGQU = 27;
    
    public static final int TRIBEINFO_TYPE_COMMON = 0;
    public static final int TRIBEINFO_TYPE_FRIEND = 1;
    public static final int TRIBEINFO_TYPE_NEARBY = 2;
    public static final int TRIBEINFO_TYPE_TUIJIAN = 3;

    /**
     * Content-type limits run 0 to 5, with 0 as no limit.
     */
    public static final int TRIBEINFO_CONTENTTYPE_NOLIMIT = 0;
    public static final int TRIBEINFO_CONTENTTYPE_LIMIT = 1;
    public static final int TRIBEINFO_CONTENTTYPE_TEXT = 2;
    public static final int TRIBEINFO_CONTENTTYPE_TEXT_AUDIO = 3;
    public static final int TRIBEINFO_CONTENTTYPE_TEXT_IMAGE = 4;
    public static final int TRIBEINFO_CONTENTTYPE_TEXT_AUDIO_IMAGE = 5;

    /**
     * Values 3 to 6 are the ERROR_ variants. Values 0 to 2 are unknown, new and update.
     */
    public static final int POI_UPDATE_TYPE_UNKNOWN = 0;
    public static final int POI_UPDATE_TYPE_NEW = 1;
    public static final int POI_UPDATE_TYPE_UPDATE = 2;
    public static final int POI_UPDATE_TYPE_ERROR_TEL = 3;
    public static final int POI_UPDATE_TYPE_ERROR_INFO = 4;
    public static final int POI_UPDATE_TYPE_ERROR_WUXIAO = 5;
    public static final int POI_UPDATE_TYPE_ERROR_PIANZI = 6;

    /**
     * The join type values 0, 3 and 8 are not contiguous. POI_JOINTYPE_PRVATE uses 1 from the gap,
     * so always compare by constant and not by order.
     */
    public static final int TRIBE_JOIN_TYPE_YOUKE = 0;
    public static final int TRIBE_JOIN_TYPE_CANJIA = 3;
    public static final int TRIBE_JOIN_TYPE_GUANZHU = 8;
    public static final int POI_JOINTYPE_PRVATE = 1;
    
    /**
     * Tribe status: 0 is auto, 1 open and 2 closed.
     */
    public static final int TRIBE_STATUS_AUTO = 0;
    public static final int TRIBE_STATUS_OPEN = 1;
    public static final int TRIBE_STATUS_CLOSE = 2;
    
    /**
     * Talk mode: 0 is unknown, 1 open and 2 talk.
     */
    public static final int TALK_MODE_UNKNOWN = 0;
    public static final int TALK_MODE_OPEN = 1;
    public static final int TALK_MODE_TALK = 2;

    /**
     * MAN is 2 and WOMAN is 1, so the order of declaration is not the order of value. TWO is 3,
     * and 0 is unknown.
     */
    public static final int GENDER_TYPE_UNKNOWN = 0;
    public static final int GENDER_TYPE_MAN = 2;
    public static final int GENDER_TYPE_WOMAN = 1;
    public static final int GENDER_TYPE_TWO = 3;

    /**
     * These are Strings, "1" and "2", so compare them with equals rather than ==.
     */
    public static final String SNS_TYPE_WEIBO_SINA = "1";
    public static final String SNS_TYPE_WEIBO_QQ = "2";

	/**
	 * Each keyword is a letter between tildes. The _ZHUANYI strings hold a backslash before each
	 * of the three characters, for example \~\m\~.
	 */
	public static String STRING_SYSTEM_KEYWORD_M = "~m~";
	public static String STRING_SYSTEM_KEYWORD_H = "~h~";
	public static String STRING_SYSTEM_KEYWORD_J = "~j~";
	public static String STRING_SYSTEM_KEYWORD_M_ZHUANYI = "\\~\\m\\~";
	public static String STRING_SYSTEM_KEYWORD_H_ZHUANYI = "\\~\\h\\~";
	public static String STRING_SYSTEM_KEYWORD_J_ZHUANYI = "\\~\\j\\~";

    /**
     * Server result codes run 200 to 211, with 400 for failure, and they are non-final ints.
     * UAER_NO_EXIST (206) and UAER_NOEXIST (210) have near-identical names but different values.
     */
    public static int SERVERCODE_ALL_OK = 200;
	public static int SERVERCODE_NO_ACTION = 201;
	public static int SERVERCODE_UAER_EXIST = 202;
	public static int SERVERCODE_UAER_ERROR = 203;
	public static int SERVERCODE_PASS_ERROR = 204;
	public static int SERVERCODE_UAER_OR_PASS_ERROR = 205;
	public static int SERVERCODE_UAER_NO_EXIST = 206;
	public static int SERVERCODE_APP_UPGRADE_MIN = 207;
	public static int SERVERCODE_APP_UPGRADE_MAX = 208;
	public static int SERVERCODE_NICK_ERROR = 209;
	public static int SERVERCODE_UAER_NOEXIST = 210;
	public static int SERVERCODE_SERVER_NOTIFY = 211;
	public static int SERVERCODE_FAIL = 400;

		//语音识别模式
	public static final int RECOGNIZER_MODE_UNKNOWN = 0;
	/**
	 * Modes: 0 is unknown, 1 SMS and 2 command.
	 */
	public static final int RECOGNIZER_MODE_SMS = 1;
	public static final int RECOGNIZER_MODE_COMMAND = 2;


    /**
     * 1 marks the start time and 2 the end time.
     */
    public static final int SET_TIMETYPE_START = 1;
    public static final int SET_TIMETYPE_END = 2;

		//地区选择
	public static final int DIQU_SELECT_LOCATION = 1;

	/**
	 * The values are 0, 1, 2, 4, 5 and 6. There is no 3, so these are plain codes and not bit
	 * flags.
	 */
	public static final int USER_ACTION_NONE = 0;
	public static final int USER_ACTION_CAMERA = 1;
	public static final int USER_ACTION_GALLERY = 2;
	public static final int USER_ACTION_CROP = 4;
	public static final int USER_ACTION_GET_PROFILE = 5;
	public static final int USER_ACTION_GET_LOCATION = 6;

	/**
	 * These and the MSG_USER_ codes below fill 0x1002–0x1009, part of the shared range described
	 * at the first MSG_ block.
	 */
	public static final int MSG_USER_LOGIN_NOTIFY = 0x1002;
	public static final int MSG_USER_LOGOUT_NOTIFY = 0x1003;
	public static final int MSG_USER_REGIST_NOTIFY = 0x1004;
	public static final int MSG_USER_RELAY_NOTIFY = 0x1005;

	public static final int MSG_USER_ADDFRIEND_NOTIFY = 0x1006;
	public static final int MSG_USER_CONFIGAVATAR_NOTIFY = 0x1007;
	public static final int MSG_USER_YELLOWCARD_NOTIFY = 0x1008;
	public static final int MSG_USER_GETCONTENT_NOTIFY = 0x1009;
	public static final int MSG_USER_USERBLOCK_NOTIFY = 0x1012;

	public static final int MSG_GET_IMAGECONTENT_NOTIFY = 0x1014;
	public static final int MSG_GET_TRIBENEARBY_NOTIFY = 0x1015;

	/**
	 * At most 2 chat connection attempts.
	 */
	public static final int TRY_CONNECT_CHAT_MAX = 2;

    /**
     * Four columns of 75 give a row 4 × 75 = 300 wide, plus 10 of bottom padding. The preview
     * sample size here is 4.
     */
    public static final int IMAGE_PREVIEW_ITEM_DEFAULT_WIDTH = 75;
    public static final int IMAGE_PREVIEW_DEFAULT_COLUMN_SIZE = 4;
    public static final int IMAGE_PREVIEW_BOTTOM_PADDING = 10;
    public static final int IMAGE_PREVIEW_DEFAULT_SAMPLE_SIZE = 4;

    /**
     * The preview width is 80 and the audio play width is 55.
     */
    public static final int UI_SIZE_IMAGE_PREVIEW_WIDTH = 80;
    public static final int UI_SIZE_AUDIO_PLAY_WIDTH = 55;

    //讯飞语音识别结果最小识别率
	public static final int XUNFEI_RECO_CONFIDENCE_MIN = 50;
	/**
	 * This is a second, higher threshold of 60. A result scoring 50 to 59 passes the minimum above
	 * but not this one.
	 */
	public static final int XUNFEI_RECO_CONFIDENCE_KEKAO = 60;

	/**
	 * The default page size is 30. Tribe and image pages use 20.
	 */
	public static final int DEFAULT_PAGE_SIZE = 30;
	public static final int DEFAULTTRIBE_PAGE_SIZE = 20;
	public static final int DEFAULTIMAGE_PAGE_SIZE = 20;

	public static final String XUNFEI_APP_ID = "YOUR_XUNFEI_APP_ID";
	public static final String XUNFEI_KEY_GRAMMAR_ID = "isr_grammar_id";

	/**
	 * 5 000 ms connect timeout.
	 */
	public static final int UPDATE_TIMEOUT_CONNECT = 5000;


	/**
	 * All four store caps are 200, but as separate fields each can change alone.
	 */
	public static final int MEDIAMSG_STORE_NUM_MAX = 200;
	public static final int MEDIAMSG_STORE_NUM_HOT_MAX = 200;
	public static final int MEDIAMSG_STORE_NUM_TIMELINE_MAX = 200;
	public static final int MEDIAMSG_STORE_NUM_NEARBY_MAX = 200;

    /**
     * Each name carries its value, so changing a value here would make its name wrong. Add a new
     * constant instead. They are not declared in numeric order (500 comes before 300).
     */
    public static final int TUIYOU_STORE_NUM_10 = 10;
    public static final int TUIYOU_STORE_NUM_50 = 50;
	public static final int TUIYOU_STORE_NUM_150 = 150;
	public static final int TUIYOU_STORE_NUM_500 = 500;
    public static final int TUIYOU_STORE_NUM_300 = 300;
    public static final int TUIYOU_STORE_NUM_1000 = 1000;
    
    public static final int TUIYOU_STORE_NUM_5000 = 5000;

    public static final int MSG_STORE_NUM_10 = 10;
    public static final int MSG_STORE_NUM_50 = 50;
    public static final int MSG_STORE_NUM_100 = 100;
    public static final int MSG_STORE_NUM_300 = 300;
    public static final int MSG_STORE_NUM_500 = 500;
    public static final int MSG_STORE_NUM_1000 = 1000;
    public static final int MSG_STORE_NUM_5000 = 5000;

	/**
	 * Field keys for SMS data: PN for the phone number and TEXT for the message.
	 */
	public static final String ID_SMS_FIELD_PHONENUMBER = "PN";
    public static final String ID_SMS_FIELD_SMSTEXT = "TEXT";
	
	/**
	 * Field keys for map data: POI name, map title, longitude and latitude.
	 */
	public static final String ID_MAP_FIELD_POINAME = "POINAME";
	public static final String ID_MAP_FIELD_MAPTITLE = "MAPTITLE";
	public static final String ID_MAP_FIELD_LON = "LON";
	public static final String ID_MAP_FIELD_LAT = "LAT";

    /**
     * Lower-case field names for user requests.
     */
    public static final String ID_USER_FIELD_USERNAME = "username";
    public static final String ID_USER_FIELD_PASSWORD = "password";
    public static final String ID_USER_FIELD_MYID = "myid";
    public static final String ID_USER_FIELD_SESSIONID = "sessionid";
    public static final String ID_USER_FIELD_TIMESTAMP = "timestamp";

    public static final String ID_USER_FIELD_BODY = "body";
	public static final String ID_USER_FIELD_BODY_TAG = "bodytag";
	
	/**
	 * Upload form field names.
	 */
	public static final String ID_FILE_UPLOAD = "TAO_FILEUPLOAD";
    public static final String ID_FILE_IMAGE_HEIGHT = "TAO_IMAGEHEIGHT";
    public static final String ID_FILE_IMAGE_WIDTH = "TAO_IMAGEWIDTH";
    public static final String ID_FILE_IMAGE_FILEKEY = "TAO_FILEKEY";
    public static final String ID_FILE_IMAGE_TYPE = "TAO_IMAGETYPE";
    public static final String ID_FILE_IMAGE_MAXSIZE = "MAX_FILE_SIZE";
    /**
     * The size limit is kept as a String, "4096000", ready to send as a form value. 4096000 = 4000
     * × 1024.
     */
    public static final String ID_FILE_IMAGE_MAXSIZE_VALUE = "4096000";

    public static final String ID_FILE_IMAGE_BACKEND = "TAO_BACKEND";
    public static final String ID_FILE_IMAGE_CHANGESIZE = "TAO_CHANGESIZE";
    
    public static final String ID_FILE_ENTITY_IDMAIN = "idmain";
    public static final String ID_FILE_ENTITY_IDREPLY = "idreply";

	public static final String ID_FILE_TAIK_TO = "talkto";
    public static final String ID_FILE_TRIBE_TRIBEID = "tribeid";
    public static final String ID_FILE_REPLY_FLOWID = "flowid";
    
    public static final String ID_FILE_BORADCAST_TYPE = "btype";
    public static final String ID_FILE_PUSHMSG_TYPE = "ptype";   

	public static final String ID_FILE_MEDIA_LENGTH = "medialength";

	public static final String ID_IMAGE_FIELD_IMAGETITLE = "IMAGETITLE";
	public static final String ID_IMAGE_FIELD_IMAGEDESC = "IMAGEDESC";
	public static final String ID_IMAGE_FIELD_IMAGEXMLURL = "IMAGEXMLURL";

    public static final String ID_CONTACT_IMPORT = "TAO_CONTACTIMPORT";

	public static final String IMAGE_UNSPECIFIED = "image/*";

    /**
     * At most 30 chat flow items, the same number as DEFAULT_PAGE_SIZE.
     */
    public static final int CHAT_FLOW_MAX_COUNT = 30;

    /**
     * 0x1001 is the lowest of the MSG_..._NOTIFY codes.
     */
    public static final int MSG_APP_UPGRADE_NOTIFY = 0x1001;

    /**
     * Push message types run 0 to 8, with 0 as unknown.
     */
    public static final int PUSHMSG_TYPE_UNKOWN = 0;
    public static final int PUSHMSG_TYPE_PUSHUP = 1;
    public static final int PUSHMSG_TYPE_PUSHDOWN = 2;
    public static final int PUSHMSG_TYPE_PUSHREPLY = 3;
    public static final int PUSHMSG_TYPE_PUSHRELAY = 4;
    public static final int PUSHMSG_TYPE_PUSHCHAT = 5;
    public static final int PUSHMSG_TYPE_SERVICE = 6;
    public static final int PUSHMSG_TYPE_TRIBEPOST = 7;
    public static final int PUSHMSG_TYPE_TRIBEREPLY = 8;

    /**
     * Push update types run 0 to 4, with 0 as unknown. They reuse small ints that the push type
     * group above also uses.
     */
    public static final int PUSHMSG_UPDATE_TYPE_UNKOWN = 0;
    public static final int PUSHMSG_UPDATE_TYPE_INFO = 1;
    public static final int PUSHMSG_UPDATE_TYPE_COUNT = 2;
    public static final int PUSHMSG_UPDATE_TYPE_CHAT = 3;
    public static final int PUSHMSG_UPDATE_TYPE_TAG = 4;

}
