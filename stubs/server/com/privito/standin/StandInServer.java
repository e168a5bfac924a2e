/*
 * Stand-in for the dealer's ERP server: one small HTTP server on 127.0.0.1 serving the business
 * paths (/acerp/...), the sign-in server (/acerp_fxsso/...), the update server (/dbAppUpdate/...)
 * and the article pages (/acerp_fxcommon/...). Data lives in a Store that starts from seed.json.
 * Start alone: java -cp <test class path> com.privito.standin.StandInServer [port]
 */
package com.privito.standin;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StandInServer {
	public static final String BUSINESS = "/acerp/";
	public static final String SSO = "/acerp_fxsso/";
	public static final String UPDATE = "/dbAppUpdate/";
	public static final String COMMON = "/acerp_fxcommon/";
	public static final String SESSION_COOKIE = "JSESSIONID";

	private final Gson gson = Store.GSON;
	private final Store store = Store.fromSeed(gson);
	private final ReportEngine reports = new ReportEngine();
	/** Path -> action; a path ending in "/" serves every path below it. */
	private final Map<String, Action> actions = new ConcurrentHashMap<String, Action>();
	/** Business paths served without a signed-in session. */
	private final Set<String> openPaths = ConcurrentHashMap.newKeySet();
	private final Map<String, JsonElement> failures = new ConcurrentHashMap<String, JsonElement>();
	private final Map<String, Session> sessions = new ConcurrentHashMap<String, Session>();
	private HttpServer http;
	private ExecutorService executor;

	public StandInServer() {
		SignInActions.register(this);
		UpdateActions.register(this);
		CommonActions.register(this);
		MemberActions.register(this);
		FarmSerActions.register(this);
		MyCentreActions.register(this);
		OrderActions.register(this);
		CardActions.register(this);
		AccountActions.register(this);
		ChatActions.register(this);
		register(BUSINESS + "dynamicReport.action", reports);
	}

	/** Starts a server on a free port of 127.0.0.1. */
	public static StandInServer start() {
		return start(0);
	}

	public static StandInServer start(int port) {
		StandInServer server = new StandInServer();
		try {
			server.http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		server.executor = Executors.newCachedThreadPool();
		server.http.setExecutor(server.executor);
		final StandInServer s = server;
		server.http.createContext("/", new HttpHandler() {
			public void handle(HttpExchange exchange) throws IOException {
				s.handle(exchange);
			}
		});
		server.http.start();
		return server;
	}

	public void stop() {
		http.stop(0);
		executor.shutdownNow();
	}

	public String getBaseUrl() {
		return "http://127.0.0.1:" + http.getAddress().getPort();
	}

	public Store getStore() {
		return store;
	}

	public ReportEngine getReports() {
		return reports;
	}

	public Gson getGson() {
		return gson;
	}

	/** Serves path with action; business paths (under /acerp/) need a signed-in session. */
	public void register(String path, Action action) {
		actions.put(path, action);
	}

	/** Serves a business path without a signed-in session. */
	public void registerOpen(String path, Action action) {
		register(path, action);
		openPaths.add(path);
	}

	/** From now on path answers reply (e.g. businessError("...")) instead of running; null restores it. */
	public void failAction(String path, JsonElement reply) {
		if (reply == null) {
			failures.remove(path);
		} else {
			failures.put(path, reply);
		}
	}

	public void clearFailures() {
		failures.clear();
	}

	Session createSession() {
		Session session = new Session(UUID.randomUUID().toString().replace("-", "").toUpperCase());
		sessions.put(session.getId(), session);
		return session;
	}

	public void endSession(Session session) {
		sessions.remove(session.getId());
	}

	/** Ends every session, as a server restart or a session timeout would. */
	public void endAllSessions() {
		sessions.clear();
	}

	public static JsonObject businessError(String message) {
		JsonObject o = new JsonObject();
		o.addProperty("business_error", true);
		o.addProperty("business_error_information", message);
		return o;
	}

	/** The reply of an action that succeeded with a message for the user. */
	public static JsonObject success(String message) {
		JsonObject o = new JsonObject();
		o.addProperty("simple_success_information", message);
		return o;
	}

	public static JsonObject systemError(String message) {
		JsonObject o = new JsonObject();
		o.addProperty("system_error", true);
		o.addProperty("system_error_stackInformation", message);
		return o;
	}

	public static JsonObject permissionInvalid() {
		JsonObject o = new JsonObject();
		o.addProperty("user_permission_invalid", true);
		return o;
	}

	public static JsonObject sessionInvalid() {
		JsonObject o = new JsonObject();
		o.addProperty("user_logon_session_invalid", true);
		return o;
	}

	private void handle(HttpExchange exchange) throws IOException {
		Request request = null;
		Object result;
		try {
			Map<String, String> fields = new HashMap<String, String>();
			Map<String, RawReply> files = new HashMap<String, RawReply>();
			readForm(exchange.getRequestURI().getRawQuery(), fields);
			byte[] body = exchange.getRequestBody().readAllBytes();
			String type = exchange.getRequestHeaders().getFirst("Content-Type");
			if (type != null && type.toLowerCase().startsWith("multipart/form-data")) {
				readMultipart(body, headerParam(type, "boundary"), fields, files);
			} else {
				readForm(new String(body, StandardCharsets.ISO_8859_1), fields);
			}
			request = new Request(this, exchange.getRequestURI().getPath(), fields, files, findSession(exchange));
			result = serve(request);
		} catch (BusinessError e) {
			result = businessError(e.getMessage());
		} catch (Throwable e) {
			StringWriter text = new StringWriter();
			e.printStackTrace(new PrintWriter(text));
			result = systemError(text.toString());
		}
		if (request != null && request.isNewSession()) {
			exchange.getResponseHeaders().add("Set-Cookie", SESSION_COOKIE + "=" + request.getSession().getId() + "; Path=/");
		}
		RawReply reply = result instanceof RawReply ? (RawReply) result
				: new RawReply(200, "application/json;charset=UTF-8", null, gson.toJson(
						result instanceof JsonElement ? (JsonElement) result : gson.toJsonTree(result)).getBytes(StandardCharsets.UTF_8));
		exchange.getResponseHeaders().set("Content-Type", reply.getContentType());
		exchange.sendResponseHeaders(reply.getStatus(), reply.getBody().length == 0 ? -1 : reply.getBody().length);
		OutputStream out = exchange.getResponseBody();
		out.write(reply.getBody());
		out.close();
	}

	private Object serve(Request request) throws Exception {
		String path = request.getPath();
		Action action = actions.get(path);
		if (action == null) {
			String prefix = "";
			for (Map.Entry<String, Action> e : actions.entrySet()) {
				if (e.getKey().endsWith("/") && path.startsWith(e.getKey()) && e.getKey().length() > prefix.length()) {
					prefix = e.getKey();
					action = e.getValue();
				}
			}
		}
		if (action == null) {
			return systemError("No action serves " + path);
		}
		Session session = request.getSession();
		if (path.startsWith(BUSINESS) && !openPaths.contains(path) && (session == null || session.getUserCode() == null)) {
			return sessionInvalid();
		}
		JsonElement failure = failures.get(path);
		return failure != null ? failure : action.handle(request);
	}

	private Session findSession(HttpExchange exchange) {
		List<String> cookies = exchange.getRequestHeaders().get("Cookie");
		if (cookies != null) {
			for (String header : cookies) {
				for (String cookie : header.split(";")) {
					String[] pair = cookie.trim().split("=", 2);
					if (pair.length == 2 && SESSION_COOKIE.equals(pair[0]) && sessions.containsKey(pair[1])) {
						return sessions.get(pair[1]);
					}
				}
			}
		}
		return null;
	}

	private static void readForm(String form, Map<String, String> fields) {
		if (form == null || form.length() == 0) {
			return;
		}
		for (String pair : form.split("&")) {
			String[] nv = pair.split("=", 2);
			fields.put(URLDecoder.decode(nv[0], StandardCharsets.UTF_8),
					nv.length > 1 ? URLDecoder.decode(nv[1], StandardCharsets.UTF_8) : "");
		}
	}

	/** Reads the parts of a multipart/form-data body: file parts (with a filename) and fields. */
	private static void readMultipart(byte[] body, String boundary, Map<String, String> fields, Map<String, RawReply> files) {
		String text = new String(body, StandardCharsets.ISO_8859_1);
		String delimiter = "--" + boundary;
		int pos = text.indexOf(delimiter);
		while (pos >= 0 && !text.startsWith("--", pos + delimiter.length())) {
			int start = text.indexOf("\r\n", pos) + 2;
			int end = text.indexOf("\r\n" + delimiter, start);
			if (end < 0) {
				break;
			}
			int headEnd = text.indexOf("\r\n\r\n", start);
			String head = utf8(text.substring(start, headEnd));
			String content = text.substring(headEnd + 4, end);
			String fileName = headerParam(head, "filename");
			if (fileName != null) {
				files.put(headerParam(head, "name"), RawReply.file(fileName, content.getBytes(StandardCharsets.ISO_8859_1)));
			} else {
				fields.put(headerParam(head, "name"), utf8(content));
			}
			pos = end + 2;
		}
	}

	private static String utf8(String latin1) {
		return new String(latin1.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
	}

	/** The value of name=value or name="value" in a header, null when absent. */
	private static String headerParam(String header, String name) {
		Matcher m = Pattern.compile("(?i)(?<![a-z])" + name + "=(\"([^\"]*)\"|[^;\\s]*)").matcher(header);
		return !m.find() ? null : m.group(2) != null ? m.group(2) : m.group(1);
	}

	public static void main(String[] args) {
		StandInServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
		System.out.println("Stand-in server at " + server.getBaseUrl());
	}
}
