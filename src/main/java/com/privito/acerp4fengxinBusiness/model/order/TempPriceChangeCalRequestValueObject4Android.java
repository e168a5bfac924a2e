/*
 * Extends TempPriceChangeCalRequestValueObject with a single subItems string field, exposed only
 * through its getter and setter.
 */
package com.privito.acerp4fengxinBusiness.model.order;

import cn.com.obbeRex.transport.valueObject.documentValueObject.priceDocumentValueObject.tempPriceChangeValueObject.tpcCal.TempPriceChangeCalRequestValueObject;

public class TempPriceChangeCalRequestValueObject4Android extends
		TempPriceChangeCalRequestValueObject {
	private String subItems;

	public String getSubItems() {
		return subItems;
	}

	public void setSubItems(String subItems) {
		this.subItems = subItems;
	}
}
