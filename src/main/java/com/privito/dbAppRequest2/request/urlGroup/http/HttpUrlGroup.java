/*
 * Sends a RequestInfo over HTTP and turns the reply into a TransportResult. send opens a POST to
 * the first base address joined with the action and attaches the group's stored cookies. It writes
 * the params as a URL-encoded form, or as multipart when updateStream is true, then saves any
 * Set-Cookie headers before reading the body. Cookies move as "name=value; ..." strings through
 * the HttpCookieRepository, and parseCookies and joinCookies convert between those strings and
 * ordered maps. Every I/O failure leaves send as a DisconnectException.
 */
package com.privito.dbAppRequest2.request.urlGroup.http;

import com.privito.dbAppRequest2.request.requestInfo.RequestControlInfo;
import com.privito.dbAppRequest2.request.requestInfo.RequestInfo;
import com.privito.dbAppRequest2.request.requestInfo.UpdateStreamInfo;
import com.privito.dbAppRequest2.request.transport.DisconnectException;
import com.privito.dbAppRequest2.request.transport.TransportResult;
import com.privito.dbAppRequest2.request.transport.http.HttpCookieRepository;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpCookie;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeoutException;

/**
 * HTTP 的 URL 分组：请求以 POST 发往 "基础地址/相对路径"，参数为表单字段，
 * 属性 updateStream 为 true 时以 multipart/form-data 发送。cookie 经 HttpCookieRepository 收发。
 * testMethod 为 null（不测试地址）时只用第一个地址
 */
public class HttpUrlGroup {
	private final String groupKey;
	private final String[] urlStrings;
	private final HttpCookieRepository cookieRepository;

	public HttpUrlGroup(String groupKey, String testMethod, int testThreadSleepTime, String[] urlStrings,
			HttpCookieRepository cookieRepository) {
		this.groupKey = groupKey;
		this.urlStrings = urlStrings;
		this.cookieRepository = cookieRepository;
	}

	public String getGroupKey() {
		return groupKey;
	}

	public RequestInfo createRequest(String action, RequestControlInfo controlInfo) {
		return new RequestInfo(groupKey, action, controlInfo);
	}

	/**
	 * 发送请求并取得应答。非 application/octet-stream 的应答内容先全部读入
	 */
	public TransportResult send(RequestInfo info) {
		try {
			// Only the first base address is used, joined to the action by one "/", so a base
			// already ending in "/" produces "//".
			HttpURLConnection conn = (HttpURLConnection) new URL(urlStrings[0] + "/" + info.getAction()).openConnection();
			// Converts seconds to milliseconds: the default 30 gives 30000. A value of 0 makes
			// HttpURLConnection wait without limit.
			int timeout = info.getControlInfo().getTimeout() * 1000;
			conn.setConnectTimeout(timeout);
			conn.setReadTimeout(timeout);
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			if (cookieRepository != null) {
				// Session cookies are added after persistent ones, so on a name clash the session
				// value wins; if both stores are empty, no Cookie header is sent.
				Map<String, String> cookies = parseCookies(cookieRepository.getRepositoryCookies(groupKey));
				cookies.putAll(parseCookies(cookieRepository.getMemoryCookies(groupKey)));
				if (!cookies.isEmpty()) {
					conn.setRequestProperty("Cookie", joinCookies(cookies));
				}
			}
			// Only Boolean.TRUE selects multipart; a missing property, or the string "true", falls
			// back to the form body.
			if (Boolean.TRUE.equals(info.getProperty("updateStream"))) {
				writeMultipart(conn, info.getParams());
			} else {
				writeForm(conn, info.getParams());
			}
			// getResponseCode completes the exchange, and cookies are saved before the body is
			// touched, also for error statuses.
			int code = conn.getResponseCode();
			saveCookies(conn.getHeaderFields());
			// A status of 400 or above puts the body on the error stream, which can be null, so an
			// empty stream replaces it and the result always has a stream.
			InputStream in = code >= 400 ? conn.getErrorStream() : conn.getInputStream();
			if (in == null) {
				in = new ByteArrayInputStream(new byte[0]);
			}
			String contentType = conn.getContentType();
			// Replies with no content type, or any type other than octet-stream, are read fully,
			// and copy closes the connection stream. Octet-stream replies stay live for the caller
			// to read and close.
			if (contentType == null || !contentType.startsWith("application/octet-stream")) {
				in = new ByteArrayInputStream(readAll(in));
			}
			return new TransportResult(contentType, conn.getContentLengthLong(), in);
		} catch (SocketTimeoutException e) {
			TimeoutException timeout = new TimeoutException(e.getMessage());
			timeout.initCause(e);
			throw new DisconnectException(timeout);
		} catch (IOException e) {
			throw new DisconnectException(e);
		}
	}

	private void writeForm(HttpURLConnection conn, Map<String, Object> params) throws IOException {
		StringBuilder body = new StringBuilder();
		for (Map.Entry<String, Object> param : params.entrySet()) {
			// Null values are skipped. With params a="x y", b=null and c=1, the body is
			// "a=x+y&c=1", because URLEncoder writes spaces as "+" and values pass through
			// String.valueOf.
			if (param.getValue() != null) {
				body.append(body.length() == 0 ? "" : "&").append(URLEncoder.encode(param.getKey(), "UTF-8"))
						.append('=').append(URLEncoder.encode(String.valueOf(param.getValue()), "UTF-8"));
			}
		}
		// Request headers have to be set before getOutputStream opens the connection.
		conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
		OutputStream out = conn.getOutputStream();
		out.write(body.toString().getBytes(StandardCharsets.UTF_8));
		out.close();
	}

	private void writeMultipart(HttpURLConnection conn, Map<String, Object> params) throws IOException {
		// The boundary depends on the current time in milliseconds; parts follow param order, and
		// null values are skipped.
		String boundary = "----dbAppRequest" + System.currentTimeMillis();
		conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
		OutputStream out = conn.getOutputStream();
		for (Map.Entry<String, Object> param : params.entrySet()) {
			Object value = param.getValue();
			if (value == null) {
				continue;
			}
			StringBuilder head = new StringBuilder("--").append(boundary)
					.append("\r\nContent-Disposition: form-data; name=\"").append(param.getKey()).append('"');
			// UpdateStreamInfo values become file parts with the file name and an octet-stream
			// type, and their bytes are copied straight into the body.
			if (value instanceof UpdateStreamInfo) {
				UpdateStreamInfo stream = (UpdateStreamInfo) value;
				head.append("; filename=\"").append(stream.getFileName())
						.append("\"\r\nContent-Type: application/octet-stream\r\n\r\n");
				out.write(head.toString().getBytes(StandardCharsets.UTF_8));
				copy(stream.getInputStream(), out);
			} else {
				// Any other value is written as text through StringBuilder.append, after the blank
				// line that ends the part headers.
				head.append("\r\n\r\n").append(value);
				out.write(head.toString().getBytes(StandardCharsets.UTF_8));
			}
			out.write("\r\n".getBytes(StandardCharsets.UTF_8));
		}
		// The closing boundary carries a trailing "--", and closing the stream finishes the
		// request body.
		out.write(("--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8));
		out.close();
	}

	/**
	 * 应答中的 Set-Cookie 存回 cookie 仓库：无过期时间的存为会话 cookie，有的存为持久 cookie，已过期的删除
	 */
	private void saveCookies(Map<String, List<String>> headers) {
		if (cookieRepository == null) {
			return;
		}
		// Header names are compared ignoring case. The status line's null key never matches, and
		// if several keys match, the last one's list is used.
		List<String> setCookies = null;
		for (Map.Entry<String, List<String>> header : headers.entrySet()) {
			if ("Set-Cookie".equalsIgnoreCase(header.getKey())) {
				setCookies = header.getValue();
			}
		}
		if (setCookies == null) {
			return;
		}
		// Both stores are reloaded, so new cookies merge with what is already saved.
		Map<String, String> memory = parseCookies(cookieRepository.getMemoryCookies(groupKey));
		Map<String, String> repository = parseCookies(cookieRepository.getRepositoryCookies(groupKey));
		for (String setCookie : setCookies) {
			for (HttpCookie cookie : HttpCookie.parse(setCookie)) {
				// Removing the name from both maps first keeps each cookie in one map only.
				// HttpCookie reports max age -1 when there is no Expires or Max-Age: "sid=a" goes
				// to memory, "t=b; Max-Age=3600" goes to the repository, and "sid=; Max-Age=0"
				// only deletes sid.
				memory.remove(cookie.getName());
				repository.remove(cookie.getName());
				if (cookie.getMaxAge() < 0) {
					memory.put(cookie.getName(), cookie.getValue());
				} else if (cookie.getMaxAge() > 0) {
					repository.put(cookie.getName(), cookie.getValue());
				}
			}
		}
		cookieRepository.saveCookies(groupKey, joinCookies(repository), joinCookies(memory));
	}

	private static Map<String, String> parseCookies(String cookies) {
		Map<String, String> map = new LinkedHashMap<String, String>();
		// An empty string gives one piece with no '=', so the map stays empty. Pieces with nothing
		// before '=' are dropped, and a later duplicate name overwrites the earlier value.
		for (String cookie : cookies.split(";")) {
			int index = cookie.indexOf('=');
			if (index > 0) {
				map.put(cookie.substring(0, index).trim(), cookie.substring(index + 1).trim());
			}
		}
		return map;
	}

	private static String joinCookies(Map<String, String> cookies) {
		StringBuilder text = new StringBuilder();
		for (Map.Entry<String, String> cookie : cookies.entrySet()) {
			// The inverse of parseCookies: {a=1, b=2} gives "a=1; b=2", and an empty map gives "".
			text.append(text.length() == 0 ? "" : "; ").append(cookie.getKey()).append('=').append(cookie.getValue());
		}
		return text.toString();
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		copy(in, out);
		return out.toByteArray();
	}

	private static void copy(InputStream in, OutputStream out) throws IOException {
		// Copies in 4 KB chunks until the end of the stream, then closes the input but not the
		// output.
		byte[] buffer = new byte[4096];
		int len;
		while ((len = in.read(buffer)) != -1) {
			out.write(buffer, 0, len);
		}
		in.close();
	}
}
