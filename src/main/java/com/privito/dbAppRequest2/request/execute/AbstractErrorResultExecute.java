package com.privito.dbAppRequest2.request.execute;

/**
 * 错误处理，由 DefaultResultCallback.onFault 按异常调用
 */
public abstract class AbstractErrorResultExecute implements ResultExecute {
}
