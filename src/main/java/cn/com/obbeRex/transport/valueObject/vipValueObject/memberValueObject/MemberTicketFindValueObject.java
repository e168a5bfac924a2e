/*
 * Carries the query for a member's usable coupons: member number, store code and order amount. It
 * has setters only and exposes no getters.
 */
package cn.com.obbeRex.transport.valueObject.vipValueObject.memberValueObject;

import java.io.Serializable;

/**
 * 会员可用优惠券查询条件
 */
public class MemberTicketFindValueObject implements Serializable {

	private String memberno;	// 会员编号
	private String shopCode;	// 门店
	private Double orderAmt;	// 订单金额

	public void setMemberno(String memberno) { this.memberno = memberno; }
	public void setShopCode(String shopCode) { this.shopCode = shopCode; }
	public void setOrderAmt(Double orderAmt) { this.orderAmt = orderAmt; }
}
