/*
 * Configures the request library for this app and offers one method per server operation.
 * initInstance builds the single static instance and registers a business group and an SSO URL
 * group that share one cookie repository; the constructor adds the update group and registers
 * ClientResultAnalysis. getInstance throws until initInstance has run. Each operation looks up a
 * group by key, creates a RequestInfo for a relative action, adds parameters and a callback, and
 * hands the request to RequestInstance, mostly asynchronously. Methods that send a params object
 * as the encoded parameter "d" need registerJsonBuilder to have run first.
 */
package com.privito.acerpRequest4Android.client;

import com.privito.acerp4fengxinBusiness.model.SettingInfo;
import com.privito.acerpRequest4Android.client.analysis.ClientResultAnalysis;
import com.privito.byteAndHex.ByteAndHexString;
import com.privito.dbAppRequest2.request.RequestInstance;
import com.privito.dbAppRequest2.request.analysis.RequestResultAnalysis;
import com.privito.dbAppRequest2.request.callback.OnRequestResult;
import com.privito.dbAppRequest2.request.callback.ResultCallback;
import com.privito.dbAppRequest2.request.execute.ResultExecute;
import com.privito.dbAppRequest2.request.requestInfo.RequestControlInfo;
import com.privito.dbAppRequest2.request.requestInfo.RequestInfo;
import com.privito.dbAppRequest2.request.requestInfo.UpdateStreamInfo;
import com.privito.dbAppRequest2.request.transport.TransportResult;
import com.privito.dbAppRequest2.request.transport.http.HttpCookieRepository;
import com.privito.dbAppRequest2.request.urlGroup.UrlGroupInstance;
import com.privito.dbAppRequest2.request.urlGroup.http.HttpUrlGroup;
import com.privito.dbAppRequest2.request.util.RequestControlInfoUtil;
import com.privito.privitoJson.jsonAnalysis.JsonBuilder;

import java.io.InputStream;
import java.util.List;
import java.util.Map;

public class ClientInstance {
	public static final String MAIN_BUSINESS_GROUP_KEY = "businessGroupKey";
	public static final String SSO_GROUP_KEY = "ssoGroupKey";
	public static final String UPDATE_SOFTWARE_GROUP_KEY = "updateSoftwareGroupKey";

	/**
	 * Each call builds a fresh instance and replaces the static one, which drops any JsonBuilder
	 * registered on the earlier instance. Business and SSO groups get no test method, a zero test
	 * sleep time and exactly one URL.
	 */
	public static ClientInstance initInstance(String mainBusinessUrl,
			String ssoUrl, HttpCookieRepository cookieRepository) {
		clientInstance = new ClientInstance();
		clientInstance.addHttpUrlGroup(MAIN_BUSINESS_GROUP_KEY, null, 0,
				new String[] { mainBusinessUrl }, cookieRepository);
		clientInstance.addHttpUrlGroup(SSO_GROUP_KEY, null, 0,
				new String[] { ssoUrl }, cookieRepository);
		return clientInstance;
	}

	private ClientInstance() {
		// The update group's single URL comes from SettingInfo.serverUrl applied to a built-in
		// address, and it uses no cookie repository.
		addUpdateSoftwareUrlGroup(new String[] { SettingInfo.serverUrl("http://update.vendor.example:9080/dbAppUpdate") });
		RequestInstance.getInstance().registerRequestResultAnalysis(
				ClientResultAnalysis.class);
	}

	public static ClientInstance getInstance() {
		if (clientInstance == null) {
			throw new RuntimeException("Not Init Yet.");
		}
		return clientInstance;
	}

	/**
	 * The class needs an accessible no-argument constructor; any instantiation failure is rethrown
	 * wrapped in RuntimeException.
	 */
	public void registerJsonBuilder(
			Class<? extends JsonBuilder> jbClass) {
		try {
			this.jb = jbClass.newInstance();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Thrown for login, dynamicPassword and the params-based sendRequestInfo calls when
	 * registerJsonBuilder was never called on this instance.
	 */
	public JsonBuilder getJsonBuilder() {
		if (jb == null) {
			throw new NullPointerException("Not Register Json Builder ");
		}
		return jb;
	}

	private void addUpdateSoftwareUrlGroup(String[] urlStrings) {
		addHttpUrlGroup(UPDATE_SOFTWARE_GROUP_KEY, null, 0, urlStrings, null);
	}

	public void addHttpUrlGroup(String groupKey, String testMethod,
			int testThreadSleepTime, String[] urlStrings,
			HttpCookieRepository cookieRepository) {
		UrlGroupInstance.getInstance().addUrlGroup(
				new HttpUrlGroup(groupKey, testMethod, testThreadSleepTime,
						urlStrings, cookieRepository));
	}

	/**
	 * These register result handlers directly with the shared RequestInstance, keyed by string or
	 * class.
	 */
	public void registerExecute(String key, ResultExecute execute) {
		RequestInstance.getInstance().registerExecute(key, execute);
	}

	public void registerExecute(Class clazz, ResultExecute execute) {
		RequestInstance.getInstance().registerExecute(clazz, execute);
	}

	public void registerExecutes(Map<String, ResultExecute> executes) {
		RequestInstance.getInstance().registerExecutes(executes);
	}

	/**
	 * Software number and version travel as one pipe-joined value: softno "A1" and version "2.0"
	 * become "A1|2.0".
	 */
	public void checkVersion(String softno, String version, ResultCallback callback) {
		RequestInfo info = UrlGroupInstance.getInstance()
				.findUrlGroup(UPDATE_SOFTWARE_GROUP_KEY)
				.createRequest("checkVersion.action",
						RequestControlInfoUtil.defaultControlInfo());
		info.addParam("oldVersion", softno + "|" + version);
		info.registerCallback(callback);
		RequestInstance.getInstance().sendRequestInfoAsync(info);
	}
	
	public void downloadSoftware(String softno, String newVersion, ResultCallback callback) {
		RequestInfo info = UrlGroupInstance.getInstance()
				.findUrlGroup(UPDATE_SOFTWARE_GROUP_KEY)
				.createRequest("downloadSoftware.action",
						RequestControlInfoUtil.defaultControlInfo());
		info.addParam("version", softno + "|" + newVersion);
		info.registerCallback(callback);
		RequestInstance.getInstance().sendRequestInfoAsync(info);
	}

	public void saveExceptionLog(String softno, String version,
			String inPsn, String exLog, ResultCallback callback) {
		RequestInfo info = UrlGroupInstance.getInstance()
				.findUrlGroup(UPDATE_SOFTWARE_GROUP_KEY)
				.createRequest("saveExceptionLog.action",
						RequestControlInfoUtil.defaultControlInfo());
		info.addParam("version", softno + "|" + version);
		info.addParam("inPsn", inPsn);

		// A null or blank log is sent as an empty string; otherwise the text goes through
		// ByteAndHexString.encrypt first.
		info.addParam(
				"exLog",
				((exLog == null || exLog.trim().length() == 0) ? "" : ByteAndHexString
						.encrypt(exLog)));
		info.registerCallback(callback);
		RequestInstance.getInstance().sendRequestInfoAsync(info);
	}

	/**
	 * Goes to the business group, not the update group. The "updateStream" property marks the
	 * request as carrying the wrapped stream.
	 */
	public void updateResource(String fileName, InputStream ins,
			ResultCallback callback) {
		RequestInfo info = UrlGroupInstance.getInstance()
				.findUrlGroup(MAIN_BUSINESS_GROUP_KEY)
				.createRequest("updateResource.action",
						RequestControlInfoUtil.defaultControlInfo());
		info.addProperty("updateStream", true);
		info.addParam("resource", new UpdateStreamInfo(fileName, ins));
		info.registerCallback(callback);
		RequestInstance.getInstance().sendRequestInfoAsync(info);
	}

	/**
	 * Defaults to an asynchronous send.
	 */
	public void downloadImage(String imageUrl, ResultCallback callback) {
		downloadImage(imageUrl, callback, true);
	}

	/**
	 * When async is false the send happens on the calling thread and the transport result is
	 * discarded; the outcome reaches the caller only through the callback.
	 */
	public void downloadImage(String imageUrl, ResultCallback callback,
			boolean async) {
		RequestInfo info = UrlGroupInstance.getInstance()
				.findUrlGroup(MAIN_BUSINESS_GROUP_KEY)
				.createRequest("downloadResource!showImage.action",
						RequestControlInfoUtil.defaultControlInfo());
		info.addParam("fileUrl", imageUrl);
		info.registerCallback(callback);
		if (async) {
			RequestInstance.getInstance().sendRequestInfoAsync(info);
		} else {
			RequestInstance.getInstance().sendRequestInfoSync(info);
		}
	}

	public void downloadResource(String fileUrl, String fileName,
			ResultCallback callback) {
		RequestInfo info = UrlGroupInstance.getInstance()
				.findUrlGroup(MAIN_BUSINESS_GROUP_KEY)
				.createRequest("downloadResource.action",
						RequestControlInfoUtil.defaultControlInfo());
		info.addParam("fileUrl", fileUrl);
		info.addParam("fileName", fileName);
		info.registerCallback(callback);
		RequestInstance.getInstance().sendRequestInfoAsync(info);
	}

	public void logout(final ResultCallback callback) {
		RequestInfo info = UrlGroupInstance.getInstance()
				.findUrlGroup(MAIN_BUSINESS_GROUP_KEY)
				.createRequest("logout.action",
						RequestControlInfoUtil.defaultControlInfo());
		// The wrapper forwards each event unchanged, so the caller's callback must be non-null
		// when the request reports back.
		info.registerCallback(new ResultCallback() {
			public OnRequestResult onRequest(RequestInfo requestInfo) {
				return callback.onRequest(requestInfo);
			}

			public void onFault(RequestInfo requestInfo, RuntimeException e) {
				callback.onFault(requestInfo, e);
			}

			public void onComplete(RequestInfo requestInfo,
					TransportResult tranResult) {
				callback.onComplete(requestInfo, tranResult);
			}
		});
		RequestInstance.getInstance().sendRequestInfoAsync(info);
	}

	/**
	 * Runs in two steps. SSO login sends the params as "d" to the SSO group. Only when that
	 * completes is the same params object sent asynchronously to the business group's token check.
	 */
	public void login(final Object params, final ResultCallback callback) {
		/* 新的登陆采用流程是，首先通过SSO服务器进行登陆，通过登陆验证后，
		 * 再到各个子系统中验证用户是否是在这个子系统存在的注册用户
		 * 
		 */
		RequestInfo info = UrlGroupInstance.getInstance()
		.findUrlGroup(SSO_GROUP_KEY)
		.createRequest("sso/jsonLogin.jhtml",
				RequestControlInfoUtil.defaultControlInfo());
		String d = getJsonBuilder().toJsonAndHex(params);
		info.addParam("d", d);
		info.registerCallback(new ResultCallback() {

			public OnRequestResult onRequest(RequestInfo requestInfo) {
				return callback.onRequest(requestInfo);
			}

			public void onFault(RequestInfo requestInfo, RuntimeException e) {
				callback.onFault(requestInfo, e);
			}

			public void onComplete(final RequestInfo loginRequestInfo,
					final TransportResult loginTranResult) {
				// The caller's callback always receives the SSO request and its result. onComplete
				// passes loginTranResult and ignores the token check's own transport result; only
				// a token-check fault reaches the caller as a fault.
				ClientInstance
						.getInstance()
						.sendRequestInfo(
								"logon!ssoTokenCheck.action",
								params,
								new ResultCallback() {

									public OnRequestResult onRequest(
											RequestInfo requestInfo) {
										return callback.onRequest(loginRequestInfo);
									}

									public void onFault(
											RequestInfo requestInfo,
											RuntimeException e) {
										callback.onFault(loginRequestInfo, e);
									}

									public void onComplete(
											RequestInfo requestInfo,
											TransportResult tranResult) {
										callback.onComplete(loginRequestInfo,
												loginTranResult);
									}
								});
			}

		});
		RequestInstance.getInstance().sendRequestInfoAsync(info);
		
		
	}

	/**
	 * Same encoding and forwarding as login, but a single SSO step with no follow-up business
	 * request.
	 */
	public void dynamicPassword(Object params, final ResultCallback callback) {
		RequestInfo info = UrlGroupInstance.getInstance()
		.findUrlGroup(SSO_GROUP_KEY)
		.createRequest("sso/findDynamicPassword.jhtml",
				RequestControlInfoUtil.defaultControlInfo());
		String d = getJsonBuilder().toJsonAndHex(params);
		info.addParam("d", d);
		info.registerCallback(new ResultCallback() {
			public OnRequestResult onRequest(RequestInfo requestInfo) {
				return callback.onRequest(requestInfo);
			}

			public void onFault(RequestInfo requestInfo, RuntimeException e) {
				callback.onFault(requestInfo, e);
			}

			public void onComplete(RequestInfo requestInfo,
					TransportResult tranResult) {
				callback.onComplete(requestInfo, tranResult);
			}
		});
		RequestInstance.getInstance().sendRequestInfoAsync(info);
	}

	/**
	 * 发送同步请求
	 * 
	 * @param info
	 *            封装后的请求
	 * @return 请求结果
	 */
	public TransportResult sendRequestInfoSync(RequestInfo info) {
		return RequestInstance.getInstance().sendRequestInfoSync(info);
	}

	public void sendRequestInfoAsync(RequestInfo info) {
		RequestInstance.getInstance().sendRequestInfoAsync(info);
	}

	/**
	 * 根据给定的信息发起请求。当async为true（默认情况）则为异步请求，否则为同步请求。
	 * 
	 * @param info
	 *            封装后的请求
	 * @param async
	 *            true：异步；false:同步
	 * @return 如果发起是同步请求，则返回请求结果。如果发起异步请求，则返回null。
	 */
	public TransportResult sendRequestInfo(RequestInfo info, boolean async) {
		TransportResult result = null;
		if (async) {
			RequestInstance.getInstance().sendRequestInfoAsync(info);
		} else {
			result = RequestInstance.getInstance().sendRequestInfoSync(info);
		}
		return result;
	}

	/**
	 * 生成封装后的请求。参数中相对路径是相对于mainUrl。<br>
	 * 
	 * @param action
	 *            相对路径
	 * @param controlInfo
	 *            控制信息
	 * @return 封装后的请求
	 */
	public RequestInfo createRequestInfo(String action,
			RequestControlInfo controlInfo) {
		return UrlGroupInstance
				.getInstance()
				.findUrlGroup(ClientInstance.MAIN_BUSINESS_GROUP_KEY)
				.createRequest(
						action,
						(controlInfo == null ? RequestControlInfoUtil
								.defaultControlInfo() : controlInfo));
	}

	/**
	 * 提交请求且为同步请求，并将结果返回
	 * 
	 * @param action
	 *            相对路径
	 * @param params
	 *            参数
	 * @return 结果
	 */
	public TransportResult sendRequestInfo(String action, Object params) {
		// Synchronous with no callback, so the returned TransportResult is the caller's only view
		// of the outcome.
		return sendRequestInfo(action, params, null, false);
	}

	/**
	 * 发送异步请求
	 * 
	 * @param action
	 *            相对路径
	 * @param params
	 *            参数
	 * @param callback
	 *            回调callback
	 */
	public void sendRequestInfo(String action, Object params,
			ResultCallback callback) {
		// Asynchronous and always returns nothing, so the callback is the only place the result
		// arrives.
		sendRequestInfo(action, params, callback, true);
	}

	/**
	 * 发送请求
	 * 
	 * @param action
	 *            相对路径
	 * @param params
	 *            参数
	 * @param callback
	 *            回调callback
	 * @param async
	 *            ture：异步；false:同步
	 * 
	 * @return 如果发起是同步请求，则返回请求结果。如果发起异步请求，则返回null。
	 */
	public TransportResult sendRequestInfo(String action, Object params,
			ResultCallback callback, boolean async) {
		return sendRequestInfo(action, params, callback, async, null, null);
	}

	/**
	 * 发送请求
	 * 
	 * @param action
	 *            相对路径
	 * @param params
	 *            参数
	 * @param callback
	 *            回调callback
	 * @param async
	 *            ture：异步；false:同步
	 * @param controlInfo
	 *            控制信息
	 * @param analysisClass
	 *            结果解析类
	 * @return 如果发起是同步请求，则返回请求结果。如果发起异步请求，则返回null。
	 */
	public TransportResult sendRequestInfo(String action, Object params,
			ResultCallback callback, boolean async,
			RequestControlInfo controlInfo,
			Class<RequestResultAnalysis> analysisClass) {
		return sendRequestInfo(action, params, null, callback, async,
				controlInfo, analysisClass);
	}
	/**
	 * 发送请求
	 * 
	 * @param action
	 *            相对路径
	 * @param params
	 *            参数
	 * @param filterNames
	 *            转换参数时使用的过滤名称
	 * @param callback
	 *            回调callback
	 * @param async
	 *            ture：异步；false:同步
	 * @param controlInfo
	 *            控制信息
	 * @param analysisClass
	 *            结果解析类
	 * @return 如果发起是同步请求，则返回请求结果。如果发起异步请求，则返回null。
	 */
	public TransportResult sendRequestInfo(String action, Object params,List<String> filterNames,
			ResultCallback callback, boolean async,
			RequestControlInfo controlInfo,
			Class<RequestResultAnalysis> analysisClass) {

		// Every overload above ends here with null for any option it does not take. A null
		// controlInfo becomes the default, while filterNames and analysisClass are passed on
		// unchanged.
		RequestInfo info = UrlGroupInstance.getInstance()
				.findUrlGroup(MAIN_BUSINESS_GROUP_KEY)
				.createRequest(action,
						(controlInfo == null ? RequestControlInfoUtil.defaultControlInfo():controlInfo));
		// The params are turned into hex-encoded JSON limited by filterNames and always sent under
		// the single key "d".
		String d = getJsonBuilder().toJsonAndHex(params,filterNames);
		info.addParam("d", d);
		info.registerRequestResultAnalysis(analysisClass);
		info.registerCallback(callback);
		TransportResult result = null;
		if (async) {
			RequestInstance.getInstance().sendRequestInfoAsync(info);
		} else {
			result  = RequestInstance.getInstance().sendRequestInfoSync(info);
		}
		return result;
	}


	/**
	 * Set only by registerJsonBuilder; it belongs to this instance, so a later initInstance starts
	 * without one.
	 */
	private JsonBuilder jb;
	/**
	 * Written only by initInstance and read by getInstance.
	 */
	private static ClientInstance clientInstance;
}
