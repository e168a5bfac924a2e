/*
 * The default analysis. For application/octet-stream responses it returns the raw stream, which
 * RequestInstance closes once onComplete returns. Other bodies are read in full and decoded as
 * UTF-8, and analysisStringResult, the hook for subclasses, then turns the text into the result.
 */
package com.privito.dbAppRequest2.request.analysis;

import com.privito.dbAppRequest2.request.requestInfo.RequestInfo;
import com.privito.dbAppRequest2.request.transport.DisconnectException;
import com.privito.dbAppRequest2.request.transport.TransportResult;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * application/octet-stream 的应答返回内容流，其他应答按 UTF-8 读成文本后交给 analysisStringResult
 */
public class DefaultRequestResultAnalysis implements RequestResultAnalysis {

	public Object analysis(RequestInfo requestInfo, TransportResult transportResult) {
		String contentType = transportResult.getContentType();
		// startsWith also matches a content type followed by parameters.
		if (contentType != null && contentType.startsWith("application/octet-stream")) {
			return transportResult.getInputStream();
		}
		try {
			InputStream in = transportResult.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int len;
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
			return analysisStringResult(requestInfo, transportResult, out.toString("UTF-8"));
		} catch (IOException e) {
			// A read failure becomes a DisconnectException, which DefaultResultCallback sends to
			// onFault.
			throw new DisconnectException(e);
		}
	}

	/**
	 * By default the text itself is the result.
	 */
	protected Object analysisStringResult(RequestInfo requestInfo, TransportResult transportResult, String resultString) {
		return resultString;
	}
}
