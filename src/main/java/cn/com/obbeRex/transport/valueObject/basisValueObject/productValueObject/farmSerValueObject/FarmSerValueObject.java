/*
 * Describes one farm-service record: the subject, the member served, the planned and completed
 * dates, notes, status, location, up to nine photos and the ids of other services handled in the
 * same batch. Every field is a reference type, so each may be null when unset. Some fields are
 * readable only and others settable only in this class, so which side supplies a value depends on
 * the field.
 */
package cn.com.obbeRex.transport.valueObject.basisValueObject.productValueObject.farmSerValueObject;

import cn.com.obbeRex.transport.valueObject.basisValueObject.AbstractBasisValueObject;

import java.io.Serializable;
import java.util.Date;

/**
 * 农事服务
 */
public class FarmSerValueObject extends AbstractBasisValueObject implements Serializable {

	private Integer tuid;	// 主键
	private String subno;	// 服务主题编码
	private String subName;	// 主题名称
	private String memberno;	// 会员编号
	private String memberName;	// 会员名称
	/**
	 * bdate and edate bound the service period and overDate records completion; java.util.Date is
	 * mutable, and each getter hands out the stored instance itself.
	 */
	private Date bdate;	// 开始日期
	private Date edate;	// 结束日期
	private Date overDate;	// 完成日期
	private String itemNotes;	// 服务内容
	private String overNotes;	// 完成说明
	/**
	 * Status and expiry reason are Integer codes whose meanings are not defined in this class.
	 */
	private Integer status;	// 状态
	private Integer expiredReason;	// 过期(转移)原因
	/**
	 * Latitude and longitude are separate Doubles with no range check, so one can be set without
	 * the other.
	 */
	private Double gis_lat;	// 纬度
	private Double gis_lng;	// 经度
	/**
	 * Photos occupy nine fixed slots instead of a list, so a tenth photo would need a new field
	 * plus its getter and setter.
	 */
	private String photoUrl1;	// 照片1
	private String photoUrl2;	// 照片2
	private String photoUrl3;	// 照片3
	private String photoUrl4;	// 照片4
	private String photoUrl5;	// 照片5
	private String photoUrl6;	// 照片6
	private String photoUrl7;	// 照片7
	private String photoUrl8;	// 照片8
	private String photoUrl9;	// 照片9
	/**
	 * The setter stores the caller's array itself, so later changes to that array show through
	 * here; null and empty arrays are both accepted.
	 */
	private Integer[] batchSerids;	// 批量处理的其它服务ID

	public Integer getTuid() { return tuid; }
	public String getSubno() { return subno; }
	public void setSubno(String subno) { this.subno = subno; }
	public String getSubName() { return subName; }
	public void setSubName(String subName) { this.subName = subName; }
	public void setMemberno(String memberno) { this.memberno = memberno; }
	public String getMemberName() { return memberName; }
	public Date getBdate() { return bdate; }
	public Date getEdate() { return edate; }
	public Date getOverDate() { return overDate; }
	public String getItemNotes() { return itemNotes; }
	public String getOverNotes() { return overNotes; }
	public void setOverNotes(String overNotes) { this.overNotes = overNotes; }
	public Integer getStatus() { return status; }
	public Integer getExpiredReason() { return expiredReason; }
	public void setExpiredReason(Integer expiredReason) { this.expiredReason = expiredReason; }
	public void setGis_lat(Double gis_lat) { this.gis_lat = gis_lat; }
	public void setGis_lng(Double gis_lng) { this.gis_lng = gis_lng; }
	public String getPhotoUrl1() { return photoUrl1; }
	public void setPhotoUrl1(String photoUrl1) { this.photoUrl1 = photoUrl1; }
	public String getPhotoUrl2() { return photoUrl2; }
	public void setPhotoUrl2(String photoUrl2) { this.photoUrl2 = photoUrl2; }
	public String getPhotoUrl3() { return photoUrl3; }
	public void setPhotoUrl3(String photoUrl3) { this.photoUrl3 = photoUrl3; }
	public String getPhotoUrl4() { return photoUrl4; }
	public void setPhotoUrl4(String photoUrl4) { this.photoUrl4 = photoUrl4; }
	public String getPhotoUrl5() { return photoUrl5; }
	public void setPhotoUrl5(String photoUrl5) { this.photoUrl5 = photoUrl5; }
	public String getPhotoUrl6() { return photoUrl6; }
	public void setPhotoUrl6(String photoUrl6) { this.photoUrl6 = photoUrl6; }
	public String getPhotoUrl7() { return photoUrl7; }
	public void setPhotoUrl7(String photoUrl7) { this.photoUrl7 = photoUrl7; }
	public String getPhotoUrl8() { return photoUrl8; }
	public void setPhotoUrl8(String photoUrl8) { this.photoUrl8 = photoUrl8; }
	public String getPhotoUrl9() { return photoUrl9; }
	public void setPhotoUrl9(String photoUrl9) { this.photoUrl9 = photoUrl9; }
	public void setBatchSerids(Integer[] batchSerids) { this.batchSerids = batchSerids; }
}
