/*
 * A single shared instance that sends each RequestInfo through the URL group picked by the
 * request's group key and reports the outcome to the request's callback. Async sends run on a
 * cached thread pool, and sync sends run on the caller's thread. The instance also holds what
 * callbacks use later: a default analysis class, and error handlers looked up by exception class
 * or by a fixed key, guarded by the instance lock. The usual path is send, then onComplete,
 * analysisResult and, on failure, executeError.
 */
package com.privito.dbAppRequest2.request;

import cn.com.huangwei.businessException.BusinessException;
import cn.com.huangwei.businessException.LogonException;

import com.privito.dbAppRequest2.request.analysis.RequestResultAnalysis;
import com.privito.dbAppRequest2.request.callback.ResultCallback;
import com.privito.dbAppRequest2.request.execute.ResultExecute;
import com.privito.dbAppRequest2.request.requestInfo.RequestInfo;
import com.privito.dbAppRequest2.request.transport.DisconnectException;
import com.privito.dbAppRequest2.request.transport.TransportResult;
import com.privito.dbAppRequest2.request.urlGroup.UrlGroupInstance;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 发送请求。异步请求在本类的线程池中执行，同步请求在调用者线程中执行；回调都在执行请求的线程中
 */
public class RequestInstance {
	private static RequestInstance instance = new RequestInstance();

	private final ExecutorService executor = Executors.newCachedThreadPool();
	private final Map<String, ResultExecute> keyExecutes = new HashMap<String, ResultExecute>();
	private final Map<Class, ResultExecute> classExecutes = new HashMap<Class, ResultExecute>();
	/**
	 * Used when a request names no analysis class. One of the two must be set before
	 * analysisResult runs.
	 */
	private Class<? extends RequestResultAnalysis> analysisClass;

	public static RequestInstance getInstance() {
		return instance;
	}

	/**
	 * 注册默认的结果解析类
	 */
	public void registerRequestResultAnalysis(Class<? extends RequestResultAnalysis> analysisClass) {
		this.analysisClass = analysisClass;
	}

	/**
	 * 按键注册错误处理："businessError"（BusinessException）、"loginError"（LogonException）、"faultError"（其他异常）
	 */
	public synchronized void registerExecute(String key, ResultExecute execute) {
		keyExecutes.put(key, execute);
	}

	/**
	 * 按异常类注册错误处理，优先于按键注册的
	 */
	public synchronized void registerExecute(Class exceptionClass, ResultExecute execute) {
		classExecutes.put(exceptionClass, execute);
	}

	public synchronized void registerExecutes(Map<String, ResultExecute> executes) {
		keyExecutes.putAll(executes);
	}

	public void sendRequestInfoAsync(final RequestInfo info) {
		executor.execute(new Runnable() {
			public void run() {
				send(info);
			}
		});
	}

	public TransportResult sendRequestInfoSync(RequestInfo info) {
		return send(info);
	}

	/**
	 * 用请求的解析类（没有时用默认的）解析应答
	 */
	public Object analysisResult(RequestInfo info, TransportResult result) {
		Class<? extends RequestResultAnalysis> clazz = info.getAnalysisClass() != null ? info.getAnalysisClass() : analysisClass;
		try {
			// Creates a new analysis object for each response, so the class needs an accessible
			// no-argument constructor. Reflection failures come out as RuntimeException, which
			// DefaultResultCallback routes to onFault.
			return clazz.newInstance().analysis(info, result);
		} catch (InstantiationException e) {
			throw new RuntimeException(e);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * 执行为异常注册的错误处理：先按异常类（含父类），再按键
	 */
	public void executeError(RequestInfo info, TransportResult result, RuntimeException e) {
		ResultExecute execute = null;
		synchronized (this) {
			// Walks up the exception's superclasses. A handler registered for RuntimeException
			// therefore catches every exception without a closer match, and the key handlers are
			// not reached.
			for (Class clazz = e.getClass(); execute == null && clazz != null; clazz = clazz.getSuperclass()) {
				execute = classExecutes.get(clazz);
			}
			if (execute == null) {
				// The logon check comes first, so an exception that is both kinds goes to
				// loginError.
				execute = keyExecutes.get(e instanceof LogonException ? "loginError"
						: e instanceof BusinessException ? "businessError" : "faultError");
			}
		}
		// The handler runs outside the lock, so a slow handler does not hold up registrations.
		if (execute != null) {
			execute.execute(info, result, e);
		}
	}

	/**
	 * 发送请求：连接失败时（允许重发则重发一次后）回调 onFault，收到应答则回调 onComplete，之后关闭应答内容流
	 */
	private TransportResult send(RequestInfo info) {
		ResultCallback callback = info.getCallback();
		if (callback != null) {
			// The value onRequest returns is not used here.
			callback.onRequest(info);
		}
		TransportResult result = null;
		// With resend on, the first DisconnectException leaves times at 2, so the loop tries again
		// with 1. A second failure ends in onFault. Other exceptions from the send leave this
		// method.
		for (int times = info.getControlInfo().isReSend() ? 2 : 1; result == null; times--) {
			try {
				result = UrlGroupInstance.getInstance().findUrlGroup(info.getGroupKey()).send(info);
			} catch (DisconnectException e) {
				if (times == 1) {
					if (callback != null) {
						callback.onFault(info, e);
					}
					// On a failed connection, sync callers get null.
					return null;
				}
			}
		}
		try {
			if (callback != null) {
				callback.onComplete(info, result);
			}
		} finally {
			// The stream is closed even if onComplete throws, so a callback must read any stream
			// result before it returns.
			try {
				result.getInputStream().close();
			} catch (IOException e) {
				// 已读完或已关闭
			}
		}
		return result;
	}
}
