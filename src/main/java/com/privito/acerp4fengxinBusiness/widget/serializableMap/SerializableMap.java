/*
 * Holds a String-to-String map in a Serializable wrapper for a Bundle. Serialization succeeds only
 * if the map's own class is serializable.
 */
package com.privito.acerp4fengxinBusiness.widget.serializableMap;

import java.io.Serializable;
import java.util.Map;

/**
 * 可放入Bundle传递的Map
 */
public class SerializableMap implements Serializable {

	private static final long serialVersionUID = 1L;

	private Map<String, String> map;

	public Map<String, String> getMap() {
		return map;
	}

	public void setMap(Map<String, String> map) {
		this.map = map;
	}
}
