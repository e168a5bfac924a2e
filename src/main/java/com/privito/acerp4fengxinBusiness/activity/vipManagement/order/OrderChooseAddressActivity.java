/*
 * Lets the user pick a delivery address for the current order from the addresses held in the
 * OrderCarInstance singleton, then moves on to crop selection. dataChanged copies each address
 * into a row map, and a MySimpleAdapter shows the rows. A view listener ticks the row whose tuid
 * matches the address already chosen in the cart. Picking an address from a different shop first
 * asks for confirmation. Adding or editing an address opens VipAddressManagerActivity for a
 * result. A successful return refetches the member from the server, and the handler then rebuilds
 * the list.
 */
package com.privito.acerp4fengxinBusiness.activity.vipManagement.order;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.obbeRex.transport.valueObject.vipValueObject.memberValueObject.MemberAddressValueObject;
import cn.com.obbeRex.transport.valueObject.vipValueObject.memberValueObject.MemberValueObject;

import com.privito.acerp4fengxinBusiness.R;
import com.privito.acerp4fengxinBusiness.activity.vipManagement.address.VipAddressManagerActivity;
import com.privito.acerp4fengxinBusiness.callback.MyLoginResultCallback;
import com.privito.acerp4fengxinBusiness.model.order.OrderCarInstance;
import com.privito.acerp4fengxinBusiness.util.RequestUtil;
import com.privito.acerp4fengxinBusiness.widget.adapter.MySimpleAdapter;
import com.privito.acerp4fengxinBusiness.widget.dialog.ShowMessageBuilder;
import com.privito.dbAppRequest2.request.requestInfo.RequestInfo;
import com.privito.dbAppRequest2.request.transport.TransportResult;
import com.privito.privitoJson.jsonAnalysis.JsonObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @ClassName: OrderChooseAddressActivity
 * @Description:收获地址选择页面
 */
public class OrderChooseAddressActivity extends Activity implements
		View.OnClickListener {

	private Button backView;
	private Button addButton;
	private ListView listView;
	private TextView titleView;
	/**
	 * The adapter built in bindComponent holds this same list instance, so dataChanged must clear
	 * and refill it in place and then notify; assigning a new list here would leave the adapter
	 * showing stale rows.
	 */
	private List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();

	/**
	 * The member refetch callback posts here instead of calling dataChanged itself, so the list
	 * rebuild and adapter notification run on the thread that created this activity.
	 */
	private Handler loadVipSuccessHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			dataChanged();
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.order_address);
		// The order matters: bindComponent creates the adapter and finds the views that
		// bindInfoAndListener and dataChanged use, and getAdapter would return null before it.
		bindComponent();
		bindInfoAndListener();
		dataChanged();
	}

	/**
	 * Rebuilds every row from the cart's current address list, so positions in the list line up
	 * one to one with getMemberAddresses(); the click and edit handlers rely on that match.
	 */
	private void dataChanged() {
		list.clear();
		for (MemberAddressValueObject memberAddress : OrderCarInstance
				.getInstance().getMemberAddresses()) {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("addressTuid", memberAddress.getTuid());
			map.put("consigneeName", memberAddress.getConsigneeName());
			map.put("mobile", memberAddress.getMobile());
			map.put("shopCode", memberAddress.getShopCode());
			map.put("shopName", memberAddress.getShopName());
			map.put("fullAddress", memberAddress.getFullAddress());
			list.add(map);
		}
		getAdapter().notifyDataSetChanged();
	}

	private void bindComponent() {
		titleView = (TextView) findViewById(R.id.headerbar_title);
		backView = (Button) findViewById(R.id.btn_left);
		listView = (ListView) findViewById(R.id.listview);
		backView.setVisibility(View.VISIBLE);// 将返回按钮显示出来
		backView.setBackgroundResource(R.drawable.btn_return);
		// Each key maps to the view id at the same index, so both arrays must keep the same length
		// and order; addressTuid and shopCode are bound as well as the visible fields.
		MySimpleAdapter adapter = new MySimpleAdapter(this, list,
				R.layout.order_address_item, new String[] { "consigneeName",
						"mobile", "shopName", "fullAddress", "shopCode",
						"addressTuid" }, new int[] { R.id.consigneeName,
						R.id.mobile, R.id.shopName, R.id.fullAddress,
						R.id.shopCode, R.id.addressTuid });
		listView.setAdapter(adapter);
		addButton = (Button) findViewById(R.id.save);
	}

	private MySimpleAdapter getAdapter() {
		return (MySimpleAdapter) listView.getAdapter();
	}

	private void bindInfoAndListener() {
		titleView.setText("请选择收货地址");
		addButton.setOnClickListener(this);
		backView.setOnClickListener(this);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The row position indexes the cart's address list directly, which is only valid
				// while the rows were last built from that same list.
				final MemberAddressValueObject address = OrderCarInstance
						.getInstance().getMemberAddresses().get(position);
				System.out.println(OrderCarInstance.getInstance().isSameShop(
						address.getShopCode())
						+ "===========");
				// When the address belongs to a different shop than the current cart, the dialog's
				// message warns that confirming clears the products chosen earlier; only the
				// negative listener goes on to chooseAddress, and a same-shop address skips the
				// dialog.
				if (!OrderCarInstance.getInstance().isSameShop(
						address.getShopCode())) {
					ShowMessageBuilder builder = new ShowMessageBuilder(
							OrderChooseAddressActivity.this,
							"你所选服务网店与之前所选不一致，如果确定，将清除之前选择的产品信息。");
					builder.setOnNegativeListener(new ShowMessageBuilder.OnNegativeListener() {
						@Override
						public void next() {
							chooseAddress(address);
						}
					});
					// Cancel has an empty handler, so the dialog just closes and the selection
					// stays as it was.
					builder.setNeutralButton(R.string.cancel,
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {

								}
							});
					builder.show();
				} else {
					chooseAddress(address);
				}
			}
		});

		getAdapter().setViewListener(new MySimpleAdapter.ViewListener() {

			@Override
			public void callBackViewListener(Map<String, Object> data, View v,ViewGroup group, final int position) {
				// Row views are recycled, so both branches are needed; without the unchecking
				// branch a reused view could keep a stale tick.
				Integer addressTuid = Integer.valueOf(data.get("addressTuid").toString());
						if (addressTuid.equals(OrderCarInstance.getInstance().getAddressTuid())) {
							((CheckBox) v.findViewById(R.id.chooseFlag)).setChecked(true);
						} else {
							((CheckBox) v.findViewById(R.id.chooseFlag)).setChecked(false);
						}
						// The edit listener is attached again on every bind and captures this
						// row's final position, so it opens the address for the row currently
						// shown.
						v.findViewById(R.id.btn_edit).setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										Intent intent = new Intent();
										intent.setClass(OrderChooseAddressActivity.this,
												VipAddressManagerActivity.class);
										Bundle bundle = new Bundle();
										bundle.putString("memberno", OrderCarInstance.getInstance().getMemberno());
										bundle.putSerializable("memberAddress",(Serializable) OrderCarInstance.getInstance().getMemberAddresses().get(position));
										intent.putExtras(bundle);
										// Uses request code 1; onActivityResult refetches the
										// member after an edit as after an add.
										startActivityForResult(intent, 1);
									}
								});
					}
				});
	}

	/**
	 * Records the address in the cart, refreshes the ticks so the new choice shows on return, and
	 * then opens the crop selection screen.
	 */
	private void chooseAddress(MemberAddressValueObject address) {
		OrderCarInstance.getInstance().setAddress(address);
		getAdapter().notifyDataSetChanged();
		Intent intent = new Intent(getApplicationContext(),
				OrderChoosePlantActivity.class);
		startActivity(intent);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Runs each time the screen becomes visible again, for example after returning from crop
		// selection, so the ticked row reflects the cart's current address.
		getAdapter().notifyDataSetChanged();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A successful add (code 0) or edit (code 1) refetches the member. The list is then rebuilt
		// through the handler.
		if ((requestCode == 0 || requestCode == 1) && resultCode == RESULT_OK) {
			// The whole member is refetched by memberno instead of patching the one address, and
			// setMember then replaces the cart's member.
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("memberno", OrderCarInstance.getInstance()
					.getMemberno());
			RequestUtil.sendRequestInfo(OrderChooseAddressActivity.this,
					"memberView.action", params, new MyLoginResultCallback(this) {
						@Override
						protected void onSuccessComplete(
								RequestInfo requestInfo, TransportResult result,
								Object resultObject) {
							JsonObject jo = (JsonObject) resultObject;
							OrderCarInstance.getInstance().setMember(
									jo.toBean(MemberValueObject.class));
							loadVipSuccessHandler.sendEmptyMessage(0);
						}
					});
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_left:
			finish();
			break;
		case R.id.save:
			Intent intent = new Intent();
			intent.setClass(OrderChooseAddressActivity.this,VipAddressManagerActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("memberno", OrderCarInstance.getInstance().getMemberno());
			intent.putExtras(bundle);
			// Request code 0 marks an add; onActivityResult treats it the same as the edit code 1.
			startActivityForResult(intent, 0);
			break;
		}
	}

}
