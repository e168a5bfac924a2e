/*
 * Holds everything needed to send one request. HttpUrlGroup.createRequest builds it with the
 * group's key, and send reads the action, control info, params and the updateStream property from
 * it. Sending consumes nothing in it, so the same object can be passed to send again.
 */
package com.privito.dbAppRequest2.request.requestInfo;

import com.privito.dbAppRequest2.request.analysis.RequestResultAnalysis;
import com.privito.dbAppRequest2.request.callback.ResultCallback;

import java.io.Serializable;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 一次请求：所属 URL 分组、相对路径、参数、属性、回调。可以再次发送（如自动登陆后重发）
 */
public class RequestInfo implements Serializable {
	private final String groupKey;
	private final String action;
	private final RequestControlInfo controlInfo;
	/**
	 * LinkedHashMap keeps insertion order, which becomes the field order of the form or multipart
	 * body; re-adding a name replaces its value but keeps its first position.
	 */
	private final Map<String, Object> params = new LinkedHashMap<String, Object>();
	private final Map<String, Object> properties = new HashMap<String, Object>();
	private Class<? extends RequestResultAnalysis> analysisClass;
	/**
	 * Transient, so a deserialized request has no callback until one is registered again.
	 */
	private transient ResultCallback callback;

	public RequestInfo(String groupKey, String action, RequestControlInfo controlInfo) {
		this.groupKey = groupKey;
		this.action = action;
		this.controlInfo = controlInfo;
	}

	public void addParam(String name, Object value) {
		params.put(name, value);
	}

	/**
	 * 属性 "updateStream" 为 true 时以 multipart/form-data 上传
	 */
	public void addProperty(String name, Object value) {
		properties.put(name, value);
	}

	public Object getProperty(String name) {
		return properties.get(name);
	}

	public void registerCallback(ResultCallback callback) {
		this.callback = callback;
	}

	/**
	 * 本请求的结果解析类，为 null 时用 RequestInstance 中注册的
	 */
	public void registerRequestResultAnalysis(Class<? extends RequestResultAnalysis> analysisClass) {
		this.analysisClass = analysisClass;
	}

	public String getGroupKey() {
		return groupKey;
	}

	public String getAction() {
		return action;
	}

	public RequestControlInfo getControlInfo() {
		return controlInfo;
	}

	public Map<String, Object> getParams() {
		return params;
	}

	public Class<? extends RequestResultAnalysis> getAnalysisClass() {
		return analysisClass;
	}

	public ResultCallback getCallback() {
		return callback;
	}
}
