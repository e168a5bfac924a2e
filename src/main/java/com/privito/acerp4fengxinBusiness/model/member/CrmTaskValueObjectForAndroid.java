/*
 * Extends CrmTaskValueObject with one extra string field, subItems, read and written through a
 * plain getter and setter.
 */
package com.privito.acerp4fengxinBusiness.model.member;

import cn.com.obbeRex.transport.valueObject.documentValueObject.crmDocumentValueObject.crmTaskValueObject.CrmTaskValueObject;

public class CrmTaskValueObjectForAndroid extends CrmTaskValueObject {
	private String subItems;

	public String getSubItems() {
		return subItems;
	}

	public void setSubItems(String subItems) {
		this.subItems = subItems;
	}
}
