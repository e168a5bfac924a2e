/*
 * Forwards type, target id and title of one Conversation.
 */
package io.rong.imkit.model;

import io.rong.imlib.model.Conversation;

/**
 * Stand-in for RongCloud IMKit io.rong.imkit.model.UIConversation: one row of the conversation list.
 */
public class UIConversation {
	private Conversation conversation;

	public UIConversation(Conversation conversation) {
		this.conversation = conversation;
	}

	public Conversation.ConversationType getConversationType() {
		return conversation.getConversationType();
	}

	public String getConversationTargetId() {
		return conversation.getTargetId();
	}

	public String getUIConversationTitle() {
		return conversation.getConversationTitle();
	}
}
