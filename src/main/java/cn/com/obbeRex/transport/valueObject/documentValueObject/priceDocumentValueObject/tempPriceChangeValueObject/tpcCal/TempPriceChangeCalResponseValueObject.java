/*
 * Per-SKU price result; exist is a primitive boolean, so it reads false when unset, while the
 * boxed salePrice may be null.
 */
package cn.com.obbeRex.transport.valueObject.documentValueObject.priceDocumentValueObject.tempPriceChangeValueObject.tpcCal;

import java.io.Serializable;

/**
 * 临时调价计算结果
 */
public class TempPriceChangeCalResponseValueObject implements Serializable {

	private String skuno;	// SKU编码
	private boolean exist;	// 门店是否有此商品
	private Double salePrice;	// 售价

	public String getSkuno() { return skuno; }
	public boolean isExist() { return exist; }
	public Double getSalePrice() { return salePrice; }
}
