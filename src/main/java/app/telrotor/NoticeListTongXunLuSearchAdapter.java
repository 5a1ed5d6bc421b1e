/*
 * Feeds a list of TribeInfoItemBean entries to an Android list view, showing each entry's tribe
 * name in one of two row layouts. The list is held in m_listData rather than in ArrayAdapter's own
 * storage, so getCount and getItem read that list. initList and remove replace or shrink it and
 * then call notifyDataSetChanged. Built rows are cached per position in m_viewMap, and each data
 * change empties that cache first so stale rows are not shown again.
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

public class NoticeListTongXunLuSearchAdapter extends ArrayAdapter<TribeInfoItemBean> {
    public AsyncImageLoader m_avatarLoader = new AsyncImageLoader();
    
    /**
     * Row views keyed by list position; getView returns a cached entry instead of inflating, so
     * any change that moves items must empty this map.
     */
    private Map<Integer, View> m_viewMap = new HashMap<Integer, View>();
    private List<TribeInfoItemBean> m_listData = null;

    public NoticeListTongXunLuSearchAdapter(NoticeListTongXunLuSearchActivity activity, List<TribeInfoItemBean> newsList) {
        // Resource id 0 is passed because getView inflates its own layouts, and the list is kept
        // in m_listData instead of being given to the superclass.
        super(activity, 0);
        m_listData = newsList;
    }
    
    /**
     * Replaces the whole list: clear() first drops the cached rows, then the new list is stored
     * and the view is told to redraw.
     */
    public void initList(List<TribeInfoItemBean> newList){
        try{
            clear();
            m_listData = newList;
            notifyDataSetChanged();
        }catch(Exception e){}
    }

    /**
     * Only empties the row cache; the superclass clear is not called and m_listData is kept, so
     * the item count does not change.
     */
    @Override
    public void clear() {
        try {
            if(m_viewMap != null) {
                m_viewMap.clear();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    
    /**
     * Removes the item and drops every cached row, since rows at later positions shift down by
     * one and their cached views would no longer match their items.
     */
    public void remove(int position){
        try{
            if(m_listData != null){
                m_listData.remove(position);
                if(m_viewMap != null){
                    m_viewMap.clear();
                }
                notifyDataSetChanged();
            }
        }catch(Exception ex){
            ex.printStackTrace();
        }
    }
    
    @Override
    public int getCount() {
        int count = 0;
        try{
            count = m_listData == null ? 0 : m_listData.size();
        }catch(Exception e){}
        return count;
    }
    
    @Override
    public TribeInfoItemBean getItem(int position) {
        TribeInfoItemBean item = null;
        try{
            item = m_listData == null ? null : m_listData.get(position);
        }catch(Exception ex){
            ex.printStackTrace();
        }
        return item;
    }
    
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Ignores convertView and reuses rows only from m_viewMap, so a position is inflated once and
     * then reused until the cache is emptied.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View rowView = m_viewMap.get(position);
        if (rowView==null) {
            try{
                LayoutInflater inflater = ((Activity)getContext()).getLayoutInflater();
                
                TextView textview = null; 
                TribeInfoItemBean tempBean = getItem(position);
                
                // Entries with m_tribeinfo_from above zero use the list_say_item_me layout; zero
                // or negative values use list_say_item_sys.
                if(tempBean.m_tribeinfo_from > 0) {
                    rowView = inflater.inflate(R.layout.list_say_item_me, null);
                }else{
                    rowView = inflater.inflate(R.layout.list_say_item_sys, null);
                }
                
                textview = (TextView)rowView.findViewById(R.id.messagedetail_row_text);
                textview.setText(tempBean.m_tribeinfo_tribe_name);
                
                m_viewMap.put(position, rowView);
            }catch(Exception ex){
                ex.printStackTrace();
            }
            
        }
    
        return rowView;
    }
}
