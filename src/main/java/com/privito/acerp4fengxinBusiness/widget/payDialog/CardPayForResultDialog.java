package com.privito.acerp4fengxinBusiness.widget.payDialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.privito.acerp4fengxinBusiness.R;
import com.privito.acerp4fengxinBusiness.activity.toastService.ToastRequestErrorInfoService;
import com.privito.acerp4fengxinBusiness.model.order.pay.CardPayInfo;
import com.privito.acerp4fengxinBusiness.util.FastDoubleClickUtil;
import com.privito.acerp4fengxinBusiness.widget.editText.MyEditText;
import com.privito.acerp4fengxinBusiness.widget.numberText.NumberEditText;
import com.privito.acerp4fengxinBusiness.widget.staticItem.MemberCardChoose;
import com.privito.fengxin.RSAEncrypt.encrypt.RSAEncrypt;

import java.util.Collection;
import java.util.Map;

/**
 * Card payment form that reports to its own listener instead of through PayForBuilder. The amount
 * defaults to the full maxPayAmt.
 */
public class CardPayForResultDialog extends Dialog {
	
	/**
	 * Receives the entered card payment, or null when the user cancels.
	 */
	public interface OnResultListener {
		public void onResult(CardPayInfo card);
	}
	
	private double maxPayAmt;
	private Collection<Map<String, Object>> memberCards;
	private OnResultListener resultListener;
	private TextView orderTotalAmtView;
	private NumberEditText orderPayAmtView;
	private MyEditText payPasswordView;
	private MemberCardChoose memberCardChooseView;
	private Button submitButton;
	private Button cancelButton;
	
	/**
	 * maxPayAmt is used as given. Unlike PayForBuilder, this class does not raise a negative value
	 * to 0.
	 */
	public CardPayForResultDialog(Context context, double maxPayAmt, Collection<Map<String, Object>> memberCards, OnResultListener resultListener) {
		super(context);
		this.resultListener = resultListener;
		this.maxPayAmt = maxPayAmt;
		this.memberCards = memberCards;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.order_pay_card_view);
		
		bindComponent();
		bindInfoAndListener();
	}
	
	private void bindComponent() {
		orderTotalAmtView = (TextView) findViewById(R.id.orderTotalAmt);
		orderPayAmtView = (NumberEditText) findViewById(R.id.orderPayAmt);
		payPasswordView = (MyEditText) findViewById(R.id.payPassword);
		memberCardChooseView = (MemberCardChoose) findViewById(R.id.memberCardChoose);
		submitButton = (Button) findViewById(R.id.submitButton);
        cancelButton = (Button) findViewById(R.id.cancelButton);
	}
	
	private void bindInfoAndListener() {
		orderTotalAmtView.setText(String.valueOf(maxPayAmt));
		orderPayAmtView.setMaxValue(maxPayAmt);
		// The default amount is the whole maximum, not the amount of any earlier payment.
		orderPayAmtView.setValue(maxPayAmt);
		memberCardChooseView.resetData(memberCards);
		
		// The back key and a touch outside also report the cancel.
		setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				if(resultListener != null) {
					resultListener.onResult(null);
				}
			}
		});
		
		/** 点击取消按钮 */
		cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Cancel reports null so the caller can tell a cancel from a payment. The listener
				// may be null.
				if(resultListener != null) {
					resultListener.onResult(null);
				}
				dismiss();
			}
		});
		
		/** 点击"确定"按钮 */
		submitButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Taps inside FastDoubleClickUtil's window are ignored, so one confirmation is not
				// reported twice.
				if(FastDoubleClickUtil.isFastDoubleClick()) {
					return ;
				}
				if (memberCardChooseView.isEmpty()) {
					ToastRequestErrorInfoService.showErrorMessage(getContext(), "请选择一张公司卡");
					return;
				}
				if (payPasswordView.isEmpty()) {
					ToastRequestErrorInfoService.showErrorMessage(getContext(), "请输入公司卡密码");
					return;
				}
				if (orderPayAmtView.getValue() == null || orderPayAmtView.getValue().doubleValue() <= 0) {
					ToastRequestErrorInfoService.showErrorMessage(getContext(), "亲，付款金额为"+orderPayAmtView.getValue()+",有意义么？");
					return;
				}
				// Only the RSAEncrypt output of the password goes into CardPayInfo.
				CardPayInfo card = new CardPayInfo(
						memberCardChooseView.getValue(), 
						RSAEncrypt.encrypt(payPasswordView.getValue()), 
						orderPayAmtView.getValue().doubleValue());
				// The listener runs before dismiss, and is skipped when none was given.
				if(resultListener != null) {
					resultListener.onResult(card);
				}
				dismiss();
			}
		});
	}
}
