package cn.com.huangwei.businessException;

/**
 * 登陆异常：用户未登陆或登陆会话已失效
 */
public class LogonException extends RuntimeException {
}
