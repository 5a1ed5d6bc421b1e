package app.telrotor.dao;

import java.util.List;

/**
 * 分页数据访问基类
 */
public abstract class PageDao
{
	public abstract void initList(int paddingInt, String paddingString);

	public abstract void updateNotify();

	public abstract int getCount();

	public abstract int getCurrentPage();

	public abstract int getPageNum();

	public abstract int getPerPage();

	public abstract void gotoPage(int page);

	public abstract boolean hasMultiPage();

	public abstract boolean hasNextPage();

	public abstract boolean hasPrevPage();

	public abstract void headPage();

	public abstract void lastPage();

	public abstract void nextPage();

	public abstract void prevPage();

	public abstract void setPerPage(int pageSize);

	public abstract List<?> getCurrentList();
}
