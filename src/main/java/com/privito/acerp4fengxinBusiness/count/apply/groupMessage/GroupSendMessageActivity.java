/*
 * Compose screen for a group message. The "messageGroup" extra holds a SerializableMap of member
 * id to name, reached through getInnerState("groupMap", nameMap). mHandler lists the names, builds
 * the recipient id list noList, shows the member count and restores any saved draft. Leaving by
 * the header button or the back key saves non-blank text under "groupMessage" in SettingInfo, or
 * removes it. Sending hands noList and the text to GroupSendMessage and deletes the draft.
 */
package com.privito.acerp4fengxinBusiness.count.apply.groupMessage;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.privito.acerp4fengxinBusiness.R;
import com.privito.acerp4fengxinBusiness.activity.MyActivity;
import com.privito.acerp4fengxinBusiness.model.SettingInfo;
import com.privito.acerp4fengxinBusiness.widget.dialog.MyWaitDialog;
import com.privito.acerp4fengxinBusiness.widget.serializableMap.SerializableMap;
import com.privito.acerp4fengxinBusiness.widget.toast.MyToast;

import java.util.ArrayList;
import java.util.Map;

/**
 * 发送消息群发内容的页面
 *
 */
public class GroupSendMessageActivity extends MyActivity {
	private Button bakeView;
	private TextView chooseLengthView;//显示选择了多少个群发成员
	private TextView chooseStrView;//显示具体选择了哪些群发成员
	private TextView titleView;
	private Button sendMessageBtn;//发送
	private EditText messageView;//群发输入框
	private SerializableMap nameMap = new SerializableMap();
	private String messageStr = "";//群发内容
	/**
	 * Recipient ids, filled from the map keys in iteration order each time mHandler runs.
	 */
	ArrayList<String> noList = new ArrayList<String>();
	private MyWaitDialog wait = null ;//调用发送消息的自定义对话框
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.im_sendmessage_member_layout);
		bindComponent();
		bindInfoAndListener();
		receiveData();
	}
	
	private void bindComponent(){
		chooseLengthView = (TextView) findViewById(R.id.chooseLength);
		chooseStrView = (TextView) findViewById(R.id.chooseStr);
		sendMessageBtn = (Button) findViewById(R.id.btn_center);
		messageView = (EditText) findViewById(R.id.message);
		titleView = (TextView) findViewById(R.id.headerbar_title);
		bakeView = (Button) findViewById(R.id.headerbar_title_left);
	}
	
	private void bindInfoAndListener() {
		titleView.setText("群发");
		bakeView.setVisibility(View.VISIBLE);
		bakeView.setText("上一步");
		bakeView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				messageStr = messageView.getText().toString();
				// Whitespace-only text counts as empty, so the saved draft is removed instead.
				if(messageStr.trim().length()>0){
					SettingInfo.getInstance().putString(GroupSendMessageActivity.this, "groupMessage", messageStr);
				}else{
					SettingInfo.getInstance().remove(GroupSendMessageActivity.this, "groupMessage");
				}
				finish();
			}
		});
		
		//发送
		sendMessageBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				messageStr = messageView.getText().toString();
				if(messageStr.toString().trim().length()>0){
					//设置等待对话框
					if(wait == null){
						wait = new MyWaitDialog(GroupSendMessageActivity.this);
						wait.setMessage(getString(R.string.application_message_send_group_message));
						wait.show();
					}
					
					// GroupSendMessage reads this same list by index while it sends.
					new GroupSendMessage(wait, noList, messageStr, GroupSendMessageActivity.this).sendGroupMseesag();
					
					// The draft is removed as soon as sending starts, not when it finishes.
					SettingInfo.getInstance().remove(GroupSendMessageActivity.this, "groupMessage");
				}else{
						MyToast.showToast(GroupSendMessageActivity.this, "发送内容不能为空，请输入内容！");
				}
			}
		});
	}
	
	/**
	 *接收传递过来的数据
	 */
	private void receiveData(){
		Bundle bundle = this.getIntent().getExtras();
		if(bundle!=null){
			nameMap = (SerializableMap) bundle.getSerializable("messageGroup");
			getInnerState("groupMap", nameMap);
			// Read before the handler runs, so the handler can put the saved draft into the input
			// box.
			messageStr = SettingInfo.getInstance().getString("groupMessage", "");
			mHandler.sendEmptyMessage(0);
		}else{
			finish();
		}
	}
	
	Handler mHandler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			String chooseAllStr = "";
			noList.clear();
			
			// b marks the first entry so only later names get a ", " prefix. Example: {a→Li,
			// b→Wang} gives "Li, Wang", noList [a, b] and a count of 2.
			int b = 0;
			for (Map.Entry<String, String> entry : getInnerState("groupMap", nameMap).getMap().entrySet()) {
				if(b==0){
					chooseAllStr += entry.getValue();
				}else{
					chooseAllStr += ", "+entry.getValue();
				}
				noList.add(entry.getKey());
				b++;
			}
			messageView.setText(messageStr);
			chooseStrView.setText(chooseAllStr);
			chooseLengthView.setText("你将发消息给"+getInnerState("groupMap", nameMap).getMap().size()+"位会员");
		};
	};

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if(keyCode == KeyEvent.KEYCODE_BACK){
			messageStr = messageView.getText().toString();
			if(messageStr.trim().length()>0){
				// Writes the saved draft to standard output.
				System.out.println("保存的内容："+messageStr);
				SettingInfo.getInstance().putString(GroupSendMessageActivity.this, "groupMessage", messageStr);
			}else{
				SettingInfo.getInstance().remove(GroupSendMessageActivity.this, "groupMessage");
			}
			finish();
		}
		// Unlike the header button, the back key also passes through to the parent's onKeyUp after
		// finish.
		return super.onKeyUp(keyCode, event);
	}
	
	
}
