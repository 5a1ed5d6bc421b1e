/*
 * Queues outgoing HTTP requests, runs them on HttpConnector objects and passes each result to the
 * ResponseProcessor carried in its RequestJob. Browser jobs (type 0) use a queue that may run up
 * to maxActiveConnNum connectors at once, guarded by connLock. Every other type goes through a
 * second queue that runs one connector at a time. Callers enqueue through addBrowserRequest,
 * addCommonRequest or the load/post helpers, and each of these starts a scheduling pass.
 * jobFinished must then be called with the finished connector, so that its slot is freed, the
 * callback fires and the next queued job starts.
 */
package com.bratelor.network;

import app.telrotor.UserConfigPreferences;

import ece.tool.Tools;

import java.io.IOException;
import java.util.Vector;

public class RequestManager {
	/**
	 * Cap on browser connectors held in conns; scheduleBrowser starts nothing while conns already
	 * holds this many.
	 */
	public static final int maxActiveConnNum=5;	//最大同时连接数
	/**
	 * Shared instance, set once by getInstance; getExistInstance returns null until that first
	 * call.
	 */
	public static RequestManager instance = null;
	private UserConfigPreferences m_userConfig = null;
	
	
	private Vector<RequestJob> browserRequests = new Vector<RequestJob>();//浏览器请求列表
	/**
	 * Counts browser requests added since the last cancelBrowserRequests; finishing jobs never
	 * decrement it.
	 */
	private int currPageRequestTotal = 0;//当前请求列表总大小
	/**
	 * Goes up on each addBrowserRequest and down only when a browser job finishes;
	 * cancelBrowserRequests resets it to 0.
	 */
	private int currPageRequestPendding = 0;//当前请求reqeust没有处理完的request个数
	/**
	 * Holds only connectors that run browser jobs; entries leave when their job finishes or when
	 * cancelBrowserRequests stops them all.
	 */
	private Vector<HttpConnector> conns = new Vector<HttpConnector>();//当前的HttpConnector数目，最大个数为maxActiveConnNum
	private Object connLock = new Object();//同步锁
	

	private Vector<RequestJob> commonRequests = new Vector<RequestJob>();//普通请求列表
	/**
	 * Non-null while a common job runs, which is what limits common requests to one at a time;
	 * jobFinished clears it when that connector reports back.
	 */
	private HttpConnector runningCommonConn = null;//当前运行的HttpConnector
   


    // 构造函数，保存用户配置
    RequestManager(UserConfigPreferences userConfig) {
    	m_userConfig = userConfig;
    }
    
    /**
     * The configuration from the first call is kept; later calls return the existing instance and
     * ignore their argument.
     */
    public static synchronized RequestManager getInstance(UserConfigPreferences userConfig)
    {
        if (instance == null)
        {
            instance = new RequestManager(userConfig);
        }
        return instance;
    }
    
    public static synchronized RequestManager getExistInstance(){
    	return instance;
    }
    /**
     * 取消所有的浏览器请求
     */
    public void cancelBrowserRequests() {
    	 synchronized (connLock) {
    		 Tools.log("cancelBrowserRequests tt:"+this.currPageRequestTotal+" pd:"+this.currPageRequestPendding);
    		//清空所有浏览器请求列表
	    	browserRequests.removeAllElements();
	    	//取得所有连接数
	    	int activeConnNum=conns.size();
	    	Tools.log("cancel conn num:"+activeConnNum);
	    	
	    	//取消所有连接
	    	for(int i=0;i<activeConnNum;i++){
	    		HttpConnector conn=conns.elementAt(i);
	    		// Connectors are only told to stop here; clearing conns right after frees every
	    		// browser slot at once for new requests.
	    		conn.notifyStop();
	    	}
	    	conns.removeAllElements();
	    	currPageRequestTotal = 0;
	    	currPageRequestPendding = 0;

    	 } 
    }
    
    /**
     * 取消所有的常规请求
     */
    public void cancelCommonRequests() {
    	 synchronized (connLock) {
    		 Tools.log("cancelCommonRequests qs:"+this.commonRequests.size());
    		//清空所有常规请求列表
	    	commonRequests.removeAllElements();
	    	//取消当前运行的连接
	    	if(runningCommonConn!=null){
	    		// Dropping the reference lets the next addCommonRequest start at once, and
	    		// jobFinished for this stopped connector no longer matches runningCommonConn, so
	    		// it triggers no extra scheduling.
	    		runningCommonConn.notifyStop();
	    		runningCommonConn = null;
	    	}

   	 } 
   }
    
    /**
     * 调度浏览器请求
     */
    private void scheduleBrowser(){
    	synchronized (connLock) {
    		//如果连接数已经达到上限则结束
    		if(conns.size()>=maxActiveConnNum){
    			Tools.log("schedule browser busy.....");
    		}else if(browserRequests.size()<=0){
    			Tools.log("schedule browser no job.....");
    		}
    		
			// Starts at most one job per call; the rest start as later adds or finishes call back
			// in. Example: seven quick adds start five connectors and leave two queued until the
			// first two jobs finish.
			if (browserRequests.size() > 0 && conns.size()<maxActiveConnNum) {
				RequestJob job = browserRequests.firstElement();
				browserRequests.removeElement(job);
				//根据UserConfig配置的的代理模式生成对应的HttpConnector
				HttpConnector conn = new HttpConnector(m_userConfig, 0,job.type);
				
				//将HttpConnector放入队列
				conns.addElement(conn);
				
				conn.setCurrentJob(job);
				conn.startJob();
			}
    	}
    }

    // 发送请求
    public void addBrowserRequest(HttpRequest req, ResponseProcessor process, Object obj) {
    	synchronized (connLock) {
	    	RequestJob job = new RequestJob(req, process, obj,0);
	    	this.browserRequests.addElement(job);
	    	this.currPageRequestTotal++;
	    	this.currPageRequestPendding++;
	    	Tools.log("addBrowserRequest "+req.getUrl()+" "+currPageRequestPendding+" "+this.browserRequests.size());
    	}
    	// Scheduling runs after the lock block is left; scheduleBrowser takes connLock again
    	// itself.
    	this.scheduleBrowser();
    }
    
    
    /*
     * 获取当前请求列表总大小
     */
    public int getCurrPageRequestTotal(){
    	return this.currPageRequestTotal;
    }
    
    /*
     * 获取请求还有多少的请求未进行，或者没有处理完
     */
    public int getPendingRequestNum(){
    	return this.currPageRequestPendding;
    }
    
    /**
     * 增加常规请求
     * @param job 请求任务
     */
    public void addCommonRequest(RequestJob job){
    	// The common queue is changed without connLock; any exception while queueing or starting
    	// is logged and swallowed, so the caller sees no error.
    	try{
	    	Tools.log("addCommonRequest "+job.req.getUrl());
	    	this.commonRequests.addElement(job);
	    	this.scheduleCommon();
    	}catch(Exception e){
			Tools.log("addCommonRequest error:"+e.getMessage());
		}
    }
    
    /**
     * 调度常规HTTP请求
     */
    private void scheduleCommon(){
		try {
			// A running common connector blocks new starts; queued jobs wait until jobFinished
			// clears runningCommonConn and calls back in here.
			if(runningCommonConn!=null){
				Tools.log("schedule common busy.....");
				return;
			}
			
			if (commonRequests.size() > 0) {
				RequestJob job = commonRequests.firstElement();
				commonRequests.removeElement(job);

				runningCommonConn = new HttpConnector(m_userConfig, 0,job.type);
				
				runningCommonConn.setCurrentJob(job);
				runningCommonConn.startJob();
				Tools.log("scheduleCommon "+job.req.getUrl());
			}

		}catch(Exception e){
			Tools.log("addCommonRequest error:"+e.getMessage());
		}
    }

    /**
     * 完成请求
     * @param conn 完成请求的连接
     */
    public void jobFinished( HttpConnector conn ) {
    	try{
    		RequestJob job=conn.getCurrentJob();
			// Type 0 marks jobs created by addBrowserRequest, and every other type came through
			// the common queue. A connector with no current job takes the else branch and only
			// frees the common slot.
			if (job!=null&&job.type == 0) {
				jobFinishedBrowser(conn);
			} else {
				if (conn == runningCommonConn) {
					// The next common job starts before this job's callback runs, so the processor
					// gets its response while the following request is already under way.
					runningCommonConn=null;
					//调度下一个请求
					scheduleCommon();
				}
				// Types 1, 2, 7 and 3 each go to a helper that calls the processor, and any other
				// type with a processor is called directly, so every branch ends in
				// responseReceived; its return value is not used.
				if(job!=null&&job.type == 1){
					jobFinishedRSS(conn);
				}else if(job!=null&&job.type == 2){
					jobFinishedIMG(conn);
				}else if(job!=null&&job.type == 7){
					jobFinishedIMG(conn);
				}else if(job!=null&&job.type == 3){
					jobFinishedLocationAware(conn);
				}else if(job != null && job.process != null){
					job.process.responseReceived(conn, job.param);
				}
			}
    	}catch(Exception e){
    		Tools.log("jobFinished error:"+e.getMessage());
    	}
    }
    

    /**
     * 完成浏览器请求流程处理
     */
    private void jobFinishedBrowser( HttpConnector conn ){
    	
    	synchronized (connLock) {
	    	// Decremented under the same lock as removal, and only for a connection still counted,
	    	// so a job that finishes after a cancel does not take the count below zero.
    		if(conns.removeElement(conn)){
	    		currPageRequestPendding--;
    		}
    	}
    	
    	// The length is logged only when response data exists; a null body still reaches the
    	// processor below.
    	if(conn.getResponseData()==null){
    		Tools.log("jobFinished id:"+conn.getId()+" url:"+conn.getCurrentJob().req.getUrl()+" conn:"+conn.getConnected()+" dl:null");
    	}else{
    		Tools.log("jobFinished id:"+conn.getId()+" url:"+conn.getCurrentJob().req.getUrl()+" conn:"+conn.getConnected()+" dl:"+conn.getResponseData().length);
    	}
    	
    	RequestJob job=conn.getCurrentJob();
    	if(job!=null&&job.process!=null){
    		job.process.responseReceived(conn, job.param);
    	}
    	// Each finished browser job frees one slot and starts at most one queued job.
    	scheduleBrowser();
    }
    

    /**
     * 完成Rss流程处理
     */
    private void jobFinishedRSS( HttpConnector conn ){
    	RequestJob job=conn.getCurrentJob();
    	if(job!=null&&job.process!=null){
    		job.process.responseReceived(conn, job.param);
    	}
    }

    /**
     * 完成地址信息获取流程处理
     */
    private void jobFinishedLocationAware( HttpConnector conn ){
    	try{
	    	RequestJob job=conn.getCurrentJob();
	    	if(job!=null&&job.process!=null){
	    		// Exceptions from this callback are swallowed without a log entry, unlike other
	    		// types, whose exceptions reach the log in jobFinished.
	    		job.process.responseReceived(conn, job.param);
	    	}
    	}catch(Exception e){
    	}
    }
    
    /**
     * 完成ImageItem获取流程处理
     */
    private void jobFinishedIMG(HttpConnector conn) {
		RequestJob job = conn.getCurrentJob();
		if (job != null && job.process != null) {
			job.process.responseReceived(conn, job.param);
		}
    }
    
    /**
     * 获取RSS请求数据
     * @param fileName 文件名
     * @param process 回调
     * @param up 是否更新
     * @param strUpdateUrl 更新地址
     * @return 请求的数据
     * @throws IOException IO错误
     */
    public byte[] loadRssXml(String fileName, ResponseProcessor process,
			boolean up, String strUpdateUrl) throws IOException {
		byte[] ret = null;
		byte[] buff = null;

		Tools.log("RequestManager:loadRssXml");
		Tools.log("fileName=" + fileName);
		if (strUpdateUrl != null) {
			Tools.log("strUpdateUrl=" + strUpdateUrl);
		} else {
			Tools.log("strUpdateUrl=(null)");
		}

		String url = null;

		// Nothing is queued unless up is true and strUpdateUrl is non-null; the job carries
		// fileName as its param and uses type 1.
		if (up) {
			if (strUpdateUrl != null) {
				url = strUpdateUrl;
			}
			if (url != null) {

				try {
					HttpRequest req = new HttpRequest(url, "GET", null, null);
					RequestJob job = new RequestJob(req, process, fileName,1);

					this.addCommonRequest(job);
				} catch (Exception e) {
					Tools.log("loadRssXml update error:" + e.getMessage());
				}
			}

		} 
		// buff is never assigned, so this always returns null; the data arrives later through
		// process.
		ret = buff;
		return ret;
	}
    
    
    /**
     * Post Rss请求数据
     * @param fileName 文件名
     * @param process 回调
     * @param strPostUrl 提交地址
     * @param postBody 提交内容
     * @return 请求的数据
     * @throws IOException IO错误
     */
    public byte[] postRssXml(String fileName,ResponseProcessor process, String strPostUrl,byte[] postBody)
			throws IOException {
		byte[] ret = null;
		byte[] buff = null;

		Tools.log("RequestManager:loadRssXml");
		Tools.log("fileName=" + fileName);
		if (strPostUrl != null) {
			Tools.log("strPostUrl=" + strPostUrl);
		} else {
			Tools.log("strPostUrl=(null)");
		}

		String url = null;

		if (strPostUrl != null) {
			url = strPostUrl;
		}
		if (url != null) {
			try {
				// A null strPostUrl queues nothing; otherwise postBody is sent with POST as a type
				// 1 job.
				HttpRequest req = new HttpRequest(url, "POST",postBody,null);
				RequestJob job = new RequestJob(req, process, fileName,
						1);

				this.addCommonRequest(job);
			} catch (Exception e) {
				Tools.log("loadRssXml update error:" + e.getMessage());
			}
		}

		// Always returns null, as in loadRssXml; the response reaches process with fileName as the
		// param.
		ret = buff;
		return ret;
	}
    
    /**
     * Passed to the processor as the param of image jobs; both image loaders fill imgName with the
     * image index as text.
     */
    public class LoadImageParam{
    	public String imgName;//要保存的文件名
    	public String referXml;//来源的xml
    	public LoadImageParam(String imgName,String referXml){
    		this.imgName = imgName;
    		this.referXml = referXml;
    	}
    }
    /**
     * 获取xml中的图片，仅处理http://开头的地址
     */
    public boolean loadXmlImage(String uri, int index,String referXml,ResponseProcessor process) {
    	
    	boolean ret = false;
    	if (uri != null) {
			if (uri.indexOf("http://") == 0) {
				ret = true;
				String url = uri;
				
				HttpRequest req = new HttpRequest(url, "GET", null,null);
				String imageindex = String.valueOf(index);
				RequestJob job = new RequestJob(req, process, new LoadImageParam(imageindex,referXml), 2);
				this.addCommonRequest(job);
			}
		}
    	return ret;
    }
    
    public boolean loadXmlTribeImage(String uri, int index,String referXml,ResponseProcessor process) {
    	boolean ret = false;
    	if (uri != null) {
			if (uri.indexOf("http://") == 0) {
				ret = true;
				String url = uri;
				HttpRequest req = new HttpRequest(url, "GET", null,null);
				String imageindex = String.valueOf(index);
				// Same as loadXmlImage except for job type 7, which jobFinished routes to the same
				// image handler.
				RequestJob job = new RequestJob(req, process, new LoadImageParam(imageindex,referXml), 7);
				this.addCommonRequest(job);
			}
		}
    	return ret;
    }
    
    
    /**
     * 获取地址信息
     * @param url 地址
     * @param process 回调
     */
    public void loadLocationAware(String url,ResponseProcessor process,Object param){
    	// The url is not checked; type 3 sends completion through jobFinishedLocationAware, and
    	// param is handed back to process unchanged.
    	HttpRequest req = new HttpRequest(url, "GET", null,null);
		RequestJob job = new RequestJob(req, process, param, 3);
		this.addCommonRequest(job);
    }

}
