package com.privito.acerp4fengxinBusiness;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.privito.acerp4fengxinBusiness.activity.IndexActivity;
import com.privito.acerp4fengxinBusiness.activity.vipManagement.VipInfoActivity;
import com.privito.acerp4fengxinBusiness.count.apply.ConversationActivity;
import com.privito.acerp4fengxinBusiness.count.apply.groupMessage.ChooseMemberFragmentActivity;
import com.privito.acerp4fengxinBusiness.count.apply.groupMessage.GroupSendMessageActivity;
import com.privito.acerp4fengxinBusiness.model.SettingInfo;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.concurrent.Callable;

public class ChatTest extends AppTestBase {
	/** Chat from the member list: each text sent shows under the sender's name; a blank one is not sent. */
	@Test
	public void chatWithAMemberFromTheMemberList() throws Exception {
		IndexActivity index = signIn();
		ConversationActivity chat = chatWith(tab(index, "vip"), "赵大山", "明天上午送复合肥");
		send(chat, "   ");
		send(chat, "请留人在家");
		assertTrue(texts(chat.getWindow().getDecorView()).startsWith("赵大山\n"));
		assertTrue(texts(chat.findViewById(R.id.conversation)).endsWith("张伟：明天上午送复合肥\n张伟：请留人在家\n"));
	}

	/** The friends tab lists the chats, the latest first, and opens one; its title opens the member (listener). */
	@Test
	public void friendsTabListsTheChatsAndOpensOne() throws Exception {
		IndexActivity index = signIn();
		Activity vip = tab(index, "vip");
		chatWith(vip, "赵大山", "苗情看过了").finish();
		chatWith(vip, "钱秀英", "下周打药");
		Activity friends = tab(index, "friend");
		ListView list = (ListView) ((ViewGroup) friends.findViewById(R.id.conversation)).getChildAt(0);
		assertTrue(texts(list).startsWith("钱秀英\n下周打药\n赵大山\n苗情看过了\n"));
		list.performItemClick(list.getChildAt(1), 1, 1);
		ConversationActivity chat = nextActivity(friends, ConversationActivity.class);
		assertTrue(texts(chat.findViewById(R.id.conversation)).endsWith("张伟：苗情看过了\n"));
		chat.findViewById(R.id.headerbar_title).performClick();
		Intent member = shadowOf(chat).getNextStartedActivity();
		assertEquals(VipInfoActivity.class.getName(), member.getComponent().getClassName());
		assertEquals("HY000001", member.getStringExtra("memberno"));
	}

	/** Group message from the member list's search icon: choose two members, write, send; both chats hold the text. */
	@Test
	public void groupMessageToChosenMembers() throws Exception {
		IndexActivity index = signIn();
		Activity vip = tab(index, "vip");
		vip.findViewById(R.id.headerbar_search_right).performClick();
		final ChooseMemberFragmentActivity choose = nextActivity(vip, ChooseMemberFragmentActivity.class);
		final ListView members = (ListView) choose.findViewById(R.id.listview);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return members.getCount() > 3;
			}
		});
		choose.findViewById(R.id.btn_center).performClick();
		waitForToast("请至少选择一个会员发送消息！！！");
		members.performItemClick(null, 1, 0);
		members.performItemClick(null, 2, 0);
		String chosen = ((TextView) choose.findViewById(R.id.skuClassLayout)).getText().toString();
		assertTrue(chosen.contains("赵大山") && chosen.contains("钱秀英"));
		choose.findViewById(R.id.btn_center).performClick();
		GroupSendMessageActivity write = nextActivity(choose, GroupSendMessageActivity.class);
		assertEquals("你将发消息给2位会员", ((TextView) write.findViewById(R.id.chooseLength)).getText().toString());
		write.findViewById(R.id.btn_center).performClick();
		waitForToast("发送内容不能为空，请输入内容！");
		((EditText) write.findViewById(R.id.message)).setText("周六上午田间培训");
		write.findViewById(R.id.btn_center).performClick();
		waitForToast("群发成功");
		IndexActivity back = nextActivity(write, IndexActivity.class);
		assertEquals("friend", back.getIntent().getStringExtra("showPage"));
		String list = texts(tab(back, "friend").getWindow().getDecorView());
		assertEquals(list, 2, list.split("\n周六上午田间培训").length - 1);
	}

	/** Group message from a farm-service subject on the home tab: only the members with that subject's undone services. */
	@Test
	public void groupMessageToTheMembersOfAService() throws Exception {
		IndexActivity index = signIn();
		Activity home = tab(index, "index");
		rowWith(home.getWindow().getDecorView(), "病虫害巡查").findViewById(R.id.btn_chat).performClick();
		// turning the device builds the chooser again from its saved state
		ChooseMemberFragmentActivity choose = start(ChooseMemberFragmentActivity.class, shadowOf(home).getNextStartedActivity()).recreate().get();
		ListView list = (ListView) rowWith(choose.getWindow().getDecorView(), "赵大山").getParent();
		assertEquals(3, list.getCount());
		choose.findViewById(R.id.chooseAll).performClick();
		assertEquals("赵大山", ((TextView) choose.findViewById(R.id.skuClassLayout)).getText().toString());
	}

	/** Leaving the member choice with a draft message asks first; confirming drops the draft. */
	@Test
	public void leavingAGroupMessageWithADraftAsksFirst() throws Exception {
		IndexActivity index = signIn();
		Activity vip = tab(index, "vip");
		vip.findViewById(R.id.headerbar_search_right).performClick();
		final ChooseMemberFragmentActivity choose = nextActivity(vip, ChooseMemberFragmentActivity.class);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return ((ListView) choose.findViewById(R.id.listview)).getCount() > 3;
			}
		});
		((ListView) choose.findViewById(R.id.listview)).performItemClick(null, 1, 0);
		choose.findViewById(R.id.btn_center).performClick();
		GroupSendMessageActivity write = nextActivity(choose, GroupSendMessageActivity.class);
		((EditText) write.findViewById(R.id.message)).setText("化肥到货通知");
		write.findViewById(R.id.headerbar_title_left).performClick();
		assertTrue(write.isFinishing());
		choose.findViewById(R.id.headerbar_title_left).performClick();
		assertEquals("确认退出群发吗?", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertFalse(choose.isFinishing());
		ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(choose.isFinishing());
		assertEquals("", SettingInfo.getInstance().getString("groupMessage", ""));
	}

	private static ConversationActivity chatWith(Activity vip, String name, String text) throws Exception {
		rowWith(vip.getWindow().getDecorView(), name).findViewById(R.id.btn_chat).performClick();
		ConversationActivity chat = nextActivity(vip, ConversationActivity.class);
		send(chat, text);
		return chat;
	}

	/** Waits for a row of a list under root that shows the text. */
	private static View rowWith(final View root, final String text) throws Exception {
		final View[] row = new View[1];
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return (row[0] = find(root, text)) != null;
			}
		});
		return row[0];
	}

	private static View find(View view, String text) {
		if (view.getParent() instanceof ListView && texts(view).contains(text)) {
			return view;
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			View row = find(((ViewGroup) view).getChildAt(i), text);
			if (row != null) {
				return row;
			}
		}
		return null;
	}

	private static void send(ConversationActivity chat, String text) throws Exception {
		final EditText message = (EditText) chat.findViewById(R.id.message);
		message.setText(text);
		chat.findViewById(R.id.send).performClick();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return message.getText().toString().trim().length() == 0;
			}
		});
	}
}
