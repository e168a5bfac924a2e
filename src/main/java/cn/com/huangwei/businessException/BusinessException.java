/*
 * Unchecked exception signalling that a business operation was refused, with or without a message.
 */
package cn.com.huangwei.businessException;

/**
 * 业务异常：服务器拒绝了本次业务操作，message 为给用户看的原因
 */
public class BusinessException extends RuntimeException {

	public BusinessException() {
	}

	public BusinessException(String message) {
		super(message);
	}
}
