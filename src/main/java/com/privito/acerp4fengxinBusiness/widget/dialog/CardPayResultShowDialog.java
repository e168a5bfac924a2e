/*
 * Lists card payment records and reports how the user leaves the dialog: the confirm button and
 * the back key report true, the other button reports false, and each path then dismisses. The
 * adapter is built on the list the caller passes in. add appends to that same list and refreshes
 * the adapter, so rows can be added while the dialog is open.
 */
package com.privito.acerp4fengxinBusiness.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.privito.acerp4fengxinBusiness.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CardPayResultShowDialog extends Dialog{
	private ListView listView;
	private Button sureButton,orderButton;
	/**
	 * Replaced by the constructor argument, so the caller's list itself backs the adapter.
	 */
	private List<Map<String,Object>> list = new ArrayList<Map<String,Object>>();
	
	public CardPayResultShowDialog(Context context,
			List<Map<String, Object>> list,OnResultListener listener) {
		super(context);
		this.list = list;
		resultListener = listener;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.order_pay_result_show_dialog);
		// Outside touches do not close the dialog; the back key is handled in onKeyDown instead.
		setCanceledOnTouchOutside(false);
		setCancelable(true);
		initDialogWindow();
		bindComponent();
		bindInfoAndListener();
	}
	
	private void initDialogWindow() {
		DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
		WindowManager.LayoutParams p = getWindow().getAttributes();  //获取对话框当前的参数值
		// Width is 90% of the screen width; for example, a 1080 px screen gives 972 px.
		p.width = (int) (dm.widthPixels*0.9);
		getWindow().setAttributes(p);     //设置生效
	}
	
	private void bindComponent() {
		listView = (ListView) findViewById(R.id.listview);
		sureButton = (Button) findViewById(R.id.submitButton);
		orderButton = (Button) findViewById(R.id.btn_left);
	}

	private void bindInfoAndListener() {
		// Each row maps a record's "name", "money" and "time" entries to the matching text views.
		SimpleAdapter adapter = new SimpleAdapter(getContext(), list,
				R.layout.order_pay_result_list_item,
				new String[]{"name","money","time"}, 
				new int[]{R.id.name,R.id.money,R.id.time});
		
		listView.setAdapter(adapter);
		sureButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				resultListener.onResult(true);
				dismiss();
			}
		});
		orderButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				resultListener.onResult(false);
				dismiss();
			}
		});
	}
	
	/**
	 * Must be called after onCreate, because it reads the adapter that bindInfoAndListener set on
	 * listView.
	 */
	public void add(Map<String,Object> info){
		list.add(info);
		SimpleAdapter adapter = (SimpleAdapter) listView.getAdapter();
		adapter.notifyDataSetChanged();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A repeat count of 0 means only the first press acts, not the auto-repeats while the key
		// is held.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			resultListener.onResult(true);
			dismiss();
		}
		// Returns false for every key, including back after it has been handled.
		return false;
	}
	
	public interface OnResultListener {
		void onResult(boolean b);
	}
	
	private OnResultListener resultListener;
}
