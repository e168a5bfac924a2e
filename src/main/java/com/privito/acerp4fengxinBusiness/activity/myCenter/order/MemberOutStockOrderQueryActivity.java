/*
 * Shows the product lines of one order and lets the user ship or return quantities of them,
 * depending on the order status passed in the launching Intent. receiveData reads the order code
 * and status, sets the title and button, and calls queryData, which turns the server's positional
 * result rows into maps and hands them through loadSuccessHandler to refill skuLists, the list the
 * adapter was built on. Each row's binder switches between out-stock and return widgets, caps the
 * editable quantities, and writes edits back into the same maps. The bottom button then builds a
 * "tuid^qty|..." string from those maps and posts it; on success requestSuccessHandler closes the
 * screen.
 */
package com.privito.acerp4fengxinBusiness.activity.myCenter.order;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.obbeRex.transport.valueObject.queryValueObject.QueryValueObject;
import cn.com.huangwei.mathUtil.MathUtil;

import com.privito.acerp4fengxinBusiness.R;
import com.privito.acerp4fengxinBusiness.activity.toastService.ToastRequestErrorInfoService;
import com.privito.acerp4fengxinBusiness.callback.MyLoginResultCallback;
import com.privito.acerp4fengxinBusiness.util.FastDoubleClickUtil;
import com.privito.acerp4fengxinBusiness.util.RequestUtil;
import com.privito.acerp4fengxinBusiness.util.ToolUtil;
import com.privito.acerp4fengxinBusiness.widget.adapter.MySimpleAdapter;
import com.privito.acerp4fengxinBusiness.widget.dialog.ChangeQtyDialog;
import com.privito.acerp4fengxinBusiness.widget.dialog.OrderReturnReasonDialog;
import com.privito.dbAppRequest2.request.requestInfo.RequestInfo;
import com.privito.dbAppRequest2.request.transport.TransportResult;
import com.privito.privitoJson.jsonAnalysis.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Statuses 4 and 6 put the screen in return mode; every other status puts it in out-stock mode,
 * and this split is repeated in the row binder, the bottom button and receiveData.
 */
public class MemberOutStockOrderQueryActivity extends Activity{

	private TextView titleView;
	private ListView listView;
	private Button bottomButton;
	/**
	 * Order code from the Intent extra "docode"; sent as "orderCode" with the query, out-stock and
	 * return requests.
	 */
	private String orderCode;
	/**
	 * Stays 2 when no extras arrive, but then no query is made and the list stays empty.
	 */
	private int orderStatus = 2;
	/**
	 * Return reason from the reason dialog; returnRequest sends nothing unless it is above 0, so
	 * the starting -1 blocks a return until a reason is picked.
	 */
	private int reason = -1;
	/**
	 * Shared by the adapter, the row listeners and the request builders; it is refilled in place,
	 * never replaced, so the adapter keeps seeing the same list object.
	 */
	private ArrayList<Map<String, Object>> skuLists = new ArrayList<>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.member_out_stock_order_query_activity);

		// 与组件绑定
		bindComponent();

		// 信息绑定以及监听事件
		bindInfoAndListener();

		// Must run after the two binding steps, because it writes to titleView and bottomButton
		// and its query result is shown through the adapter set up in bindInfoAndListener.
		receiveData();
	}
	
	private void bindComponent() {
		titleView = (TextView) findViewById(R.id.headerbar_title);
		listView = (ListView) findViewById(R.id.listview);
		bottomButton = (Button) findViewById(R.id.btn_show);
	}

	private void bindInfoAndListener() {
		// Each key maps to the view id at the same index; "alloutqty" appears twice so the shipped
		// total fills both allOutQty and returnAllQty, and "choose" drives the checkStatus box.
		final MySimpleAdapter adapter = new MySimpleAdapter(this, skuLists,
				R.layout.member_out_stock_product_item, new String[] { "skuno",
						"skuName", "rsalqty",
						"alloutqty", "returnqty", "validfinqty",
						"saleprice",
						"returnprice", "outQty",
						"returnQty", "alloutqty", "photo",
						"choose" }, new int[] {
						R.id.skuno, R.id.skuName,
						R.id.skuQty, R.id.allOutQty, R.id.alReturnQty,
						R.id.validFinQty, R.id.skuSalesPrice,
						R.id.skuReturnPrice, R.id.outQty,
						R.id.returnQty, R.id.returnAllQty, R.id.skuImageUrl,
						R.id.checkStatus });
		listView.setAdapter(adapter);
		((MySimpleAdapter) listView
				.getAdapter())
				.setViewListener(new MySimpleAdapter.ViewListener() {

					@Override
					public void callBackViewListener(
							final Map<String, Object> data, final View view,
							ViewGroup parent, final int position) {
						// A missing key leaves the value at 0.0, so a row without totals counts as
						// nothing bought, shipped or returned.
						Double allOutQty = 0.0;
						Double allReturnQty = 0.0;
						Double Qty = 0.0;
						if (data.get("alloutqty") != null) {
							allOutQty = Double.valueOf(data.get("alloutqty").toString());
						}
						if (data.get("returnqty") != null) {
							allReturnQty = Double.valueOf(data.get("returnqty")
									.toString());
						}
						if (data.get("rsalqty") != null) {
							Qty = Double.valueOf(data.get("rsalqty").toString());
						}
						int status = 0;
						// Return mode hides the sale price and out-stock controls and shows the
						// return ones; status is 0 for return and 1 for out-stock.
						if (orderStatus == 4 || orderStatus == 6) {
							view.findViewById(R.id.skuSalesPrice).setVisibility(
									View.GONE);
							view.findViewById(R.id.outLayout).setVisibility(
									View.GONE);
							view.findViewById(R.id.returnLayout).setVisibility(
									View.VISIBLE);
							view.findViewById(R.id.returnPriceLayout)
									.setVisibility(View.VISIBLE);
							status = 0;
						} else {
							view.findViewById(R.id.skuSalesPrice).setVisibility(
									View.VISIBLE);
							view.findViewById(R.id.outLayout).setVisibility(
									View.VISIBLE);
							view.findViewById(R.id.returnLayout).setVisibility(
									View.GONE);
							view.findViewById(R.id.returnPriceLayout)
									.setVisibility(View.GONE);
							status = 1;
						}
						
						if(status == 0){  //退货
							System.out.println(MathUtil.sub(Qty, allReturnQty) + "退货总数" + allReturnQty + "购买总数" + Qty + "计算");
							// A row is fully returned when shipped minus returned is 0, e.g. 5
							// shipped and 5 returned; its stepper is swapped for the text view.
							if(MathUtil.sub(allOutQty, allReturnQty) == 0){
								view.findViewById(R.id.returnLi).setVisibility(View.GONE);
								view.findViewById(R.id.returnTxt).setVisibility(View.VISIBLE);
								view.findViewById(R.id.checkStatus).setVisibility(View.GONE);
							}else{
								view.findViewById(R.id.returnLi).setVisibility(View.VISIBLE);
								view.findViewById(R.id.returnTxt).setVisibility(View.GONE);
							}
							// In return mode the checkbox is hidden on every row, whatever the
							// branch above chose.
							view.findViewById(R.id.checkStatus).setVisibility(View.GONE);
						}else if(status == 1){  //出库
							System.out.println(MathUtil.sub(Qty, allOutQty) + "出库总数" + allOutQty + "购买总数" + Qty + "计算");
								// A row is fully shipped when bought minus shipped is 0, e.g. 10
								// and 10; its stepper and checkbox are hidden, otherwise both are
								// shown.
								if(MathUtil.sub(Qty, allOutQty) == 0){
								view.findViewById(R.id.outLi).setVisibility(View.GONE);
								view.findViewById(R.id.outTxt).setVisibility(View.VISIBLE);
								view.findViewById(R.id.checkStatus).setVisibility(View.GONE);
							}else{
								view.findViewById(R.id.outTxt).setVisibility(View.GONE);
								view.findViewById(R.id.outLi).setVisibility(View.VISIBLE);
								view.findViewById(R.id.checkStatus).setVisibility(View.VISIBLE);
							}
						}
						
						// 计算允许出库/退货最大值
						final double maxOutQty = Math.min(
								ToolUtil.change2Double(data.get("rsalqty"))
										- ToolUtil.change2Double(data.get("alloutqty")),
								ToolUtil.change2Double(data.get("validfinqty")));
						// maxOutQty is the smaller of unshipped quantity and stock, e.g. bought
						// 10, shipped 3, stock 5 gives min(7, 5) = 5; maxReturnQty is shipped
						// minus returned, e.g. 7 shipped and 2 returned gives 5.
						final double maxReturnQty = ToolUtil.change2Double(data
								.get("alloutqty"))
								- ToolUtil.change2Double(data.get("returnqty"));

						final CheckBox chooseBox = (CheckBox) view
								.findViewById(R.id.checkStatus);
						// queryData sets "choose" to false on every row, so this cast always finds
						// a Boolean.
						boolean choose = (Boolean) data.get("choose");
						chooseBox.setChecked(choose);
						chooseBox.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								// The flag is flipped in the row map and the box is set from it,
								// so the map, not the widget, holds the selection when
								// outStockRequest and checkOutStock read it.
								data.put("choose", !(Boolean) data.get("choose"));
								chooseBox.setChecked((Boolean) data.get("choose"));
							}
						});

						// Opens the quantity dialog with the row's current outQty, 0 and
						// maxOutQty; the chosen value is written to both the TextView and the row
						// map.
						view.findViewById(R.id.skuQtyLayout).setOnClickListener(
								new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										new ChangeQtyDialog(
												MemberOutStockOrderQueryActivity.this,
												ToolUtil.change2Double(skuLists.get(position)
														.get("outQty")), 0,
												maxOutQty,
												new ChangeQtyDialog.OnResultListener() {

													@Override
													public void onResult(Double qty) {
														((TextView) view
																.findViewById(R.id.outQty))
																.setText(ToolUtil
																		.change2String(qty));
														skuLists.get(position).put(
																"outQty", qty);
													}
												}).show();
									}
								});

						view.findViewById(R.id.numAddLayout).setOnClickListener(
								new View.OnClickListener() {

									@Override
									public void onClick(View v) {
										// Clicks for which FastDoubleClickUtil.isFastDoubleClick
										// returns true are ignored; otherwise outQty rises by 1
										// only while below maxOutQty.
										if(!FastDoubleClickUtil.isFastDoubleClick()){
											double qty = ToolUtil.change2Double(skuLists.get(
													position).get("outQty"));
											// With maxOutQty 5 and outQty 4.5, the step gives 5.5,
											// since the check is made before adding 1.
											if (qty < maxOutQty) {
												qty += 1;
												((TextView) view.findViewById(R.id.outQty))
														.setText(ToolUtil
																.change2String(qty));
												skuLists.get(position).put(
														"outQty", qty);
											}
										}
									}
								});

						view.findViewById(R.id.numSubLayout).setOnClickListener(
								new View.OnClickListener() {

									@Override
									public void onClick(View v) {
										if(!FastDoubleClickUtil.isFastDoubleClick()){
											double qty = ToolUtil.change2Double(skuLists.get(
													position).get("outQty"));
											// Steps down by 1 only while above 0, so a value of
											// 0.5 becomes -0.5.
											if (qty > 0) {
												qty -= 1;
												((TextView) view.findViewById(R.id.outQty))
														.setText(ToolUtil
																.change2String(qty));
												skuLists.get(position).put(
														"outQty", qty);
											}
										}
									}
								});

						// Same dialog for returnQty, with maxReturnQty as the upper value.
						view.findViewById(R.id.skuQtyLayout2).setOnClickListener(
								new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										new ChangeQtyDialog(
												MemberOutStockOrderQueryActivity.this,
												ToolUtil.change2Double(skuLists.get(position)
														.get("returnQty")), 0,
												maxReturnQty,
												new ChangeQtyDialog.OnResultListener() {
													@Override
													public void onResult(Double qty) {
														((TextView) view
																.findViewById(R.id.returnQty))
																.setText(ToolUtil
																		.change2String(qty));
														skuLists.get(position).put(
																"returnQty", qty);
													}
												}).show();
									}
								});

						view.findViewById(R.id.numAddLayout2).setOnClickListener(
								new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										if(!FastDoubleClickUtil.isFastDoubleClick()){
											double qty = ToolUtil.change2Double(skuLists.get(
													position).get("returnQty"));
											// Like the out-stock stepper, the cap is checked
											// before adding 1.
											if (qty < maxReturnQty) {
												qty += 1;
												((TextView) view
														.findViewById(R.id.returnQty))
														.setText(ToolUtil
																.change2String(qty));
												skuLists.get(position).put(
														"returnQty", qty);
											}
										}
									}
								});

						view.findViewById(R.id.numSubLayout2).setOnClickListener(
								new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										if(!FastDoubleClickUtil.isFastDoubleClick()){
											double qty = ToolUtil.change2Double(skuLists.get(
													position).get("returnQty"));
											// Lowers returnQty by 1 only while it is above 0.
											if (qty > 0) {
												qty -= 1;
												((TextView) view
														.findViewById(R.id.returnQty))
														.setText(ToolUtil
																.change2String(qty));
												skuLists.get(position).put(
														"returnQty", qty);
											}
										}
									}
								});
					}
				});
		// Return mode asks for a reason first and sends the return from the dialog's callback;
		// out-stock mode validates the checked rows before sending.
		bottomButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (orderStatus == 4 || orderStatus == 6) {
					new OrderReturnReasonDialog(MemberOutStockOrderQueryActivity.this,"退货原因",
							new OrderReturnReasonDialog.OnResultListener() {

								@Override
								public void onResult(String cancelReason) {
									// Stored in the field because returnRequest reads the reason
									// from there, not from a parameter.
									reason = ToolUtil.change2Integer(cancelReason);
									returnRequest();
								}
					}).show();
				} else {
					if (checkOutStock()) { // 勾选商品， 商品的出库数量大于0，不大于库存时才能出库
						outStockRequest();
					}
				}
			}
		});
	}
	
	/**
	 * Only checked rows are validated. The first row whose stock is below its out quantity
	 * stops the check with a toast. If no row is checked, this also
	 * returns false.
	 */
	public boolean checkOutStock(){
		boolean isOutStock = true;
		int chooseLength = 0;
		for (Map<String, Object> item : skuLists) {
			System.out.println("当前库存和出库数量计算结果：========" + MathUtil.sub(Double.valueOf(ToolUtil.change2String(item.get("validfinqty"))).intValue(),
							Double.valueOf(ToolUtil.change2String(item.get("outQty"))).intValue()));
			// Unchecked rows are skipped, so they neither fail the check nor count toward
			// chooseLength.
			if (!(boolean) item.get("choose")) {
				continue;
			}
			// The fractions are kept on both sides. For example, stock 2.0 and out quantity
			// 2.5 compare as 2.0 against 2.5, so the row stops the check.
			if (MathUtil
					.sub(Double.valueOf(ToolUtil.change2String(item.get("validfinqty"))),
							Double.valueOf(ToolUtil.change2String(item.get("outQty")))) < 0) {
				Toast.makeText(
						MemberOutStockOrderQueryActivity.this,
						"[" + item.get("skuName").toString()
								+ "]" + "出库数量大于库存数量，无法出库！",
						Toast.LENGTH_SHORT).show();
				isOutStock = false;
				return isOutStock;
			}
			chooseLength++;
		}
		// chooseLength counts only checked rows that passed the stock check.
		if (chooseLength == 0) {
			Toast.makeText(MemberOutStockOrderQueryActivity.this,
					"未选中任何商品，无法出库！！！",
					Toast.LENGTH_SHORT).show();
			isOutStock = false;
		}
		return isOutStock;
	}

	/**
	 * Sends each checked row with a positive outQty; a checked row at 0 is left out, and if
	 * nothing is left no request is sent and no message is shown.
	 */
	private void outStockRequest() {
		Map<String, Object> params = new HashMap<>();
		params.put("orderCode", orderCode);
		StringBuffer tuidAndQty = new StringBuffer();
		for (Map<String, Object> item : skuLists) {
			double qty = ToolUtil.change2Double(item.get("outQty"));
				if((boolean) item.get("choose") && qty > 0){
					tuidAndQty.append(ToolUtil.change2String(item.get("tuid"))).append("^")
							.append(qty).append("|");
				}
		}
		if (tuidAndQty.length() > 0) {
			// Drops the trailing "|", e.g. rows A with 2 and B with 1 give "A^2.0|B^1.0" from the
			// doubles' string form.
			tuidAndQty.deleteCharAt(tuidAndQty.length() - 1);
			System.out.println("出库tuidAndQty    " + tuidAndQty.toString());
			params.put("tuidAndQty", tuidAndQty.toString());
			// On success a toast is shown and requestSuccessHandler closes the screen.
			RequestUtil
					.sendRequestInfo(
							this,
							"dynamicExecute.action?permissionCode=exe_obbeRex_all_orderSkuOutStock_00001",
							params, new MyLoginResultCallback(this) {

								@Override
								protected void onSuccessComplete(
										RequestInfo requestInfo,
										TransportResult result,
										Object resultObject) {
									JsonObject object = (JsonObject) resultObject;
										ToastRequestErrorInfoService.showErrorMessage(getApplicationContext(), "商品出库成功！！！");
										// Closing goes through the Handler, so finish runs on the
										// thread that created the activity.
										requestSuccessHandler.sendEmptyMessage(0);
								}
							});
		}
	}

	/**
	 * Every row with a positive returnQty is sent, whether or not its "choose" flag is set, since
	 * that box is hidden in return mode.
	 */
	private void returnRequest() {
		Map<String, Object> params = new HashMap<>();
		params.put("orderCode", orderCode);
		StringBuffer tuidAndQty = new StringBuffer();
		for (Map<String, Object> item : skuLists) {
			double qty = ToolUtil.change2Double(item.get("returnQty"));
			if (qty > 0) {
				tuidAndQty.append(ToolUtil.change2String(item.get("tuid"))).append("^")
						.append(qty).append("|");
			}
		}
		// Both a non-empty list and a reason above 0 are needed; either missing shows the prompt
		// below instead of a request.
		if (tuidAndQty.length() > 0 && reason > 0) {
			tuidAndQty.deleteCharAt(tuidAndQty.length() - 1);
			params.put("tuidAndQty", tuidAndQty.toString());
			System.out.println("退货tuidAndQty    " + tuidAndQty.toString());
			params.put("reason", reason);
			RequestUtil
					.sendRequestInfo(
							this,
							"dynamicExecute.action?permissionCode=exe_obbeRex_all_orderSkuReturnStock_00001",
							params, new MyLoginResultCallback(this) {

								@Override
								protected void onSuccessComplete(
										RequestInfo requestInfo,
										TransportResult result,
										Object resultObject) {
									JsonObject object = (JsonObject) resultObject;
										ToastRequestErrorInfoService.showErrorMessage(getApplicationContext(), "商品退货成功！！！");
										requestSuccessHandler.sendEmptyMessage(0);
								}
							});
		} else {
			ToastRequestErrorInfoService.showErrorMessage(getApplicationContext(), "请选择要进行退货的商品！");
		}
	}


	/**
	 * Without extras nothing is set or queried, and the screen keeps its layout defaults.
	 */
	private void receiveData() {
		Bundle bundle = this.getIntent().getExtras();
		if (bundle != null) {
			orderCode = bundle.getString("docode");
			orderStatus = bundle.getInt("status");
			// Same status split as the row binder, so the title and button label match the widgets
			// each row shows.
			if (orderStatus == 4 || orderStatus == 6) {
				titleView.setText("退货申请");
				bottomButton.setText("退货");
			} else {
				bottomButton.setText("出货");
				titleView.setText("出库清单");
			}
			System.out.println(orderStatus + "当前的订单状态" + bundle.getInt("cancelstatus"));
				// Status 2 with cancelstatus 1 greys out and disables the button, so no shipment
				// can be sent for that order.
				if(orderStatus == 2 && bundle.getInt("cancelstatus") == 1){
					bottomButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_rect_grey));
					bottomButton.setEnabled(false);
				}
			System.out.println("orderCode:========" + orderCode
					+ "orderStatus:=========" + orderStatus);
			// The query runs only after orderCode and orderStatus are set, because both the
			// request and the row layout depend on them.
			queryData();
		}
	}
	
	/**
	 * Protected so a subclass can point the same screen at another report.
	 */
	protected String getQueryUrl() {
		return "dynamicReport.action?permissionCode=rep_obbeRex_all_orderSkuOutStock_00001";
	}

	/**
	 * The reply rows are mapped by position into the keys used by the adapter, the row binder and
	 * the request builders.
	 */
	private void queryData() {
		Map<String, Object> params = new HashMap<>();
		params.put("orderCode", orderCode);
		RequestUtil.sendRequestInfo(this, getQueryUrl(), params,
				new MyLoginResultCallback(this) {

					@Override
					protected void onSuccessComplete(
							RequestInfo requestInfo, TransportResult result,
							Object resultObject) {
						JsonObject jo = (JsonObject) resultObject;
						// 解析数据
						QueryValueObject queryResult = jo
								.toBean(QueryValueObject.class);
						// Each row is read by index: 0 tuid, 1 skuno, 2 skuName, 3 to 6 the
						// quantity totals, 7 and 8 the prices, 9 the photo path.
						Iterator<List> ita = queryResult.getResult()
								.iterator();
						// The rows are built in a new list here; the handler refills the
						// adapter's own list in place on the UI thread.
						List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
						while (ita.hasNext()) {
							List resultList = ita.next();
							Map<String, Object> item = new HashMap<>();
							item.put("tuid", ToolUtil.change2String(resultList.get(0)));
							item.put("skuno", ToolUtil.change2String(resultList.get(1)));
							item.put("skuName", ToolUtil.change2String(resultList.get(2)));
							// Null totals become 0.0 so the row binder's arithmetic and the max
							// values never see null.
							if (resultList.get(3) != null) {
								item.put("rsalqty",
										ToolUtil.change2Double(resultList.get(3)));
							} else {
								item.put("rsalqty", (double) 0);
							}
							if (resultList.get(4) != null) {
								item.put("alloutqty",
										ToolUtil.change2Double(resultList.get(4)));
							} else {
								item.put("alloutqty", (double) 0);
							}
							if (resultList.get(5) != null) {
								item.put("returnqty",
										ToolUtil.change2Double(resultList.get(5)));
							} else {
								item.put("returnqty", (double) 0);
							}
							if (resultList.get(6) != null) {
								item.put("validfinqty",
										ToolUtil.change2Double(resultList.get(6)));
							} else {
								item.put("validfinqty", (double) 0);
							}

							item.put("saleprice",
									ToolUtil.change2Double(resultList.get(7)));
							item.put("returnprice",
									ToolUtil.change2Double(resultList.get(8)));
							// The "photo" key is only set when the path is non-empty, so rows
							// without a path have no image value.
							if (ToolUtil.change2String(resultList.get(9)).length() > 0) {
								item.put("photo", ToolUtil.change2String("remoteImage://"
										+ resultList.get(9)));
							}
							// The starting outQty is the unshipped quantity, e.g. 10 bought and 3
							// shipped gives 7; it is not capped by stock, so checkOutStock rejects
							// the row if it stays checked and stock is lower.
							item.put("outQty", MathUtil.sub(
									ToolUtil.change2Double(resultList.get(3)),
									ToolUtil.change2Double(resultList.get(4))));
							// Returns start at 0 and rows start unchecked, so nothing is sent
							// until the user edits a row.
							item.put("returnQty", (double) 0);
							item.put("choose", false);
							rows.add(item);
						}
						// The finished rows travel as the message object; the handler swaps them
						// into skuLists.
						loadSuccessHandler.sendMessage(loadSuccessHandler.obtainMessage(0, rows));
					}
				});
	}

	/**
	 * Any message closes the screen; both the out-stock and return success callbacks send one
	 * here.
	 */
	private Handler requestSuccessHandler = new Handler() {
		public void handleMessage(Message msg) {
			finish();
		}
	};
	
	/**
	 * Clears and refills skuLists in place, then refreshes, so the adapter that holds this list
	 * shows the new rows.
	 */
	private Handler loadSuccessHandler = new Handler() {
		@SuppressWarnings("unchecked")
		public void handleMessage(Message msg) {
			skuLists.clear();
			skuLists.addAll((List<Map<String, Object>>) msg.obj);
			notifyDataSetChange();
		}
	};
	
	/**
	 * 刷新数据
	 */
	private void notifyDataSetChange(){
		// Shows noticeTitle when the list is empty and hides it otherwise, before the adapter
		// redraws.
		if (skuLists.size() <= 0) {
			findViewById(R.id.noticeTitle).setVisibility(View.VISIBLE);
		}else{
			findViewById(R.id.noticeTitle).setVisibility(View.GONE);
		}
		((MySimpleAdapter) listView.getAdapter()).notifyDataSetChanged();
	}
	
}
