/*
 * Response holder built by HttpUrlGroup.send. For any content type other than
 * application/octet-stream, the stream is already an in-memory copy of the whole body; otherwise
 * it still reads from the connection.
 */
package com.privito.dbAppRequest2.request.transport;

import java.io.InputStream;

/**
 * 服务器的应答：内容类型、长度与内容流
 */
public class TransportResult {
	private final String contentType;
	private final long contentLength;
	private final InputStream inputStream;

	public TransportResult(String contentType, long contentLength, InputStream inputStream) {
		this.contentType = contentType;
		this.contentLength = contentLength;
		this.inputStream = inputStream;
	}

	public String getContentType() {
		return contentType;
	}

	/**
	 * 内容长度，未知时为 -1
	 */
	public long getContentLength() {
		return contentLength;
	}

	public InputStream getInputStream() {
		return inputStream;
	}
}
