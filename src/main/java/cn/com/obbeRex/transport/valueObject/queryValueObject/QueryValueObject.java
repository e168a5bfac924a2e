/*
 * Query result as a collection of rows, each a raw List of column values in column order, plus
 * paging data; both getters return null until the fields are filled.
 */
package cn.com.obbeRex.transport.valueObject.queryValueObject;

import java.io.Serializable;
import java.util.Collection;
import java.util.List;

/**
 * 查询结果：每行一个按列排列的List，及分页信息
 */
public class QueryValueObject implements Serializable {

	private Collection<List> result;	// 结果行
	private PageValueObject pageValueObject;	// 分页信息

	public Collection<List> getResult() { return result; }
	public PageValueObject getPageValueObject() { return pageValueObject; }
}
