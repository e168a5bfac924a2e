/*
 * Unchecked wrapper that HttpUrlGroup.send throws for every IOException it catches.
 */
package com.privito.dbAppRequest2.request.transport;

/**
 * 连不上服务器或读写失败；超时的 cause 为 TimeoutException
 */
public class DisconnectException extends RuntimeException {

	public DisconnectException(Throwable cause) {
		super(cause);
	}
}
