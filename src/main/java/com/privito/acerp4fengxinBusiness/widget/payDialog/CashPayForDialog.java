/*
 * Cash payment dialog driven by a PayForBuilder. It shows the builder's maximum as the total and
 * starts the amount at the builder's default. On confirmation it sends a CashPayInfo with the
 * entered amount through builder.notifyResult. Cancel only closes the dialog, and the listener
 * hears nothing.
 */
package com.privito.acerp4fengxinBusiness.widget.payDialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.privito.acerp4fengxinBusiness.R;
import com.privito.acerp4fengxinBusiness.activity.toastService.ToastRequestErrorInfoService;
import com.privito.acerp4fengxinBusiness.model.order.pay.CashPayInfo;
import com.privito.acerp4fengxinBusiness.util.FastDoubleClickUtil;
import com.privito.acerp4fengxinBusiness.widget.numberText.NumberEditText;

public class CashPayForDialog extends Dialog {
	
	private PayForBuilder builder;
	private TextView orderTotalAmtView;
	private NumberEditText orderPayAmtView;
	private Button submitButton;
	private Button cancelButton;
	
	public CashPayForDialog(PayForBuilder builder) {
		super(builder.getContext());
		this.builder = builder;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.order_pay_cash_view);
		
		// The views must be looked up before bindInfoAndListener reads the fields.
		bindComponent();
		bindInfoAndListener();
	}
	
	private void bindComponent() {
		orderTotalAmtView = (TextView) findViewById(R.id.orderTotalAmt);
		orderPayAmtView = (NumberEditText) findViewById(R.id.orderPayAmt);
		submitButton = (Button) findViewById(R.id.submitButton);
        cancelButton = (Button) findViewById(R.id.cancelButton);
	}
	
	private void bindInfoAndListener() {
		orderTotalAmtView.setText(String.valueOf(builder.getMaxPayAmt()));
		// The cap and the starting amount both come from the builder, which has already turned a
		// negative maximum into 0.
		orderPayAmtView.setMaxValue(builder.getMaxPayAmt());
		orderPayAmtView.setValue(builder.getDefaultPayAmt());
		
		/** 点击取消按钮 */
		cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		
		/** 点击"确定"按钮 */
		submitButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// A tap that FastDoubleClickUtil flags as too soon after the last one is dropped,
				// which keeps to one result per confirmation.
				if(FastDoubleClickUtil.isFastDoubleClick()) {
					return ;
				}
				// Null, meaning no amount entered, is checked before the comparison, since
				// doubleValue() on null would throw.
				if (orderPayAmtView.getValue() == null) {
					ToastRequestErrorInfoService.showErrorMessage(getContext(), "亲，请输入付款金额！！！");
					return;
				}else if (orderPayAmtView.getValue().doubleValue() <= 0) {
					ToastRequestErrorInfoService.showErrorMessage(getContext(), "亲，付款金额为 0 ,有意义么？");
					return;
				}
				// The result holds only the entered amount. The builder's own payInfo is left as
				// it was.
				CashPayInfo cash = new CashPayInfo(orderPayAmtView.getValue().doubleValue());
				builder.notifyResult(cash);
				// Dismiss comes after the result has been handed off.
				dismiss();
			}
		});
	}
}
