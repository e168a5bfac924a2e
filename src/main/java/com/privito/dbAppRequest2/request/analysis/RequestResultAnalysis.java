/*
 * The contract for turning a TransportResult into a result object. RequestInstance creates a new
 * instance for each response through a no-argument constructor.
 */
package com.privito.dbAppRequest2.request.analysis;

import com.privito.dbAppRequest2.request.requestInfo.RequestInfo;
import com.privito.dbAppRequest2.request.transport.TransportResult;

/**
 * 把应答转换为结果对象；出错时抛出 RuntimeException。实现类须有公共的无参构造函数
 */
public interface RequestResultAnalysis {

	Object analysis(RequestInfo requestInfo, TransportResult transportResult);
}
