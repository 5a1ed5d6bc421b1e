/*
 * Pages through tribe-info records in the shared database, passing type argument 1 to both the
 * count and the page query. initList stores its parameters and calls updateNotify, which reads the
 * record count and derives the page total. The navigation methods move m_currentPage within that
 * total, and getCurrentList fetches only the current page. updateNotify has to run again after the
 * data changes so that the total stays in step.
 */
package app.telrotor.dao;

import app.telrotor.TuiTuiMainActivity;

import java.util.List;

/**
 * 最新联系人会话列表 分页数据访问类
 *
 */
public class PageDaoPoiCall extends PageDao
{
	private int m_pageSize = 10;
	private int m_currentPage = 1;
	private int m_pageTotalNum = 1;
    private List<?> m_curList = null;
    private int m_allNum = 0;
    
    private int m_param_id = 0;
    private String m_param_name = "";
	public PageDaoPoiCall()
	{
		
	}
	/**
	 * Only a size of 1 or more replaces the default of 10.
	 */
	public PageDaoPoiCall(int perPage)
	{
		if (perPage >= 1) {
			m_pageSize = perPage;
		}
	}

	@Override
	public void initList(int paddingInt, String paddingString)
	{
		// A non-positive size falls back to 10, since updateNotify divides by it.
		if (m_pageSize <= 0) {
			m_pageSize = 10;
		}
		m_param_id = paddingInt;
		m_param_name=paddingString;
		updateNotify();
	}

	@Override
	public void updateNotify()
	{
		// 获取总条数
		// 获取 返回总条数
		m_allNum = TuiTuiMainActivity.getDatabaseInstance().tribeinfo_getAllByTribeinfoType_count(1,true);
		// 计算分页条数
		if (m_allNum % m_pageSize == 0) {
			// Rounds up: 23 records at 10 per page give 23 / 10 + 1 = 3 pages, while 20 give
			// exactly 2.
			m_pageTotalNum = m_allNum / m_pageSize;
		}
		else {
			m_pageTotalNum = m_allNum / m_pageSize + 1;
		}
		if (m_currentPage > m_pageTotalNum) {
			m_currentPage = m_pageTotalNum;
		}
		// With no records the total is 0, so the clamp above sets the page to 0 and this lifts it
		// back to 1.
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

	/**
	 * Sends m_currentPage - 1, a zero-based page index, together with the page size.
	 */
	@Override
	public List<?> getCurrentList()
	{
		// 获取当前页数据
		// 获取 当前页数据集合
		m_curList = TuiTuiMainActivity.getDatabaseInstance().tribeinfo_getAllByTribeinfoType_page(1,true,(m_currentPage - 1), m_pageSize);
		return m_curList;
	}

}
