/*
 * Holds one message's id, conversation type, target, sender, body and sent time, set only by the
 * constructor and read through getters; RongCloud's Message also has setters for these fields.
 */
package io.rong.imlib.model;

/**
 * Stand-in for RongCloud IMLib io.rong.imlib.model.Message: one stored message of a conversation.
 */
public class Message {
	private int messageId;
	private Conversation.ConversationType conversationType;
	private String targetId;
	private String senderUserId;
	private MessageContent content;
	private long sentTime;

	public Message(int messageId, Conversation.ConversationType conversationType, String targetId, String senderUserId, MessageContent content, long sentTime) {
		this.messageId = messageId;
		this.conversationType = conversationType;
		this.targetId = targetId;
		this.senderUserId = senderUserId;
		this.content = content;
		this.sentTime = sentTime;
	}

	public int getMessageId() {
		return messageId;
	}

	public Conversation.ConversationType getConversationType() {
		return conversationType;
	}

	public String getTargetId() {
		return targetId;
	}

	public String getSenderUserId() {
		return senderUserId;
	}

	public MessageContent getContent() {
		return content;
	}

	public long getSentTime() {
		return sentTime;
	}
}
