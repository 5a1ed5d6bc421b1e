/*
 * Supplies list rows for TribeInfoItemBean entries, each showing a name and a second line, plus
 * phone, address and intro when those are non-empty. Rows are inflated once per position and kept
 * in m_viewMap, so getView ignores convertView and returns the cached row on later calls. Anything
 * that shifts positions or replaces data has to clear that cache, as initList, clear and remove
 * do. Items live in m_listData rather than ArrayAdapter's own storage, so getCount and getItem are
 * overridden. Releasing a touch on a row's photo calls NoticeListDialpadActivity.MakeCall with
 * that row's item.
 */
package app.telrotor;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.PorterDuff.Mode;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NoticeListDialpadAdapter extends ArrayAdapter<TribeInfoItemBean>
{
	private NoticeListDialpadActivity m_activity = null;
	private int m_curPosition = -1;
	private ImageView m_curView = null;
	
	/**
	 * Keyed by list position. A cached row is never rebuilt, so later changes to its bean do not
	 * show until the map is cleared.
	 */
	private Map<Integer,View> m_viewMap = new HashMap<Integer,View>();
	
	private List<TribeInfoItemBean> m_listData = null;
	
	public NoticeListDialpadAdapter(NoticeListDialpadActivity activity, List<TribeInfoItemBean> newsList) {
	    // Resource id 0 is passed because getView inflates its own layout and ArrayAdapter's
	    // built-in views are never used.
	    super(activity,0);
	    
	    m_listData	= newsList;
	    m_activity	= activity;
	}//public NoticeListDialpadAdapter(NoticeListDialpadActivity activity, List<TribeInfoItemBean> newsList) 
	
	/**
	 * Drops cached rows before swapping lists, so rows from the old list cannot be returned. It
	 * does not call notifyDataSetChanged itself.
	 */
	public void initList( List<TribeInfoItemBean>	 newList){
		clear();
		
		m_listData	= newList;
	}//public void initList( List<TribeInfoItemBean>	 newList)
	
	/**
	 * Overrides ArrayAdapter.clear to empty only the row cache; m_listData keeps all its items.
	 */
	public void clear(){
		if(m_viewMap!=null){
			m_viewMap.clear();
		}
    }//public void clear(){
	
	public void remove(int position){
		
		if(m_listData != null){
			// Removes from the same List object the caller passed in, since only the reference was
			// stored. An out-of-range position throws here.
			m_listData.remove(position);
			if(m_viewMap!=null){
				// cached rows are keyed by position, which shifts after a removal
	    		m_viewMap.clear();
	    	}
			notifyDataSetChanged();
		}
		
	}//public void remove(int position)
	
	public int getCount() {
		int count=0;
		try{
			if(this.m_listData != null){
				count = this.m_listData.size();
			}
		}catch(Exception ex){
			ex.printStackTrace();
		}	
		return count;
    }//public int getCount() 

    /**
     * Returns null when there is no list, or when get throws for an out-of-range position, because
     * the exception is caught.
     */
    public TribeInfoItemBean getItem(int position) {
    	TribeInfoItemBean tempNews=null;
		try{
			if(this.m_listData != null){
				 tempNews = this.m_listData.get(position);
			}
		}catch(Exception ex){
			ex.printStackTrace();
		}
	    return tempNews;
    }//public TribeInfoItemBean getItem(int position) 

    public long getItemId(int position) {
        return position;
    }//public long getItemId(int position) 

    public View getView(final int position, View convertView, ViewGroup parent) {
        View rowView = m_viewMap.get(position);
        
        final int pos = position;

        if (rowView == null) {
        	try{
	            LayoutInflater inflater = ((Activity) getContext()).getLayoutInflater();
	            rowView = inflater.inflate(R.layout.content_list_item_dianhua, null);
	            TribeInfoItemBean tempBean = getItem(position);
	            
	            TextView textTitle = (TextView)rowView.findViewById(R.id.content_item_title);
	            textTitle.setText(tempBean.m_tribeinfo_tribe_name);
	               
	            TextView textDate = (TextView)rowView.findViewById(R.id.content_item_distance);
	            textDate.setText(tempBean.m_tribeinfo_address2);
	            
	            TextView textview;
	            
	            // Optional fields are made visible only when non-empty. Since cached rows are
	            // reused, this runs once per position.
	            if(tempBean.m_tribeinfo_tel!=null && !tempBean.m_tribeinfo_tel.equals("")){
	            	textview = (TextView)rowView.findViewById(R.id.content_item_tel);
	            	textview.setVisibility(View.VISIBLE);
		            textview.setText(tempBean.m_tribeinfo_tel);
	            }
		               
	            if(tempBean.m_tribeinfo_address!=null && !tempBean.m_tribeinfo_address.equals("")){
	            	textview   = (TextView)rowView.findViewById(R.id.content_item_address);
		            textview.setVisibility(View.VISIBLE);
		            textview.setText(tempBean.m_tribeinfo_address);
	            }
	               
	            if(tempBean.m_tribeinfo_tribe_intro!=null && !tempBean.m_tribeinfo_tribe_intro.equals("")){
	            	textview = (TextView)rowView.findViewById(R.id.content_item_intro);
	            	textview.setVisibility(View.VISIBLE);
		            textview.setText(tempBean.m_tribeinfo_tribe_intro);
	            }
	            
	            final ImageView imageViewAvatar = (ImageView)rowView.findViewById(R.id.content_item_photo);
	            imageViewAvatar.setOnTouchListener(new OnTouchListener() {
	    			@Override
	    			public boolean onTouch(View v, MotionEvent event) {
	    				// DOWN tints the photo yellow. UP restores it with WHITE under MULTIPLY,
	    				// which leaves the colors unchanged, and then places the call. Any other
	    				// non-move action, such as CANCEL, restores the photo without calling.
	    				if (event.getAction() == MotionEvent.ACTION_DOWN) {  
	    					imageViewAvatar.setColorFilter(Color.YELLOW, Mode.MULTIPLY);  
	    				} else if(event.getAction() == MotionEvent.ACTION_UP){
		    				
	    					imageViewAvatar.setColorFilter(Color.WHITE, Mode.MULTIPLY);  
	    					
	    					if(pos>=0){
			    		    	
				    			TribeInfoItemBean tempSelect = getItem(pos);
				    			if(tempSelect==null) ;
				    			else{
				    				m_activity.MakeCall(tempSelect);
				    			}
				    			
				    		}//click
		    				
		    	    	}else if(event.getAction() == MotionEvent.ACTION_MOVE) {
		    	        }else{
		    	        	imageViewAvatar.setColorFilter(Color.WHITE, Mode.MULTIPLY);
		    	        }
	    				
	    				return true;
	    			}//public boolean onTouch(View v, MotionEvent event) {
	    		});
	            
	            m_viewMap.put(position, rowView);
        	}catch(Exception ex){
        		ex.printStackTrace();
        	}
        }

        return rowView;
    }//public View getView(int position, View convertView, ViewGroup parent) 
	    	
 }//public class NoticeListDialpadAdapter extends ArrayAdapter<TribeInfoItemBean>
