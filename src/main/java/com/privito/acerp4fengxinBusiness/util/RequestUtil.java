package com.privito.acerp4fengxinBusiness.util;

import android.app.Activity;
import android.content.Context;

import com.privito.acerp4fengxinBusiness.widget.dialog.WaitDialogInstance;
import com.privito.acerpRequest4Android.client.ClientInstance;
import com.privito.dbAppRequest2.request.analysis.RequestResultAnalysis;
import com.privito.dbAppRequest2.request.callback.ResultCallback;
import com.privito.dbAppRequest2.request.requestInfo.RequestControlInfo;
import com.privito.dbAppRequest2.request.requestInfo.RequestInfo;
import com.privito.dbAppRequest2.request.transport.TransportResult;
import com.privito.dbAppRequest2.request.util.RequestControlInfoUtil;

import java.io.InputStream;
import java.util.List;

/**
 * Client 请求工具类
 * 
 * 调用请求方法时，若上下文为Activity，则在开始执行请求时开启等待框
 * 
 */
public class RequestUtil {
	
	/**
	 * 发送请求更新资源，并取得返回信息
	 * 
	 * @param fileKey
	 *            资源文件KEY值
	 * @param inputStream
	 *            资源文件输入流
	 * @param callback
	 *            返回结果回调接口
	 */
	public static void updateResource(Context context, String fileKey, InputStream inputStream, ResultCallback callback) {
		// Only an Activity context gets the wait dialog, because an Android dialog needs an
		// Activity window. Application or service contexts send the request with no dialog. This
		// class never hides the dialog, so closing it is left to code outside this class. Every
		// method below repeats this check.
		if(context instanceof Activity) {
			WaitDialogInstance.getInstance().show(context);
		}
		// The dialog is shown before the request is dispatched, so it is already up even if the
		// callback runs very quickly.
		ClientInstance.getInstance().updateResource(fileKey, inputStream, callback);
	}
	
	/**
	 * 发送请求下载资源，并取得返回信息
	 * 
	 * @param fileName
	 *            资源文件地址
	 * @param fileSaveFolder
	 *            保存的文件名
	 * @param callback
	 *            返回结果回调接口
	 */
	public static void downloadResource(Context context, String fileName, String fileSaveFolder, ResultCallback callback) {
		if(context instanceof Activity) {
			WaitDialogInstance.getInstance().show(context);
		}
		ClientInstance.getInstance().downloadResource(fileName, fileSaveFolder, callback);
	}
	
	/**
	 * 发送退出登陆
	 * 
	 * @param callback 结果回调接口
	 */
	public static void logout(Context context, ResultCallback callback) {
		if(context instanceof Activity) {
			WaitDialogInstance.getInstance().show(context);
		}
		ClientInstance.getInstance().logout(callback);
	}

	/**
	 * 用于登陆服务器的方法
	 * 
	 * 以异步方式执行
	 * 
	 * @param context
	 *            当前上下文
	 * @param loginInfo
	 *            登陆信息封装对象
	 * @param callback
	 *            返回结果回调接口
	 */
	public static void login(Context context, Object loginInfo, ResultCallback callback) {
		if(context instanceof Activity) {
			WaitDialogInstance.getInstance().show(context);
		}
		ClientInstance.getInstance().login(loginInfo, callback );
	}

	/**
	 * 向服务器发送请求信息
	 * 
	 * 以同步方式执行
	 * 
	 * @param requestInfo
	 *            请求信息封装对象
	 * @return 返回执行结果
	 */
	public static TransportResult sendRequestInfoSync(Context context, RequestInfo requestInfo) {
		if(context instanceof Activity) {
			WaitDialogInstance.getInstance().show(context);
		}
		// The dialog is shown before this blocking call, and the calling thread waits here until
		// the result is returned.
		return ClientInstance.getInstance().sendRequestInfoSync(requestInfo);
	}

	/**
	 * 向服务器发送请求信息
	 * 
	 * 以异步方式执行
	 * 
	 * @param requestInfo
	 *            请求信息封装对象
	 */
	public static void sendRequestInfoAsync(Context context, RequestInfo requestInfo) {
		if(context instanceof Activity) {
			WaitDialogInstance.getInstance().show(context);
		}
		ClientInstance.getInstance().sendRequestInfoAsync(requestInfo);
	}

	/**
	 * 向服务器发送请求
	 * 
	 * 根据传入的async标志判断是以哪一种方式执行
	 * 
	 * @param requestInfo
	 * @param async
	 * @return
	 */
	public static TransportResult sendRequestInfo(Context context, RequestInfo requestInfo, boolean async) {
		if(context instanceof Activity) {
			WaitDialogInstance.getInstance().show(context);
		}
		return ClientInstance.getInstance().sendRequestInfo(requestInfo, async);
	}

	/**
	 * 向服务器发送请求信息
	 * 
	 * 此方法为同步请求方式
	 * 
	 * @param action
	 *            服务器操作URL
	 * @param params
	 *            用于专门封装请求参数的参数对象
	 */
	public static TransportResult sendRequestInfo(Context context, String action, Object params) {
		if(context instanceof Activity) {
			WaitDialogInstance.getInstance().show(context);
		}
		return ClientInstance.getInstance().sendRequestInfo(action, params);
	}

	/**
	 * 向服务器发送请求信息
	 * 
	 * 此方法为异步请求方式
	 * 
	 * @param action
	 *            服务器操作URL
	 * @param params
	 *            用于专门封装参数的参数对象
	 * @param callback
	 *            返回结果回调接口
	 */
	public static void sendRequestInfo(Context context, String action, Object params, ResultCallback callback) {
		if(context instanceof Activity) {
			WaitDialogInstance.getInstance().show(context);
		}
		ClientInstance.getInstance().sendRequestInfo(action, params, callback);
	}

	/**
	 * 向服务器发送请求信息
	 * 
	 * 此方法根据传入的标志位，判断是以哪一种方式请求
	 * 
	 * @param action
	 *            服务器操作URL
	 * @param params
	 *            用于专门封装参数的参数对象
	 * @param callback
	 *            返回结果回调接口
	 * @param async
	 * @return
	 */
	public static TransportResult sendRequestInfo(Context context, String action, Object params, ResultCallback callback, boolean async) {
		if(context instanceof Activity) {
			WaitDialogInstance.getInstance().show(context);
		}
		return ClientInstance.getInstance().sendRequestInfo(action, params, callback, async);
	}

	/**
	 * 向服务器发送请求信息
	 * 
	 * 此方法为异步请求方式，使用自定义控制信息进行请求
	 * 
	 * @param action
	 *            服务器操作URL
	 * @param params
	 *            用于专门封装参数的参数对象
	 * @param callback
	 *            返回结果回调接口
	 * @param requestControlInfo
	 *            自定义控制信息
	 * @return
	 */
	public static TransportResult sendRequestInfo(Context context, String action, Object params, ResultCallback callback, RequestControlInfo requestControlInfo) {
		if(context instanceof Activity) {
			WaitDialogInstance.getInstance().show(context);
		}
		// This overload is always asynchronous and passes null for the result analysis class. Use
		// the overloads that take an async flag or an analysis class for other combinations.
		return ClientInstance.getInstance().sendRequestInfo(action, params, callback, true, requestControlInfo, null);
	}

	/**
	 * 向服务器发送请求信息
	 * 
	 * @param action
	 *            服务器操作URL
	 * @param params
	 *            用于专门封装参数的参数对象
	 * @param callback
	 *            返回结果回调接口
	 * @param async
	 * @param requestControlInfo
	 *            自定义控制信息
	 * @param customRequestResultAnalysis
	 *            自定义解析结果类
	 * @return
	 */
	public static TransportResult sendRequestInfo(Context context, String action, Object params, ResultCallback callback, boolean async, RequestControlInfo requestControlInfo,
			Class<RequestResultAnalysis> customRequestResultAnalysis) {
		if(context instanceof Activity) {
			WaitDialogInstance.getInstance().show(context);
		}
		return ClientInstance.getInstance().sendRequestInfo(action, params, callback, async, requestControlInfo, customRequestResultAnalysis);
	}

	/**
	 * 向服务器发送请求信息
	 * 
	 * @param action
	 *            服务器操作URL
	 * @param params
	 *            用于专门封装参数的参数对象
	 * @param filterParams
	 *            需要过滤的参数
	 * @param callback
	 *            返回结果回调接口
	 * @param async
	 * @param requestControlInfo
	 *            自定义控制信息
	 * @param customRequestResultAnalysis
	 *            自定义解析结果类
	 * @return
	 */
	public static TransportResult sendRequestInfo(Context context, String action, Object params, List<String> filterParams, ResultCallback callback, boolean async, RequestControlInfo requestControlInfo,
			Class<RequestResultAnalysis> customRequestResultAnalysis) {
		if(context instanceof Activity) {
			WaitDialogInstance.getInstance().show(context);
		}
		return ClientInstance.getInstance().sendRequestInfo(action, params, filterParams, callback, async, requestControlInfo, customRequestResultAnalysis);
	}

	/**
	 * 基本请求
	 * 
	 * @return
	 */
	public static RequestControlInfo myRequestControlInfo() {
		// This starts from the library defaults and overrides only the timeout and resend fields.
		// Every other field keeps the value defaultControlInfo returns.
		RequestControlInfo customRequestControlInfo = RequestControlInfoUtil.defaultControlInfo();
		// 设置超时值为60
		customRequestControlInfo.setTimeout(60);
		// 不启用失败后重发机制
		customRequestControlInfo.setReSend(false);
		return customRequestControlInfo;
	}
}
