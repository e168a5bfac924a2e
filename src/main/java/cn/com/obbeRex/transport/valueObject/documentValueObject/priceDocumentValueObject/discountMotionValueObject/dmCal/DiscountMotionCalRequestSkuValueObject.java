/*
 * One goods line sent for promotion calculation: SKU code, quantity and amount, all set-only and
 * stored as given without checks.
 */
package cn.com.obbeRex.transport.valueObject.documentValueObject.priceDocumentValueObject.discountMotionValueObject.dmCal;

import java.io.Serializable;

/**
 * 促销计算请求商品
 */
public class DiscountMotionCalRequestSkuValueObject implements Serializable {

	private String skuno;	// SKU编码
	private Double qty;	// 数量
	private Double amt;	// 金额

	public void setSkuno(String skuno) { this.skuno = skuno; }
	public void setQty(Double qty) { this.qty = qty; }
	public void setAmt(Double amt) { this.amt = amt; }
}
