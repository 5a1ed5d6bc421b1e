/*
 * Bundles an HttpRequest with the ResponseProcessor for its result, a free-form parameter and a
 * numeric type code. HttpConnector reads req and type: the type picks the upload path or the plain
 * HTTP path and is copied into the connector's jobType. Two sets of constants are kept: integer
 * type codes and string task descriptions, which are separate values and are not derived from each
 * other.
 */
package com.bratelor.network;

public class RequestJob {

	/**
	 * Type codes are compared as ints; FILEUPLOAD (6) sends the job through FileUploadController
	 * with the request's URL, post file and anchor, while every other code, including UNKNOWN,
	 * goes through sendHttpRequest.
	 */
	public static final int BROWSER = 0;
	public static final int RSS = 1;
	public static final int IMG = 2;
	public static final int LOCATIONAWARE=3;
	public static final int USERACTION=4;
	public static final int LOCATIONCOUPONS=5;
	public static final int FILEUPLOAD= 6;
	public static final int IMGTRIBE = 7;
	/**
	 * The connector's jobType starts at this value when its constructor is given it, and run
	 * overwrites it with the job's own type.
	 */
	public static final int UNKNOWN=-1;

/**
 * String tags naming a task, separate from the numeric type code; code comparing them must use the
 * string value, since a tag and a type code with similar names are not linked.
 */
public static final String REQ_TASK_PARAM_DESCRIPTION_LOGIN = "LOGIN";
public static final String REQ_TASK_PARAM_DESCRIPTION_LOGOUT = "LOGOUT";
public static final String REQ_TASK_PARAM_DESCRIPTION_REGIST = "REGIST";
public static final String REQ_TASK_PARAM_DESCRIPTION_LOGINCHECK = "LOGINCHECK";
public static final String REQ_TASK_PARAM_DESCRIPTION_CONTENTGET = "CONTENTGET";
public static final String REQ_TASK_PARAM_DESCRIPTION_CONTENTPOST = "CONTENTPOST";
public static final String REQ_TASK_PARAM_DESCRIPTION_EVENT_CREATE = "EVENTCREATE";
public static final String REQ_TASK_PARAM_DESCRIPTION_GETPAGE = "GETPAGE";
public static final String REQ_TASK_PARAM_DESCRIPTION_GETIMAGE = "GETIMAGE";
public static final String REQ_TASK_PARAM_DESCRIPTION_SNS_RENZHENG = "SNSRENZHENG";
public static final String REQ_TASK_PARAM_DESCRIPTION_YELLOWCARD = "YELLOWCARD";
public static final String REQ_TASK_PARAM_DESCRIPTION_DIANHUA_PRIVATE_CREATE = "DIANHUA_PRIVATE_CREATE";
public static final String REQ_TASK_PARAM_DESCRIPTION_RELAY = "RELAY";

public static final String REQ_TASK_PARAM_DESCRIPTION_GET_IMAGECONTENT = "GETIMAGECONTENT";
public static final String REQ_TASK_PARAM_DESCRIPTION_GET_PLACEMESSAGE = "GETPLACEMESSAGE";
public static final String REQ_TASK_PARAM_DESCRIPTION_GET_USERPROFILE = "GETUSERPRIFILE";
public static final String REQ_TASK_PARAM_DESCRIPTION_GET_PLACENEARBY = "GETPLACENEARBY";
public static final String REQ_TASK_PARAM_DESCRIPTION_GET_TRIBENEARBY = "GETTRIBENEARBY";
public static final String REQ_TASK_PARAM_DESCRIPTION_GET_USERNEARBY = "GETUSERNEARBY";
public static final String REQ_TASK_PARAM_DESCRIPTION_UPDATEREPORT = "UPDATEREPORT";
public static final String REQ_TASK_PARAM_DESCRIPTION_UPDATEPHONEINFO = "UPDATEPHONEINFO";
public static final String REQ_TASK_PARAM_DESCRIPTION_CONFIGAVATAR	="CONFIGAVATAR";
public static final String REQ_TASK_PARAM_DESCRIPTION_DELETEFRIEND = "DELETEFRIEND";
public static final String REQ_TASK_PARAM_DESCRIPTION_ADDFRIEND = "ADDFRIEND";
public static final String REQ_TASK_PARAM_DESCRIPTION_SOFTUPGRADE = "SOFTUPGRADE";
public static final String REQ_TASK_PARAM_DESCRIPTION_TRIBE_LEAVE = "TRIBELEAVE";
public static final String REQ_TASK_PARAM_DESCRIPTION_TRIBE_JOIN = "TRIBEJOIN";
public static final String REQ_TASK_PARAM_DESCRIPTION_GET_TRIBEMESSAGE = "GETTRIBEMESSAGE";
public static final String REQ_TASK_PARAM_DESCRIPTION_GET_USERFRIEND = "GETUSERFRIEND";
public static final String REQ_TASK_PARAM_DESCRIPTION_DELETEMESSAGE = "DELETEMESSAGE";
public static final String REQ_TASK_PARAM_DESCRIPTION_CONNECT ="NETCONNECT";
public static final String REQ_TASK_PARAM_DESCRIPTION_GET_XUEXIAO ="GETXUEXIAO";
public static final String REQ_TASK_PARAM_DESCRIPTION_USERBLOCK ="USERBLOCK";

/**
 * Public and mutable: HttpConnector changes req's URL and response content type in place while the
 * job runs, so holders of this job see the final redirected URL afterwards.
 */
public HttpRequest req;
public ResponseProcessor process;
public Object param;
public int type;

/**
 * Stores the given references as they are; none of them is checked for null.
 */
public RequestJob(HttpRequest req, ResponseProcessor process, Object param, int type) {
	this.req = req;
	this.process = process;
	this.param = param;
	this.type=type;
}
}
