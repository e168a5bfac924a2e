/*
 * A serializable bean for one city: its tuid, its name, and provinceId, which links it to its
 * parent province.
 */
package com.privito.dbAppArea.transport.valueObject.areaValueObject;

import java.io.Serializable;

/**
 * 市，属于一个省
 */
public class CityValueObject implements Serializable{

	/**
	 * Integer wrappers, so an id that was never set stays null rather than 0.
	 */
	private Integer tuid;
	private String city;
	private Integer provinceId;
	public Integer getTuid() {
		return tuid;
	}
	public void setTuid(Integer tuid) {
		this.tuid = tuid;
	}
	public String getCity() {
		return city;
	}
	public void setCity(String city) {
		this.city = city;
	}
	public Integer getProvinceId() {
		return provinceId;
	}
	public void setProvinceId(Integer provinceId) {
		this.provinceId = provinceId;
	}
	
}
