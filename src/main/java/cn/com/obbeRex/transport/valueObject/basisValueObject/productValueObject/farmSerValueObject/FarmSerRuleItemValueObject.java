/*
 * Carries one row of a service-scope sub-table for a platform service rule: a key, a subject code
 * with its name, a rule entry number, two dates and notes. All of these sit in plain fields behind
 * getters and setters that store exactly what they are given.
 */
package cn.com.obbeRex.transport.valueObject.basisValueObject.productValueObject.farmSerValueObject;

import java.io.Serializable;
import java.util.Date;

/**
 * 平台服务规则——服务范围子表
 */
public class FarmSerRuleItemValueObject implements Serializable{

	private Integer tuid;//主键
	private String subno;//服务主题编码	
	/**
	 * Both dates are kept as passed; nothing here orders them or rejects null.
	 */
	private Date bdate;
	private Date edate;	
	private String notes;//备注	
	private Integer sno;//规则条目
	private String subName;//主题名称
	
	public String getSubName() {
		return subName;
	}

	public void setSubName(String subName) {
		this.subName = subName;
	}

	public Integer getTuid() {
		return tuid;
	}

	public void setTuid(Integer tuid) {
		this.tuid = tuid;
	}

	public String getSubno() {
		return subno;
	}

	public void setSubno(String subno) {
		this.subno = subno;
	}

	public Date getBdate() {
		return bdate;
	}

	public void setBdate(Date bdate) {
		this.bdate = bdate;
	}

	public Date getEdate() {
		return edate;
	}

	public void setEdate(Date edate) {
		this.edate = edate;
	}

	public String getNotes() {
		return notes;
	}

	public void setNotes(String notes) {
		this.notes = notes;
	}

	public Integer getSno() {
		return sno;
	}

	public void setSno(Integer sno) {
		this.sno = sno;
	}

}
