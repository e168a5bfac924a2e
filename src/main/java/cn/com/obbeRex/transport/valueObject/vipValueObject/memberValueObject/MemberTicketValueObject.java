/*
 * Read-only view of one member coupon: number, name, amount, expiry, stacking flag, status, type
 * and the SKUs it applies to. The class declares getters only and no setters. Log fields are
 * inherited from LogInfoValueObject.
 */
package cn.com.obbeRex.transport.valueObject.vipValueObject.memberValueObject;

import cn.com.obbeRex.transport.valueObject.LogInfoValueObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;

/**
 * 会员优惠券
 */
public class MemberTicketValueObject extends LogInfoValueObject implements Serializable {

	private String ticketno;	// 券号
	private String ticketName;	// 券名称
	private Double ticketAmt;	// 金额
	private Date period;	// 有效期
	/**
	 * superPosition and ticketType are primitive ints, so when unset they default to 0, which for
	 * superPosition reads as not stackable. status is an Integer and stays null instead.
	 */
	private int superPosition;	// 可叠加：1是,0否
	private Integer status;	// 状态：1未使用,2已使用,3作废
	private int ticketType;	// 券类型
	/**
	 * Starts as an empty ArrayList and is never reassigned in this class. The getter returns this
	 * list itself, so callers read and add SKUs through it.
	 */
	private Collection<MemberTicketSkuValueObject> memberTicketSkus = new ArrayList<MemberTicketSkuValueObject>();	// 适用商品

	public String getTicketno() { return ticketno; }
	public String getTicketName() { return ticketName; }
	public Double getTicketAmt() { return ticketAmt; }
	public Date getPeriod() { return period; }
	public int getSuperPosition() { return superPosition; }
	public Integer getStatus() { return status; }
	public int getTicketType() { return ticketType; }
	public Collection<MemberTicketSkuValueObject> getMemberTicketSkus() { return memberTicketSkus; }
}
