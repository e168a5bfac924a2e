/*
 * Base for the screens that list products and build the order cart, reusing the paged list from
 * ReportQueryActivity. Rows can open a detail page, and addCarProduct puts a row's SKU into the
 * OrderCarInstance cart. From the cart, toPushOrder asks for a pay type and then requests fresh
 * prices for every cart SKU at the chosen address's shop. toOrderHandler merges the server's
 * answer into the cart, dropping SKUs the shop lacks, and opens order submission only if products
 * remain.
 */
package com.privito.acerp4fengxinBusiness.activity.vipManagement.order;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;

import cn.com.obbeRex.transport.valueObject.basisValueObject.productValueObject.stockKeepingUnitValueObject.StockKeepingUnitValueObject;
import cn.com.obbeRex.transport.valueObject.documentValueObject.priceDocumentValueObject.tempPriceChangeValueObject.tpcCal.TempPriceChangeCalResponseValueObject;

import com.privito.acerp4fengxinBusiness.R;
import com.privito.acerp4fengxinBusiness.activity.reportQuery.ReportQueryActivity;
import com.privito.acerp4fengxinBusiness.activity.reportQuery.adapter.PageQueryAdapter;
import com.privito.acerp4fengxinBusiness.activity.toastService.ToastRequestErrorInfoService;
import com.privito.acerp4fengxinBusiness.activity.vipManagement.order.product.ProductDetailActivity;
import com.privito.acerp4fengxinBusiness.callback.MyLoginResultCallback;
import com.privito.acerp4fengxinBusiness.model.order.OrderCarInstance;
import com.privito.acerp4fengxinBusiness.model.order.OrderCarProduct;
import com.privito.acerp4fengxinBusiness.model.order.TempPriceChangeCalRequestValueObject4Android;
import com.privito.acerp4fengxinBusiness.model.sku.SkuInfo;
import com.privito.acerp4fengxinBusiness.util.RequestUtil;
import com.privito.acerp4fengxinBusiness.widget.dialog.CardPayTypeSelectDialog;
import com.privito.acerpRequest4Android.client.ClientInstance;
import com.privito.dbAppRequest2.request.requestInfo.RequestInfo;
import com.privito.dbAppRequest2.request.transport.TransportResult;
import com.privito.privitoJson.jsonAnalysis.JsonArray;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @ClassName: OrderProductActivity
 * @Description:商品列表展示页面
 */
public abstract class OrderProductActivity extends ReportQueryActivity {

	/**
	 * Runs on this activity's thread with the server's price list and the chosen order type; it
	 * updates cart prices, removes missing SKUs with a toast for each, then either submits or
	 * warns that the cart is empty.
	 */
	private Handler toOrderHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			Bundle bundle = msg.getData();
			List<TempPriceChangeCalResponseValueObject> productList = (List<TempPriceChangeCalResponseValueObject>) bundle.getSerializable("result");
			// Walks a copy of the cart list so that removeProduct inside the loop does not change
			// the list being iterated.
			for (OrderCarProduct item : new ArrayList<OrderCarProduct>(OrderCarInstance.getInstance().getProducts())) {
				for (TempPriceChangeCalResponseValueObject value : productList) {
					// A cart item with no matching skuno in the response keeps its old price and
					// stays in the cart.
					if (item.getSkuno().equals(value.getSkuno())) {
						if (value.isExist()) {
							System.out.println("shangpin  yuanjiage " + item.getSkuSalesPrice());
							item.setSkuSalePrice(value.getSalePrice());
							System.out.println("shangpin  xianjiage value " + value.getSalePrice());
							System.out.println("shangpin  xianjiage item " + item.getSkuSalesPrice());
						} else {
							OrderCarInstance.getInstance().removeProduct(item.getSkuno());
							ToastRequestErrorInfoService.showErrorMessage(getApplicationContext(),item.getSkuName()+ "在该网点不存在或者已经下架，已从购物车中删除！！！");
						}
					}
				}
			}
			// The submit screen receives the pay type position as "orderType", and this screen
			// finishes only when the order actually proceeds.
			if (OrderCarInstance.getInstance().getProducts().size() > 0) {
				Intent intent = new Intent(getApplicationContext(),OrderSubmitActivity.class);
				intent.putExtra("orderType", bundle.getInt("position"));
				startActivity(intent);
				finish();
			} else {
				ToastRequestErrorInfoService.showErrorMessage(getApplicationContext(),"尚未选择产品，请先选择产品加入购物车再下单!!!");
			}

		};
	};

	@Override
	public void bindInfoAndListener() {
		super.bindInfoAndListener();
		getAdapter().addFormat(R.id.skuImageUrl, new PageQueryAdapter.ResultFormat() {
					@Override
					public Object formatResult(Object result, int index, List resultList) {
						return (result == null || result.toString().trim().length() == 0) ? null: "remoteImage://" + result.toString();
					}
				});
	}

	/**
	 * The index chosen in CardPayTypeSelectDialog is used directly as the order type for the price
	 * request and for the submit screen.
	 */
	protected void toPushOrder() {
		new CardPayTypeSelectDialog(this,new CardPayTypeSelectDialog.OnResultListener() {
			@Override
			public void onResult(int choosePosition) {
				getNewProductDetail(choosePosition);
			}
		}).show();
	}

	/**
	 * The row map is converted through SkuInfo and added to the cart at once. The dialog cannot be
	 * cancelled, so the user must pick either the button that closes it and continues browsing or
	 * the one that goes on to place the order.
	 */
	protected void addCarProduct(Map<Integer, Object> data) {
		OrderCarProduct item = new OrderCarProduct(SkuInfo.change2SkuInfo(data));
		OrderCarInstance.getInstance().addProduct(item);
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("添加成功！");
		builder.setMessage("商品已经成功加入购物车");
		builder.setNegativeButton("再逛逛", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
			}
		});
		builder.setNeutralButton("去下单", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				toPushOrder();
			}
		});
		builder.setCancelable(false);
		builder.show();
	}

	@Override
	protected void onListItemClick(Map<Integer, Object> data, AdapterView<?> parent,View view, int position) {
			Intent intent = new Intent();
			intent.setClass(this, ProductDetailActivity.class);
			Bundle bundle = new Bundle();
			bundle.putSerializable("skuInfo", SkuInfo.change2SkuInfo(data));// 存入实体类
			intent.putExtras(bundle);
			startActivity(intent);
	}


	/**
	 * The request carries the order type, the shop code of the chosen address, the current time as
	 * document date and a JSON object whose "skus" array holds one entry per cart product with
	 * only skuno set. The reply is then passed to toOrderHandler.
	 */
	private void getNewProductDetail(final int position) {
		TempPriceChangeCalRequestValueObject4Android tempValue = new TempPriceChangeCalRequestValueObject4Android();
		tempValue.setOrderType(position);
		tempValue.setShopCode(OrderCarInstance.getInstance().getAddressShopCode());
		tempValue.setDocDate(new Date());
		Map<String, List> subItems = new HashMap<String, List>();
		List<StockKeepingUnitValueObject> value = new ArrayList<StockKeepingUnitValueObject>();
		for (OrderCarProduct item : OrderCarInstance.getInstance().getProducts()) {
			StockKeepingUnitValueObject v = new StockKeepingUnitValueObject();
			v.setSkuno(item.getSkuno());
			value.add(v);
		}
		subItems.put("skus", value);
		tempValue.setSubItems(ClientInstance.getInstance().getJsonBuilder().toJson(subItems));
		RequestUtil.sendRequestInfo(OrderProductActivity.this,"tempPriceChangeCal.action", tempValue, new MyLoginResultCallback(OrderProductActivity.this) {

			@Override
			protected void onSuccessComplete(RequestInfo requestInfo,TransportResult result, Object resultObject) {
				JsonArray ja = (JsonArray) resultObject;
				List<TempPriceChangeCalResponseValueObject> productList = new ArrayList<TempPriceChangeCalResponseValueObject>();
				productList.addAll(ja.toArray(TempPriceChangeCalResponseValueObject.class));
				// The result list and order type travel in the message bundle, so the handler
				// needs no shared fields.
				Message message = Message.obtain(toOrderHandler);
				Bundle bundle = new Bundle(1);
				bundle.putSerializable("result",(Serializable) productList);
				bundle.putInt("position", position);
				message.setData(bundle);
				toOrderHandler.sendMessage(message);
			}
		});
	}
}
