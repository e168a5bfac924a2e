/*
 * Read-only set of a card's recharge, bonus, spending, return and balance amounts; the balance is
 * stored as given, not derived here from the other four.
 */
package cn.com.obbeRex.transport.valueObject.vipValueObject.memberValueObject;

import java.io.Serializable;

/**
 * 会员卡余额
 */
public class CardBalanceValueObject implements Serializable {

	private Double inAmt;	// 充值金额
	private Double giftAmt;	// 赠送金额
	private Double salAmt;	// 消费金额
	private Double retAmt;	// 退货金额
	private Double balAmt;	// 余额

	public Double getInAmt() { return inAmt; }
	public Double getGiftAmt() { return giftAmt; }
	public Double getSalAmt() { return salAmt; }
	public Double getRetAmt() { return retAmt; }
	public Double getBalAmt() { return balAmt; }
}
