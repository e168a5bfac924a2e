/*
 * Contract for handling a request's outcome: execute receives the request, the transport result
 * and any runtime exception, and returns a boolean.
 */
package com.privito.dbAppRequest2.request.execute;

import com.privito.dbAppRequest2.request.requestInfo.RequestInfo;
import com.privito.dbAppRequest2.request.transport.TransportResult;

/**
 * 注册到 RequestInstance 的结果处理
 */
public interface ResultExecute {

	boolean execute(RequestInfo requestInfo, TransportResult tranResult, RuntimeException e);
}
