/*
 * Describes a member in full. It holds identity and contact details, store, introducer and
 * developer, credit limit and days, planted area, three yes/no flags, and region as both ids and
 * names. It also holds the member's balance, cards, delivery addresses, crops, coupons, family,
 * job types and job areas. The seven collections start as empty ArrayLists, and their getters
 * return those same lists, so callers fill them by adding through the getter. Only the family
 * collection can be replaced, through setMemberFamilys. memberBalance has no setter and starts
 * null.
 */
package cn.com.obbeRex.transport.valueObject.vipValueObject.memberValueObject;

import cn.com.obbeRex.transport.valueObject.LogInfoValueObject;
import cn.com.obbeRex.transport.valueObject.vipValueObject.memberValueObject.memberJob.MemberJobAreaValueObject;
import cn.com.obbeRex.transport.valueObject.vipValueObject.memberValueObject.memberJob.MemberJobTypeValueObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;

/**
 * 会员
 */
public class MemberValueObject extends LogInfoValueObject implements Serializable {

	private String memberno;	// 会员编号
	private String memberName;	// 会员名称
	private String mobile;	// 手机
	private String tel;	// 电话
	private String address;	// 详细地址
	/**
	 * fullAddress is separate from address and from the region names. Nothing here builds it from
	 * them, so each is set on its own.
	 */
	private String fullAddress;	// 全地址
	private String introKey;	// 介绍人
	private String shopCode;	// 门店
	private String shopName;	// 门店名称
	private String memberImage;	// 会员照片
	private String devPsn;	// 发展人
	/**
	 * arrearAmt and arrearDay are independent boxed values. Nothing bounds them or links them, and
	 * either may be null.
	 */
	private Double arrearAmt;	// 欠款额度
	private Integer arrearDay;	// 欠款天数
	/**
	 * This member-level area is separate from the cropArea of each entry in memberCrops. Nothing
	 * here sums the crops into it.
	 */
	private Double cropArea;	// 种植面积
	/**
	 * The three flags are Integer, not boolean: 1 or 0 per their comments, and null when never
	 * set. Compare them with equals, or check for null before unboxing, to avoid a
	 * NullPointerException.
	 */
	private Integer modelFlag;	// 示范户：1是,0否
	private Integer keyPersonFlag;	// 关键人：1是,0否
	private Integer bigFarmFlag;	// 大户：1是,0否
	/**
	 * Each region id has a matching name field below. Setting one does not update the other, so
	 * both must be set together.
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
	 * No setter is declared for memberBalance and it has no initializer, so getMemberBalance
	 * returns null unless the field is filled some other way.
	 */
	private MemberBalanceValueObject memberBalance;	// 积分余额
	private Collection<CardInfoValueObject> cardInfos = new ArrayList<CardInfoValueObject>();	// 会员卡
	private Collection<MemberAddressValueObject> memberAddresses = new ArrayList<MemberAddressValueObject>();	// 收货地址
	private Collection<MemberCropValueObject> memberCrops = new ArrayList<MemberCropValueObject>();	// 作物
	private Collection<MemberTicketValueObject> memberTickets = new ArrayList<MemberTicketValueObject>();	// 优惠券
	private Collection<MemberFamilyValueObject> memberFamilys = new ArrayList<MemberFamilyValueObject>();	// 家庭成员
	private Collection<MemberJobTypeValueObject> memberJobTypes = new ArrayList<MemberJobTypeValueObject>();	// 职位
	private Collection<MemberJobAreaValueObject> memberJobAreas = new ArrayList<MemberJobAreaValueObject>();	// 工作区域

	public String getMemberno() { return memberno; }
	public void setMemberno(String memberno) { this.memberno = memberno; }
	public String getMemberName() { return memberName; }
	public void setMemberName(String memberName) { this.memberName = memberName; }
	public String getMobile() { return mobile; }
	public void setMobile(String mobile) { this.mobile = mobile; }
	public String getTel() { return tel; }
	public void setTel(String tel) { this.tel = tel; }
	public String getAddress() { return address; }
	public void setAddress(String address) { this.address = address; }
	public String getFullAddress() { return fullAddress; }
	public void setFullAddress(String fullAddress) { this.fullAddress = fullAddress; }
	public String getIntroKey() { return introKey; }
	public void setIntroKey(String introKey) { this.introKey = introKey; }
	public String getShopCode() { return shopCode; }
	public void setShopCode(String shopCode) { this.shopCode = shopCode; }
	public String getShopName() { return shopName; }
	public void setShopName(String shopName) { this.shopName = shopName; }
	public String getMemberImage() { return memberImage; }
	public void setMemberImage(String memberImage) { this.memberImage = memberImage; }
	/**
	 * devPsn can be written through this setter, but the class has no getter for it.
	 */
	public void setDevPsn(String devPsn) { this.devPsn = devPsn; }
	public Double getArrearAmt() { return arrearAmt; }
	public void setArrearAmt(Double arrearAmt) { this.arrearAmt = arrearAmt; }
	public Integer getArrearDay() { return arrearDay; }
	public void setArrearDay(Integer arrearDay) { this.arrearDay = arrearDay; }
	public Double getCropArea() { return cropArea; }
	public void setCropArea(Double cropArea) { this.cropArea = cropArea; }
	public Integer getModelFlag() { return modelFlag; }
	public void setModelFlag(Integer modelFlag) { this.modelFlag = modelFlag; }
	public Integer getKeyPersonFlag() { return keyPersonFlag; }
	public void setKeyPersonFlag(Integer keyPersonFlag) { this.keyPersonFlag = keyPersonFlag; }
	public Integer getBigFarmFlag() { return bigFarmFlag; }
	public void setBigFarmFlag(Integer bigFarmFlag) { this.bigFarmFlag = bigFarmFlag; }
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
	public MemberBalanceValueObject getMemberBalance() { return memberBalance; }
	/**
	 * Each of these getters returns the live list, not a copy. Adding to the returned collection
	 * changes this member directly.
	 */
	public Collection<CardInfoValueObject> getCardInfos() { return cardInfos; }
	public Collection<MemberAddressValueObject> getMemberAddresses() { return memberAddresses; }
	public Collection<MemberCropValueObject> getMemberCrops() { return memberCrops; }
	public Collection<MemberTicketValueObject> getMemberTickets() { return memberTickets; }
	public Collection<MemberFamilyValueObject> getMemberFamilys() { return memberFamilys; }
	/**
	 * Replaces the family list outright. Passing null makes getMemberFamilys return null, while
	 * the other collections always start empty and cannot be swapped.
	 */
	public void setMemberFamilys(Collection<MemberFamilyValueObject> memberFamilys) { this.memberFamilys = memberFamilys; }
	public Collection<MemberJobTypeValueObject> getMemberJobTypes() { return memberJobTypes; }
	public Collection<MemberJobAreaValueObject> getMemberJobAreas() { return memberJobAreas; }
}
