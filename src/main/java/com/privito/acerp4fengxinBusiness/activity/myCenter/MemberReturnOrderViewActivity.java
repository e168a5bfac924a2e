/*
 * Shows one return order passed in as a `SendInfo` extra: the header fields are filled straight
 * from it, then its document code is used to request the order's product lines. The request
 * callback turns each result row into a map and posts the list to `loadSendSkusHandler`. The
 * handler refills `productLists`, the same list object the adapter was built on, and refreshes the
 * view. Tapping the order code opens `MemberOrderViewActivity` for that code, and tapping a
 * product row opens `ProductDetailActivity` for its SKU.
 */
package com.privito.acerp4fengxinBusiness.activity.myCenter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.obbeRex.transport.valueObject.queryValueObject.QueryValueObject;

import com.privito.acerp4fengxinBusiness.R;
import com.privito.acerp4fengxinBusiness.activity.vipManagement.order.product.ProductDetailActivity;
import com.privito.acerp4fengxinBusiness.callback.MyLoginResultCallback;
import com.privito.acerp4fengxinBusiness.model.send.SendInfo;
import com.privito.acerp4fengxinBusiness.util.RequestUtil;
import com.privito.acerp4fengxinBusiness.util.ToolUtil;
import com.privito.acerp4fengxinBusiness.widget.adapter.MySimpleAdapter;
import com.privito.acerp4fengxinBusiness.widget.editText.MyEditText;
import com.privito.dbAppRequest2.request.requestInfo.RequestInfo;
import com.privito.dbAppRequest2.request.transport.TransportResult;
import com.privito.privitoJson.jsonAnalysis.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class MemberReturnOrderViewActivity extends Activity {
	private TextView titleView;
	private TextView docodeView;
	private TextView docDateView;
	private TextView docStatusView;
	private TextView docSendTypeView;
	private TextView orderCodeView;
	private TextView consigneeNameView;
	private TextView mobileView;
	private TextView fullAddressView;
	private ListView productListView;
	private MyEditText sendNotesView;
	private TextView sendTotalAmtView;
	private LinearLayout orderCodeLayout;
	/**
	 * Shared with the adapter created in `bindComponent`, so it must be changed in place and never
	 * reassigned, or the list view would keep showing the old object.
	 */
	private List<Map<String,Object>> productLists = new ArrayList<Map<String,Object>>();
	/**
	 * Created with no looper argument while the activity is constructed, so it binds to that
	 * thread's looper and `handleMessage` runs there.
	 */
	private Handler loadSendSkusHandler = new Handler(){
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			productLists.clear();
			// `msg.obj` must be the `List` of row maps built in `loadSendSkus`; any other payload
			// fails this cast.
			productLists.addAll((List<Map<String, Object>>) msg.obj);
			MemberReturnOrderViewActivity.this.getAdapter().notifyDataSetChanged();
			ToolUtil.autoListHeight(MemberReturnOrderViewActivity.this.productListView);
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Order matters: the layout must be set before `bindComponent` looks up views, listeners
		// are attached to those views next, and `receiveInfo` comes last because `resetValue`
		// writes into them.
		this.setContentView(R.layout.member_return_order_view);
		this.bindComponent();
		this.bindInfoAndListener();
		this.receiveInfo();
	}
	
	private void receiveInfo(){
		Bundle bundle = this.getIntent().getExtras();
		// With no extras or no "sendInfo" entry, every field keeps its layout default and no
		// product request is sent.
		if(bundle != null){
			SendInfo sendInfo = (SendInfo) bundle.getSerializable("sendInfo");
			if(sendInfo != null){
				this.resetValue(sendInfo);
			}
		}
	}
	
	private void resetValue(SendInfo sendInfo){
		this.docodeView.setText(sendInfo.getDocode());
		this.docDateView.setText(sendInfo.getDocDate());
		this.docStatusView.setText(sendInfo.getDocStatusDisplay());
		this.docSendTypeView.setText(sendInfo.getDocSendTypeDisplay());
		this.orderCodeView.setText(sendInfo.getOrderCode());
		this.consigneeNameView.setText(sendInfo.getConsigneeName());
		this.mobileView.setText(sendInfo.getMobile());
		this.fullAddressView.setText(sendInfo.getFullAddress());
		this.sendNotesView.setText(sendInfo.getSendNotes());
		// A null total is shown as "0" rather than leaving the previous text.
		if(sendInfo.getSendTotalAmt()!= null){
			this.sendTotalAmtView.setText(sendInfo.getSendTotalAmt().toString());
		}else{
			this.sendTotalAmtView.setText("0");
		}
		// Only runs once the header is filled; the product list stays empty until the request
		// callback posts its rows.
		this.loadSendSkus(sendInfo.getDocode());
	}
	
	private void loadSendSkus(String docode){
		Map<String,Object> params = new HashMap<String,Object>();
		params.put("docode", docode);
		// The report response is a `QueryValueObject` whose result is a list of rows, each a
		// positional `List` of column values.
		RequestUtil.sendRequestInfo(this, "dynamicReport.action?permissionCode=rep_obbeRex_all_moblie_order_00005", params, new MyLoginResultCallback(this) {
			@Override
			protected void onSuccessComplete(RequestInfo requestInfo,
					TransportResult resultInfo, Object resultObject) {
				JsonObject jo = (JsonObject) resultObject;
				QueryValueObject queryResult = jo.toBean(QueryValueObject.class);
				// The rows are built in a new list here; the handler refills the adapter's own
				// list in place on the UI thread.
				List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
				Map<String,Object> item; 
                for (Iterator<List> ita = queryResult.getResult().iterator(); ita.hasNext();) {
                	List resultList = ita.next();
                	item = new HashMap<String,Object>();
                	// Columns are read by position (0 SKU number, 2 name, 3 quantity, 4 sales
                	// price, 15 image path), so each row needs at least 16 entries or `get`
                	// throws.
                	item.put("skuno", resultList.get(0));
                	item.put("skuName", resultList.get(2));
                	item.put("qty", ToolUtil.change2Integer(resultList.get(3)));
                	Object skuImageUrl = resultList.get(15);
                	if(skuImageUrl != null &&skuImageUrl.toString().trim().length() != 0){
                		item.put("skuImageUrl", "remoteImage://"+skuImageUrl.toString());
                	}else{
                		item.put("skuImageUrl", null);
                	}
                	item.put("skuSalesPrice", ToolUtil.change2Double(resultList.get(4)));
                	rows.add(item);
                }
                // The list travels as the message object with `what` 0; `handleMessage` ignores
                // `what` and casts `obj` back to the row list.
                MemberReturnOrderViewActivity.this.loadSendSkusHandler.sendMessage(loadSendSkusHandler.obtainMessage(0, rows));
			}
		});
	}
	
	private void bindComponent(){
		this.titleView = (TextView) this.findViewById(R.id.headerbar_title);
		this.docodeView = (TextView) this.findViewById(R.id.docode);
		this.docDateView = (TextView) this.findViewById(R.id.docDate);
		this.docStatusView = (TextView) this.findViewById(R.id.docStatus);
		this.docSendTypeView = (TextView) this.findViewById(R.id.docSendType);
		this.orderCodeView = (TextView) this.findViewById(R.id.orderCode);
		this.orderCodeLayout = (LinearLayout) this.findViewById(R.id.orderCodeLayout);
		this.consigneeNameView = (TextView) this.findViewById(R.id.consigneeName);
		this.mobileView = (TextView) this.findViewById(R.id.mobile);
		this.fullAddressView = (TextView) this.findViewById(R.id.fullAddress);
		this.productListView = (ListView) this.findViewById(R.id.listview);
		// The key array and id array pair up by position, and the keys must match those written in
		// `loadSendSkus`; for example "qty" feeds `R.id.skuQty`.
		MySimpleAdapter adapter = new MySimpleAdapter(this,this.productLists,R.layout.member_order_view_product_item,new String[]{"skuno","skuName","qty","skuImageUrl","skuSalesPrice"},new int[]{R.id.skuno,R.id.skuName,R.id.skuQty,R.id.skuImageUrl,R.id.skuSalesPrice});
		this.productListView.setAdapter(adapter);
		this.sendNotesView = (MyEditText) this.findViewById(R.id.sendNotes);
		this.sendTotalAmtView = (TextView) this.findViewById(R.id.sendTotalAmt);
	}
	
	private MySimpleAdapter getAdapter(){
		// Only valid after `bindComponent` has set the adapter; earlier it returns null.
		return (MySimpleAdapter) this.productListView.getAdapter();
	}
	
	private void bindInfoAndListener(){
		this.titleView.setText("退货单查看");
		this.orderCodeLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				intent.setClass(MemberReturnOrderViewActivity.this, MemberOrderViewActivity.class);
				// The code is read from the view at click time, so it is whatever `resetValue`
				// wrote, or the layout's text if no `SendInfo` arrived.
				bundle.putString("docode", MemberReturnOrderViewActivity.this.orderCodeView.getText().toString());
				intent.putExtras(bundle);
				MemberReturnOrderViewActivity.this.startActivity(intent);
			}
		});
		this.productListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent();
				intent.setClass(MemberReturnOrderViewActivity.this, ProductDetailActivity.class);
				Bundle bundle = new Bundle();
				// The SKU comes from the clicked row's own `skuno` view, not from `productLists`
				// by position.
				bundle.putString("skuno", ((TextView) view.findViewById(R.id.skuno)).getText().toString());
				intent.putExtras(bundle);
				MemberReturnOrderViewActivity.this.startActivity(intent);
			}
		});
	}
}
