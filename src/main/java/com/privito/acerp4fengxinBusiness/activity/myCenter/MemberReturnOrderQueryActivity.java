/*
 * Lists a member's return orders as a paged report, filtered by status, delivery type, date range,
 * free search text and, when the opening intent carries one, a fixed order code. The subclass
 * supplies only layouts, the query URL, sort order, column-to-view mapping and filter values; the
 * inherited report screen drives loading. `receiveValue` must run before `queryData` so that
 * `getQueryParams` already sees `orderCode`. Tapping a row turns it into a `SendInfo` and opens
 * `MemberReturnOrderViewActivity` with it.
 */
package com.privito.acerp4fengxinBusiness.activity.myCenter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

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

public class MemberReturnOrderQueryActivity extends ReportQueryActivity {
	/**
	 * Optional filter read from the `orderCode` extra; stays null when the intent has no extras.
	 */
	private String orderCode;
	private TextView titleView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		receiveValue();
		// Runs after `receiveValue`; in the other order the first query would be sent without the
		// `ordercode` filter.
		queryData();
	}
	
	private void receiveValue(){
		Intent intent = this.getIntent();
		Bundle bundle = intent.getExtras();
		if(bundle!= null){
			this.orderCode = bundle.getString("orderCode");
		}
	}
	
	@Override
	public void bindComponent() {
		super.bindComponent();
		// `titleView` must be looked up here, before `bindInfoAndListener` writes the title into
		// it.
		this.titleView = (TextView) this.findViewById(R.id.headerbar_title);
	}
	
	@Override
	public void bindInfoAndListener() {
		super.bindInfoAndListener();
		this.titleView.setText("退货单查询");
		this.getSearchEdit().setHint("请输入会员号或者电话检索");
		// The report returns coded values; each formatter turns the raw cell into a string and
		// looks it up in the static item table, so the row shows display text instead of the code.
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
		return R.layout.member_return_order_query;
	}

	@Override
	protected int getReportConditionMenuView() {
		return R.layout.member_return_query_condition;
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
		return "dynamicReport.action?permissionCode=rep_obbeRex_all_moblie_order_00004";
	}

	@Override
	protected int getReportItemView() {
		return R.layout.member_return_order_query_item;
	}

	@Override
	protected int[] getFromIndex() {
		// Read side by side with `getToIds`; both hold 11 entries and pair up by position, so
		// column 9 fills `consigneeName` and column 17 fills `orderCode`. A change to one array
		// needs the matching change in the other.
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
		// `all` is always sent and holds the search box text; it may be an empty string.
		result.put("all", this.getSearchEdit().getText().toString());
		// `ordercode` is added only when non-blank, and trimmed first: " A1 " is sent as "A1",
		// while "   " or null adds no key.
		if(this.orderCode != null && this.orderCode.trim().length() != 0){
			result.put("ordercode", this.orderCode.trim());
		}
		return result;
	}

	@Override
	protected void onListItemClick(Map<Integer, Object> reportItemValue,
			AdapterView<?> parent, View view, int position) {
		Intent intent = new Intent(this,MemberReturnOrderViewActivity.class);
		Bundle bundle = new Bundle();
		// The row map becomes a `SendInfo` under the key "sendInfo", which is the key
		// `MemberReturnOrderViewActivity.receiveInfo` reads back.
		bundle.putSerializable("sendInfo", SendInfo.change2SendInfo(reportItemValue));
		intent.putExtras(bundle);
		startActivity(intent);
	}
	
}
