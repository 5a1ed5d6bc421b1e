/*
 * Pages through an in-memory list handed in by the caller rather than a database query.
 * initList(List) stores the list and calls updateNotify, which takes its size as the record count
 * and derives the page total. The navigation methods move m_currentPage within that total, and
 * getCurrentList returns the slice of the list for the current page.
 */
package app.telrotor.dao;

import java.util.List;

/**
 * 对POI 附近人分页数据间接操作层
 * 
 */
public class PageDaoPoiNearby extends PageDao
{
	private List<?> m_listTotal = null; // 分页数据集合
	private int m_pageSize = 10; // 每页条目数
	private int m_currentPage = 1; // 当前页码
	private int m_pageTotalNum = 1; // 总页数
    private List<?> m_curList = null; // 当前分页数据集合对象
    private int m_allNum = 0; //传过来的总条数
    
    private int m_param_id = 0; //传递参数ID
    private String m_param_name = "";//传递参数name
    
    public PageDaoPoiNearby()
	{
		
	}
	public PageDaoPoiNearby(int perPage)
	{
		if (perPage >= 1) {
			m_pageSize = perPage;
		}
	}
	
	/**
	 * This overload leaves m_listTotal untouched, so a list must already have been set through
	 * initList(List) before updateNotify reads its size.
	 */
	@Override
	public void initList(int paddingInt, String paddingString)
	{
		if (m_pageSize <= 0) {
			m_pageSize = 10;
		}
		updateNotify();
	}
	
	public void initList(List<?> paddingObject)
	{
		if (m_pageSize <= 0) {
			m_pageSize = 10;
		}
		if (null != m_listTotal) {
			m_listTotal = null;
		}
		// The caller's list is kept by reference, not copied, so later slices read from it
		// directly.
		m_listTotal = paddingObject;
		updateNotify();
	}
	
	@Override
	public void updateNotify()
	{
		// 获取总条数
		m_allNum = m_listTotal.size();
		// 计算分页条数
		if (m_allNum % m_pageSize == 0) {
			// Rounds up as in the other pagers: 0 items give 0 pages, which the checks below turn
			// into page 1.
			m_pageTotalNum = m_allNum / m_pageSize;
		}
		else {
			m_pageTotalNum = m_allNum / m_pageSize + 1;
		}
		if (m_currentPage > m_pageTotalNum) {
			m_currentPage = m_pageTotalNum;
		}
		if (m_currentPage <= 0) {
			m_currentPage = 1;
		}		
	}
	
	@Override
	public int getCount()
	{
		return m_allNum;
	}

	@Override
	public int getCurrentPage()
	{
		return m_currentPage;
	}

	@Override
	public int getPageNum()
	{
		return m_pageTotalNum;
	}

	@Override
	public int getPerPage()
	{
		return m_pageSize;
	}

	@Override
	public void gotoPage(int page)
	{
		if (page > m_pageTotalNum) {
			m_currentPage = m_pageTotalNum;
		}
		else {
			m_currentPage = page;
		}	
	}

	@Override
	public boolean hasMultiPage()
	{
		if (m_pageTotalNum > 1) {
			return true;
		}
		else {
			return false;
		}
	}

	@Override
	public boolean hasNextPage()
	{
		boolean hasNext = false;
		if (m_currentPage < m_pageTotalNum) {
			hasNext = true;
		}
		
		return hasNext;
	}

	@Override
	public boolean hasPrevPage()
	{
		boolean hasPrev = false;
		if (m_currentPage > 1) {
			hasPrev = true;
		}
		
		return hasPrev;
	}

	@Override
	public void headPage()
	{
		m_currentPage = 1;
	}

	@Override
	public void lastPage()
	{
		m_currentPage = m_pageTotalNum;
	}

	@Override
	public void nextPage()
	{
		m_currentPage++;
		if (m_currentPage > m_pageTotalNum) {
			m_currentPage = m_pageTotalNum;
		}
	}

	@Override
	public void prevPage()
	{
		m_currentPage--;
		if (m_currentPage < 1) {
			m_currentPage = 1;
		}
	}

	@Override
	public void setPerPage(int pageSize)
	{
		m_pageSize = pageSize;	
	}

	@Override
	public List<?> getCurrentList()
	{
	    // 截取当前页范围
	    int start = (m_currentPage - 1) * m_pageSize;
	    // For page 3 with size 10 over 23 items, start is 20 and end is 30, which is cut to 23
	    // below.
	    int end = m_currentPage * m_pageSize;
	    if (end >= m_allNum) {
	    	end = m_allNum;
	    }
	    if (start < 0) {
	    	start =0;
	    }
	    if (end < 0) {
	    	end = 0;
	    }
	    // subList covers indices from start up to but not including end; on page 1 of an empty
	    // list this is subList(0, 0).
	    m_curList = m_listTotal.subList(start,end);
		return m_curList;
	}

}
