/*
 * Shows a list of TribeInfoItemBean entries as rows that display only the tribe name, in one of
 * two layouts picked by the entry's m_tribeinfo_from value. The adapter reads from its own
 * m_listData reference, not from the base ArrayAdapter storage. It keeps one built row per
 * position in m_viewMap instead of recycling convertView. initList and remove both empty that
 * cache before notifying, so rows are rebuilt afterwards; any other change to the list's contents
 * leaves stale cached rows on screen.
 */
package app.telrotor;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NoticeListFuWuSearchAdapter extends ArrayAdapter<TribeInfoItemBean> {
	
	public AsyncImageLoader m_avatarLoader = new AsyncImageLoader();
	
	/**
	 * Holds one row per position shown so far and keeps it until clear runs, so it grows to the
	 * number of distinct positions displayed.
	 */
	private Map<Integer, View> m_viewMap = new HashMap<Integer, View>();
    private List<TribeInfoItemBean> m_listData = null;
	
	public NoticeListFuWuSearchAdapter(NoticeListFuWuSearchActivity activity, List<TribeInfoItemBean> newsList)
    {
        super(activity, 0);
        m_listData = newsList;
    }
	
	public void initList(List<TribeInfoItemBean> newList)
	{
		 clear();
		 m_listData = newList;
		 notifyDataSetChanged();
	}
	
	@Override
	public void clear()
	{
		if(m_viewMap != null)
		{
			m_viewMap.clear();
		}
	}
	
	public void remove(int position)
	{
		try
		{
			if(m_listData != null)
			{
				// List.remove(int) removes by index; an out-of-range index throws, which the catch
				// below prints, leaving the list, cache and view unchanged.
				m_listData.remove(position);
				if(m_viewMap != null)
				{
					// 删除后其后各项的位置都会改变，缓存的View全部作废
					m_viewMap.clear();
				}
				notifyDataSetChanged();
			}
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
	}
	
	@Override
    public int getCount() {
		int i = 0;
		try
		{
		 if (m_listData != null) {
	         i = m_listData.size();
	     }
		}
		catch(Exception ex)
		{
			
		}
        return i;
    }

    @Override
    public TribeInfoItemBean getItem(int i) {
    	TribeInfoItemBean bean = null;
    	try
    	{
        // A null list or an out-of-range index gives null rather than an exception.
        bean = (m_listData == null) ? null : m_listData.get(i);
    	}
    	catch(Exception ex)
    	{
    		ex.printStackTrace();
    		bean = null;
    	}
        return bean;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {	
    	View rowView = null;
    	
    	// 先从Map对象中取出位置为pos的View对象，没有则重新生成
    	rowView = m_viewMap.get(position);
    	if(rowView == null)
    	{ 	
    	  try
    	  {
    		LayoutInflater inflater = ((Activity)getContext()).getLayoutInflater();
    		
    	    TribeInfoItemBean tempBean = getItem(position);
    	    TextView textview;
    	   
    	    // A positive m_tribeinfo_from picks the list_say_item_me layout, and zero or a
    	    // negative value picks list_say_item_sys; for example 2 gives the me layout and 0 the
    	    // sys layout.
    	    if(tempBean.m_tribeinfo_from > 0)
    	    {
    	    	  rowView =  inflater.inflate(R.layout.list_say_item_me, null);
    	    }
    	    else
    	    {
    	    	  rowView =  inflater.inflate(R.layout.list_say_item_sys, null);
    	    }
    	    
    	    textview = (TextView)rowView.findViewById(R.id.messagedetail_row_text); 	
    	    textview.setText(tempBean.m_tribeinfo_tribe_name);
    	    
    	    // 加入到Map对象中，以position为Key
    	    m_viewMap.put(position, rowView);
    	  }
    	  catch(Exception ex)
    	  {
    		// A null item fails before inflation, so null is returned; a failure after inflation
    		// returns the unfilled row. Neither case is cached, so the next call for that position
    		// tries again.
    		ex.printStackTrace();
    	  }
    		
    	}
    		
    		
   
    	return rowView;
    }
	

}
