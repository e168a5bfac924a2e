/*
 * Shows one product's details, its related products and its favourite status, and lets the user
 * add it to the cart or go on to place an order. The product comes from the intent, either as a
 * ready SkuInfo or as a skuno that is looked up first. Loading runs as a chain of requests:
 * product row, then related products, then the favourite check, and only then is the view filled
 * and the favourite button enabled. Request callbacks hand their results to Handler fields, which
 * do the UI work on the thread that created the activity. Adding to the cart and ordering change
 * the shared OrderCarInstance cart before OrderSubmitActivity is opened.
 */
package com.privito.acerp4fengxinBusiness.activity.vipManagement.order.product;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import cn.com.obbeRex.transport.valueObject.basisValueObject.productValueObject.stockKeepingUnitValueObject.StockKeepingUnitValueObject;
import cn.com.obbeRex.transport.valueObject.documentValueObject.priceDocumentValueObject.tempPriceChangeValueObject.tpcCal.TempPriceChangeCalResponseValueObject;
import cn.com.obbeRex.transport.valueObject.queryValueObject.QueryValueObject;

import com.privito.acerp4fengxinBusiness.R;
import com.privito.acerp4fengxinBusiness.activity.toastService.ToastRequestErrorInfoService;
import com.privito.acerp4fengxinBusiness.activity.vipManagement.order.OrderSubmitActivity;
import com.privito.acerp4fengxinBusiness.callback.MyLoginResultCallback;
import com.privito.acerp4fengxinBusiness.model.order.OrderCarInstance;
import com.privito.acerp4fengxinBusiness.model.order.OrderCarProduct;
import com.privito.acerp4fengxinBusiness.model.order.TempPriceChangeCalRequestValueObject4Android;
import com.privito.acerp4fengxinBusiness.model.sku.SkuInfo;
import com.privito.acerp4fengxinBusiness.util.FastDoubleClickUtil;
import com.privito.acerp4fengxinBusiness.util.RequestUtil;
import com.privito.acerp4fengxinBusiness.util.ToolUtil;
import com.privito.acerp4fengxinBusiness.widget.dialog.CardPayTypeSelectDialog;
import com.privito.acerp4fengxinBusiness.widget.dialog.ShowMessageBuilder;
import com.privito.acerp4fengxinBusiness.widget.imageView.MyImageView;
import com.privito.acerpRequest4Android.client.ClientInstance;
import com.privito.dbAppRequest2.request.requestInfo.RequestInfo;
import com.privito.dbAppRequest2.request.transport.TransportResult;
import com.privito.privitoJson.jsonAnalysis.JsonArray;
import com.privito.privitoJson.jsonAnalysis.JsonObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ProductDetailActivity extends Activity {
	private TextView titleView;
	private Button backView;

	private MyImageView skuImageUrlView;
	private TextView skunoView;
	private TextView skuNameView;
	private TextView skuSalesPriceView;
	private TextView skuSpecView;
	private TextView effectInfoView;
	private TextView toxicityView;
	private TextView materialInfoView;
	private TextView shelfLifeView;
	private TextView gradeView;

	private ListView listView;
	private Button orderCarButton;
	private Button collectSkuButton;
	private TextView btn_padding;

	private SkuInfo skuInfo;
	/**
	 * Backing list of the related-products SimpleAdapter. It must be changed in place, because
	 * reassigning the field would leave the adapter showing the old list.
	 */
	private List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
	
	/**
	 * Relative action paths for the favourite requests. Each is sent with a single "skuno"
	 * parameter by CollectManagerDoloadData.
	 */
	private String ADD_ACTION_URL = "systemUserCollectManager!add.action";
	private String DELETE_ACTION_URL = "systemUserCollectManager!delete.action";
	private String CHECK_ACTION_URL = "systemUserCollectManager!check.action";
	
	/**
	 * True when the product is in the user's favourites. It is set from the "exist" field of the
	 * check reply, and set ahead of the reply when the user adds or removes the product.
	 */
	private boolean btnStatus=false;
	private String btnStatusTrue="确定要取消收藏本商品吗?";
	private String btnStatusFalse="确定要收藏本商品吗?";
	/**
	 * Confirmation text for the favourite dialog, set by btnTagChang. It stays empty until
	 * dataChanged runs, but the favourite button is only enabled in that same step, so the dialog
	 * never shows it empty.
	 */
	private String btnStatusTag="";

	/**
	 * -1 means the cart button is shown. Any other value from the intent hides it, and the value
	 * is passed on to related-product pages so they hide it too.
	 */
	private int isShow = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.product_detail);
		// Views and the adapter must exist before receiveValue starts the loading chain, because
		// its handlers cast listView.getAdapter() and touch the buttons.
		bindComponent();
		bindInfoAndListener();
		receiveValue();
	}
	
	/**
	 * Runs on the thread that built the activity, so the related-products request starts there
	 * after loadInfo's callback has filled skuInfo.
	 */
	private Handler loadContentSkuInfosHandler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			loadContactSkuInfos();
		};
	};
	
	// what == 1: related products loaded, check collect status; otherwise refresh the view
	private Handler loadSuccessHandler = new Handler(){
		@SuppressWarnings("unchecked")
		public void handleMessage(android.os.Message msg) {
			// Message 1 carries the related rows from loadContactSkuInfos. Any other code comes
			// from the favourite check once btnStatus is known.
			if(msg.what == 1){
				list.clear();
				list.addAll((List<Map<String, Object>>) msg.obj);
				((SimpleAdapter) listView.getAdapter()).notifyDataSetChanged();
				// The favourite check is sent only after the related list is shown, so the page is
				// filled only once both replies are in.
				CollectManagerDoloadData(CHECK_ACTION_URL, "check");
			}else{
				// This is the first point where btnStatus is valid, so the button stays disabled
				// from bindComponent until here.
				collectSkuButton.setEnabled(true);
				dataChanged();
			}
		};
	};

	/**
	 * Fills every detail view from skuInfo and the favourite button label, then resizes the
	 * related list to its rows.
	 */
	private void dataChanged() {
		btnTagChang();
		// The image is set only for a non-blank URL. Otherwise the view keeps whatever the layout
		// gives it.
		if (skuInfo.getSkuImageUrl() != null && skuInfo.getSkuImageUrl().trim().length() != 0)
			skuImageUrlView.setImageURI(Uri.parse(skuInfo.getSkuImageUrl()));
		skunoView.setText(skuInfo.getSkuno());
		skuNameView.setText(skuInfo.getSkuName());
		// Price and shelf life are read through toString, so a null value leaves the view
		// unchanged.
		if (skuInfo.getPrice() != null) {
			skuSalesPriceView.setText(skuInfo.getPrice().toString());
		}
		skuSpecView.setText(skuInfo.getSkuSpec());
		effectInfoView.setText(skuInfo.getEffectInfo());
		toxicityView.setText(skuInfo.getToxicity());
		materialInfoView.setText(skuInfo.getMaterialInfo());
		if (skuInfo.getShelfLife() != null) {
			shelfLifeView.setText(skuInfo.getShelfLife().toString());
		}
		gradeView.setText(skuInfo.getGrade());
		((SimpleAdapter) listView.getAdapter()).notifyDataSetChanged();
		ToolUtil.autoListHeight(listView);
	}

	/**
	 * With both extras present, "skuno" wins and the product is fetched again. With neither extra,
	 * nothing loads and the favourite button stays disabled.
	 */
	private void receiveValue() {
		Bundle bundle = this.getIntent().getExtras();
		if (bundle != null) {
			if (bundle.containsKey("skuno")) {
				loadInfo(bundle.getString("skuno"));
			} else if (bundle.containsKey("skuInfo")) {
				skuInfo = (SkuInfo) bundle.getSerializable("skuInfo");
				loadContactSkuInfos();
			}
			// A missing "isShow" extra reads as -1, which keeps the cart button visible.
			isShow = bundle.getInt("isShow", -1);
			if (isShow != -1) {
				btn_padding.setVisibility(View.GONE);
				orderCarButton.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Looks up one product by skuno through a report query and maps the first result row onto a
	 * new SkuInfo by column position.
	 */
	private void loadInfo(String skuno) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("skuno", skuno);
		RequestUtil.sendRequestInfo(this, "dynamicReport.action?permissionCode=rep_obbeRex_all_moblie_bas_00004", params, new MyLoginResultCallback(this) {
			@Override
			protected void onSuccessComplete(RequestInfo requestInfo, TransportResult result, Object resultObject) {
				JsonObject jo = (JsonObject) resultObject;
				QueryValueObject queryResult = jo.toBean(QueryValueObject.class);
				// An empty result shows a "product not found" toast and closes the page. Otherwise
				// only the first row is used, even if the query returns several.
				if(queryResult.getResult().size() != 0){
				skuInfo = new SkuInfo();
				// Columns are positional: 0 is the skuno, 1 the name, 25 the image URL and 32 the
				// last field read. The related-products report is read with the same positions 0,
				// 1 and 25.
				List<Object> resultList = (List<Object>) queryResult.getResult().iterator().next();
				skuInfo.setSkuno(resultList.get(0));
				skuInfo.setSkuName(resultList.get(1));
				skuInfo.setSkuSpec(resultList.get(2));
				skuInfo.setBcd(resultList.get(3));
				skuInfo.setSalUnit(resultList.get(4));
				skuInfo.setPackageQty(resultList.get(5));
				skuInfo.setSkuType(resultList.get(6));
				skuInfo.setCateno(resultList.get(7));
				skuInfo.setCateName(resultList.get(8));
				skuInfo.setBrandno(resultList.get(9));
				skuInfo.setBrandName(resultList.get(10));
				skuInfo.setPrice(resultList.get(12));
				skuInfo.setInTax(resultList.get(14));
				skuInfo.setOutTax(resultList.get(15));
				skuInfo.setFreeTax(resultList.get(16));
				skuInfo.setMemberStatus(resultList.get(17));
				skuInfo.setMemberPointRule(resultList.get(18));
				skuInfo.setMaterialInfo(resultList.get(19));
				skuInfo.setEffectInfo(resultList.get(20));
				skuInfo.setPlace(resultList.get(21));
				skuInfo.setShelfLife(resultList.get(22));
				skuInfo.setToxicity(resultList.get(23));
				skuInfo.setNotes(resultList.get(24));
				skuInfo.setSkuImageUrl(resultList.get(25));
				skuInfo.setConsno(resultList.get(26));
				skuInfo.setGrade(resultList.get(27));
				skuInfo.setManuno(resultList.get(28));
				skuInfo.setManuName(resultList.get(29));
				skuInfo.setMinSalesPrice(resultList.get(30));
				skuInfo.setMaxSalesPrice(resultList.get(31));
				skuInfo.setFinQty(resultList.get(32));
				// Continues the loading chain through the handler instead of calling
				// loadContactSkuInfos directly from the callback.
				loadContentSkuInfosHandler.sendEmptyMessage(0);
				}else{
					ToastRequestErrorInfoService.showErrorMessage(getApplicationContext(), "没有找到对应商品信息");
					finish();
				}
			}
		});
	}
	
	/**
	 * Keeps the dialog text and the button label in step with btnStatus. The click handler decides
	 * between add and remove by comparing this label with "加入收藏", so both strings must stay
	 * identical.
	 */
	private void btnTagChang(){
		if(btnStatus){
			btnStatusTag=btnStatusTrue;
			collectSkuButton.setText("取消收藏");
		}else{
			btnStatusTag=btnStatusFalse;
			collectSkuButton.setText("加入收藏");
		}
	}

	/**
	 * Fetches products related to the current one, filtered by the cart's address shop code, and
	 * turns each row into a map keyed by the adapter's from-names.
	 */
	private void loadContactSkuInfos() {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("mskuno", skuInfo.getSkuno());
		params.put("shopcode", OrderCarInstance.getInstance().getAddressShopCode());
		RequestUtil.sendRequestInfo(this, "dynamicReport.action?permissionCode=rep_obbeRex_all_moblie_bas_00003", params, new MyLoginResultCallback(this) {
			@Override
			protected void onSuccessComplete(RequestInfo requestInfo, TransportResult result, Object resultObject) {
				JsonObject jo = (JsonObject) resultObject;
				QueryValueObject queryResult = jo.toBean(QueryValueObject.class);
				// The rows are built in a new list here; the handler refills the adapter's own
				// list in place on the UI thread.
				List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
				for (Iterator<List> ita = queryResult.getResult().iterator(); ita.hasNext();) {
					List resultList = ita.next();
					Map<String, Object> item = new HashMap<String, Object>();
					item.put("skuno", resultList.get(0));
					item.put("skuName", resultList.get(1));
					Object skuImageUrl = resultList.get(25);
					if (skuImageUrl != null && skuImageUrl.toString().trim().length() != 0) {
						item.put("skuImageUrl", "remoteImage://" + skuImageUrl.toString());
					} else {
						item.put("skuImageUrl", null);
					}
					rows.add(item);
				}
				// The rows travel as msg.obj with what == 1, which is the branch in
				// loadSuccessHandler that refills the list.
				loadSuccessHandler.sendMessage(loadSuccessHandler.obtainMessage(1, rows));
			}
		});
	}
	
	/**
	 * Sends one favourite request for the current skuno. The message "check" marks the status
	 * query, and any other message is the toast text shown when an add or delete succeeds.
	 */
	private void CollectManagerDoloadData(String url, final String message) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("skuno", skuInfo.getSkuno());
		RequestUtil.sendRequestInfo(this, url, params, new MyLoginResultCallback(this) {
			@Override
			protected void onSuccessComplete(RequestInfo requestInfo, TransportResult result, Object resultObject) {
				JsonObject jo = (JsonObject) resultObject;
				if (message.equals("check")) {
					// Sending message 0 afterwards triggers the final render through the handler's
					// else-branch.
					btnStatus = jo.getBoolean("exist");
					loadSuccessHandler.sendEmptyMessage(0);
				} else {
					// No state changes here, because btnStatus and the label were already switched
					// when the user confirmed.
					ToastRequestErrorInfoService.showErrorMessage(getApplicationContext(), message);
				}
			}
		});
	}

	private void bindComponent() {
		titleView = (TextView) findViewById(R.id.headerbar_title);
		backView = (Button) findViewById(R.id.btn_left);

		skuImageUrlView = (MyImageView) findViewById(R.id.skuImageUrl);
		skunoView = (TextView) findViewById(R.id.skuno);
		skuNameView = (TextView) findViewById(R.id.skuName);
		skuSalesPriceView = (TextView) findViewById(R.id.skuSalesPrice);
		skuSpecView = (TextView) findViewById(R.id.skuSpec);
		effectInfoView = (TextView) findViewById(R.id.effectInfo);
		toxicityView = (TextView) findViewById(R.id.toxicity);
		materialInfoView = (TextView) findViewById(R.id.materialInfo);
		shelfLifeView = (TextView) findViewById(R.id.shelfLife);
		gradeView = (TextView) findViewById(R.id.grade);

		listView = (ListView) findViewById(R.id.listview);
		orderCarButton = (Button) findViewById(R.id.btn_left2);
		btn_padding = (TextView) findViewById(R.id.btn_padding);
		collectSkuButton = (Button) findViewById(R.id.btn_right2);
		// Disabled until the favourite status is known, so a tap cannot pick add or remove from
		// the default false.
		collectSkuButton.setEnabled(false);
	}

	private void bindInfoAndListener() {
		titleView.setText("商品详情");
		backView.setVisibility(View.VISIBLE);
		backView.setBackgroundResource(R.drawable.btn_return);

		backView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});

		// The from-keys must match the map keys built in loadContactSkuInfos. For example, a row
		// {"skuno": "A1"} fills the row's R.id.skuno view with "A1".
		SimpleAdapter adapter = new SimpleAdapter(this, list, R.layout.product_relate_item, new String[] { "skuno", "skuName", "skuImageUrl" }, new int[] { R.id.skuno, R.id.skuName, R.id.skuImageUrl });
		listView.setAdapter(adapter);

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(ProductDetailActivity.this, ProductDetailActivity.class);
				Bundle bundle = new Bundle();
				bundle.putInt("isShow", isShow);
				// The skuno is read back from the row's shown text, so the new page always takes
				// the skuno lookup path through loadInfo.
				bundle.putString("skuno", ((TextView) view.findViewById(R.id.skuno)).getText().toString());
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
		
		orderCarButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				addCarProduct();
			}
		});

		collectSkuButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				// Taps that come too close together are dropped, so one request is sent instead of
				// two.
				if (FastDoubleClickUtil.isFastDoubleClick()) {
	                return;
	            } 
				ShowMessageBuilder builder = new ShowMessageBuilder(ProductDetailActivity.this, btnStatusTag);
				builder.setOnNegativeListener(new ShowMessageBuilder.OnNegativeListener() {
					@Override
					public void next() {
						// Confirming chooses the action from the current label. For example,
						// "加入收藏" sends the add request and sets btnStatus to true before the
						// server replies.
						if (collectSkuButton.getText().toString().trim().equals("加入收藏")) {
							btnStatus = true;
							CollectManagerDoloadData(ADD_ACTION_URL, "收藏成功");
						} else {
							btnStatus = false;
							CollectManagerDoloadData(DELETE_ACTION_URL, "取消收藏成功");
						}
						// The label and dialog text flip at once and are not reverted by the
						// request callback.
						btnTagChang();
					}
				});
				builder.setNeutralButton(R.string.cancel, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
					}
				});
				builder.show();
			}
		});
		
	}

	/**
	 * Does nothing while skuInfo is still null, which is the case before loadInfo has returned.
	 */
	private void addCarProduct() {
		if (skuInfo != null) {
			OrderCarProduct item = new OrderCarProduct(skuInfo);
			final OrderCarInstance instance = OrderCarInstance.getInstance();
			// The product goes into the shared cart before the dialog appears, so both buttons act
			// on a cart that already holds it.
			instance.addProduct(item);
			AlertDialog.Builder builder = new AlertDialog.Builder(ProductDetailActivity.this);
			builder.setTitle("添加成功！");
			builder.setMessage("商品已经成功加入购物车");
			builder.setNegativeButton("再逛逛", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					ProductDetailActivity.this.finish();
				}
			});
			builder.setNeutralButton("去下单", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					// "去下单" does nothing unless the cart has a member and an address. When it
					// does, the chosen pay-type position becomes the order type.
					if (instance.existMemberAndAddress()) {
						CardPayTypeSelectDialog cardPayTypeSelectDialog = new CardPayTypeSelectDialog(ProductDetailActivity.this, new CardPayTypeSelectDialog.OnResultListener() {
							@Override
							public void onResult(int position) {
								getNewProductDetail(position);
							}
						});
						cardPayTypeSelectDialog.show();
					}
				}
			});
			// The dialog cannot be dismissed with back, so one of its two buttons must be chosen.
			builder.setCancelable(false);
			builder.show();
		}
	}

	/**
	 * Asks the server for current prices of every cart product at the cart's shop for the chosen
	 * order type, then passes the reply list and position to toOrderHandler.
	 */
	private void getNewProductDetail(final int position) {

		TempPriceChangeCalRequestValueObject4Android tempValue = new TempPriceChangeCalRequestValueObject4Android();
		tempValue.setOrderType(position);
		tempValue.setShopCode(OrderCarInstance.getInstance().getAddressShopCode());
		tempValue.setDocDate(new Date());

		// The sub-items are sent as JSON of the form {"skus": [{skuno...}, ...]}, with one entry
		// per cart product.
		Map<String, List> subItems = new HashMap<String, List>(1);
		List<StockKeepingUnitValueObject> value = new ArrayList<StockKeepingUnitValueObject>();
		for (OrderCarProduct item : OrderCarInstance.getInstance().getProducts()) {
			StockKeepingUnitValueObject v = new StockKeepingUnitValueObject();
			v.setSkuno(item.getSkuno());
			value.add(v);
		}
		subItems.put("skus", value);
		tempValue.setSubItems(ClientInstance.getInstance().getJsonBuilder().toJson(subItems));

		RequestUtil.sendRequestInfo(this, "tempPriceChangeCal.action", tempValue, new MyLoginResultCallback(this) {
			@Override
			protected void onSuccessComplete(RequestInfo requestInfo, TransportResult result, Object resultObject) {
				JsonArray ja = (JsonArray) resultObject;
				List<TempPriceChangeCalResponseValueObject> productList = new ArrayList<TempPriceChangeCalResponseValueObject>();
				productList.addAll(ja.toArray(TempPriceChangeCalResponseValueObject.class));
				// Both values travel in the message bundle, so toOrderHandler gets them on its own
				// thread.
				Message message = Message.obtain(toOrderHandler);
				Bundle bundle = new Bundle(1);
				bundle.putSerializable("result", (Serializable) productList);
				bundle.putInt("position", position);
				message.setData(bundle);
				toOrderHandler.sendMessage(message);
			}
		});
	}

	/**
	 * Brings the cart in line with the price reply, then opens the order page only if products
	 * remain.
	 */
	private Handler toOrderHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			Bundle bundle = msg.getData();
			List<TempPriceChangeCalResponseValueObject> productList = (List<TempPriceChangeCalResponseValueObject>) bundle.getSerializable("result");

			// Walks a copy of the cart so that removeProduct during the loop does not change the
			// list being iterated.
			for (OrderCarProduct item : new ArrayList<OrderCarProduct>(OrderCarInstance.getInstance().getProducts())) {
				for (TempPriceChangeCalResponseValueObject value : productList) {
					// A cart item with no matching skuno in the reply is left as it is, with no
					// price change and no removal.
					if (item.getSkuno().equals(value.getSkuno())) {
						// Example: a cart with A and B, and a reply of A existing at 9.5 and B not
						// existing. A is repriced to 9.5, B is removed with a toast, and one
						// product remains, so the order page opens.
						if (value.isExist()) {
							System.out.println("shangpin  yuanjiage "+item.getSkuSalesPrice());
							item.setSkuSalePrice(value.getSalePrice());
							System.out.println("shangpin  xianjiage value "+value.getSalePrice());
							System.out.println("shangpin  xianjiage item "+item.getSkuSalesPrice());
						} else {
							// Removal is by skuno on the live cart, which is why the outer loop
							// walks a copy.
							OrderCarInstance.getInstance().removeProduct(item.getSkuno());
							ToastRequestErrorInfoService.showErrorMessage(getApplicationContext(), item.getSkuName() + "在该网点不存在或者已经下架，已从购物车中删除！！！");
						}
					}
				}
			}

			// The order type is the pay-type position picked in the dialog, and this page closes
			// once the order page starts.
			if (OrderCarInstance.getInstance().getProducts().size() > 0) {
				Intent intent = new Intent(getApplicationContext(), OrderSubmitActivity.class);
				intent.putExtra("orderType", bundle.getInt("position"));
				startActivity(intent);
				ProductDetailActivity.this.finish();
			} else {
				// Reached when every product was removed as unavailable, so the user stays on this
				// page.
				ToastRequestErrorInfoService.showErrorMessage(getApplicationContext(), "尚未选择产品，请先选择产品加入购物车再下单!!!");
			}
		}
	};
	
}
