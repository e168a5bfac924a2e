/*
 * Forwards connecting, listeners and user info to the RongIMClient singleton and keeps the
 * behaviour listeners in RongContext, so those two setters drop them until init has run.
 */
package io.rong.imkit;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import io.rong.imkit.model.UIConversation;
import io.rong.imkit.widget.provider.InputProvider;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;

/**
 * Stand-in for RongCloud IMKit io.rong.imkit.RongIM: the IM kit's entry point. Connecting, sending and the
 * message store are done in-process by RongIMClient; startConversation opens the app's own chat screen.
 */
public class RongIM {
	/**
	 * 聊天页面(由应用提供)
	 */
	private static final String CONVERSATION_ACTIVITY = "com.privito.acerp4fengxinBusiness.count.apply.ConversationActivity";

	private static final RongIM instance = new RongIM();

	private RongIM() {
	}

	public static RongIM getInstance() {
		return instance;
	}

	/**
	 * 初始化
	 */
	public static void init(Context context) {
		// This stub only creates RongContext, while the SDK's init also initializes its IM client.
		RongContext.init(context);
	}

	/**
	 * 连接服务器
	 */
	public static void connect(String token, RongIMClient.ConnectCallback callback) {
		RongIMClient.connect(token, callback);
	}

	public static void setConnectionStatusListener(RongIMClient.ConnectionStatusListener listener) {
		RongIMClient.setConnectionStatusListener(listener);
	}

	public static void setConversationBehaviorListener(ConversationBehaviorListener listener) {
		if (RongContext.getInstance() != null) {
			RongContext.getInstance().setConversationBehaviorListener(listener);
		}
	}

	public static void setConversationListBehaviorListener(ConversationListBehaviorListener listener) {
		if (RongContext.getInstance() != null) {
			RongContext.getInstance().setConversationListBehaviorListener(listener);
		}
	}

	public void setSendMessageListener(OnSendMessageListener listener) {
		getRongIMClient().setSendMessageListener(listener);
	}

	public void setCurrentUserInfo(UserInfo userInfo) {
		getRongIMClient().setCurrentUserInfo(userInfo);
	}

	public void setMessageAttachedUserInfo(boolean state) {
		getRongIMClient().setMessageAttachedUserInfo(state);
	}

	/**
	 * 设置输入栏的扩展插件; the stand-in chat screen has no input plugins, so nothing is kept
	 */
	public void resetInputExtensionProvider(Conversation.ConversationType conversationType, InputProvider.ExtendProvider[] providers) {
	}

	/**
	 * 打开聊天页面
	 */
	public void startConversation(Context context, Conversation.ConversationType conversationType, String targetId, String title) {
		getRongIMClient().setConversationTitle(conversationType, targetId, title);
		// Opens the app's ConversationActivity by class name with extras, unlike the SDK, which
		// starts its own conversation screen through a view intent.
		Intent intent = new Intent();
		intent.setClassName(context, CONVERSATION_ACTIVITY);
		intent.putExtra("targetId", targetId);
		intent.putExtra("title", title);
		intent.putExtra("conversationType", conversationType.name());
		context.startActivity(intent);
	}

	public RongIMClient getRongIMClient() {
		return RongIMClient.getInstance();
	}

	/**
	 * 聊天页面的行为监听
	 */
	public interface ConversationBehaviorListener {
		boolean onUserPortraitClick(Context context, Conversation.ConversationType conversationType, UserInfo user);

		boolean onUserPortraitLongClick(Context context, Conversation.ConversationType conversationType, UserInfo user);

		boolean onMessageClick(Context context, View view, Message message);

		boolean onMessageLinkClick(Context context, String link);

		boolean onMessageLongClick(Context context, View view, Message message);
	}

	/**
	 * 会话列表的行为监听
	 */
	public interface ConversationListBehaviorListener {
		boolean onConversationPortraitClick(Context context, Conversation.ConversationType conversationType, String targetId);

		boolean onConversationPortraitLongClick(Context context, Conversation.ConversationType conversationType, String targetId);

		boolean onConversationLongClick(Context context, View view, UIConversation conversation);

		boolean onConversationClick(Context context, View view, UIConversation conversation);
	}

	/**
	 * 发送消息的监听: onSend may change the message, or return null to send nothing; onSent gets null as
	 * the error code when the message was sent
	 */
	public interface OnSendMessageListener {
		Message onSend(Message message);

		boolean onSent(Message message, SentMessageErrorCode sentMessageErrorCode);
	}

	public enum SentMessageErrorCode {
		UNKNOWN
	}
}
