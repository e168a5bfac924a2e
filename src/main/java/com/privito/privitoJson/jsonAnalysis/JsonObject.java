package com.privito.privitoJson.jsonAnalysis;

/**
 * json 对象
 */
public abstract class JsonObject extends Json {

	public boolean isNullObject() {
		return false;
	}

	public abstract boolean has(String key);

	/**
	 * 取得属性值，属性不存在时返回 json 的 null
	 */
	public abstract Json get(String key);

	public abstract boolean getBoolean(String key);

	public abstract int getInt(String key);

	/**
	 * 取得属性的文本值，属性不存在或为 null 时返回 null
	 */
	public abstract String getString(String key);

	/**
	 * 取得对象属性，属性不存在或为 null 时返回 null
	 */
	public abstract JsonObject getJsonObject(String key);

	/**
	 * 转换为指定类型的对象（属性名即字段名）
	 */
	public abstract <T> T toBean(Class<T> beanClass);
}
