/*
 * Adapts an external List of TribeInfoItemBean into list rows and ignores ArrayAdapter's own
 * storage. The constructor passes no items, and getCount and getItem read the given list instead.
 * Each position's row view is built once and cached in m_viewMap, while convertView is ignored.
 * Row icons come from AsyncImageLoader.
 */
package app.telrotor;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 应用推荐列表
 */
public class NoticeListAppTuiJianAdapter extends ArrayAdapter<TribeInfoItemBean>
{
	private NoticeListAppTuiJianActivity m_activity = null;

	// 当前列表项数据的列表序号
	private int m_curPosition = -1;

	// 当前列表项的图片控件
	private ImageView m_curView = null;

	// 存储View的相关信息
	private Map<Integer, View> m_viewMap = new HashMap<Integer, View>();

	// 存储数据列表的信息
	private List<TribeInfoItemBean> m_listData = null;

	public AsyncImageLoader m_avatarLoader = new AsyncImageLoader();

	// 构造函数
	public NoticeListAppTuiJianAdapter(NoticeListAppTuiJianActivity activity, List<TribeInfoItemBean> newsList)
	{
		// Resource 0 is not used for inflation, because getView inflates its own layout.
		// ArrayAdapter's internal item list stays empty.
		super(activity, 0);

		m_listData = newsList;
		m_activity = activity;
	}

	// 初始化列表信息
	public void initList(List<TribeInfoItemBean> newList)
	{
		// 先清空内容
		clear();

		// 赋值
		m_listData = newList;
	}

	/**
	 * Overrides ArrayAdapter.clear. It empties only the view cache, leaves m_listData alone and
	 * does not notify the list.
	 */
	public void clear()
	{
		if (m_viewMap != null)
		{
			m_viewMap.clear();
		}
	}

	// 删除指定的位置的信息
	public void remove(int position)
	{
		if (m_listData != null)
		{
			// An index out of range throws an IndexOutOfBoundsException, which is not caught here.
			m_listData.remove(position);
			if (m_viewMap != null)
			{
				// Positions after the removed one shift down, so the whole view cache is
				// dropped and rows are rebuilt for their new positions.
				m_viewMap.clear();
			}
			notifyDataSetChanged();
		}
	}

	public int getCount()
	{
		int count = 0;
		try
		{
			if (m_listData != null)
			{
				count = m_listData.size();
			}
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
		return count;
	}

	public TribeInfoItemBean getItem(int position)
	{
		TribeInfoItemBean onerow = null;
		try
		{
			// An out-of-range position is caught below, and the method returns null.
			onerow = (m_listData == null) ? null : (TribeInfoItemBean) m_listData.get(position);
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
		return onerow;
	}

	public long getItemId(int position)
	{
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent)
	{
		// The cache is keyed by position. A cached row is returned as is until clear or remove
		// empties the map.
		View viewTemp = m_viewMap.get(position);
		if (viewTemp == null)
		{
			try
			{
				viewTemp = ((Activity)getContext()).getLayoutInflater().inflate(R.layout.content_list_item_tuijian, null);
				// If any step below throws, the partly built view is returned without being
				// cached, so the next call builds it again.
				final TribeInfoItemBean tempBean = getItem(position);
				
				TextView textTitle = (TextView) viewTemp.findViewById(R.id.content_item_title);
				textTitle.setText(tempBean.m_tribeinfo_tribe_name);
				
				if(tempBean.m_tribeinfo_tribe_intro != null && !tempBean.m_tribeinfo_tribe_intro.equals(""))
				{
					TextView textview = (TextView)viewTemp.findViewById(R.id.content_item_intro);
					textview.setVisibility(View.VISIBLE);
					textview.setText(tempBean.m_tribeinfo_tribe_intro);
				}

				final ImageView imageViewAvatar = (ImageView) viewTemp.findViewById(R.id.content_item_photo);
				String strUrl = tempBean.m_tribeinfo_tribe_icon;
				if (strUrl != null && !strUrl.equals(""))
				{
					// A non-null return is applied at once. The callback sets the drawable on this
					// same ImageView when it fires.
					Drawable imageTemp = m_avatarLoader.loadImageDrawable(strUrl, true, new AsyncImageLoader.ImageCallback()
					{
						public void imageLoaded(Drawable imageDrawable, String imageUrl, int code)
						{
							imageViewAvatar.setImageDrawable(imageDrawable);
						}
					});
					if (imageTemp != null)
					{
						imageViewAvatar.setImageDrawable(imageTemp);
					}
				}

				m_viewMap.put(position, viewTemp);
			}
			catch (Exception ex)
			{
				ex.printStackTrace();
			}
		}
		return viewTemp;
	}
}
