/*
 * Pages through tribe-info records in the shared database queried with type argument 2, passing
 * the same arguments to the count and the page query so both see one record set. After initList,
 * updateNotify fixes the page total from the count and keeps m_currentPage inside it. The
 * navigation methods then move the page, and getCurrentList loads just that page.
 */
package app.telrotor.dao;

import app.telrotor.TuiTuiMainActivity;

import java.util.List;

public class PageDaoPoiFave extends PageDao
{
	private int m_pageSize = 10; // 每页条目数
	private int m_currentPage = 1; // 当前页码
	private int m_pageTotalNum = 1; // 总页数
    private List<?> m_curList = null; // 当前分页数据集合对象
    private int m_allNum = 0; //传过来的总条数
    
    private int m_param_id = 0; //传递参数ID
    private String m_param_name = "";//传递参数name
    
    public PageDaoPoiFave()
	{
		
	}
	public PageDaoPoiFave(int perPage)
	{
		if (perPage >= 1) {
			m_pageSize = perPage;
		}
	}
	
	@Override
	public void initList(int paddingInt, String paddingString)
	{
		// setPerPage accepts any value, so the size is checked here before updateNotify divides by
		// it.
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
		m_allNum = TuiTuiMainActivity.getDatabaseInstance().tribeinfo_getAllByTribeinfoType_count(2,true);
		// 计算分页条数
		if (m_allNum % m_pageSize == 0) {
			// Exact multiples need no extra page: 30 records at 10 per page give 3 pages, 31 give
			// 4.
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
		// Only the upper bound is clamped; a value of 1 or more, up to the total, is stored as
		// given.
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
		// On the last page the increment is undone, so page 3 of 3 stays 3.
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
	 * Page 2 of size 10 is requested as index 1 with size 10; the result is cached in m_curList
	 * and then returned.
	 */
	@Override
	public List<?> getCurrentList()
	{
		// 获取当前页数据
		// 获取 当前页数据集合
		m_curList = TuiTuiMainActivity.getDatabaseInstance().tribeinfo_getAllByTribeinfoType_page(2,true,(m_currentPage - 1), m_pageSize);
		return m_curList;
	}

}
