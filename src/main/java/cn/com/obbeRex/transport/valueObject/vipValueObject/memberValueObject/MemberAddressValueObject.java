/*
 * Holds one member delivery address: the contact person and phones, the detailed street part and a
 * full address string, a short alias, the after-sales shop, and an id plus a name for each of five
 * region levels. Every field except tuid and memberno has both a getter and a setter; tuid can
 * only be read and memberno only written. Nothing here builds fullAddress from the parts, so
 * callers must keep it consistent with the region names and consigneeAddress.
 */
package cn.com.obbeRex.transport.valueObject.vipValueObject.memberValueObject;

import cn.com.obbeRex.transport.valueObject.LogInfoValueObject;

import java.io.Serializable;

/**
 * 会员收货地址
 */
public class MemberAddressValueObject extends LogInfoValueObject implements Serializable {

	/**
	 * A new address starts with a null tuid, because this class has no setter for it.
	 */
	private Integer tuid;	// 主键
	private String memberno;	// 会员编号
	private String consigneeName;	// 联系人
	private String mobile;	// 手机
	/**
	 * phone is a landline kept apart from mobile; both are plain strings with no format check.
	 */
	private String phone;	// 固定电话
	private String consigneeAddress;	// 详细地址
	private String fullAddress;	// 全地址
	private String addressAlias;	// 地址简称
	/**
	 * shopCode and shopName are separate fields; changing the code does not update the name.
	 */
	private String shopCode;	// 售后门店
	private String shopName;	// 售后门店名称
	/**
	 * Each region level has an id and a name; the setters accept any mix, so clearing a province
	 * id leaves its name and the lower levels untouched.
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

	public Integer getTuid() { return tuid; }
	public void setMemberno(String memberno) { this.memberno = memberno; }
	public String getConsigneeName() { return consigneeName; }
	public void setConsigneeName(String consigneeName) { this.consigneeName = consigneeName; }
	public String getMobile() { return mobile; }
	public void setMobile(String mobile) { this.mobile = mobile; }
	public String getPhone() { return phone; }
	public void setPhone(String phone) { this.phone = phone; }
	public String getConsigneeAddress() { return consigneeAddress; }
	public void setConsigneeAddress(String consigneeAddress) { this.consigneeAddress = consigneeAddress; }
	public String getFullAddress() { return fullAddress; }
	public void setFullAddress(String fullAddress) { this.fullAddress = fullAddress; }
	public String getAddressAlias() { return addressAlias; }
	public void setAddressAlias(String addressAlias) { this.addressAlias = addressAlias; }
	public String getShopCode() { return shopCode; }
	public void setShopCode(String shopCode) { this.shopCode = shopCode; }
	public String getShopName() { return shopName; }
	public void setShopName(String shopName) { this.shopName = shopName; }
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
