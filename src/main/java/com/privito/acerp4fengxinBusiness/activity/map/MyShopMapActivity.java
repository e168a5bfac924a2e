/*
 * Shows all valid stores as a single-choice list placed in the map layout's container, and returns
 * the tapped store's code and name. onCreate reads the current store code, builds the list and
 * calls loadShops. The request callback converts the JSON array to ShopValueObjects and posts them
 * to shopsHandler, which refills shops, sets the adapter and checks the row whose code matches.
 * shops and the adapter's names are built in the same order, so a list position indexes both.
 */
package com.privito.acerp4fengxinBusiness.activity.map;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.obbeRex.transport.valueObject.basisValueObject.organizationValueObject.shopValueObject.ShopValueObject;

import com.privito.acerp4fengxinBusiness.R;
import com.privito.acerp4fengxinBusiness.callback.MyLoginResultCallback;
import com.privito.acerp4fengxinBusiness.util.RequestUtil;
import com.privito.dbAppRequest2.request.requestInfo.RequestInfo;
import com.privito.dbAppRequest2.request.transport.TransportResult;
import com.privito.privitoJson.jsonAnalysis.JsonArray;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能描述：选择门店（地图上的门店标记以列表显示）
 * 传入chooseShopCode（当前门店），返回RESULT_OK及chooseShopCode、chooseShopName
 */
public class MyShopMapActivity extends Activity {

	/**
	 * May stay null when the caller passes no extras; then no row is pre-checked.
	 */
	private String chooseShopCode;
	private ListView shopListView;
	private List<ShopValueObject> shops = new ArrayList<ShopValueObject>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.map_view);
		((TextView) findViewById(R.id.headerbar_title)).setText("选择门店");
		// The bottom toolbar of the shared map_view layout is hidden, since tapping a row returns
		// at once.
		findViewById(R.id.toolbar_bottom).setVisibility(View.GONE);
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			chooseShopCode = bundle.getString("chooseShopCode");
		}
		shopListView = new ListView(this);
		shopListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		((FrameLayout) findViewById(R.id.bmapsView)).addView(shopListView);
		shopListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// position indexes shops directly because shopsHandler adds the names in the same
				// order as the shops.
				ShopValueObject shop = shops.get(position);
				Intent intent = new Intent();
				Bundle result = new Bundle();
				result.putString("chooseShopCode", shop.getCode());
				result.putString("chooseShopName", shop.getName());
				intent.putExtras(result);
				setResult(RESULT_OK, intent);
				finish();
			}
		});
		loadShops();
	}

	/**
	 * 加载所有有效门店
	 */
	private void loadShops() {
		// No request data is sent; only a successful result reaches onSuccessComplete below.
		RequestUtil.sendRequestInfo(this, "getShop!getAllValidShops.action", null, new MyLoginResultCallback(this) {
			@Override
			protected void onSuccessComplete(RequestInfo requestInfo, TransportResult result, Object resultObject) {
				// The parsed shops go into a new list, which is then handed to shopsHandler so the
				// adapter is set on the handler's thread.
				List<ShopValueObject> list = new ArrayList<ShopValueObject>();
				list.addAll(((JsonArray) resultObject).toArray(ShopValueObject.class));
				Message message = Message.obtain(shopsHandler);
				message.obj = list;
				shopsHandler.sendMessage(message);
			}
		});
	}

	/**
	 * 显示门店，并选中当前门店
	 */
	private Handler shopsHandler = new Handler() {
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			// Clearing first makes a repeated load replace the list instead of appending to it.
			shops.clear();
			shops.addAll((List<ShopValueObject>) msg.obj);
			List<String> names = new ArrayList<String>();
			for (ShopValueObject shop : shops) {
				names.add(shop.getName());
			}
			shopListView.setAdapter(new ArrayAdapter<String>(MyShopMapActivity.this,
					android.R.layout.simple_list_item_single_choice, names));
			// Checks each row whose code equals chooseShopCode. A null chooseShopCode matches
			// nothing, and with duplicate codes the last match stays checked and scrolled to.
			for (int i = 0; i < shops.size(); i++) {
				if (shops.get(i).getCode() != null && shops.get(i).getCode().equals(chooseShopCode)) {
					shopListView.setItemChecked(i, true);
					shopListView.setSelection(i);
				}
			}
		}
	};
}
