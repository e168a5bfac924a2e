/*
 * Shows one document described by a SendInfo that arrives as a serialized intent extra, then
 * fetches and lists its line items. onCreate looks up the views, builds the adapter over
 * productLists and sets the listeners. It then fills the header fields, which starts loadSendSkus
 * with the document code. The request callback turns the report rows into maps and posts them to
 * loadSendSkusHandler, which swaps the adapter's list contents and refreshes the list. Tapping the
 * order code opens MemberOrderViewActivity, and tapping a row opens ProductDetailActivity for that
 * row's skuno.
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

public class MemberSendViewActivity extends Activity {
	private TextView                        titleView;
	
	private TextView                 		docodeView;
	private TextView                 		docDateView;
	private TextView                 		docStatusView;
	private TextView                 		docSendTypeView;
	private TextView                 		orderCodeView;
	private LinearLayout             	    orderCodeLayout;
	private TextView                 		consigneeNameView;
	private TextView                 		mobileView;
	private TextView                 		fullAddressView;
	private MyEditText 				sendNotesView;
	private TextView                 		sendTotalAmtView;
	
	/**
	 * The adapter is built over this exact list instance in bindComponent, so the list must be
	 * changed in place (clear/addAll) and never reassigned, or the adapter would keep showing the
	 * old list.
	 */
	private List<Map<String, Object>> productLists = new ArrayList<Map<String, Object>>();
	private ListView productListView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.member_send_view);
		
		// The order matters: bindInfoAndListener and receiveInfo both use view fields that
		// bindComponent assigns, and they would hit null views if called first.
		bindComponent();
		bindInfoAndListener();
		
		receiveInfo();
	}
	
	/**
	 * With no extras, or no "sendInfo" entry, the header keeps the layout's defaults and no item
	 * request is made.
	 */
	private void receiveInfo() {
		Bundle bundle = getIntent().getExtras();
	       if(bundle != null){
	    	   SendInfo sendInfo = (SendInfo)bundle.getSerializable("sendInfo");
	            if (sendInfo != null) {
	            	resetValue(sendInfo);
	            }
	        }
	}
	private void resetValue(SendInfo sendInfo){
		docodeView.setText(sendInfo.getDocode());
		docDateView.setText(sendInfo.getDocDate());
		docStatusView.setText(sendInfo.getDocStatusDisplay());
		docSendTypeView.setText(sendInfo.getDocSendTypeDisplay());
		orderCodeView.setText(sendInfo.getOrderCode());
		consigneeNameView.setText(sendInfo.getConsigneeName());
		mobileView.setText(sendInfo.getMobile());
		fullAddressView.setText(sendInfo.getFullAddress());
		sendNotesView.setText(sendInfo.getSendNotes());
		// A null total is shown as "0" rather than leaving the field unchanged.
		if(sendInfo.getSendTotalAmt() != null){
			sendTotalAmtView.setText(sendInfo.getSendTotalAmt().toString());
		}else{
			sendTotalAmtView.setText("0");
		}
		
		// Items are fetched only after the header is filled, keyed by the same document code that
		// is shown in docodeView.
		loadSendSkus(sendInfo.getDocode());
	}
	
	private void loadSendSkus(String docode) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("docode", docode);
		
		RequestUtil.sendRequestInfo(this, "dynamicReport.action?permissionCode=rep_obbeRex_all_moblie_order_00003", params, new MyLoginResultCallback(this) {
			@Override
			protected void onSuccessComplete(RequestInfo requestInfo, TransportResult transportResult, Object resultObject) {
				JsonObject jo = (JsonObject) resultObject;
				QueryValueObject queryResult = jo.toBean(QueryValueObject.class);
				
				// The rows are built in a new list here; the handler refills the adapter's own
				// list in place on the UI thread.
				List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
				// Each result row is a positional list: column 0 is the sku number, 2 the name, 3
				// the quantity, 4 the sales price and 15 the image URL, so a row with fewer than
				// 16 columns makes get throw IndexOutOfBoundsException.
				Iterator<List> ita = queryResult.getResult().iterator();
				while(ita.hasNext()){
					List resultList = ita.next();
					Map<String, Object> item = new HashMap<String, Object>();
					item.put("skuno", resultList.get(0));
					item.put("skuName", resultList.get(2));
					item.put("qty", ToolUtil.change2Integer(resultList.get(3)));
					Object skuImageUrl = resultList.get(15);
					if(skuImageUrl != null && skuImageUrl.toString().trim().length() != 0) {
						item.put("skuImageUrl", "remoteImage://" + skuImageUrl.toString());
					} else {
						item.put("skuImageUrl", null);
					}
					item.put("skuSalesPrice", ToolUtil.change2Double(resultList.get(4)));
					
					rows.add(item);
				}
				// The rows travel as the message object; the what value 0 is not read by the
				// handler.
				loadSendSkusHandler.sendMessage(loadSendSkusHandler.obtainMessage(0, rows));
			}
		});
	}
	
    /**
     * The message carries the new rows, which replace the list before the refresh.
     */
    private Handler loadSendSkusHandler = new Handler() {
    	@SuppressWarnings("unchecked")
    	public void handleMessage(Message msg) {
    		// Clearing first makes each load replace the shown rows, so a repeated load never
    		// duplicates items.
    		productLists.clear();
    		productLists.addAll((List<Map<String, Object>>) msg.obj);
    		getAdapter().notifyDataSetChanged();
        	// Called after notifyDataSetChanged, so the height is recalculated from the newly
        	// loaded rows.
        	ToolUtil.autoListHeight(productListView);
    	}
    };
	
	private void bindComponent(){
		titleView = (TextView) findViewById(R.id.headerbar_title);
		
		docodeView = (TextView) findViewById(R.id.docode);
		docDateView = (TextView) findViewById(R.id.docDate);
		docStatusView = (TextView) findViewById(R.id.docStatus);
		docSendTypeView = (TextView) findViewById(R.id.docSendType);
		orderCodeView = (TextView) findViewById(R.id.orderCode);
		orderCodeLayout = (LinearLayout) findViewById(R.id.orderCodeLayout);
		consigneeNameView = (TextView) findViewById(R.id.consigneeName);
		mobileView = (TextView) findViewById(R.id.mobile);
		fullAddressView = (TextView) findViewById(R.id.fullAddress);
		
		productListView = (ListView) findViewById(R.id.listview);
		// The key and view-id arrays pair up by position: "skuno" goes to R.id.skuno, "qty" to
		// R.id.skuQty, "skuImageUrl" to R.id.skuImageUrl and "skuSalesPrice" to
		// R.id.skuSalesPrice.
		MySimpleAdapter adapter = new MySimpleAdapter(this, 
				productLists, 
				R.layout.member_order_view_product_item, 
				new String[] {"skuno","skuName", "qty", "skuImageUrl", "skuSalesPrice"}, 
				new int[] {R.id.skuno, R.id.skuName, R.id.skuQty, R.id.skuImageUrl, R.id.skuSalesPrice});
		productListView.setAdapter(adapter);
		
		sendNotesView = (MyEditText) findViewById(R.id.sendNotes);
		
		sendTotalAmtView = (TextView) findViewById(R.id.sendTotalAmt);
	}
	
	/**
	 * The cast holds because bindComponent installs a MySimpleAdapter on productListView; any
	 * other adapter would make this throw ClassCastException.
	 */
	private MySimpleAdapter getAdapter() {
		return (MySimpleAdapter) productListView.getAdapter();
	}
	
	private void bindInfoAndListener(){
		titleView.setText("送货单查看");
		
		orderCodeLayout.setOnClickListener(new View.OnClickListener(){

			public void onClick(View v) {
				Intent intent = new Intent();
	            Bundle bundle = new Bundle();
	            intent.setClass(MemberSendViewActivity.this, MemberOrderViewActivity.class);
	            // The text shown as the order code is what gets passed to the order view, under
	            // the "docode" key.
	            bundle.putString("docode", orderCodeView.getText().toString());
	            intent.putExtras(bundle);
				startActivity(intent);
			}
			
		});
		
		productListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent();
				intent.setClass(MemberSendViewActivity.this, ProductDetailActivity.class);
				
				Bundle bundle = new Bundle();
				// The skuno is read back from the clicked row's text view rather than from
				// productLists by position.
				bundle.putString("skuno", ((TextView)view.findViewById(R.id.skuno)).getText().toString());
				
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
	}
}
