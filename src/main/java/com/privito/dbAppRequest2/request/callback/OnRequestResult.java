package com.privito.dbAppRequest2.request.callback;

/**
 * ResultCallback.onRequest 的返回值
 */
public class OnRequestResult {
}
