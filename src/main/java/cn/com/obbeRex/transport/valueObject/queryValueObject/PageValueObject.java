/*
 * Paging state with current page, total rows and two flags; primitive fields read 0 or false until
 * assigned, and this class has no setters.
 */
package cn.com.obbeRex.transport.valueObject.queryValueObject;

import java.io.Serializable;

/**
 * 分页信息
 */
public class PageValueObject implements Serializable {

	private int curPage;	// 当前页
	private int rowNum;	// 总行数
	private boolean nextPageFlag;	// 是否有下一页
	private boolean lastPageFlag;	// 是否有上一页

	public int getCurPage() { return curPage; }
	public int getRowNum() { return rowNum; }
	public boolean isNextPageFlag() { return nextPageFlag; }
	public boolean isLastPageFlag() { return lastPageFlag; }
}
