/*
 * Pairs a file name with the stream to upload; writeMultipart copies the stream into the request
 * body and closes it afterwards.
 */
package com.privito.dbAppRequest2.request.requestInfo;

import java.io.InputStream;

/**
 * 上传的文件：作为 multipart 的文件部分发送，部分名为参数名
 */
public class UpdateStreamInfo {
	private final String fileName;
	private final InputStream inputStream;

	public UpdateStreamInfo(String fileName, InputStream ins) {
		this.fileName = fileName;
		this.inputStream = ins;
	}

	public String getFileName() {
		return fileName;
	}

	public InputStream getInputStream() {
		return inputStream;
	}
}
