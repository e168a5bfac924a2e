/*
 * A serializable bean for one county: its tuid, its name, and cityId, which points at the tuid of
 * a CityValueObject.
 */
package com.privito.dbAppArea.transport.valueObject.areaValueObject;

import java.io.Serializable;

/**
 * 县，属于一个市
 */
public class CountyValueObject implements Serializable{

	/**
	 * Integer wrappers, so an id that was never set stays null rather than 0.
	 */
	private Integer tuid;
	private String county;
	private Integer cityId;
	public Integer getTuid() {
		return tuid;
	}
	public void setTuid(Integer tuid) {
		this.tuid = tuid;
	}
	public String getCounty() {
		return county;
	}
	public void setCounty(String county) {
		this.county = county;
	}
	public Integer getCityId() {
		return cityId;
	}
	public void setCityId(Integer cityId) {
		this.cityId = cityId;
	}
	
}
