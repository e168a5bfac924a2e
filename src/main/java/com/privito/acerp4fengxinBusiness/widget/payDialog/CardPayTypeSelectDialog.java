/*
 * Lets the user pick a payment type from the static item list "order_pay_status" and reports the
 * choice as a 1-based row position. resetList builds one map per type, MySimpleAdapter shows them,
 * and its view callback gives each row's check box a listener. Tapping a row ticks its box, so a
 * row tap and a direct tick both end in that listener, which reports and dismisses.
 */
package com.privito.acerp4fengxinBusiness.widget.payDialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;

import com.privito.acerp4fengxinBusiness.R;
import com.privito.acerp4fengxinBusiness.model.StaticItemsInfo;
import com.privito.acerp4fengxinBusiness.util.ToolUtil;
import com.privito.acerp4fengxinBusiness.widget.adapter.MySimpleAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CardPayTypeSelectDialog extends Dialog{
	
	public interface OnResultListener {
		/**
		 * payType here is the row position plus one, not the code stored in the row's "payType"
		 * entry.
		 */
		public void onResult(int payType);
	}
	
	/**
	 * One map per pay type, with the keys "payType", "payTypeName" and "orderCheck". resetList
	 * clears and refills it.
	 */
	private List<Map<String, Object>> list = new ArrayList<Map<String,Object>>();
	private OnResultListener resultListener;
	private ListView listView;
	
	public CardPayTypeSelectDialog(Context context, OnResultListener resultListener) {
		super(context);
		this.resultListener = resultListener;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.order_pay_type_dialog);
		
		bindComponent();
		bindInfoAndListener();
	}
	
	private void bindComponent() {
		listView = (ListView) findViewById(R.id.listview);
	}
	
	private void bindInfoAndListener() {
		// The list must be filled before the adapter is built over it.
		resetList();
		MySimpleAdapter adapter = new MySimpleAdapter(getContext(), list, R.layout.order_pay_type_select_item,  
				new String[] { "payType", "payTypeName", "orderCheck" },  
				new int[] { R.id.orderPayType, R.id.orderPayTypeName, R.id.orderCheck });  
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
				CheckBox c = (CheckBox) view.findViewById(R.id.orderCheck);
				// Ticking the box fires the check box listener attached in the view callback
				// below, and that listener does the reporting. A box that is already ticked does
				// not fire again.
				c.setChecked(true);
			}
		});
		((MySimpleAdapter)listView.getAdapter()).setViewListener(new MySimpleAdapter.ViewListener(){
			@Override
			public void callBackViewListener(Map<String, Object> data, View v, final ViewGroup parent,final int pos) {
				CheckBox c = (CheckBox) v.findViewById(R.id.orderCheck);
				c.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {	
					@Override
					public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
						// Unticking is ignored, and only a tick reports. For example, ticking the
						// third row reports 3.
						if(isChecked){
							if(resultListener != null) {
								resultListener.onResult(pos + 1);
							}
							dismiss();
						}
					}
				});
			}
		});
	}
	
	private void resetList() {
		Map<String, Object> map;
		list.clear();
		// Each item is a list whose first entry is the numeric code as text and whose second entry
		// is the display name.
		for (List<String> payItem : StaticItemsInfo.getInstance().getItem("order_pay_status")) {
			map = new HashMap<String, Object>();
			map.put("payType", ToolUtil.change2Integer(payItem.get(0)).intValue());
			map.put("payTypeName", payItem.get(1));
			// Every row starts unticked, so any tick counts as a fresh choice.
			map.put("orderCheck", false);
			list.add(map);
		}
	}
	
}
