/*
 * Shows one member order fetched by document code and lets the user cancel it, pay the outstanding
 * amount, or open related screens. onCreate binds views, then installs listeners with every action
 * button disabled, then reads the intent and sends the load request. Each successful load, cancel
 * or payment ends in resetValue, through loadSuccessHandler or loadHandler, which refills the two
 * row lists and recomputes the status fields and amount due that the click listeners read. Request
 * callbacks only post messages to handlers created with the activity, so view changes run on the
 * thread that built it.
 */
package com.privito.acerp4fengxinBusiness.activity.myCenter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.obbeRex.transport.valueObject.documentValueObject.customerDocumentValueObject.customerOrderCenterValueObject.CustomerOrderCenterGiftValueObject;
import cn.com.obbeRex.transport.valueObject.documentValueObject.customerDocumentValueObject.customerOrderCenterValueObject.CustomerOrderCenterItemValueObject;
import cn.com.obbeRex.transport.valueObject.documentValueObject.customerDocumentValueObject.customerOrderCenterValueObject.CustomerOrderCenterRecValueObject;
import cn.com.obbeRex.transport.valueObject.documentValueObject.customerDocumentValueObject.customerOrderCenterValueObject.CustomerOrderCenterValueObject;
import cn.com.obbeRex.transport.valueObject.vipValueObject.memberValueObject.CardInfoValueObject;
import cn.com.huangwei.businessException.BusinessException;
import cn.com.huangwei.mathUtil.MathUtil;

import com.privito.acerp4fengxinBusiness.R;
import com.privito.acerp4fengxinBusiness.activity.myCenter.order.MemberOutStockOrderQueryActivity;
import com.privito.acerp4fengxinBusiness.activity.toastService.ToastRequestErrorInfoService;
import com.privito.acerp4fengxinBusiness.activity.vipManagement.VipInfoActivity;
import com.privito.acerp4fengxinBusiness.activity.vipManagement.order.product.ProductDetailActivity;
import com.privito.acerp4fengxinBusiness.callback.MyLoginResultCallback;
import com.privito.acerp4fengxinBusiness.model.StaticItemsInfo;
import com.privito.acerp4fengxinBusiness.model.order.pay.CashPayInfo;
import com.privito.acerp4fengxinBusiness.model.order.pay.PayInfo;
import com.privito.acerp4fengxinBusiness.util.CalendarUtil;
import com.privito.acerp4fengxinBusiness.util.RequestUtil;
import com.privito.acerp4fengxinBusiness.util.ToolUtil;
import com.privito.acerp4fengxinBusiness.widget.adapter.MySimpleAdapter;
import com.privito.acerp4fengxinBusiness.widget.dialog.OrderCancelDialog;
import com.privito.acerp4fengxinBusiness.widget.editText.MyEditText;
import com.privito.acerp4fengxinBusiness.widget.payDialog.PayForBuilder;
import com.privito.acerpRequest4Android.client.UserInvalidPermissionException;
import com.privito.dbAppRequest2.request.requestInfo.RequestInfo;
import com.privito.dbAppRequest2.request.transport.DisconnectException;
import com.privito.dbAppRequest2.request.transport.TransportResult;
import com.privito.privitoJson.jsonAnalysis.JsonObject;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeoutException;

import org.apache.commons.lang.StringEscapeUtils;

public class MemberOrderViewActivity extends Activity {
	private Button cancel_button ;
	private TextView docodeView,docStatusView;
	private TextView docDateView;
	private TextView vipNameView, vipnoView,titleView;
	private LinearLayout memberLayout;
	private TextView consigneeNameView;
	private TextView mobileView;
	private TextView fullAddressView;
	private ListView productListView ;
	/**
	 * Backing list handed to the product adapter in bindComponent; resetValue clears and refills
	 * this same instance so the adapter sees the new rows without being replaced.
	 */
	private List<Map<String, Object>> productLists = new ArrayList<Map<String, Object>>();
	private ListView giftListView;
	private List<Map<String, Object>> giftLists = new ArrayList<Map<String, Object>>();
	private MyEditText orderNotesView;
	private TextView orderTotalAmtView;
	private TextView orderDisAmtView;
	private TextView orderPayAmt2View;
	private TextView orderNeedPayAmt2View;
	private Button orderTrackButton;
	private Button sendInfoButton;
	private Button payAmtButton;
	/**
	 * Member cards offered to the pay dialog; resetValue keeps only cards with status 3 and lock
	 * flag 0, each marked unchecked.
	 */
	private Collection<Map<String, Object>> memberCards = new ArrayList<Map<String, Object>>();
	/**
	 * Order status from the last load; the click listeners gate navigation and payment on it.
	 */
	private int orderStatus = 0 ;
	/**
	 * Starts at 0 and is set to 1 by resetValue when the loaded order has cancel status 1.
	 */
	private int orderCancelStatus = 0 ;
	/**
	 * Amount still owed, derived in resetValue; the pay listener copies it when the button is
	 * clicked.
	 */
	private double orderNeedPayAmt = 0;
	/**
	 * Filled only when the intent carries a non-blank value; when non-empty, the back key reopens
	 * the member screen.
	 */
	private String orderQurey = "" ;
	/**
	 * Member number of the loaded order, used by the back-key navigation; stays empty until a load
	 * succeeds.
	 */
	private String memberNo = "" ;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.member_order_view);

		// The order matters: listeners and the adapter accessors need the views and adapters that
		// bindComponent creates, and the load started by receiveInfo ends in resetValue, which
		// uses both.
		bindComponent();
		bindInfoAndListener();
		receiveInfo();
	}

	/**
	 * Runs the successful-load result on the thread that created the activity. It enables the
	 * three action buttons before resetValue, so resetValue's status rules can turn some of them
	 * off again.
	 */
	private Handler loadSuccessHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			Bundle bundle = msg.getData();
			orderTrackButton.setEnabled(true);
			sendInfoButton.setEnabled(true);
			payAmtButton.setEnabled(true);
			CustomerOrderCenterValueObject vo = (CustomerOrderCenterValueObject) bundle.getSerializable("loadResult");
			resetValue(vo);
		}
	};

	/**
	 * Sends the document code to the order view action. On success the JSON result is mapped to
	 * the order value object and posted to loadSuccessHandler; on fault the default handling runs
	 * and faultHandler disables the buttons.
	 */
	private void loadValue(String docode) {
		HashMap<String, Object> params = new HashMap<>();
		params.put("docode", docode);
		RequestUtil.sendRequestInfo(MemberOrderViewActivity.this,
				"customerOrderCenterView.action", params,
				new MyLoginResultCallback(MemberOrderViewActivity.this) {

					@Override
					protected void onSuccessComplete(RequestInfo requestInfo,
							TransportResult result, Object resultObject) {
						JsonObject jo = (JsonObject) resultObject;
						CustomerOrderCenterValueObject vo = jo
								.toBean(CustomerOrderCenterValueObject.class);
						Message message = Message
								.obtain(loadSuccessHandler);
						Bundle bundle = new Bundle(1);
						bundle.putSerializable("loadResult", vo);
						message.setData(bundle);
						loadSuccessHandler.sendMessage(message);
					}

					@Override
					public void onFault(RequestInfo requestInfo,
							RuntimeException e) {
						super.onFault(requestInfo, e);
						faultHandler.sendEmptyMessage(0);
					}
				});
	}

	/**
	 * Reads the document code from the intent. A missing bundle, or a null or blank code, shows an
	 * error toast and finishes without any request.
	 */
	private void receiveInfo() {
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			String docode = bundle.getString("docode"); // 获取Bundle里面的字符串
			if (bundle.getString("orderQurey") != null && bundle.getString("orderQurey").trim().length() > 0) {
				orderQurey = bundle.getString("orderQurey");
			}
			if (docode == null || docode.trim().length() == 0) {
				ToastRequestErrorInfoService.showErrorMessage(getApplicationContext(), "信息不正确");// 请求数据的失败的提示
				finish();
			} else {
				loadValue(docode);
			}
		} else {
			ToastRequestErrorInfoService.showErrorMessage(getApplicationContext(), "信息不正确");// 请求数据的失败的提示
			finish();
		}
	}

	/**
	 * Copies the loaded order into every view and into the shared state fields. The button rules
	 * at its end run in sequence, so later blocks override earlier ones.
	 */
	private void resetValue(CustomerOrderCenterValueObject vo) {
		docodeView.setText(vo.getDocode());
		docDateView.setText(CalendarUtil.toDateString(vo.getDocDate()));
		vipNameView.setText(vo.getMember().getMemberName());
		vipnoView.setText(vo.getMemberno());
		memberNo = vo.getMemberno();
		// A cancelled order shows its label from the cancel-status item table; any other order
		// shows its label from the document-status table.
		if (vo.getCancelStatus() == 1) {
			docStatusView.setText( StaticItemsInfo.getInstance().getItemValue("doc_cancel_status",vo.getCancelStatus().toString()));
			orderCancelStatus = 1;
		}else {
			docStatusView.setText(StaticItemsInfo.getInstance().getItemValue(
					"doc_status", vo.getStatus().toString()));
		}
		orderStatus = vo.getStatus() ;
		System.out.println("订单状态：     " + vo.getStatus() + ("取消状态：") + vo.getCancelStatus());
		consigneeNameView.setText(vo.getConsigneeName());
		mobileView.setText(vo.getMobile());
		fullAddressView.setText(vo.getFullAddress());
		orderTotalAmtView.setText(vo.getDocAmt().toString());
		orderDisAmtView.setText(vo.getDisAmount().toString());
		orderPayAmt2View.setText(String.valueOf(vo.getRecAmt()));
		// Amount due is the document amount minus the sum of discount and received amount; for
		// example, 100 - (10 + 30) = 60.
		orderNeedPayAmt = MathUtil.sub(vo.getDocAmt(),
				MathUtil.add(vo.getDisAmount(), vo.getRecAmt()));
		orderNeedPayAmt2View.setText(ToolUtil
				.change2String(orderNeedPayAmt));

		// The map keys must match the from-array given to the adapter in bindComponent, or the
		// cells stay blank.
		productLists.clear();
		for (CustomerOrderCenterItemValueObject itemValueObject : vo
				.getCustomerOrderCenterItems()) {
			Map<String, Object> item = new HashMap<String, Object>();
			item.put("skuno", itemValueObject.getSkuno());
			item.put("skuName", itemValueObject.getSku().getSkuName());
			item.put("qty", itemValueObject.getQty().intValue());
			if(itemValueObject.getSku().getPhoto()==null || itemValueObject.getSku().getPhoto().trim().length()==0){
				item.put("imageUrl","");
			}else {
				item.put("imageUrl","remoteImage://" + itemValueObject.getSku().getPhoto());
			}
			item.put("skuSalesPrice", itemValueObject.getSalePrice());
			productLists.add(item);
		}
		MySimpleAdapter productListAdapter = getAdapter();
		// The adapter is told about the refilled list before the list height is set, so the height
		// is worked out from the new rows.
		productListAdapter.notifyDataSetChanged();
		ToolUtil.autoListHeight(productListView);

		// Gift rows are built the same way as product rows but feed the gift adapter, whose
		// listener strikes through the price.
		giftLists.clear();
		for (CustomerOrderCenterGiftValueObject giftValueObject :  vo.getCustomerOrderCenterGifts() ){
			Map<String, Object> item = new HashMap<String, Object>();
			item.put("skuno", giftValueObject.getSkuno());
			item.put("skuName", giftValueObject.getSku().getSkuName());
			item.put("qty", giftValueObject.getQty().intValue());
			if(giftValueObject.getSku().getPhoto()==null || giftValueObject.getSku().getPhoto().trim().length()==0){
				item.put("imageUrl","");
			}else {
				item.put("imageUrl","remoteImage://" + giftValueObject.getSku().getPhoto());
			}
			item.put("skuSalesPrice", giftValueObject.getSalePrice());
			giftLists.add(item);
		}
		MySimpleAdapter giftListAdapter = getGiftAdapter();
		giftListAdapter.notifyDataSetChanged();
		ToolUtil.autoListHeight(giftListView);

		orderNotesView.setText(vo.getNotes());

		// Cleared first so that repeated loads, after a cancel or payment, do not add the cards
		// twice.
		memberCards.clear();
		for (CardInfoValueObject cardInfo : vo.getMember().getCardInfos()) {
			if (! (cardInfo.getStatus() == 3 && cardInfo.getLockCard() == 0) ) {
				continue;
			}
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("value", cardInfo.getCardInno());
			map.put("display", cardInfo.getCardFaceno());
			map.put("checkStatus", false);
			memberCards.add(map);
		}

		// The pay button is red and enabled only when something is owed; zero or a negative amount
		// greys and disables it.
		if (orderNeedPayAmt > 0) {
			payAmtButton.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.shape_rect_red));
			payAmtButton.setEnabled(true);
		} else {
			payAmtButton.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.shape_rect_grey));
			payAmtButton.setEnabled(false);
		}
		// 状态大于3时不能取消订单，付款按钮改为退货记录
		if (orderStatus > 3) {
			cancel_button.setVisibility(View.GONE);
			payAmtButton.setText("退货记录");
			payAmtButton.setBackgroundResource(R.drawable.shape_rect_grey);
			payAmtButton.setTextColor(getResources().getColor(R.color.black));
			payAmtButton.setEnabled(true);
			orderTrackButton.setText("退货申请");
		}
		if (orderStatus == 5) {
			// Status 5 hides the whole button group, so none of the three actions can be reached.
			findViewById(R.id.btn_group).setVisibility(View.GONE);
		}

		if (orderCancelStatus == 1) {
			payAmtButton.setTextColor(getResources().getColor(R.color.lightgray));
		}

		// Status 1 greys out and disables tracking and shipment info. The pay button keeps the
		// state the amount check gave it.
		if (orderStatus == 1) {
			orderTrackButton.setEnabled(false);
			sendInfoButton.setEnabled(false);
			orderTrackButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_rect_grey));
			orderTrackButton.setTextColor(getResources().getColor(R.color.white));
			sendInfoButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_rect_grey));
			sendInfoButton.setTextColor(getResources().getColor(R.color.white));
		}
	}

	/**
	 * Looks up every view and attaches both list adapters. The product and gift layouts share the
	 * same key-to-view mapping, so one row map format serves both lists.
	 */
	private void bindComponent() {

		titleView=(TextView)findViewById(R.id.headerbar_title);
		cancel_button = (Button)this.findViewById(R.id.btn_right);
		docodeView = (TextView) this.findViewById(R.id.docode);
		docDateView = (TextView) this.findViewById(R.id.docDate);
		docStatusView = (TextView)this.findViewById(R.id.docStatus);
		vipNameView = (TextView) this.findViewById(R.id.memberName);
		vipnoView = (TextView) this.findViewById(R.id.memberno);
		memberLayout = (LinearLayout) this.findViewById(R.id.memberLayout);
		consigneeNameView = (TextView) this.findViewById(R.id.consigneeName);
		mobileView = (TextView) this.findViewById(R.id.mobile);
		fullAddressView = (TextView) this.findViewById(R.id.fullAddress);
		productListView = (ListView) this.findViewById(R.id.listview);
		MySimpleAdapter productListAdapter = new MySimpleAdapter(
				MemberOrderViewActivity.this,
				productLists,
				R.layout.member_order_view_product_item,
				new String[] { "skuno", "skuName", "qty", "imageUrl",
						"skuSalesPrice" }, new int[] { R.id.skuno,
				R.id.skuName, R.id.skuQty, R.id.skuImageUrl,
				R.id.skuSalesPrice });
		productListView.setAdapter(productListAdapter);

		giftListView = (ListView) this.findViewById(R.id.giftListView);
		MySimpleAdapter giftListAdapter = new MySimpleAdapter(
				MemberOrderViewActivity.this,
				giftLists,
				R.layout.member_order_view_product_gift,
				new String[] { "skuno", "skuName", "qty", "imageUrl",
						"skuSalesPrice" }, new int[] { R.id.skuno,
				R.id.skuName, R.id.skuQty, R.id.skuImageUrl,
				R.id.skuSalesPrice });
		giftListView.setAdapter(giftListAdapter);
		orderNotesView = (MyEditText) this.findViewById(R.id.orderNotes);
		orderTotalAmtView = (TextView) this.findViewById(R.id.orderTotalAmt);
		orderDisAmtView = (TextView) this.findViewById(R.id.orderDisAmt);
		orderPayAmt2View = (TextView) this.findViewById(R.id.orderPayAmt2);
		orderNeedPayAmt2View = (TextView) this.findViewById(R.id.orderNeedPayAmt2);
		orderTrackButton = (Button) this.findViewById(R.id.btn_left2);
		sendInfoButton = (Button) this.findViewById(R.id.btn_center);
		payAmtButton = (Button) this.findViewById(R.id.btn_right2);
	}

	/**
	 * Returns the adapter attached in bindComponent, cast back to its concrete type; it relies on
	 * bindComponent having run first.
	 */
	private MySimpleAdapter getAdapter() {
		return (MySimpleAdapter) productListView.getAdapter();
	}

	private MySimpleAdapter getGiftAdapter() {
		return (MySimpleAdapter) giftListView.getAdapter();
	}

	/**
	 * All three action buttons start disabled and are enabled only by a successful load, so a
	 * click before the data arrives does nothing.
	 */
	private void bindInfoAndListener() {
		titleView.setText("订单查看");
		orderTrackButton.setEnabled(false);
		sendInfoButton.setEnabled(false);
		payAmtButton.setEnabled(false);

		cancel_button.setVisibility(View.VISIBLE);
		cancel_button.setText("取消订单");
		cancel_button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The dialog returns a cancel reason, which is sent with the document code to the
				// apply-cancel action. On success, a message with arg2 = 2 tells loadHandler to
				// hide the cancel button and reload the order.
				new OrderCancelDialog(MemberOrderViewActivity.this, new OrderCancelDialog.OnResultListener() {
					@Override
					public void onResult(String cancelReason) {
						HashMap<String, Object> params = new HashMap<>();
						// The document code is read from the view, so it is the code shown by the
						// last successful load.
						params.put("docode", docodeView.getText().toString());
						params.put("cancelReason", cancelReason);

						RequestUtil.sendRequestInfo(MemberOrderViewActivity.this, "customerOrderCenterApplyCancel.action", params, new MyLoginResultCallback(MemberOrderViewActivity.this) {
							@Override
							protected void onSuccessComplete(RequestInfo requestInfo, TransportResult result, Object resultObject) {
								JsonObject object = (JsonObject) resultObject;
								ToastRequestErrorInfoService.showErrorMessage(getApplicationContext(),"取消订单 申请成功.");
								Message msg = new Message();
								msg.arg2=2;
								loadHandler.sendMessage(msg);
							}
						});
					}
				}).show();
			}
		});

		// Called for each gift row view, this sets the strike-through flag on that row's price
		// text.
		getGiftAdapter().setViewListener(new MySimpleAdapter.ViewListener() {
			@Override
			public void callBackViewListener(Map<String, Object> data,
											 View view, ViewGroup parent, int position) {
				TextView priceView = (TextView) view
						.findViewById(R.id.skuSalesPrice);
				priceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
			}
		});
		// Opens the member screen for the member number currently shown in the view.
		memberLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				intent.setClass(MemberOrderViewActivity.this,
						VipInfoActivity.class);
				bundle.putString("memberno", vipnoView.getText()
						.toString());
				intent.putExtras(bundle);
				startActivity(intent);

			}
		});

		// The SKU number comes from the clicked row's own text view, not from productLists; isShow
		// 1 is passed to the detail screen.
		productListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				Intent intent = new Intent();
				intent.setClass(MemberOrderViewActivity.this,
						ProductDetailActivity.class);
				// 获取listview_item的值
				Bundle bundle = new Bundle();
				bundle.putInt("isShow", 1);
				bundle.putString("skuno", ((TextView) view.findViewById(R.id.skuno))
						.getText().toString());
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});

		giftListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				Intent intent = new Intent();
				intent.setClass(MemberOrderViewActivity.this,
						ProductDetailActivity.class);
				// 获取listview_item的值
				Bundle bundle = new Bundle();
				bundle.putInt("isShow", 1);
				bundle.putString("skuno", ((TextView) view.findViewById(R.id.skuno))
						.getText().toString());
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});

		orderTrackButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Opens the out-stock query only for status above 1 and not 5 on an order that is
				// not cancelled. Any other case ignores the click, including status above 3, when
				// the button is labelled as a return application.
				if (orderStatus > 1 && orderStatus!=5 && orderCancelStatus == 0) {
					Intent intent = new Intent( MemberOrderViewActivity.this, MemberOutStockOrderQueryActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("docode",docodeView.getText().toString());
					bundle.putInt("status", orderStatus);
					bundle.putInt("cancelstatus", orderCancelStatus);
					intent.putExtras(bundle);
					startActivity(intent);
				}
			}
		});

		sendInfoButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Opens shipment info for the shown document code; this button is disabled while
				// the order is at status 1.
				Intent intent = new Intent(MemberOrderViewActivity.this,MemberSendQueryActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("orderCode",docodeView.getText().toString());
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});

		payAmtButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// The pay dialog opens only when money is owed and the status is at most 3.
				// Otherwise the click opens the return-order query, which is the case for status
				// above 3, where the button is relabelled.
				final double needPayAmt = orderNeedPayAmt;
				System.out.println("*******************needPayAmt:"+needPayAmt);
				System.out.println("*******************orderStatus:"+orderStatus);
				if (needPayAmt > 0 && orderStatus <= 3) {
					new PayForBuilder(
							MemberOrderViewActivity.this,
							new CashPayInfo(0), needPayAmt,
							memberCards,new PayForBuilder.OnResultListener() {

								@Override
								public void onResult(PayInfo payInfo) {
									// The payment info chosen in the dialog is turned into a
									// receipt object for the shown document code and posted by
									// payAmt.
									payAmt(payInfo
											.getRecvo(docodeView.getText().toString()));
								}

							}).show();
				}else {
					Intent intent = new Intent(MemberOrderViewActivity.this,MemberReturnOrderQueryActivity.class);
					intent.putExtra("orderCode",ToolUtil.change2String(docodeView.getText()));
					startActivity(intent);
				}
			}
		});
	}

	/**
	 * Reloads the order shown in the view. A message with arg2 = 2, sent only after a successful
	 * cancel request, also hides the cancel button, because reloading by itself never hides it for
	 * status 3 or lower.
	 */
	private Handler loadHandler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.arg2 == 2) {
				cancel_button.setVisibility(View.GONE);
			}
			loadValue(docodeView.getText().toString());
		}
	};

	/**
	 * After a failed load, the buttons go back to disabled so no action runs on missing or stale
	 * data.
	 */
	private Handler faultHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			orderTrackButton.setEnabled(false);
			sendInfoButton.setEnabled(false);
			payAmtButton.setEnabled(false);
		}
	};

	/**
	 * Posts the receipt to the pay action. On success it shows a toast and reloads so the amounts
	 * and buttons reflect the new received amount.
	 */
	private void payAmt(CustomerOrderCenterRecValueObject params) {
		RequestUtil.sendRequestInfo(this, "customerOrderCenterPayAmt.action", params, new MyLoginResultCallback(this) {
			@Override
			protected void onSuccessComplete(RequestInfo requestInfo, TransportResult result, Object resultObject) {
				JsonObject object = (JsonObject) resultObject;
				ToastRequestErrorInfoService.showErrorMessage(getApplicationContext(), "付款成功.");
				loadHandler.sendEmptyMessage(0);
			}

			@Override
			public void onFault(RequestInfo requestInfo, RuntimeException e) {
				// Permission failures are checked first and get their own message. Business errors
				// show their HTML-unescaped server message. Disconnects, or failures caused by a
				// timeout, ask the user to check the member balance later.
				if(e instanceof UserInvalidPermissionException){
					ToastRequestErrorInfoService.showErrorMessage(getApplicationContext(), "付款不成功,原因为没有权限.");
				}else if (e instanceof BusinessException && !(e instanceof UserInvalidPermissionException)) {
					ToastRequestErrorInfoService.showErrorMessage(getApplicationContext(), "付款不成功,原因为 " + StringEscapeUtils.unescapeHtml(((BusinessException) e).getMessage()) + ".");
				} else if (e instanceof DisconnectException || e.getCause() instanceof TimeoutException) {
					ToastRequestErrorInfoService.showErrorMessage(getApplicationContext(), "付款不成功,原因为网络故障,请等待几分钟以后.请到会员余额查看.");
				} else {
					ToastRequestErrorInfoService.showErrorMessage(getApplicationContext(), "付款不成功.");
				}
				// The order is reloaded after a failure as well, so the screen shows the server's
				// current state.
				loadHandler.sendEmptyMessage(0);
			}
		});
	}

	/**
	 * 监听手机返回按键
	 * @param keyCode
	 * @param event
	 * @return
	 */
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// When the back key is released and orderQurey is set, the member screen for memberNo is
		// started before finishing; otherwise RESULT_OK is set and the activity finishes. The
		// event is still passed to super in both cases.
		if (keyCode == KeyEvent.KEYCODE_BACK ) {
			if (orderQurey.trim().length() > 0) {
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				intent.setClass(this, VipInfoActivity.class);
				bundle.putString("memberno", memberNo);
				intent.putExtras(bundle);
				startActivity(intent);
				finish();
			}else {
				setResult(RESULT_OK);
				finish();
			}

		}
		return super.onKeyUp(keyCode, event);
	}

}
