/*
 * A serializable bean for one town: its tuid, its name, and countyId, which points at the tuid of
 * a CountyValueObject.
 */
package com.privito.dbAppArea.transport.valueObject.areaValueObject;

import java.io.Serializable;

/**
 * 镇，属于一个县
 */
public class TownValueObject implements Serializable{

	/**
	 * Integer wrappers, so an id that was never set stays null rather than 0.
	 */
	private Integer tuid;
	private String town;
	private Integer countyId;
	public Integer getTuid() {
		return tuid;
	}
	public void setTuid(Integer tuid) {
		this.tuid = tuid;
	}
	public String getTown() {
		return town;
	}
	public void setTown(String town) {
		this.town = town;
	}
	public Integer getCountyId() {
		return countyId;
	}
	public void setCountyId(Integer countyId) {
		this.countyId = countyId;
	}
	
}
