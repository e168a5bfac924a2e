/*
 * Keeps settings in one private SharedPreferences file plus an in-memory map that mirrors it.
 * initInstance copies the stored entries into the map. Each put, remove or clear commits
 * synchronously and updates the map only if that commit succeeds. Getters read only the map, so
 * they never touch the file. Typed getters also accept String entries and parse them. serverUrl
 * rewrites service addresses from a Java system property.
 */
package com.privito.acerp4fengxinBusiness.model;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 系统配置信息
 */
@SuppressWarnings("serial")
public class SettingInfo implements Serializable {
	/** 系统配置常量：登入SSO服务地址  （外网）*/
	public static final String SSO_URL = "http://203.0.113.10:8083/acerp_fxsso";
	/** 登入SSO客户端编号key*/
	public static final String SSO_CODE = "ssoCode";
	/** 自动登陆key */
	public static final String AUTO_LOGIN = "autLogin";
	/** 融云登陆后产生Token*/
	public static final String IM_TOKEN = "imToken";
	/** 系统配置常量：系统业务服务地址（外网） */
	public static final String MAIN_BUSINESS_URL = "http://203.0.113.10:8080/acerp";
	/** 系统配置常量：公共服务地址 （外网） */
	public static final String COMMON_URL = "http://203.0.113.10:50013/acerp_fxcommon";
	/** 服务地址设置（Java系统属性）：设置后所有服务地址的协议、主机和端口改为它，如 http://127.0.0.1:8080 */
	public static final String SERVER_PROPERTY = "acerp.server";
	
	/**
	 * 按服务地址设置转换服务地址；未设置时原样返回
	 * @param url 服务地址
	 */
	public static String serverUrl(String url){
		String server = System.getProperty(SERVER_PROPERTY);
		return server == null || server.length() == 0 ? url : url.replaceFirst("^\\w+://[^/]+", server);
	}
	
	
	/** 配置信息存储对象名称*/
	private static final String SETTING_NAME = "Setting";
	/** 配置对象实例对象 */
	private static SettingInfo setting = new SettingInfo();
	/** 配置信息缓冲区*/
	private Map<String,Object> values;

	/**
	 * 构造函数
	 */
	private SettingInfo(){
		this.values = new HashMap<String, Object>();
	}
	
	/**
	 * 初始化信息
	 * @param context 上下文
	 */
	public static SettingInfo initInstance(Context context){
		// Calling it again re-reads the file, adding or overwriting map entries without removing
		// those missing from the file.
		SettingInfo.setting.init(context);
		return SettingInfo.setting;
	}
	
	/**
	 * 获取配置对象实例
	 */
	public static SettingInfo getInstance(){
		return SettingInfo.setting;
	}
	
	/**
	 * 初始化信息对象
	 * @param context 上下文
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	private synchronized void init(Context context){
		SharedPreferences pre = context.getSharedPreferences(SETTING_NAME, Activity.MODE_PRIVATE);
		if(pre.getAll()!=null){
			Iterator<String> ita = pre.getAll().keySet().iterator();
			while(ita.hasNext()){
				String key = ita.next();
				this.values.put(key, pre.getAll().get(key));
			}
		}
	}
	
	/**
	 * 存储类信息对象
	 */
	public void putObject(Context context,String key,Object value){
		// Values of any other type, including null and Double, are skipped without writing.
		if(value instanceof String){
			this.putString(context, key, (String)value);
		}else if(value instanceof Integer){
			this.putInt(context, key, (Integer)value);
		}else if(value instanceof Long){
			this.putLong(context, key, (Long)value);
		}else if(value instanceof Float){
			this.putFloat(context, key, (Float)value);
		}else if(value instanceof Boolean){
			this.putBoolean(context, key, (Boolean)value);
		}
	}
	
	/**
	 * 存儲类对象组
	 */
	public void putObjects(Context context,Map<String,?> values){
		if(values!=null){
			// A null map does nothing. Each entry is committed on its own, so one failed commit
			// does not stop the rest.
			Iterator<String> ita = values.keySet().iterator();
			while(ita.hasNext()){
				String key = ita.next();
				this.putObject(context, key, values.get(key));
			}
		}
	}
	
	/**
	 * 存储字符串变量
	 */
	public void putString(Context context,String key,String value){
		SharedPreferences pre = context.getSharedPreferences(SETTING_NAME, Activity.MODE_PRIVATE);
		Editor editor = pre.edit();
		editor.putString(key, value);
		// commit returns false on failure, and in that case the cache keeps its previous value.
		// The typed puts below follow the same rule.
		if(editor.commit()){
			this.values.put(key, value);
		}
	}
	
	/**
	 * 存储整型变量信息
	 */
	public void putInt(Context context,String key,Integer value){
		SharedPreferences pre = context.getSharedPreferences(SETTING_NAME, Activity.MODE_PRIVATE);
		Editor editor = pre.edit();
		// Unboxing the Integer means a null value throws NullPointerException before anything is
		// written. The same holds for the Long, Float and Boolean puts.
		editor.putInt(key, value);
		if(editor.commit()){
			this.values.put(key, value);
		}
	}
	
	/**
	 * 存储长整型变量
	 */
	public void putLong(Context context,String key,Long value){
		SharedPreferences pre = context.getSharedPreferences(SETTING_NAME, Activity.MODE_PRIVATE);
		Editor editor = pre.edit();
		editor.putLong(key, value);
		if(editor.commit()){
			this.values.put(key, value);
		}
	}
	
	/**
	 * 存储浮点型变量
	 */
	public void putFloat(Context context,String key,Float value){
		SharedPreferences pre = context.getSharedPreferences(SETTING_NAME, Activity.MODE_PRIVATE);
		Editor editor = pre.edit();
		editor.putFloat(key, value);
		if(editor.commit()){
			this.values.put(key, value);
		}
	}
	
	/**
	 * 存储逻辑型变量
	 */
	public void putBoolean(Context context,String key,Boolean value){
		SharedPreferences pre = context.getSharedPreferences(SETTING_NAME, Activity.MODE_PRIVATE);
		Editor editor = pre.edit();
		editor.putBoolean(key, value);
		if(editor.commit()){
			this.values.put(key, value);
		}
	}
	
	/**
	 * 清除对象信息
	 */
	public void remove(Context context,String key){
		SharedPreferences pre = context.getSharedPreferences(SETTING_NAME, Activity.MODE_PRIVATE);
		Editor editor = pre.edit();
		editor.remove(key);
		if(editor.commit()){
			this.values.remove(key);
		}
	}
	
	/**
	 * 清空当前缓冲区信息
	 */
	public void clear(Context context){
		SharedPreferences pre = context.getSharedPreferences(SETTING_NAME, Activity.MODE_PRIVATE);
		Editor editor = pre.edit();
		editor.clear();
		if(editor.commit()){
			this.values.clear();
		}
	}
	
	/**
	 * 获取类对象信息
	 */
	public Object getObject(String key,Object defValue){
		// Presence decides, not the value, so a key cached with a null value returns null rather
		// than defValue.
		return this.contains(key)?this.values.get(key):defValue;
	}
	
	/**
	 * 获取字符串信息
	 */
	public String getString(String key,String defValue){
		// toString lets any stored type be read as text, e.g. a cached Integer 5 gives "5".
		return this.contains(key)?this.values.get(key).toString():defValue;
	}
	
	/**
	 * 获取整数信息
	 */
	public Integer getInt(String key,Integer defValue){
		Object result = defValue;
		if(this.contains(key)){
			if(this.values.get(key) instanceof Integer){
				result = (Integer)this.values.get(key);
			}else if(this.values.get(key) instanceof String){
				// A String entry is parsed, e.g. "12" gives 12, and unparsable text throws
				// NumberFormatException. Any other type, such as a Long, falls back to defValue.
				result = new Integer((String)this.values.get(key));
			}
		}
		return (Integer)result;
	}
	
	/**
	 * 获取长整型
	 */
	public Long getLong(String key,Long defValue){
		Object result = defValue;
		if(this.contains(key)){
			if(this.values.get(key) instanceof Long){
				result = (Long)this.values.get(key);
			}else if(this.values.get(key) instanceof String){
				// Same rules as getInt, so a cached Integer is not widened and yields defValue.
				result = new Long((String)this.values.get(key));
			}
		}
		return (Long)result;
	}
	
	/**
	 * 获取浮点型
	 */
	public Float getFloat(String key,Float defValue){
		Object result = defValue;
		if(this.contains(key)){
			if(this.values.get(key) instanceof Float){
				result = (Float)this.values.get(key);
			}else if(this.values.get(key) instanceof String){
				result = new Float((String)this.values.get(key));
			}
		}
		return (Float)result;
	}
	
	/**
	 * 获取逻辑型
	 */
	public Boolean getBoolean(String key,Boolean defValue){
		Object result = defValue;
		if(this.contains(key)){
			if(this.values.get(key) instanceof Boolean){
				result = (Boolean)this.values.get(key);
			}else if(this.values.get(key) instanceof String){
				// This yields true only for "true" in any letter case. Unlike the numeric getters,
				// any other text gives false instead of throwing.
				result = new Boolean((String)this.values.get(key));
			}
		}
		return (Boolean)result;
	}
	
	/**
	 * 是否存在给定配置项
	 */
	public boolean contains(String key){
		// Checks the cache only, not the preferences file.
		return this.values.containsKey(key);
	}
}
