/*
 * Turns TribeInfoItemBean entries into content_list_item_dianhua rows showing name and second
 * address line, and reveals phone, join-type marker, address and intro when they have values. The
 * adapter reads from the caller's list held in m_listData and ignores the base ArrayAdapter
 * storage. Each position gets one row, built on first request and reused from m_viewMap
 * afterwards; remove clears the map so rows match their new positions. Lifting a finger from a
 * row's photo passes the item now at that position to the NoticeListPoiSaveActivity's MakeCall.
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

public class NoticeListPoiFaveAdapter extends ArrayAdapter<TribeInfoItemBean> {
	
	private NoticeListPoiSaveActivity m_activity = null;
	private int           m_curPosition  = -1;
	private ImageView     m_curView      = null; 
	private Map<Integer, View> m_viewMap = new HashMap<Integer, View>();
    private List<TribeInfoItemBean> m_listData = null;
	
	public NoticeListPoiFaveAdapter(NoticeListPoiSaveActivity activity, List<TribeInfoItemBean> newsList)
    {
        // Passing 0 leaves the base resource unused by getView, and the base item list stays empty
        // because counts and items come from m_listData.
        super(activity, 0);
        m_listData = newsList;
        m_activity = activity;
    }
	
	public void initList(List<TribeInfoItemBean> newList)
	{
		 clear();
		 // The cached rows are dropped, but without notifyDataSetChanged the list view keeps
		 // showing old rows until the caller notifies.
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
			// The index must be within 0 to size-1, or IndexOutOfBoundsException reaches the
			// caller and nothing else changes.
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
        // Returns null for a null list or any index outside it, such as 5 in a three-item list.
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
        // Positions double as ids, so ids are not stable across removals.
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
    	    // Each optional view is filled and shown only when its value is non-null and not
    	    // empty; a missing phone leaves content_item_tel as the layout defines it.
    	    if(tempBean.m_tribeinfo_tel != null && !tempBean.m_tribeinfo_tel.equals(""))
    	    {   
    	        textview = (TextView)rowView.findViewById(R.id.content_item_tel); 
    	        textview.setVisibility(View.VISIBLE);
    	        textview.setText(tempBean.m_tribeinfo_tel);
    	    }
    	    
    	    // Only a join type equal to 1 shows the content_item_tel_type view; other values such
    	    // as 0 or 2 leave it alone.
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
    	    
    	    // This position is correct only while the cache is cleared on every removal, which
    	    // forces affected rows to be rebuilt.
    	    final int pos = position;
    	    final ImageView imageViewAvatar = (ImageView)rowView.findViewById(R.id.content_item_photo); 
    	    imageViewAvatar.setOnTouchListener(new View.OnTouchListener()
			{
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					// The press shows a yellow multiply tint. Release or any other action apart
					// from move replaces it with a white multiply, which leaves the image
					// unchanged.
					if(event.getAction() == MotionEvent.ACTION_DOWN)
					{
						imageViewAvatar.setColorFilter(0xFFFFFF00, PorterDuff.Mode.MULTIPLY);
					}
					else if(event.getAction() == MotionEvent.ACTION_UP)
					{
						imageViewAvatar.setColorFilter(0xFFFFFFFF, PorterDuff.Mode.MULTIPLY);
						if(pos >= 0)
		    			{	
							// getItem returns null when pos is past the end of the current list,
							// and then MakeCall is skipped.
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
		    				
					// Returning true for every action, down included, makes this listener receive
					// the whole gesture.
					return true;
				}
			});
    	    
    	    // 加入到Map对象中，以position为Key
    	    m_viewMap.put(position, rowView);
          }
          catch(Exception ex)
          {
        	  // A failure after inflation returns the unfinished row without caching it, so it is
        	  // rebuilt next time.
        	  ex.printStackTrace();
          }
    	}

    	return rowView;
    }
	

}
