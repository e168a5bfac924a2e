/*
 * Stand-in for the chat and map-picker actions of the ERP server (group-message member lists, shops).
 */
package com.privito.standin;

import cn.com.obbeRex.transport.valueObject.basisValueObject.organizationValueObject.shopValueObject.ShopValueObject;
import cn.com.obbeRex.transport.valueObject.basisValueObject.productValueObject.farmSerValueObject.FarmSerValueObject;
import cn.com.obbeRex.transport.valueObject.vipValueObject.memberValueObject.MemberValueObject;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class ChatActions {
	/** Columns of the service-member list: those of the member list, the address named as the screen orders it. */
	private static final String[] SERVICE_MEMBER_COLUMNS = { "memberno", "memberName", "tel", "mobile", "fullAddress", "indate",
			"memberImage", "tvaddress" };

	private ChatActions() {
	}

	static void register(final StandInServer server) {
		// 所有有效门店 (选择门店): [{code, name}, ...]
		server.register(StandInServer.BUSINESS + "getShop!getAllValidShops.action", new Action() {
			public Object handle(Request request) {
				synchronized (request.getStore().getShops()) {
					return new ArrayList<ShopValueObject>(request.getStore().getShops().values());
				}
			}
		});
		// 群发的服务成员: the members of the signed-in staff's undone services of subject subno that lie within bdate..edate
		// ("yyyy-MM-dd", either may be absent), each member once
		server.getReports().register("rep_obbeRex_all_mobile_hy_00003", SERVICE_MEMBER_COLUMNS, new ReportEngine.Report() {
			public List<List<Object>> rows(Store store, JsonObject params, Session session) {
				FarmSerStore farmSers = store.part(FarmSerStore.class);
				MemberStore members = store.part(MemberStore.class);
				String subno = text(params.get("subno")), bdate = text(params.get("bdate")), edate = text(params.get("edate"));
				Map<String, List<Object>> rows = new LinkedHashMap<String, List<Object>>();
				for (FarmSerValueObject service : farmSers.getServices()) {
					MemberValueObject m = members.getMember(text(farmSers.tree(service).get("memberno")));
					if (m == null || !farmSers.getBusPsn(service.getTuid()).equals(session.getUserCode())
							|| !Integer.valueOf(FarmSerStore.UNDONE).equals(service.getStatus()) || !service.getSubno().equals(subno)
							|| (bdate != null && day(service.getBdate()).compareTo(bdate) < 0)
							|| (edate != null && day(service.getEdate()).compareTo(edate) > 0)) {
						continue;
					}
					rows.put(m.getMemberno(), Arrays.<Object>asList(m.getMemberno(), m.getMemberName(), m.getTel(), m.getMobile(),
							m.getFullAddress(), members.getInDate(m.getMemberno()), m.getMemberImage(), m.getAddress()));
				}
				return new ArrayList<List<Object>>(rows.values());
			}
		});
	}

	private static String text(JsonElement e) {
		return e == null || e.isJsonNull() ? null : e.getAsString();
	}

	private static String day(Date date) {
		return date == null ? "" : new SimpleDateFormat("yyyy-MM-dd").format(date);
	}
}
