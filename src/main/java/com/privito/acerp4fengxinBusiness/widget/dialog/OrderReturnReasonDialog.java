/*
 * Collects a return reason for an order and passes it to a listener. onCreate hides the title,
 * inflates the layout, sizes the window to 90% of screen width and 35% of height, binds the views
 * and wires the buttons. The steps run in that order because the wiring reads the bound fields.
 * Cancel just closes; submit shows an error toast and keeps the dialog open while no reason is
 * chosen, otherwise it calls the listener if one is set and closes.
 */
package com.privito.acerp4fengxinBusiness.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.privito.acerp4fengxinBusiness.R;
import com.privito.acerp4fengxinBusiness.activity.toastService.ToastRequestErrorInfoService;
import com.privito.acerp4fengxinBusiness.widget.staticItem.StaticItemChoose;

public class OrderReturnReasonDialog extends Dialog {
	private StaticItemChoose cancelReasonView;
	private TextView titleView;
	private Button cancelButton;
	private Button submitButton;
	
	private String title = "退货原因";
	
	private OnResultListener resultListener;
	
	public OrderReturnReasonDialog(Context context, OnResultListener resultListener) {
		super(context);
		this.resultListener = resultListener;
	}

	/**
	 * Replaces the default header title.
	 */
	public OrderReturnReasonDialog(Context context, String title, OnResultListener resultListener) {
		super(context);
		this.resultListener = resultListener;
		this.title = title;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE); // 隐藏标题  
		setContentView(R.layout.order_return_reason_dialog);
		initDialogWindow();
		bindComponent();
		bindInfoAndListener();
	}

	private void initDialogWindow() {
		DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
		WindowManager.LayoutParams params = getWindow().getAttributes();
		// Example: a 720 by 1280 screen yields a 648 by 448 pixel window.
		params.height = (int)(dm.heightPixels * 0.35);
		params.width = (int)(dm.widthPixels * 0.9);
		getWindow().setAttributes(params);
	}
	
	private void bindComponent() {
		cancelReasonView = (StaticItemChoose)findViewById(R.id.cancelReason);
		titleView = (TextView)findViewById(R.id.headerbar_title);
		submitButton = (Button)findViewById(R.id.submitButton);
		cancelButton = (Button)findViewById(R.id.cancelButton);
	}
	
	private void bindInfoAndListener() {
		titleView.setText(title);
		cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		submitButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The choose view must hold a value before it is read; an empty choice only shows
				// the toast.
				if (cancelReasonView.isEmpty()) {
					ToastRequestErrorInfoService.showErrorMessage(getContext(), "请选择一个取消原因");
				} else {
					if (resultListener != null) {
						resultListener.onResult(cancelReasonView.getValue());
					}
					dismiss();
				}
			}
		});
	}
	
	public static interface OnResultListener {
		public void onResult(String reason);
	}
}
