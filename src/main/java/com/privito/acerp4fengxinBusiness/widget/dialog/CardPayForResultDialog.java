package com.privito.acerp4fengxinBusiness.widget.dialog;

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
 * 付款弹窗
 */
public class CardPayForResultDialog extends Dialog {
    private OnResultListener resultListener;
    private double maxPayAmt;
    private Collection<Map<String, Object>> memberCards;

    private TextView orderTotalAmtView;
    private NumberEditText orderPayAmtView;
    private MyEditText payPasswordView;
    private MemberCardChoose memberCardChooseView;
    private Button submitButton, cancelButton;

    /**
     * Card payment form capped at maxPayAmt. The listener gets a CardPayInfo on submit and null on
     * cancel.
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
        // requestWindowFeature has to run before setContentView, because Android rejects window
        // features once content is set.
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
        // The amount starts at the full maxPayAmt and the cap keeps it from going higher, so a
        // partial payment means lowering it.
        orderPayAmtView.setMaxValue(maxPayAmt);
        orderPayAmtView.setValue(maxPayAmt);

        memberCardChooseView.resetData(memberCards);
        // The back key and a touch outside also report the cancel.
        setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                resultListener.onResult(null);
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resultListener.onResult(null);
                dismiss();
            }
        });
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A second tap in quick succession is ignored so one payment is not submitted
                // twice.
                if (FastDoubleClickUtil.isFastDoubleClick()) {
                    return;
                }

                // Checks run in order card, password, amount, and only the first failing one is
                // shown.
                if (memberCardChooseView.isEmpty()) {
                    ToastRequestErrorInfoService.showErrorMessage(getContext(), "请选择一张公司卡");
                } else if (payPasswordView.isEmpty()) {
                    ToastRequestErrorInfoService.showErrorMessage(getContext(), "请输入公司卡密码");
                } else if (orderPayAmtView.getValue() == null || orderPayAmtView.getValue().doubleValue() <= 0) {
                    ToastRequestErrorInfoService.showErrorMessage(getContext(), "亲，付款金额为" + orderPayAmtView.getValue() + ",有意义么？");
                } else {
                    // The password leaves this dialog only in RSA-encrypted form.
                    CardPayInfo card = new CardPayInfo(memberCardChooseView.getValue(),
                            RSAEncrypt.encrypt(payPasswordView.getValue()),
                            orderPayAmtView.getValue().doubleValue());
                    if (resultListener != null) {
                        resultListener.onResult(card);
                    }
                    // The dialog closes only on a successful submit, so after a validation error
                    // the input stays for correction.
                    dismiss();
                }
            }
        });
    }

    public interface OnResultListener {
        void onResult(CardPayInfo card);
    }
}
