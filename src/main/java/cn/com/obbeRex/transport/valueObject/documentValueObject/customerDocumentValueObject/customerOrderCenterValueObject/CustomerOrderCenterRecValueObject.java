/*
 * One payment line on a customer order, filled through setters only: order number, payment mode,
 * amount and card or voucher details.
 */
package cn.com.obbeRex.transport.valueObject.documentValueObject.customerDocumentValueObject.customerOrderCenterValueObject;

import java.io.Serializable;

/**
 * 客户订单收款
 */
public class CustomerOrderCenterRecValueObject implements Serializable {

	private String docode;	// 单号
	private Integer payMode;	// 付款方式：0现金,1卡,3消费券
	private Double payAmount;	// 付款金额
	/**
	 * Whether cardno holds a card number or a voucher number depends on payMode.
	 */
	private String cardno;	// 卡号/券号
	private String cardPassword;	// 卡密码

	public void setDocode(String docode) { this.docode = docode; }
	public void setPayMode(Integer payMode) { this.payMode = payMode; }
	public void setPayAmount(Double payAmount) { this.payAmount = payAmount; }
	public void setCardno(String cardno) { this.cardno = cardno; }
	public void setCardPassword(String cardPassword) { this.cardPassword = cardPassword; }
}
