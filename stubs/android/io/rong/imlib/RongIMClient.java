package io.rong.imlib;

import android.os.Handler;
import android.os.Looper;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for RongCloud IMLib io.rong.imlib.RongIMClient: an in-process chat service. connect takes the IM
 * token that the stand-in server hands out ("im-<userId>"; any other non-empty token is the user id itself)
 * and makes that user the current one; sendMessage keeps each message in an in-memory store of the current
 * user's conversations (one per conversation type and target) for as long as the process runs. Callbacks
 * run on the main thread after the call has returned, as with the SDK.
 */
public class RongIMClient {
	private static final RongIMClient instance = new RongIMClient();

	private static ConnectionStatusListener connectionStatusListener;

	private String currentUserId;
	private UserInfo currentUserInfo;
	private boolean messageAttachedUserInfo;
	private RongIM.OnSendMessageListener sendMessageListener;
	private int lastMessageId;

	/**
	 * 用户Id -> (会话类型:目标Id -> 消息, 旧的在前)
	 */
	private final Map<String, Map<String, List<Message>>> store = new HashMap<String, Map<String, List<Message>>>();

	/**
	 * 会话类型:目标Id -> 会话标题
	 */
	private final Map<String, String> titles = new HashMap<String, String>();

	private RongIMClient() {
	}

	public static RongIMClient getInstance() {
		return instance;
	}

	private static void post(Runnable runnable) {
		new Handler(Looper.getMainLooper()).post(runnable);
	}

	private static String key(Conversation.ConversationType conversationType, String targetId) {
		return conversationType.name() + ":" + targetId;
	}

	/**
	 * 连接: an empty token is refused with onTokenIncorrect
	 */
	public static void connect(final String token, final ConnectCallback callback) {
		post(new Runnable() {
			@Override
			public void run() {
				if (token == null || token.length() == 0) {
					instance.setCurrentUserId(null);
					callback.onTokenIncorrect();
					return;
				}
				String userId = token.startsWith("im-") && token.length() > 3 ? token.substring(3) : token;
				instance.setCurrentUserId(userId);
				if (connectionStatusListener != null) {
					connectionStatusListener.onChanged(ConnectionStatusListener.ConnectionStatus.CONNECTED);
				}
				callback.onSuccess(userId);
			}
		});
	}

	public static void setConnectionStatusListener(ConnectionStatusListener listener) {
		connectionStatusListener = listener;
	}

	private synchronized void setCurrentUserId(String userId) {
		currentUserId = userId;
	}

	/**
	 * 当前连接的用户Id, null when not connected
	 */
	public synchronized String getCurrentUserId() {
		return currentUserId;
	}

	public synchronized void setCurrentUserInfo(UserInfo userInfo) {
		currentUserInfo = userInfo;
	}

	public synchronized void setMessageAttachedUserInfo(boolean state) {
		messageAttachedUserInfo = state;
	}

	public synchronized void setSendMessageListener(RongIM.OnSendMessageListener listener) {
		sendMessageListener = listener;
	}

	/**
	 * 记下会话标题 (RongIM.startConversation hands it on; the conversation list shows it)
	 */
	public synchronized void setConversationTitle(Conversation.ConversationType conversationType, String targetId, String title) {
		titles.put(key(conversationType, targetId), title);
	}

	/**
	 * 发送消息: the send-message listener's onSend may replace the message (null sends nothing); the message
	 * is then stored, resultCallback gets it and callback gets its id. Without a connection nothing is
	 * stored and both callbacks get an error.
	 */
	public void sendMessage(Conversation.ConversationType conversationType, String targetId, MessageContent content, String pushContent, String pushData,
			final SendMessageCallback callback, final ResultCallback<Message> resultCallback) {
		final Message message;
		final RongIM.OnSendMessageListener listener;
		synchronized (this) {
			if (messageAttachedUserInfo && currentUserInfo != null) {
				content.setUserInfo(currentUserInfo);
			}
			message = new Message(++lastMessageId, conversationType, targetId, currentUserId, content, System.currentTimeMillis());
			listener = sendMessageListener;
		}
		post(new Runnable() {
			@Override
			public void run() {
				Message sending = listener == null ? message : listener.onSend(message);
				if (sending == null) {
					return;
				}
				if (!store(sending)) {
					if (listener != null) {
						listener.onSent(sending, RongIM.SentMessageErrorCode.UNKNOWN);
					}
					if (resultCallback != null) {
						resultCallback.onError(ErrorCode.RC_NET_CHANNEL_INVALID);
					}
					if (callback != null) {
						callback.onError(sending.getMessageId(), ErrorCode.RC_NET_CHANNEL_INVALID);
					}
					return;
				}
				if (resultCallback != null) {
					resultCallback.onSuccess(sending);
				}
				if (listener != null) {
					listener.onSent(sending, null);
				}
				if (callback != null) {
					callback.onSuccess(sending.getMessageId());
				}
			}
		});
	}

	/**
	 * 存入当前用户的会话, false when not connected
	 */
	private synchronized boolean store(Message message) {
		if (currentUserId == null) {
			return false;
		}
		Map<String, List<Message>> conversations = store.get(currentUserId);
		if (conversations == null) {
			conversations = new LinkedHashMap<String, List<Message>>();
			store.put(currentUserId, conversations);
		}
		// 最近有消息的会话排到最后
		String key = key(message.getConversationType(), message.getTargetId());
		List<Message> messages = conversations.remove(key);
		if (messages == null) {
			messages = new ArrayList<Message>();
		}
		conversations.put(key, messages);
		messages.add(message);
		return true;
	}

	/**
	 * 当前用户的会话列表, the latest one first
	 */
	public synchronized List<Conversation> getConversationList() {
		List<Conversation> result = new ArrayList<Conversation>();
		Map<String, List<Message>> conversations = currentUserId == null ? null : store.get(currentUserId);
		if (conversations == null) {
			return result;
		}
		for (Map.Entry<String, List<Message>> entry : conversations.entrySet()) {
			Message latest = entry.getValue().get(entry.getValue().size() - 1);
			String title = titles.get(entry.getKey());
			result.add(0, new Conversation(latest.getConversationType(), latest.getTargetId(), title != null ? title : latest.getTargetId(),
					latest.getContent(), latest.getSentTime()));
		}
		return result;
	}

	/**
	 * 会话中最新的count条消息, the newest first (as the SDK returns them)
	 */
	public synchronized List<Message> getLatestMessages(Conversation.ConversationType conversationType, String targetId, int count) {
		List<Message> result = new ArrayList<Message>();
		Map<String, List<Message>> conversations = currentUserId == null ? null : store.get(currentUserId);
		List<Message> messages = conversations == null ? null : conversations.get(key(conversationType, targetId));
		if (messages != null) {
			for (int i = messages.size() - 1; i >= 0 && result.size() < count; i--) {
				result.add(messages.get(i));
			}
		}
		return result;
	}

	/**
	 * 通用回调
	 */
	public static abstract class ResultCallback<T> {
		public abstract void onSuccess(T t);

		public abstract void onError(ErrorCode errorCode);
	}

	/**
	 * 连接回调, onSuccess gets the user id
	 */
	public static abstract class ConnectCallback extends ResultCallback<String> {
		public abstract void onTokenIncorrect();
	}

	/**
	 * 发送消息回调
	 */
	public static abstract class SendMessageCallback {
		public abstract void onSuccess(Integer messageId);

		public abstract void onError(Integer messageId, ErrorCode errorCode);
	}

	public enum ErrorCode {
		RC_NET_CHANNEL_INVALID("Socket does not exist");

		private String message;

		ErrorCode(String message) {
			this.message = message;
		}

		public String getMessage() {
			return message;
		}
	}

	/**
	 * 连接状态监听
	 */
	public interface ConnectionStatusListener {
		void onChanged(ConnectionStatus status);

		enum ConnectionStatus {
			CONNECTED, DISCONNECTED, CONNECTING, NETWORK_UNAVAILABLE, KICKED_OFFLINE_BY_OTHER_CLIENT
		}
	}
}
