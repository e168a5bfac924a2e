/*
 * One goods line on a customer order: SKU code, quantity, sale price and the product object.
 */
package cn.com.obbeRex.transport.valueObject.documentValueObject.customerDocumentValueObject.customerOrderCenterValueObject;

import cn.com.obbeRex.transport.valueObject.basisValueObject.productValueObject.stockKeepingUnitValueObject.StockKeepingUnitValueObject;

import java.io.Serializable;

/**
 * 客户订单商品明细
 */
public class CustomerOrderCenterItemValueObject implements Serializable {

	/**
	 * skuno and sku are held separately; setting the code neither loads nor changes the sku
	 * object.
	 */
	private String skuno;	// SKU编码
	private Double qty;	// 数量
	private Double salePrice;	// 售价
	private StockKeepingUnitValueObject sku;	// 商品

	public String getSkuno() { return skuno; }
	public void setSkuno(String skuno) { this.skuno = skuno; }
	public Double getQty() { return qty; }
	public void setQty(Double qty) { this.qty = qty; }
	public Double getSalePrice() { return salePrice; }
	public StockKeepingUnitValueObject getSku() { return sku; }
}
