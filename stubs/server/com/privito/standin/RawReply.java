/*
 * Stand-in for the ERP server's non-JSON replies: files (application/octet-stream) and pages.
 */
package com.privito.standin;

import java.nio.charset.StandardCharsets;

public class RawReply {
	private final int status;
	private final String contentType;
	private final String fileName;
	private final byte[] body;

	public RawReply(int status, String contentType, String fileName, byte[] body) {
		this.status = status;
		this.contentType = contentType;
		this.fileName = fileName;
		this.body = body;
	}

	public static RawReply file(String fileName, byte[] body) {
		return new RawReply(200, "application/octet-stream", fileName, body);
	}

	public static RawReply html(int status, String html) {
		return new RawReply(status, "text/html;charset=UTF-8", null, html.getBytes(StandardCharsets.UTF_8));
	}

	public int getStatus() {
		return status;
	}

	public String getContentType() {
		return contentType;
	}

	public String getFileName() {
		return fileName;
	}

	public byte[] getBody() {
		return body;
	}
}
