/*
 * Unchecked exception built only from a message string; no cause is attached.
 */
package cn.com.huangwei.businessException;

/**
 * 系统异常：服务器内部出错，message 为服务器的异常信息
 */
public class SystemException extends RuntimeException {

	public SystemException(String message) {
		super(message);
	}
}
