/*
 * Chat screen for one conversation. It reads the target, title and conversation type from the
 * intent, lists up to MESSAGE_COUNT latest messages from the IM client, and sends typed text. The
 * messages list and the displayed rows are filled together, so a row's position indexes its
 * Message for the click listener. After a successful send, the whole list is reloaded.
 */
package com.privito.acerp4fengxinBusiness.count.apply;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.privito.acerp4fengxinBusiness.R;
import com.privito.acerp4fengxinBusiness.activity.toastService.ToastRequestErrorInfoService;

import io.rong.imkit.RongContext;
import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;
import io.rong.message.TextMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * 聊天页面：显示会话中的消息，发送文本消息。
 * 由RongIM.startConversation打开，extras: targetId, title, conversationType(ConversationType.name())
 */
public class ConversationActivity extends Activity {

	/**
	 * 显示的最新消息条数
	 */
	private static final int MESSAGE_COUNT = 100;

	private Conversation.ConversationType conversationType;
	private String targetId;
	private String title;
	private EditText messageView;
	private ListView messageListView;
	private List<Message> messages = new ArrayList<Message>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.conversation);
		Intent intent = getIntent();
		targetId = intent.getStringExtra("targetId");
		title = intent.getStringExtra("title");
		// conversationType must be a ConversationType constant name; valueOf throws on an unknown
		// name or a missing extra.
		conversationType = Conversation.ConversationType.valueOf(intent.getStringExtra("conversationType"));

		TextView titleView = (TextView) findViewById(R.id.headerbar_title);
		titleView.setText(title);
		// 标题即对方：点击同点击对方头像
		titleView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				RongIM.ConversationBehaviorListener listener = getBehaviorListener();
				if (listener != null) {
					// The listener gets a UserInfo built from the target id and the title, with no
					// portrait.
					listener.onUserPortraitClick(ConversationActivity.this, conversationType, new UserInfo(targetId, title, null));
				}
			}
		});
		messageView = (EditText) findViewById(R.id.message);
		messageListView = (ListView) findViewById(R.id.conversation);
		messageListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				RongIM.ConversationBehaviorListener listener = getBehaviorListener();
				if (listener != null) {
					listener.onMessageClick(ConversationActivity.this, view, messages.get(position));
				}
			}
		});
		findViewById(R.id.send).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				sendMessage();
			}
		});
		showMessages();
	}

	private RongIM.ConversationBehaviorListener getBehaviorListener() {
		// Returns null when the IM context is not yet created; the title and row clicks then do
		// nothing.
		return RongContext.getInstance() == null ? null : RongContext.getInstance().getConversationBehaviorListener();
	}

	/**
	 * 显示会话中的消息，旧的在上
	 */
	private void showMessages() {
		List<Message> latest = RongIM.getInstance().getRongIMClient().getLatestMessages(conversationType, targetId, MESSAGE_COUNT);
		// Rebuilt from scratch on each call, so the list never holds duplicates from earlier
		// loads.
		messages.clear();
		List<String> rows = new ArrayList<String>();
		// Walks the result backwards, reversing the order the client returns: [m3, m2, m1] becomes
		// rows m1, m2, m3.
		for (int i = latest.size() - 1; i >= 0; i--) {
			Message message = latest.get(i);
			messages.add(message);
			UserInfo user = message.getContent().getUserInfo();
			// Without user info in the content, the row falls back to the sender's user id;
			// non-text messages show empty text after the colon.
			String sender = user != null ? user.getName() : message.getSenderUserId();
			String text = message.getContent() instanceof TextMessage ? ((TextMessage) message.getContent()).getContent() : "";
			rows.add(sender + "：" + text);
		}
		messageListView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, rows));
	}

	/**
	 * 发送输入的文本，发送后(回调在主线程)刷新消息
	 */
	private void sendMessage() {
		String text = messageView.getText().toString().trim();
		// Blank or all-space input sends nothing.
		if (text.length() == 0) {
			return;
		}
		RongIM.getInstance().getRongIMClient().sendMessage(conversationType, targetId, TextMessage.obtain(text), null, null,
				new RongIMClient.SendMessageCallback() {
					@Override
					public void onSuccess(Integer messageId) {
						messageView.setText("");
						showMessages();
					}

					@Override
					public void onError(Integer messageId, RongIMClient.ErrorCode errorCode) {
						// On failure the typed text stays in the field, so it can be sent again.
						ToastRequestErrorInfoService.showErrorMessage(ConversationActivity.this, "发送失败：" + errorCode.getMessage());
					}
				}, null);
	}
}
