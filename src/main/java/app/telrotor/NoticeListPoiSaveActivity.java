/*
 * Shows saved entries as a paged list in two switchable views, each with its own 30-row page
 * source and list adapter, and gives each row an action menu to call, open a map, share by SMS,
 * report an error or delete. The static m_nShowContentType picks the view, so a new instance
 * reopens the last one shown. onCreate, the two switch buttons and onResume all go through
 * OnClickShowMyTuiyou or OnClickShowPrivateMessage, which create the source if it is absent, bind
 * a fresh adapter and load the first page. Deletes ask TuiTuiMainActivity for an update, and an
 * update_listview broadcast makes the receiver reload the current page. TuiTuiMainActivity's tab
 * flags decide when onPause frees the lists.
 */
package app.telrotor;

import android.app.AlertDialog;
import android.app.ListActivity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import app.telrotor.dao.PageDao;
import app.telrotor.dao.PageDaoPoiCall;
import app.telrotor.dao.PageDaoPoiFave;

import com.bratelor.common.CommonFunc;
import com.bratelor.common.ConstantDef;
import com.bratelor.network.HttpConnector;
import com.bratelor.network.ResponseProcessor;

import ece.tool.Tools;
import ece.xml.XML;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * Both views share one ListView, header and footer bar. Every page handler reads the source and
 * adapter of the type named by m_nShowContentType, and the adapter attached is the one from the
 * last OnClickShow* call.
 */
public class NoticeListPoiSaveActivity extends ListActivity implements ResponseProcessor
{
	public static final int MENU_TYPE_PRIVATE_MESSAGE = 1;
	public static final int MENU_TYPE_MY_TUIYOU = 2;
	public static final int CONTENT_TYPE_PRIVATE_MESSAGE = 1;
	public static final int CONTENT_TYPE_MY_TUIYOU = 2;
	public static final int ITEM_ID_RELAY = 301;
	public static final int ITEM_ID_REPLY = 302;
	public static final int ITEM_ID_DELETE = 303;
	/**
	 * Set to the live instance in onCreate and cleared in onDestroy, so readers get null once this
	 * screen is destroyed.
	 */
	public static NoticeListPoiSaveActivity m_pThis = null;
	/**
	 * Static, so it outlives the activity and the next onCreate opens whichever view was shown
	 * last. Only the two CONTENT_TYPE values load anything; any other value leaves the list with
	 * no source or adapter.
	 */
	public static int m_nShowContentType = CONTENT_TYPE_MY_TUIYOU;
	/**
	 * Used as a bit set. The handler ORs in CONTENT_TYPE_MY_TUIYOU (2) after a successful fetch,
	 * so a value of 1 becomes 3.
	 */
	public static int m_nAutoGetContentType = 0;
	private ListView m_listView = null;
	private NoticeListPoiCallAdapter m_listPrivateMessageAdapter = null;
	private List<TribeInfoItemBean> m_pushPrivateMessageList = null;
	PageDao m_dataSourcePrivateMessage = null; //私聊页数据
	private NoticeListPoiFaveAdapter m_listMyTuiyouAdapter = null;
	private List<TribeInfoItemBean> m_pushMyTuiyouList = null;
	PageDao m_dataSourceMyTuiyou = null;
	/**
	 * Data index of the last tapped row, which is the ListView position minus one for the header.
	 * -1 means no row, and it is reset whenever the view is switched.
	 */
	private int m_curPosition = -1;
	/**
	 * Set when an SMS share or report dialog is started; the next Back release only clears it
	 * instead of leaving the screen.
	 */
	public boolean m_isPopup = false;
	/**
	 * Set by MakeCall and cleared by Back or the return button, which then upload data through
	 * TuiTuiMainActivity.
	 */
	public boolean m_isMakeCall = false;
	private Button m_btnLeft = null;
	private Button m_btnRight = null;
	private Button m_btnShowPrivateMessage = null;
	private Button m_btnShowMyTuiyou = null;
	private Button m_btnAddPrivate = null;
	/**
	 * The open row menu, or null. Every dismissal path (item pick, cancel, onPause, freeResource)
	 * nulls it, and the OpenPopupMenu* methods treat a non-null value as "close only".
	 */
	AlertDialog m_popMenu = null;
	int m_menuType = 0;
	/**
	 * Row that the open menu acts on. The OnClick* actions read this field rather than
	 * m_curPosition.
	 */
	TribeInfoItemBean m_currentItem = null;

    TextView m_headerTextView = null;
    LinearLayout m_footerViewPageBar = null;
    Button m_btnPageFirst = null;
    Button m_btnPagePrev = null;
    Button m_btnPageNext = null;
	
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

        // 无标题窗口
		requestWindowFeature(Window.FEATURE_NO_TITLE);
        
        // 全屏
        WindowManager wm = getWindowManager();
        // requestWindowFeature above has to run before setContentView. The display size is stored
        // in shared ConstantDef fields, and a height below SCREENHEIGHT_LDPI also switches the
        // window to full screen.
        Display display = wm.getDefaultDisplay();
        ConstantDef.SCREENWIDTH = display.getWidth();
        ConstantDef.SCREENHEIGHT = display.getHeight();
        if (ConstantDef.SCREENHEIGHT < ConstantDef.SCREENHEIGHT_LDPI)
        	getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.notice_poisave_listview);
        m_pThis = this;
        // Both Back flags start cleared for every new instance.
        m_isPopup = false;
        m_isMakeCall = false;

        // The receiver is registered before the lists are built. It is unregistered in
        // freeResource, which runs from onDestroy, and from onPause only after a tab switch made
        // while this screen shows. The flag is cleared here because the More tab's tap that led
        // here leaves it set, and the first pause (a call, an SMS, the map) would free the lists.
        TuiTuiMainActivity.m_isTabChanged = false;
        RegistBroadcastListener();

        m_btnLeft = (Button)findViewById(R.id.bt_group_return);
    	m_btnLeft.setOnClickListener(m_btnLeftClick);
        // android.R.id.list is the id ListActivity expects for its list view.
        m_listView = (ListView)findViewById(android.R.id.list);


        m_btnShowMyTuiyou = (Button)findViewById(R.id.bt_group_left);
        m_btnShowMyTuiyou.setOnClickListener(m_btnShowMyTuiyouClick);

	    m_btnShowPrivateMessage = (Button)findViewById(R.id.bt_group_right);
        m_btnShowPrivateMessage.setOnClickListener(m_btnShowPrivateMessageClick);

        m_btnAddPrivate = (Button)findViewById(R.id.bt_group_add_private);
        m_btnAddPrivate.setOnClickListener(m_btnAddPrivateClick);

	    // 使用一个header view
	    LayoutInflater inflater = getLayoutInflater();
	    LinearLayout headerView = (LinearLayout) inflater.inflate(R.layout.listview_header_page_info, null);
	    // The header takes list position 0, which is why the item click handler subtracts one.
	    // Header and footer are both added before any adapter is set, which older ListView
	    // versions require.
	    m_listView.addHeaderView(headerView);
        m_headerTextView = (TextView) headerView.findViewById(R.id.headerTextView); 

        // 使用一个footer view
        m_footerViewPageBar = (LinearLayout) inflater.inflate(R.layout.listview_footer_page_bar, null);
        // The footer holds First, Prev and Next. ShowPrivateMessagePageInfo and
        // ShowMyTuiyouPageInfo hide the footer or single buttons depending on the page position.
        m_btnPageFirst = (Button)m_footerViewPageBar.findViewById(R.id.page_firstBtn);
        m_btnPagePrev = (Button)m_footerViewPageBar.findViewById(R.id.page_prevBtn);
        m_btnPageNext = (Button)m_footerViewPageBar.findViewById(R.id.page_nextBtn);
        m_btnPageFirst.setOnClickListener(m_clickPageFirstListener);
        m_btnPagePrev.setOnClickListener(m_clickPagePrevListener);
        m_btnPageNext.setOnClickListener(m_clickPageNextListener);
        m_listView.addFooterView(m_footerViewPageBar); 
        
        // 设置首个展示的数据
        if (m_nShowContentType == CONTENT_TYPE_MY_TUIYOU)
        {
        	// Creates or reuses the page source for the remembered view and shows its first page.
        	// The onResume check then finds that source present and does nothing on the first
        	// resume.
        	OnClickShowMyTuiyou();
        }
        else if (m_nShowContentType == CONTENT_TYPE_PRIVATE_MESSAGE)
        {
        	OnClickShowPrivateMessage();
        }
        
        
        // 添加列表项被单击的监听器
        m_listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
        	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
        	{
				// 记录当前点击位置
				m_curPosition = position - 1;
				// The minus one maps past the header. With 30 rows, position 1 becomes index 0,
				// the header gives -1 and the footer gives 30, and the menu openers reject both.
				if (m_nShowContentType == CONTENT_TYPE_MY_TUIYOU)
				{
					OpenPopupMenuMyTuiyou();
				}
				else if (m_nShowContentType == CONTENT_TYPE_PRIVATE_MESSAGE)
				{
					OpenPopupMenuPrivateMessage();
				}
				
        	}
        });	        
	}

	protected void onPause()
	{
		super.onPause();

		// Any open row menu is closed and forgotten on every pause.
		if (m_popMenu != null)
		{
			m_popMenu.dismiss();
			m_popMenu = null;
		}
		
		// The tab flag is consumed by the first pause after it is set. The lists are freed only
		// when the newly chosen tab is not TAB_ID_TUIYOU, so pauses for a call, an SMS or the map
		// keep them.
		if (TuiTuiMainActivity.m_isTabChanged)
		{
			TuiTuiMainActivity.m_isTabChanged = false;
			if (TuiTuiMainActivity.m_curTabId != TuiTuiMainActivity.TAB_ID_TUIYOU)
			{
				freeResource();
			}
		}
	}

	protected void onResume()
	{
		super.onResume();

		// When onPause freed resources, the receiver and the shown page source are restored here.
		if ((m_nShowContentType == CONTENT_TYPE_MY_TUIYOU && m_dataSourceMyTuiyou == null)
			|| (m_nShowContentType == CONTENT_TYPE_PRIVATE_MESSAGE && m_dataSourcePrivateMessage == null))
		{
			// Only the shown view is rebuilt. The other view's source stays null until its button
			// is pressed, which creates it lazily.
			RegistBroadcastListener();
			if (m_nShowContentType == CONTENT_TYPE_MY_TUIYOU)
				OnClickShowMyTuiyou();
			else
				OnClickShowPrivateMessage();
		}
	}

	protected void onDestroy()
	{
		super.onDestroy();
		// The static reference is cleared before resources are released.
		m_pThis = null;
		freeResource();
	}

	/**
	 * Releases the receiver, the list rows, both page sources and the menu. It can run twice, from
	 * onPause and then from onDestroy, so each step checks for null and the unregister failure is
	 * ignored. Adapters are cleared but kept, while sources are nulled so that onResume or a view
	 * switch rebuilds them.
	 */
	public void freeResource()
	{
		try
		{
			// unregisterReceiver throws IllegalArgumentException when the receiver is not
			// registered, as on the second call; that exception is swallowed.
			unregisterReceiver(m_boradcastReceiver);
		}
		catch (Exception ex)
		{
		}

		if (m_listPrivateMessageAdapter != null)
			m_listPrivateMessageAdapter.clear();
		if (m_dataSourcePrivateMessage != null)
			m_dataSourcePrivateMessage = null;
		
		if (m_listMyTuiyouAdapter != null)
			m_listMyTuiyouAdapter.clear();
		if (m_dataSourceMyTuiyou != null)
			m_dataSourceMyTuiyou = null;
		
		if (m_popMenu != null)
		{
			m_popMenu.dismiss();
			m_popMenu = null;
		}
	}

	public boolean onKeyDown(int keyCode, KeyEvent msg)
	{
		// Back is consumed on press so the framework does not finish the activity; the real
		// decision is made on release in onKeyUp.
		if (keyCode == KeyEvent.KEYCODE_BACK)
			return true;
		else
			return super.onKeyDown(keyCode, msg);
	}

	public boolean onKeyUp(int keyCode, KeyEvent msg)
	{
		boolean isOk = true;
		// Back release is handled in order. After an SMS or report dialog it only clears
		// m_isPopup; after a call it clears m_isMakeCall and uploads data; otherwise the screen
		// finishes. For example, share by SMS, return and press Back: the screen stays. Press Back
		// again and it closes.
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			if (m_isPopup)
				m_isPopup = false;
			else if (m_isMakeCall)
			{
				m_isMakeCall = false;
				TuiTuiMainActivity.getInstance().uploadDataInfoToServer();
			}
			else
			{
				finish();
				isOk = false;
			}
		}
		else
			isOk = super.onKeyUp(keyCode, msg);

		return isOk;
	}

	/**
	 * A new adapter over an empty list is attached on every view switch. Rows arrive only from the
	 * first-page load that follows.
	 */
	public void BindPrivateMessageAdapter()
	{
	    // 绑定Adapter
		m_pushPrivateMessageList = new ArrayList<TribeInfoItemBean>();
		m_listPrivateMessageAdapter = new NoticeListPoiCallAdapter(this, m_pushPrivateMessageList);
		setListAdapter(m_listPrivateMessageAdapter);
	}
	
	public void BindMyTuiyouAdapter()
	{
	    // 绑定Adapter
		m_pushMyTuiyouList = new ArrayList<TribeInfoItemBean>();
		m_listMyTuiyouAdapter = new NoticeListPoiFaveAdapter(this, m_pushMyTuiyouList);
		setListAdapter(m_listMyTuiyouAdapter);
	}

	/**
	 * The order matters here. The source must exist and the adapter must be bound before
	 * OnClickPrivateMessagePageFirst, which dereferences both without checks.
	 */
	public void OnClickShowPrivateMessage()
	{
		if (m_dataSourcePrivateMessage == null)
		{
			// This view pairs a PageDaoPoiFave source with the NoticeListPoiCallAdapter bound
			// below. Its menu deletes through OnClickDeleteFave.
			m_dataSourcePrivateMessage = new PageDaoPoiFave(30);//每页记录数
			m_dataSourcePrivateMessage.initList(0, "");
		}

	    m_btnShowPrivateMessage.setSelected(true);
	    m_btnShowMyTuiyou.setSelected(false);

		BindPrivateMessageAdapter();
		OnClickPrivateMessagePageFirst();
	}
	
	public void OnClickShowMyTuiyou()
	{
		if (m_dataSourceMyTuiyou == null)
		{
			// This view pairs a PageDaoPoiCall source with NoticeListPoiFaveAdapter. Its menu
			// deletes through OnClickDeleteCall.
			m_dataSourceMyTuiyou = new PageDaoPoiCall(30);
			m_dataSourceMyTuiyou.initList(0, "");
		}

	    m_btnShowPrivateMessage.setSelected(false);
	    m_btnShowMyTuiyou.setSelected(true);

		BindMyTuiyouAdapter();
		OnClickMyTuiyouPageFirst();
	}
	
	
	public void DisplayToast(String strInfo)
	{
		Toast.makeText(this, strInfo, Toast.LENGTH_SHORT).show();
	}
	
	public void DisplayToast(int resId)
	{
		Toast.makeText(this, resId, Toast.LENGTH_SHORT).show();
	}
	
	/**
	 * Stores each "item" child of channelNode as a tuiyou record in the local database. It returns
	 * true when the node has at least one item, even if every item was skipped. A null node, no
	 * items, or an exception while storing give false; in the last case, items processed earlier
	 * are already written.
	 */
	public boolean parserTuiyouNearby(XML channelNode, int tuiyoutype)
	{
		boolean isOk = false;
		
		try
		{
			if (channelNode != null)
			{
				Vector xmlitems = channelNode.findByName("item");
				int nItemSize = xmlitems.size();
				Tools.log("nItemSize=" + nItemSize);
				if (nItemSize > 0)
				{
					int nRealNum = 0;
					// 解析xmldata
					for (int j = 0; j < nItemSize; j++)
					{
						XML item = (XML) xmlitems.elementAt(j);

						TuiyouItemBean onerow = CommonFunc.parserTuiyouInfo(item);
						// Items that do not parse, or that carry a member id of 0 or less, are
						// skipped and not counted.
						if (onerow != null && onerow.m_member_id > 0)
						{
							nRealNum++;
							
							// An existing record for the member id is updated in place; otherwise
							// a new one is created. Both paths set m_is_friend to tuiyoutype.
							TuiyouItemBean tuiyouItem = TuiTuiMainActivity.getDatabaseInstance().tuiyou_getByTuiyouID(onerow.m_member_id);
							if (tuiyouItem != null)
							{
								onerow.m_is_friend = tuiyoutype;
								TuiTuiMainActivity.getDatabaseInstance().tuiyou_update(onerow.m_member_id, onerow);
							}
							else
							{
								onerow.m_is_friend = tuiyoutype;
								int createdId = (int)TuiTuiMainActivity.getDatabaseInstance().tuiyou_create(onerow);
							}
						}
					}

					// At most one update request is sent per batch, and only when at least one
					// item was stored. Type 2 is the update type that makes the receiver call
					// updateNotify before re-reading the page.
					if (nRealNum > 0)
					{
						TuiTuiMainActivity.getInstance().sendcastForMsgUpdate(0, 2);
					}
					isOk = true;
				}
			}
		}
		catch (Exception e)
		{
		}

		return isOk;
	}

	
	//连接回调函数
	public boolean responseReceived(HttpConnector conn, Object obj)
	{
		return true;
	}
	
	/**
	 * Registers m_boradcastReceiver for both actions. onCreate and onResume call this, and
	 * freeResource undoes it.
	 */
	public void RegistBroadcastListener()//注册接受器
	{
		IntentFilter filter = new IntentFilter();
	    filter.addAction("app.telrotor.update_listview");
	    filter.addAction("app.telrotor.phone_statechange");
		registerReceiver(m_boradcastReceiver, filter);
	}
	
	/**
	 * Built on the thread that creates the activity, so messages run on the UI thread. Code 4129
	 * carries a server result in arg1: SERVERCODE_ALL_OK sets the MY_TUIYOU bit in
	 * m_nAutoGetContentType and shows a success toast, and anything else shows a failure toast.
	 * Other codes go straight to the base handler.
	 */
	public Handler m_myHandler = new Handler()
	{
		public void handleMessage(Message msg)
		{
			try
			{
				switch (msg.what)
				{
					case 4129:
					{
						int nResult = msg.arg1;
						if (nResult == ConstantDef.SERVERCODE_ALL_OK)
						{
							m_nAutoGetContentType |= CONTENT_TYPE_MY_TUIYOU;
							DisplayToast(R.string.STRING_USER_GET_CONTENT_OK);
						}
						else
						{
							DisplayToast(R.string.STRING_USER_GET_CONTENT_FAIL);
						}
						break;
					}
					default:
						break;
				}

				super.handleMessage(msg);
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
	};
	
    //接受广播
    private BroadcastReceiver m_boradcastReceiver = new BroadcastReceiver(){

		@Override
		public void onReceive(Context context, Intent intent){
		
			try
			{
				// Only update_listview is acted on, and phone_statechange intents fall through
				// without effect. If the shown view's source is null, the refresh throws and the
				// exception is caught and printed.
				String action = intent.getAction();
				if("app.telrotor.update_listview".equals(action))//消息处理
				{
			        int tripeinfoid = intent.getIntExtra("pushmsgid", -1);
					int update_type = intent.getIntExtra("update_type", -1);
					
					if (m_nShowContentType == CONTENT_TYPE_MY_TUIYOU)
					{
						// For type 2 the source's updateNotify runs before the page is re-read.
						// Other types only re-read, and neither case moves the page or the scroll
						// position.
						if(update_type == 2)//刷新一页
						{
							if (m_dataSourceMyTuiyou != null)
								m_dataSourceMyTuiyou.updateNotify();
						}
						OnClickMyTuiyouPageRefresh();
					}
					else if (m_nShowContentType == CONTENT_TYPE_PRIVATE_MESSAGE)
					{
						if(update_type == 2)//刷新一页
						{
							if (m_dataSourcePrivateMessage != null)
								m_dataSourcePrivateMessage.updateNotify();
						}
						
						OnClickPrivateMessagePageRefresh();
					}
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
    };
	
	/**
	 * Like Back after a call, this uploads data first. Unlike Back, it finishes the screen in
	 * every case, including after an SMS or report dialog.
	 */
	View.OnClickListener m_btnLeftClick = new View.OnClickListener()
	{
		public void onClick(View v)
		{
			try
			{
				if (m_isMakeCall)
				{
					m_isMakeCall = false;
					TuiTuiMainActivity.getInstance().uploadDataInfoToServer();
				}
			    finish();
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
	    }
	};

	View.OnClickListener m_btnRightClick = new View.OnClickListener()
	{
		public void onClick(View v)
		{
	    }
	};

	View.OnClickListener m_btnShowPrivateMessageClick = new View.OnClickListener()
	{
		public void onClick(View v)
		{
			// Presses on the view already shown are ignored, so its page position survives. A
			// switch resets the tapped row and loads the target's first page.
			if (m_nShowContentType != CONTENT_TYPE_PRIVATE_MESSAGE)
			{
				m_curPosition = -1;
				m_nShowContentType = CONTENT_TYPE_PRIVATE_MESSAGE;
				OnClickShowPrivateMessage();
			}
	    }
	};

	View.OnClickListener m_btnAddPrivateClick = new View.OnClickListener()
	{
		public void onClick(View v)
		{
			try
			{
				Intent intent = new Intent();//创建Intent对象
				// Opens DianHuaPrivateCreateActivity; this screen stays below it unchanged.
				intent.setClass(NoticeListPoiSaveActivity.this, DianHuaPrivateCreateActivity.class);
				startActivity(intent);
			} 
			catch (Exception ex) 
			{
				ex.printStackTrace();
			}
	    }
	};

	View.OnClickListener m_btnShowMyTuiyouClick = new View.OnClickListener()
	{
		public void onClick(View v)
		{
			if (m_nShowContentType != CONTENT_TYPE_MY_TUIYOU)
			{
				m_curPosition = -1;
				m_nShowContentType = CONTENT_TYPE_MY_TUIYOU;
				OnClickShowMyTuiyou();
			}
	    }
	};
	
	
	private void OpenPopupMenuPrivateMessage()
	{
		// Works as a toggle: an open menu is only dismissed, and m_currentItem stays null.
		// Otherwise the tapped index must lie inside the loaded page, and the row's phone field
		// becomes the menu title.
		m_currentItem = null;
		
		if (m_popMenu != null)
		{
			m_popMenu.dismiss();
			m_popMenu = null;
		}
		else if (m_curPosition >=0 && m_pushPrivateMessageList != null && m_curPosition < m_pushPrivateMessageList.size())
		{
			TribeInfoItemBean tempItem = m_pushPrivateMessageList.get(m_curPosition);
			if (tempItem != null)
			{
				m_currentItem = tempItem;
				
				String strTitle = tempItem.m_tribeinfo_tel;
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setTitle(strTitle);
				float lonPos = CommonFunc.getFloatValue(tempItem.m_tribeinfo_lon);
				// A longitude that parses to 0 counts as having no location. The map entry is then
				// left out, and the later entries sit one index lower than in the GPS list (call
				// 0, SMS 1, report 2, delete 3).
				if (lonPos == 0)
				{
					builder.setItems(R.array.dianhua_popup_menu_save_nogps_option, new DialogInterface.OnClickListener()
					{
						public void onClick(DialogInterface dialog, int item)
						{
							switch (item)
							{
							case 0:
								OnClickMakeCall();
								break;
							case 1:
								OnClickSmsShare();
								break;
							case 2:
								OnClickReportError();
								break;
							case 3:
								OnClickDeleteFave();
								break;
							}
							// Every pick closes the menu and clears m_popMenu, so the next row tap
							// opens a new menu instead of only closing one.
							m_popMenu.dismiss();
			    			m_popMenu = null;	
						}
					});
				}
				else
				{
					builder.setItems(R.array.dianhua_popup_menu_save_gps_option, new DialogInterface.OnClickListener()
					{
						public void onClick(DialogInterface dialog, int item)
						{
							switch (item)
							{
							case 0:
								OnClickMakeCall();
								break;
							case 1:
								OnClickViewMap();
								break;
							case 2:
								OnClickSmsShare();
								break;
							case 3:
								OnClickReportError();
								break;
							case 4:
								OnClickDeleteFave();
								break;
							}
							m_popMenu.dismiss();
			    			m_popMenu = null;	
						}
					});
				}
				
				m_popMenu = builder.create();
				// Back or an outside touch cancels the menu. Clearing the field here keeps the
				// toggle from swallowing the next row tap.
				m_popMenu.setOnCancelListener(new DialogInterface.OnCancelListener()
				{
					public void onCancel(DialogInterface dialog)
					{
						m_popMenu.dismiss();
						m_popMenu = null;
					}
				});
				m_popMenu.show();
			}
		}
	}
	
	private void OpenPopupMenuMyTuiyou()
	{
		// Same flow as OpenPopupMenuPrivateMessage but over m_pushMyTuiyouList, and its delete
		// entry calls OnClickDeleteCall.
		m_currentItem = null;
		
		if (m_popMenu != null)
		{
			m_popMenu.dismiss();
			m_popMenu = null;
		}
		else if (m_curPosition >=0 && m_pushMyTuiyouList != null && m_curPosition < m_pushMyTuiyouList.size())
		{
			TribeInfoItemBean tempItem = m_pushMyTuiyouList.get(m_curPosition);
			if (tempItem != null)
			{
				m_currentItem = tempItem;
				
				String strTitle = tempItem.m_tribeinfo_tel;
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setTitle(strTitle);
				float lonPos = CommonFunc.getFloatValue(tempItem.m_tribeinfo_lon);
				if (lonPos == 0)
				{
					builder.setItems(R.array.dianhua_popup_menu_save_nogps_option, new DialogInterface.OnClickListener()
					{
						public void onClick(DialogInterface dialog, int item)
						{
							switch (item)
							{
							case 0:
								OnClickMakeCall();
								break;
							case 1:
								OnClickSmsShare();
								break;
							case 2:
								OnClickReportError();
								break;
							case 3:
								OnClickDeleteCall();
								break;
							}
							m_popMenu.dismiss();
			    			m_popMenu = null;	
						}
					});
				}
				else
				{
					builder.setItems(R.array.dianhua_popup_menu_save_gps_option, new DialogInterface.OnClickListener()
					{
						public void onClick(DialogInterface dialog, int item)
						{
							switch (item)
							{
							case 0:
								OnClickMakeCall();
								break;
							case 1:
								OnClickViewMap();
								break;
							case 2:
								OnClickSmsShare();
								break;
							case 3:
								OnClickReportError();
								break;
							case 4:
								OnClickDeleteCall();
								break;
							}
							m_popMenu.dismiss();
			    			m_popMenu = null;	
						}
					});
				}
				
				m_popMenu = builder.create();
				m_popMenu.setOnCancelListener(new DialogInterface.OnCancelListener()
				{
					public void onCancel(DialogInterface dialog)
					{
						m_popMenu.dismiss();
						m_popMenu = null;
					}
				});
				m_popMenu.show();
			}
		}
	}

	private void OnClickMakeCall()
	{
		// Acts on the row stored when the menu opened; if that is null, nothing happens.
		TribeInfoItemBean tempItem = m_currentItem;
		if (tempItem != null)
		{
			MakeCall(tempItem);
		}
	}
	
	/**
	 * Sets m_isMakeCall before handing the row to TuiTuiMainActivity.makeCall, so the next Back or
	 * return press triggers the data upload. A null row does nothing.
	 */
	public void MakeCall(TribeInfoItemBean tempItem)
	{
		if (tempItem != null)
		{
			m_isMakeCall = true;
			TuiTuiMainActivity.getInstance().makeCall(tempItem);
		}
	}
	
	private void OnClickViewMap()
	{
		try 
		{
			// The map opens with the row's longitude, latitude, name, and phone as displayintro.
			// This checks only that the longitude string is non-empty, while the menu checks the
			// parsed value; an empty longitude shows the no-location toast.
			TribeInfoItemBean tempItem = m_currentItem;
			if (tempItem != null)
			{
				if (tempItem.m_tribeinfo_lon != null && !tempItem.m_tribeinfo_lon.equals(""))
				{
					Intent intent = new Intent();//创建Intent对象
					Bundle bundle=new Bundle();
					bundle.putString("lon", tempItem.m_tribeinfo_lon);
					bundle.putString("lat", tempItem.m_tribeinfo_lat);
					bundle.putString("displayname", tempItem.m_tribeinfo_tribe_name);
					bundle.putString("displayintro", tempItem.m_tribeinfo_tel);
					intent.putExtras(bundle);
					intent.setClass(NoticeListPoiSaveActivity.this, MapItemView.class);
					startActivity(intent);
				}
				else
				{
					DisplayToast(R.string.STRING_VIEW_MAP_NO_LOCATION);
				}
			}
		} 
		catch (Exception ex) 
		{
			ex.printStackTrace();
		}
	}
	
	private void OnClickSmsShare()
	{
		TribeInfoItemBean tempItem = m_currentItem;
		if (tempItem != null)
		{
			// m_isPopup makes the next Back release stay on this screen. The text uses the address
			// format resource when the row has a non-empty address and the shorter name-and-phone
			// format otherwise.
			m_isPopup = true;
			String strSend = "";
	        if (tempItem.m_tribeinfo_address != null && !tempItem.m_tribeinfo_address.equals(""))
	        {
			    String strTemp = getResources().getString(R.string.STRING_SMS_CONTENT_SHARE_ADDRESS);
			    strSend = String.format(strTemp, tempItem.m_tribeinfo_tribe_name, tempItem.m_tribeinfo_tel, tempItem.m_tribeinfo_address);
	        }
	        else
	        {
			    String strTemp = getResources().getString(R.string.STRING_SMS_CONTENT_SHARE);
			    strSend = String.format(strTemp, tempItem.m_tribeinfo_tribe_name, tempItem.m_tribeinfo_tel);
	        }
			
			TuiTuiMainActivity.getInstance().makeSendSms("", strSend);
		}
	}
	
	private void OnClickReportError()
	{
		try 
		{
			// Opens a second list dialog for the chosen row. Entries 0 to 3 map to update types 3
			// to 6, so entry 2 sends type 5 with the row's tribe id and shows a success toast.
			// Entry 4 opens DianHuaUpdateActivity prefilled with the row's fields and sends
			// nothing, because updateType stays 0.
			TribeInfoItemBean tempItem = m_currentItem;
			if(tempItem != null)
			{
				m_isPopup = true;
	    		// 构造对话框
				AlertDialog dialog = new AlertDialog.Builder(this)
					.setTitle(R.string.STRING_TIPS_REPORT_ERROR)
					.setItems(R.array.dianhua_popup_menu_report_option, new DialogInterface.OnClickListener()
					{
						public void onClick(DialogInterface dialog, int item)
						{
							try 
							{
								int updateType = 0;
								switch (item)
								{
								case 0:
									updateType = 3;
									break;
								case 1:
									updateType = 4;
									break;
								case 2:
									updateType = 5;
									break;
								case 3:
									updateType = 6;
									break;
								case 4:
									{
										Intent intent = new Intent();//创建Intent对象
										Bundle bundle=new Bundle();
										// m_currentItem is read when the entry is picked, not when
										// the dialog opened; a null item here ends in the caught
										// exception.
										bundle.putInt("tribeid", m_currentItem.m_tribeinfo_tribe_id);
										bundle.putString("lon", m_currentItem.m_tribeinfo_lon);
										bundle.putString("lat", m_currentItem.m_tribeinfo_lat);
										bundle.putInt("bclass", m_currentItem.m_tribeinfo_bclass);
										bundle.putInt("sclass", m_currentItem.m_tribeinfo_sclass);
										bundle.putString("tribename", m_currentItem.m_tribeinfo_tribe_name);
										bundle.putString("tribeintro", m_currentItem.m_tribeinfo_tribe_intro);
										bundle.putString("tribetel", m_currentItem.m_tribeinfo_tel);
										bundle.putString("tribeaddress", m_currentItem.m_tribeinfo_address);
										intent.putExtras(bundle);
										intent.setClass(NoticeListPoiSaveActivity.this, DianHuaUpdateActivity.class);
										startActivity(intent);
									}
									break;
								}
								
								if (updateType > 0)
								{
					    			TuiTuiMainActivity.getInstance().reportErrorToServer(m_currentItem.m_tribeinfo_tribe_id, updateType, "");
					    			DisplayToast(R.string.STRING_TIPS_REPORT_OK);
								}
							} 
							catch (Exception ex) 
							{
								ex.printStackTrace();
							}
						}
					})
					.create();
				dialog.show();
			}
		} 
		catch (Exception ex) 
		{
			ex.printStackTrace();
		}
	}

	private void OnClickDeleteCall()
	{
		// Deletes the row's record by m_id and requests an update of type 2. The list changes only
		// when an update_listview broadcast with that type reaches the receiver, which then
		// reloads the current page.
		TribeInfoItemBean pushItem = m_currentItem;
		if (pushItem != null)
		{
			TuiTuiMainActivity.getDatabaseInstance().tribeinfo_delete(pushItem.m_id);
			
			//发送消息请求刷新列表数据
			TuiTuiMainActivity.getInstance().sendcastForMsgUpdate(0, 2);//updatetype=2，刷新一页
		}
	}
	
	private void OnClickDeleteFave()
	{
		// Same steps as OnClickDeleteCall, used by the private message view's menu.
		TribeInfoItemBean pushItem = m_currentItem;
		if (pushItem != null)
		{
			TuiTuiMainActivity.getDatabaseInstance().tribeinfo_delete(pushItem.m_id);
			
			//发送消息请求刷新列表数据
			TuiTuiMainActivity.getInstance().sendcastForMsgUpdate(0, 2);//updatetype=2，刷新一页
		}
	}
	
///////////////////////////////////////////////////////////////////////////////////////////////////
    //底部点击事件
    private View.OnClickListener m_clickPageFirstListener = new View.OnClickListener()
    {
        public void onClick(View view)
        {
            // The three page buttons dispatch on m_nShowContentType, so one footer serves
            // whichever view is shown.
            if (m_nShowContentType == CONTENT_TYPE_MY_TUIYOU)
            	OnClickMyTuiyouPageFirst();
            else if (m_nShowContentType == CONTENT_TYPE_PRIVATE_MESSAGE)
            	OnClickPrivateMessagePageFirst();
        }
    };
    private View.OnClickListener m_clickPagePrevListener = new View.OnClickListener()
    {
        public void onClick(View view)
        {
            if (m_nShowContentType == CONTENT_TYPE_MY_TUIYOU)
            	OnClickMyTuiyouPagePrev();
            else if (m_nShowContentType == CONTENT_TYPE_PRIVATE_MESSAGE)
            	OnClickPrivateMessagePagePrev();
        }
    };
    private View.OnClickListener m_clickPageNextListener = new View.OnClickListener()
    {
        public void onClick(View view)
        {
            if (m_nShowContentType == CONTENT_TYPE_MY_TUIYOU)
            	OnClickMyTuiyouPageNext();
            else if (m_nShowContentType == CONTENT_TYPE_PRIVATE_MESSAGE)
            	OnClickPrivateMessagePageNext();
        }
    };
    
///////////////////////////////////////////////////////////////////////////////////////////////////
// 私聊页
	private void OnClickPrivateMessagePageFirst()
	{
		// Moves the source to its head page, copies that page into the adapter and scrolls to the
		// top. The source and adapter must already exist, which OnClickShowPrivateMessage ensures.
		m_dataSourcePrivateMessage.headPage();
		m_pushPrivateMessageList = (List<TribeInfoItemBean>) m_dataSourcePrivateMessage.getCurrentList();
		m_listPrivateMessageAdapter.initList(m_pushPrivateMessageList);
		m_listPrivateMessageAdapter.notifyDataSetChanged();
		m_listView.setSelection(0);
		
		ShowPrivateMessagePageInfo();
	}
	
	private void OnClickPrivateMessagePageNext()
	{
		// At the last page, Next leaves the page and list untouched but still refreshes the header
		// and footer; Prev behaves the same at the first page.
		if (m_dataSourcePrivateMessage.hasNextPage())
		{
			m_dataSourcePrivateMessage.nextPage();
			m_pushPrivateMessageList = (List<TribeInfoItemBean>) m_dataSourcePrivateMessage.getCurrentList();
			m_listPrivateMessageAdapter.initList(m_pushPrivateMessageList);
			m_listPrivateMessageAdapter.notifyDataSetChanged();
			m_listView.setSelection(0);
		}
		ShowPrivateMessagePageInfo();
	}
	
	private void OnClickPrivateMessagePagePrev()
	{
		if (m_dataSourcePrivateMessage.hasPrevPage())
		{
			m_dataSourcePrivateMessage.prevPage();
			m_pushPrivateMessageList = (List<TribeInfoItemBean>) m_dataSourcePrivateMessage.getCurrentList();
			m_listPrivateMessageAdapter.initList(m_pushPrivateMessageList);
			m_listPrivateMessageAdapter.notifyDataSetChanged();
			m_listView.setSelection(0);
		}
		ShowPrivateMessagePageInfo();
	}
	
	private void OnClickPrivateMessagePageRefresh()
	{
		// Re-reads the source's current page without changing the page or scroll position. The
		// broadcast receiver calls this after data changes.
		m_pushPrivateMessageList = (List<TribeInfoItemBean>) m_dataSourcePrivateMessage.getCurrentList();
		m_listPrivateMessageAdapter.initList(m_pushPrivateMessageList);
		m_listPrivateMessageAdapter.notifyDataSetChanged();
		
		ShowPrivateMessagePageInfo();
	}

	private void ShowPrivateMessagePageInfo()
	{
		try
		{
            // "(current/total)" is appended only for multi-page data; for page 2 of 5 the title
            // ends in "(2/5)". A single page hides the footer. Otherwise Next hides on the last
            // page and Prev on the first, while First always stays visible.
            String strTitle = getResources().getString(R.string.STRING_TIPS_PAGE_TITLE_INFO);
            if (m_dataSourcePrivateMessage.hasMultiPage())
            {
            	int nCur = m_dataSourcePrivateMessage.getCurrentPage();
            	int nTotal = m_dataSourcePrivateMessage.getPageNum();
            	strTitle = strTitle + "(" + nCur + "/" + nTotal + ")";
            }
            m_headerTextView.setText(strTitle);

            if (!m_dataSourcePrivateMessage.hasMultiPage())
            	m_footerViewPageBar.setVisibility(View.GONE);
            else
            {
            	m_footerViewPageBar.setVisibility(View.VISIBLE);
            	if (m_dataSourcePrivateMessage.hasNextPage())
            	{
            		m_btnPageNext.setVisibility(View.VISIBLE);
            	}
            	else
            		m_btnPageNext.setVisibility(View.GONE);
            	if (m_dataSourcePrivateMessage.hasPrevPage())
            	{
            		m_btnPagePrev.setVisibility(View.VISIBLE);
            	}
            	else
            		m_btnPagePrev.setVisibility(View.GONE);
            }
        }
        catch (Exception e)
        {
        	e.printStackTrace();
        }
	}
	
	
	
///////////////////////////////////////////////////////////////////////////////////////////////////
// 我的推游页
	private void OnClickMyTuiyouPageFirst()
	{
		// Paging for this view mirrors the private message methods step for step, using
		// m_dataSourceMyTuiyou and m_listMyTuiyouAdapter, and has the same precondition that both
		// exist.
		m_dataSourceMyTuiyou.headPage();
		m_pushMyTuiyouList = (List<TribeInfoItemBean>) m_dataSourceMyTuiyou.getCurrentList();
		m_listMyTuiyouAdapter.initList(m_pushMyTuiyouList);
		m_listMyTuiyouAdapter.notifyDataSetChanged();
		m_listView.setSelection(0);
		
		ShowMyTuiyouPageInfo();
	}
	
	private void OnClickMyTuiyouPageNext()
	{
		if (m_dataSourceMyTuiyou.hasNextPage())
		{
			m_dataSourceMyTuiyou.nextPage();
			m_pushMyTuiyouList = (List<TribeInfoItemBean>) m_dataSourceMyTuiyou.getCurrentList();
			m_listMyTuiyouAdapter.initList(m_pushMyTuiyouList);
			m_listMyTuiyouAdapter.notifyDataSetChanged();
			m_listView.setSelection(0);
		}
		ShowMyTuiyouPageInfo();
	}
	
	private void OnClickMyTuiyouPagePrev()
	{
		if (m_dataSourceMyTuiyou.hasPrevPage())
		{
			m_dataSourceMyTuiyou.prevPage();
			m_pushMyTuiyouList = (List<TribeInfoItemBean>) m_dataSourceMyTuiyou.getCurrentList();
			m_listMyTuiyouAdapter.initList(m_pushMyTuiyouList);
			m_listMyTuiyouAdapter.notifyDataSetChanged();
			m_listView.setSelection(0);
		}
		ShowMyTuiyouPageInfo();
	}
	
	private void OnClickMyTuiyouPageRefresh()
	{
		// Refresh without moving the page or scroll position, as called by the broadcast receiver.
		m_pushMyTuiyouList = (List<TribeInfoItemBean>) m_dataSourceMyTuiyou.getCurrentList();
		m_listMyTuiyouAdapter.initList(m_pushMyTuiyouList);
		m_listMyTuiyouAdapter.notifyDataSetChanged();
		
		ShowMyTuiyouPageInfo();
	}

	private void ShowMyTuiyouPageInfo()
	{
		try
		{
            // Same header and footer rules as ShowPrivateMessagePageInfo, read from the my-tuiyou
            // source. A null source throws inside the try and leaves the header and footer
            // unchanged.
            String strTitle = getResources().getString(R.string.STRING_TIPS_PAGE_TITLE_INFO);
            if (m_dataSourceMyTuiyou.hasMultiPage())
            {
            	int nCur = m_dataSourceMyTuiyou.getCurrentPage();
            	int nTotal = m_dataSourceMyTuiyou.getPageNum();
            	strTitle = strTitle + "(" + nCur + "/" + nTotal + ")";
            }
            m_headerTextView.setText(strTitle);

            if (!m_dataSourceMyTuiyou.hasMultiPage())
            	m_footerViewPageBar.setVisibility(View.GONE);
            else
            {
            	m_footerViewPageBar.setVisibility(View.VISIBLE);
            	if (m_dataSourceMyTuiyou.hasNextPage())
            	{
            		m_btnPageNext.setVisibility(View.VISIBLE);
            	}
            	else
            		m_btnPageNext.setVisibility(View.GONE);
            	if (m_dataSourceMyTuiyou.hasPrevPage())
            	{
            		m_btnPagePrev.setVisibility(View.VISIBLE);
            	}
            	else
            		m_btnPagePrev.setVisibility(View.GONE);
            }
        }
        catch (Exception e)
        {
        	e.printStackTrace();
        }
	}
/////////////////////////////////////////////////////////////////////////////////////////
	
	
}
