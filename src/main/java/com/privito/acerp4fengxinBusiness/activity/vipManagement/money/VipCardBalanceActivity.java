/*
 * Shows the balance breakdown of one member card and links to its transaction list. loadValue
 * reads the card's inner number and a CardBalanceValueObject from the intent extras. It closes the
 * screen with an error toast if the extras or the balance object are missing. Otherwise
 * dataChanged writes five amounts into their text views. Tapping the details area opens
 * VipCardDetailsActivity with the stored inner number.
 */
package com.privito.acerp4fengxinBusiness.activity.vipManagement.money;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.obbeRex.transport.valueObject.vipValueObject.memberValueObject.CardBalanceValueObject;

import com.privito.acerp4fengxinBusiness.R;
import com.privito.acerp4fengxinBusiness.activity.toastService.ToastRequestErrorInfoService;

public class VipCardBalanceActivity extends Activity{
	private String cardInno;
	/**
	 * Set only from the "cardBalance" extra; dataChanged reads it only after the null check in
	 * loadValue has passed.
	 */
	private CardBalanceValueObject cardBalance;
	private TextView titleView;
	private LinearLayout cardDetailsLayout;
	private TextView cardInAmtView;
	private TextView cardGiftAmtView;
	private TextView cardSalAmtView;
	private TextView cardRetAmtView;
	private TextView cardBalAmtView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.vip_card_balance);
		bindComponent();
		bindInfoAndListener();
		loadValue();
	}



	private void loadValue() {
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		if (bundle!= null) {
			cardInno = bundle.getString("cardInno");
			cardBalance = (CardBalanceValueObject) bundle.getSerializable("cardBalance");
			// The screen stays open only if "cardBalance" is present.
			// dataChanged then reads cardBalance.
			if (cardBalance == null) {
				ToastRequestErrorInfoService.showErrorMessage(getApplicationContext(), "信息不正确");
				finish();
			}else {
				dataChanged();
			}
		}else {
			ToastRequestErrorInfoService.showErrorMessage(
					getApplicationContext(),"信息不正确");
			finish();
		}
	}
	
	private void dataChanged() {
		// toString is called on each amount directly, so every one of the five amounts must be
		// non-null.
		cardInAmtView.setText(cardBalance.getInAmt().toString());
		cardGiftAmtView.setText(cardBalance.getGiftAmt().toString());
		cardSalAmtView.setText(cardBalance.getSalAmt().toString());
		cardRetAmtView.setText(cardBalance.getRetAmt().toString());
		cardBalAmtView.setText(cardBalance.getBalAmt().toString());
	}
	
	private void bindInfoAndListener() {
		titleView.setText("余额查询");
		
		// The whole details layout is the tap target that opens the transaction list.
		cardDetailsLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(VipCardBalanceActivity.this, VipCardDetailsActivity.class);
				Bundle bundle = new Bundle();
				// If the "cardInno" extra was missing, null is passed on here, and
				// VipCardDetailsActivity then shows an error toast and closes.
				bundle.putString("cardInno", cardInno);
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
	}



	private void bindComponent() {
		titleView=(TextView)findViewById(R.id.headerbar_title);
		cardInAmtView = (TextView)findViewById(R.id.cardInAmt);
		cardGiftAmtView = (TextView)findViewById(R.id.cardGiftAmt);
		cardSalAmtView = (TextView)findViewById(R.id.cardSalAmt);
		cardRetAmtView = (TextView)findViewById(R.id.cardRetAmt);
		cardBalAmtView = (TextView)findViewById(R.id.cardBalAmt);
		cardDetailsLayout = (LinearLayout)findViewById(R.id.cardDetailsLayout);
	}
	
}
