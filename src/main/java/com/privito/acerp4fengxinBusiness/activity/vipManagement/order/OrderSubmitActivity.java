/*
 * Shows the order confirmation screen for the shared cart singleton (consignee, cart rows,
 * promotion gifts and amounts), places the order, then opens the payment screen. Each resume asks
 * tempPriceChangeCal for current prices, and each cart change rebuilds the rows and asks
 * discountMotionCal for promotions; the latest promotion reply refills the gift rows and amounts.
 * Gift quantities live only in the giftLists row maps and are bounded by the gift-group objects
 * held in dmResponses. Submitting fetches a new document code, builds the order from the cart and
 * the chosen gifts, sends it, and on success opens payment and empties the cart.
 */
package com.privito.acerp4fengxinBusiness.activity.vipManagement.order;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.obbeRex.transport.valueObject.basisValueObject.productValueObject.stockKeepingUnitValueObject.StockKeepingUnitValueObject;
import cn.com.obbeRex.transport.valueObject.documentValueObject.customerDocumentValueObject.customerOrderCenterValueObject.CustomerOrderCenterGiftValueObject;
import cn.com.obbeRex.transport.valueObject.documentValueObject.customerDocumentValueObject.customerOrderCenterValueObject.CustomerOrderCenterItemValueObject;
import cn.com.obbeRex.transport.valueObject.documentValueObject.priceDocumentValueObject.discountMotionValueObject.dmCal.DiscountMotionCalRequestSkuValueObject;
import cn.com.obbeRex.transport.valueObject.documentValueObject.priceDocumentValueObject.discountMotionValueObject.dmCal.DiscountMotionCalResponseGiftGroupValueObject;
import cn.com.obbeRex.transport.valueObject.documentValueObject.priceDocumentValueObject.discountMotionValueObject.dmCal.DiscountMotionCalResponseGiftValueObject;
import cn.com.obbeRex.transport.valueObject.documentValueObject.priceDocumentValueObject.discountMotionValueObject.dmCal.DiscountMotionCalResponseValueObject;
import cn.com.obbeRex.transport.valueObject.documentValueObject.priceDocumentValueObject.tempPriceChangeValueObject.tpcCal.TempPriceChangeCalResponseValueObject;
import cn.com.huangwei.mathUtil.MathUtil;

import com.privito.acerp4fengxinBusiness.R;
import com.privito.acerp4fengxinBusiness.activity.toastService.ToastRequestErrorInfoService;
import com.privito.acerp4fengxinBusiness.activity.vipManagement.order.product.ProductDetailActivity;
import com.privito.acerp4fengxinBusiness.callback.MyLoginResultCallback;
import com.privito.acerp4fengxinBusiness.model.order.CustomerOrderCenterValueObject4Android;
import com.privito.acerp4fengxinBusiness.model.order.DiscountMotionCalRequestValueObject4Android;
import com.privito.acerp4fengxinBusiness.model.order.OrderCarInstance;
import com.privito.acerp4fengxinBusiness.model.order.OrderCarProduct;
import com.privito.acerp4fengxinBusiness.model.order.TempPriceChangeCalRequestValueObject4Android;
import com.privito.acerp4fengxinBusiness.util.FastDoubleClickUtil;
import com.privito.acerp4fengxinBusiness.util.RequestUtil;
import com.privito.acerp4fengxinBusiness.util.ToolUtil;
import com.privito.acerp4fengxinBusiness.widget.adapter.MySimpleAdapter;
import com.privito.acerp4fengxinBusiness.widget.dialog.OrderChangeQtyDialog;
import com.privito.acerp4fengxinBusiness.widget.editText.MyEditText;
import com.privito.acerp4fengxinBusiness.widget.staticItem.StaticItemChoose;
import com.privito.acerpRequest4Android.client.ClientInstance;
import com.privito.dbAppRequest2.request.requestInfo.RequestInfo;
import com.privito.dbAppRequest2.request.transport.TransportResult;
import com.privito.privitoJson.jsonAnalysis.JsonArray;
import com.privito.privitoJson.jsonAnalysis.JsonObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Handles clicks itself only for the header back button; every other listener is an anonymous
 * class set up in bindInfoAndListener.
 */
public class OrderSubmitActivity extends Activity implements OnClickListener{
	/**
	 * 标题
	 */
	private TextView titleView;
	/**
	 * 返回键
	 */
	private Button backView;
	/**
	 * 头部A/R选择
	 */
	private StaticItemChoose orderTypeView;
	/**
	 * 收件人
	 */
	private TextView consigneeNameView;
	/**
	 * 联系方式
	 */
	private TextView mobileView;
	/**
	 * 地址
	 */
	private TextView fullAddressView;
	/**
	 * 商品信息
	 */
	private ListView productListView;
	/**
	 * Row maps behind the product adapter, rebuilt from the cart by resetSkuValue; their keys
	 * match the adapter's from-array. The submit button checks this list for emptiness, and
	 * toOrderPay passes it to the payment screen.
	 */
	private List<Map<String,Object>> productLists=new ArrayList<Map<String,Object>>();
	/**
	 * 赠品信息
	 */
	private ListView giftListView;
	/**
	 * Row maps behind the gift adapter. A row's "qty" is the only record of how many of that gift
	 * the user takes; resetGiftValue sets it to 0, and submitOrderHandler and getTotalAmt read it.
	 */
	private List<Map<String,Object>> giftLists=new ArrayList<Map<String,Object>>();
	/**
	 * Promotion results from the latest accepted discountMotionCal reply; gift rows, gift-group
	 * limits and the discount total all derive from it. resetSkuValue clears it before each new
	 * request, so until the reply arrives the screen shows no gifts and a zero discount.
	 */
	private Collection<DiscountMotionCalResponseValueObject> dmResponses = new ArrayList<DiscountMotionCalResponseValueObject>();
	/**
	 * Number of the latest promotion request; only its reply is applied.
	 */
	private int dmRequestNo = 0;
	/**
	 * 备注
	 */
	private MyEditText orderNotesView;
	/**
	 * 总金额
	 */
	private TextView orderTotalAmtView;
	/**
	 * 优惠金额
	 */
	private TextView orderDisAmtView;
	/**
	 * 预付金额
	 */
	private TextView orderNeedPayAmt2View;
	/**
	 * 本单支付
	 */
	private TextView orderNeedPayAmtView;
	
	/**
	 * 提交订单
	 */
	private Button submitButton;
	
	/**
	 * Applies the repricing result. Cart items are matched by skuno; a found item takes the new
	 * sale price, and an item the server reports as not existing is removed from the cart with a
	 * toast. An empty cart closes the screen; otherwise rows, totals and promotions are rebuilt.
	 */
	private Handler toOrderHandler=new Handler(){
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			// Put under "result" by getNewProductDetail's callback; the "position" entry in the
			// same bundle is not read here.
			List<TempPriceChangeCalResponseValueObject> productList=(List<TempPriceChangeCalResponseValueObject>)msg.getData().getSerializable("result");
			// Walks a copy of the cart's products because removeProduct below changes the cart
			// during the loop; the copy keeps this iteration unaffected by that removal.
			for (OrderCarProduct item : new ArrayList<OrderCarProduct>(OrderCarInstance.getInstance().getProducts())) {
				for (TempPriceChangeCalResponseValueObject value : productList) {
					// A cart item with no matching skuno in the reply keeps its current price.
					if(item.getSkuno().equals(value.getSkuno())){
						if(value.isExist()){
							System.out.println("shangpin  yuanjiage "+item.getSkuSalesPrice());
							item.setSkuSalePrice(value.getSalePrice());
							System.out.println("shangpin  xianjiage value "+value.getSalePrice());
							System.out.println("shangpin  xianjiage item "+item.getSkuSalesPrice());
						}else{
							OrderCarInstance.getInstance().removeProduct(item.getSkuno());
							ToastRequestErrorInfoService.showErrorMessage(getApplicationContext(), item.getSkuName()+"在该网点不存在或者已经下架，已从购物车中删除！！！");
						}
					}
				}
				// Checked after each cart item, so once the last one is removed the screen closes
				// and the resetSkuValue call below is skipped.
				if(OrderCarInstance.getInstance().getProducts().size()<=0){
					ToastRequestErrorInfoService.showErrorMessage(getApplicationContext(), "购物车已空，请添加商品后再进行下单操作");
					finish();
					return;
				}
			}
			// 以新价格重新显示商品、金额和促销
			resetSkuValue();
		}
	};
	
	/**
	 * Runs after findOrderDocode gets a new document code and builds the order payload from the
	 * cart, the header choice and the notes; sources is fixed at 2.
	 */
	private Handler submitOrderHandler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			final String docode=msg.getData().getString("docode");
			OrderCarInstance orderCar=OrderCarInstance.getInstance();
			CustomerOrderCenterValueObject4Android result=new CustomerOrderCenterValueObject4Android();
			result.setDocode(docode);
			result.setMemberno(orderCar.getMemberno());
			result.setMemberAddressTuid(orderCar.getAddressTuid());
			result.setSources(new Integer(2));
			result.setNotes(orderNotesView.getValue());
			result.setOrderType(ToolUtil.change2Integer(orderTypeView.getValue()));
			// Both sub lists are serialized into one JSON string under the keys
			// customerOrderCenterItems (skuno and qty per cart line) and customerOrderCenterGifts.
			Map<String,List> subItems=new HashMap<String,List>();
				List<CustomerOrderCenterItemValueObject> items=new ArrayList<CustomerOrderCenterItemValueObject>();
				for (OrderCarProduct product : orderCar.getProducts()) {
					CustomerOrderCenterItemValueObject item=new CustomerOrderCenterItemValueObject();
					item.setSkuno(product.getSkuno());
					item.setQty(product.getQty().doubleValue());
					items.add(item);
				}
			subItems.put("customerOrderCenterItems", items);
				List<CustomerOrderCenterGiftValueObject> gifts=new ArrayList<CustomerOrderCenterGiftValueObject>();
				// Reads "skunoTag" for the raw skuno, because "skuno" in a gift row holds the
				// bracketed display form. Rows whose qty is 0 are skipped, so only gifts the user
				// raised above zero are sent; for example a row with qty 2 is sent with its pmno
				// and giftGroupno.
				for (Map<String, Object> map : giftLists) {
					CustomerOrderCenterGiftValueObject gift=new CustomerOrderCenterGiftValueObject();
					gift.setSkuno(ToolUtil.change2String(map.get("skunoTag")));
					gift.setGiftno(ToolUtil.change2Integer(map.get("giftno")));
					gift.setQty(ToolUtil.change2Double(map.get("qty")));
					gift.setPmno(ToolUtil.change2String(map.get("pmno")));
					gift.setGiftGroupno(ToolUtil.change2String(map.get("giftGroupno")));
					if(gift.getQty()>0){
						gifts.add(gift);
					}
				}
			subItems.put("customerOrderCenterGifts", gifts);
			result.setSubItems(ClientInstance.getInstance().getJsonBuilder().toJson(subItems));
			// The next step of the chain; on success submitOrder posts to payAmtHandler.
			submitOrder(result);
		}
	};

	/**
	 * Receives the docode that submitOrder sent and, after a toast, moves on to the payment
	 * screen.
	 */
	private Handler payAmtHandler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			String docode=msg.getData().getString("docode");
				ToastRequestErrorInfoService.showErrorMessage(getApplicationContext(), "下单成功，前往付款！");
				//跳转到付款界面
				toOrderPay(docode);
		}
	};

	/**
	 * Only binds views and listeners; data is loaded in onResume, so coming back from product
	 * detail reloads prices and promotions as well.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.order_submit);
		//访问私有变量
		bindComponent();
		//绑定事件
		bindInfoAndListener();
	}	
	
	@Override
	protected void onResume(){
		super.onResume();
		// Refetches prices and promotions on every resume, including the first.
		resetMainValue();
	}
	
	/**
	 * 访问私有变量
	 */
	private void bindComponent(){
		//标题
		titleView=(TextView)this.findViewById(R.id.headerbar_title);
		//退回键
		backView=(Button)this.findViewById(R.id.btn_left);
		//头部(A/R)
		orderTypeView=(StaticItemChoose)this.findViewById(R.id.orderType);
		//收件人
		consigneeNameView=(TextView)this.findViewById(R.id.consigneeName);
		//联系方式
		mobileView=(TextView)this.findViewById(R.id.mobile);
		//地址
		fullAddressView=(TextView)this.findViewById(R.id.fullAddress);
		//商品
		productListView=(ListView)this.findViewById(R.id.listview);
		// Maps each row key to its view; the order of the key array must match the order of the id
		// array.
		MySimpleAdapter adapter=new MySimpleAdapter(this, productLists,
				R.layout.order_submit_product_item,
				new String[]{"skuno","skuName","qty","imageUrl","skuSalesPrice"},
				new int[]{R.id.skuno,R.id.skuName,R.id.skuQty,R.id.skuImageUrl,R.id.skuSalesPrice});
		productListView.setAdapter(adapter);
		//赠品
		giftListView=(ListView)this.findViewById(R.id.giftListView);
		// "giftGroupno" holds the promotion's gift-group code, while "giftgroupno" holds the
		// 1-based position of the gift within its promotion. These are different values despite
		// the near-identical names. "maxSuiteQty" is stored in each row but not bound to a view.
		MySimpleAdapter giftAdapter=new MySimpleAdapter(this, giftLists,
				R.layout.order_submit_product_gift,
				new String[]{"skuno","skuName","qty","imageUrl","skuSalesPrice","giftno","giftInfoPrefix","giftOldPrice","pmno","giftGroupno","salUnit","giftgroupno","muliQty"},
				new int[]{R.id.skuno,R.id.skuName,R.id.skuQty,R.id.skuImageUrl,R.id.skuSalesPrice,R.id.giftno,R.id.giftInfoPrefix,R.id.giftOldPrice,R.id.pmno,R.id.giftGroupno,R.id.salUnit,R.id.giftgroupno,R.id.muliQty});
		giftListView.setAdapter(giftAdapter);
		//备注
		orderNotesView=(MyEditText)this.findViewById(R.id.orderNotes);
		//总金额
		orderTotalAmtView=(TextView)this.findViewById(R.id.orderTotalAmt);
		//优惠金额
		orderDisAmtView=(TextView)this.findViewById(R.id.orderDisAmt);
		//预付金额
		orderNeedPayAmt2View=(TextView)this.findViewById(R.id.orderNeedPayAmt2);
		//本单支付
		orderNeedPayAmtView=(TextView)this.findViewById(R.id.orderNeedPayAmt);
		//下单按钮
		submitButton=(Button)this.findViewById(R.id.submitButton);		
	}
	/**
	 * 绑定事件
	 */
	private void bindInfoAndListener(){
		//填写订单
		titleView.setText("填写订单");
		backView.setVisibility(View.VISIBLE);
		backView.setBackgroundResource(R.drawable.btn_return);
		// The activity's own onClick handles this button by finishing the screen.
		backView.setOnClickListener(this);
		//赠品
		getGiftAdapter().setViewListener(new MySimpleAdapter.ViewListener() {
			// Binds one gift row. For every row the giftOldPrice view is drawn struck through,
			// and only the first gift of each promotion (giftgroupno 1) keeps the group title.
			@Override
			public void callBackViewListener(final Map<String, Object> data,
					View view, ViewGroup parent, int position) {
				//加删除线
				((TextView)view.findViewById(R.id.giftOldPrice)).getPaint().setFlags(
						  Paint.STRIKE_THRU_TEXT_FLAG); 
				//减少数量
				view.findViewById(R.id.numSubLayout).setOnClickListener(
						new View.OnClickListener() {
							@Override
							public void onClick(View view) {
								if(!FastDoubleClickUtil.isFastDoubleClick()){
									// Finds the group with this row's promotion and group codes;
									// its remaining count plus this row's qty is the upper bound
									// computed below.
									DiscountMotionCalResponseGiftGroupValueObject giftGroup = findGiftGroup(ToolUtil.change2String(data.get("pmno")),ToolUtil.change2String(data.get("giftGroupno")));
									int currQty = ToolUtil.change2Integer(data.get("qty"));
									int remainingSuiteQty = giftGroup.getRemainingSuiteQty().intValue();
									int maxLimit = ToolUtil.change2Integer(data.get("maxSuiteQty")).intValue();
									int resultQty = Double.valueOf(MathUtil.add(remainingSuiteQty , currQty)).intValue();
									int totalMaxLimit = Math.min(maxLimit, resultQty);
									//修改qty
									if (currQty - 1 >= 0) {
										// A decrement floors at 0.
										data.put("qty", currQty - 1);
									} else {
										data.put("qty", 0);
									}
									// Passes new qty minus old qty to the group: -1 after a normal
									// decrement, or 0 when qty was already 0.
									giftGroup.addUsedSuiteQty(MathUtil.sub(ToolUtil.change2Double(data.get("qty")), currQty));
									refreshGiftList();
								}
							}
						});
				//增加数量
				view.findViewById(R.id.numAddLayout).setOnClickListener(
						new View.OnClickListener() {
							@Override
							public void onClick(View view) {
								if(!FastDoubleClickUtil.isFastDoubleClick()){
									DiscountMotionCalResponseGiftGroupValueObject giftGroup = findGiftGroup(ToolUtil.change2String(data.get("pmno")),ToolUtil.change2String(data.get("giftGroupno")));
									int currQty = ToolUtil.change2Integer(data.get("qty"));
									int remainingSuiteQty = giftGroup.getRemainingSuiteQty().intValue();
									int maxLimit = ToolUtil.change2Integer(data.get("maxSuiteQty")).intValue();
									// Worked bound: group remaining 3, row qty 2, row maxSuiteQty
									// 4 gives resultQty 5 and limit 4. With maxSuiteQty 10 the
									// limit is 5. So a row can grow only by what the group still
									// has left, and never past its own cap.
									int resultQty = Double.valueOf(MathUtil.add(remainingSuiteQty , currQty)).intValue();
									int totalMaxLimit = Math.min(maxLimit, resultQty);
									//修改qty
									System.out.println(currQty+":"+totalMaxLimit);
									// When qty is already at or above the limit, qty is set to the
									// limit, which lowers it if the limit has shrunk. For example
									// qty 4 with limit 4 stays 4, and the delta is 0.
									if (currQty + 1 <= totalMaxLimit) {
										data.put("qty", currQty + 1);
									} else {
										data.put("qty", totalMaxLimit);
									}
									// Reports the change, new qty minus old, to the group so the
									// other rows of the same group see the updated count.
									giftGroup.addUsedSuiteQty(MathUtil.sub(ToolUtil.change2Double(data.get("qty")), currQty));
									refreshGiftList();
								}
							}
						});
				//数字键盘
				view.findViewById(R.id.skuQtyLayout).setOnClickListener(
						new View.OnClickListener() {
							
							@Override
							public void onClick(View view) {
								// Uses the same limit as the add button and hands the dialog the
								// gift's add-on price, the current qty, 0 and that limit.
								DiscountMotionCalResponseGiftGroupValueObject giftGroup = findGiftGroup(ToolUtil.change2String(data.get("pmno")),ToolUtil.change2String(data.get("giftGroupno")));
								int currQty = ToolUtil.change2Integer(data.get("qty"));
								int remainingSuiteQty = giftGroup.getRemainingSuiteQty().intValue();
								int maxLimit = ToolUtil.change2Integer(data.get("maxSuiteQty")).intValue();
								int resultQty = Double.valueOf(MathUtil.add(remainingSuiteQty , currQty)).intValue();
								int totalMaxLimit = Math.min(maxLimit, resultQty);
								new OrderChangeQtyDialog(OrderSubmitActivity.this, 
										Double.valueOf(Double.parseDouble(data.get("skuSalesPrice").toString())),
										currQty,0, totalMaxLimit, new OrderChangeQtyDialog.OnResultListener() {
									
									@Override
									public void onResult(Integer qty) {
										// The delta is taken against currQty as it was captured
										// when the dialog opened.
										data.put("qty", qty);
										giftGroup.addUsedSuiteQty(MathUtil.sub(qty.doubleValue(), currQty));
										refreshGiftList();
									}
								}).show();
							}
						});
				//设置标题
				if((Integer.parseInt(data.get("giftgroupno").toString()))>1){
					view.findViewById(R.id.li_show_group_title).setVisibility(View.GONE);
				}else{
					view.findViewById(R.id.li_show_group_title).setVisibility(View.VISIBLE);
				}
			}

		});
		//商品
		getAdapter().setViewListener(new MySimpleAdapter.ViewListener() {
			// Each row action edits the cart singleton by skuno and then calls resetSkuValue. That
			// call rebuilds every row and refetches promotions, which resets every gift qty chosen
			// so far to 0.
			@Override
			public void callBackViewListener(final Map<String, Object> data,
					View view, ViewGroup parent, int position) {
				//减少数量
				view.findViewById(R.id.numSubLayout).setOnClickListener(
						new View.OnClickListener() {
							@Override
							public void onClick(View view) {
							// FastDoubleClickUtil drops rapid repeat taps, so one burst of taps
							// changes the cart once.
							if(!FastDoubleClickUtil.isFastDoubleClick()){
								OrderCarInstance.getInstance().subProductQty(data.get("skuno").toString());
								resetSkuValue();
							}
							}
						});
				//增加数量
				view.findViewById(R.id.numAddLayout).setOnClickListener(
						new View.OnClickListener() {
							@Override
							public void onClick(View view) {
								if(!FastDoubleClickUtil.isFastDoubleClick()){
									OrderCarInstance.getInstance().addProductQty(data.get("skuno").toString());
									resetSkuValue();
								}
							}
						});
				//数字键盘
				view.findViewById(R.id.skuQtyLayout).setOnClickListener(
						new View.OnClickListener() {
							@Override
							public void onClick(View view) {
								//创建数据
								new OrderChangeQtyDialog(OrderSubmitActivity.this, Double.valueOf(Double.parseDouble(data.get("skuSalesPrice").toString())),
										Integer.parseInt(data.get("qty").toString()),
										new OrderChangeQtyDialog.OnResultListener() {
									
									@Override
									public void onResult(Integer qty) {
										// Sets the exact qty entered in the dialog, which was
										// opened with this row's price and current qty.
										OrderCarInstance.getInstance().setProductQty(data.get("skuno").toString(), qty);
										resetSkuValue();
									}
								}
								).show();
							}
						});
				//删除
				view.findViewById(R.id.btn_delete).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						new AlertDialog.Builder(OrderSubmitActivity.this).setTitle("系统提示")
								.setMessage("确定要删除本购物车商品吗?")
								.setNegativeButton(R.string.cancel, null)
								.setPositiveButton(R.string.sure,
										new AlertDialog.OnClickListener() {

											@Override
											public void onClick(DialogInterface dialog,
																int which) {
												// The cart is changed only after the user confirms;
												// rows, gifts and totals are then rebuilt.
												OrderCarInstance.getInstance().removeProduct(data.get("skuno").toString());
												ToastRequestErrorInfoService.showErrorMessage(getApplicationContext(),"删除成功.");
												resetSkuValue();
											}
										}).show();
					}
				});
				//商品详情
				view.findViewById(R.id.skuImageUrl).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Opens product detail for this skuno; returning here triggers onResume,
						// which reloads prices and promotions.
						Intent intent=new Intent();
						intent.setClass(OrderSubmitActivity.this, ProductDetailActivity.class);
						Bundle bundle=new Bundle();
						bundle.putString("skuno", data.get("skuno").toString());
						intent.putExtras(bundle);
						startActivityForResult(intent, 0);
					}
				});
			}
		});
		
		// Confirmation is gated on productLists. The confirm action sits on the negative button
		// and cancel on the neutral one, so pressing "sure" runs findOrderDocode.
		submitButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(!productLists.isEmpty()){
					new AlertDialog.Builder(OrderSubmitActivity.this).setTitle("提交订单")
					.setMessage("是否确定提交此订单?")
					.setNegativeButton(R.string.sure,
							new AlertDialog.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
													int which) {
									// Starts the chain findOrderDocode, then submitOrderHandler,
									// then submitOrder, then payAmtHandler, then toOrderPay.
									findOrderDocode();
								}
							}).setNeutralButton(R.string.cancel,
							new AlertDialog.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
													int which) {
									
								}
							}).show();
				}else{
					ToastRequestErrorInfoService.showErrorMessage(getApplicationContext(), "订单内无商品，不能下单！！！");
				}
			}
		});
	}
	
	/**
	 * The launching intent must carry extras, and bundle.getInt yields 0 when "orderType" is
	 * absent. The price request is asynchronous, so resetSkuValue first runs with the current
	 * prices; toOrderHandler runs it again once new prices arrive, so promotions are requested
	 * twice per resume.
	 */
	private void resetMainValue(){
		OrderCarInstance instance=OrderCarInstance.getInstance();
		consigneeNameView.setText(instance.getAddress().getConsigneeName());
		mobileView.setText(instance.getAddress().getMobile());
		fullAddressView.setText(instance.getAddress().getFullAddress());
		Bundle bundle = getIntent().getExtras();
		// Set before the requests because findDmInfo and the order payload read the order type
		// back from this view.
		orderTypeView.setValue(bundle.getInt("orderType"));
		//获取商品信息
		getNewProductDetail(bundle.getInt("orderType"));
		resetSkuValue();
	}
	
	/**
	 * Rebuilds the product rows from the cart, clears promotions so gifts vanish and amounts show
	 * no discount, then requests promotions for the new quantities.
	 */
	private void resetSkuValue(){
		OrderCarInstance instance=OrderCarInstance.getInstance();
		productLists.clear();
		for (OrderCarProduct product : instance.getProducts()) {
			Map<String,Object> item=new HashMap<String, Object>();
			item.put("skuno", product.getSkuno());
			item.put("skuName", product.getSkuName());
			item.put("qty", product.getQty());
			item.put("imageUrl",product.getImageUrl());
			item.put("skuSalesPrice",product.getSkuSalesPrice());
			System.out.println(product.getSkuSalesPrice()+":"+product.getSkuName()+":"+product.getQty());
			productLists.add(item);
		}
		getAdapter().notifyDataSetChanged();
		ToolUtil.autoListHeight(productListView);
		//加载赠品
		dmResponses.clear();
		resetGiftValue();
		findDmInfo();
	}
	
	/**
	 * Builds one row per gift per promotion. dmNo numbers the promotions from 1 for the title
	 * text, and giftNo numbers the gifts within each promotion for the title visibility check.
	 */
	private void resetGiftValue(){
		giftLists.clear();
		int dmNo = 0;
		for(DiscountMotionCalResponseValueObject response : dmResponses){
			dmNo++;
			int giftNo = 0;
			String pmno = response.getDm().getDocode();
			for(DiscountMotionCalResponseGiftValueObject gift : response.getGifts()){
				String giftGroupno = gift.getGiftGroupno();
				giftNo++;
				Map<String, Object> item = new HashMap<String, Object>();
				// Each gift's group code must appear among its response's gift groups, because the
				// result is dereferenced for the title.
				DiscountMotionCalResponseGiftGroupValueObject giftGroup = findGiftGroup(pmno,giftGroupno);
				item.put("skuno", ".["+gift.getSkuno()+"]");
				item.put("skunoTag", gift.getSkuno());
				//获取礼品
				String giftInfoMax;
				StringBuffer giftInfoPrefixString =new StringBuffer();
				// Starts with the group's maximum. When the gift needs no add-on amount, its own
				// maximum replaces it. For example promotion 2 with a group max of 3 reads
				// "2.本组您可以领取的赠品数为：3组".
				giftInfoMax = dmNo+".本组您可以领取的赠品数为："+giftGroup.getMaxSuiteQty().intValue()+"组";
				if(gift.getNeedAddAmt()>0){
					giftInfoPrefixString.append("您只需要再加价"+gift.getNeedAddAmt()+"元,即可领取一份.最多可领取"+gift.getMaxSuiteQty().intValue()+"份.\n");
				}else{
					giftInfoMax = dmNo+".本组您可以领取的赠品数为："+gift.getMaxSuiteQty().intValue()+"组";
				}
				item.put("giftgroupno", giftNo);
				item.put("giftInfoPrefix", giftInfoMax);
				item.put("skuName", gift.getSku().getSkuName());
				item.put("muliQty", " X "+gift.getMuliQty().intValue());
				item.put("salUnit", gift.getSku().getSalUnit());
				// Every rebuild starts each gift at qty 0.
				item.put("qty", 0);
				if(gift.getSku().getPhoto()==null||gift.getSku().getPhoto().trim().length()==0){
					item.put("imageUrl", "");
				}else{
					Uri uri = Uri.parse(gift.getSku().getPhoto().trim());
					if(uri.getScheme()==null){
						item.put("imageUrl", "remoteImage://"+gift.getSku().getPhoto().trim());
					}else{
						item.put("imageUrl", gift.getSku().getPhoto().trim());
					}
				}
				// A gift row's price is its add-on amount, which getTotalAmt multiplies by qty;
				// giftOldPrice is the regular price, drawn struck through.
				item.put("skuSalesPrice", gift.getNeedAddAmt());
				item.put("giftno", gift.getGiftno());
				item.put("giftOldPrice", gift.getSku().getSalePrice());
				item.put("pmno", pmno);
				item.put("giftGroupno", giftGroupno);
				// The per-gift cap that the add, subtract and keypad handlers combine with the
				// group's remaining count.
				item.put("maxSuiteQty", gift.getMaxSuiteQty().intValue());	//最大限制重复量
				//添加
				giftLists.add(item);
			}
		}
		refreshGiftList();
	}
	
	/**
	 * Called after every change to a gift qty, so the list height and the amounts always follow
	 * the rows.
	 */
	private void refreshGiftList(){
		getGiftAdapter().notifyDataSetChanged();
		ToolUtil.autoListHeight(giftListView);
		resetPayValue();
	}
	
	/**
	 * Takes the first response whose promotion code equals pmno and that has a group coded
	 * giftGroupno, and returns that group; returns null when no response matches.
	 */
	private DiscountMotionCalResponseGiftGroupValueObject findGiftGroup(String pmno, String giftGroupno){
		DiscountMotionCalResponseGiftGroupValueObject result = null;
		for(DiscountMotionCalResponseValueObject response : dmResponses){
			if(response.getDm().getDocode().equals(pmno)){
				for(DiscountMotionCalResponseGiftGroupValueObject giftGroup : response.getGiftGroups()){
					if(giftGroup.getGiftGroup().getDocode().equals(giftGroupno)){
						result = giftGroup;
						break;
					}
				}
				if (result != null) {
					break;
				}
			}
		}
		return result;
	}
	
	/**
	 * 获取商品列表适配器
	 */
	private MySimpleAdapter getAdapter(){
		// The cast holds because bindComponent installed a MySimpleAdapter, so this must not be
		// called before bindComponent.
		return (MySimpleAdapter)this.productListView.getAdapter();
	}
		
	/**
	 * 获取赠品列表适配器
	 */
	private MySimpleAdapter getGiftAdapter(){
		return (MySimpleAdapter)this.giftListView.getAdapter();
	}

	/**
	 * 点击事件处理
	 */
	@Override
	public void onClick(View v) {
		// Only the header back button is routed here.
		switch (v.getId()) {
		case R.id.btn_left: 
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * Each call takes a new number that its handler captures. A reply applies only if no later
	 * call has been made since. For example, if calls 1 and 2 are both pending, reply 1 finds 1 !=
	 * 2 and is dropped, so stale promotions never overwrite newer ones.
	 */
	private void findDmInfo(){
		final int requestNo = ++dmRequestNo;
		Handler findDmSuccessHandler = new Handler(){
			@SuppressWarnings("unchecked")
			@Override
			public void handleMessage(Message msg) {
				if(requestNo != dmRequestNo){
					return;
				}
				dmResponses.clear();
				// Replaces the whole set and rebuilds the gift rows, which sets every gift qty
				// back to 0.
				dmResponses.addAll((Collection<DiscountMotionCalResponseValueObject>)msg.obj);
				//赠品信息
				resetGiftValue();
			}
		};
		DiscountMotionCalRequestValueObject4Android params = new DiscountMotionCalRequestValueObject4Android();
		// The request carries today's date, the delivery address's shop, the order type, and each
		// cart line's skuno, qty and amount.
		params.setDocDate(new Date());
		params.setShopCode(OrderCarInstance.getInstance().getAddressShopCode());
		params.setOrderType(ToolUtil.change2Integer(orderTypeView.getValue()));
		Map<String,List> subItems=new HashMap<String,List>();
		List<DiscountMotionCalRequestSkuValueObject> items=new ArrayList<DiscountMotionCalRequestSkuValueObject>();
		for (OrderCarProduct product : OrderCarInstance.getInstance().getProducts()) {
			DiscountMotionCalRequestSkuValueObject item=new DiscountMotionCalRequestSkuValueObject();
			item.setSkuno(product.getSkuno());
			item.setQty(product.getQty().doubleValue());
			item.setAmt(product.getAmt());
			items.add(item);
		}
		subItems.put("skus", items);
		params.setSubItems(ClientInstance.getInstance().getJsonBuilder().toJson(subItems));
		//发送请求
		RequestUtil.sendRequestInfo(this, "discountMotionCal.action", params,new MyLoginResultCallback(this) {
			@SuppressWarnings("unchecked")
			@Override
			protected void onSuccessComplete(RequestInfo requestInfo, TransportResult result,Object resultObject) {
				JsonArray ja=(JsonArray)resultObject;
				List<DiscountMotionCalResponseValueObject> responses=new ArrayList<DiscountMotionCalResponseValueObject>();
				responses.addAll(ja.toArray(DiscountMotionCalResponseValueObject.class));
				// Posts the parsed list as msg.obj; the stale-reply check happens in the handler
				// on the UI thread.
				findDmSuccessHandler.sendMessage(findDmSuccessHandler.obtainMessage(0, responses));
			}
		});
	}
	
	/**
	 * 获取商品信息
	 */
	private void getNewProductDetail(final int position){
		// position carries the order type; only skunos are sent, since the reply supplies the
		// price and existence of each one.
		TempPriceChangeCalRequestValueObject4Android tempValue = new TempPriceChangeCalRequestValueObject4Android();
		tempValue.setOrderType(position);
		tempValue.setShopCode(OrderCarInstance.getInstance().getAddressShopCode());
		tempValue.setDocDate(new Date());
		Map<String,List> subItems=new HashMap<String, List>();
		List<StockKeepingUnitValueObject> value = new ArrayList<StockKeepingUnitValueObject>();
		for (OrderCarProduct item : OrderCarInstance.getInstance().getProducts()) {
			StockKeepingUnitValueObject v =new StockKeepingUnitValueObject();
			v.setSkuno(item.getSkuno());
			value.add(v);
		}
		subItems.put("skus", value);
		tempValue.setSubItems(ClientInstance.getInstance().getJsonBuilder().toJson(subItems));
		//发送请求
		RequestUtil.sendRequestInfo(this, "tempPriceChangeCal.action", tempValue,new MyLoginResultCallback(this) {
			@SuppressWarnings("unchecked")
			@Override
			protected void onSuccessComplete(RequestInfo requestInfo, TransportResult result,Object resultObject) {
				JsonArray ja=(JsonArray)resultObject;
				List<TempPriceChangeCalResponseValueObject> productList=new ArrayList<TempPriceChangeCalResponseValueObject>();
				productList.addAll(ja.toArray(TempPriceChangeCalResponseValueObject.class));
				// The list goes through the bundle as Serializable; toOrderHandler reads it back
				// under "result".
				Message message=Message.obtain(toOrderHandler);
				Bundle bundle=new Bundle(1);
				bundle.putSerializable("result", (Serializable)productList);
				bundle.putInt("position", position);
				message.setData(bundle);
				toOrderHandler.sendMessage(message);
			}
		});
	}
	
	/**
	 * needPayAmt = total - (cart payAmt + discount). For example a total of 100, payAmt 20 and
	 * discount 15 give 65, shown in both pay views.
	 */
	private void resetPayValue(){
		OrderCarInstance instance=OrderCarInstance.getInstance();
		double totalAmt=getTotalAmt();//总金额
		double disAmt=getDisAmt();//优惠金额
		double needPayAmt=MathUtil.sub(totalAmt, MathUtil.add(instance.getPayAmt(), disAmt));//本单支付
		orderTotalAmtView.setText(String.valueOf(totalAmt));
		orderDisAmtView.setText(String.valueOf(disAmt));
		orderNeedPayAmt2View.setText(String.valueOf(needPayAmt));
		orderNeedPayAmtView.setText(String.valueOf(needPayAmt));
	}
	
	/**
	 * 购物车商品及赠品总金额
	 */
	private double getTotalAmt(){
		// The cart total plus qty times add-on price for each gift row. For example a cart of 100
		// and one gift row with qty 2 at 5 gives 110.
		double totalAmt=OrderCarInstance.getInstance().getTotalAmt();
		for (Map<String, Object> map : giftLists) {
			totalAmt=MathUtil.add(totalAmt, MathUtil.mul(ToolUtil.change2Double(map.get("qty")), ToolUtil.change2Double(map.get("skuSalesPrice"))));
		}
		return totalAmt;
	}
	
	/**
	 * Sums disAmt over the accepted promotion responses; the result is 0 while none are held.
	 */
	private double getDisAmt(){
		double disAmt=0.0d;
		for(DiscountMotionCalResponseValueObject response : dmResponses){
			disAmt=MathUtil.add(disAmt, response.getDisAmt());
		}
		return disAmt;
	}
	
	/**
	 * 获取订单号
	 */
	private void findOrderDocode() {
		// Sends no parameters and reads the new code from "newDocode" in the reply.
		RequestUtil.sendRequestInfo(this, "customerOrderCenterAdd!findNewDocode.action", null,new MyLoginResultCallback(OrderSubmitActivity.this) {
			@Override
			protected void onSuccessComplete(RequestInfo requestInfo, TransportResult result, Object resultObject) {
				JsonObject jo=(JsonObject)resultObject;
				Message message=Message.obtain(submitOrderHandler);
				Bundle bundle=new Bundle(1);
				bundle.putString("docode", jo.getString("newDocode"));
				message.setData(bundle);
				submitOrderHandler.sendMessage(message);
			}

		});
	}
	/**
	 * On success it forwards the docode it sent, params.getDocode(), rather than any value from
	 * the reply.
	 */
	private void submitOrder(final CustomerOrderCenterValueObject4Android params){
		RequestUtil.sendRequestInfo(this, "customerOrderCenterAdd.action", params,new MyLoginResultCallback(this) {
			@Override
			protected void onSuccessComplete(RequestInfo requestInfo, TransportResult result,Object resultObject) {
				JsonObject object=(JsonObject)resultObject;
				Message message=Message.obtain(payAmtHandler);
				Bundle bundle=new Bundle(1);
				bundle.putString("docode", params.getDocode());
				message.setData(bundle);
				payAmtHandler.sendMessage(message);
			}
		});
	}
	
	/**
	 * 跳转到付款界面
	 */
	private void toOrderPay(String docode){
		// The amounts are read back from the text views, so payment receives exactly what was last
		// displayed.
		Intent intent=new Intent(this, OrderPayActivity.class);
		Bundle bundle=new Bundle();
		bundle.putDouble("totalAmt", ToolUtil.change2Double(orderTotalAmtView.getText()));
		bundle.putDouble("disAmt", ToolUtil.change2Double(orderDisAmtView.getText()));
		bundle.putSerializable("product", (Serializable)productLists);
		bundle.putSerializable("memberInfo", OrderCarInstance.getInstance().getMember());
		bundle.putString("memberNo", OrderCarInstance.getInstance().getMemberno());
		bundle.putString("shopCode", OrderCarInstance.getInstance().getAddressShopCode());
		bundle.putString("docode", docode);
		bundle.putInt("orderType", ToolUtil.change2Integer(orderTypeView.getValue()));
		intent.putExtras(bundle);
		finish();
		// The cart is cleared only after the bundle has read the member, member number and shop
		// code from it, and before payment starts.
		OrderCarInstance.getInstance().clear();
		startActivity(intent);
	}
}
