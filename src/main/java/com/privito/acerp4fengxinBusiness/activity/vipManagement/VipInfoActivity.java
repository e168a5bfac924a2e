/*
 * Shows one member's profile loaded from the server and routes to the per-member screens. The
 * member number arrives as an intent extra, and every onResume calls loadInfo. loadInfo posts
 * memberView.action and, on success, parses the JSON into vipInfo, then posts to main-thread
 * handlers that refresh the header fields. Most click targets do nothing until vipInfo is loaded;
 * after that they pass it on as the serializable "vipInfo" extra with a request code. A RESULT_OK
 * from any child triggers a reload, and request code 5 also reopens the coupon screen. btn_center
 * stores the member in the shared order cart and moves on to address selection.
 */
package com.privito.acerp4fengxinBusiness.activity.vipManagement;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.obbeRex.transport.valueObject.vipValueObject.memberValueObject.CardInfoValueObject;
import cn.com.obbeRex.transport.valueObject.vipValueObject.memberValueObject.MemberValueObject;

import com.privito.acerp4fengxinBusiness.R;
import com.privito.acerp4fengxinBusiness.activity.myCenter.MemberOrderQueryActivity;
import com.privito.acerp4fengxinBusiness.activity.vipManagement.address.VipAddressActivity;
import com.privito.acerp4fengxinBusiness.activity.vipManagement.farmSer.VipFarmSerManagerActivity;
import com.privito.acerp4fengxinBusiness.activity.vipManagement.info.VipEditActivity;
import com.privito.acerp4fengxinBusiness.activity.vipManagement.money.VipCardNoActivity;
import com.privito.acerp4fengxinBusiness.activity.vipManagement.order.OrderChooseAddressActivity;
import com.privito.acerp4fengxinBusiness.activity.vipManagement.plant.VipPlantActivity;
import com.privito.acerp4fengxinBusiness.activity.vipManagement.ticket.VipTicketQueryActivity;
import com.privito.acerp4fengxinBusiness.callback.MyLoginResultCallback;
import com.privito.acerp4fengxinBusiness.model.order.OrderCarInstance;
import com.privito.acerp4fengxinBusiness.util.RequestUtil;
import com.privito.acerp4fengxinBusiness.widget.dialog.ShowMessageBuilder;
import com.privito.acerp4fengxinBusiness.widget.imageView.MyRadiusImageView;
import com.privito.dbAppRequest2.request.requestInfo.RequestInfo;
import com.privito.dbAppRequest2.request.transport.TransportResult;
import com.privito.privitoJson.jsonAnalysis.JsonObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 会员信息
 */
public class VipInfoActivity extends Activity implements View.OnClickListener {
	//会员信息
	private MemberValueObject vipInfo;
	//会员编号
	private String memberno;
	//标题
	private TextView titleView;
	//会员编号
	private TextView vip_noView;
	//积分
	private TextView integralView;
	//会员图像
	private ImageView memberImageView;
	
	/**
	 * These two rows open their screens even when no member info is loaded, unlike the other
	 * entries in onClick.
	 */
	private LinearLayout vip_orderLayout; //我的订单
	private LinearLayout vip_farmSerLayout; //农事服务
			
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 设置布局
		setContentView(getReportContentView());
		// 绑定组件和监听
		bindComponentAndListener();
	}
	
	@Override
	protected void onResume() {
		// Runs each time the activity comes back to the front, so changes made in child screens
		// are fetched again.
		super.onResume();
		// 接收传过来的信息
		receiveValue();
	}
	
	/**
	 * 判定是否存在有效（状态为3）的卡
	 * @return 是否存在有效的卡
	 */
	private boolean existValidCard() {
		// Scans the cards in order and stops at the first one with status 3. It returns false when
		// no member is loaded or no card matches.
		boolean result = false;
		// 存在会员信息
		if (existVipInfo()) {
			for (CardInfoValueObject cardInfo : vipInfo.getCardInfos()) {
				if (cardInfo.getStatus().intValue() == 3) {
					result = true;
					break;
				}
			}
		}
		return result;
	}
	
	/**
	 * 判定存不存在VIP信息
	 * @return 是否存在VIP信息
	 */
	private boolean existVipInfo() {
		// This is the guard used by the click branches; vipInfo stays null until the first
		// successful load.
		if (vipInfo == null) {
			return false;
		}
		else {
			return true;
		}
	}
	
	/**
	 * 数据发生变化
	 */
	private void dataChanged() {
		// Requires a non-null vipInfo; this is only reached through loadVipSuccessHandler, after
		// loadInfo has assigned it. When balance or image is absent, the earlier integral text or
		// image is kept.
		titleView.setText(vipInfo.getMemberName());
		vip_noView.setText(vipInfo.getMemberno());
		// 会员余额
		if (vipInfo.getMemberBalance() != null) {
			integralView.setText(vipInfo.getMemberBalance().getBalIntegral().toString());
		}
		// 存在会员图像
		if (vipInfo.getMemberImage() != null && vipInfo.getMemberImage().trim().length() > 0) {
			memberImageView.setImageURI(Uri.parse("remoteImage://" + vipInfo.getMemberImage()));
		}
	}
	
	/**
	 * 加载用户信息线程处理
	 */
	private Handler loadVipSuccessHandler = new Handler() {
		// The Handler is built with the activity on the main thread, so dataChanged runs there and
		// may touch views whatever thread the request callback uses.
		public void handleMessage(Message msg) {
			dataChanged();
		}
	};
	
	/**
	 * 加载用户优惠劵线程处理
	 */
	private Handler loadVipTicketHandler = new Handler() {
		// Opens the coupon screen with the freshly loaded vipInfo under request code 5, so a
		// RESULT_OK return from it reloads and reopens it again.
		public void handleMessage(Message msg) {
			// 转向优惠劵
			Intent intent = new Intent();
			intent.setClass(VipInfoActivity.this, VipTicketQueryActivity.class);
			Bundle bundle = new Bundle();
			bundle.putSerializable("vipInfo", vipInfo);
			intent.putExtras(bundle);
			startActivityForResult(intent, 5);
		}
	};
	
	/**
	 * 加载信息
	 * @param flag 0标识单纯加载信息，5标识加载信息并转向优惠券
	 */
	private void loadInfo(final int flag) {
		Map<String,Object> params = new HashMap<String,Object>();
		// memberno is set by receiveValue before any loadInfo call.
		params.put("memberno", memberno);
		RequestUtil.sendRequestInfo(this, "memberView.action", params, new MyLoginResultCallback(this) {
			@Override
			protected void onSuccessComplete(RequestInfo requestInfo, TransportResult result, Object resultObject) {
					// 转换为JSON对象
					JsonObject jo = (JsonObject) resultObject;
					// 转换为对象
					vipInfo = jo.toBean(MemberValueObject.class);
					// 数据发生变化
					if (flag == 5) {
						// For flag 5 the coupon message is queued before the refresh message, so
						// the coupon screen starts before the header updates; both run on the main
						// thread.
						loadVipTicketHandler.sendEmptyMessage(0);
					}
					loadVipSuccessHandler.sendEmptyMessage(0);
			}
		});
		
	}
	
	
	/**
	 * 接收传过来的信息
	 */
	private void receiveValue() {
		// 获取传过来的信息
		Intent intent = getIntent();
		// A missing or blank memberno sends no request and leaves the previous memberno and
		// vipInfo as they were.
		Bundle bundle = intent.getExtras();
		if (bundle != null) {
			// 获取会员编号
			String memberno = bundle.getString("memberno");
			// 存在会员编号
			if (memberno != null && memberno.trim().length() != 0) {
				this.memberno = memberno;
				// 加载会员信息
				loadInfo(0);
			}
		}
	}
	
	/**
	 * 绑定组件及监听
	 */
	private void bindComponentAndListener() {
		// The memberImage view in the layout must be a MyRadiusImageView, or this cast throws
		// during onCreate.
		memberImageView = (MyRadiusImageView) findViewById(R.id.memberImage);
		titleView = (TextView) findViewById(R.id.headerbar_title);
		vip_noView = (TextView) findViewById(R.id.memberno);
		integralView = (TextView) findViewById(R.id.integral);
		
		vip_orderLayout = (LinearLayout) findViewById(R.id.vip_order);
		vip_farmSerLayout = (LinearLayout) findViewById(R.id.vip_farmSer);
		
		// 点击会员图像
		memberImageView.setOnClickListener(this);
		// 点击会员基本信息
		findViewById(R.id.vip_info).setOnClickListener(this);
		// 点击会员种植信息
		findViewById(R.id.vip_plant).setOnClickListener(this);
		// 点击地址信息
		findViewById(R.id.vip_order_address).setOnClickListener(this);
		// 点击会员增值
		findViewById(R.id.money_add).setOnClickListener(this);
		// 点击会员余额查询
		findViewById(R.id.money_balance).setOnClickListener(this);
		// 点击优惠券
		findViewById(R.id.couponLayout).setOnClickListener(this);
		// 点击会员退款
		findViewById(R.id.money_return).setOnClickListener(this);
		
		//点击 选择会员
		findViewById(R.id.btn_center).setOnClickListener(this);
		//点击 我的订单
		vip_orderLayout.setOnClickListener(this);
		
		//点击 我的农事服务
		vip_farmSerLayout.setOnClickListener(this);
		
	}
	
	/**
	 * 获取报表内容布局
	 * @return 报表内容布局
	 */
	protected int getReportContentView() {
		// Protected so a subclass can swap the layout, which must still contain every id looked up
		// in bindComponentAndListener.
		return R.layout.vip_info_layout;
	}
	
	@Override
	public void onClick(View v) {
		// The request code chosen in each branch decides what onActivityResult does when that
		// child returns RESULT_OK: 0 edit, 1 plant, 2 address, order or farm service, 3 top-up or
		// refund, 4 balance, 5 coupons.
		switch (v.getId()) {
			//选择会员
			case R.id.btn_center:
				if (existVipInfo()) {
					// When the shared order cart already holds a different member, the user must
					// confirm first. The negative button continues with chooseMember; the neutral
					// cancel button only dismisses the dialog.
					if(!OrderCarInstance.getInstance().isSameMember(memberno))
					{
						ShowMessageBuilder builder = new ShowMessageBuilder(VipInfoActivity.this, "你所选会员与之前所选会员不一致，如果确定，将清除之前选择的地址及产品信息。");
						builder.setOnNegativeListener(new ShowMessageBuilder.OnNegativeListener() {
							
							@Override
							public void next() {
								//选择会员，跳到选择地址页面
								chooseMember(memberno);
							}
						});
						builder.setNeutralButton(R.string.cancel, new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {

							}
						});
						builder.show();
					}
					
					else{
						//选择会员，跳到选择地址页面
						chooseMember(memberno);
					}
				}
				break;
			// 会员信息
			case R.id.vip_info:
				// 存在会员信息
				if (existVipInfo()) {
					Intent intent = new Intent(this, VipEditActivity.class);
					Bundle bundle = new Bundle();
					bundle.putSerializable("vipInfo", vipInfo);
					intent.putExtras(bundle);
					startActivityForResult(intent, 0);
				}
				break;
			// 种植信息
			case R.id.vip_plant:
				// 存在会员信息
				if (existVipInfo()) {
					Intent intent = new Intent(this, VipPlantActivity.class);
					Bundle bundle = new Bundle();
					bundle.putSerializable("vipInfo", vipInfo);
					intent.putExtras(bundle);
					startActivityForResult(intent, 1);
				}
				break;
			// 地址信息
			case R.id.vip_order_address:
				// 存在会员信息
				if (existVipInfo()) {
					Intent intent = new Intent(this, VipAddressActivity.class);
					Bundle bundle = new Bundle();
					bundle.putSerializable("vipInfo", vipInfo);
					intent.putExtras(bundle);
					startActivityForResult(intent, 2);
				}
				break;
				//我的订单
			case R.id.vip_order:
				// 存在会员信息
				if (existVipInfo()) {
					Intent intent = new Intent(this, MemberOrderQueryActivity.class);
					Bundle bundle = new Bundle();
					bundle.putSerializable("vipInfo", vipInfo);
					intent.putExtras(bundle);
					startActivityForResult(intent, 2);
				}
				else
				{
					Intent intent = new Intent(this, MemberOrderQueryActivity.class);
					startActivity(intent);
				}
				break;
			// 会员增值
			case R.id.money_add:
				// 存在会员信息
				if (existVipInfo()) {
					// The same VipCardNoActivity serves top-up, refund and balance. The toActivity
					// extra (addAmount, returnBalance or cardBalance) tells it which.
					Intent intent = new Intent(this, VipCardNoActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("toActivity", "addAmount");
					bundle.putSerializable("vipInfo", vipInfo);
					intent.putExtras(bundle);
					startActivityForResult(intent, 3);
				}
				break;
			// 会员退款
			case R.id.money_return:
				// 存在会员信息
				if (existVipInfo()) {
					Intent intent = new Intent(this, VipCardNoActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("toActivity", "returnBalance");
					bundle.putSerializable("vipInfo", vipInfo);
					intent.putExtras(bundle);
					startActivityForResult(intent, 3);
				}
				break;
			// 会员余额查询
			case R.id.money_balance:
				// 存在会员信息
				if (existVipInfo()) {
					Intent intent = new Intent();
					intent.setClass(this, VipCardNoActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("toActivity", "cardBalance");
					bundle.putSerializable("vipInfo", vipInfo);
					intent.putExtras(bundle);
					startActivityForResult(intent, 4);
				}
				break;
			// 优惠券
			case R.id.couponLayout:
				if(existVipInfo()){
					Intent intent =new Intent();
					intent.setClass(this, VipTicketQueryActivity.class);
					Bundle bundle=new Bundle();
					bundle.putSerializable("vipInfo", vipInfo);
					intent.putExtras(bundle);
					startActivityForResult(intent, 5);
				}
				break;
				//我的农事服务
			case R.id.vip_farmSer:
				// 存在会员信息
				if (existVipInfo()) {
					Intent intent = new Intent(this, VipFarmSerManagerActivity.class);
					Bundle bundle = new Bundle();
					bundle.putSerializable("vipInfo", vipInfo);
					intent.putExtras(bundle);
					startActivityForResult(intent, 2);
				}
				else
				{
					Intent intent = new Intent(this, VipFarmSerManagerActivity.class);
					startActivity(intent);
				}
				break;
		}
	}
	
	/**
	 * 选择会员，跳到选择地址页面
	 */
	private void chooseMember(String memberno){
		// Writes vipInfo into the OrderCarInstance singleton, so later order screens read the
		// member from there rather than from an intent extra.
		OrderCarInstance.getInstance().setMember(vipInfo);
		Intent intent = new Intent(getApplicationContext(), OrderChooseAddressActivity.class);
		startActivity(intent);
	}
	
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// The caller is told data may have changed every time back is pressed.
			setResult(RESULT_OK);
			finish();
		}
		// super.onKeyDown still runs after finish, so the back key also goes through the default
		// handling.
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		//页面数据发生变化
		if (resultCode == RESULT_OK) {
			// Any other result code is ignored. Code 5 reloads and then reopens the coupon screen;
			// every other code only refreshes the header.
			if(requestCode ==5){
				// 加载信息
				loadInfo(requestCode);
			}else{
				// 加载信息
				loadInfo(0);
			}
		}
	}
}
