/*
 * Holds one member payment log entry as a serializable bean on LogInfoValueObject: amount due,
 * amount paid, payment channel, linked business document number and times. Three setters, for the
 * payment number, member number and document number, also pass a "memberPayLog."-prefixed key
 * string to the inherited addKeyWord when given a non-null value. Every other setter just stores
 * its argument.
 */
package cn.com.obbeRex.transport.valueObject.vipValueObject.memberValueObject.memberPayLog;

import cn.com.obbeRex.transport.valueObject.LogInfoValueObject;

import java.io.Serializable;
import java.util.Date;

public class MemberPayLogValueObject extends LogInfoValueObject implements Serializable {
	/**
	 * 支付编号
	 */
	private String payLogno;
	
	public String getPayLogno() {
		return payLogno;
	}
	
	/**
	 * sources is declared at the end of the class, apart from the other fields, and its setter
	 * makes no keyword call.
	 */
	public Integer getSources() {
		return sources;
	}

	public void setSources(Integer sources) {
		this.sources = sources;
	}

	public void setPayLogno(String payLogno) {
		this.payLogno = payLogno;
		// A payment number of "P001" passes "memberPayLog.payLogno:P001" to addKeyWord; null
		// stores null and adds nothing.
		if(payLogno != null)
			addKeyWord("memberPayLog.payLogno:"+payLogno);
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
		if(memberno != null)
			addKeyWord("memberPayLog.memberno:"+memberno);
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
	 * 支付类型
	 */
	private Integer payLogType;
	
	public Integer getPayLogType() {
		return payLogType;
	}

	public void setPayLogType(Integer payLogType) {
		this.payLogType = payLogType;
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
	 * 应付金额
	 */
	private Double fee;
	
	public Double getFee() {
		return fee;
	}

	/**
	 * fee is the amount due and payAmt the amount paid; both are boxed Doubles, so either may be
	 * null and must be checked before unboxing.
	 */
	public void setFee(Double fee) {
		this.fee = fee;
	}
	
	/**
	 * 实付金额
	 */
	private Double payAmt;
	
	public Double getPayAmt() {
		return payAmt;
	}

	public void setPayAmt(Double payAmt) {
		this.payAmt = payAmt;
	}
	
	/**
	 * 支付渠道ID
	 */
	private String payPluginId;
	
	public String getPayPluginId() {
		return payPluginId;
	}

	public void setPayPluginId(String payPluginId) {
		this.payPluginId = payPluginId;
	}
	
	/**
	 * 支付渠道名称
	 */
	private String payPluginName;
	
	public String getPayPluginName() {
		return payPluginName;
	}

	public void setPayPluginName(String payPluginName) {
		this.payPluginName = payPluginName;
	}
	
	/**
	 * 业务单据号
	 */
	private String docode;
	
	public String getDocode() {
		return docode;
	}

	public void setDocode(String docode) {
		this.docode = docode;
		// The business document number is the third keyword field; null again skips the addKeyWord
		// call.
		if(docode != null)
			addKeyWord("memberPayLog.docode:"+docode);
	}
	
	/**
	 * 申请时间
	 */
	private Date inDate;
	
	public Date getInDate() {
		return inDate;
	}

	public void setInDate(Date inDate) {
		this.inDate = inDate;
	}
	
	/**
	 * 处理时间
	 */
	private Date overDate;
	
	public Date getOverDate() {
		return overDate;
	}

	public void setOverDate(Date overDate) {
		this.overDate = overDate;
	}
	
	
	private Integer sources;
	
}
