/*
 * Member-card payment dialog driven by a PayForBuilder. It reads the maximum amount, the default
 * amount, the card list and any earlier card payment from the builder, then fills the
 * order_pay_card_view layout with them. On confirmation it hands a CardPayInfo back through
 * builder.notifyResult. Cancelling only closes the dialog and reports nothing to the builder's
 * listener.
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
import com.privito.acerp4fengxinBusiness.model.order.pay.CardPayInfo;
import com.privito.acerp4fengxinBusiness.util.FastDoubleClickUtil;
import com.privito.acerp4fengxinBusiness.widget.editText.MyEditText;
import com.privito.acerp4fengxinBusiness.widget.numberText.NumberEditText;
import com.privito.acerp4fengxinBusiness.widget.staticItem.MemberCardChoose;
import com.privito.fengxin.RSAEncrypt.encrypt.RSAEncrypt;

public class CardPayForDialog extends Dialog {
	
	/**
	 * Supplies every starting value and receives the result. The cash dialog uses this same
	 * builder type.
	 */
	private PayForBuilder builder;
	private TextView orderTotalAmtView;
	private NumberEditText orderPayAmtView;
	private MyEditText payPasswordView;
	private MemberCardChoose memberCardChooseView;
	private Button submitButton;
	private Button cancelButton;
	
	public CardPayForDialog(PayForBuilder builder) {
		super(builder.getContext());
		this.builder = builder;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.order_pay_card_view);
		
		// bindComponent must run first, because every field that bindInfoAndListener touches stays
		// null until the views have been looked up.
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
		orderTotalAmtView.setText(String.valueOf(builder.getMaxPayAmt()));
		// The label and the cap both show the builder's maximum, so a maximum of 120.5 shows as
		// "120.5". The amount field starts at the amount of the builder's payment info.
		orderPayAmtView.setMaxValue(builder.getMaxPayAmt());
		orderPayAmtView.setValue(builder.getDefaultPayAmt());
		memberCardChooseView.resetData(builder.getMemberCards());
		// Only the card number of an earlier card payment is preselected. Any other PayInfo type
		// leaves the choice to the user.
		if(builder.getPayInfo() instanceof CardPayInfo) {
			memberCardChooseView.setValue(((CardPayInfo)builder.getPayInfo()).getCardno());
		}
		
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
				// so one confirmation cannot send two results.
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
				// Checks run in order and stop at the first failure, so only one message shows.
				// Empty, zero and negative amounts are all rejected.
				if (orderPayAmtView.getValue() == null || orderPayAmtView.getValue().doubleValue() <= 0) {
					ToastRequestErrorInfoService.showErrorMessage(getContext(), "亲，付款金额为"+orderPayAmtView.getValue()+",有意义么？");
					return;
				}
				// The password is RSA-encrypted here, so the CardPayInfo passed on holds only the
				// encrypted form, next to the card number and the amount.
				CardPayInfo card = new CardPayInfo(
						memberCardChooseView.getValue(), 
						RSAEncrypt.encrypt(payPasswordView.getValue()), 
						orderPayAmtView.getValue().doubleValue());
				// The result is reported before dismiss. The builder skips the call when it has no
				// listener.
				builder.notifyResult(card);
				dismiss();
			}
		});
	}
}
