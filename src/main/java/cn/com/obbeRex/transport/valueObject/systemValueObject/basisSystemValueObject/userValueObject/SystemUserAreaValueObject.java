/*
 * Read-only description of a user's service area: ids and names for five region levels from
 * province to village, plus an address string. Nothing in this class assigns the fields, so a new
 * instance reports null for all of them.
 */
package cn.com.obbeRex.transport.valueObject.systemValueObject.basisSystemValueObject.userValueObject;

import java.io.Serializable;

/**
 * 系统用户的服务区域
 */
public class SystemUserAreaValueObject implements Serializable {

	/**
	 * Each id pairs with the name field of the same level, and the class does not check that they
	 * match.
	 */
	private Integer provinceId;	// 省
	private Integer cityId;	// 市
	private Integer countyId;	// 县
	private Integer townId;	// 镇
	private Integer villageId;	// 村
	private String provinceName;	// 省名称
	private String cityName;	// 市名称
	private String countyName;	// 县名称
	private String townName;	// 镇名称
	private String villageName;	// 村名称
	private String address;	// 地区地址

	public Integer getProvinceId() { return provinceId; }
	public Integer getCityId() { return cityId; }
	public Integer getCountyId() { return countyId; }
	public Integer getTownId() { return townId; }
	public Integer getVillageId() { return villageId; }
	public String getProvinceName() { return provinceName; }
	public String getCityName() { return cityName; }
	public String getCountyName() { return countyName; }
	public String getTownName() { return townName; }
	public String getVillageName() { return villageName; }
	public String getAddress() { return address; }
}
