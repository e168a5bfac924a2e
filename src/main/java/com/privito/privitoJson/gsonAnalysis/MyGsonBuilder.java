/*
 * Implements JsonBuilder on Gson. fromJson parses text, and wrap turns the tree into a GsonObject,
 * a GsonArray, or a plain Json for primitives and null. toJson serializes through a tree so named
 * top-level properties can be removed first. The inner classes are non-static, so they share the
 * outer gson and wrap, and toBean and toArray use the same date format.
 */
package com.privito.privitoJson.gsonAnalysis;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonParser;
import com.privito.privitoJson.jsonAnalysis.Json;
import com.privito.privitoJson.jsonAnalysis.JsonArray;
import com.privito.privitoJson.jsonAnalysis.JsonBuilder;
import com.privito.privitoJson.jsonAnalysis.JsonObject;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * 以 Gson 实现的 JsonBuilder：属性名即字段名，值为 null 的字段不输出，日期为 yyyy-MM-dd HH:mm:ss
 */
public class MyGsonBuilder extends JsonBuilder {
	/**
	 * Gson leaves null fields out by default; the date pattern applies both when writing and when
	 * reading beans.
	 */
	private final Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create();

	public Json fromJson(String json) {
		return wrap(JsonParser.parseString(json));
	}

	protected String toJson(Object object, List<String> filterNames) {
		JsonElement element = gson.toJsonTree(object);
		// Filtering only removes top-level properties of an object; arrays and primitives are
		// written unfiltered.
		if (filterNames != null && element.isJsonObject()) {
			for (String name : filterNames) {
				element.getAsJsonObject().remove(name);
			}
		}
		return gson.toJson(element);
	}

	private Json wrap(final JsonElement element) {
		if (element.isJsonObject()) {
			return new GsonObject(element.getAsJsonObject());
		}
		if (element.isJsonArray()) {
			return new GsonArray(element.getAsJsonArray());
		}
		return new Json() {
			public boolean isNullObject() {
				return element.isJsonNull();
			}

			public String toString() {
				return element.toString();
			}
		};
	}

	private class GsonObject extends JsonObject {
		private final com.google.gson.JsonObject object;

		GsonObject(com.google.gson.JsonObject object) {
			this.object = object;
		}

		public boolean has(String key) {
			return object.has(key);
		}

		public Json get(String key) {
			// A missing key becomes JsonNull, so get never returns null, and callers test
			// isNullObject instead.
			return wrap(object.has(key) ? object.get(key) : JsonNull.INSTANCE);
		}

		public boolean getBoolean(String key) {
			// getBoolean and getInt expect the key to exist, because a missing key makes
			// object.get return null.
			return object.get(key).getAsBoolean();
		}

		public int getInt(String key) {
			return object.get(key).getAsInt();
		}

		public String getString(String key) {
			JsonElement value = object.get(key);
			if (value == null || value.isJsonNull()) {
				return null;
			}
			// Primitives give their raw text: 5 gives "5", and the string "a" gives a without
			// quotes. Objects and arrays give their JSON text.
			return value.isJsonPrimitive() ? value.getAsString() : value.toString();
		}

		public JsonObject getJsonObject(String key) {
			JsonElement value = object.get(key);
			// A present value that is not an object makes getAsJsonObject throw
			// IllegalStateException.
			return (value == null || value.isJsonNull()) ? null : new GsonObject(value.getAsJsonObject());
		}

		public <T> T toBean(Class<T> beanClass) {
			return gson.fromJson(object, beanClass);
		}

		public String toString() {
			return object.toString();
		}
	}

	private class GsonArray extends JsonArray {
		private final com.google.gson.JsonArray array;

		GsonArray(com.google.gson.JsonArray array) {
			this.array = array;
		}

		/**
		 * Converts each element separately, in array order; an empty array gives an empty list.
		 */
		public <T> Collection<T> toArray(Class<T> beanClass) {
			List<T> list = new ArrayList<T>();
			for (JsonElement element : array) {
				list.add(gson.fromJson(element, beanClass));
			}
			return list;
		}

		public String toString() {
			return array.toString();
		}
	}
}
