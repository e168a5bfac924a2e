package io.rong.imkit.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import io.rong.imkit.RongContext;
import io.rong.imkit.RongIM;
import io.rong.imkit.model.UIConversation;
import io.rong.imlib.model.Conversation;
import io.rong.message.TextMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for RongCloud IMKit io.rong.imkit.fragment.ConversationListFragment: the current user's
 * conversations as text rows (title, then the latest text), newest first, read again on each resume.
 * A click goes to the conversation-list behaviour listener and, unless it handles it, opens the chat.
 * A support-v4 Fragment, as in the SDK: the support FragmentActivity that inflates a layout's fragment tag
 * builds it, so the layout that holds it needs no code.
 */
public class ConversationListFragment extends Fragment {
	private ListView listView;
	private List<UIConversation> conversations = new ArrayList<UIConversation>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		listView = new ListView(getActivity());
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				UIConversation conversation = conversations.get(position);
				RongIM.ConversationListBehaviorListener listener = getListener();
				if (listener == null || !listener.onConversationClick(getActivity(), view, conversation)) {
					RongIM.getInstance().startConversation(getActivity(), conversation.getConversationType(),
							conversation.getConversationTargetId(), conversation.getUIConversationTitle());
				}
			}
		});
		listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				RongIM.ConversationListBehaviorListener listener = getListener();
				return listener != null && listener.onConversationLongClick(getActivity(), view, conversations.get(position));
			}
		});
		return listView;
	}

	private RongIM.ConversationListBehaviorListener getListener() {
		return RongContext.getInstance() == null ? null : RongContext.getInstance().getConversationListBehaviorListener();
	}

	@Override
	public void onResume() {
		super.onResume();
		conversations.clear();
		List<String> rows = new ArrayList<String>();
		for (Conversation conversation : RongIM.getInstance().getRongIMClient().getConversationList()) {
			conversations.add(new UIConversation(conversation));
			String latest = conversation.getLatestMessage() instanceof TextMessage ? ((TextMessage) conversation.getLatestMessage()).getContent() : "";
			rows.add(conversation.getConversationTitle() + "\n" + latest);
		}
		listView.setAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, rows));
	}
}
