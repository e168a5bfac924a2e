/*
 * Lets the user pick which of the member's crops the order is for, using the member stored in the
 * OrderCarInstance singleton. dataChanged turns each crop into a row map with formatted date,
 * type, area and address. A view listener ticks the row whose tuid matches the crop already
 * chosen. Tapping a row records the crop and opens product recommendation. The add button opens
 * VipPlantManagerActivity for a result, and a successful return refetches the member and rebuilds
 * the list through the handler.
 */
package com.privito.acerp4fengxinBusiness.activity.vipManagement.order;

import android.app.Activity;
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

import cn.com.obbeRex.transport.valueObject.vipValueObject.memberValueObject.MemberCropValueObject;
import cn.com.obbeRex.transport.valueObject.vipValueObject.memberValueObject.MemberValueObject;

import com.privito.acerp4fengxinBusiness.R;
import com.privito.acerp4fengxinBusiness.activity.vipManagement.plant.VipPlantManagerActivity;
import com.privito.acerp4fengxinBusiness.callback.MyLoginResultCallback;
import com.privito.acerp4fengxinBusiness.model.StaticItemsInfo;
import com.privito.acerp4fengxinBusiness.model.order.OrderCarInstance;
import com.privito.acerp4fengxinBusiness.util.RequestUtil;
import com.privito.acerp4fengxinBusiness.widget.adapter.MySimpleAdapter;
import com.privito.dbAppRequest2.request.requestInfo.RequestInfo;
import com.privito.dbAppRequest2.request.transport.TransportResult;
import com.privito.privitoJson.jsonAnalysis.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @ClassName: OrderChoosePlantActivity
 * @Description:下单作物选择页面
 */
public class OrderChoosePlantActivity extends Activity implements
		View.OnClickListener {

	private Button backView;
	private Button addButton;
	private ListView listView;
	private TextView titleView;
	private List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();

	/**
	 * Receives the signal from the member refetch callback so that dataChanged runs on the thread
	 * that created the activity.
	 */
	private Handler loadVipSuccessHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			dataChanged();
		};
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request code 2 is handled, matching the add button in onClick; other results are
		// ignored.
		if (requestCode == 2 && resultCode == RESULT_OK) {
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("memberno", OrderCarInstance.getInstance()
					.getMemberno());
			RequestUtil.sendRequestInfo(OrderChoosePlantActivity.this,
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
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.order_plant);
		bindComponent();
		bindInfoAndListener();
		// dataChanged must follow bindInfoAndListener, because the adapter is created there and
		// getAdapter returns null before that.
		dataChanged();
	}

	/**
	 * Clears and refills the list that the adapter holds, one row per crop of the cart's member,
	 * then notifies the adapter.
	 */
	private void dataChanged() {
		list.clear();
		for (MemberCropValueObject memberValue : OrderCarInstance.getInstance()
				.getMember().getMemberCrops()) {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("croptuid", memberValue.getTuid());
			map.put("cropName", memberValue.getCropName());
			// Year and month are joined with a dash and no zero padding, so month 3 appears as
			// "-3" and not "-03".
			map.put("cropDate", memberValue.getYearno() + "-"
					+ memberValue.getMonthno());
			// The raw crop type code is turned into display text through the static items
			// dictionary "hy_membercrop_croptype"; a null crop type would fail on toString here.
			map.put("cropType", StaticItemsInfo.getInstance().getItemValue(
					"hy_membercrop_croptype",
					memberValue.getCropType().toString()));
			// The area gets the unit text " 亩" appended.
			map.put("cropArea", memberValue.getCropArea() + " 亩");
			// A null or whitespace-only address shows the placeholder text instead, so the row is
			// never blank.
			String address = memberValue.getAddress() == null ? "" : memberValue.getAddress().toString().trim();
			if (address.length() == 0 || address.trim() == null || address.trim() == "") {
				address = "暂无种植地址";
			} else {
				address = memberValue.getAddress().toString().trim();
			}
			map.put("address",address);
			list.add(map);
		}
		getAdapter().notifyDataSetChanged();
	}

	private void bindComponent() {
		titleView = (TextView) findViewById(R.id.headerbar_title);
		backView = (Button) findViewById(R.id.btn_left);
		listView = (ListView) findViewById(R.id.listview);
		addButton = (Button) findViewById(R.id.save);
	}

	private MySimpleAdapter getAdapter() {
		return (MySimpleAdapter) listView.getAdapter();
	}

	private void bindInfoAndListener() {
		titleView.setText("请选择作物");
		backView.setVisibility(View.VISIBLE);// 将返回按钮显示出来
		backView.setBackgroundResource(R.drawable.btn_return);
		// The key and id arrays pair up by index, so both must keep the same order; croptuid is
		// left out of the display but is still read by the view listener.
		MySimpleAdapter adapter = new MySimpleAdapter(this, list,
				R.layout.order_plant_item, new String[] { "cropName",
						"cropDate", "cropType", "cropArea", "address" },
				new int[] { R.id.cropName, R.id.cropDate, R.id.cropType,
						R.id.cropArea, R.id.address });
		listView.setAdapter(adapter);
		addButton.setOnClickListener(this);
		backView.setOnClickListener(this);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The row position indexes the cart's getMemberCrops() list, so it relies on that
				// list having the same order as the one used to build the rows.
				MemberCropValueObject crop = OrderCarInstance.getInstance().getMemberCrops().get(position);
				OrderCarInstance.getInstance().setCrop(crop);
				getAdapter().notifyDataSetChanged();

				Intent intent = new Intent(getApplicationContext(),
						OrderProductRecommendActivity.class);
				startActivity(intent);
			}
		});
		getAdapter().setViewListener(new MySimpleAdapter.ViewListener() {
			@Override
			public void callBackViewListener(Map<String, Object> data, View v,ViewGroup group, int position) {
						// Views are recycled, so the box is set explicitly in both branches; it is
						// ticked only when the row's croptuid equals the cart's chosen crop tuid.
						Integer cropNo = Integer.valueOf(data.get("croptuid").toString());
						if (cropNo.equals(OrderCarInstance.getInstance().getCropTuid())) {
							((CheckBox) v.findViewById(R.id.chooseFlag)).setChecked(true);
						} else {

							((CheckBox) v.findViewById(R.id.chooseFlag)).setChecked(false);
						}
					}
				});
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Refreshes the ticks each time the screen becomes visible again, such as after returning
		// from the product screens.
		getAdapter().notifyDataSetChanged();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_left:
			finish();
			break;
		case R.id.save:
			Intent intent = new Intent(getApplicationContext(),VipPlantManagerActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("memberno", OrderCarInstance.getInstance().getMemberno());
			// The extra "id" is set to 2, the same value as the request code that onActivityResult
			// checks.
			bundle.putInt("id", 2);
			intent.putExtras(bundle);
			startActivityForResult(intent, 2);
			break;
		}
	}

}
