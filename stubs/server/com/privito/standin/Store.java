/*
 * Stand-in for the ERP server's database: everything the stand-in server holds, in memory,
 * starting from seed.json (next to this class). Tests read and change it through the getters.
 */
package com.privito.standin;

import cn.com.obbeRex.transport.valueObject.basisValueObject.organizationValueObject.shopValueObject.ShopValueObject;
import cn.com.obbeRex.transport.valueObject.basisValueObject.productValueObject.stockKeepingUnitValueObject.StockKeepingUnitValueObject;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.privito.dbAppArea.transport.valueObject.areaValueObject.AddrAreaValueObject;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class Store {
	/** The server's Gson: dates as "yyyy-MM-dd HH:mm:ss". */
	public static final Gson GSON = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create();

	/** Staff users by userCode: userCode, password, userName, sex, email, mobile, telephone, system, displayPurPrice, displaySalPrice, valid, organization (shop code). */
	private final Map<String, JsonObject> users = Collections.synchronizedMap(new LinkedHashMap<String, JsonObject>());
	private final Map<String, ShopValueObject> shops = Collections.synchronizedMap(new LinkedHashMap<String, ShopValueObject>());
	/** Dictionaries of loadStaticItems.action: key -> [[value, display], ...], every cell a string. */
	private JsonObject staticItems;
	private AreaData areas;
	/** Crops: cropno, cropName, cropType. */
	private final List<JsonObject> crops = new CopyOnWriteArrayList<JsonObject>();
	private final List<StockKeepingUnitValueObject> products = new CopyOnWriteArrayList<StockKeepingUnitValueObject>();
	/** Articles: tuid, title, photo, summary, articleType, status, chkdate, content (HTML). */
	private final List<JsonObject> articles = new CopyOnWriteArrayList<JsonObject>();
	private final List<SoftwareVersion> softwares = new CopyOnWriteArrayList<SoftwareVersion>();
	/** Logs of saveExceptionLog.action: version, inPsn, exLog (decoded text). */
	private final List<JsonObject> exceptionLogs = new CopyOnWriteArrayList<JsonObject>();
	/** Uploaded files by fileUrl. */
	private final Map<String, RawReply> files = new ConcurrentHashMap<String, RawReply>();
	/** Issued sign-in codes -> userCode. */
	private final Map<String, String> ssoCodes = new ConcurrentHashMap<String, String>();

	/** The data of each part of the server (members, farm services, orders, ...), by its class. */
	private final Map<Class<?>, Object> parts = new ConcurrentHashMap<Class<?>, Object>();

	/** The data of one part of the server, made on first use with its no-arg constructor. */
	@SuppressWarnings("unchecked")
	public synchronized <T> T part(Class<T> type) {
		Object part = parts.get(type);
		if (part == null) {
			try {
				part = type.getDeclaredConstructor().newInstance();
			} catch (ReflectiveOperationException e) {
				throw new IllegalStateException(e);
			}
			parts.put(type, part);
		}
		return (T) part;
	}

	/** A seed file next to this class (e.g. "seed-members.json"), parsed. */
	public static JsonElement seed(String name) {
		return JsonParser.parseReader(new InputStreamReader(Store.class.getResourceAsStream(name), StandardCharsets.UTF_8));
	}

	public static Store fromSeed(Gson gson) {
		JsonObject seed = seed("seed.json").getAsJsonObject();
		Store store = new Store();
		for (JsonElement e : seed.getAsJsonArray("users")) {
			store.users.put(e.getAsJsonObject().get("userCode").getAsString(), e.getAsJsonObject());
		}
		for (JsonElement e : seed.getAsJsonArray("shops")) {
			store.shops.put(e.getAsJsonObject().get("code").getAsString(), gson.fromJson(e, ShopValueObject.class));
		}
		store.staticItems = seed.getAsJsonObject("staticItems");
		store.areas = new AreaData(gson.fromJson(seed.get("areas"), AddrAreaValueObject.class));
		for (JsonElement e : seed.getAsJsonArray("crops")) {
			store.crops.add(e.getAsJsonObject());
		}
		for (JsonElement e : seed.getAsJsonArray("products")) {
			store.products.add(gson.fromJson(e, StockKeepingUnitValueObject.class));
		}
		for (JsonElement e : seed.getAsJsonArray("articles")) {
			store.articles.add(e.getAsJsonObject());
		}
		for (JsonElement e : seed.getAsJsonArray("softwares")) {
			store.softwares.add(gson.fromJson(e, SoftwareVersion.class));
		}
		return store;
	}

	public JsonObject getUser(String userCode) {
		return userCode == null ? null : users.get(userCode);
	}

	public boolean checkPassword(String userCode, String password) {
		JsonObject user = getUser(userCode);
		return user != null && user.get("password").getAsString().equals(password);
	}

	public void setPassword(String userCode, String password) {
		getUser(userCode).addProperty("password", password);
	}

	public Map<String, ShopValueObject> getShops() {
		return shops;
	}

	public JsonObject getStaticItems() {
		return staticItems;
	}

	public AreaData getAreas() {
		return areas;
	}

	public List<JsonObject> getCrops() {
		return crops;
	}

	public List<StockKeepingUnitValueObject> getProducts() {
		return products;
	}

	public List<JsonObject> getArticles() {
		return articles;
	}

	public JsonObject getArticle(String tuid) {
		for (JsonObject article : articles) {
			if (article.get("tuid").getAsString().equals(tuid)) {
				return article;
			}
		}
		return null;
	}

	public List<SoftwareVersion> getSoftwares() {
		return softwares;
	}

	/** The highest version of softno above version, null when none. */
	public SoftwareVersion findNewerVersion(String softno, String version) {
		SoftwareVersion newest = null;
		for (SoftwareVersion v : softwares) {
			if (v.getSoftno().equals(softno) && SoftwareVersion.compare(v.getVersion(), version) > 0
					&& (newest == null || SoftwareVersion.compare(v.getVersion(), newest.getVersion()) > 0)) {
				newest = v;
			}
		}
		return newest;
	}

	public SoftwareVersion findVersion(String softno, String version) {
		for (SoftwareVersion v : softwares) {
			if (v.getSoftno().equals(softno) && v.getVersion().equals(version)) {
				return v;
			}
		}
		return null;
	}

	public List<JsonObject> getExceptionLogs() {
		return exceptionLogs;
	}

	/** Keeps an uploaded file and returns its fileUrl (the file name's extension kept). */
	public String putFile(String fileName, byte[] bytes) {
		int dot = fileName == null ? -1 : fileName.lastIndexOf('.');
		String url = "/upload/" + UUID.randomUUID().toString().replace("-", "") + (dot < 0 ? "" : fileName.substring(dot));
		files.put(url, RawReply.file(fileName, bytes));
		return url;
	}

	public RawReply getFile(String fileUrl) {
		return fileUrl == null ? null : files.get(fileUrl);
	}

	public String issueSsoCode(String userCode) {
		String code = UUID.randomUUID().toString().replace("-", "");
		ssoCodes.put(code, userCode);
		return code;
	}

	/** The user a sign-in code was issued for, null when it was not issued here. */
	public String getSsoCodeUser(String ssoCode) {
		return ssoCode == null ? null : ssoCodes.get(ssoCode);
	}
}
