/*
 * Holds one family member of a member: name, sex, birthday, relation, phone, main job and yearly
 * income, as plain serializable fields with getters and setters. Unlike most member value objects
 * here, it does not extend LogInfoValueObject, so it carries no inherited log fields.
 */
package cn.com.obbeRex.transport.valueObject.vipValueObject.memberValueObject;

import java.io.Serializable;
import java.util.Date;

/**
 * 会员家庭成员
 */
public class MemberFamilyValueObject implements Serializable {

	private String familyName;	// 姓名
	/**
	 * sex is a boxed integer code. Its values are not defined in this class, and it is null when
	 * unset.
	 */
	private Integer sex;	// 性别
	private Date birthDay;	// 生日
	private String relationShip;	// 关系
	private String tel;	// 电话
	private String mainJob;	// 主要工作
	/**
	 * yearIncome is an Integer, so it cannot hold fractional amounts, and null means unset.
	 */
	private Integer yearIncome;	// 年收入

	public String getFamilyName() { return familyName; }
	public void setFamilyName(String familyName) { this.familyName = familyName; }
	public Integer getSex() { return sex; }
	public void setSex(Integer sex) { this.sex = sex; }
	public Date getBirthDay() { return birthDay; }
	public void setBirthDay(Date birthDay) { this.birthDay = birthDay; }
	public String getRelationShip() { return relationShip; }
	public void setRelationShip(String relationShip) { this.relationShip = relationShip; }
	public String getTel() { return tel; }
	public void setTel(String tel) { this.tel = tel; }
	public String getMainJob() { return mainJob; }
	public void setMainJob(String mainJob) { this.mainJob = mainJob; }
	public Integer getYearIncome() { return yearIncome; }
	public void setYearIncome(Integer yearIncome) { this.yearIncome = yearIncome; }
}
