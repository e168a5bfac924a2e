/*
 * Shows a list of payment result rows in a dialog 90% as wide as the screen and asks the user to
 * pick one of two outcomes. Each row is a map read by its "name", "money" and "time" keys. The
 * confirm button and the Back key report true to the listener, the left button reports false, and
 * each then closes the dialog. Touching outside does not close it.
 */
package com.privito.acerp4fengxinBusiness.widget.payDialog;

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

public class CardPayResultShowDialog extends Dialog {
	
	public interface OnResultListener {
		public void onResult(boolean isSure);
	}
	
	/**
	 * The constructor replaces this list with the caller's list. The adapter reads that list
	 * directly, so rows appended by add() appear without building a new adapter.
	 */
	private List<Map<String, Object>> list = new ArrayList<Map<String,Object>>();
	private OnResultListener resultListener;
	private ListView listView;
	private Button sureButton;
	private Button orderButton;
	
	public CardPayResultShowDialog(Context context, List<Map<String, Object>> list, OnResultListener resultListener) {
		super(context);
		this.list = list;
		this.resultListener = resultListener;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.order_pay_result_show_dialog);
		setCanceledOnTouchOutside(false);
		setCancelable(true);
		initDialogWindow();
		bindComponent();
		bindInfoAndListener();
	}
	
	private void initDialogWindow() {
		DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
		WindowManager.LayoutParams p = getWindow().getAttributes();
		// For example, a screen 1080 px wide gives a width of (int)(1080 * 0.9) = 972.
		p.width = (int)(dm.widthPixels * 0.9);
		getWindow().setAttributes(p);
	}

	private void bindComponent() {
		listView = (ListView) findViewById(R.id.listview);
		// The submitButton id serves as the true choice, and btn_left serves as the false choice.
		sureButton = (Button) findViewById(R.id.submitButton);
		orderButton = (Button) findViewById(R.id.btn_left);
	}
	
	private void bindInfoAndListener() {
		// Each key fills the row view at the same index: "name" to R.id.name, "money" to
		// R.id.money, "time" to R.id.time. A key missing from a row's map leaves that view empty.
		SimpleAdapter adapter = new SimpleAdapter(getContext(), list, R.layout.order_pay_result_list_item,  
				new String[] { "name", "money", "time" },  
				new int[] { R.id.name, R.id.money, R.id.time });  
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
	 * Needs onCreate to have run first, because the adapter it refreshes is created there.
	 */
	public void add(Map<String, Object> item) {
		list.add(item);
		((SimpleAdapter)listView.getAdapter()).notifyDataSetChanged();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first Back event counts (repeat count 0). It acts like the confirm button and
		// reports true.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			resultListener.onResult(true);
			this.dismiss();
		}
		return false;
	}
	
}
