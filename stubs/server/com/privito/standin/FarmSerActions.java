/*
 * Stand-in for the farm-service part of the ERP server: services by status, subjects, adding, completing, transferring; home summary and articles.
 */
package com.privito.standin;

import cn.com.obbeRex.transport.valueObject.basisValueObject.productValueObject.farmSerValueObject.FarmSerSubjectValueObject;
import cn.com.obbeRex.transport.valueObject.basisValueObject.productValueObject.farmSerValueObject.FarmSerValueObject;
import cn.com.obbeRex.transport.valueObject.vipValueObject.memberValueObject.MemberCropValueObject;
import cn.com.obbeRex.transport.valueObject.vipValueObject.memberValueObject.MemberValueObject;

import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.TreeSet;

final class FarmSerActions {
	/** Labels of the status codes 1..5. */
	private static final String[] STATUS_NAMES = { "", "未完成", "已完成", "已转移", "已过期", "已中止" };
	/** Member types of the filter; their order fixes the bits of the param membertype. */
	private static final String[][] MEMBER_TYPES = { { "modelFlag", "示范户" }, { "keyPersonFlag", "关键人" }, { "bigFarmFlag", "大户" } };

	private FarmSerActions() {
	}

	static void register(final StandInServer server) {
		// Services, one row each (42 columns, see COLUMNS); params status ("1" or "1,3"; blank = all), memberno (a member's
		// services of every staff; without it the signed-in staff's services), cropno, villageid, subno (comma lists),
		// membertype (bits), bdate/edate ("yyyy-MM-dd", when needdate is 1: the service lies within them).
		server.getReports().register("rep_obbeRex_all_moblie_bas_00011", COLUMNS, new ReportEngine.Report() {
			public List<List<Object>> rows(Store store, JsonObject params, Session session) {
				List<List<Object>> rows = new ArrayList<List<Object>>();
				for (FarmSerValueObject service : services(store, params, session)) {
					rows.add(row(store, service));
				}
				return rows;
			}
		});
		// Filter menu of the service lists: [category, code, label]; param buspsn.
		server.getReports().register("rep_obbeRex_all_moblie_bas_00012", new String[] { "CATEGORY", "CODE", "LABEL" }, new ReportEngine.Report() {
			public List<List<Object>> rows(Store store, JsonObject params, Session session) {
				FarmSerStore farmSers = store.part(FarmSerStore.class);
				List<List<Object>> rows = new ArrayList<List<Object>>();
				for (JsonObject crop : store.getCrops()) {
					rows.add(Arrays.<Object>asList("croptype", crop.get("cropno").getAsString(), crop.get("cropName").getAsString()));
				}
				Map<String, String> areas = new TreeMap<String, String>();
				String busPsn = string(params.get("buspsn"));
				for (FarmSerValueObject service : farmSers.getServices()) {
					if (farmSers.getBusPsn(service.getTuid()).equals(busPsn)) {
						MemberValueObject member = member(store, farmSers.tree(service));
						if (areaId(member) != null) {
							areas.put(areaId(member), areaName(member));
						}
					}
				}
				for (Map.Entry<String, String> area : areas.entrySet()) {
					rows.add(Arrays.<Object>asList("areatype", area.getKey(), area.getValue()));
				}
				for (FarmSerSubjectValueObject subject : farmSers.getSubjects()) {
					rows.add(Arrays.<Object>asList("subtype", subject.getSubno(), subject.getSubName()));
				}
				for (String[] type : MEMBER_TYPES) {
					rows.add(Arrays.<Object>asList("membertype", type[0], type[1]));
				}
				return rows;
			}
		});
		// Filter menu of a member's services: [status|subtype, code, label] of the statuses and subjects that the member's
		// services have; param memberno.
		server.getReports().register("rep_obbeRex_all_moblie_bas_00014", new String[] { "CATEGORY", "CODE", "LABEL" }, new ReportEngine.Report() {
			public List<List<Object>> rows(Store store, JsonObject params, Session session) {
				FarmSerStore farmSers = store.part(FarmSerStore.class);
				TreeSet<Integer> statuses = new TreeSet<Integer>();
				TreeSet<String> subnos = new TreeSet<String>();
				for (FarmSerValueObject service : farmSers.getServices()) {
					if (string(farmSers.tree(service).get("memberno")).equals(string(params.get("memberno")))) {
						statuses.add(service.getStatus());
						subnos.add(service.getSubno());
					}
				}
				List<List<Object>> rows = new ArrayList<List<Object>>();
				for (Integer status : statuses) {
					rows.add(Arrays.<Object>asList("status", String.valueOf(status), STATUS_NAMES[status]));
				}
				for (String subno : subnos) {
					rows.add(Arrays.<Object>asList("subtype", subno, farmSers.getSubject(subno).getSubName()));
				}
				return rows;
			}
		});
		// Articles: [tuid, title, photo, summary, articleType, chkdate]; param status.
		server.getReports().register("rep_obbeRex_all_moblie_bas_00015", new String[] { "TUID", "TITLE", "PHOTO", "SUMMARY", "ARTICLETYPE", "CHKDATE" },
				new ReportEngine.Report() {
					public List<List<Object>> rows(Store store, JsonObject params, Session session) {
						List<List<Object>> rows = new ArrayList<List<Object>>();
						for (JsonObject article : store.getArticles()) {
							if (params.get("status") == null || string(params.get("status")).equals(string(article.get("status")))) {
								rows.add(Arrays.<Object>asList(string(article.get("tuid")), string(article.get("title")), string(article.get("photo")),
										string(article.get("summary")), string(article.get("articleType")), string(article.get("chkdate"))));
							}
						}
						return rows;
					}
				});
		// Undone services of the signed-in staff by subject and period: [subno, subName, bdate, edate, count], by end date.
		server.getReports().register("rep_obbeRex_all_moblie_bas_00017", new String[] { "SUBNO", "SUBNAME", "BDATE", "EDATE", "CNT" },
				new ReportEngine.Report() {
					public List<List<Object>> rows(Store store, JsonObject params, Session session) {
						FarmSerStore farmSers = store.part(FarmSerStore.class);
						JsonObject undone = new JsonObject();
						undone.addProperty("status", String.valueOf(FarmSerStore.UNDONE));
						Map<String, List<Object>> groups = new TreeMap<String, List<Object>>();
						for (FarmSerValueObject service : services(store, undone, session)) {
							String bdate = day(service.getBdate()), edate = day(service.getEdate());
							String key = edate + bdate + service.getSubno();
							List<Object> group = groups.get(key);
							if (group == null) {
								groups.put(key, group = new ArrayList<Object>(Arrays.<Object>asList(service.getSubno(),
										farmSers.getSubject(service.getSubno()).getSubName(), bdate, edate, "0")));
							}
							group.set(4, String.valueOf(Integer.parseInt((String) group.get(4)) + 1));
						}
						return new ArrayList<List<Object>>(groups.values());
					}
				});
		// {} -> [FarmSerSubjectValueObject]
		server.register(StandInServer.BUSINESS + "farmSerSubjectManager!getAll.action", new Action() {
			public Object handle(Request request) {
				return request.getStore().part(FarmSerStore.class).getSubjects();
			}
		});
		// {tuid} -> FarmSerValueObject with memberName and subName
		server.register(StandInServer.BUSINESS + "farmSerManager!view.action", new Action() {
			public Object handle(Request request) {
				return view(request.getStore(), find(request, request.intParam("tuid")));
			}
		});
		// FarmSerValueObject {subno, memberno, overNotes, gis_lat, gis_lng, photoUrl1..9}: a service that the signed-in staff
		// did today for the member, kept as done.
		server.register(StandInServer.BUSINESS + "farmSerManager!createByBusPsn.action", new Action() {
			public Object handle(Request request) {
				FarmSerStore farmSers = request.getStore().part(FarmSerStore.class);
				JsonObject params = request.getParams();
				FarmSerSubjectValueObject subject = farmSers.getSubject(string(params.get("subno")));
				if (subject == null) {
					throw new BusinessError("请选择服务科目");
				}
				request.getStore().part(MemberStore.class).requireMember(string(params.get("memberno")));
				JsonObject fields = done(request, params, FarmSerStore.DONE);
				fields.addProperty("subno", subject.getSubno());
				fields.addProperty("memberno", string(params.get("memberno")));
				fields.addProperty("bdate", day(new Date()) + " 00:00:00");
				fields.addProperty("edate", day(new Date()) + " 00:00:00");
				return view(request.getStore(), farmSers.addService(farmSers.with(new FarmSerValueObject(), fields),
						request.getSession().getUserCode()));
			}
		});
		// The loaded FarmSerValueObject + overNotes, gis_lat, gis_lng, photoUrl1..9, batchSerids: completes the service and
		// the batch (undone services only).
		server.register(StandInServer.BUSINESS + "farmSerManager!over.action", new Action() {
			public Object handle(Request request) {
				return close(request, done(request, request.getParams(), FarmSerStore.DONE));
			}
		});
		// The loaded FarmSerValueObject + overNotes, expiredReason, gis_lat, gis_lng, batchSerids: transfers the service and
		// the batch (undone services only).
		server.register(StandInServer.BUSINESS + "farmSerManager!transfer.action", new Action() {
			public Object handle(Request request) {
				if (request.intParam("expiredReason") == null) {
					throw new BusinessError("请选择转移原因");
				}
				JsonObject fields = done(request, request.getParams(), FarmSerStore.TRANSFERRED);
				fields.addProperty("expiredReason", request.intParam("expiredReason"));
				return close(request, fields);
			}
		});
	}

	/** Column names of rep_bas_00011 (orderField names one of them). */
	private static final String[] COLUMNS = { "TUID", "MEMBERNO", "MEMBERNAME", "MEMBERIMAGE", "SUBNO", "BUSPSNNAME", "BUSPSN", "SHOPCODE",
			"SHOPNAME", "ADDRESS", "TOWNNAME", "VILLAGENAME", "AREAID", "SUBNAME", "BDATE", "EDATE", "ITEMNOTES", "OVERNOTES", "OPRPSN",
			"AREANAME", "STATUS", "EXPIREDREASON", "OVERDATE", "CROPNAMES", "PHOTOURL1", "PHOTOURL2", "PHOTOURL3", "PHOTOURL4", "PHOTOURL5",
			"PHOTOURL6", "PHOTOURL7", "PHOTOURL8", "PHOTOURL9", "CROPNOS", "MODELFLAG", "KEYPERSONFLAG", "BIGFARMFLAG", "GIS_LNG", "GIS_LAT",
			"OPRDATE", "OPRPSNNAME", "MOBILE" };

	private static List<Object> row(Store store, FarmSerValueObject service) {
		FarmSerStore farmSers = store.part(FarmSerStore.class);
		JsonObject s = farmSers.tree(service);
		MemberValueObject m = member(store, s);
		JsonObject busPsn = store.getUser(farmSers.getBusPsn(service.getTuid()));
		JsonObject opr = s.has("operatorPsn") ? s.getAsJsonObject("operatorPsn") : new JsonObject();
		StringBuilder cropnos = new StringBuilder(), cropNames = new StringBuilder();
		for (MemberCropValueObject crop : m.getMemberCrops()) {
			cropnos.append(cropnos.length() == 0 ? "" : ",").append(crop.getCropno());
			cropNames.append(cropNames.length() == 0 ? "" : ",").append(crop.getCropName());
		}
		String overDate = string(s.get("overDate"));
		List<Object> row = new ArrayList<Object>(Arrays.<Object>asList(string(s.get("tuid")), m.getMemberno(), m.getMemberName(),
				m.getMemberImage(), service.getSubno(), busPsn == null ? null : string(busPsn.get("userName")), farmSers.getBusPsn(service.getTuid()),
				m.getShopCode(), m.getShopName(), m.getAddress(), m.getTownName(), m.getVillageName(), areaId(m),
				farmSers.getSubject(service.getSubno()).getSubName(), day(service.getBdate()), day(service.getEdate()), service.getItemNotes(),
				service.getOverNotes(), string(opr.get("oprPsnCode")), areaName(m), string(s.get("status")), string(s.get("expiredReason")),
				overDate == null ? null : overDate.substring(0, 16), cropNames.toString()));
		for (int i = 1; i <= 9; i++) {
			row.add(string(s.get("photoUrl" + i)));
		}
		row.addAll(Arrays.<Object>asList(cropnos.toString(), string(m.getModelFlag()), string(m.getKeyPersonFlag()), string(m.getBigFarmFlag()),
				string(s.get("gis_lng")), string(s.get("gis_lat")), string(opr.get("oprDate")), string(opr.get("oprPsnName")), m.getMobile()));
		return row;
	}

	/** The services that the params of rep_bas_00011 select, by tuid. */
	private static List<FarmSerValueObject> services(Store store, JsonObject params, Session session) {
		FarmSerStore farmSers = store.part(FarmSerStore.class);
		String memberno = string(params.get("memberno"));
		List<String> statuses = list(params.get("status")), subnos = list(params.get("subno")), cropnos = list(params.get("cropno")),
				areas = list(params.get("villageid"));
		String memberType = string(params.get("membertype"));
		boolean needDate = "1".equals(string(params.get("needdate")));
		String bdate = string(params.get("bdate")), edate = string(params.get("edate"));
		List<FarmSerValueObject> result = new ArrayList<FarmSerValueObject>();
		for (FarmSerValueObject service : farmSers.getServices()) {
			JsonObject s = farmSers.tree(service);
			MemberValueObject m = member(store, s);
			if ((memberno == null ? !farmSers.getBusPsn(service.getTuid()).equals(session.getUserCode()) : !memberno.equals(m.getMemberno()))
					|| (!statuses.isEmpty() && !statuses.contains(String.valueOf(service.getStatus())))
					|| (!subnos.isEmpty() && !subnos.contains(service.getSubno()))
					|| (!areas.isEmpty() && !areas.contains(areaId(m)))
					|| (!cropnos.isEmpty() && !growsAny(m, cropnos))
					|| (memberType != null && memberType.contains("1") && !hasType(m, memberType))
					|| (needDate && bdate != null && day(service.getBdate()).compareTo(bdate) < 0)
					|| (needDate && edate != null && day(service.getEdate()).compareTo(edate) > 0)) {
				continue;
			}
			result.add(service);
		}
		return result;
	}

	private static boolean growsAny(MemberValueObject member, List<String> cropnos) {
		for (MemberCropValueObject crop : member.getMemberCrops()) {
			if (cropnos.contains(crop.getCropno())) {
				return true;
			}
		}
		return false;
	}

	/** Whether the member has one of the types whose bit is 1. */
	private static boolean hasType(MemberValueObject member, String bits) {
		Integer[] flags = { member.getModelFlag(), member.getKeyPersonFlag(), member.getBigFarmFlag() };
		for (int i = 0; i < flags.length && i < bits.length(); i++) {
			if (bits.charAt(i) == '1' && flags[i] != null && flags[i] == 1) {
				return true;
			}
		}
		return false;
	}

	/** The finest area of a member known: its village, else its town. */
	private static String areaId(MemberValueObject member) {
		return member.getVillageId() != null ? String.valueOf(member.getVillageId()) : string(member.getTownId());
	}

	private static String areaName(MemberValueObject member) {
		return member.getVillageId() != null ? member.getVillageName() : member.getTownName();
	}

	private static MemberValueObject member(Store store, JsonObject service) {
		MemberValueObject member = store.part(MemberStore.class).getMember(string(service.get("memberno")));
		return member != null ? member : new MemberValueObject();
	}

	private static FarmSerValueObject find(Request request, Integer tuid) {
		FarmSerValueObject service = request.getStore().part(FarmSerStore.class).getService(tuid);
		if (service == null) {
			throw new BusinessError("服务不存在：" + tuid);
		}
		return service;
	}

	/** A service as sent: with the member's and the subject's names. */
	private static FarmSerValueObject view(Store store, FarmSerValueObject service) {
		FarmSerStore farmSers = store.part(FarmSerStore.class);
		JsonObject names = new JsonObject();
		names.addProperty("memberName", member(store, farmSers.tree(service)).getMemberName());
		names.addProperty("subName", farmSers.getSubject(service.getSubno()).getSubName());
		return farmSers.with(service, names);
	}

	/** The fields that closing a service sets: status, notes, now, position, photos (for DONE) and the signed-in operator. */
	private static JsonObject done(Request request, JsonObject params, int status) {
		String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
		JsonObject fields = new JsonObject();
		fields.addProperty("status", status);
		fields.add("overNotes", value(params, "overNotes"));
		fields.addProperty("overDate", now);
		fields.add("gis_lat", value(params, "gis_lat"));
		fields.add("gis_lng", value(params, "gis_lng"));
		for (int i = 1; status == FarmSerStore.DONE && i <= 9; i++) {
			fields.add("photoUrl" + i, value(params, "photoUrl" + i));
		}
		JsonObject operator = new JsonObject();
		operator.addProperty("oprPsnCode", request.getSession().getUserCode());
		operator.add("oprPsnName", request.getStore().getUser(request.getSession().getUserCode()).get("userName"));
		operator.addProperty("oprDate", now);
		fields.add("operatorPsn", operator);
		return fields;
	}

	/** Sets fields on the service of the params and on its batch, after checking that all of them are undone. */
	private static Object close(Request request, JsonObject fields) {
		FarmSerStore farmSers = request.getStore().part(FarmSerStore.class);
		List<Integer> tuids = new ArrayList<Integer>();
		tuids.add(request.intParam("tuid"));
		JsonElement batch = request.getParams().get("batchSerids");
		if (batch != null && batch.isJsonArray()) {
			for (JsonElement tuid : batch.getAsJsonArray()) {
				tuids.add(tuid.getAsInt());
			}
		}
		for (Integer tuid : tuids) {
			if (find(request, tuid).getStatus() != FarmSerStore.UNDONE) {
				throw new BusinessError("服务已处理，不能再处理：" + tuid);
			}
		}
		for (Integer tuid : tuids) {
			farmSers.change(tuid, fields);
		}
		return view(request.getStore(), farmSers.getService(tuids.get(0)));
	}

	private static JsonElement value(JsonObject params, String name) {
		return params.has(name) ? params.get(name) : JsonNull.INSTANCE;
	}

	/** Comma list of a param, empty when absent or blank. */
	private static List<String> list(JsonElement param) {
		List<String> values = new ArrayList<String>();
		String text = string(param);
		if (text != null) {
			for (String value : text.split(",")) {
				if (value.trim().length() != 0) {
					values.add(value.trim());
				}
			}
		}
		return values;
	}

	private static String day(Date date) {
		return date == null ? null : new SimpleDateFormat("yyyy-MM-dd").format(date);
	}

	/** Text of a JSON value or an object; null for null, JSON null or blank; whole numbers without ".0". */
	private static String string(Object value) {
		if (value instanceof JsonElement) {
			JsonElement e = (JsonElement) value;
			if (e.isJsonNull()) {
				return null;
			}
			value = e.isJsonPrimitive() && e.getAsJsonPrimitive().isNumber() ? e.getAsNumber() : e.isJsonPrimitive() ? e.getAsString() : e.toString();
		}
		if (value instanceof Number && ((Number) value).doubleValue() == Math.rint(((Number) value).doubleValue())) {
			value = String.valueOf(((Number) value).longValue());
		}
		return value == null || value.toString().trim().length() == 0 ? null : value.toString();
	}
}
