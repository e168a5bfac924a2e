package io.rong.imkit;

import android.content.Context;
import android.content.ContextWrapper;

/**
 * Stand-in for RongCloud IMKit io.rong.imkit.RongContext: the IM kit's application context, made by
 * RongIM.init; it keeps the conversation and conversation-list behaviour listeners for the chat screens.
 */
public class RongContext extends ContextWrapper {
	private static RongContext instance;

	private RongIM.ConversationBehaviorListener conversationBehaviorListener;
	private RongIM.ConversationListBehaviorListener conversationListBehaviorListener;

	private RongContext(Context base) {
		super(base);
	}

	static void init(Context context) {
		instance = new RongContext(context.getApplicationContext());
	}

	/**
	 * null until RongIM.init has run
	 */
	public static RongContext getInstance() {
		return instance;
	}

	public RongIM.ConversationBehaviorListener getConversationBehaviorListener() {
		return conversationBehaviorListener;
	}

	void setConversationBehaviorListener(RongIM.ConversationBehaviorListener listener) {
		conversationBehaviorListener = listener;
	}

	public RongIM.ConversationListBehaviorListener getConversationListBehaviorListener() {
		return conversationListBehaviorListener;
	}

	void setConversationListBehaviorListener(RongIM.ConversationListBehaviorListener listener) {
		conversationListBehaviorListener = listener;
	}
}
