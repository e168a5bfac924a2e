/*
 * Lists the transactions of one member card through the ReportQueryActivity base. The overrides
 * supply the layouts, the query action "cardDetailQuery.action", a single "cardInno" parameter,
 * and ordering by transdate, newest first. They also supply the mapping from result columns to row
 * views. receiveData runs after the base onCreate and starts queryData only when a card inner
 * number was passed in; otherwise it shows an error toast and finishes. The search layout, the
 * left menu and row clicks are all turned off or left empty.
 */
package com.privito.acerp4fengxinBusiness.activity.vipManagement.money;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import com.privito.acerp4fengxinBusiness.R;
import com.privito.acerp4fengxinBusiness.activity.reportQuery.ReportQueryActivity;
import com.privito.acerp4fengxinBusiness.activity.reportQuery.adapter.PageQueryAdapter;
import com.privito.acerp4fengxinBusiness.activity.toastService.ToastRequestErrorInfoService;
import com.privito.acerp4fengxinBusiness.model.StaticItemsInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VipCardDetailsActivity extends ReportQueryActivity {
	private String cardInno;
	private TextView titleView;
	private Button btn_leftButton;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		receiveData();
	}
	
	private void receiveData() {
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		if (bundle!=null) {
			cardInno = bundle.getString("cardInno");
			// Querying with no card number is never attempted; the screen closes instead.
			if (cardInno!=null) {
				queryData();
			}else {
				ToastRequestErrorInfoService.showErrorMessage(
						getApplicationContext(), "信息不正确");
				finish();
			}
		} else {
			ToastRequestErrorInfoService.showErrorMessage(
					getApplicationContext(), "信息不正确");
			finish();
		}
	}
	
	@Override
	public void bindComponent() {
		super.bindComponent();
		titleView=(TextView)findViewById(R.id.headerbar_title);
		btn_leftButton=(Button)findViewById(R.id.btn_left);
	}
	
	@Override
	public void bindInfoAndListener() {
		super.bindInfoAndListener();
		titleView.setText("消费详情");
		btn_leftButton.setVisibility(View.VISIBLE);
		btn_leftButton.setBackgroundResource(R.drawable.btn_return);
		// The left header button acts as a back button that just finishes this screen.
		btn_leftButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		getAdapter().addFormat(R.id.cardDetailEbkType,
				new PageQueryAdapter.ResultFormat() {
					@Override
					public Object formatResult(Object originalResultObj,
							int position, List dataList) {
						// The raw type value is parsed as a double and then cut to an int, so
						// "2.0" or "2" both become the key "2" for the "consume_type" items. A
						// non-numeric value makes Double.valueOf throw NumberFormatException.
						Object resultBanktype = StaticItemsInfo.getInstance()
								.getItemValue(
										"consume_type",
										String.valueOf(Double.valueOf(
												originalResultObj.toString())
												.intValue()));
						return resultBanktype;
					}
				});
	}
	
	@Override
	protected boolean isNeedSearchLayout() {
		return false;
	}

	@Override
	protected int getReportContentView() {
		return R.layout.vip_card_details;
	}

	@Override
	protected boolean isNeedLeftMenu() {
		return false;
	}

	@Override
	protected int getReportConditionMenuView() {
		// No condition menu layout id is supplied, which fits with the left menu being turned off
		// above.
		return 0;
	}

	@Override
	protected void setReportConditionDefaultValue() {
		
	}

	@Override
	protected String getQueryUrl() {
		return "cardDetailQuery.action";
	}

	@Override
	protected int getReportItemView() {
		return R.layout.vip_card_details_item;
	}

	@Override
	protected int[] getFromIndex() {
		// Each column index lines up with the view id at the same position in getToIds: 10 is the
		// serial number, 2 the amount, 1 the type, 7 the receiving person, 5 the transaction date
		// and 6 the terminal. Both arrays hold six entries and must change together.
		return new int[] { 10, 2, 1, 7, 5 ,6};
	}

	@Override
	protected int[] getToIds() {
		return new int[] { R.id.cardDetailSerialno, R.id.cardDetailAmount,
				R.id.cardDetailEbkType , R.id.cardDetailRecpsn
				, R.id.cardDetailTransDate, R.id.cardDetailPosno};
	}

	@Override
	protected Map<String, Object> getQueryParams() {
		HashMap<String, Object> result = new HashMap<String, Object>();
		result.put("cardInno", cardInno);
		return result;
	}

	@Override
	protected void onListItemClick(Map<Integer, Object> data,
			AdapterView<?> parent, View view, int position) {
		
	}

	@Override
	protected String getOrderField() {
		// Sorting on "transdate" with "DESC" puts the newest transactions first.
		return "transdate";
	}

	@Override
	protected String getOrderFlag() {
		return "DESC";
	}

}
