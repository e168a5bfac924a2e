package com.privito.dbAppRequest2.request.callback;

import com.privito.dbAppRequest2.request.requestInfo.RequestInfo;
import com.privito.dbAppRequest2.request.transport.TransportResult;

/**
 * 请求回调。异步请求在请求线程中回调，同步请求在调用者线程中回调
 */
public interface ResultCallback {

	/**
	 * 发送请求之前
	 */
	OnRequestResult onRequest(RequestInfo requestInfo);

	/**
	 * 请求失败（连不上服务器等）
	 */
	void onFault(RequestInfo requestInfo, RuntimeException e);

	/**
	 * 收到服务器的应答；应答内容流在本方法返回后关闭
	 */
	void onComplete(RequestInfo requestInfo, TransportResult tranResult);
}
