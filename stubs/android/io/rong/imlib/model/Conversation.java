package io.rong.imlib.model;

/**
 * Stand-in for RongCloud IMLib io.rong.imlib.model.Conversation: one conversation of the current user
 * (its type, partner, title and latest message), as RongIMClient.getConversationList() hands it out.
 */
public class Conversation {
	private ConversationType conversationType;
	private String targetId;
	private String conversationTitle;
	private MessageContent latestMessage;
	private long sentTime;

	public Conversation(ConversationType conversationType, String targetId, String conversationTitle, MessageContent latestMessage, long sentTime) {
		this.conversationType = conversationType;
		this.targetId = targetId;
		this.conversationTitle = conversationTitle;
		this.latestMessage = latestMessage;
		this.sentTime = sentTime;
	}

	public ConversationType getConversationType() {
		return conversationType;
	}

	public String getTargetId() {
		return targetId;
	}

	public String getConversationTitle() {
		return conversationTitle;
	}

	public MessageContent getLatestMessage() {
		return latestMessage;
	}

	public long getSentTime() {
		return sentTime;
	}

	/**
	 * 会话类型
	 */
	public enum ConversationType {
		PRIVATE
	}
}
