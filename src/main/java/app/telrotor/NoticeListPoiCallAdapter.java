/*
 * Shows TribeInfoItemBean places as content_list_item_dianhua rows with name and second address
 * line, plus phone, join-type marker, address and intro when present. Each position's row is built
 * once and kept in m_viewMap rather than recycled through convertView, and remove empties that
 * cache so rows are rebuilt for the shifted positions. Releasing a touch on a row's photo passes
 * that row's current item to the owning activity's MakeCall. m_listData is the caller's own list
 * object, so remove deletes from the caller's list as well.
 */
package app.telrotor;

import android.app.Activity;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NoticeListPoiCallAdapter extends ArrayAdapter<TribeInfoItemBean> {
	
	private NoticeListPoiSaveActivity m_activity = null;
	private int           m_curPosition  = -1;
	private ImageView     m_curView      = null; 
	private Map<Integer, View> m_viewMap = new HashMap<Integer, View>();
    private List<TribeInfoItemBean> m_listData = null;
	
	public NoticeListPoiCallAdapter(NoticeListPoiSaveActivity activity, List<TribeInfoItemBean> newsList)
    {
        // The base class gets resource 0 and no items; getCount, getItem and getView read
        // m_listData instead, so the base storage stays empty.
        super(activity, 0);
        m_listData = newsList;
        m_activity = activity;
    }
	
	public void initList(List<TribeInfoItemBean> newList)
	{
		 clear();
		 // This does not call notifyDataSetChanged, unlike remove, so the caller must notify for
		 // the list view to show the new data.
		 m_listData = newList;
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
		if(m_listData != null)
		{
			// Removes by index; an index outside 0 to size-1 throws IndexOutOfBoundsException to
			// the caller before the cache is touched.
			m_listData.remove(position);
			if(m_viewMap != null)
			{
				// 删除后其后各项的位置都会改变，缓存的View全部作废
				m_viewMap.clear();
			}
			notifyDataSetChanged();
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
			ex.printStackTrace();
		}
        return i;
    }

    @Override
    public TribeInfoItemBean getItem(int i) {
    	TribeInfoItemBean bean = null;
    	try
    	{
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
        // Ids are just positions, so an item's id shifts after remove.
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {	
    	// 先从Map对象中取出位置为pos的View对象，没有则重新生成
    	View rowView = m_viewMap.get(position);
    	if(rowView == null)
    	{ 	
    	  try
          {
    		LayoutInflater inflater = ((Activity)getContext()).getLayoutInflater();
    		
    		rowView = inflater.inflate(R.layout.content_list_item_dianhua, null);
    		
    	    TribeInfoItemBean tempBean = getItem(position);
    	    
    	    TextView textTitle = (TextView)rowView.findViewById(R.id.content_item_title); 	
    	    textTitle.setText(tempBean.m_tribeinfo_tribe_name);
    	    TextView textDate = (TextView)rowView.findViewById(R.id.content_item_distance); 
    	    textDate.setText(tempBean.m_tribeinfo_address2);
    	    
    	    TextView textview;
    	    // Each optional view is made visible and filled only when its value is non-null and
    	    // non-empty; otherwise it keeps the visibility set by the layout.
    	    if(tempBean.m_tribeinfo_tel != null && !tempBean.m_tribeinfo_tel.equals(""))
    	    {   
    	        textview = (TextView)rowView.findViewById(R.id.content_item_tel); 
    	        textview.setVisibility(View.VISIBLE);
    	        textview.setText(tempBean.m_tribeinfo_tel);
    	    }
    	    
    	    // A join type of exactly 1 shows the content_item_tel_type view, which gets no text
    	    // here.
    	    if(tempBean.m_tribeinfo_jointype == 1)
    	    {
    	        textview = (TextView)rowView.findViewById(R.id.content_item_tel_type); 
    	        textview.setVisibility(View.VISIBLE);
    	    }
    	    
    	    if(tempBean.m_tribeinfo_address != null && !tempBean.m_tribeinfo_address.equals(""))
    	    {
    	        textview = (TextView)rowView.findViewById(R.id.content_item_address); 
    	        textview.setVisibility(View.VISIBLE);
    	        textview.setText(tempBean.m_tribeinfo_address);
    	    }  
    	    
    	    if(tempBean.m_tribeinfo_tribe_intro != null && !tempBean.m_tribeinfo_tribe_intro.equals(""))
    	    { 
    	        textview = (TextView)rowView.findViewById(R.id.content_item_intro); 
    	        textview.setVisibility(View.VISIBLE);
    	        textview.setText(tempBean.m_tribeinfo_tribe_intro);
    	    }    
    	    
    	    // The position is fixed when the row is built; this stays correct because remove
    	    // clears the cache and the rows after it are rebuilt with their new positions.
    	    final int pos = position;
    	    final ImageView imageViewAvatar = (ImageView)rowView.findViewById(R.id.content_item_photo); 
    	    imageViewAvatar.setOnTouchListener(new View.OnTouchListener()
			{
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					// A press multiplies the photo by opaque yellow as feedback. Multiplying by
					// opaque white on release, or on other actions such as cancel, undoes it, and
					// a move keeps the tint.
					if(event.getAction() == MotionEvent.ACTION_DOWN)
					{
						imageViewAvatar.setColorFilter(0xFFFFFF00, PorterDuff.Mode.MULTIPLY);
					}
					else if(event.getAction() == MotionEvent.ACTION_UP)
					{
						imageViewAvatar.setColorFilter(0xFFFFFFFF, PorterDuff.Mode.MULTIPLY);
						if(pos >= 0)
		    			{
							// The item is read again at release time, so if the list has shrunk
							// past pos, getItem returns null and no call is made.
							TribeInfoItemBean tempSelect = getItem(pos);
		    				if(tempSelect != null)
		    				{
		    					m_activity.MakeCall(tempSelect);
		    				}
		    				
		    			}
					}
					else if(event.getAction() == MotionEvent.ACTION_MOVE)
					{
						
					}
					else
					{
						imageViewAvatar.setColorFilter(0xFFFFFFFF, PorterDuff.Mode.MULTIPLY);
					}
		    			
					// Consuming every event, including the first down, keeps the rest of the
					// gesture coming to this listener.
					return true;
				}
			});
    	    
    	    // 加入到Map对象中，以position为Key
    	    m_viewMap.put(position, rowView);
          }
          catch(Exception ex)
          {
        	  // If binding fails after inflation, the partly filled row is returned uncached and
        	  // rebuilt on the next getView for that position.
        	  ex.printStackTrace();
          }
    	}

    	return rowView;
    }
	

}
