/*
 * One tracking entry for a member's crop: up to nine photo URLs, a description, and who entered it
 * and when, on top of the log fields inherited from LogInfoValueObject. MemberCropValueObject
 * holds a collection of these entries, and cropTuid carries the id of the crop the entry belongs
 * to. The class is a plain serializable bean with no logic.
 */
package cn.com.obbeRex.transport.valueObject.vipValueObject.memberValueObject;

import cn.com.obbeRex.transport.valueObject.LogInfoValueObject;

import java.io.Serializable;
import java.util.Date;

/**
 * 会员作物跟踪
 */
public class MemberCropDescValueObject extends LogInfoValueObject implements Serializable {

	private Integer tuid;	// 主键
	private Integer cropTuid;	// 会员作物ID
	private String memberno;	// 会员编号
	/**
	 * The nine photo slots are separate fields, not a list. An entry may fill any subset of them,
	 * and a tenth photo would need a new field with its own getter and setter.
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
	private String dsc;	// 描述
	private String inPsn;	// 录入人
	/**
	 * getInDate returns the stored Date object itself, which is mutable, so changing the returned
	 * Date changes this entry.
	 */
	private Date inDate;	// 录入时间

	/**
	 * tuid, cropTuid, memberno and inPsn have setters but no getters in this class. They can be
	 * written through it but not read back.
	 */
	public void setTuid(Integer tuid) { this.tuid = tuid; }
	public void setCropTuid(Integer cropTuid) { this.cropTuid = cropTuid; }
	public void setMemberno(String memberno) { this.memberno = memberno; }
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
	public String getDsc() { return dsc; }
	public void setDsc(String dsc) { this.dsc = dsc; }
	public void setInPsn(String inPsn) { this.inPsn = inPsn; }
	public Date getInDate() { return inDate; }
	public void setInDate(Date inDate) { this.inDate = inDate; }
}
