/*
 * Stand-in for the ERP server's farm-service tables: the service subjects and the farm services
 * (subject, member, dates, status, reasons, notes, photos, position, executing staff), starting
 * from seed-farmser.json.
 */
package com.privito.standin;

import cn.com.obbeRex.transport.valueObject.basisValueObject.productValueObject.farmSerValueObject.FarmSerSubjectValueObject;
import cn.com.obbeRex.transport.valueObject.basisValueObject.productValueObject.farmSerValueObject.FarmSerValueObject;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class FarmSerStore {
	/** Status codes of a service. */
	public static final int UNDONE = 1, DONE = 2, TRANSFERRED = 3;

	private final Gson gson = Store.GSON;
	private final List<FarmSerSubjectValueObject> subjects = new CopyOnWriteArrayList<FarmSerSubjectValueObject>();
	/** Services by tuid, in the order they were added. */
	private final Map<Integer, FarmSerValueObject> services = Collections.synchronizedMap(new LinkedHashMap<Integer, FarmSerValueObject>());
	/** The staff (userCode) who carries out each service, by tuid. */
	private final Map<Integer, String> busPsns = new ConcurrentHashMap<Integer, String>();

	public FarmSerStore() {
		JsonObject seed = Store.seed("seed-farmser.json").getAsJsonObject();
		for (JsonElement e : seed.getAsJsonArray("subjects")) {
			subjects.add(gson.fromJson(e, FarmSerSubjectValueObject.class));
		}
		for (JsonElement e : seed.getAsJsonArray("services")) {
			addService(gson.fromJson(e, FarmSerValueObject.class), e.getAsJsonObject().get("buspsn").getAsString());
		}
	}

	public List<FarmSerSubjectValueObject> getSubjects() {
		return subjects;
	}

	public FarmSerSubjectValueObject getSubject(String subno) {
		for (FarmSerSubjectValueObject subject : subjects) {
			if (subject.getSubno().equals(subno)) {
				return subject;
			}
		}
		return null;
	}

	public List<FarmSerValueObject> getServices() {
		synchronized (services) {
			return new ArrayList<FarmSerValueObject>(services.values());
		}
	}

	public FarmSerValueObject getService(Integer tuid) {
		return tuid == null ? null : services.get(tuid);
	}

	public String getBusPsn(Integer tuid) {
		return busPsns.get(tuid);
	}

	/** Keeps a service for the staff busPsn; one without a tuid gets the next free one. Returns the kept service. */
	public synchronized FarmSerValueObject addService(FarmSerValueObject service, String busPsn) {
		if (service.getTuid() == null) {
			int tuid = 0;
			for (Integer t : services.keySet()) {
				tuid = Math.max(tuid, t);
			}
			JsonObject tuidField = new JsonObject();
			tuidField.addProperty("tuid", tuid + 1);
			service = with(service, tuidField);
		}
		services.put(service.getTuid(), service);
		busPsns.put(service.getTuid(), busPsn);
		return service;
	}

	/** Sets fields of a service by their JSON names (dates as "yyyy-MM-dd HH:mm:ss") and keeps the changed service. */
	public synchronized FarmSerValueObject change(Integer tuid, JsonObject fields) {
		FarmSerValueObject changed = with(services.get(tuid), fields);
		services.put(tuid, changed);
		return changed;
	}

	/** A service's fields by their JSON names (absent when null). */
	public JsonObject tree(FarmSerValueObject service) {
		return gson.toJsonTree(service).getAsJsonObject();
	}

	/** A copy of a service with fields set by their JSON names; the store keeps the service as it is. */
	public FarmSerValueObject with(FarmSerValueObject service, JsonObject fields) {
		JsonObject tree = tree(service);
		for (Map.Entry<String, JsonElement> e : fields.entrySet()) {
			tree.add(e.getKey(), e.getValue());
		}
		return gson.fromJson(tree, FarmSerValueObject.class);
	}
}
