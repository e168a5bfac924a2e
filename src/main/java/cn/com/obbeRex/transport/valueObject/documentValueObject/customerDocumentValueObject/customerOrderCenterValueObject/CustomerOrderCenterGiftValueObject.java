/*
 * One free-gift line on a customer order: which SKU, how many, from which promotion and gift
 * group, at what price, and the product object.
 */
package cn.com.obbeRex.transport.valueObject.documentValueObject.customerDocumentValueObject.customerOrderCenterValueObject;

import cn.com.obbeRex.transport.valueObject.basisValueObject.productValueObject.stockKeepingUnitValueObject.StockKeepingUnitValueObject;

import java.io.Serializable;

/**
 * 客户订单赠品明细
 */
public class CustomerOrderCenterGiftValueObject implements Serializable {

	private String skuno;	// SKU编码
	private Integer giftno;	// 赠品序号
	/**
	 * Quantity and price are boxed Doubles, so unboxing a null one for arithmetic throws
	 * NullPointerException.
	 */
	private Double qty;	// 数量
	/**
	 * pmno and giftGroupno tie the line to the promotion and gift group it was granted under.
	 */
	private String pmno;	// 促销单号
	private String giftGroupno;	// 赠品组
	private Double salePrice;	// 售价
	private StockKeepingUnitValueObject sku;	// 商品

	public String getSkuno() { return skuno; }
	public void setSkuno(String skuno) { this.skuno = skuno; }
	public void setGiftno(Integer giftno) { this.giftno = giftno; }
	public Double getQty() { return qty; }
	public void setQty(Double qty) { this.qty = qty; }
	public void setPmno(String pmno) { this.pmno = pmno; }
	public void setGiftGroupno(String giftGroupno) { this.giftGroupno = giftGroupno; }
	public Double getSalePrice() { return salePrice; }
	public StockKeepingUnitValueObject getSku() { return sku; }
}
