package io.rong.imlib.model;

/**
 * Stand-in for RongCloud IMLib io.rong.imlib.model.MessageContent: base of every message body; carries the
 * sender's UserInfo when RongIM.setMessageAttachedUserInfo(true) is on.
 */
public abstract class MessageContent {
	private UserInfo userInfo;

	public UserInfo getUserInfo() {
		return userInfo;
	}

	public void setUserInfo(UserInfo userInfo) {
		this.userInfo = userInfo;
	}
}
