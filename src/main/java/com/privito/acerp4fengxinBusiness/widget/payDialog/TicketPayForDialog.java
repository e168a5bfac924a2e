/*
 * Collects a ticket number and a payment amount, prefilled from the builder: the maximum amount as
 * total and input cap, the default amount, and the earlier ticket number when the builder already
 * holds ticket pay info. Submit returns early on a fast double click or an invalid ticket field,
 * and shows an error toast for a missing or non-positive amount. Otherwise it passes a new
 * TicketPayInfo to builder.notifyResult and closes. Cancel only dismisses, so the builder is not
 * notified.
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
import com.privito.acerp4fengxinBusiness.model.order.pay.TicketPayInfo;
import com.privito.acerp4fengxinBusiness.util.FastDoubleClickUtil;
import com.privito.acerp4fengxinBusiness.widget.editText.MyEditText;
import com.privito.acerp4fengxinBusiness.widget.numberText.NumberEditText;

public class TicketPayForDialog extends Dialog {

	private PayForBuilder builder;
	private TextView orderTotalAmtView;
	private NumberEditText orderPayAmtView;
	private MyEditText ticketView;
	private Button submitButton;
	private Button cancelButton;
	
    public TicketPayForDialog(PayForBuilder builder) {
        super(builder.getContext());
        this.builder = builder;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.order_pay_ticket_view);
        
        bindComponent();
        bindInfoAndListener();
    }
    
    private void bindComponent(){
    	orderTotalAmtView =  (TextView)findViewById(R.id.orderTotalAmt);
    	orderPayAmtView =  (NumberEditText)findViewById(R.id.orderPayAmt);
    	ticketView =  (MyEditText)findViewById(R.id.orderTicketno);
        submitButton =  (Button)findViewById(R.id.submitButton);
        cancelButton =  (Button)findViewById(R.id.cancelButton);
    }
    
    private void bindInfoAndListener(){
        orderTotalAmtView.setText(String.valueOf(builder.getMaxPayAmt()));
        // The cap is set before the default value, so the default is entered under the maximum
        // already in force.
        orderPayAmtView.setMaxValue(builder.getMaxPayAmt());
        orderPayAmtView.setValue(builder.getDefaultPayAmt());
    	
    	// Restores the ticket number only when the earlier pay info is a TicketPayInfo; instanceof
    	// is false for null or other pay kinds, leaving the field as the layout gives it.
    	if(builder.getPayInfo() instanceof TicketPayInfo){
    		ticketView.setValue(((TicketPayInfo)(builder.getPayInfo())).getTickno());
    	}
    	
		cancelButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				TicketPayForDialog.this.dismiss();
			}
		});
		submitButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The throttle runs first so a quick second tap cannot send a second result to the
				// builder.
				if(FastDoubleClickUtil.isFastDoubleClick()){
					return;
				}
				// An invalid ticket field returns without notifying the builder, so the dialog
				// stays open.
				if(!ticketView.valid()){
					return;
				}
				// Empty, zero or negative amounts are rejected with a toast, and the dialog stays open
				// for correction.
				if(orderPayAmtView.getValue() == null || orderPayAmtView.getValue().doubleValue() <= 0.0){
					ToastRequestErrorInfoService.showErrorMessage(getContext(), "亲，付款金额为"+ orderPayAmtView.getValue() + ",有意义么？");
				} else {
					// The amount is stored as a double together with the ticket field's current
					// value.
					TicketPayInfo ticket = new TicketPayInfo(ticketView.getValue(),orderPayAmtView.getValue().doubleValue());
					builder.notifyResult(ticket);
					TicketPayForDialog.this.dismiss();
				}
			}
		});
    }
}
