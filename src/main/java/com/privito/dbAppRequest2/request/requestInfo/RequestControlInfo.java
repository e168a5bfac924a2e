/*
 * Serializable per-request settings; HttpUrlGroup.send multiplies the timeout by 1000 and uses it
 * for both the connect and read timeouts.
 */
package com.privito.dbAppRequest2.request.requestInfo;

import java.io.Serializable;

/**
 * 请求的控制信息
 */
public class RequestControlInfo implements Serializable {
	/** 连接与读取的超时（秒） */
	private int timeout = 30;
	/** 连接失败后是否重发一次 */
	private boolean reSend = true;

	public int getTimeout() {
		return timeout;
	}

	public void setTimeout(int timeout) {
		this.timeout = timeout;
	}

	public boolean isReSend() {
		return reSend;
	}

	public void setReSend(boolean reSend) {
		this.reSend = reSend;
	}
}
