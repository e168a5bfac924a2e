/*
 * Receives the chosen rows of a batch operation as integer-keyed maps, or its cancellation.
 */
package com.privito.acerp4fengxinBusiness.activity.farmSer.farmSerInterface;

import java.util.List;
import java.util.Map;

/**
 * 批量操作回调接口
 *
 */
public interface BatchOperatorCallback {
	public void batchOperator(List<Map<Integer, Object>> objects);
	public void cancelBatchOperator();
}
