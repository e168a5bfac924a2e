/*
 * A base callback that subclasses extend by overriding its two protected hooks. onComplete
 * analyses the response through RequestInstance and passes an InputStream result to
 * onInputStreamComplete and any other result to onSuccessComplete. Analysis errors and connection
 * failures both reach onFault. onFault hands the exception to the handlers registered on
 * RequestInstance, with no transport result.
 */
package com.privito.dbAppRequest2.request.callback;

import com.privito.dbAppRequest2.request.RequestInstance;
import com.privito.dbAppRequest2.request.requestInfo.RequestInfo;
import com.privito.dbAppRequest2.request.transport.TransportResult;

import java.io.InputStream;

/**
 * 默认回调：onComplete 解析应答，结果为流时调用 onInputStreamComplete，否则调用 onSuccessComplete；
 * 解析出错时调用 onFault。onFault 执行 RequestInstance 中为该异常注册的错误处理
 */
public class DefaultResultCallback implements ResultCallback {

	public OnRequestResult onRequest(RequestInfo requestInfo) {
		// send ignores this return value.
		return null;
	}

	public void onFault(RequestInfo requestInfo, RuntimeException e) {
		RequestInstance.getInstance().executeError(requestInfo, null, e);
	}

	public void onComplete(RequestInfo requestInfo, TransportResult tranResult) {
		Object resultObject;
		try {
			// Only analysis exceptions are caught here. Exceptions thrown by the two hooks pass to
			// the caller.
			resultObject = RequestInstance.getInstance().analysisResult(requestInfo, tranResult);
		} catch (RuntimeException e) {
			onFault(requestInfo, e);
			return;
		}
		if (resultObject instanceof InputStream) {
			// The stream is closed once onComplete returns, so the hook must read it before
			// returning.
			onInputStreamComplete(requestInfo, tranResult, (InputStream) resultObject);
		} else {
			onSuccessComplete(requestInfo, tranResult, resultObject);
		}
	}

	protected void onSuccessComplete(RequestInfo requestInfo, TransportResult tranResult, Object resultObject) {
	}

	protected void onInputStreamComplete(RequestInfo requestInfo, TransportResult tranResult, InputStream in) {
	}
}
