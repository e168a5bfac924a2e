/*
 * Lists a member's delivery orders as a paged report, using the same filters, sort and column
 * layout as the return-order query but a different report permission code and layouts. The
 * inherited report screen drives loading; this subclass supplies the URL, views, column mapping
 * and filter values. `receiveInfo` runs before `queryData` so an order code passed in the intent
 * already filters the first load. A tapped row is converted to `SendInfo` and shown in
 * `MemberSendViewActivity`.
 */
package com.privito.acerp4fengxinBusiness.activity.myCenter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.privito.acerp4fengxinBusiness.R;
import com.privito.acerp4fengxinBusiness.activity.reportQuery.ReportQueryActivity;
import com.privito.acerp4fengxinBusiness.activity.reportQuery.adapter.PageQueryAdapter;
import com.privito.acerp4fengxinBusiness.model.StaticItemsInfo;
import com.privito.acerp4fengxinBusiness.model.send.SendInfo;
import com.privito.acerp4fengxinBusiness.util.ToolUtil;
import com.privito.acerp4fengxinBusiness.widget.datePick.DatePickText;
import com.privito.acerp4fengxinBusiness.widget.staticItem.StaticItemChoose;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MemberSendQueryActivity extends ReportQueryActivity {
	/**
	 * Optional filter taken from the `orderCode` extra; null when the intent carries no extras.
	 */
	private String orderCode;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		this.receiveInfo();
		// Must follow `receiveInfo`, otherwise the first request would go out without the
		// `ordercode` parameter.
		this.queryData();
	}
	
	private void receiveInfo(){
		Bundle bundle = this.getIntent().getExtras();
		if(bundle != null){
			this.orderCode = bundle.getString("orderCode");
		}
	}
	
	@Override
	public void bindComponent() {
		super.bindComponent();
	}
	
	@Override
	public void bindInfoAndListener() {
		super.bindInfoAndListener();
		// Each formatter turns a raw status or delivery-type code into a string and replaces it
		// with the display value from its static item group, "doc_send_status" or "doc_send_type".
		this.getAdapter().addFormat(R.id.docStatus,new PageQueryAdapter.ResultFormat() {
			@Override
			public Object formatResult(Object reportItemValue, int index,
					List itemValueList) {
				return StaticItemsInfo.getInstance().getItemValue("doc_send_status", ToolUtil.change2String(reportItemValue));
			}
		});
		this.getAdapter().addFormat(R.id.docSendType, new PageQueryAdapter.ResultFormat() {
			
			@Override
			public Object formatResult(Object reportItemValue, int index,
					List itemValueList) {
				return StaticItemsInfo.getInstance().getItemValue("doc_send_type", ToolUtil.change2String(reportItemValue));
			}
		});
	}
	
	@Override
	protected boolean isNeedSearchLayout() {
		return true;
	}

	@Override
	protected int getReportContentView() {
		return R.layout.member_send_query;
	}

	@Override
	protected int getReportConditionMenuView() {
		return R.layout.member_send_query_condition;
	}

	@Override
	protected boolean isNeedLeftMenu() {
		return true;
	}

	@Override
	protected void setReportConditionDefaultValue() {
		
	}

	@Override
	protected String getOrderField() {
		return "docdate";
	}

	@Override
	protected String getOrderFlag() {
		return "DESC";
	}

	@Override
	protected String getQueryUrl() {
		return "dynamicReport.action?permissionCode=rep_obbeRex_all_moblie_order_00002";
	}

	@Override
	protected int getReportItemView() {
		return R.layout.member_send_query_item;
	}

	@Override
	protected int[] getFromIndex() {
		// Both arrays hold 11 entries and pair up by position, for example column 12 to
		// `fullAddress` and column 4 to `sendTotalAmt`. Keep the two arrays aligned when editing
		// either.
		return new int[]{0,1,9,2,10,7,3,17,12,22,4};
	}

	@Override
	protected int[] getToIds() {
		return new int[]{R.id.docode,R.id.docStatus,R.id.consigneeName,R.id.docSendType,R.id.mobile,R.id.docSendDate,R.id.docDate,R.id.orderCode,R.id.fullAddress,R.id.sendNotes,R.id.sendTotalAmt};
	}

	@Override
	protected Map<String, Object> getQueryParams() {
		Map<String,Object> result = new HashMap<String,Object>();
		result.put("status", ((StaticItemChoose) this.getMenuView().findViewById(R.id.docStatus)).getValue());
		result.put("sendtype", ((StaticItemChoose) this.getMenuView().findViewById(R.id.docSendType)).getValue());
		result.put("bdate", ((DatePickText) this.getMenuView().findViewById(R.id.startDate)).getValue());
		result.put("edate", ((DatePickText) this.getMenuView().findViewById(R.id.endDate)).getValue());
		// The search text is always sent under `all`, even when empty.
		result.put("all", this.getSearchEdit().getText().toString());
		// The order code is trimmed and sent only if something remains, so " 88 " becomes "88" and
		// a blank code adds no key.
		if(this.orderCode != null && this.orderCode.trim().length() != 0){
			result.put("ordercode", this.orderCode.trim());
		}
		return result;
	}

	@Override
	protected void onListItemClick(Map<Integer, Object> reportItemValue,
			AdapterView<?> parent, View view, int position) {
		Intent intent = new Intent(this,MemberSendViewActivity.class);
		Bundle bundle = new Bundle();
		// Passed under "sendInfo", the key the detail screen is expected to read.
		bundle.putSerializable("sendInfo", SendInfo.change2SendInfo(reportItemValue));
		intent.putExtras(bundle);
		startActivity(intent);
	}
}
