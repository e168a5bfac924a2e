/*
 * Describes one selectable gift in a promotion result: its group number, SKU, the extra amount
 * payable, the maximum number of portions and the quantity in each portion, plus the product
 * object. Every field has a getter and no setter, so the values are fixed once the object is
 * populated.
 */
package cn.com.obbeRex.transport.valueObject.documentValueObject.priceDocumentValueObject.discountMotionValueObject.dmCal;

import cn.com.obbeRex.transport.valueObject.basisValueObject.productValueObject.stockKeepingUnitValueObject.StockKeepingUnitValueObject;

import java.io.Serializable;

/**
 * 促销计算结果赠品
 */
public class DiscountMotionCalResponseGiftValueObject implements Serializable {

	private String giftGroupno;	// 赠品组
	private String skuno;	// SKU编码
	private Double needAddAmt;	// 需加价金额
	private Double maxSuiteQty;	// 最多可领份数
	private Double muliQty;	// 每份数量
	private Integer giftno;	// 赠品序号
	private StockKeepingUnitValueObject sku;	// 商品

	public String getGiftGroupno() { return giftGroupno; }
	public String getSkuno() { return skuno; }
	public Double getNeedAddAmt() { return needAddAmt; }
	public Double getMaxSuiteQty() { return maxSuiteQty; }
	public Double getMuliQty() { return muliQty; }
	public Integer getGiftno() { return giftno; }
	public StockKeepingUnitValueObject getSku() { return sku; }
}
