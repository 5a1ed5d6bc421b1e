/*
 * Shows dial-pad contact search results in a list and colours the part of each row that matched
 * the typed text. The filter from getFilter stores the query in filterNum, fills a list through
 * UserConfigPreferences.searchContactsList, orders it with NameComparator and swaps it into
 * contactinfoList. getView reads filterNum and each contact's pos_number, pos_pinyin and pos_name
 * to pick what to colour. filterNum and contactinfoList are the state the filter writes and
 * getView reads.
 */
package app.telrotor.dialpad;

import android.content.Context;
import android.text.Spannable;
import android.text.style.ForegroundColorSpan;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import app.telrotor.R;
import app.telrotor.UserConfigPreferences;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * Adapter class to manage custom list view.
 * Its implements Filterable to do list filtering.
 */
public class NoticeListBoHaoAdapter extends BaseAdapter implements Filterable {

	private Context m_context;
	private ArrayList<ContactInfo> contactinfoList;
	/**
	 * Last query text. It is null until the first filtering, and while it is null getView shows
	 * every row as plain text.
	 */
	private String filterNum;
	/**
	 * Highlight colour, resolved once from R.color.red and used for every coloured span.
	 */
	private int m_color_highlight;
	public NoticeListBoHaoAdapter(Context c) {

		m_context = c;
		m_color_highlight = m_context.getResources().getColor(R.color.red);

		inflater = LayoutInflater.from(c);

		if (contactinfoList != null) {
			contactinfoList.clear();
			contactinfoList = null;
		}
		contactinfoList = new ArrayList<ContactInfo>();

	}

	
	@Override
	public int getCount() {
		// A filtering that threw publishes null values, so a null list counts as empty here.
		return contactinfoList == null ? 0 : contactinfoList.size();
	}

	@Override
	public Object getItem(int position) {
		// An out-of-range position prints the stack trace and yields null instead of throwing.
		Object temp;
		try {
			
			temp = contactinfoList.get(position);
		} catch (Exception ex) {
			
			ex.printStackTrace();
			temp = null;
		}
		return temp;
	}

	@Override
	public long getItemId(int position) {	
		return position;
	}


	private LayoutInflater inflater;
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// Rows are recycled: a row is inflated and its child views are cached in a ViewHolder tag
		// only when no old row is offered.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.content_list_item_bohao, null);
			
			viewHolder.imItemPhoto = (ImageView) convertView.findViewById(R.id.content_item_photo);
			viewHolder.tvItemTitle = (TextView) convertView.findViewById(R.id.content_item_title);
			viewHolder.tvItemPinyin = (TextView) convertView.findViewById(R.id.content_item_fullpinyin);
			viewHolder.tvItemTel = (TextView) convertView.findViewById(R.id.content_item_tel);
		
			convertView.setTag(viewHolder);

		} else { 	
			viewHolder = (ViewHolder) convertView.getTag();
		}
		TextView vTvTitleView = viewHolder.tvItemTitle;
		TextView vTvPinyinView = viewHolder.tvItemPinyin;
		TextView vTvTelView = viewHolder.tvItemTel;
		ContactInfo phoneItem = contactinfoList.get(position);
		String name = phoneItem.name;
		String phone = phoneItem.number;
	
		String fullpinyin = phoneItem.fullpinyin;


		// Maps the n-th capital letter of fullpinyin to that letter's index in the string; only
		// the name-match branch uses it.
		SparseIntArray char2numMap = new SparseIntArray();
		if (filterNum == null) {
			vTvTitleView.setText(name);
			vTvTelView.setText(phone);
			vTvPinyinView.setText(fullpinyin);
		} else {

			// A negative pos_* means the contact did not match that way. Example: phone
			// 13812345678, query 123 and pos_number 3 colour indices 3 to 5, with the end clipped
			// to the number's length.
			int beginPos = phoneItem.pos_number;
			if (beginPos >= 0) {
				
				int endPos = beginPos + filterNum.length();
				if (endPos > phone.length())
					endPos = phone.length();

				vTvTelView.setText(phone, TextView.BufferType.SPANNABLE); 
				Spannable s = (Spannable) vTvTelView.getText();
				s.setSpan(new ForegroundColorSpan(m_color_highlight), beginPos,
						endPos, Spannable.SPAN_INCLUSIVE_INCLUSIVE); 
				vTvTelView.setText(s);
			} else
				vTvTelView.setText(phone);

			beginPos = phoneItem.pos_pinyin;
			if (beginPos >= 0) {
				int endPos = beginPos + filterNum.length();
				if (endPos > fullpinyin.length())
					endPos = fullpinyin.length();

				vTvPinyinView.setText(fullpinyin, TextView.BufferType.SPANNABLE); 
				Spannable s = (Spannable) vTvPinyinView.getText();
				s.setSpan(new ForegroundColorSpan(m_color_highlight), beginPos,
						endPos, Spannable.SPAN_INCLUSIVE_INCLUSIVE); 
			
				vTvPinyinView.setText(s);
			} else
				vTvPinyinView.setText(fullpinyin);

			// A name match is shown on the pinyin line. The line is set again as plain text, which
			// drops any pos_pinyin colouring above, and then its capitals are coloured.
			beginPos = phoneItem.pos_name;
			if (beginPos >= 0) {
				vTvTitleView.setText(name);

				vTvPinyinView.setText(fullpinyin, TextView.BufferType.SPANNABLE);
				Spannable s = (Spannable) vTvPinyinView.getText();
				int posShou = 0;
				for (int m = 0; m < fullpinyin.length(); m++) {
					char c = fullpinyin.charAt(m);
					if (c >= 'A' && c <= 'Z') {
						char2numMap.put(posShou, m);
						posShou++;
					}
				}
				// Here positions count capitals, not characters. Example: ZhangSan has capitals at
				// 0 and 5, so pos_name 0 with a two-character query colours Z and S.
				int endPos = beginPos + filterNum.length();
				if (endPos > char2numMap.size())
					endPos = char2numMap.size();

				for (int i = beginPos; i < endPos; i++) {
					int startLight = char2numMap.get(i);
					int endLight = startLight + 1;
					if (endLight < fullpinyin.length()) {
						s.setSpan(new ForegroundColorSpan(m_color_highlight),
								startLight, endLight,
								Spannable.SPAN_INCLUSIVE_INCLUSIVE);
					}
				}
				vTvPinyinView.setText(s);

			} else {
				vTvTitleView.setText(name);
			}
		}

		vTvTelView.setTag(phone);
		return convertView;
	}

	class ViewHolder {

		ImageView imItemPhoto;
		TextView tvItemTitle;
		TextView tvItemTel;
		TextView tvItemPinyin;
	}
	
	
	@Override
	public Filter getFilter() {
		Filter filter = new Filter() {

			@SuppressWarnings("unchecked")
			@Override
			protected void publishResults(CharSequence constraint,
					FilterResults results) {
				// This runs on the UI thread and replaces the whole list. With no results it
				// reports the data as invalid rather than merely changed.
				contactinfoList = (ArrayList<ContactInfo>) results.values;
				if (results.count > 0) {
					notifyDataSetChanged();
				} else {
					notifyDataSetInvalidated();
				}
			}

			@Override
			protected FilterResults performFiltering(CharSequence s) {

				// An empty query skips the search, so the result list is empty. If an exception is
				// thrown, results.values stays null.
				filterNum = s.toString();
				FilterResults results = new FilterResults();

				try {
					ArrayList<ContactInfo> contactList = new ArrayList<ContactInfo>();
				
					if (filterNum != null && !filterNum.equals("")) {
						UserConfigPreferences.searchContactsList(filterNum,
								contactList, 30);
					}
					Collections.sort(contactList, new NameComparator());
					results.values = contactList;
					results.count = contactList.size();
				} catch (Exception ex) {
					ex.printStackTrace();
				}
				return results;
			}
		};
		return filter;
	}
	 /**
	  * Orders by pos_number, then pos_pinyin, then pos_name, each ascending, so -1 for no match
	  * sorts before any match position. Example: pos_number -1 against 2 gives -1.
	  */
	 public static class NameComparator implements Comparator<ContactInfo> {

		    public static int compareInt(int n1, int n2){
		    	int ret=0;
		    	if(n1>n2){
		    		ret=1;
		    	}else if(n1<n2){
		    		ret=-1;
		    	}else{
		    		ret=0;
		    	}
		    	return ret;
		    }
		   
		    @Override
		    public int compare(ContactInfo lhs, ContactInfo rhs) {
		    	int ret=compareInt(lhs.pos_number,rhs.pos_number);
		    	if(ret==0){
		    		ret=compareInt(lhs.pos_pinyin,rhs.pos_pinyin);
		    	}
		    	if(ret==0){
		    		ret=compareInt(lhs.pos_name,rhs.pos_name);
		    	}	
				return ret;
		        
		    }
		}
}
