/*
 * Looks up members sharing a given name and lets the user pick one by member number. The
 * constructor does all setup: it inflates the layout and builds a PageQueryAdapter on a fixed
 * report query that replaces rather than appends results. It then registers getSameNameNumHandle
 * as the refresh handler and starts the query with the name under the all key. The handler either
 * shows the dialog when rows came back or dismisses it with a toast when none did, so callers need
 * not call show. A row tap passes that row's member number to the listener and closes.
 */
package com.privito.acerp4fengxinBusiness.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.privito.acerp4fengxinBusiness.R;
import com.privito.acerp4fengxinBusiness.activity.reportQuery.adapter.PageQueryAdapter;
import com.privito.acerp4fengxinBusiness.activity.toastService.ToastRequestErrorInfoService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/*相同姓名的会员列表*/
public class SameNameDialog extends Dialog {
	private TextView titleView;
	private ListView listView;
	private List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
	private Activity activity;
	private String name;
	private SelectVipNoListener listener;

	public SameNameDialog(Context context, String truename, SelectVipNoListener method) {
		super(context);
		// The context must be an Activity; the adapter uses it as its context and the handler uses
		// it for the toast.
		this.activity = (Activity) context;
		this.listener = method;
		this.name = truename;
		// Runs from the constructor, not onCreate, so the query starts as soon as the dialog is
		// built; getSameNameNumHandle is already set because field initializers run before the
		// constructor body.
		bindinfomation();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The member number is read from the clicked row's view, and the listener must be
				// non-null or this throws.
				setSave(((TextView)view.findViewById(R.id.memberno)).getText().toString());
				dismiss();
			}
		});
	}

	private void bindinfomation(){
		requestWindowFeature(Window.FEATURE_NO_TITLE); // 隐藏标题
		setContentView(R.layout.check_vip_name_list);
		titleView = (TextView) findViewById(R.id.headerbar_title);
		titleView.setText("相同姓名的会员");
		listView = (ListView) findViewById(R.id.listview);

		int[] columnTypes = new int[] { 1, 0, 2, 3, 4 };
		int[] columnIds = new int[] { R.id.memberName, R.id.memberno, R.id.tel, R.id.mobile, R.id.fullAddress };
		PageQueryAdapter adapter = new PageQueryAdapter(R.layout.check_vip_name_item, columnTypes, columnIds,
				"dynamicReport.action?permissionCode=rep_obbeRex_all_mobile_hy_00002") {
			@Override
			protected boolean isQueryResultAppend() {
				return false;
			}

			@Override
			protected Context getContext() {
				return SameNameDialog.this.activity;
			}
		};
		listView.setAdapter(adapter);
		getAdapter().setRefreshHandler(getSameNameNumHandle);
		queryData();
	}
	
	private Handler getSameNameNumHandle = new Handler(){
		public void handleMessage(Message msg){
			if(getAdapter().getCount() == 0){
				dismiss();
				ToastRequestErrorInfoService.showErrorMessage(activity, "无相同姓名的会员.");
			}else{
				show();
			}
		}
	}; 
	
	private void setSave(String no){
		listener.onSave(no);
	}
	
	protected void queryData() {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("all", name);
		getAdapter().query(params);
	}
	
	protected PageQueryAdapter getAdapter() {
		return (PageQueryAdapter)listView.getAdapter();
	} 
	
	public static interface SelectVipNoListener{
		public void onSave(String memberno);
	}
}
