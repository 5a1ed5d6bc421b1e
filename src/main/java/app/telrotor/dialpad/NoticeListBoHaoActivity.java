package app.telrotor.dialpad;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import app.telrotor.R;
import app.telrotor.TuiTuiMainActivity;

import com.bratelor.osapi.SystemInfo;

/**
 * 拨号TAB：拨号盘输入号码，按拼音、首字母或号码匹配联系人
 */
public class NoticeListBoHaoActivity extends Activity {
	// 按键：数字/星号及其按键音
	private static final int[] KEY_IDS = { R.id.dialNum0, R.id.dialNum1, R.id.dialNum2, R.id.dialNum3,
			R.id.dialNum4, R.id.dialNum5, R.id.dialNum6, R.id.dialNum7, R.id.dialNum8, R.id.dialNum9,
			R.id.dialStar };
	private static final String KEY_CHARS = "0123456789*";
	private static final int[] KEY_SOUNDS = { R.raw.dtmf11_black3, R.raw.dtmf1_white1, R.raw.dtmf2_white2,
			R.raw.dtmf3_white3, R.raw.dtmf4_white4, R.raw.dtmf5_white5, R.raw.dtmf6_white6, R.raw.dtmf7_white7,
			R.raw.dtmf8_white8, R.raw.dtmf9_black1, R.raw.dtmf10_black2 };

	ListView m_listView = null;
	TextView m_textPhone = null;
	TextView m_textKouhao = null;
	View m_layoutDialpad = null;
	NoticeListBoHaoAdapter m_adapter = null;
	StringBuilder m_strNumber = new StringBuilder();
	MediaPlayer m_audioPlayer = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.notice_bohao_listview);

		m_listView = (ListView) findViewById(R.id.contactList);
		m_textPhone = (TextView) findViewById(R.id.phone);
		m_textKouhao = (TextView) findViewById(R.id.dialpad_input_kouhao);
		m_layoutDialpad = findViewById(R.id.layout_dialpad);

		m_adapter = new NoticeListBoHaoAdapter(this);
		m_listView.setAdapter(m_adapter);
		m_listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				ContactInfo item = (ContactInfo) m_adapter.getItem(position);
				if (item != null) {
					TuiTuiMainActivity.getInstance().makeCall(item.number);
				}
			}
		});

		for (int i = 0; i < KEY_IDS.length; i++) {
			final int key = i;
			findViewById(KEY_IDS[i]).setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					m_strNumber.append(KEY_CHARS.charAt(key));
					playAudio(KEY_SOUNDS[key]);
					updateNumber();
				}
			});
		}
		findViewById(R.id.dialDel).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (m_strNumber.length() > 0) {
					m_strNumber.deleteCharAt(m_strNumber.length() - 1);
				}
				playAudio(R.raw.dtmf12_black4);
				updateNumber();
			}
		});

		View.OnClickListener callClick = new View.OnClickListener() {
			public void onClick(View v) {
				TuiTuiMainActivity.getInstance().makeCall(m_strNumber.toString());
			}
		};
		findViewById(R.id.dialcall_left).setOnClickListener(callClick);
		findViewById(R.id.dialcall_right).setOnClickListener(callClick);

		// 查找：收起拨号盘，显示完整的匹配列表（同再次点击拨号TAB，TAB图片随之切换）
		View.OnClickListener searchClick = new View.OnClickListener() {
			public void onClick(View v) {
				TuiTuiMainActivity.getInstance().findViewById(R.id.main_weiyou_tab).performClick();
			}
		};
		findViewById(R.id.dialsearch_left).setOnClickListener(searchClick);
		findViewById(R.id.dialsearch_right).setOnClickListener(searchClick);

		RegistBroadcastListener();
		updateNumber();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 拨号手势 2左手 其他右手（设置可能在"更多"TAB中改变）
		boolean bLeft = SystemInfo.getConfigKeyInfoInt(this, "bohao_hand") == 2;
		findViewById(R.id.layout_dialpad_left).setVisibility(bLeft ? View.VISIBLE : View.GONE);
		findViewById(R.id.layout_dialpad_right).setVisibility(bLeft ? View.GONE : View.VISIBLE);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		try {
			unregisterReceiver(m_boradcastReceiver);
			if (m_audioPlayer != null) {
				m_audioPlayer.release();
				m_audioPlayer = null;
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	// 显示输入的号码并过滤联系人
	private void updateNumber() {
		String strNumber = m_strNumber.toString();
		m_textPhone.setText(strNumber);
		m_textKouhao.setVisibility(strNumber.length() > 0 ? View.GONE : View.VISIBLE);
		m_adapter.getFilter().filter(strNumber);
	}

	public void RegistBroadcastListener() {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("app.telrotor.dialpad_click"); // 显示/隐藏拨号盘
		registerReceiver(m_boradcastReceiver, intentFilter);
	}

	private BroadcastReceiver m_boradcastReceiver = new BroadcastReceiver() {
		public void onReceive(Context context, Intent intent) {
			if ("app.telrotor.dialpad_click".equals(intent.getAction())) {
				m_layoutDialpad.setVisibility(m_layoutDialpad.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
			}
		}
	};

	private void playAudio(int audioId) {
		try {
			if (m_audioPlayer != null) {
				m_audioPlayer.release();
				m_audioPlayer = null;
			}
			m_audioPlayer = MediaPlayer.create(this, audioId);
			if (m_audioPlayer != null) {
				m_audioPlayer.start();
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
}
