/*
 * Base class for json arrays; isNullObject is false because an array is never json null.
 */
package com.privito.privitoJson.jsonAnalysis;

import java.util.Collection;

/**
 * json 数组
 */
public abstract class JsonArray extends Json {

	public boolean isNullObject() {
		return false;
	}

	/**
	 * 把每个元素转换为指定类型的对象
	 */
	public abstract <T> Collection<T> toArray(Class<T> beanClass);
}
