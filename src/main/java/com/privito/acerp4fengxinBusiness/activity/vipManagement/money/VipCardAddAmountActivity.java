/*
 * Lets a user top up one member card. loadValue takes the member number and the card face number
 * from the launching intent and shows the card number. On save, addAmount checks that the amount
 * is positive and sends the card number, amount and receipt number to "cardInfoAddAmount.action".
 * Both the success callback and the fault callback show a toast and then message addAmountHandler.
 * That handler sets RESULT_OK and closes the screen, so the caller gets RESULT_OK whether or not
 * the top-up went through.
 */
package com.privito.acerp4fengxinBusiness.activity.vipManagement.money;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.com.huangwei.businessException.BusinessException;

import com.privito.acerp4fengxinBusiness.R;
import com.privito.acerp4fengxinBusiness.activity.toastService.ToastRequestErrorInfoService;
import com.privito.acerp4fengxinBusiness.callback.MyLoginResultCallback;
import com.privito.acerp4fengxinBusiness.util.FastDoubleClickUtil;
import com.privito.acerp4fengxinBusiness.util.RequestUtil;
import com.privito.acerp4fengxinBusiness.widget.editText.MyEditText;
import com.privito.acerp4fengxinBusiness.widget.numberText.NumberEditText;
import com.privito.acerpRequest4Android.client.UserInvalidPermissionException;
import com.privito.dbAppRequest2.request.requestInfo.RequestInfo;
import com.privito.dbAppRequest2.request.transport.DisconnectException;
import com.privito.dbAppRequest2.request.transport.TransportResult;
import com.privito.privitoJson.jsonAnalysis.JsonObject;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeoutException;

import org.apache.commons.lang.StringEscapeUtils;

public class VipCardAddAmountActivity extends Activity{
	private String memberno;
	private TextView titleView;
	private Button saveButton;
	private TextView cardNoView;
	private NumberEditText addMoneyView;
	private MyEditText receiptnoView;
	
	/**
	 * A Handler built with no Looper argument is bound to the thread that creates the activity.
	 * The request callbacks therefore close the screen on that thread by sending it an empty
	 * message.
	 */
	private Handler addAmountHandler=new Handler(){
		public void handleMessage(Message msg){
			setResult(RESULT_OK);
			finish();
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.vip_card_add_amount);
		// Views are looked up first because bindInfoAndListener and loadValue both write to them.
		bindComponent();
		bindInfoAndListener();
		loadValue();
	}



	/**
	 * If there are no extras, an error toast is shown and the screen finishes before any input is
	 * taken.
	 */
	private void loadValue() {
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		if (bundle!= null) {
			memberno = bundle.getString("memberno");
			cardNoView.setText(bundle.getString("cardFaceno"));
			
		}else {
			ToastRequestErrorInfoService.showErrorMessage(
					getApplicationContext(),"信息不正确");
			finish();
		}
	}
	
	private void bindInfoAndListener() {
		titleView.setText("会员储值");
		
		saveButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// addAmount runs only when FastDoubleClickUtil.isFastDoubleClick returns false, so
				// a tap it flags sends no second request.
				if (FastDoubleClickUtil.isFastDoubleClick()==false) {
					addAmount();
				}
			}
		});
	}
	
	private void addAmount() {
		// An empty, zero or negative amount (e.g. 0 or -5) is rejected here and no request is sent.
		if(addMoneyView.getValue()==null || addMoneyView.getValue().doubleValue()<=0){
			ToastRequestErrorInfoService.showErrorMessage(getApplicationContext(), "亲，"+"充值金额为"+addMoneyView.getValue()+",有意义么？");
			return;
		}
		Map<String, Object> params = new HashMap<String, Object>();
		// The card number is read back from the on-screen text, which loadValue filled from the
		// "cardFaceno" extra.
		params.put("cardno", cardNoView.getText().toString());
		params.put("addAmount", addMoneyView.getValue());
		params.put("receiptno", receiptnoView.getValue());
		RequestUtil.sendRequestInfo(this, "cardInfoAddAmount.action",
				params, new MyLoginResultCallback(this){
					public void onFault(RequestInfo requestInfo,
							RuntimeException e) {
						// Faults are checked in order: permission errors first, then business
						// errors, then lost connection or timeout, then anything else. Each case
						// gets its own toast.
						if (e instanceof UserInvalidPermissionException) {
							ToastRequestErrorInfoService.showErrorMessage(
									getApplicationContext(), "充值不成功,原因为没有权限.");
						}else if (e instanceof BusinessException && e instanceof UserInvalidPermissionException == false) {
							// A BusinessException message is passed through unescapeHtml, so HTML
							// entities sent by the server show as plain characters.
							ToastRequestErrorInfoService.showErrorMessage(
									getApplicationContext(),
									"充值不成功,原因为 "
											+ StringEscapeUtils.unescapeHtml(((BusinessException) e).getMessage()) + ".");
							
						}else if (e instanceof DisconnectException
								|| e.getCause() instanceof TimeoutException) {
							// On a disconnect or a timeout cause, the top-up may still have
							// reached the server. The toast therefore sends the user to the member
							// balance view rather than stating that it failed.
							ToastRequestErrorInfoService.showErrorMessage(
									getApplicationContext(), "网络故障,请等待几分钟以后.请到会员余额查看.");
						}else {
							ToastRequestErrorInfoService.showErrorMessage(
									getApplicationContext(), "充值不成功.");
						}
						// The screen is closed after a fault as well, through the same message
						// that the success path sends.
						addAmountHandler.sendEmptyMessage(0);
					};
					
					@Override
					protected void onSuccessComplete(
							RequestInfo requestInfo,
							TransportResult result, Object resultObject) {
						JsonObject jsonObject = (JsonObject) resultObject;
						// The success notice goes through the same toast helper that the error
						// messages use.
						ToastRequestErrorInfoService.showErrorMessage(
								getApplicationContext(), "充值成功.");
						addAmountHandler.sendEmptyMessage(0);
					}
				},RequestUtil.myRequestControlInfo());
	}



	private void bindComponent() {
		titleView=(TextView)findViewById(R.id.headerbar_title);
		saveButton=(Button)findViewById(R.id.save);
		cardNoView = (TextView)findViewById(R.id.cardFaceno);
		addMoneyView = (NumberEditText)findViewById(R.id.addMoney);
		receiptnoView = (MyEditText)findViewById(R.id.receiptno);
	}
	
}
