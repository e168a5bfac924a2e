/*
 * Input for a temporary price change calculation: order type, shop and document date, each
 * set-only and left null when not provided.
 */
package cn.com.obbeRex.transport.valueObject.documentValueObject.priceDocumentValueObject.tempPriceChangeValueObject.tpcCal;

import java.io.Serializable;
import java.util.Date;

/**
 * 临时调价计算请求
 */
public class TempPriceChangeCalRequestValueObject implements Serializable {

	private Integer orderType;	// 订单类型
	private String shopCode;	// 门店
	private Date docDate;	// 单据日期

	public void setOrderType(Integer orderType) { this.orderType = orderType; }
	public void setShopCode(String shopCode) { this.shopCode = shopCode; }
	public void setDocDate(Date docDate) { this.docDate = docDate; }
}
