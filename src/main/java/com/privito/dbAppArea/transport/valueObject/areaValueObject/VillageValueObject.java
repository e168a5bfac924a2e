/*
 * A serializable bean for one village: its tuid, its name, and townId, which points at the tuid of
 * a TownValueObject.
 */
package com.privito.dbAppArea.transport.valueObject.areaValueObject;

import java.io.Serializable;

/**
 * 村，属于一个镇
 */
public class VillageValueObject implements Serializable{

	/**
	 * Integer wrappers, so an id that was never set stays null rather than 0.
	 */
	private Integer tuid;
	private String village;
	private Integer townId;
	public Integer getTuid() {
		return tuid;
	}
	public void setTuid(Integer tuid) {
		this.tuid = tuid;
	}
	public String getVillage() {
		return village;
	}
	public void setVillage(String village) {
		this.village = village;
	}
	public Integer getTownId() {
		return townId;
	}
	public void setTownId(Integer townId) {
		this.townId = townId;
	}
	
}
