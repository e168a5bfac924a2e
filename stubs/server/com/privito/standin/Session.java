/*
 * Stand-in for the ERP server's HTTP session (cookie JSESSIONID).
 */
package com.privito.standin;

/**
 * ssoUserCode is set by the sign-in server, userCode by logon!ssoTokenCheck.action; business
 * actions need userCode.
 */
public class Session {
	private final String id;
	private volatile String ssoUserCode;
	private volatile String userCode;

	public Session(String id) {
		this.id = id;
	}

	public String getId() {
		return id;
	}

	public String getSsoUserCode() {
		return ssoUserCode;
	}

	public void setSsoUserCode(String ssoUserCode) {
		this.ssoUserCode = ssoUserCode;
	}

	public String getUserCode() {
		return userCode;
	}

	public void setUserCode(String userCode) {
		this.userCode = userCode;
	}
}
