/*
 * Serializable holder for a five-level area (province, city, county, town, village), each level
 * with an id and a name; only the names feed the combined address.
 */
package com.privito.acerp4fengxinBusiness.model.area;

import java.io.Serializable;

/**
 * 地区信息：省、市、县、镇、村五级的ID和名称
 */
@SuppressWarnings("serial")
public class AreaInfo implements Serializable {
	/**
	 * All fields are nullable wrappers; a level that is never set stays null.
	 */
	private Integer provinceId;
	private Integer cityId;
	private Integer countyId;
	private Integer townId;
	private Integer villageId;
	private String provinceName;
	private String cityName;
	private String countyName;
	private String townName;
	private String villageName;

	/**
	 * 地区地址：依次连接各级名称，例如“浙江省杭州市西湖区转塘镇长埭村”。没有名称的级别跳过
	 */
	public String getAreaAddress() {
		// Names are joined from province down to village with no separator, and null levels are
		// skipped. For example, province "A", city null and county "C" give "AC"; all levels null
		// give an empty string. An empty-string name adds nothing.
		StringBuffer result = new StringBuffer();
		for (String name : new String[] { provinceName, cityName, countyName, townName, villageName }) {
			if (name != null) {
				result.append(name);
			}
		}
		return result.toString();
	}

	//===============================================getter and setter
	public Integer getProvinceId() { return provinceId; }
	public void setProvinceId(Integer provinceId) { this.provinceId = provinceId; }
	public Integer getCityId() { return cityId; }
	public void setCityId(Integer cityId) { this.cityId = cityId; }
	public Integer getCountyId() { return countyId; }
	public void setCountyId(Integer countyId) { this.countyId = countyId; }
	public Integer getTownId() { return townId; }
	public void setTownId(Integer townId) { this.townId = townId; }
	public Integer getVillageId() { return villageId; }
	public void setVillageId(Integer villageId) { this.villageId = villageId; }
	public String getProvinceName() { return provinceName; }
	public void setProvinceName(String provinceName) { this.provinceName = provinceName; }
	public String getCityName() { return cityName; }
	public void setCityName(String cityName) { this.cityName = cityName; }
	public String getCountyName() { return countyName; }
	public void setCountyName(String countyName) { this.countyName = countyName; }
	public String getTownName() { return townName; }
	public void setTownName(String townName) { this.townName = townName; }
	public String getVillageName() { return villageName; }
	public void setVillageName(String villageName) { this.villageName = villageName; }
}
