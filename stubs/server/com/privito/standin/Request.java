/*
 * Stand-in for the ERP server's view of one request: plain fields (query string and form), file
 * parts, the params of field d (hex of UTF-8 JSON) and the session of cookie JSESSIONID.
 */
package com.privito.standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.util.Map;

public class Request {
	private final StandInServer server;
	private final String path;
	private final Map<String, String> fields;
	private final Map<String, RawReply> files;
	private Session session;
	private boolean newSession;
	private JsonElement d;

	Request(StandInServer server, String path, Map<String, String> fields, Map<String, RawReply> files, Session session) {
		this.server = server;
		this.path = path;
		this.fields = fields;
		this.files = files;
		this.session = session;
	}

	public StandInServer getServer() {
		return server;
	}

	public Store getStore() {
		return server.getStore();
	}

	public String getPath() {
		return path;
	}

	/** A plain form or query field, null when absent. */
	public String field(String name) {
		return fields.get(name);
	}

	/** An uploaded file part by its part name. */
	public RawReply file(String name) {
		return files.get(name);
	}

	public String getPermissionCode() {
		return field("permissionCode");
	}

	/** The params of field d: JsonNull when d is absent, empty or "null". */
	public JsonElement getParamsElement() {
		if (d == null) {
			String hex = field("d");
			d = (hex == null || hex.trim().length() == 0 || "null".equals(hex.trim())) ? JsonNull.INSTANCE
					: JsonParser.parseString(new String(hexToBytes(hex.trim()), StandardCharsets.UTF_8));
		}
		return d;
	}

	/** The params of field d as an object; {} when they are not one. */
	public JsonObject getParams() {
		JsonElement e = getParamsElement();
		return e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
	}

	/** One param of d as a string, null when absent or JSON null. */
	public String param(String name) {
		JsonElement e = getParams().get(name);
		return e == null || e.isJsonNull() ? null : e.getAsString();
	}

	/** One param of d as an Integer (numbers may arrive as 3 or 3.0), null when absent. */
	public Integer intParam(String name) {
		JsonElement e = getParams().get(name);
		return e == null || e.isJsonNull() || e.getAsString().trim().length() == 0 ? null
				: Integer.valueOf((int) Double.parseDouble(e.getAsString()));
	}

	/** The session of the request's cookie, null when none. */
	public Session getSession() {
		return session;
	}

	/** The session of the cookie, or a new one whose cookie goes out with the reply. */
	public Session openSession() {
		if (session == null) {
			session = server.createSession();
			newSession = true;
		}
		return session;
	}

	boolean isNewSession() {
		return newSession;
	}

	public static byte[] hexToBytes(String hex) {
		byte[] bytes = new byte[hex.length() / 2];
		for (int i = 0; i < bytes.length; i++) {
			bytes[i] = (byte) Integer.parseInt(hex.substring(i * 2, i * 2 + 2), 16);
		}
		return bytes;
	}
}
