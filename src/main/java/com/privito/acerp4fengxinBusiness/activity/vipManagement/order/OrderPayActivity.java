/*
 * Runs the payment screen for one customer order. It reads the order's products, amounts, code,
 * payment type and member from the launching intent. It then fetches the member's usable coupons
 * and, for deposit orders, the minimum payment. The user can combine stackable coupons, or one
 * non-stackable coupon, with cash and a company card, and every change goes through
 * payTotalAmtChange, which recomputes the paid and remaining amounts. On submit, payAmtHandler and
 * resultPayHandler alternate: one payment request is sent at a time, coupons first, then cash,
 * then card, and each success starts the next step. Server callbacks pass their data to the
 * activity's thread through Handlers before any view is touched.
 */
package com.privito.acerp4fengxinBusiness.activity.vipManagement.order;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.obbeRex.transport.valueObject.documentValueObject.customerDocumentValueObject.customerOrderCenterValueObject.CustomerOrderCenterRecValueObject;
import cn.com.obbeRex.transport.valueObject.documentValueObject.customerDocumentValueObject.customerOrderCenterValueObject.CustomerOrderCenterValueObject;
import cn.com.obbeRex.transport.valueObject.vipValueObject.memberValueObject.CardInfoValueObject;
import cn.com.obbeRex.transport.valueObject.vipValueObject.memberValueObject.MemberTicketSkuValueObject;
import cn.com.obbeRex.transport.valueObject.vipValueObject.memberValueObject.MemberTicketValueObject;
import cn.com.obbeRex.transport.valueObject.vipValueObject.memberValueObject.MemberValueObject;
import cn.com.huangwei.businessException.BusinessException;
import cn.com.huangwei.mathUtil.MathUtil;

import com.privito.acerp4fengxinBusiness.R;
import com.privito.acerp4fengxinBusiness.activity.myCenter.MemberOrderViewActivity;
import com.privito.acerp4fengxinBusiness.activity.toastService.ToastRequestErrorInfoService;
import com.privito.acerp4fengxinBusiness.activity.vipManagement.VipInfoActivity;
import com.privito.acerp4fengxinBusiness.activity.vipManagement.ticket.VipTicketBundlingActivity;
import com.privito.acerp4fengxinBusiness.callback.MyLoginResultCallback;
import com.privito.acerp4fengxinBusiness.model.order.MemberTicketFindValueObject4Android;
import com.privito.acerp4fengxinBusiness.model.order.pay.CardPayInfo;
import com.privito.acerp4fengxinBusiness.util.CalendarUtil;
import com.privito.acerp4fengxinBusiness.util.FastDoubleClickUtil;
import com.privito.acerp4fengxinBusiness.util.RequestUtil;
import com.privito.acerp4fengxinBusiness.util.ToolUtil;
import com.privito.acerp4fengxinBusiness.widget.adapter.MySimpleAdapter;
import com.privito.acerp4fengxinBusiness.widget.dialog.CardPayForResultDialog;
import com.privito.acerp4fengxinBusiness.widget.dialog.CardPayResultShowDialog;
import com.privito.acerp4fengxinBusiness.widget.numberText.NumberEditText;
import com.privito.acerpRequest4Android.client.ClientInstance;
import com.privito.acerpRequest4Android.client.UserInvalidPermissionException;
import com.privito.dbAppRequest2.request.requestInfo.RequestInfo;
import com.privito.dbAppRequest2.request.transport.DisconnectException;
import com.privito.dbAppRequest2.request.transport.TransportResult;
import com.privito.privitoJson.jsonAnalysis.JsonArray;
import com.privito.privitoJson.jsonAnalysis.JsonObject;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeoutException;

import org.apache.commons.lang.StringEscapeUtils;

/**
 * @类描述：订单付款
 */
public class OrderPayActivity extends Activity {

	/**
	 * Each map carries "skuno" and "qty". A "qty" here is lowered when a SKU-bound coupon is
	 * checked and raised again when it is unchecked, so it holds the units not yet claimed by
	 * coupons.
	 */
	private List<Map<String, Object>> productList = new ArrayList<Map<String, Object>>(); // 商品列表
	private List<Map<String, Object>> resultShowList = new ArrayList<Map<String, Object>>(); // 付款结果显示列表
	/**
	 * Set only in receiveData from the intent extras; together with disAmt it gives the net amount
	 * that full payment must reach.
	 */
	private Double totalAmt;			 // 订单总金额(商品总金额)
	private Double disAmt;				// 订单折扣金额
	/**
	 * Sum of couponAmt, cash and company card, recomputed by payTotalAmtChange; isFullPay refuses
	 * to submit while it is zero or less.
	 */
	private Double payTotalAmt = 0.0;	// 订单本次付款总额
	/**
	 * Running sum of the "money" of checked coupons. It is clamped at 0 when a coupon is unchecked
	 * and reset to 0 whenever the coupon lists are rebuilt.
	 */
	private Double couponAmt = 0.0;		// 优惠劵付款总金额
	/**
	 * Filled asynchronously by loadSuccessHandler for deposit orders. Until that reply arrives it
	 * stays 0, so isFullPay then accepts any positive payment.
	 */
	private double minOrderAmt; 		// 订单最低付款
	private String docode;				//  订单编号		
	/**
	 * Display rows for stackable coupons, with keys used, checked, name, money, time, code and
	 * superPosition. Row i always pairs with rpTicket entry i, and resetCouponValue and the row
	 * listeners index both lists with the same position.
	 */
	private List<Map<String, Object>> repeatCouponList = new ArrayList<Map<String, Object>>();  // 可重叠优惠券及VIP红包列表
	private List<Map<String, Object>> noRepeatCouponList = new ArrayList<Map<String, Object>>(); // 不可重叠优惠券及VIP红包列表
	/**
	 * Raw server reply of usable coupons; replaced wholesale on every getTicketValue success.
	 */
	private List<MemberTicketValueObject> ticketList = new ArrayList<MemberTicketValueObject>();   // 卡券数据列表	
	private List<MemberTicketValueObject> rpTicket = new ArrayList<MemberTicketValueObject>();     // 可重叠卡券数据列表
	private List<MemberTicketValueObject> noRpTicket = new ArrayList<MemberTicketValueObject>();   //不可重叠卡券数据列表
	private MemberValueObject memberInfo = new MemberValueObject();   //会员信息
	/**
	 * -1 when no non-stackable coupon is checked. Checking row p adds p+1 and unchecking subtracts
	 * p+1. Example: checking row 2 gives -1+3 = 2, and unchecking it gives 2-3 = -1 again. While
	 * it is 0 or more, stackable rows are forced off and cannot be toggled.
	 */
	private int flag=-1;     //不可重叠控件选中标志
	
	/**
	 * Decides which rule isFullPay applies and which label receiveData shows.
	 */
	private int orderType = 0;					// 付款类型  1: 全款, 其他: 定金

	private TextView titleView; // 标题控件
	private TextView bundlingView; //卡券绑定控件
	private LinearLayout couponAmtLayout; // 优惠劵金额布局
	private NumberEditText couponAmtView; // 优惠劵金额输入框
	private LinearLayout noCouponLoayout; // 无优惠劵提示布局
	private LinearLayout repeatLayout; 		// 可重叠优惠券及VIP红包布局
	private ListView repeatListView;  		// 可重叠优惠券及VIP红包列表
	private LinearLayout noRepeatLayout; 		//  不可重叠优惠券及VIP红包布局
	private ListView noRepeatListView; 	 //  不可重叠优惠券及VIP红包列表
	private CheckBox cashBox; // 是否使用现金
	private CheckBox companyBox; // 是否使用公司卡
	private NumberEditText cashPayView; // 现金支付金额
	private NumberEditText companyCardView; // 公司卡支付金额
	private TextView totalAmtView; // 订单总金额
	private TextView disAmtView; // 优惠金额
	private TextView orderPayAmtView; // 已付款金额(包括优惠劵,优惠金额)
	private TextView needPayAmtView; //	剩余应付金额
	private TextView payTotalAmtView; // 订单本次付款总额(包括优惠劵,优惠金额)
	private TextView payTypeTagView; // 付款类型说明控件
	private TextView orderPayAmtTagView; // 最低付款说明控件
	private Button submitButton; // 提交按钮控件

	/**
	 * Set by the card dialog and cleared when the box is unchecked or the card payment succeeds;
	 * while non-null, cardPayAmt sends a card payment.
	 */
	private CardPayInfo cardPayInfo; 					// 储蓄卡付款信息
	/**
	 * Created on the first payment result; later results are appended to it instead of opening a
	 * new dialog.
	 */
	private CardPayResultShowDialog resultShowDialog = null; // 付款结果显示dialog
	private String memberNo; 	//会员编号
	private String shopCode; 	// 店铺代码

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters: bindComponent must find the views before bindInfoAndListener attaches
        // adapters and listeners, and receiveData writes into those views and starts requests
        // whose handlers use the adapters.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.order_pay_view);
		bindComponent();
		bindInfoAndListener();
		receiveData();
    }

	private void onInterceptTouchEvent() {
	}
	
	// BigDecimal保留两位小数(四舍五入)
	public String chang2BigDecimal(Object obj){
		String rt_str = "";
		BigDecimal bigDecimal = new BigDecimal(obj.toString());
		rt_str = bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP) + "";
		return rt_str;
	}

	@SuppressWarnings({ "unchecked" })
	private void receiveData() {
        // Without extras nothing is loaded, and only the pay-total and coupon fields below are
        // initialised.
        Bundle bundle = this.getIntent().getExtras();
        if(bundle != null){
        	productList =  (List<Map<String, Object>>)bundle.getSerializable("product");
        	totalAmt = bundle.getDouble("totalAmt");
        	disAmt = bundle.getDouble("disAmt");
        	docode = bundle.getString("docode");
        	orderType= bundle.getInt("orderType");
        	memberInfo = (MemberValueObject)bundle.getSerializable("memberInfo");
        	totalAmtView.setText(totalAmt.toString());
        	disAmtView.setText(disAmt.toString());
        	orderPayAmtView.setText(ToolUtil.change2String(0));
        	// Initial remaining amount is total minus discount, e.g. 100 and 10 give 90, since
        	// nothing has been paid yet.
        	needPayAmtView.setText(ToolUtil.change2String(totalAmt-disAmt));
        	
        	// Full payment shows the net amount as the required sum; any other type shows the
        	// deposit minimum once the server reply arrives.
        	if (orderType == 1) {
        		payTypeTagView.setText("全款");
        		orderPayAmtTagView.setText(ToolUtil.change2String(totalAmt-disAmt));
        	}else {
        		payTypeTagView.setText("定金");
        		getMinOrderPayAmt();
    		}
        	
        	memberNo =  bundle.getString("memberNo");
        	shopCode =  bundle.getString("shopCode");
        	// Must come after memberNo and shopCode are read, because the coupon query sends both.
        	getTicketValue();
        }
        payTotalAmtView.setText(chang2BigDecimal(MathUtil.add(payTotalAmt, 0) + ""));
        couponAmtView.setText(ToolUtil.change2String(couponAmt));
	}


	/**
	 * 获取该订单最低付款金额
	 */
	private void getMinOrderPayAmt(){
		// Asks for the order's details by its code; only the minimum order amount is used from the
		// reply.
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("docode", docode);
		RequestUtil.sendRequestInfo(OrderPayActivity.this, "customerOrderCenterView.action", params, new MyLoginResultCallback(this) {
			protected void onSuccessComplete(RequestInfo requestInfo,
					TransportResult result, Object resultObject) {
				JsonObject jo = (JsonObject) resultObject;
				CustomerOrderCenterValueObject vo = jo.toBean(CustomerOrderCenterValueObject.class);
				//利用Message把数据传给主线程
			    Message message = Message.obtain(loadSuccessHandler);
				Bundle bundle = new Bundle(1);
				bundle.putSerializable("loadResult", vo);
				message.setData(bundle);
				loadSuccessHandler.sendMessage(message);
			}
			
			@Override
			public void onFault(RequestInfo requestInfo, RuntimeException ex) {
				// A failed request is left to the base callback, and minOrderAmt then stays 0.
				super.onFault(requestInfo, ex);
			}
		});
	}
	
	/**
	 * loadSuccess消息处理
	 */
	Handler loadSuccessHandler = new Handler(){
		public void handleMessage(Message msg) {
			Bundle bundle = msg.getData();
			if(bundle != null){
				CustomerOrderCenterValueObject vo= (CustomerOrderCenterValueObject) bundle.getSerializable("loadResult");
				// Stores the minimum so isFullPay can compare deposit payments against it.
				minOrderAmt = vo.getMinOrderAmt();
				orderPayAmtTagView.setText(ToolUtil.change2String(minOrderAmt));
			}else{
				orderPayAmtTagView.setText(ToolUtil.change2String(0));
			}
		};
	};
	
	/**
	 * 获取会员可用卡券
	 */
	private void getTicketValue(){
		// Query for coupons valid for this member, shop and net order amount.
		MemberTicketFindValueObject4Android mtfVo = new MemberTicketFindValueObject4Android();
		mtfVo.setMemberno(memberNo);
		mtfVo.setShopCode(shopCode);
		mtfVo.setOrderAmt(totalAmt - disAmt);
		
		// Sends each product's SKU and quantity as a JSON "skus" list. The quantity is cut to an
		// int, so 2.0 or 2.7 both become 2.
		Map<String, List> subItems = new HashMap<String, List>();
		List<MemberTicketSkuValueObject> value = new ArrayList<MemberTicketSkuValueObject>();
		for (Map<String, Object> item : productList) {
			MemberTicketSkuValueObject v = new MemberTicketSkuValueObject();
			v.setSkuno(ToolUtil.change2String(item.get("skuno")));
			v.setNum(ToolUtil.change2Double(item.get("qty")).intValue());
			value.add(v);
		}
		subItems.put("skus", value);
		mtfVo.setSubItems(ClientInstance.getInstance().getJsonBuilder().toJson(subItems));

		RequestUtil.sendRequestInfo(OrderPayActivity.this, "memberTicketFindEnabled.action", mtfVo, new MyLoginResultCallback(OrderPayActivity.this) {
			@Override
			protected void onSuccessComplete(RequestInfo requestInfo,
					TransportResult result, Object resultObject) {
				JsonArray ja = (JsonArray) resultObject;
				ticketList.clear();
				// The list is replaced inside the callback, and the rebuild of rows and views is
				// posted to findTicketSuccessHandler for the activity's thread.
				ticketList.addAll(ja.toArray(MemberTicketValueObject.class));
				findTicketSuccessHandler.sendEmptyMessage(0);
			}
		});
	}

	/**
	 * findTicketSuccess消息处理
	 */
	private Handler findTicketSuccessHandler = new Handler(){
		public void handleMessage(Message msg) {
			resetCouponValue();
		};
	};
	
	/**
	 * 重置可用卡券列表及按钮的显示
	 */
	private void resetCouponValue(){
		// Before the old rows are discarded, each checked, unused type-2 coupon gives its reserved
		// SKU units back to productList, so the rebuilt lists start from unreserved quantities.
		// This relies on rpTicket and noRpTicket still matching their row lists index for index.
		for (int i = 0; i < repeatCouponList.size(); i++) {
			if ((Boolean) repeatCouponList.get(i).get("checked") && !(Boolean) repeatCouponList.get(i).get("used") && rpTicket.get(i).getTicketType() == 2) {
				isDelTicket(rpTicket.get(i).getMemberTicketSkus());
			}
		}
		for (int i = 0; i < noRepeatCouponList.size(); i++) {
			if ((Boolean) noRepeatCouponList.get(i).get("checked") && !(Boolean) noRepeatCouponList.get(i).get("used") && noRpTicket.get(i).getTicketType() == 2) {
				isDelTicket(noRpTicket.get(i).getMemberTicketSkus());
			}
		}
		// No row stays checked after the rebuild, so no non-stackable selection remains.
		flag = -1;
		repeatCouponList.clear();
		rpTicket.clear();
		noRepeatCouponList.clear();
		noRpTicket.clear();
		for (MemberTicketValueObject item : ticketList) {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("used", false);
			map.put("checked", false);
			map.put("name", item.getTicketName());
			map.put("money", item.getTicketAmt());
			map.put("time", CalendarUtil.toDateString(item.getPeriod()));
			map.put("code", item.getTicketno());
			map.put("superPosition", item.getSuperPosition());
			// superPosition 1 goes to the stackable list and 0 to the non-stackable one; a coupon
			// with any other value appears in neither.
			if (item.getSuperPosition() == 1) {
				rpTicket.add(item);
				repeatCouponList.add(map);
			}
			if (item.getSuperPosition() == 0) {
				noRpTicket.add(item);
				noRepeatCouponList.add(map);
			}
		}
		System.out.println("ticketList         "+ticketList.size());
		System.out.println("repeatCouponList   "+repeatCouponList.size());
		System.out.println("noRepeatCouponList "+noRepeatCouponList.size());
		if (repeatCouponList.size() == 0) {
			repeatLayout.setVisibility(View.GONE);
		}else {
			repeatLayout.setVisibility(View.VISIBLE);
		}
		if (noRepeatCouponList.size() == 0) {
			noRepeatLayout.setVisibility(View.GONE);
		}else{
			System.out.println("noRepeatCouponList VISIBLE"+noRepeatCouponList.size());
			noRepeatLayout.setVisibility(View.VISIBLE);
		}
		// The coupon amount field is shown only when at least one coupon exists; otherwise the
		// no-coupon notice replaces it.
		if (repeatCouponList.size() == 0 && noRepeatCouponList.size() == 0) {
			couponAmtLayout.setVisibility(View.GONE);
			noCouponLoayout.setVisibility(View.VISIBLE);
		}else{
			System.out.println("显示优惠券金额");
			couponAmtLayout.setVisibility(View.VISIBLE);
			noCouponLoayout.setVisibility(View.GONE);
		}
		((MySimpleAdapter)noRepeatListView.getAdapter()).notifyDataSetChanged();
		ToolUtil.autoListHeight(noRepeatListView);
		((MySimpleAdapter)repeatListView.getAdapter()).notifyDataSetChanged();
		ToolUtil.autoListHeight(repeatListView);
		// Every row is new and unchecked, so the coupon total drops to 0 and all totals are
		// recomputed.
		couponAmt = 0.0;
		couponAmtView.setText(ToolUtil.change2String(couponAmt));
		payTotalAmtChange();
	}
	
	/**
	 * 判断优惠券是否可用
	 */
	private boolean isTicketCanBeUse(Collection<MemberTicketSkuValueObject> ticketSku){
		// Goes through the coupon's SKU requirements in order. The first requirement with a
		// nonzero count whose SKU is in the order with at least that many units left takes those
		// units from "qty" and returns true at once. A requirement with count 0 marks the coupon
		// usable without taking anything. Example: requirement {A, 2} against product A with qty 3
		// leaves qty 1 and returns true; with qty 1 it fails.
		boolean isflag = false;
		for (MemberTicketSkuValueObject value : ticketSku) {
			if (value.getNum() == 0) {
				isflag = true;
			}
			for (Map<String, Object> item : productList) {
				if (value.getSkuno().equals(ToolUtil.change2String(item.get("skuno"))) && value.getNum() <= ToolUtil.change2Integer(item.get("qty")) && value.getNum()!=0) {
					item.put("qty", ToolUtil.change2Integer(item.get("qty"))-value.getNum());
					System.out.println("使用优惠券  "+item.get("qty"));
					System.out.println("此优惠券在本订单中可用");
					isflag= true;
					return isflag;
				}
			}
		}
		System.out.println("此优惠券在本订单中不可用");
		return isflag;
	}
	
	
	/**
	 * 删除已使用优惠券在所属订单中返回可用的数量
	 */
	private boolean isDelTicket(Collection<MemberTicketSkuValueObject> ticketSku){
		// Reverse of isTicketCanBeUse: the first requirement with a nonzero count whose SKU is in
		// the order gets its count added back to "qty", with no upper check. Example: qty 1 plus a
		// requirement of 2 gives 3. A count of 0 only sets the result to true.
		boolean isflag = false;
		for (MemberTicketSkuValueObject value : ticketSku) {
			if (value.getNum() == 0) {
				isflag = true;
			}
			for (Map<String, Object> item : productList) {
				if (value.getSkuno().equals(ToolUtil.change2String(item.get("skuno"))) && value.getNum()!=0) {
					item.put("qty", ToolUtil.change2Integer(item.get("qty"))+value.getNum());
					System.out.println("取消使用优惠券  "+item.get("qty"));
					System.out.println("在本订单中取消使用此优惠券成功");
					isflag= true;
					return isflag;
				}
			}
		}
		System.out.println("在本订单中取消使用此优惠券失败");
		return isflag;
	}

	
	
	/**
	 * 支付金额变化时
	 */
	private void payTotalAmtChange() {
		// An empty cash field counts as 0.
		double cashPay = 0;
		if (cashPayView.getValue() != null) {
			cashPay = ToolUtil.change2Double(cashPayView.getValue());
		}
		// Paid amount = coupons + cash + card. Example: coupon 20, cash 30, card 0 give 50.
		payTotalAmt = MathUtil.add(MathUtil.add(couponAmt, cashPay),ToolUtil.change2Double(companyCardView.getValue()));
		payTotalAmtView.setText(chang2BigDecimal(MathUtil.add(payTotalAmt, 0)+""));
		if(payTotalAmt <= 0){
			orderPayAmtView.setText("0");
		}else{
			orderPayAmtView.setText(chang2BigDecimal(MathUtil.sub(payTotalAmt, 0)+""));
		}
		// Remaining = total − paid − discount, shown as "0" once it reaches zero. Example: 100 −
		// 50 − 10 = 40.
		if(MathUtil.sub(MathUtil.sub(totalAmt, payTotalAmt),disAmt) <= 0 ){
			needPayAmtView.setText("0");
		}else{
			needPayAmtView.setText(ToolUtil.change2String(chang2BigDecimal(MathUtil.sub(MathUtil.sub(totalAmt,payTotalAmt),disAmt))));
		}
		//现金最多可付剩余的订单金额
        cashPayView.setMaxValue(Math.max(MathUtil.sub(MathUtil.sub(MathUtil.sub(totalAmt, disAmt), couponAmt), ToolUtil.change2Double(companyCardView.getValue())), 0));
	}

	private void bindInfoAndListener() {
		titleView.setText("订单付款");
		bundlingView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
		bundlingView.getPaint().setAntiAlias(true);//抗锯齿
		// Opens the coupon-binding screen with request code 0; onActivityResult reloads coupons
		// when it returns RESULT_OK.
		bundlingView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(OrderPayActivity.this,VipTicketBundlingActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("memberNo", memberInfo.getMemberno());
				intent.putExtras(bundle);
				startActivityForResult(intent, 0);
			}
		});
		// Both adapters bind the checked, name, money and time keys of the shared row maps to the
		// coupon row views.
		MySimpleAdapter adapter1 = new MySimpleAdapter(getApplicationContext(), repeatCouponList, R.layout.coupon_list_item,
				new String[] {"checked", "name", "money", "time"}, new int[] {R.id.checkStatus, R.id.name, R.id.money, R.id.time});
		repeatListView.setAdapter(adapter1);
		
		MySimpleAdapter adapter2 = new MySimpleAdapter(getApplicationContext(), noRepeatCouponList, R.layout.coupon_list_item,
				new String[] { "checked", "name", "money", "time" }, new int[] { R.id.checkStatus, R.id.name, R.id.money,
						R.id.time });
		noRepeatListView.setAdapter(adapter2);

		// Any change to the cash, card or coupon amount recomputes the totals.
		cashPayView.setOnChangedListener(new NumberEditText.OnChangedListener() {
			
			@Override
			public void onChanged(Number oldValue, Number newValue) {
				payTotalAmtChange();
			}
		});
		
		companyCardView.setOnChangedListener(new NumberEditText.OnChangedListener() {
			
			@Override
			public void onChanged(Number oldValue, Number newValue) {
				payTotalAmtChange();
			}
		});
		
		couponAmtView.setOnChangedListener(new NumberEditText.OnChangedListener() {
			
			@Override
			public void onChanged(Number oldValue, Number newValue) {
				payTotalAmtChange();
			}
		});

		cashBox.setChecked(false);
		companyBox.setChecked(false);
		
		cashBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Checking cash unlocks the field and caps it at what is left after discount,
				// coupons and card; unchecking zeroes and locks it, and the totals follow.
				if (isChecked) {
					cashPayView.setReadOnly(false);
					cashPayView.setMaxValue(Math.max(totalAmt - disAmt - couponAmt - ToolUtil.change2Double(companyCardView.getValue()), 0));
					payTotalAmtChange();
				}else {
					cashPayView.setValue(0);
					cashPayView.setReadOnly(true);
					payTotalAmtChange();
				}
			}
		});
		
		companyBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// The selectable cards are rebuilt from the member's card infos on every toggle,
				// with the inner number as value and the face number as display text.
				List<Map<String, Object>> cardList = new ArrayList<Map<String,Object>>();			
				for (CardInfoValueObject item : memberInfo.getCardInfos()) {
					Map<String, Object> map = new HashMap<String, Object>();
					map.put("value", item.getCardInno());
					map.put("display", item.getCardFaceno());
					map.put("checkStatus", false);
					cardList.add(map);
				}	
				if (isChecked) {
					double cashPay = 0;
					if (cashPayView.getValue() != null) {
						cashPay = ToolUtil.change2Double(cashPayView.getValue());
					}
					// The dialog is offered the remainder after discount, coupons and cash,
					// floored at 0. A null result unchecks the box, and that runs this listener
					// again with isChecked false, which clears the card once more.
					new CardPayForResultDialog(OrderPayActivity.this, Math.max(totalAmt - disAmt - couponAmt - cashPay, 0), cardList, new CardPayForResultDialog.OnResultListener() {
						
						@Override
						public void onResult(CardPayInfo card) {
							if (card != null) {
								cardPayInfo = card;
								companyCardView.setValue(cardPayInfo.getPayAmt());
								payTotalAmtChange();
							}else {
								companyBox.setChecked(false);
								cardPayInfo = null;
								companyCardView.setValue(0);
								payTotalAmtChange();
							}
						}
					}).show();
				}else {
					cardPayInfo = null;
					companyCardView.setValue(0);
					payTotalAmtChange();
				}
			}
		});
		
		
		//可重叠优惠券列表项
		((MySimpleAdapter)repeatListView.getAdapter()).setViewListener(new MySimpleAdapter.ViewListener() {
			
			@Override
			public void callBackViewListener(Map<String, Object> data, final View view, ViewGroup parent, final int position) {
				// Grays and unchecks coupons already paid, and forces the box off while a
				// non-stackable coupon is selected.
				if((Boolean) repeatCouponList.get(position).get("used") == true){
					((TextView) view.findViewById(R.id.name)).setTextColor(Color.GRAY);
					((CheckBox) view.findViewById(R.id.checkStatus)).setChecked(false);
				}
				
				((TextView) view.findViewById(R.id.name)).setTextColor((Boolean) repeatCouponList.get(position).get("used") ? Color.GRAY : Color.BLACK);
				if(flag >=0){
					((CheckBox) view.findViewById(R.id.checkStatus)).setChecked(false);
				}
				
				((CheckBox) view.findViewById(R.id.checkStatus)).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					
					@Override
					public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
						// Coupons already paid can never be rechecked.
						if ((Boolean) repeatCouponList.get(position).get("used")) {
							((CheckBox) view.findViewById(R.id.checkStatus)).setChecked(false);
							return;
						}
						if (isChecked){
							if(flag<0){
									// Type-1 coupons apply without a SKU check; other types must
									// pass isTicketCanBeUse, which also reserves their units.
									if (rpTicket.get(position).getTicketType() == 1 || isTicketCanBeUse(rpTicket.get(position).getMemberTicketSkus())) {
										repeatCouponList.get(position).put("checked", true);
										couponAmt = MathUtil.add(couponAmt, ToolUtil.change2Double(repeatCouponList.get(position).get("money")));
										couponAmtView.setText(chang2BigDecimal(ToolUtil.change2String(couponAmt)));
										payTotalAmtChange();
									}
									
							}else{
								((CheckBox) view.findViewById(R.id.checkStatus)).setChecked(false);
								
							}
						}else {
							// Unchecking a type-2 coupon returns its reserved SKU units before the
							// amount is removed.
							if (rpTicket.get(position).getTicketType() == 2) {
								isDelTicket(rpTicket.get(position).getMemberTicketSkus());
							}
							repeatCouponList.get(position).put("checked", false);
							if (couponAmt > 0) {
								couponAmt = MathUtil.sub(couponAmt, ToolUtil.change2Double(repeatCouponList.get(position).get("money")));
							}
							// Example: a total of 30 minus a 50 coupon gives −20, which is clamped
							// to 0.
							if (couponAmt <= 0) {
								couponAmt = 0.0;
							}
							couponAmtView.setText(chang2BigDecimal(ToolUtil.change2String(couponAmt)));
							payTotalAmtChange();
						}
					}
				});
			}
		});
		repeatListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Row taps toggle the checkbox, so they go through the listener above; they do
				// nothing while a non-stackable coupon is selected.
				if(flag<0){
					((CheckBox) view.findViewById(R.id.checkStatus)).setChecked(!((CheckBox) view.findViewById(R.id.checkStatus)).isChecked());
				}
			}
		});
		
		/**
		 * 不可重叠优惠券
		 */
		((MySimpleAdapter)noRepeatListView.getAdapter()).setViewListener(new MySimpleAdapter.ViewListener() {
			
			@Override
			public void callBackViewListener(Map<String, Object> data, final View view, ViewGroup parent, final int position) {
				
				// Paid non-stackable coupons are grayed and unchecked.
				if((Boolean) noRepeatCouponList.get(position).get("used") == true){
					((TextView) view.findViewById(R.id.name)).setTextColor(Color.GRAY);
					((CheckBox) view.findViewById(R.id.checkStatus)).setChecked(false);
				}
				
				((CheckBox) view.findViewById(R.id.checkStatus)).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					
					@Override
					public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
						if ((Boolean) noRepeatCouponList.get(position).get("used")) {
							((CheckBox) view.findViewById(R.id.checkStatus)).setChecked(false);
							return;
						}
						
						if (isChecked) {
							// Once the coupon passes the check, this row becomes the only checked
							// one in both lists. Both lists are redrawn, and because flag is now 0
							// or more, the stackable boxes are redrawn unchecked.
							if(noRpTicket.get(position).getTicketType() == 1 || isTicketCanBeUse(noRpTicket.get(position).getMemberTicketSkus())){
							flag = flag+(position+1);
							for (Map<String, Object> item : noRepeatCouponList) {
								item.put("checked", false);
							}
							noRepeatCouponList.get(position).put("checked", true);
							for (Map<String, Object> item : repeatCouponList) {
								item.put("checked", false);
							}
							((MySimpleAdapter)repeatListView.getAdapter()).notifyDataSetChanged();
							ToolUtil.autoListHeight(repeatListView);
							((MySimpleAdapter)noRepeatListView.getAdapter()).notifyDataSetChanged();
							ToolUtil.autoListHeight(noRepeatListView);
							couponAmt = couponAmt+ToolUtil.change2Double(noRepeatCouponList.get(position).get("money"));
							couponAmtView.setText(ToolUtil.change2String(couponAmt));
							payTotalAmtChange();
							}else{
								((CheckBox) view.findViewById(R.id.checkStatus)).setChecked(false);
							}
						}else {
							// Type-2 coupons give back their SKU units; flag is then lowered by
							// the same p+1 that was added when the row was checked.
							if (noRpTicket.get(position).getTicketType() == 2) {
								isDelTicket(noRpTicket.get(position).getMemberTicketSkus());
							}
							flag = flag-(position+1);
							noRepeatCouponList.get(position).put("checked", false);
							if (couponAmt != 0) {
								couponAmt = couponAmt-ToolUtil.change2Double(noRepeatCouponList.get(position).get("money"));	
							}
							if (couponAmt <= 0) {
								couponAmt = 0.0;
							}
							couponAmtView.setText(ToolUtil.change2String(couponAmt));
							payTotalAmtChange();
						}
					}
				});
			}
		});
		// Unlike the stackable list, row taps here always toggle the box.
		noRepeatListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				((CheckBox) view.findViewById(R.id.checkStatus)).setChecked(!((CheckBox) view.findViewById(R.id.checkStatus)).isChecked());
			}
		});
		
		submitButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Rapid repeated taps are ignored. When the amount is valid, a true result is
				// posted to payAmtHandler, which starts the payment chain.
				if(FastDoubleClickUtil.isFastDoubleClick() == false){
					  if (isFullPay()) {
						  //利用Message把数据传给主线程
						  Message message = Message.obtain(payAmtHandler);
						  Bundle bundle = new Bundle(1);
						  bundle.putBoolean("result", true);
						  message.setData(bundle);
						  payAmtHandler.sendMessage(message);
						}
					}
				}
		});

	}
	
	/**
	 * 是否全款  包含优惠券付款金额
	 */
	private boolean isFullPay(){
		// Rejects a zero payment. Full payment needs at least total − discount: with 100 and 10, a
		// payment of 85 is refused and 90 passes. A deposit needs at least minOrderAmt. The
		// comparisons use the unrounded sum.
		boolean isFlag= false;
		if(payTotalAmt <= 0){
			ToastRequestErrorInfoService.showErrorMessage(getApplicationContext(), "亲，您没有付任何的款项，付款失败！！！");
		}else{
			if (orderType == 1) {
				if (payTotalAmt < MathUtil.sub(totalAmt, disAmt)) {
					ToastRequestErrorInfoService.showErrorMessage(getApplicationContext(), "亲，你的付款金额为："+payTotalAmt+"元,不满足全款："+MathUtil.sub(totalAmt, disAmt)+"元！付款失败！");
				}else{
					isFlag=true;
				}
			}else {
				if(payTotalAmt < minOrderAmt){
					ToastRequestErrorInfoService.showErrorMessage(getApplicationContext(), "亲，你的付款金额为："+payTotalAmt+"元,不满足定金："+minOrderAmt+"元！付款失败！");
				}else{
					isFlag=true;
				}
			}
		}
		return isFlag;
	}
	
	/**
	 * 付款成功之后进行跳转
	 */
	private void submitOver() {
		// Goes back to the member's info page and closes this screen.
		Intent intent  = new Intent();
		Bundle bundle = new Bundle();
		intent.setClass(OrderPayActivity.this, VipInfoActivity.class);
		bundle.putString("memberno", memberInfo.getMemberno());
		intent.putExtras(bundle);
		startActivity(intent);
		finish();
	}
	
	/**
	 * 付款所选优惠券, 每次只发起一张
	 */
	private boolean couponPayAmt() {
		// Only the first checked, unpaid coupon is sent, with pay mode 3, its code and its money;
		// the method then returns false to pause the chain. After that coupon succeeds,
		// resultPayHandler marks it used, so the next pass skips it. The method returns true only
		// when nothing is left to pay by coupon.
		for (Map<String, Object> item : repeatCouponList) { // 遍历可重叠优惠券付款金额
			CustomerOrderCenterRecValueObject result = new CustomerOrderCenterRecValueObject();
			if ((Boolean) item.get("checked") == false || (Boolean)item.get("used") == true) {
				continue;
			}
			result.setCardno(ToolUtil.change2String(item.get("code")));
			result.setDocode(docode);
			result.setCardPassword("");
			result.setPayAmount(ToolUtil.change2Double(item.get("money")));
			result.setPayMode(3); // 可重叠优惠卷付款 
			payAmt(result, item, 1);
			return false;
		}
		
		for (Map<String, Object> item : noRepeatCouponList) { // 遍历不可重叠优惠券付款金额
			CustomerOrderCenterRecValueObject result = new CustomerOrderCenterRecValueObject();
			if ((Boolean) item.get("checked") == false || (Boolean)item.get("used") == true) {
				continue;
			}
			result.setCardno(ToolUtil.change2String(item.get("code")));
			result.setDocode(docode);
			result.setCardPassword("");
			result.setPayAmount(ToolUtil.change2Double(item.get("money")));
			result.setPayMode(3); // 不可重叠优惠卷付款 
			payAmt(result, item, 1);
			return false;
		}
		return true;
	}
	
	/**
	 * 现金付款
	 */
	private boolean cashPayAmt() {
		// Only a positive cash amount is sent, with pay mode 0. A success zeroes the field, so the
		// next pass returns true and the chain moves on to the card.
		if (cashPayView.getValue() != null) {
			CustomerOrderCenterRecValueObject result = new CustomerOrderCenterRecValueObject();
			result.setDocode(docode);
			result.setPayMode(0);
			result.setPayAmount(ToolUtil.change2Double(cashPayView.getValue()));
			result.setCardno("");
			result.setCardPassword("");
			if (ToolUtil.change2Double(cashPayView.getValue()) > 0) {
				payAmt(result, null, 2);
				return false;
			}
		}
		return true;
	}
	
	/**
	 * 公司卡付款
	 */
	private boolean cardPayAmt() {
		// Sends the request built by cardPayInfo for this order; a success clears cardPayInfo, so
		// the next pass returns true.
		if (cardPayInfo != null) {
			payAmt(cardPayInfo.getRecvo(docode), null, 3);
			return false;
		}
		return true;
	}
	
	/**
	 * 接收付款结果消息
	 */
	private Handler resultPayHandler = new Handler(){
		@SuppressWarnings("unchecked")
		public void handleMessage(Message msg){
			// For each result, shows any failure text and builds a result row. On success it
			// updates the coupon, cash or card state, then posts the outcome to payAmtHandler:
			// true continues the chain and false stops it.
			Bundle bundle = msg.getData();
			Map<String, Object> item = (Map<String, Object>) bundle.getSerializable("item");
			Map<String, Object> map = new HashMap<String, Object>();
			if (bundle.getString("faultMessage") != null) {
				ToastRequestErrorInfoService.showErrorMessage(getApplicationContext(), bundle.getString("faultMessage"));
			}
			if (bundle.getInt("flag") == 1) { // flag=1 付款为优惠卷付款
				map.put("name", "优惠劵:"+item.get("name"));
				map.put("money", item.get("money"));
				Message message = Message.obtain(payAmtHandler);
				Bundle result = new Bundle(1);
				result.putBoolean("result", false);
				// Success is detected by matching the exact text set in payAmt's success branch.
				if (bundle.getString("result").equals("付款成功")) {
					item.put("used", true);
					((MySimpleAdapter)repeatListView.getAdapter()).notifyDataSetChanged();
					ToolUtil.autoListHeight(repeatListView);
					((MySimpleAdapter)noRepeatListView.getAdapter()).notifyDataSetChanged();
					ToolUtil.autoListHeight(noRepeatListView);				
					result.putBoolean("result", true);
				}
				message.setData(result);
				payAmtHandler.sendMessage(message);
			}else if (bundle.getInt("flag") == 2){ //flag=2 付款为现金付款
				map.put("name", "现金");
				// The cash amount is read before a success zeroes the field, so the row records
				// what was paid; the card branch does the same.
				double cashPay = 0;
				if (cashPayView.getValue() != null) {
					cashPay = ToolUtil.change2Double(cashPayView.getValue());
				}
				map.put("money", cashPay);
				Message message = Message.obtain(payAmtHandler);
				Bundle result = new Bundle(1);
				result.putBoolean("result", false);
				if (bundle.getString("result").equals("付款成功")) {	
					cashBox.setChecked(false);
					cashPayView.setValue(0);
					result.putBoolean("result", true);
				}
				message.setData(result);
				payAmtHandler.sendMessage(message);
			}else if (bundle.getInt("flag") == 3){ //flag=3 付款为储蓄卡付款
				map.put("name", "公司卡");
				map.put("money", ToolUtil.change2Double(companyCardView.getValue()));
				Message message = Message.obtain(payAmtHandler);
				Bundle result = new Bundle(1);
				result.putBoolean("result", false);
				if (bundle.getString("result").equals("付款成功")) {
					companyBox.setChecked(false);
					companyCardView.setValue(0);
					cardPayInfo = null;
					result.putBoolean("result", true);
				}
				message.setData(result);
				payAmtHandler.sendMessage(message);
			}
			map.put("time", bundle.getString("result"));
			// The first result creates the dialog over resultShowList. Its true choice leads to
			// submitOver; its false choice opens the order view for this code and closes this
			// screen.
			if(resultShowDialog==null){
				resultShowList.add(map);
				resultShowDialog = new CardPayResultShowDialog(OrderPayActivity.this, resultShowList, new CardPayResultShowDialog.OnResultListener() {
					
					@Override
					public void onResult(boolean result) {
						if (result) {
							payAmtSuccessHandler.sendEmptyMessage(0);
						}else{
							Intent intent = new Intent(OrderPayActivity.this,MemberOrderViewActivity.class);
							Bundle bundle = new Bundle();
							bundle.putString("orderQurey", "no");
							bundle.putString("docode", docode);
							intent.putExtras(bundle);
							startActivityForResult(intent, 0);
							finish();
						}
					}
				});
				resultShowDialog.show();
				}else {
				resultShowDialog.add(map);
			}
		}
	};
	
	/**
	 * 付款金额消息处理者
	 */
	private Handler payAmtHandler = new Handler() {
		
		@Override
		public void handleMessage(Message msg) {
			Bundle bundle = msg.getData();
			// Coupons, then cash, then card: each call returns false once it has sent a request,
			// so at most one payment is in flight. The success toast appears only when all three
			// have nothing left.
			if(bundle.getBoolean("result")==true){
				if (couponPayAmt()) { // 付款所有优惠券
					if (cashPayAmt()) { // 付款现金
						if (cardPayAmt()) { //付款储蓄卡
							ToastRequestErrorInfoService.showErrorMessage(getApplicationContext(), "付款成功.");
						}
					}
				}
			}
		}
	};
	
	/**
	 * 付款成功消息处理
	 */
	private Handler payAmtSuccessHandler = new Handler() {
		
		@Override
		public void handleMessage(Message msg) {
			// Single route to submitOver, used by the result dialog, the back-key confirmation and
			// onActivityResult.
			submitOver();
		}
	};
	
	/**
	 * 付款请求
	 */
	private void payAmt(CustomerOrderCenterRecValueObject params, final Map<String, Object> item, final int flag){
		// Sends one payment. Both outcomes post to resultPayHandler with the row map (null for
		// cash and card), the flag and a success or failure text; failures also carry a message
		// chosen by exception kind.
		RequestUtil.sendRequestInfo(OrderPayActivity.this, "customerOrderCenterPayAmt.action", params, new MyLoginResultCallback(OrderPayActivity.this) {
			
			@Override
			public void onFault(RequestInfo requestInfo, RuntimeException ex) {
				
				String result = "";
				Message message = Message.obtain(resultPayHandler);
				Bundle bundle = new Bundle(1);
				
				// The permission case is tested first; business messages are HTML-unescaped before
				// they are shown.
				if (ex instanceof UserInvalidPermissionException) {
					//用户无权限异常
					bundle.putString("faultMessage", "付款不成功,原因为没有权限.");
					result = "付款失败";
				}else if (ex instanceof BusinessException && !(ex instanceof UserInvalidPermissionException)) {
					bundle.putString("faultMessage", "付款不成功,原因为 "+StringEscapeUtils.unescapeHtml(((BusinessException)ex).getMessage())+".");
					result = "付款失败";
				}else if(ex instanceof DisconnectException||ex.getCause() instanceof TimeoutException){
					bundle.putString("faultMessage","付款不成功,原因为网络故障,请等待几分钟以后.请到会员余额查看.");
					result = "付款失败";
				}else{
					bundle.putString("faultMessage", "付款不成功.");
					result = "付款失败";
				}
				bundle.putSerializable("item", (Serializable) item);
				bundle.putString("result", result);
				bundle.putInt("flag", flag);
				
				message.setData(bundle);
				resultPayHandler.sendMessage(message);
			}
			
			@Override
			protected void onSuccessComplete(RequestInfo requestInfo,
					TransportResult result, Object resultObject) {
				JsonObject object = (JsonObject) resultObject;
				//利用Message把数据传给主线程
				Message message = Message.obtain(resultPayHandler);
				Bundle bundle = new Bundle(1);
				bundle.putSerializable("item", (Serializable) item);
				bundle.putString("result", "付款成功");
				bundle.putInt("flag", flag);
				message.setData(bundle);
				resultPayHandler.sendMessage(message);
			}
		});
	}
	private void bindComponent(){
		// Must run after setContentView, because every lookup reads the inflated layout.
		titleView = (TextView)findViewById(R.id.headerbar_title);
		bundlingView =(TextView)findViewById(R.id.bundling_btn);
		couponAmtLayout = (LinearLayout)findViewById(R.id.couponAmtLayout);
		couponAmtView = (NumberEditText)findViewById(R.id.couponAmt);
		noCouponLoayout = (LinearLayout)findViewById(R.id.noCouponLayout);
		repeatLayout = (LinearLayout)findViewById(R.id.repeat);
		repeatListView = (ListView)findViewById(R.id.repeatListView);
		noRepeatLayout = (LinearLayout)findViewById(R.id.noRepeat);
		noRepeatListView = (ListView)findViewById(R.id.noRepeatListView);
		cashBox = (CheckBox)findViewById(R.id.cashCheck);
		companyBox = (CheckBox)findViewById(R.id.companyCardCheck);
		cashPayView = (NumberEditText)findViewById(R.id.cashPay);
		companyCardView = (NumberEditText)findViewById(R.id.companyCardPay);
		totalAmtView = (TextView)findViewById(R.id.orderTotalAmt);
		disAmtView = (TextView)findViewById(R.id.orderDisAmt);
		orderPayAmtView = (TextView)findViewById(R.id.orderPayAmt2);
		needPayAmtView = (TextView)findViewById(R.id.orderNeedPayAmt);
		payTotalAmtView = (TextView)findViewById(R.id.orderPayAmt);
		payTypeTagView = (TextView)findViewById(R.id.payTypeTag);
		orderPayAmtTagView = (TextView)findViewById(R.id.orderPayAmtTag);
		submitButton = (Button)findViewById(R.id.submitButton);
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first press of a held back key asks for confirmation, and confirming leaves
		// through submitOver. The method returns false for every key and does not call super.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
			new AlertDialog.Builder(OrderPayActivity.this).setTitle("系统提示").setMessage("确定放弃付款吗?")
					.setNegativeButton(R.string.cancel,null).setPositiveButton(R.string.sure,new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							payAmtSuccessHandler.sendEmptyMessage(0);
						}

					}).show();
		}
		return false;
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 0 with RESULT_OK reloads the coupons after binding. Any other request code
		// sends the user to the member info page.
		if (requestCode == 0) {
			if (resultCode == RESULT_OK) {
				getTicketValue();
			}
		}else {
			payAmtSuccessHandler.sendEmptyMessage(0);
		}

	}
}
