package com.privito.privitoJson.jsonAnalysis;

/**
 * 解析后的 json 值：对象、数组、null 或简单值；toString() 为 json 文本
 */
public abstract class Json {

	public boolean isJsonObject() {
		return this instanceof JsonObject;
	}

	public boolean isJsonArray() {
		return this instanceof JsonArray;
	}

	/**
	 * 是否为 json 的 null
	 */
	public abstract boolean isNullObject();
}
