/*
 * Extends MemberTicketFindValueObject with one extra subItems string field and its plain getter
 * and setter.
 */
package com.privito.acerp4fengxinBusiness.model.order;

import cn.com.obbeRex.transport.valueObject.vipValueObject.memberValueObject.MemberTicketFindValueObject;

public class MemberTicketFindValueObject4Android extends
		MemberTicketFindValueObject {
	private String subItems;

	public String getSubItems() {
		return subItems;
	}

	public void setSubItems(String subItems) {
		this.subItems = subItems;
	}
}
