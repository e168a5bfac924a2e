/*
 * Stand-in for the members (farmers) part of the ERP server: members, families, addresses, crops, crop follow-ups.
 */
package com.privito.standin;

import cn.com.obbeRex.transport.valueObject.vipValueObject.memberValueObject.MemberAddressValueObject;
import cn.com.obbeRex.transport.valueObject.vipValueObject.memberValueObject.MemberCropDescValueObject;
import cn.com.obbeRex.transport.valueObject.vipValueObject.memberValueObject.MemberCropValueObject;
import cn.com.obbeRex.transport.valueObject.vipValueObject.memberValueObject.MemberFamilyValueObject;
import cn.com.obbeRex.transport.valueObject.vipValueObject.memberValueObject.MemberValueObject;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;

final class MemberActions {
	/** Members report: the list, the same-name check and the group-send picker read these positions. */
	static final String[] MEMBER_COLUMNS = { "memberno", "memberName", "tel", "mobile", "fullAddress", "indate", "memberImage", "address" };
	/** What memberAdd/memberEdit send but the member's own screens keep: the edit leaves them as stored. */
	private static final List<String> HELD = Arrays.asList("cardInfos", "memberAddresses", "memberCrops", "memberTickets",
			"memberJobTypes", "memberJobAreas", "memberBalance", "subItems");

	private static final Type DESCS = new TypeToken<List<MemberCropDescValueObject>>() {}.getType();

	private MemberActions() {
	}

	static void register(final StandInServer server) {
		// d {all: memberno, name, mobile or tel (part of), modelflag: 1 for demonstration farmers only}
		server.getReports().register("rep_obbeRex_all_mobile_hy_00002", MEMBER_COLUMNS, new ReportEngine.Report() {
			public List<List<Object>> rows(Store store, JsonObject params, Session session) {
				String all = text(params, "all");
				boolean farmers = "1".equals(text(params, "modelflag").replace(".0", ""));
				MemberStore members = store.part(MemberStore.class);
				List<List<Object>> rows = new ArrayList<List<Object>>();
				for (MemberValueObject m : members.getMembers()) {
					if ((all.length() == 0 || contains(m.getMemberno(), all) || contains(m.getMemberName(), all) || contains(m.getMobile(), all)
							|| contains(m.getTel(), all)) && (!farmers || Integer.valueOf(1).equals(m.getModelFlag()))) {
						rows.add(Arrays.<Object>asList(m.getMemberno(), m.getMemberName(), m.getTel(), m.getMobile(), m.getFullAddress(),
								members.getInDate(m.getMemberno()), m.getMemberImage(), m.getAddress()));
					}
				}
				return rows;
			}
		});
		// d {cropTuid}: a crop's follow-ups, newest first
		final String[] descColumns = { "tuid", "cropTuid", "photoUrl1", "photoUrl2", "photoUrl3", "photoUrl4", "photoUrl5", "photoUrl6",
				"photoUrl7", "photoUrl8", "photoUrl9", "dsc", "inPsn", "inDate" };
		server.getReports().register("rep_obbeRex_all_hy_00002", descColumns, new ReportEngine.Report() {
			public List<List<Object>> rows(Store store, JsonObject params, Session session) {
				MemberCropValueObject crop = store.part(MemberStore.class).findCrop(Integer.valueOf(text(params, "cropTuid").replace(".0", "")));
				List<List<Object>> rows = new ArrayList<List<Object>>();
				for (JsonElement d : crop == null ? new JsonArray() : descs(server, crop)) {
					List<Object> row = new ArrayList<Object>();
					for (String column : descColumns) {
						row.add(d.getAsJsonObject().get(column));
					}
					rows.add(row);
				}
				// inDate is yyyy-MM-dd HH:mm:ss text
				Collections.sort(rows, new Comparator<List<Object>>() {
					public int compare(List<Object> a, List<Object> b) {
						return b.get(13).toString().compareTo(a.get(13).toString());
					}
				});
				return rows;
			}
		});
		// d {memberno}: the member with all it holds
		server.register(StandInServer.BUSINESS + "memberView.action", new Action() {
			public Object handle(Request request) {
				return request.getStore().part(MemberStore.class).requireMember(request.param("memberno"));
			}
		});
		server.register(StandInServer.BUSINESS + "memberAdd!findNewMemberno.action", new Action() {
			public Object handle(Request request) {
				JsonObject reply = new JsonObject();
				reply.addProperty("newMemberno", request.getStore().part(MemberStore.class).newMemberno());
				return reply;
			}
		});
		// d MemberValueObjectForAndorid: the member, its families in subItems {"memberFamilys":[...]}
		server.register(StandInServer.BUSINESS + "memberAdd.action", new Action() {
			public Object handle(Request request) {
				JsonObject params = request.getParams();
				MemberStore members = request.getStore().part(MemberStore.class);
				if (members.getMember(request.param("memberno")) != null) {
					throw new BusinessError("会员编号已存在：" + request.param("memberno"));
				}
				JsonObject balance = new JsonObject();
				balance.addProperty("balIntegral", 0);
				params.add("memberBalance", balance);
				members.addMember(withFamilys(server, params, params));
				return StandInServer.success("会员新增成功");
			}
		});
		server.register(StandInServer.BUSINESS + "memberEdit.action", new Action() {
			public Object handle(Request request) {
				JsonObject stored = server.getGson().toJsonTree(request.getStore().part(MemberStore.class).requireMember(request.param("memberno"))).getAsJsonObject();
				for (Map.Entry<String, JsonElement> e : request.getParams().entrySet()) {
					if (!HELD.contains(e.getKey())) {
						stored.add(e.getKey(), e.getValue());
					}
				}
				request.getStore().part(MemberStore.class).addMember(withFamilys(server, stored, request.getParams()));
				return StandInServer.success("会员信息修改成功");
			}
		});
		// d MemberAddressValueObject; reply: the address with its tuid
		server.register(StandInServer.BUSINESS + "memberAddressAdd.action", new Action() {
			public Object handle(Request request) {
				JsonObject params = request.getParams();
				params.addProperty("tuid", request.getStore().part(MemberStore.class).nextTuid());
				MemberAddressValueObject address = server.getGson().fromJson(params, MemberAddressValueObject.class);
				request.getStore().part(MemberStore.class).requireMember(request.param("memberno")).getMemberAddresses().add(address);
				return address;
			}
		});
		server.register(StandInServer.BUSINESS + "memberAddressEdit.action", new Action() {
			public Object handle(Request request) {
				MemberAddressValueObject address = server.getGson().fromJson(request.getParams(), MemberAddressValueObject.class);
				Collection<MemberAddressValueObject> addresses = request.getStore().part(MemberStore.class).requireMember(request.param("memberno")).getMemberAddresses();
				replace(addresses, addressWith(addresses, address.getTuid()), address);
				return StandInServer.success("送货地址修改成功");
			}
		});
		// d {memberno, tuid}
		server.register(StandInServer.BUSINESS + "memberAddressDelete.action", new Action() {
			public Object handle(Request request) {
				Collection<MemberAddressValueObject> addresses = request.getStore().part(MemberStore.class).requireMember(request.param("memberno")).getMemberAddresses();
				addresses.remove(addressWith(addresses, request.intParam("tuid")));
				return StandInServer.success("送货地址删除成功");
			}
		});
		// d MemberCropValueObject (memberCropDescs null); reply: the crop with its tuid
		server.register(StandInServer.BUSINESS + "memberCropAdd.action", new Action() {
			public Object handle(Request request) {
				MemberCropValueObject crop = server.getGson().fromJson(request.getParams(), MemberCropValueObject.class);
				crop.setTuid(request.getStore().part(MemberStore.class).nextTuid());
				crop.setMemberCropDescs(new ArrayList<MemberCropDescValueObject>());
				request.getStore().part(MemberStore.class).requireMember(crop.getMemberno()).getMemberCrops().add(crop);
				return crop;
			}
		});
		// the crop's follow-ups stay as stored
		server.register(StandInServer.BUSINESS + "memberCropEdit.action", new Action() {
			public Object handle(Request request) {
				MemberCropValueObject crop = server.getGson().fromJson(request.getParams(), MemberCropValueObject.class);
				Collection<MemberCropValueObject> crops = request.getStore().part(MemberStore.class).requireMember(crop.getMemberno()).getMemberCrops();
				MemberCropValueObject old = cropWith(crops, crop.getTuid());
				crop.setMemberCropDescs(server.getGson().<List<MemberCropDescValueObject>>fromJson(descs(server, old), DESCS));
				replace(crops, old, crop);
				return StandInServer.success("作物信息修改成功");
			}
		});
		// d {memberno, tuid}
		server.register(StandInServer.BUSINESS + "memberCropDelete.action", new Action() {
			public Object handle(Request request) {
				Collection<MemberCropValueObject> crops = request.getStore().part(MemberStore.class).requireMember(request.param("memberno")).getMemberCrops();
				crops.remove(cropWith(crops, request.intParam("tuid")));
				return StandInServer.success("作物删除成功");
			}
		});
		// d MemberCropDescValueObject {dsc, photoUrl1..9, cropTuid, memberno}; reply: the follow-up with tuid, inPsn, inDate
		server.register(StandInServer.BUSINESS + "memberCropDescAdd.action", new Action() {
			public Object handle(Request request) {
				JsonObject desc = request.getParams();
				MemberCropValueObject crop = cropWith(request.getStore().part(MemberStore.class).requireMember(request.param("memberno")).getMemberCrops(), request.intParam("cropTuid"));
				desc.addProperty("tuid", request.getStore().part(MemberStore.class).nextTuid());
				desc.addProperty("inPsn", request.getSession().getUserCode());
				desc.add("inDate", server.getGson().toJsonTree(new Date()));
				JsonArray descs = descs(server, crop);
				descs.add(desc);
				crop.setMemberCropDescs(server.getGson().<List<MemberCropDescValueObject>>fromJson(descs, DESCS));
				return desc;
			}
		});
		// d the whole follow-up (tuid, cropTuid, memberno)
		server.register(StandInServer.BUSINESS + "memberCropDescDelete.action", new Action() {
			public Object handle(Request request) {
				MemberCropValueObject crop = cropWith(request.getStore().part(MemberStore.class).requireMember(request.param("memberno")).getMemberCrops(), request.intParam("cropTuid"));
				JsonArray descs = descs(server, crop);
				for (int i = 0; i < descs.size(); i++) {
					if (descs.get(i).getAsJsonObject().get("tuid").getAsInt() == request.intParam("tuid")) {
						descs.remove(i);
						crop.setMemberCropDescs(server.getGson().<List<MemberCropDescValueObject>>fromJson(descs, DESCS));
						return StandInServer.success("作物跟踪记录删除成功");
					}
				}
				throw new BusinessError("作物跟踪记录不存在：" + request.intParam("tuid"));
			}
		});
		// PlantChooseView: [{cropno, cropName, cropType}]
		server.register(StandInServer.BUSINESS + "getCrop!getAllCrops.action", new Action() {
			public Object handle(Request request) {
				return request.getStore().getCrops();
			}
		});
		// d {userCode}: the user's areas (seed users' areaTownIds), each with its area text as address
		server.register(StandInServer.BUSINESS + "systemUserView!getAreaInfos.action", new Action() {
			public Object handle(Request request) {
				JsonObject user = request.getStore().getUser(request.param("userCode"));
				JsonObject all = server.getGson().toJsonTree(request.getStore().getAreas().getAllAddrAreas()).getAsJsonObject();
				JsonArray result = new JsonArray();
				if (user != null && user.has("areaTownIds")) {
					for (JsonElement townId : user.getAsJsonArray("areaTownIds")) {
						JsonObject area = new JsonObject();
						JsonObject town = area(all, "towns", townId.getAsInt(), "town", area);
						JsonObject county = area(all, "countis", town.get("countyId").getAsInt(), "county", area);
						JsonObject city = area(all, "cities", county.get("cityId").getAsInt(), "city", area);
						area(all, "provinces", city.get("provinceId").getAsInt(), "province", area);
						area.addProperty("address", area.get("provinceName").getAsString() + area.get("cityName").getAsString()
								+ area.get("countyName").getAsString() + area.get("townName").getAsString());
						result.add(area);
					}
				}
				return result;
			}
		});
	}

	/** The area of the level with the tuid; its id and name go into target as levelId and levelName. */
	private static JsonObject area(JsonObject all, String level, int tuid, String name, JsonObject target) {
		for (JsonElement e : all.getAsJsonArray(level)) {
			if (e.getAsJsonObject().get("tuid").getAsInt() == tuid) {
				target.addProperty(name + "Id", tuid);
				target.addProperty(name + "Name", e.getAsJsonObject().get(name).getAsString());
				return e.getAsJsonObject();
			}
		}
		throw new BusinessError("地区不存在：" + tuid);
	}

	/** A crop's follow-ups as Gson trees (the VO has no getter for them). */
	private static JsonArray descs(StandInServer server, MemberCropValueObject crop) {
		JsonElement descs = server.getGson().toJsonTree(crop).getAsJsonObject().get("memberCropDescs");
		return descs == null || descs.isJsonNull() ? new JsonArray() : descs.getAsJsonArray();
	}

	/** The member of tree, with the families of params' subItems. */
	private static MemberValueObject withFamilys(StandInServer server, JsonObject tree, JsonObject params) {
		JsonElement subItems = params.get("subItems");
		tree.remove("subItems");
		MemberValueObject member = server.getGson().fromJson(tree, MemberValueObject.class);
		List<MemberFamilyValueObject> familys = new ArrayList<MemberFamilyValueObject>();
		if (subItems != null && !subItems.isJsonNull()) {
			familys = server.getGson().fromJson(JsonParser.parseString(subItems.getAsString()).getAsJsonObject().get("memberFamilys"),
					new TypeToken<List<MemberFamilyValueObject>>() {}.getType());
		}
		member.setMemberFamilys(familys);
		return member;
	}

	private static MemberAddressValueObject addressWith(Collection<MemberAddressValueObject> addresses, Integer tuid) {
		for (MemberAddressValueObject a : addresses) {
			if (a.getTuid().equals(tuid)) {
				return a;
			}
		}
		throw new BusinessError("送货地址不存在：" + tuid);
	}

	private static MemberCropValueObject cropWith(Collection<MemberCropValueObject> crops, Integer tuid) {
		for (MemberCropValueObject c : crops) {
			if (c.getTuid().equals(tuid)) {
				return c;
			}
		}
		throw new BusinessError("作物不存在：" + tuid);
	}

	/** Puts item in place of old, at old's position. */
	private static <T> void replace(Collection<T> items, T old, T item) {
		List<T> list = new ArrayList<T>(items);
		list.set(list.indexOf(old), item);
		items.clear();
		items.addAll(list);
	}

	private static boolean contains(String value, String part) {
		return value != null && value.contains(part);
	}

	private static String text(JsonObject params, String name) {
		JsonElement e = params.get(name);
		return e == null || e.isJsonNull() ? "" : e.getAsString().trim();
	}
}
