/*
 * Runs a voice-driven contact search screen that shows its conversation as a paged list, newest
 * line first. A touch on the start button opens a speech-recognition session. The final recognised
 * text is either dialled directly as a number, or looked up in the local database, then the device
 * contacts, then by a server search. Every outcome is posted to m_myHandler as message 4115, which
 * ends the session and then calls the single match, opens a choice dialog, or reports that nothing
 * was found. System and user lines go through addChatFlow, which stores them in m_chatFlow, may
 * speak them, and asks the main activity for a list update that the broadcast receiver turns into
 * a page refresh. m_nSessionIndex ties each server reply to the session that sent it, and
 * sessionStop resets all per-session state.
 */
package app.telrotor;

import android.app.AlertDialog;
import android.app.ListActivity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import app.telrotor.dao.PageDaoPoiNearby;

import com.bratelor.common.CommonFunc;
import com.bratelor.common.ConstantDef;
import com.bratelor.common.URLEncoder;
import com.bratelor.network.HttpConnector;
import com.bratelor.network.HttpRequest;
import com.bratelor.network.RequestJob;
import com.bratelor.network.RequestManager;
import com.bratelor.network.ResponseProcessor;
import com.bratelor.osapi.SystemInfo;
import com.iflytek.speech.RecognizerListener;
import com.iflytek.speech.RecognizerResult;
import com.iflytek.speech.SpeechConfig;
import com.iflytek.speech.SpeechError;
import com.iflytek.speech.SpeechRecognizer;
import com.iflytek.speech.SynthesizerPlayer;
import com.iflytek.speech.SynthesizerPlayerListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Each RequestJob built in GetUserNearbyFromServer passes this activity as its processor, so
 * search replies come back through responseReceived.
 */
public class NoticeListTongXunLuSearchActivity extends ListActivity implements ResponseProcessor {
	private ListView  m_listView = null;											// 推送信息列表控件
	private NoticeListTongXunLuSearchAdapter m_listAdapter = null;				// 列表控件数据源
	private List<TribeInfoItemBean>  m_pushList = null;								// 显示的推送信息列表
	/**
	 * Created once in OnClickShowTab with the argument 30 and initialised with m_chatFlow; the
	 * page methods read the visible rows from it.
	 */
	PageDaoPoiNearby m_dataSourcePage = null;										// 数据管理对象
	/**
	 * Set by the list click listener to one less than the clicked position.
	 */
	private int m_curPosition = -1;													// 当前信息

	/**
	 * Collects the recognised text of one session across result batches; it is set to null when a
	 * session starts and again once the last batch is handled.
	 */
	private TribeInfoItemBean m_pushContent = null;						// 要添加的数据

	/**
	 * Set by any touch on a view using m_textTouchListener and cleared by the back key or the
	 * dialog's cancel button; while it is true, the back key clears it instead of closing the
	 * screen.
	 */
	public boolean m_isPopup = false;											// 是否弹出信息框

	private Button m_btnLeft = null;			// 返回按钮
	private Button m_btnRight = null;		// 联系人列表
	private TextView m_textTitle = null;		// 大标题
	/**
	 * Sent as the searchtype parameter of the server search.
	 */
	String m_strFrom = "zhao_tongxunlusearch";
	String m_strTitle = "";
	/**
	 * Holds the recognised text of the last non-command session and is sent as the server
	 * searchtag.
	 */
	String m_strSearchTag = "";
	/**
	 * Holds the raw recognised text when results were collected as commands; it is echoed as the
	 * user's line in the chat.
	 */
	String m_strRecoCommand = "";
	/**
	 * Sent as centertype; nothing here changes it from 0.
	 */
	int m_centertype = 0;
	
	/**
	 * Newest entry at index 0; addChatFlow trims it to 31 entries.
	 */
	ArrayList<TribeInfoItemBean> m_chatFlow = new ArrayList<TribeInfoItemBean>();			// 聊天记录
	/**
	 * Candidate contacts for the current session, filled by the number path, the contact queries
	 * or parserTribeNearby_json; the handler and the choice dialog read it by index.
	 */
	ArrayList<TribeInfoItemBean> m_poiSearch = new ArrayList<TribeInfoItemBean>();			// 返回列表
	ArrayList<TribeInfoItemBean> m_contactList = new ArrayList<TribeInfoItemBean>();		// 联系人列表
	/**
	 * Filled only in recognizer mode 2, one entry per result; it is cleared when listening starts
	 * and in sessionStop.
	 */
	ArrayList<String> m_commandList = new ArrayList<String>();								// 文本列表
	
	private Button m_btnTalkStart;					// 开始说话按钮
	private Button m_btnTalkCancel;					// 取消按钮
	private Button m_btnTalkStop;					// 说完按钮
	private SynthesizerPlayer m_player;				// 语音合成句柄
	private String mGrammarId = "";					// 语法ID
	private SpeechRecognizer m_recognizer;			// 语音识别句柄
	/**
	 * Blocks a second start while a session, including a pending server search, is still open;
	 * only sessionStop clears it.
	 */
	private boolean m_bSearching = false;			// 是否正在搜索
	/**
	 * Taken from the user preferences at each start and sent with the server search; sessionStop
	 * resets it to 0, so a reply arriving later with a non-zero index counts as stale.
	 */
	private int m_nSessionIndex = 0;					// 会话编号

	/**
	 * 2 shows the talking layout; any other value shows the start layout.
	 */
	private int m_nTalkMode = 0;					// 话筒类型
	private int m_nRecognizerMode = 0;				// 1，语音识别，2，文本识别
	
	private TextView m_popAudioVolume = null;		// 音量勾勾

	/**
	 * True when config shibie_xiaoguo is 1; it selects an 8 kHz instead of a 16 kHz sample rate.
	 */
	private boolean m_bShiBieXiaoGuo = false;		// 音效
	/**
	 * Prompts are spoken or played only when this is true; it is false only when config
	 * yuyin_tishi is 2, so an unset value of 0 counts as on.
	 */
	private boolean m_bYuYinTiShi = false;
	/**
	 * True when config haoma_queren is 1; it makes even a single match open the confirm dialog and
	 * makes command lookups use the whole command list.
	 */
	private boolean m_bHaoMaQueRen = false;			// 号码确认

	/**
	 * True from onBeginOfSpeech until speech ends, stops or is cancelled; addChatFlow stays silent
	 * while it is set, so no prompt plays while the user speaks.
	 */
	private boolean m_bListing = false;						// 是否正在说话
	/**
	 * Set in onPause to silence later prompts; onCreate and each new session clear it.
	 */
	private boolean m_bOver = false;						// 是否正在退出
	/**
	 * Highest confidence seen in mode 2; it is reset to -1 at every start and stop.
	 */
	private int m_MaxConfidence = -1;						// 最大置信度
	
	/**
	 * Only one clip player exists at a time; each user stops and releases the previous one before
	 * replacing or dropping it.
	 */
	MediaPlayer m_audioPlayer = null;						// 播放声音句柄
	/**
	 * The dialog now shown, if any; it is dismissed when replaced and in onPause.
	 */
	AlertDialog m_dialog = null;

	/**
	 * Returns false, so the touched view still gets the event after the popup flag is set.
	 */
	View.OnTouchListener m_textTouchListener = new View.OnTouchListener(){
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			NoticeListTongXunLuSearchActivity.this.m_isPopup = true;	
		    return false;
		}
    };
    
	/**
	 * Created as a field while the activity is constructed, so messages are handled on the main
	 * thread; the recognizer results and responseReceived post here instead of touching the UI
	 * themselves.
	 */
	public Handler m_myHandler = new Handler(){
		public void handleMessage(Message msg){
			try{
				switch(msg.what)
				{
				// Ends the session first, so the start button works again whatever the outcome;
				// arg1 carries the status code.
				case 4115:
				{	
					sessionStop();
					if(msg.arg1 == ConstantDef.SERVERCODE_ALL_OK)
					{
						if(m_poiSearch != null && m_poiSearch.size() > 0)
						{
							// Worked cases: one match with confirmation off dials at once; one
							// match with confirmation on opens the dialog with the single-number
							// prompt; three matches always open it with the multi-person prompt.
							boolean bOpenDialog = m_bHaoMaQueRen;
							if(m_poiSearch.size() > 1)
							{
								bOpenDialog = true;
							}
							
							if(bOpenDialog)
							{
								if(m_poiSearch.size() > 1)
								{
									String strTempRes = getResources().getString(R.string.STRING_TIPS_CHAT_CONFIRM_DUOREN);
        							addChatFlow(strTempRes,0,true,R.raw.chat_confirm_duoren);
								}
								else
								{
									String strTempRes = getResources().getString(R.string.STRING_TIPS_CHAT_CONFIRM_DIANHUA);
        							addChatFlow(strTempRes,0,true,R.raw.chat_confirm_dianhua);
                				}
								openPhoneSelectDialog();
							}
							else
							{
    							TribeInfoItemBean tempSearch = m_poiSearch.get(0);
    							// A single match without a phone number adds no chat line and
    							// places no call.
    							if(tempSearch != null && tempSearch.m_tribeinfo_tel != null && !tempSearch.m_tribeinfo_tel.equals(""))
    							{
    								String strTempRes = getResources().getString(R.string.STRING_TIPS_CHAT_MAKING_CALL);
        							addChatFlow(strTempRes,0,true,R.raw.chat_making_call);
                					TuiTuiMainActivity.getInstance().makeCalling(tempSearch);
    							}
                			}							
									
                		}
						else
						{
        					String strTempRes = getResources().getString(R.string.STRING_TIPS_CHAT_NO_FIND);
        					addChatFlow(strTempRes,0,true,R.raw.chat_no_find);
                		}
					}
					else
					{
						String strTempRes = getResources().getString(R.string.STRING_TIPS_CHAT_ERROR_COMMON);
    					addChatFlow(strTempRes,0,true,R.raw.chat_error_common);
                	}
				}
				default:
					break;
				}
				super.handleMessage(msg);
			}
			catch (Exception ex)
			{
				ex.printStackTrace();
			}
		}
	};    
	
	/**
	 * Acts only on ACTION_UP; down and other actions just change the pressed state, and returning
	 * true consumes every event so no click fires.
	 */
	View.OnTouchListener m_btnTalkStartClick = new View.OnTouchListener(){
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			try
			{
				if (event.getAction() == MotionEvent.ACTION_UP)
		    	{
					v.setPressed(false);
					try
					{
						// Ignores the press while a session or server search is still open.
						if(m_bSearching)
						{
							return true;
						}
						try
						{
							// Silences any prompt or clip still playing before the microphone
							// opens.
							if(m_player != null)
							{
								m_player.cancel();
							}
							if(m_audioPlayer != null)
							{
								m_audioPlayer.stop();
								m_audioPlayer.release();
								m_audioPlayer = null;
							}							
						}	
						catch (Exception ex)
						{
							ex.printStackTrace();
						}
						// Resets the per-session state; m_pushContent becomes null so the first
						// result batch starts a fresh text.
						m_MaxConfidence = -1;
						m_bOver = false; 
						m_bSearching = true;
						m_pushContent = null;
						// 输入框变为说话状态
						m_nSessionIndex = TuiTuiMainActivity.m_userPreference.getSessionIdNext();
						
						// The sample rate follows the setting; for example, shibie_xiaoguo set to
						// 1 gives 8 kHz.
						m_recognizer = SpeechRecognizer.getRecognizer();
						if( m_bShiBieXiaoGuo )
						{
							m_recognizer.setSampleRate(SpeechConfig.RATE.rate8k);
						}
						else
						{
							m_recognizer.setSampleRate(SpeechConfig.RATE.rate16k);
						}
						// An empty grammar id adds the no-contact prompt and asks the main
						// activity to upload keywords when a contacts md5 key exists, or to check
						// the contacts otherwise; both branches then start listening with the same
						// arguments.
						mGrammarId = SystemInfo.getConfigKeyInfo(NoticeListTongXunLuSearchActivity.this, "isr_grammar_id");
						if(mGrammarId != null && !mGrammarId.equals("") )
						{
							if( m_recognizer != null && mGrammarId != null )
							{	
								m_commandList.clear();
								m_nRecognizerMode = 1;
								m_recognizer.startListening(mRecoListener, "sms", null, null);
							}
						}
						else
						{
							int nAudioId = R.raw.chat_no_contact;
							String strContent = getResources().getString(R.string.STRING_TIPS_CHAT_NO_CONTACT);
							addChatFlow(strContent,0,true, nAudioId);
								
							String strKeyMd5 = SystemInfo.getConfigKeyInfo(NoticeListTongXunLuSearchActivity.this, "contacts_key_md5");
				        	if(strKeyMd5 != null && !strKeyMd5.equals(""))
				        	{
				        		TuiTuiMainActivity.getInstance().uploadKeywordListToServer_Hot("");
				        	}
				        	else
				        	{
				        		TuiTuiMainActivity.getInstance().checkContactsUpdate();
				        	}
							if( m_recognizer != null )
							{									
								m_commandList.clear();
								m_nRecognizerMode = 1;
								m_recognizer.startListening(mRecoListener, "sms", null, null);
							}
						}
						// Switches the button text and shows the talking layout with its stop
						// button.
						m_btnTalkStart.setText(R.string.STRING_TIPS_PLEASE_START_TALK);
						setChatInputMode(2);
					}
					catch (Exception ex)
					{		
						// Any failure while starting ends the session, so the start layout comes
						// back.
						sessionStop();
					}
		    	}
				else if (event.getAction() == MotionEvent.ACTION_DOWN) 
				{
					v.setPressed(true);
				}
			    else if (event.getAction() == MotionEvent.ACTION_MOVE) 
				{
			    }
			    else
			    {
			    	v.setPressed(false);
			    }
				
			}
			catch (Exception ex)
			{
				ex.printStackTrace();
			}
			return true;
		}
    };
    
    /**
     * On release, cancels recognition, silences prompts and ends the session, so no result of this
     * session is processed.
     */
    View.OnTouchListener m_btnTalkCancelClick = new View.OnTouchListener(){
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			try
			{
				if (event.getAction() == MotionEvent.ACTION_DOWN) 
				{
					v.setPressed(true);
				}
			    else if (event.getAction() == MotionEvent.ACTION_UP)
			    {
			    	v.setPressed(false);
			    	m_recognizer = SpeechRecognizer.getRecognizer();
					if( m_recognizer != null )
					{
						m_recognizer.cancel();	
					}
					
					try
					{
						if(m_player != null)
						{
							m_player.cancel();
						}
						if(m_audioPlayer != null)
						{
							m_audioPlayer.stop();
							m_audioPlayer.release();
							m_audioPlayer = null;
						}							
					}	
					catch (Exception ex)
					{
						ex.printStackTrace();
					}
					
					sessionStop();	
				}
			    else if (event.getAction() == MotionEvent.ACTION_MOVE) 
				{
			    }
			    else
			    {
			    	v.setPressed(false);
			    }
				
			}
			catch (Exception ex)
			{
				ex.printStackTrace();
			}
			return true;
		}
    };
    
    /**
     * On release, tells the recognizer that speech is over without ending the session;
     * m_bSearching stays true until the results or an error arrive.
     */
    View.OnTouchListener m_btnTalkStopClick = new View.OnTouchListener(){
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			try
			{
				if (event.getAction() == MotionEvent.ACTION_DOWN) 
				{
					v.setPressed(true);
				}
			    else if (event.getAction() == MotionEvent.ACTION_UP)
			    {
			    	v.setPressed(false);
					try
					{
						m_recognizer = SpeechRecognizer.getRecognizer();
						if( m_recognizer != null )
						{						
							m_recognizer.stopListening();	
						}
					}
					catch (Exception ex)
					{
						ex.printStackTrace();
					}
					m_bListing = false;
					if(m_popAudioVolume != null)
					{
						m_popAudioVolume.setBackgroundDrawable(null);
						m_popAudioVolume.setText(R.string.STRING_TIPS_PLEASE_START_SHIBIE);
					}
					m_btnTalkStop.setVisibility(View.INVISIBLE);
				}
			    else if (event.getAction() == MotionEvent.ACTION_MOVE) 
				{
			    }
			    else
			    {
			    	v.setPressed(false);
			    }
				
			}
			catch (Exception ex)
			{
				ex.printStackTrace();
			}
			return true;
		}
    };

	// 广播接收器监听，处理全局消息 
	private BroadcastReceiver m_boradcastReceiver = new BroadcastReceiver()
	{
		@Override
        public void onReceive(Context context, Intent intent)
        {
			try
			{
				String action = intent.getAction();
		        // For update type 2 or 3 the paging object re-reads its data first; every update
		        // on this action then reloads the current page.
		        if ("app.telrotor.update_listview".equals(action)) 
		        {		        	
		        	intent.getIntExtra("pushmsgid", -1);
		        	int update_type = intent.getIntExtra("update_type", -1);
		        	if(update_type == 2 || update_type == 3)
		        	{
		        		if(m_dataSourcePage != null)
		        		{
		        			// 刷新当前页面数据，重新解析推送信息列表
		    				m_dataSourcePage.updateNotify();
		        		}
		        	}
		        	OnClickPageRefresh();
		        }
		        else if ("app.telrotor.phone_statechange".equals(action)) 
		        {
		        }
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
	    }
	};
		
	// 定义首页的事件监听器
	private View.OnClickListener m_clickPageFirstListener = new View.OnClickListener() {
	    public void onClick(View view) { OnClickPageFirst(); }
	};
	// 定义上一页的事件监听器
	private View.OnClickListener m_clickPagePrevListener = new View.OnClickListener() {
	    public void onClick(View view) { OnClickPagePrev(); }
	};
	// 定义下一页的事件监听器
	private View.OnClickListener m_clickPageNextListener = new View.OnClickListener() {
		public void onClick(View view) { OnClickPageNext(); }
	};	

	/**
	 * The left button closes the screen.
	 */
	View.OnClickListener m_btnLeftClick = new View.OnClickListener(){
		@Override
		public void onClick(View v) {
			try
			{				
				finish();
			}
			catch (Exception ex)
			{
				ex.printStackTrace();
			}
		}
    };
    
    /**
     * The right button opens the NoticeListZhaoPengyou screen on top of this one.
     */
    View.OnClickListener m_btnRightClick = new View.OnClickListener(){
		@Override
		public void onClick(View v) {
			try
			{
				Intent intent = new Intent(); 
				intent.setClass(NoticeListTongXunLuSearchActivity.this, NoticeListZhaoPengyou.class);
		        startActivity(intent); 
			}
			catch (Exception ex)
			{
				ex.printStackTrace();
			}
		}
    };

	// 初始化语音合成监听。
	private SynthesizerPlayerListener mSynListener = new SynthesizerPlayerListener() {
	//会话结束回调接口，没有错误时，error为null
		public void onEnd(SpeechError error) {
		}
	//缓冲进度回调
	//percent为缓冲进度0~100，beginPos为缓冲音频在文本中开始位置，endPos表示缓冲音频在文本中结束位置。	
		public void onBufferPercent(int percent, int beginPos, int endPos) {
		}
	//开始播放
		public void onPlayBegin() {
		}
	//暂停播放
		public void onPlayPaused() {
		}
	//播放进度回调
	//percent为播放进度0~100,beginPos为播放音频在文本中开始位置，endPos表示播放音频在文本中结束位置.	
		public void onPlayPercent(int percent, int beginPos, int endPos) {
		}
	//恢复播放回调接口		
		public void onPlayResumed() {
		}
	};
	
	// 初始化语音识别监听。
	private RecognizerListener mRecoListener = new RecognizerListener() {

		@Override
		public void onResults(ArrayList<RecognizerResult> results, boolean isLast) {
			try
			{
				// Joins the text of every result in this batch; confidence and the command list
				// are kept only in mode 2.
				String text = "";
				for (int i = 0; i < results.size(); i++) 
				{
					RecognizerResult result = results.get(i);
					if( m_nRecognizerMode == 2 )
					{
						if( result.confidence > m_MaxConfidence )
						{
							m_MaxConfidence = result.confidence;
						}
						text += result.text;
						m_commandList.add(result.text);
					}
					else
					{
						text += result.text;
						int rusultConfidence = result.confidence;
					}
				}
				
				// Recreated when null, so the batches of one session append to the same text.
				if( m_pushContent == null )
					m_pushContent = new TribeInfoItemBean();
				m_pushContent.m_tribeinfo_tribe_name += text;
				
				if( isLast )
				{
					String strNoFuhao = "";
					if( m_nRecognizerMode == 2 )
					{
						// Both branches strip symbols and punctuation from the recognised text; a
						// result made only of digits is treated as a phone number and dialled
						// without any lookup.
						strNoFuhao = CommonFunc.getNumberString(m_pushContent.m_tribeinfo_tribe_name);
						m_strRecoCommand = m_pushContent.m_tribeinfo_tribe_name;
						m_pushContent = null;
					}
					else
					{
						strNoFuhao = CommonFunc.getNumberString(m_pushContent.m_tribeinfo_tribe_name);
						m_strSearchTag = m_pushContent.m_tribeinfo_tribe_name;
						m_pushContent = null;
					}
					
					// Decides between dialling the digits and searching the contacts by name.
					boolean bIsNumber = CommonFunc.isNumeric(strNoFuhao);
					if( bIsNumber )
					{
						// Echoed as a user line (from 1) without a refresh or prompt.
						addChatFlow(strNoFuhao,1,false, 0);
						sessionStop();
						
						// 将语音识别结果作为查询参数 
						m_poiSearch.clear();
						
						// The single candidate has an empty name, so the dialog, if shown, lists
						// only the number.
						TribeInfoItemBean tempItem = new TribeInfoItemBean();			
						tempItem.m_tribeinfo_tribe_name = "";
						tempItem.m_tribeinfo_tel = strNoFuhao;		 
						m_poiSearch.add(tempItem);				
						
						// 打开搜索结果对话框
						if(m_myHandler != null)
						{
							Message message = new Message();
							message.what=4115;
							message.obj="";
							message.arg1 = ConstantDef.SERVERCODE_ALL_OK;
							m_myHandler.sendMessage(message);
						}
						return;
					}
					else
					{
						// Each lookup tries the local database first and falls back to the device
						// contacts only when the database returned no rows.
						boolean bSearch = false;	
						m_poiSearch.clear();						
						if( m_commandList.size() > 0 )
						{
							addChatFlow(m_strRecoCommand,1,false, 0);
							// With confirmation on, every recognised command is searched;
							// otherwise only the first one is.
							if( m_bHaoMaQueRen )
							{
								// 从数据库里查询
								bSearch = TuiTuiMainActivity.getDatabaseInstance().tuiyou_queryContacts(m_commandList, m_poiSearch, true);
								if( m_poiSearch.size() <= 0 )
								{
									bSearch = SystemInfo.queryContacts(NoticeListTongXunLuSearchActivity.this, m_commandList, m_poiSearch, false);
								}
							}
							else
							{
								// 从数据库里查询
								if( m_commandList.size() > 0 )
								{
									String strName = m_commandList.get(0);
									bSearch = TuiTuiMainActivity.getDatabaseInstance().tuiyou_queryContacts(strName, m_poiSearch, true);
									if( m_poiSearch.size() <= 0 )
									{
										bSearch = SystemInfo.queryContacts(NoticeListTongXunLuSearchActivity.this, strName, m_poiSearch, false);
									}	
								}
							}
						}
						else
						{
							// 将语音识别结果作为查询参数 从数据库里查询
							bSearch = TuiTuiMainActivity.getDatabaseInstance().tuiyou_queryContacts(strNoFuhao, m_poiSearch, true);
							// The plain path searches the stripped text; if that fails or finds
							// nothing, it retries with the alternative names from
							// UserConfigPreferences.getMacthNameList, again database first.
							if( m_poiSearch.size() <= 0 )
							{
								// 从实际通讯录里查询
								bSearch = SystemInfo.queryContacts(NoticeListTongXunLuSearchActivity.this, strNoFuhao, m_poiSearch, true);
							
							}
							
							if(bSearch == false || m_poiSearch.size() <= 0)
							{
								// 如果复检的结果拿到了候选结果，则查询
								ArrayList<String> tempNameList = UserConfigPreferences.getMacthNameList(strNoFuhao);
								if( tempNameList != null && tempNameList.size() > 0 )
								{
									// 从数据库里查询
									bSearch = TuiTuiMainActivity.getDatabaseInstance().tuiyou_queryContacts(tempNameList, m_poiSearch, true);
									if( m_poiSearch.size() <= 0 )
									{
										// 如果没找到则查询
										bSearch = SystemInfo.queryContacts(NoticeListTongXunLuSearchActivity.this, tempNameList, m_poiSearch, false);
									}
								}
							}
							// Echoes the stripped text as the user's line after the lookups.
							addChatFlow(strNoFuhao,1,false, 0);
						}
						
						// Success needs both a true result from the last query run and at least
						// one candidate; anything else goes to the server search.
						if( bSearch && m_poiSearch.size() > 0)
						{
							if(m_myHandler != null)
							{
								Message message = new Message();
								message.what=4115;
								message.obj="";
								message.arg1 = ConstantDef.SERVERCODE_ALL_OK;
								m_myHandler.sendMessage(message);
							}	
						}
						else
						{
							// The session stays open with m_bSearching true; the reply's 4115
							// message or its absence decides when the start button works again.
							String strTempRes = getResources().getString(R.string.STRING_TIPS_CHAT_FINDING_NUMBER);
                    		addChatFlow(strTempRes,0,true,R.raw.chat_finding_number);
                    		if(m_popAudioVolume != null)
        					{
        						m_popAudioVolume.setBackgroundDrawable(null);
        						m_popAudioVolume.setText(R.string.STRING_TIPS_PLEASE_START_CHAZHAO);
        					}
    						m_btnTalkStop.setVisibility(View.INVISIBLE);
    						GetUserNearbyFromServer();
						}
					}
				}
			}
			catch (Exception ex)
			{		
				ex.printStackTrace();
			}	
		}
		
		// A null error means a normal end, since the results arrive through onResults; errors map
		// to a prompt clip and text.
		public void onEnd(SpeechError error) {
			try
			{
				m_bListing = false;
				if (error != null) 
				{
					String strContent = error.getErrorDesc();
					int nAudioId = 0;
					boolean bStop = true;
					switch (error.getErrorCode())
					{
						case -1:
						case 10702:												// 系统无响应
						{
							nAudioId = R.raw.chat_error_common;
							strContent = getResources().getString(R.string.STRING_TIPS_CHAT_ERROR_COMMON);
							break;
						}
						case 10108:
						{
							nAudioId = R.raw.chat_error_common;
							strContent = getResources().getString(R.string.STRING_TIPS_CHAT_ERROR_COMMON);
							break;
						}
						case 10114:												// 超时，提示网络不给力
						{
							nAudioId = R.raw.chat_error_network_timeout;
							strContent = getResources().getString(R.string.STRING_TIPS_CHAT_ERROR_NETWORK_TIMEOUT);
							break;
						}
						case 10118:												// 您没有说话，请重新试试。
						{
							nAudioId = R.raw.chat_no_speak;
							strContent = getResources().getString(R.string.STRING_TIPS_CHAT_NO_SPEAK);
							break;
						}
						// A missing grammar triggers the same keyword upload or contact check as
						// the start button.
						case 10402:												// 当前语法不存在。
						{
							// 上传联系人列表到服务器
							String strKeyMd5 = SystemInfo.getConfigKeyInfo(NoticeListTongXunLuSearchActivity.this, "contacts_key_md5");
				        	if(strKeyMd5 != null && !strKeyMd5.equals(""))
				        	{
				        		TuiTuiMainActivity.getInstance().uploadKeywordListToServer_Hot("");
				        	}
				        	else
				        	{
				        		TuiTuiMainActivity.getInstance().checkContactsUpdate();
				        	}
							nAudioId = R.raw.chat_error_common;
							strContent = getResources().getString(R.string.STRING_TIPS_CHAT_ERROR_COMMON);
							break;
						}
						case 12214:
						case 12400:
						case 12404:
						{
							nAudioId = R.raw.chat_error_network_zhongduan;	
							strContent = getResources().getString(R.string.STRING_TIPS_CHAT_ERROR_NETWORK_ZHONGDUAN);
							break;
						}
						case 20001:												// network unavailable 
						{
							nAudioId = R.raw.chat_error_no_network; 
							strContent = getResources().getString(R.string.STRING_TIPS_CHAT_ERROR_NO_NETWORK);
							break;
						}	
						case 20002:												// netWork Timeout
						{
							nAudioId = R.raw.chat_error_network_timeout;
							strContent = getResources().getString(R.string.STRING_TIPS_CHAT_ERROR_NETWORK_TIMEOUT);
							break;
						}
						case 20010:												// invalid param 
						{
							nAudioId = R.raw.chat_error_common;
							strContent = getResources().getString(R.string.STRING_TIPS_CHAT_ERROR_COMMON);
							break;
						}
						default:
							break;
					};
					
					// A code without its own case keeps nAudioId at 0, so the line reads as code,
					// colon, description and is spoken by the synthesizer; for example code 5 with
					// description x gives "5:x".
					if(bStop)
					{
						if( nAudioId <= 0 )
						{
							strContent = error.getErrorCode() + ":" + error.getErrorDesc();
						}
						
						addChatFlow(strContent,0,true,nAudioId);
						sessionStop();
					}
				}
			}
			catch (Exception ex)
			{
				ex.printStackTrace();
			}
		}

		@Override
		public void onBeginOfSpeech() {
			try
			{			
				m_bListing = true;
			}
			catch (Exception ex)
			{
				ex.printStackTrace();
			}
		}

		/**
		 * 音量值改变回调
		 * @param volume 音量大小
		 */
		@Override
		public void onVolumeChanged(int volume) {
			try
			{			
					// Maps volume to six images: below 1 gives wave_0, 1 gives wave_1, 2–3 wave_2,
					// 4–5 wave_3, 6–7 wave_4, and 8 or more wave_5.
					if(volume < 1)
					{
						m_popAudioVolume.setBackgroundResource(R.drawable.wave_0);
					}
					else if(volume >= 1 && volume < 2)
					{
						m_popAudioVolume.setBackgroundResource(R.drawable.wave_1);
					}
					else if(volume >= 2 && volume < 4)
					{
						m_popAudioVolume.setBackgroundResource(R.drawable.wave_2);
					}
					else if(volume >= 4 && volume < 6)
					{
						m_popAudioVolume.setBackgroundResource(R.drawable.wave_3);
					}
					else if(volume >= 6 && volume < 8)
					{
						m_popAudioVolume.setBackgroundResource(R.drawable.wave_4);
					}
					else
					{
						m_popAudioVolume.setBackgroundResource(R.drawable.wave_5);
					}
			}
			catch (Exception ex)
			{
				ex.printStackTrace();
			}
		}

		@Override
		public void onEndOfSpeech() {
			try
			{
				// Same display change as the stop button: the volume image is cleared, the text
				// asks the user to wait for recognition, and the stop button is hidden.
				m_bListing = false;
				if(m_popAudioVolume != null)
				{
					m_popAudioVolume.setBackgroundDrawable(null);
					m_popAudioVolume.setText(R.string.STRING_TIPS_PLEASE_START_SHIBIE);
				}
				m_btnTalkStop.setVisibility(View.INVISIBLE);
			}
			catch (Exception ex)
			{
				ex.printStackTrace();
			}
		}

		@Override
		public void onCancel() {
			m_bListing = false;
		}
		
	};


	/**
	 * Activity创建时调用
	 */
	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		
		// 全屏设置，隐藏窗口所有装饰
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        
        // Stores the display size in the shared ConstantDef fields and hides the status bar when
        // the height is below the LDPI threshold.
        WindowManager windowManager = getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        ConstantDef.SCREENWIDTH = display.getWidth();
        ConstantDef.SCREENHEIGHT = display.getHeight();
        if(ConstantDef.SCREENHEIGHT < ConstantDef.SCREENHEIGHT_LDPI)
        {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
		
		// 视图显示，接收并展现推送信息内容
		setContentView(R.layout.notice_tongxunlu_listview);

        m_isPopup = false;
        m_bOver = false;
		
        // 注册广播监听器，用于处理全局消息
  		RegistBroadcastListener();		
  		
  		// Reads the three voice settings once per creation; changes made elsewhere take effect
  		// only when the screen is created again.
  		int nValue = SystemInfo.getConfigKeyInfoInt(this, "shibie_xiaoguo");
  		if( nValue == 1 )
  		{
  			m_bShiBieXiaoGuo = true;
  		}
  		else
  		{
  			m_bShiBieXiaoGuo = false;
  		}
  		
  		nValue = SystemInfo.getConfigKeyInfoInt(this, "yuyin_tishi");
  		if( nValue == 2 )
  		{
  			m_bYuYinTiShi = false;
  		}
  		else
  		{
  			m_bYuYinTiShi = true; //比如第一次安装后yuyin_tishi为0，也要认为是true
  		}
  		
		
  		nValue = SystemInfo.getConfigKeyInfoInt(this, "haoma_queren");
  		if( nValue == 1 )
  		{
  			m_bHaoMaQueRen = true;
  		}
  		else
  		{
  			m_bHaoMaQueRen = false;
  		}
  		
        // 获取联系人列表控件
  		m_listView = (ListView)findViewById(android.R.id.list);        
        m_listView.setDivider(null);
        
        // 大标题
        m_btnLeft = (Button)findViewById(R.id.bt_group_left);
  		m_btnLeft.setOnClickListener(m_btnLeftClick);
  		m_btnRight = (Button)findViewById(R.id.bt_group_right);
  		m_btnRight.setOnClickListener(m_btnRightClick);
  		m_textTitle = (TextView)findViewById(R.id.titleText);
  		
        // 获取联系人列表源数据
        OnClickShowTab();	

    	// 设置列表点击事件监听器
        m_listView.setOnItemClickListener(new AdapterView.OnItemClickListener() 
        {
             // Stores one less than the clicked position.
             public void onItemClick(AdapterView<?> a, View v, int position, long id) 
             {
            	 m_curPosition = position-1;

             }                                                     
         });
        
		// 开始接听
        m_btnTalkStart = (Button)findViewById(R.id.btnTalkStart);
		m_btnTalkCancel = (Button)findViewById(R.id.btnTalkCancel);
		m_btnTalkStop = (Button)findViewById(R.id.btnTalkStop);

        // Touch listeners rather than click listeners, so press state and the action on release
        // are handled by hand.
        m_btnTalkStart.setOnTouchListener(m_btnTalkStartClick);
        m_btnTalkCancel.setOnTouchListener(m_btnTalkCancelClick);
        m_btnTalkStop.setOnTouchListener(m_btnTalkStopClick);
        m_btnTalkStart.setText(R.string.STRING_TIPS_PLEASE_CLICK_TALK);
        
        // Non-null so the first result batch appends to an existing item.
        m_pushContent = new TribeInfoItemBean();
		String strContent = getResources().getString(R.string.STRING_TIPS_CHAT_WELCOME_TONGXUNLU);
		// Runs before m_player exists; this works because a positive audio id goes to
		// playNotifyAudio instead of the synthesizer.
		addChatFlow(strContent,0,true,R.raw.chat_welcome_tongxunlu);

		// Created here; the button handlers later fetch the recognizer with getRecognizer.
		m_recognizer = SpeechRecognizer.createRecognizer(this, null);	
        m_player = SynthesizerPlayer.createSynthesizerPlayer(this,null);
        
        // 取得音量句柄
        m_popAudioVolume = (TextView)findViewById(R.id.foreground_image);
        
        // Starts with the start layout shown and the talking layout hidden.
        setChatInputMode(1);
	}	
	
	@Override
	protected void onDestroy() 
	{
		try
		{
			// Unregisters the receiver that onCreate registered, then cancels the synthesizer and
			// recognizer and drops them.
			super.onDestroy();
			
			// 注销广播监听处理
	  		unregisterReceiver(m_boradcastReceiver);
	  		
			if( m_player != null )
			{
				m_player.cancel();
				m_player = null;
			}
			
			if( m_recognizer != null )
			{
				m_recognizer.cancel();
				m_recognizer = null;
			}
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}


	@Override
	protected void onPause() {
		super.onPause();
		try
		{
			// Set before the session ends, so any chat line added later is not spoken; it stays
			// set until onCreate or the next start press.
			m_bOver = true;
			sessionStop();
			if(m_dialog != null)
			{
	    		m_dialog.dismiss();
				m_dialog = null;
			}
			if( m_player != null )
			{
				m_player.cancel();
			}
			if(m_audioPlayer != null)
			{
				m_audioPlayer.stop();
				m_audioPlayer.release();
				m_audioPlayer = null;
			}								
			if( m_recognizer != null )
			{						
				m_recognizer.cancel();	
			}				
		}	
		catch (Exception ex)
		{
			ex.printStackTrace();
		}

	}

	/**
	 * 监听全局按键事件，拦截返回键事件
	 */
	@Override
    public boolean onKeyDown(int keyCode, KeyEvent msg) 
	{
		boolean bResult = true;
		
		// The back key press is consumed here, and its action runs in onKeyUp.
		if (keyCode == KeyEvent.KEYCODE_BACK) 
		{
			return bResult;
		}
		else
		{
			return super.onKeyDown(keyCode, msg);
		}
	}
	
	/**
	 * 监听全局按键事件，拦截返回键事件
	 */
	@Override
    public boolean onKeyUp(int keyCode, KeyEvent msg) 
	{
		boolean bResult = true;
		
		if (keyCode == KeyEvent.KEYCODE_BACK) 
		{
			// A back press first clears the popup flag; only a later press closes the screen.
			if( m_isPopup )	// 对话框处于显示状态，则隐藏
			{
				m_isPopup = false;
			}
			else
			{
				this.finish();
			}
		}
		else
		{
			bResult = super.onKeyUp(keyCode, msg);
		}
		
		return bResult;
	}
	
	// 绑定列表数据源
	public void BindDataListAdapter()
	{
		// The adapter is created once with no rows; the page methods give it data through
		// initList.
		if( m_listAdapter == null )
		{
			//创建适配器
			m_listAdapter = new NoticeListTongXunLuSearchAdapter(this, null);
		}
		//显示适配器
        setListAdapter(m_listAdapter);
	}
	
	// 手动点击显示TAB按钮
	public void OnClickShowTab()
	{
		// 为适配器绑定数据
		if( m_dataSourcePage == null )
		{	
			// Built once only, so later calls just rebind the adapter and go back to the first
			// page.
			m_dataSourcePage = new PageDaoPoiNearby(30);
			m_dataSourcePage.initList(m_chatFlow);
		}
		BindDataListAdapter();
		
		OnClickPageFirst();
	}
	
	// 显示文本.
	public void DisplayToast(String str)
	{
		Toast.makeText(this, str, Toast.LENGTH_SHORT).show();
	}
	
	// 显示文本.
	public void DisplayToast(int strid)
	{
		Toast.makeText(this, strid, Toast.LENGTH_SHORT).show();
	}
	
	// Activity监听广播
	public void RegistBroadcastListener()
	{
		IntentFilter filter = new IntentFilter(); 
        filter.addAction("app.telrotor.update_listview"); 
        registerReceiver(m_boradcastReceiver, filter);
	}

	// 首页
	private void OnClickPageFirst( )
	{
		// Loads the first page and scrolls to its top.
		m_dataSourcePage.headPage();		
		m_pushList = (List<TribeInfoItemBean>) m_dataSourcePage.getCurrentList();
		//列表数据显示
		m_listAdapter.initList(m_pushList);
		//通知适配器数据改变
		m_listAdapter.notifyDataSetChanged();
		m_listView.setSelection(0);
		ShowPageInfo();
	}
	
	// 下一页
	private void OnClickPageNext( )
	{
		// Moves only when a further page exists; the page info is updated either way.
		if( m_dataSourcePage.hasNextPage())
		{			
			m_dataSourcePage.nextPage();		
			m_pushList = (List<TribeInfoItemBean>) m_dataSourcePage.getCurrentList();	
			//列表数据显示
			m_listAdapter.initList(m_pushList);
			//通知适配器数据改变
			m_listAdapter.notifyDataSetChanged();
			m_listView.setSelection(0);
		}
		ShowPageInfo();
	}

	// 上一页
	private void OnClickPagePrev( )
	{
		if( m_dataSourcePage.hasPrevPage())
		{	
			m_dataSourcePage.prevPage();
			m_pushList = (List<TribeInfoItemBean>) m_dataSourcePage.getCurrentList();
			//列表数据显示
			m_listAdapter.initList(m_pushList);
			//通知适配器数据改变
			m_listAdapter.notifyDataSetChanged();
			m_listView.setSelection(0);
		}		
		ShowPageInfo();
	}

	// 重新刷新页面
	private void OnClickPageRefresh( )
	{
		// Reloads the current page in place, without moving to another page or scrolling.
		m_pushList = (List<TribeInfoItemBean>) m_dataSourcePage.getCurrentList();	
		//列表数据显示
		m_listAdapter.initList(m_pushList);
		//通知适配器数据改变
		m_listAdapter.notifyDataSetChanged();
		ShowPageInfo();
	}
	
	// 显示页面信息
	private void ShowPageInfo( )
	{
	}

	// 解析返回的联系人列表
	public boolean parserTribeNearby_json(JSONObject josContent)
	{
		// Appends to m_poiSearch without clearing it; it returns true even when tribe_list is
		// absent and false only for a null object or a parsing exception, while rows that parse to
		// null are skipped.
		boolean bResult = false;
		if( josContent == null)
		{
			return bResult;
		}
		
		try
		{
			JSONArray itemList = CommonFunc.getNodeJSonArray(josContent, "tribe_list");
			if( itemList != null )
			{
				for( int i = 0; i < itemList.length(); i++ )
				{
					JSONObject strTempObj = (JSONObject)itemList.get(i);
					
					TribeInfoItemBean onerow = CommonFunc.parserTribeInfo_json(strTempObj);
					if( onerow != null )
					{
						m_poiSearch.add(onerow);
					}
				}
			}
			bResult = true;
		}
		catch (Exception e)
		{
			
		}
		
		return bResult;
	}

				
	@Override
	public boolean responseReceived(HttpConnector conn, Object obj) {
		boolean bResult = true;
		if(conn == null)
		{
			return false;
		}
		
		try
		{
			RequestJob job = conn.getCurrentJob();
			if(job == null)
			{
				return false;
			}
			// Only job type 4 tagged GETUSERNEARBY is handled; other types return true without
			// action.
			int nAction = job.type;
	        switch(nAction)
	        {
	        	case 4:
	        	{
	        		String requestDesc = (String)obj;
	        		if( requestDesc != null )
					{
						String strMsg = getResources().getString(R.string.STRING_USER_GET_CONTENT_FAIL);
						// Stays 0 when the body is empty or cannot be parsed, and the handler then
						// compares that 0 with SERVERCODE_ALL_OK.
						int nRetCode = 0;
						if(requestDesc.compareTo("GETUSERNEARBY") == 0)
						{
							strMsg = getResources().getString(R.string.STRING_USER_GET_CONTENT_FAIL);	
							boolean bStale = false;
							
							try
							{
									// The list is cleared before parsing a 200 reply for this
									// session. A reply carrying another session index leaves the
									// list untouched and posts no result message.
									if(conn.getResponseData() != null && conn.getResponseData().length > 0 )
									{
										String json = new String(conn.getResponseData());
										JSONTokener jsonTokener = new JSONTokener(json);
										JSONObject jsonObject = new JSONObject(jsonTokener);
										String loginStatus = jsonObject.getString("statuscode");
										nRetCode = CommonFunc.getIntValue(loginStatus);
										
										// 会话编号
										String sessionIndex = jsonObject.getString("sessionindex");
										int nSessionIndex = CommonFunc.getIntValue(sessionIndex);
										
										// A reply whose index differs from the current session is
										// stale, for example one that arrives after sessionStop
										// reset the index to 0.
										if(nSessionIndex != m_nSessionIndex)
										{
											bStale = true;
										}
										else if(nRetCode == ConstantDef.SERVERCODE_ALL_OK)
										{
											m_poiSearch.clear();
											parserTribeNearby_json(jsonObject);
										}
									}	
							}
							catch(Exception ex)
							{
								ex.printStackTrace();
							}
							// Posted even after a parse failure, so the handler still ends the
							// session and reports an outcome.
							if(m_myHandler != null && !bStale)
							{
								// 为了避免阻塞UI线程，采用事件触发的方式完成行为处理  
								Message message = new Message();
								message.what=4115;
								message.obj=strMsg;
								message.arg1 = nRetCode;
								m_myHandler.sendMessage(message);
							}										
						}								
					}
	        		bResult = true;
	        	}
	        	
	        	default:
	        		break;
	        }
		}
		catch(Exception ex)
		{
		}
		
		return bResult;
	}

	private void GetUserNearbyFromServer()
	{
		try
		{
			// Builds a GET query from the user id, the password token as sessionid, the current
			// coordinates, and the encoded search type, tag and centertype.
			String myid = "myid="+TuiTuiMainActivity.m_userPreference.m_userid;
			// The query separator is written "&amp;"; HttpRequest.setUrl turns it into "&".
			String mysessionid = "&amp;sessionid="+TuiTuiMainActivity.m_userPreference.m_password_taken;
			String postUrl = ConstantDef.SERVICE_TUITUI_DIANHUA_YUYIN_SEARCH_URL+myid+mysessionid;
			postUrl += "&amp;lon=" + TuiTuiMainActivity.m_userPreference.m_cur_longitude;
			postUrl += "&amp;lat=" + TuiTuiMainActivity.m_userPreference.m_cur_latitude;
			postUrl += "&amp;searchtype=" + URLEncoder.encode(m_strFrom);
			
			postUrl += "&amp;searchtag=" + URLEncoder.encode(m_strSearchTag);
			postUrl += "&amp;centertype=" + URLEncoder.encode(String.valueOf(m_centertype));
			// The session index is sent only when positive.
			if(m_nSessionIndex > 0)
			{
				postUrl += "&amp;sessionindex=" + URLEncoder.encode(String.valueOf(m_nSessionIndex));
			}
			HttpRequest reqInit = new HttpRequest(postUrl,"GET",null,null);
			// Type 4 and the GETUSERNEARBY tag are what responseReceived matches on.
			RequestJob job = new RequestJob(reqInit,this,"GETUSERNEARBY",4);
			RequestManager reqManager = RequestManager.getInstance(TuiTuiMainActivity.m_userPreference);
			reqManager.addCommonRequest(job);	
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
	}
	
	
	// 停止语音识别
	public void sessionStop()
	{
		try
		{
			// Resets every per-session flag, the counter and the command list, restores the start
			// button text and volume image, and shows the start layout.
			m_bListing = false;
			m_bSearching = false;
			m_nSessionIndex = 0;
			m_MaxConfidence = -1;
			m_btnTalkStart.setText(R.string.STRING_TIPS_PLEASE_CLICK_TALK);
			if(m_popAudioVolume != null)
			{
				m_popAudioVolume.setBackgroundResource(R.drawable.wave_0);
				m_popAudioVolume.setText("");
			}
			if(m_commandList != null)
			{
				m_commandList.clear();
			}
			m_nRecognizerMode = 0;

			// 输入框恢复状态
			setChatInputMode(1);
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}

	public void setChatInputMode(int chatMode)
	{
		try
		{
			// Any mode other than 2 shows the start layout and hides the talking layout.
			m_nTalkMode = chatMode;
			if( m_nTalkMode == 2 )
			{
				LinearLayout layout = (LinearLayout)findViewById(R.id.layout_talking);
				if( layout != null )
				{
					layout.setVisibility(View.VISIBLE);
					m_btnTalkStop.setVisibility(View.VISIBLE);
				}
				layout = (LinearLayout)findViewById(R.id.layout_start_talk);
				if( layout != null )
				{
					layout.setVisibility(View.GONE);
				}
			}
			else
			{
				LinearLayout layout = (LinearLayout)findViewById(R.id.layout_talking);
				if( layout != null )
				{
					layout.setVisibility(View.GONE);
				}
				layout = (LinearLayout)findViewById(R.id.layout_start_talk);
				if( layout != null )
				{
					layout.setVisibility(View.VISIBLE);
				}
			}
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}
	
	public void addChatFlow(String strContent, int from, boolean bRefresh, int audioId)
	{
		try
		{
			if(m_chatFlow != null)
			{	
				// Inserted at index 0 so the newest line is listed first; from below 1 marks a
				// system line, and only those can be voiced.
				TribeInfoItemBean tempItem = new TribeInfoItemBean();
				tempItem.m_tribeinfo_tribe_name = strContent;
				tempItem.m_tribeinfo_from = from;
				m_chatFlow.add(0,tempItem);
				
				try
				{				
					// Voices the line only when prompts are on, the line is a system line, the
					// user is not speaking and the screen is not pausing; a positive audio id
					// plays that clip, otherwise the text is synthesized with voice xiaoyan at
					// speed 50.
					if( m_bYuYinTiShi && from < 1 && m_bListing == false && m_bOver == false )
					{
						if( audioId <= 0 )
						{
							m_player.setVoiceName("xiaoyan");
							m_player.setSpeed(50);
							m_player.playText(strContent, null, mSynListener);
						}
						else
						{
							playNotifyAudio(audioId);
						}
					}
				}
				catch (Exception ex)
				{		
					ex.printStackTrace();
				}
				
				try
				{
					// Keeps indices 0 to 30, so at most 31 entries; for example a size of 33
					// removes indices 32 and 31.
					int size = m_chatFlow.size();
					for (int i = size - 1; i > 30; i--)
					{
						m_chatFlow.remove(i);
					}
				}
				catch(Exception ex)
				{
					ex.printStackTrace();
				}
				
				// Lines added without refresh, such as user echoes, appear with the next refresh.
				if( bRefresh )
					TuiTuiMainActivity.getInstance().sendcastForMsgUpdate(0, 2);
			}
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}
	
	public void openPhoneSelectDialog()
	{
		try
		{
			if( m_poiSearch != null && m_poiSearch.size() > 0 )
			{
				// Each label is the tel alone when the name is empty, otherwise name, dash, tel,
				// with a dash and address2 appended when present; for example name A, tel 123 and
				// address B give "A—123—B".
				int size = m_poiSearch.size();
				final String[] tempSheQu = new String[size];
				for( int i = 0; i < size; i++ )
				{
					TribeInfoItemBean temp = m_poiSearch.get(i);
					if( temp.m_tribeinfo_tribe_name == null || temp.m_tribeinfo_tribe_name.equals("") )
					{
						tempSheQu[i] = temp.m_tribeinfo_tel;
					}
					else
					{
						tempSheQu[i] = temp.m_tribeinfo_tribe_name + "—" + temp.m_tribeinfo_tel;
					}
			
					if( temp.m_tribeinfo_address2 != null && !temp.m_tribeinfo_address2.equals("") )
					{
						tempSheQu[i] += "—" + temp.m_tribeinfo_address2;
					}
				}
		    	// Any dialog still open is dismissed first, so at most one is shown.
		    	if(m_dialog != null)
		    	{
		    		m_dialog.dismiss();
					m_dialog = null;
		    	}
		    	
				// Item positions match indexes in m_poiSearch, which m_onSelectPhone uses to pick
				// the contact; cancel clears the popup flag and the dialog field.
				m_dialog = new AlertDialog.Builder(this).setTitle(R.string.STRING_TIPS_CHAT_SELECT_PHONE).setItems(tempSheQu, m_onSelectPhone).setNegativeButton(R.string.STRING_BUTTON_CANCEL,new DialogInterface.OnClickListener() {
			        @Override   
			        public void onClick(DialogInterface dialog, int which) {
			        	m_isPopup = false;
			        	m_dialog = null;
			        }
			    }).create();
				m_dialog.show();
			}
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}
	
	// 对话框选中事件处理
    DialogInterface.OnClickListener m_onSelectPhone = new 
    		DialogInterface.OnClickListener() 
    {
        @Override   
        public void onClick(DialogInterface dialog, int which) {
	        try
			{
	        	// Checks the index against the current list before dialling the chosen contact.
	        	if( m_poiSearch != null && m_poiSearch.size() > which )
	        	{
	        		TribeInfoItemBean item = m_poiSearch.get(which);
	        		if(item != null)
	        		{
	        			String strTempRes = getResources().getString(R.string.STRING_TIPS_CHAT_MAKING_CALL);
    					addChatFlow(strTempRes,0,true,R.raw.chat_making_call);
    					TuiTuiMainActivity.getInstance().makeCalling(item);
	        		}
	        	}
			}
			catch (Exception ex)
			{
				ex.printStackTrace();
			}    	        
        }     
    }; 

	public void playNotifyAudio(int audioId)
	{
		try
		{
			// The welcome clip needs the preference flag, and that flag is cleared before the time
			// check, so a skipped welcome still uses it up; it also plays only when the stored
			// time is at least APP_YUYIN_WELCOME_TIMEOUT seconds in the past, and the time is
			// saved again when it plays.
			if( audioId == R.raw.chat_welcome_tongxunlu )
			{
				if( TuiTuiMainActivity.m_userPreference == null || TuiTuiMainActivity.m_userPreference.m_bTongXunLuWelcome == false )
				{
					return;
				}
				TuiTuiMainActivity.m_userPreference.m_bTongXunLuWelcome = false;
				
				// 检测上次播放通讯录语音的时间
				long nowTime = CommonFunc.getDateTimeNowSecond();
				long update_timeout = SystemInfo.getConfigKeyInfoLong(this,"WELCOMETONGXUNLUTIMEOUT");
				long nCha = nowTime - update_timeout;
				if( nCha < ConstantDef.APP_YUYIN_WELCOME_TIMEOUT )
				{
					return;
				}
				SystemInfo.saveConfigKeyInfo(this,"WELCOMETONGXUNLUTIMEOUT",nowTime);
			}
			
			// The no-contact clip plays at most once per set preference flag.
			if( audioId == R.raw.chat_no_contact )
			{
				if( TuiTuiMainActivity.m_userPreference == null || TuiTuiMainActivity.m_userPreference.m_bTongXunLuMeiYou == false )
				{
					return;
				}
				TuiTuiMainActivity.m_userPreference.m_bTongXunLuMeiYou = false;
			}
			
			// Stops and releases the previous clip before creating the next one.
			if(m_audioPlayer != null)
			{
				m_audioPlayer.stop();
				m_audioPlayer.release();
				m_audioPlayer = null;
			}
			// 音频文件播放
			m_audioPlayer = MediaPlayer.create(this, audioId);

	    	// MediaPlayer.create returns null when the clip cannot be prepared, and then nothing
	    	// plays.
	    	if( m_audioPlayer != null )
	    	{
	    		m_audioPlayer.start();
	    	}
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}
	
}
