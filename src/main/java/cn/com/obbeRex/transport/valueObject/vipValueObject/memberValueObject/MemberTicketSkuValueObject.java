/*
 * Pairs one SKU code with a quantity. MemberTicketValueObject lists these as the products a coupon
 * applies to.
 */
package cn.com.obbeRex.transport.valueObject.vipValueObject.memberValueObject;

import java.io.Serializable;

/**
 * 优惠券适用商品
 */
public class MemberTicketSkuValueObject implements Serializable {

	private String skuno;	// SKU编码
	private Integer num;	// 数量

	public String getSkuno() { return skuno; }
	public void setSkuno(String skuno) { this.skuno = skuno; }
	public Integer getNum() { return num; }
	public void setNum(Integer num) { this.num = num; }
}
