/*
 * Extends CustomerOrderCenterValueObject with a single subItems string field, exposed only through
 * its getter and setter.
 */
package com.privito.acerp4fengxinBusiness.model.order;

import cn.com.obbeRex.transport.valueObject.documentValueObject.customerDocumentValueObject.customerOrderCenterValueObject.CustomerOrderCenterValueObject;

public class CustomerOrderCenterValueObject4Android extends CustomerOrderCenterValueObject {
	private String subItems;

	public String getSubItems() {
		return subItems;
	}

	public void setSubItems(String subItems) {
		this.subItems = subItems;
	}
}
