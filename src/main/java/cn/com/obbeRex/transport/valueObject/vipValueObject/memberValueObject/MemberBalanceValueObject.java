/*
 * Serializable holder for a member's integral balance, readable through one getter; the class
 * declares no setter or constructor that assigns it.
 */
package cn.com.obbeRex.transport.valueObject.vipValueObject.memberValueObject;

import java.io.Serializable;

/**
 * 会员积分余额
 */
public class MemberBalanceValueObject implements Serializable {

	private Double balIntegral;	// 积分余额

	public Double getBalIntegral() { return balIntegral; }
}
