/*
 * Extends MemberValueObject with a subItems string and a factory that copies a member's main data
 * without its child collections.
 */
package com.privito.acerp4fengxinBusiness.model.member;

import cn.com.obbeRex.transport.valueObject.vipValueObject.memberValueObject.MemberValueObject;

import com.privito.acerpRequest4Android.client.ClientInstance;
import com.privito.privitoJson.jsonAnalysis.JsonObject;

public class MemberValueObjectForAndorid extends MemberValueObject {
	private String subItems;

	public String getSubItems() {
		return subItems;
	}

	public void setSubItems(String subItems) {
		this.subItems = subItems;
	}
	/**
	 * 克隆主要的信息。不复制地址、卡、作物、券、工种、作业区域等子信息
	 */
	public static MemberValueObjectForAndorid cloneMainInfo(MemberValueObject vipInfo) {
		// Returns null for null input. Otherwise the member is written to JSON and parsed back as
		// this subclass, which gives a new object that also accepts subItems.
		MemberValueObjectForAndorid result = null;
		if (vipInfo != null) {
			String vipInfoJson = ClientInstance.getInstance().getJsonBuilder().toJson(vipInfo);
			result = ((JsonObject) ClientInstance.getInstance().getJsonBuilder().fromJson(vipInfoJson)).toBean(MemberValueObjectForAndorid.class);
			// These clears act on the parsed copy, not on vipInfo. They empty six lists:
			// addresses, cards, crops, tickets, job types and job areas.
			result.getMemberAddresses().clear();
			result.getCardInfos().clear();
			result.getMemberCrops().clear();
			result.getMemberTickets().clear();
			result.getMemberJobTypes().clear();
			result.getMemberJobAreas().clear();
		}
		return result;
	}
}
