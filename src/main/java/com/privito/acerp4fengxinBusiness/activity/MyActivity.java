/*
 * Gives subclasses a string-keyed state map that survives activity recreation. onSaveInstanceState
 * writes the whole map into the Bundle as one Serializable under "innerState", and both onCreate
 * and onRestoreInstanceState merge a saved map back in. Values must therefore be serializable for
 * saving to work, and the accessors are synchronized on the activity.
 */
package com.privito.acerp4fengxinBusiness.activity;

import android.app.Activity;
import android.os.Bundle;

import java.util.HashMap;

/**
 * 扩展的Activity类
 */
public abstract class MyActivity extends Activity {
	private HashMap<String, Object> innerState = new HashMap<String, Object>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.initInnerState(savedInstanceState);
	}
	
	/**
	 * 初始化内部状态值
	 */
	@SuppressWarnings("unchecked")
	private void initInnerState(Bundle savedInstanceState) {
		// 初始化内部状态值
		if(savedInstanceState != null && savedInstanceState.containsKey("innerState")) {
			HashMap<String, Object> savedInnerState = (HashMap<String, Object>)savedInstanceState.get("innerState");
			if(savedInnerState != null) {
				// putAll merges rather than replaces, so running this in both onCreate and
				// onRestoreInstanceState just writes the same entries twice.
				innerState.putAll(savedInnerState);
			}
		}
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		// 调用值恢复方法
		super.onRestoreInstanceState(savedInstanceState);
		this.initInnerState(savedInstanceState);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// 调用状态值保存方法
		outState.putSerializable("innerState", innerState);
		super.onSaveInstanceState(outState);
	}
	
	/**
	 * 获取内部状态对象值
	 * @param stateKey  状态键值
	 * @param defaultObject 默认值
	 */
	@SuppressWarnings("unchecked")
	protected synchronized  <T> T getInnerState(String stateKey, T defaultObject) {
		T object = null;
		// A missing key is stored with the default before it is read, so later calls return that
		// first default even if a different one is passed. A key stored explicitly as null stays
		// null.
		if(!innerState.containsKey(stateKey)) {
			innerState.put(stateKey, defaultObject);
		}
		object = (T)innerState.get(stateKey);
		return object;
	}
	
	/**
	 * 存放状态值到内部状态对象中
	 * @param stateKey  状态键值
	 * @param object 待存放的对象
	 */
	protected synchronized <T> void putInnerState(String stateKey, T object) {
		innerState.put(stateKey, object);
	}
	
	/**
	 * 移除内部状态对象值
	 * @param stateKey  状态键值
	 */
	@SuppressWarnings("unchecked")
	protected synchronized <T> T removeInnerState(String stateKey) {
		T result = null;
		result = (T)innerState.remove(stateKey);
		return result;
	}
	
	/**
	 * 清空所有的内部状态值
	 */
	protected synchronized void removeAllInnerStates() {
		innerState.clear();
	}
}
