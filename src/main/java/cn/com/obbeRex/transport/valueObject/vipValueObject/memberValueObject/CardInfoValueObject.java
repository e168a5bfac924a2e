/*
 * Describes a member card by inner code and face number, with status, lock flag and a nested
 * balance, all read-only. cardBalance may be null, so callers must check it before reading
 * amounts.
 */
package cn.com.obbeRex.transport.valueObject.vipValueObject.memberValueObject;

import cn.com.obbeRex.transport.valueObject.LogInfoValueObject;

import java.io.Serializable;

/**
 * 会员卡
 */
public class CardInfoValueObject extends LogInfoValueObject implements Serializable {

	private String cardInno;	// 卡内码
	private String cardFaceno;	// 卡面号
	private Integer status;	// 状态：3有效
	private Integer lockCard;	// 锁定：1锁定,0未锁定
	private CardBalanceValueObject cardBalance;	// 余额

	public String getCardInno() { return cardInno; }
	public String getCardFaceno() { return cardFaceno; }
	public Integer getStatus() { return status; }
	public Integer getLockCard() { return lockCard; }
	public CardBalanceValueObject getCardBalance() { return cardBalance; }
}
