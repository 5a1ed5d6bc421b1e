/*
 * Holds one media entry: its type, URL, description and length.
 */
package app.telrotor;

import java.util.ArrayList;

public class MediaItemBean
{
	public int m_media_type = 0;
	public String m_media_url = "";
	public String m_media_desc = "";
	public int m_media_length = 0;

	/**
	 * Collects the URLs of the non-null items in order. Returns an empty list for null input.
	 */
	public static ArrayList<String> getMediaUrlList(ArrayList<MediaItemBean> arrayMedia)
	{
		ArrayList<String> tempList = new ArrayList<String>();

		if (arrayMedia != null)
		{
			for (int i = 0; i < arrayMedia.size(); i++)
			{
				MediaItemBean itemMedia = arrayMedia.get(i);
				if (itemMedia != null)
				{
					tempList.add(itemMedia.m_media_url);
				}
			}
		}

		return tempList;
	}
}
