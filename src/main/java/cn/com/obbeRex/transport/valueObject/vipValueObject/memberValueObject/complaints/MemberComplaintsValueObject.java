/*
 * Carries one member complaint record as a serializable bean built on LogInfoValueObject. Most
 * setters only store their value. setTuid and setMemberno also pass a prefixed key string to the
 * inherited addKeyWord, but only when the value is non-null.
 */
package cn.com.obbeRex.transport.valueObject.vipValueObject.memberValueObject.complaints;

import cn.com.obbeRex.transport.valueObject.LogInfoValueObject;

import java.io.Serializable;
import java.util.Date;

public class MemberComplaintsValueObject extends LogInfoValueObject implements Serializable {
	/**
	 * tuid
	 */
	private Integer tuid;
	
	public Integer getTuid() {
		return tuid;
	}

	public void setTuid(Integer tuid) {
		this.tuid = tuid;
		// A null id is stored but no keyword call is made; for example, tuid 42 passes
		// "memberComplaints.tuid:42" to addKeyWord.
		if(tuid != null)
			addKeyWord("memberComplaints.tuid:"+tuid);
	}
	
	/**
	 * 会员编号
	 */
	private String memberno;
	
	public String getMemberno() {
		return memberno;
	}

	public void setMemberno(String memberno) {
		this.memberno = memberno;
		// Same rule as the id: only a non-null member number produces a
		// "memberComplaints.memberno:" keyword, and each such call makes a fresh addKeyWord call.
		if(memberno != null)
			addKeyWord("memberComplaints.memberno:"+memberno);
	}
	
	/**
	 * 会员名称
	 */
	private String memberName;
	
	public String getMemberName() {
		return memberName;
	}

	public void setMemberName(String memberName) {
		this.memberName = memberName;
	}
	
	/**
	 * 投诉类型
	 */
	private Integer ctyp;
	
	public Integer getCtyp() {
		return ctyp;
	}

	public void setCtyp(Integer ctyp) {
		this.ctyp = ctyp;
	}
	
	/**
	 * 投诉内容
	 */
	private String notes;
	
	public String getNotes() {
		return notes;
	}

	public void setNotes(String notes) {
		this.notes = notes;
	}
	
	/**
	 * 投诉时间
	 */
	private Date inDate;
	
	public Date getInDate() {
		return inDate;
	}

	public void setInDate(Date inDate) {
		this.inDate = inDate;
	}
	/**
	 * 状态
	 */
	private Integer status;
	
	public Integer getStatus() {
		return status;
	}

	public void setStatus(Integer status) {
		this.status = status;
	}
	
	/**
	 * 处理结果
	 */
	private String revNotes;
	
	public String getRevNotes() {
		return revNotes;
	}

	public void setRevNotes(String revNotes) {
		this.revNotes = revNotes;
	}
	
	/**
	 * 处理人员
	 */
	private String revPsn;
	
	public String getRevPsn() {
		return revPsn;
	}

	public void setRevPsn(String revPsn) {
		this.revPsn = revPsn;
	}
	
	/**
	 * 处理时间
	 */
	private Date revDate;
	
	public Date getRevDate() {
		return revDate;
	}

	public void setRevDate(Date revDate) {
		this.revDate = revDate;
	}
	
	
}
