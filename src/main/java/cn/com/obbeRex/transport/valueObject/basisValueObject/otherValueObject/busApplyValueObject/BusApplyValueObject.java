/*
 * Carries a service-point application: the applicant's identity details, three image references
 * and the region down to village level. It is a plain mutable bean whose setters store values as
 * given, with no validation, on top of whatever LogInfoValueObject supplies. Being Serializable,
 * every field travels with the object, and the inherited state must serialize as well.
 */
package cn.com.obbeRex.transport.valueObject.basisValueObject.otherValueObject.busApplyValueObject;

import cn.com.obbeRex.transport.valueObject.basisValueObject.AbstractBasisValueObject;

import java.io.Serializable;

/**
 * 服务点申请
 */
public class BusApplyValueObject extends AbstractBasisValueObject implements Serializable {

	private String busName;	// 申请人姓名
	private String mobile;	// 手机
	private String docMtno;	// 身份证号
	/**
	 * Images are held as strings rather than bytes; each getter returns the same reference its
	 * setter stored.
	 */
	private String busImage;	// 营业照片
	private String docmtPhoto1;	// 身份证正面
	private String docmtPhoto2;	// 身份证反面
	/**
	 * Region ids are boxed Integers, so an unset level stays null rather than 0; each id pairs
	 * with the matching name field below, and nothing here keeps an id and its name in step.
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

	public void setBusName(String busName) { this.busName = busName; }
	public void setMobile(String mobile) { this.mobile = mobile; }
	public void setDocMtno(String docMtno) { this.docMtno = docMtno; }
	public String getBusImage() { return busImage; }
	public void setBusImage(String busImage) { this.busImage = busImage; }
	public String getDocmtPhoto1() { return docmtPhoto1; }
	public void setDocmtPhoto1(String docmtPhoto1) { this.docmtPhoto1 = docmtPhoto1; }
	public String getDocmtPhoto2() { return docmtPhoto2; }
	public void setDocmtPhoto2(String docmtPhoto2) { this.docmtPhoto2 = docmtPhoto2; }
	public void setProvinceId(Integer provinceId) { this.provinceId = provinceId; }
	public void setCityId(Integer cityId) { this.cityId = cityId; }
	public void setCountyId(Integer countyId) { this.countyId = countyId; }
	public void setTownId(Integer townId) { this.townId = townId; }
	public void setVillageId(Integer villageId) { this.villageId = villageId; }
	public void setProvinceName(String provinceName) { this.provinceName = provinceName; }
	public void setCityName(String cityName) { this.cityName = cityName; }
	public void setCountyName(String countyName) { this.countyName = countyName; }
	public void setTownName(String townName) { this.townName = townName; }
	public void setVillageName(String villageName) { this.villageName = villageName; }
}
