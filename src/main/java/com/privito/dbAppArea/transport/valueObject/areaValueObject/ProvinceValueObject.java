/*
 * Serializable bean pairing a province's tuid with its name through plain getters and setters.
 */
package com.privito.dbAppArea.transport.valueObject.areaValueObject;

import java.io.Serializable;

public class ProvinceValueObject implements Serializable{

	private Integer tuid;
	private String province;
	public Integer getTuid() {
		return tuid;
	}
	public void setTuid(Integer tuid) {
		this.tuid = tuid;
	}
	public String getProvince() {
		return province;
	}
	public void setProvince(String province) {
		this.province = province;
	}
	
}
