/*
 * Describes one crop a member grows: what is planted and where, its area, money in and out, yield,
 * planting and harvest month, field conditions, region, and its tracking entries. Region is held
 * twice, as five ids from province down to village and as five matching names, and nothing here
 * keeps the two in step. Planting and harvest times are separate year and month integers rather
 * than dates. Log fields come from LogInfoValueObject.
 */
package cn.com.obbeRex.transport.valueObject.vipValueObject.memberValueObject;

import cn.com.obbeRex.transport.valueObject.LogInfoValueObject;

import java.io.Serializable;
import java.util.Collection;

/**
 * 会员作物
 */
public class MemberCropValueObject extends LogInfoValueObject implements Serializable {

	private Integer tuid;	// 主键
	private String memberno;	// 会员编号
	private String cropno;	// 作物编码
	private String cropName;	// 作物名称
	private Double cropArea;	// 种植面积(亩)
	/**
	 * inAmt, outAmt and outQty are independent boxed Doubles. No profit or price is derived from
	 * them here, and any of them is null until set, so unboxing an unset value throws
	 * NullPointerException.
	 */
	private Double inAmt;	// 投入金额
	private Double outAmt;	// 产出金额
	private Double outQty;	// 产量
	private Integer cropType;	// 种植类型
	/**
	 * Year and month are kept apart, so a month is only meaningful together with its year. Nothing
	 * here checks that a month lies in 1 to 12 or that the harvest comes after the planting.
	 */
	private Integer yearno;	// 种植年
	private Integer monthno;	// 种植月
	private Integer outYearno;	// 收获年
	private Integer outMonthno;	// 收获月
	private String address;	// 地址
	/**
	 * The coordinates are stored beside the free-text address, and nothing ties the two together.
	 * Both are boxed Doubles and stay null when unset.
	 */
	private Double gis_lat;	// 纬度
	private Double gis_lng;	// 经度
	private String soil;	// 土壤
	private String irrigation;	// 灌溉
	private String mechanisation;	// 机械化
	private String ccrvs;	// 前茬作物
	private String ccrvs1;	// 后茬作物
	/**
	 * Each level id has a matching name field below. Setting an id does not change its name, so a
	 * caller that moves a crop to another region must set both.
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
	/**
	 * Has no initial value, unlike the collections in MemberValueObject, so it stays null until
	 * setMemberCropDescs is called. The class offers no getter for it.
	 */
	private Collection<MemberCropDescValueObject> memberCropDescs;	// 作物跟踪

	public Integer getTuid() { return tuid; }
	public void setTuid(Integer tuid) { this.tuid = tuid; }
	public String getMemberno() { return memberno; }
	public void setMemberno(String memberno) { this.memberno = memberno; }
	public String getCropno() { return cropno; }
	public void setCropno(String cropno) { this.cropno = cropno; }
	public String getCropName() { return cropName; }
	public void setCropName(String cropName) { this.cropName = cropName; }
	public Double getCropArea() { return cropArea; }
	public void setCropArea(Double cropArea) { this.cropArea = cropArea; }
	public Double getInAmt() { return inAmt; }
	public void setInAmt(Double inAmt) { this.inAmt = inAmt; }
	public Double getOutAmt() { return outAmt; }
	public void setOutAmt(Double outAmt) { this.outAmt = outAmt; }
	public Double getOutQty() { return outQty; }
	public void setOutQty(Double outQty) { this.outQty = outQty; }
	public Integer getCropType() { return cropType; }
	public void setCropType(Integer cropType) { this.cropType = cropType; }
	public Integer getYearno() { return yearno; }
	public void setYearno(Integer yearno) { this.yearno = yearno; }
	public Integer getMonthno() { return monthno; }
	public void setMonthno(Integer monthno) { this.monthno = monthno; }
	public Integer getOutYearno() { return outYearno; }
	public void setOutYearno(Integer outYearno) { this.outYearno = outYearno; }
	public Integer getOutMonthno() { return outMonthno; }
	public void setOutMonthno(Integer outMonthno) { this.outMonthno = outMonthno; }
	public String getAddress() { return address; }
	public void setAddress(String address) { this.address = address; }
	public Double getGis_lat() { return gis_lat; }
	public void setGis_lat(Double gis_lat) { this.gis_lat = gis_lat; }
	public Double getGis_lng() { return gis_lng; }
	public void setGis_lng(Double gis_lng) { this.gis_lng = gis_lng; }
	public String getSoil() { return soil; }
	public void setSoil(String soil) { this.soil = soil; }
	public String getIrrigation() { return irrigation; }
	public void setIrrigation(String irrigation) { this.irrigation = irrigation; }
	public String getMechanisation() { return mechanisation; }
	public void setMechanisation(String mechanisation) { this.mechanisation = mechanisation; }
	public String getCcrvs() { return ccrvs; }
	public void setCcrvs(String ccrvs) { this.ccrvs = ccrvs; }
	public String getCcrvs1() { return ccrvs1; }
	public void setCcrvs1(String ccrvs1) { this.ccrvs1 = ccrvs1; }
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
	/**
	 * Stores the given collection reference itself, not a copy, so later changes the caller makes
	 * to that collection show through this object.
	 */
	public void setMemberCropDescs(Collection<MemberCropDescValueObject> memberCropDescs) { this.memberCropDescs = memberCropDescs; }
}
