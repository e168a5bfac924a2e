/*
 * Lists members in a paged report queried from dynamicReport.action, sorted by indate in
 * descending order, with the search box text sent as the all parameter. The base
 * ReportQueryActivity runs the query and binds rows; this class supplies the URL, parameters,
 * column mapping and row formats, and wires each row's SMS, call and chat buttons. A true
 * showFarmer extra changes the title and adds modelflag=1 to the query. Tapping a row opens
 * VipInfoActivity for that member. The list is re-queried on restart and after a successful add.
 */
package com.privito.acerp4fengxinBusiness.activity.vipManagement;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.privito.acerp4fengxinBusiness.R;
import com.privito.acerp4fengxinBusiness.activity.reportQuery.ReportQueryActivity;
import com.privito.acerp4fengxinBusiness.activity.reportQuery.adapter.PageQueryAdapter;
import com.privito.acerp4fengxinBusiness.activity.vipManagement.info.VipAddActivity;
import com.privito.acerp4fengxinBusiness.count.apply.groupMessage.ChooseMemberFragmentActivity;
import com.privito.acerp4fengxinBusiness.model.order.OrderCarInstance;
import com.privito.acerp4fengxinBusiness.util.ToolUtil;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 会员首页
 */
public class VipManagemenActivity extends ReportQueryActivity {

	// 添加主页面的头部文字菜单和两个图片菜单
	private TextView titleView;
	private ImageView addView;
	private ImageView searchView;//搜索图标
	
	/**
	 * Set only in receiveInfo and read by getQueryParams, so onCreate sets it before the first
	 * queryData.
	 */
	private boolean showFarmerFlag = false;//是否显示种植户信息
	private String title = "会员管理";//标题
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//接收信息
		receiveInfo();
		//开始查询
		queryData();
	}

	/**
	 * 接收信息
	 */
	private void receiveInfo(){
		// Only a true showFarmer extra switches the title.
		Bundle bundle = getIntent().getExtras();
		if(bundle != null){
			showFarmerFlag = bundle.getBoolean("showFarmer",false);
			if(showFarmerFlag){
				title = "我的示范户";
			}
			// titleView may still be null here; bindInfoAndListener sets the same title as well,
			// so the header ends with the right text either way.
			if(titleView != null){
				titleView.setText(title);
			}
		}
	}
	
	protected boolean isNeedLeftMenu() {
		return false;
	}
	
	protected void bindComponent() {
		super.bindComponent();
		titleView = (TextView) findViewById(R.id.headerbar_title);
		addView = (ImageView) findViewById(R.id.headerbar_add_right);
		searchView = (ImageView) findViewById(R.id.headerbar_search_right);

		// Both header icons are made visible here; their click handlers are attached in
		// bindInfoAndListener.
		addView.setVisibility(View.VISIBLE);
		searchView.setVisibility(View.VISIBLE);
	}
	
	/**
	 * 改变view的状态
	 * @param data 行数据
	 * @param view 行视图
	 */
	public void changViewStata(Map<Integer, Object> data, View view){
		// Runs for every bound row. When the cart holds a member, only the row with the same
		// memberno shows chooseFlag: cart member 1001 marks the 1001 row and hides the flag on all
		// others. When the cart's member number is null, the row is left unchanged.
		if(OrderCarInstance.getInstance().getMemberno() != "" && OrderCarInstance.getInstance().getMemberno() !=null)
		{
			String memberno = data.get(R.id.memberno).toString();
			if(memberno.equals(OrderCarInstance.getInstance().getMemberno()))
			{
				view.findViewById(R.id.chooseFlag).setVisibility(View.VISIBLE);
			}
			else
			{
				view.findViewById(R.id.chooseFlag).setVisibility(View.INVISIBLE);
			}
		}
	}
	
	@Override
	protected void bindInfoAndListener() {
		super.bindInfoAndListener();
		
		titleView.setText(title);
		getSearchEdit().setHint("请输入会员号或者电话检索");
		
		// 点击添加会员信息
		addView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent =new Intent();
				intent.setClass(VipManagemenActivity.this, VipAddActivity.class);
				startActivityForResult(intent,0);
			}
		});
		
		// 添加搜索事件
		searchView.setOnClickListener(new View.OnClickListener() {

			@Override
			// 打开会员搜索页面
			public void onClick(View v) {
				Intent intent = new Intent(VipManagemenActivity.this, ChooseMemberFragmentActivity.class);
				Bundle bundle = new Bundle();
				//查询示范户
				bundle.putInt("type", 1);
				intent.putExtras(bundle);
				startActivity(intent);
			}
			
		});
		
		getAdapter().setViewListener(new PageQueryAdapter.ViewListener() {
			
			@Override
			public void callBackViewListener(final Map<Integer, Object> data,View view,ViewGroup parent,int position) {
				// A missing mobile becomes an empty string, so the SMS and dial screens open with
				// no number.
				final String phone = data.get(R.id.mobile)!=null ? data.get(R.id.mobile).toString() : "";
				//短信
				view.findViewById(R.id.btn_msg).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						sendMsg(phone,"");
					}
				});
				//拨打电话
				view.findViewById(R.id.btn_phone).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						callPhone(phone);
					}
				});
				//聊天
				view.findViewById(R.id.btn_chat).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Starts a private chat that uses the member number as the target id and
						// the vip_info value as the title. getFromIndex fills vip_info from the
						// same source column as memberName.
						RongIM.getInstance().startConversation(
								VipManagemenActivity.this,
								Conversation.ConversationType.PRIVATE,
								ToolUtil.change2String(data.get(R.id.memberno)), 
								ToolUtil.change2String(data.get(R.id.vip_info)));
					}
				});
				//改变view的状态
				changViewStata(data, view);
			}
		});
		
		//添加格式化
		getAdapter().addFormat(R.id.memberImage,new PageQueryAdapter.ResultFormat() {
			@Override
			public Object formatResult(Object result, int position, List resultList) {
				return result != null ? ("remoteImage://"+ToolUtil.change2String(result)) : null;
			}
		});
		
		//格式化会员显示名称，加上会员编号
		getAdapter().addFormat(R.id.memberName,new PageQueryAdapter.ResultFormat() {
			@Override
			public Object formatResult(Object result, int position, List resultList) {
				// Joins the resultList entries at position and position - 1. For example, ["1001",
				// "Ann"] at position 1 gives "Ann(1001)".
				return resultList.get(position).toString()+"("+resultList.get(position-1)+")";
			}
		});
		
	}
	
	/**
	 * 拨打电话
	 * @param phoneNum 电话号码
	 */
	private void  callPhone(String phoneNum) {
		// Does nothing on devices without telephony. ACTION_DIAL only fills in the number in the
		// dialer; the user still places the call.
		if (ToolUtil.hasPhoneDevice(getApplicationContext())) {
			Intent intent = new Intent(Intent.ACTION_DIAL,Uri.parse("tel:"+phoneNum));
			intent.setFlags(0x00400000);
			startActivity(intent);
		}
	}
	
	/**
	 * 发出短信
	 * @param receiver 短信收件人
	 * @param msg 短信内容
	 */
	private void  sendMsg(String receiver,String msg){
		if (ToolUtil.hasPhoneDevice(getApplicationContext())) {
			// The smsto: URI addresses the message to the receiver, and the sms_body extra
			// pre-fills the text, which is empty when called from the row button.
			Intent intent = new Intent(Intent.ACTION_SENDTO,Uri.parse("smsto:"+receiver));
			intent.putExtra("sms_body", msg); 
			intent.setFlags(0x00400000);
			startActivity(intent);
		}
	}
	
	@Override
	protected boolean isNeedSearchLayout() {
		return true;
	}
	
	protected int getReportContentView() {
		return R.layout.vip_main_layout;
	}
	
	@Override
	protected int getReportConditionMenuView() {
		return 0;
	}
	
	@Override
	protected void setReportConditionDefaultValue() {
		
	}
	
	@Override
	protected String getOrderField() {
		return "indate";
	}

	@Override
	protected String getOrderFlag() {
		return "DESC";
	}
	
	@Override
	protected String getQueryUrl() {
		return "dynamicReport.action?permissionCode=rep_obbeRex_all_mobile_hy_00002";
	}

	@Override
	protected int getReportItemView() {
		return R.layout.vip_main_layout_item;
	}

	@Override
	protected int[] getFromIndex() {
		
		// Paired by position with getToIds. Source columns 0, 1, 3, 4, 6 and 1 feed memberno,
		// memberName, mobile, fullAddress, memberImage and vip_info, so column 1 fills both
		// memberName and vip_info.
		return new int[]{ 0,1,3,4,6,1};
	}

	@Override
	protected int[] getToIds() {
		return new int[] {R.id.memberno,
				R.id.memberName, R.id.mobile, R.id.fullAddress,R.id.memberImage,R.id.vip_info };
	}
	
	@Override
	protected Map<String, Object> getQueryParams() {
		Map<String, Object> result = new HashMap<String, Object>();
		// The search text is sent on every query; an empty box sends an empty string. modelflag 1
		// is added only when showFarmerFlag is set.
		result.put("all", getSearchEdit().getText().toString());
		if(showFarmerFlag){
			result.put("modelflag", 1);
		}
		return result;
	}
	
	@Override
	protected void onListItemClick(Map<Integer, Object> data,
			AdapterView<?> parent, View view, int position) {
		data.get(R.id.memberno).toString();
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		intent.setClass(this, VipInfoActivity.class);
		// The memberno passed on is read from the row's bound TextView, not from data.
		bundle.putString("memberno", ((TextView)view.findViewById(R.id.memberno)).getText().toString());
		intent.putExtras(bundle);
		startActivity(intent);		
	}
	
	@Override
	protected void onRestart() {
		// Every return from the stopped state re-runs the query, so edits made in VipInfoActivity
		// or its children show up in the list.
		getAdapter().notifyDataSetChanged();
		queryData();
		super.onRestart();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		//页面数据发生变化
		if (resultCode == RESULT_OK) {
			getAdapter().notifyDataSetChanged();
			queryData();
		}
	}
	
}
