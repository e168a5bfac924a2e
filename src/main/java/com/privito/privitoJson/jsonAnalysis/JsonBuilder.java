package com.privito.privitoJson.jsonAnalysis;

import com.privito.byteAndHex.ByteAndHexString;

import java.util.List;

/**
 * json 的解析与生成。实现类须有公共的无参构造函数
 */
public abstract class JsonBuilder {

	public abstract Json fromJson(String json);

	/**
	 * 转换为 json 文本，null 转为 "null"
	 */
	public String toJson(Object object) {
		return toJson(object, null);
	}

	/**
	 * 转换为 json 文本，filterNames 中的属性名不输出
	 */
	protected abstract String toJson(Object object, List<String> filterNames);

	/**
	 * 转换为 json 文本后再转为十六进制串（请求参数 d 的格式）
	 */
	public String toJsonAndHex(Object object) {
		return toJsonAndHex(object, null);
	}

	public String toJsonAndHex(Object object, List<String> filterNames) {
		return ByteAndHexString.encrypt(toJson(object, filterNames));
	}
}
