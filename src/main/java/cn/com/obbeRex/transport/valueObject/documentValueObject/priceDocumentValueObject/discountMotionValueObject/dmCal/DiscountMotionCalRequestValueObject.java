/*
 * Context for a promotion calculation, made up of document date, shop and order type; all three
 * are set-only reference values, so any left unset stays null.
 */
package cn.com.obbeRex.transport.valueObject.documentValueObject.priceDocumentValueObject.discountMotionValueObject.dmCal;

import java.io.Serializable;
import java.util.Date;

/**
 * 促销计算请求
 */
public class DiscountMotionCalRequestValueObject implements Serializable {

	private Date docDate;	// 单据日期
	private String shopCode;	// 门店
	private Integer orderType;	// 订单类型

	public void setDocDate(Date docDate) { this.docDate = docDate; }
	public void setShopCode(String shopCode) { this.shopCode = shopCode; }
	public void setOrderType(Integer orderType) { this.orderType = orderType; }
}
