/*
 * Sends one text to each recipient id in turn as RongIM private messages. sendGroupMseesag sends
 * to the id at nowIndex and advances the index. Each send's success or error callback calls
 * isSendOrToFriendActivity, which posts to sendHandle to send to the next id. After the last id it
 * shows the result and posts to mHandlers, which dismisses the wait dialog and opens IndexActivity
 * on the friend page. nowIndex and failCount hold the progress of one batch for this instance.
 */
package com.privito.acerp4fengxinBusiness.count.apply.groupMessage;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.privito.acerp4fengxinBusiness.activity.IndexActivity;
import com.privito.acerp4fengxinBusiness.activity.toastService.ToastRequestErrorInfoService;
import com.privito.acerp4fengxinBusiness.widget.dialog.MyWaitDialog;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.message.TextMessage;

import java.util.ArrayList;

/**
 * 群发消息
 */
public class GroupSendMessage {

	private ArrayList<String> mIds;
	private int nowIndex = 0;
	private int failCount = 0;
	private String groupMessage;
	private Context context;
	private MyWaitDialog dialog;

	/**
	 * dialog:等待对话框;ids:收信人Id;groupMessage:发送内容;context:上下文对象
	 * <p>
	 * 
	 * @param dialog
	 * @param ids
	 * @param groupMessage
	 * @param context
	 */
	public GroupSendMessage(MyWaitDialog dialog, ArrayList<String> ids,
			String groupMessage, Context context) {
		mIds = ids;
		this.groupMessage = groupMessage;
		this.context = context;
		this.dialog = dialog;
	}

	Handler sendHandle = new Handler(){
		public void handleMessage(android.os.Message msg) {
			sendGroupMseesag();
		};
	};

	public void sendGroupMseesag() {
		
			TextMessage txt = new TextMessage(groupMessage);
			// With an empty id list nothing is sent and no callback fires.
			if (nowIndex <= mIds.size() - 1) {
				String id = mIds.get(nowIndex);
				sendMessage(id, txt);
				// The index advances right after the asynchronous send starts, so the callback
				// sees the next position.
				nowIndex++;
			}
	}

	private void sendMessage(String id, TextMessage txt) {
		RongIM.getInstance().getRongIMClient()
				.sendMessage(Conversation.ConversationType.PRIVATE, id, txt, null, null, new RongIMClient.SendMessageCallback() {

					@Override
					public void onSuccess(Integer arg0) {
						isSendOrToFriendActivity();
					}

					@Override
					public void onError(Integer arg0, RongIMClient.ErrorCode arg1) {
						// Failures are only counted. The batch still moves on to the next id.
						failCount++;
						isSendOrToFriendActivity();
					}
				}, new RongIMClient.ResultCallback<io.rong.imlib.model.Message>() {

					@Override
					public void onError(RongIMClient.ErrorCode arg0) {

					}

					@Override
					public void onSuccess(io.rong.imlib.model.Message arg0) {

					}
				});
		
	}
	
	/**
	 * 还有收信人时继续发送下一条，否则提示结果并跳转到好友页
	 */
	public void isSendOrToFriendActivity(){
		if(nowIndex<=mIds.size()-1){
			// The next send runs from sendHandle's looper rather than inside the SDK callback. The
			// what value is not read.
			sendHandle.sendEmptyMessage(nowIndex);
		}else{
			// Example: 3 ids with 3 failures shows the failure text; with 2 failures it shows the
			// success text.
			ToastRequestErrorInfoService.showErrorMessage(context, failCount == mIds.size() ? "群发失败" : "群发成功");
			mHandlers.sendEmptyMessage(0);
		}
	}

	Handler mHandlers = new Handler() {
		public void handleMessage(android.os.Message msg) {
			if (dialog != null) {
				dialog.dismiss();
			}
			Intent mIntent = new Intent();
			mIntent.setClass(context, IndexActivity.class);
			Bundle mBundle = new Bundle();
			// "showPage" = "friend" is the extra IndexActivity receives for the page to open.
			mBundle.putString("showPage", "friend");
			mIntent.putExtras(mBundle);
			context.startActivity(mIntent);
		};
	};

}
