/*
 * First step of group messaging: picks a member-selection fragment by the "type" extra. onCreate
 * binds the header, then receiveData reads the extras and posts type to mHandler. mHandler builds
 * both fragments and shows the one at index type-1 in R.id.fragment. The back button and back key
 * both go through isFinish. It leaves at once when there is no saved draft under "groupMessage"
 * and the fragment reports -1. Otherwise it asks first, and on confirmation deletes the draft.
 */
package com.privito.acerp4fengxinBusiness.count.apply.groupMessage;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.privito.acerp4fengxinBusiness.R;
import com.privito.acerp4fengxinBusiness.activity.MyFragmentActivity;
import com.privito.acerp4fengxinBusiness.count.apply.groupMessage.fragment.AllMemberSendGroupMessageFragment;
import com.privito.acerp4fengxinBusiness.count.apply.groupMessage.fragment.ServiceMemberSendGroupMessageFragment;
import com.privito.acerp4fengxinBusiness.model.SettingInfo;
import com.privito.acerp4fengxinBusiness.util.CalendarUtil;

import java.util.ArrayList;
import java.util.Date;

/**
 * 发送消息群发选择群发成员
 */
public class ChooseMemberFragmentActivity extends MyFragmentActivity {
	private Button bakeView;
	private TextView titleView;
	private int type;//标记，1：全部成员页；2：服务成员页
	private String subNo="";
	private String defaultBdate;
	private String defaultEdate;
	private ArrayList<Fragment> fragmentArrayList;
	
	/**
	 * msg.what carries type, so type 1 shows index 0 (all members) and type 2 shows index 1
	 * (service members). Any other type, such as 0 when the extra is missing, gives an index out
	 * of range.
	 */
	Handler mHandler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			initFragment();
			if(fragmentArrayList.size()>0){
				FragmentManager fm = getSupportFragmentManager();
				FragmentTransaction ft = fm.beginTransaction();
				ft.replace(R.id.fragment, fragmentArrayList.get(msg.what-1));
				ft.commit();			
			}else{
				finish();
			}
		};
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(getReportContentView());
		bindComponent();
		bindInfoAndListener();
		receiveData();
	}
	
	private void bindComponent(){
		titleView = (TextView) findViewById(R.id.headerbar_title);
		bakeView = (Button) findViewById(R.id.headerbar_title_left);
	}
	
	private void bindInfoAndListener() {
		titleView.setText("群发");
		bakeView.setVisibility(View.VISIBLE);
		bakeView.setText("返回");
		bakeView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				isFinish();
			}
		});
	}
	
	private void initFragment(){
		fragmentArrayList = new ArrayList<Fragment>();
		AllMemberSendGroupMessageFragment allFrg = new AllMemberSendGroupMessageFragment(ChooseMemberFragmentActivity.this);
		// For type 1, subNo stays "" and both dates stay null.
		ServiceMemberSendGroupMessageFragment serviceFrg = new ServiceMemberSendGroupMessageFragment(ChooseMemberFragmentActivity.this,subNo,defaultBdate,defaultEdate);
		fragmentArrayList.add(allFrg);
		fragmentArrayList.add(serviceFrg);
	}
	
	private int getReportContentView() {
		return R.layout.im_choose_member_main_layout;
	}
	
	/**
	 * 接收传递过来的数据
	 */
	private void receiveData(){
		Bundle bundle = this.getIntent().getExtras();
		if(bundle!=null){
			type = bundle.getInt("type");
			if(type==2){
				subNo = bundle.getString("defaultSubno");
				Date bdate = (Date) bundle.getSerializable("bdate");
				Date edate = (Date) bundle.getSerializable("edate");
				// Both dates are formatted with the same start-date formatter before they reach
				// the service fragment.
				defaultBdate = CalendarUtil.formatStartDate2String(bdate);
				defaultEdate = CalendarUtil.formatStartDate2String(edate);
			}
			// Posted only after subNo and the dates are set, so initFragment in the handler sees
			// them.
			mHandler.sendEmptyMessage(type);
		}else{
			finish();
		}
	}
	
	/**
	 * 退出群发：有已保存的内容或已选成员时先确认
	 */
	public void isFinish(){
		int leng;
		if(type==1){
			// Every type other than 1 takes the else branch and is cast to the service fragment.
			// fragmentArrayList is only filled once mHandler has run.
			AllMemberSendGroupMessageFragment frg = (AllMemberSendGroupMessageFragment) fragmentArrayList.get(type-1);
			leng = frg.getChooseMapLength();
		}else{
			ServiceMemberSendGroupMessageFragment frg = (ServiceMemberSendGroupMessageFragment) fragmentArrayList.get(type-1);
			leng = frg.getChooseMapLength();
		}
		
		// Example: a draft of "  " trims to length 0, and with leng -1 the activity finishes
		// without a dialog. Any non-blank draft or any other leng shows the dialog.
		if(SettingInfo.getInstance().getString("groupMessage", "").trim().length()<=0&&leng==-1){
			finish();
		}else{
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage("确认退出群发吗?");
			builder.setTitle("温馨提示");
			builder.setPositiveButton("确认",
					new android.content.DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							//清除保存的内容
							SettingInfo.getInstance().remove(ChooseMemberFragmentActivity.this, "groupMessage");
							dialog.dismiss();
							finish();
						}
					});
			builder.setNegativeButton("取消", new android.content.DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
			// Not cancelable, so the dialog closes only through its two buttons.
			builder.setCancelable(false).create().show();
		}
	}
	
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			isFinish();
		}
		// Returns false for every key, including back after isFinish has run.
		return false;
	}
}
