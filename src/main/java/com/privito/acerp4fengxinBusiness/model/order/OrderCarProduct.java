/*
 * Represents one cart line: a SKU and a quantity that starts at 1. These methods keep the quantity
 * at 1 or more, because subQty stops at 1 and setQty ignores values of 0 or less. getAmt
 * multiplies quantity by the SKU price with MathUtil.mul, so quantity 3 at price 2.5 gives 7.5.
 * The other accessors read or change the SkuInfo directly.
 */
package com.privito.acerp4fengxinBusiness.model.order;

import cn.com.huangwei.mathUtil.MathUtil;

import com.privito.acerp4fengxinBusiness.model.sku.SkuInfo;

public class OrderCarProduct {
	private SkuInfo skuInfo;
	private Integer qty;
	
	public OrderCarProduct(SkuInfo skuInfo) {
		this.skuInfo = skuInfo;
		this.initQty();
	}
	
	public Integer getQty() {
		return qty;
	}
	
	public void initQty() {
		this.qty = new Integer(1);
	}
	
	public void addQty() {
		this.qty++;
	}
	
	public void subQty() {
		if (this.qty > 1) {
			this.qty--;
		}
	}
	
	public void setQty(int qty) {
		if (qty > 0) {
			this.qty = qty;
		}
	}
	
	public double getAmt() {
		return MathUtil.mul(this.qty.intValue(), skuInfo.getPrice());
	}

	public String getSkuno() {
		return skuInfo.getSkuno();
	}

	public String getSkuName() {
		return skuInfo.getSkuName();
	}

	public String getImageUrl() {
		return skuInfo.getSkuImageUrl();
	}

	public Double getSkuSalesPrice() {
		return skuInfo.getPrice();
	}
	
	public void setSkuSalePrice(double price) {
		skuInfo.setPrice(price);
	}
}
