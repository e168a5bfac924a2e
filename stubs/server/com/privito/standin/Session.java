/*
 * Stand-in for the ERP server's HTTP session (cookie JSESSIONID).
 */
package com.privito.standin;

/** userCode is set by logon!ssoTokenCheck.action; business actions need it. */
public class Session {
	private final String id;
	private volatile String userCode;

	public Session(String id) {
		this.id = id;
	}

	public String getId() {
		return id;
	}

	public String getUserCode() {
		return userCode;
	}

	public void setUserCode(String userCode) {
		this.userCode = userCode;
	}
}
