/*
 * Refunds stored value from a member card in two steps: the user first asks the server to send a
 * dynamic verification code for the member, then submits the refund amount together with that
 * code. The card number and member number arrive as intent extras in onCreate. When the code
 * request succeeds, a worker thread posts a message every second to loadTimeHandler. That handler
 * counts the button down from 120 and then re-enables it, and isSecurity, timer and timerThread
 * are shared between the click handlers, the thread and the handlers. Either outcome of the refund
 * request closes the screen with RESULT_OK.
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

/**
 * 会员卡退款
 *
 */
public class VipCardReturnBalanceActivity extends Activity{

	private TextView titleView,cardNoView;
	private NumberEditText returnMoneyView;
	private MyEditText securityView;
	private Button securityButton,saveButton;
	/**
	 * Card face number from the extras; it is shown in cardNoView and read back from there as the
	 * refund's card number.
	 */
	private String cardNo;
	/**
	 * Member number sent when requesting the verification code.
	 */
	private String memberno;
	/**
	 * Seconds left in the resend countdown; it drops by one per tick and is put back to 120 when
	 * the countdown ends.
	 */
	private int timer=120;
	/**
	 * True while the countdown should run; it keeps MyThread looping and selects the counting
	 * branch of loadTimeHandler.
	 */
	private boolean isSecurity=false;
	private Thread timerThread;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.vip_card_return_balance);
		// Extras must be read before bindInfoAndListener puts cardNo into its view.
		loadValue();
		bindComponent();
		bindInfoAndListener();
	}
	@Override
	protected void onDestroy() {
		// Clearing the flag, dropping queued messages and interrupting the sleeping thread
		// together stop the countdown, so no tick reaches the views after the activity is gone.
		isSecurity=false;
		loadSecurityHandler.removeCallbacksAndMessages(null);
		loadTimeHandler.removeCallbacksAndMessages(null);
		if(timerThread!=null){
			timerThread.interrupt();
			timerThread=null;
		}
		super.onDestroy();
	}
	private void loadValue() {
		Intent intent=this.getIntent();
        Bundle b=intent.getExtras();
        if(b != null){
			memberno=b.getString("memberno");
			System.out.println("会员号"+memberno);
			cardNo=b.getString("cardFaceno");
        }else{
        	ToastRequestErrorInfoService.showErrorMessage(getApplicationContext(),"信息不正确");
        	finish();
        }
	}
	private void bindInfoAndListener() {
		titleView.setText("储值退款");
		cardNoView.setText(cardNo);
		saveButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clicks that FastDoubleClickUtil treats as repeated are ignored.
				if(!FastDoubleClickUtil.isFastDoubleClick()){
					saveAmount();
				}
			}
		});
		securityButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if(!FastDoubleClickUtil.isFastDoubleClick()){
					// Set before the request so the countdown can run once the code has been sent.
					isSecurity=true;
					setSecurity();
				}
			}
		});
	}
	protected void setSecurity() {
		Map<String,Object> params=new HashMap<String,Object>();
		params.put("memberno",memberno);
		System.out.println("会员号"+memberno);
		System.out.println("获取验证码："+params.get("memberno"));
		RequestUtil.sendRequestInfo(this, "cardInfo!sendDynamicCardPassword.action", params, new MyLoginResultCallback(VipCardReturnBalanceActivity.this) {
			@Override
			protected void onSuccessComplete(RequestInfo paramRequestInfo, TransportResult paramTransportResult,
					Object paramObject) {
				@SuppressWarnings("unused")
				JsonObject responseObject = (JsonObject) paramObject;
				// The response body is not used; the message hands control to the main-thread
				// handler that starts the countdown.
				loadSecurityHandler.sendEmptyMessage(0);
			}
			
			@Override
			public void onFault(RequestInfo requestInfo, RuntimeException e) {
				super.onFault(requestInfo, e);
				ToastRequestErrorInfoService.showErrorMessage(getApplicationContext(), "验证码获取失败！！！");
			}
		});
	}
	/**
	 * 更新验证码
	 */
	private Handler loadSecurityHandler =new Handler(){
		public void handleMessage(Message msg){
			ToastRequestErrorInfoService.showErrorMessage(getApplicationContext(), "验证码已发送！！！");
			// A new thread is started for each successful send.
			timerThread=new Thread(new MyThread());
			timerThread.start(); 
		};
	};
	private Handler loadTimeHandler =new Handler(){
		public void handleMessage(Message msg){
			// Counting branch: 120 ticks take timer from 119 down to 0, keeping the button
			// disabled and showing the remaining seconds; the tick that reaches 0 clears
			// isSecurity.
			if(isSecurity){
				timer=timer-1;
				securityButton.setBackgroundResource(R.drawable.shape_rect_grey);
				securityButton.setTextColor(getResources().getColor(R.color.darkgray));
				securityButton.setEnabled(false);
				securityButton.setText("("+timer+")"+"秒");
				if(timer==0){
					isSecurity=false;
				}
			}else{
				securityButton.setEnabled(true);
				securityButton.setText("再次发送");
				securityButton.setBackgroundResource(R.drawable.shape_rect_grey2);
				securityButton.setTextColor(getResources().getColor(R.color.white));
				timer=120;
				timerThread=null;
			}
		};
	};
	public class MyThread implements Runnable {
		@Override
		public void run() {
			// Ticks once per second until isSecurity is cleared; after the flag drops, the thread
			// may still send one more tick, which takes the reset branch.
			while (isSecurity) {
				try {
					Thread.sleep(1000); // 线程暂停1秒，单位毫秒
					loadTimeHandler.sendEmptyMessage(0);
				} catch (InterruptedException e) {
					e.printStackTrace();
					return;
				}
			}
		}
	}

	private void saveAmount() {
		// Checks run in order: an amount must be present and above zero, then a code must be
		// entered, before any request is sent.
		if(returnMoneyView.getValue()==null){
			ToastRequestErrorInfoService.showErrorMessage(getApplicationContext(), "亲，请输入退款金额！！！");
		} else if (returnMoneyView.getValue().doubleValue()<=0){
			ToastRequestErrorInfoService.showErrorMessage(getApplicationContext(), "亲，退款金额为"+returnMoneyView.getValue()+",有意义么？");
		} else if (securityView.getValue()==null){
			ToastRequestErrorInfoService.showErrorMessage(getApplicationContext(), "亲，请输入验证码！！！");
		} else {
			Map<String,Object> params=new HashMap<String,Object>();
			params.put("cardno",cardNoView.getText().toString());
			// The entered verification code is sent as the password parameter.
			params.put("password",securityView.getValue());
			params.put("returnAmount",returnMoneyView.getValue().doubleValue());
			RequestUtil.sendRequestInfo(this, "cardInfoReturnDeductAmount.action", params, new MyLoginResultCallback(VipCardReturnBalanceActivity.this) {

				@Override
				public void onFault(RequestInfo requestInfo, RuntimeException e) {
					// The permission case is tested before the general BusinessException branch so
					// that it gets its own message.
					if(e instanceof UserInvalidPermissionException){
						ToastRequestErrorInfoService.showErrorMessage(getApplicationContext(), "退款不成功,原因为没有权限.");
					}
					else if(e instanceof BusinessException && !(e instanceof UserInvalidPermissionException)){
						// The server message is HTML-unescaped before it is shown.
						ToastRequestErrorInfoService.showErrorMessage(getApplicationContext(), "退款不成功,原因为 "+StringEscapeUtils.unescapeHtml(((BusinessException) e).getMessage())+".");
					}
					else {
						// A disconnect or a timeout leaves the refund result unknown, so the user
						// is pointed to the member balance instead of being told it failed.
						if(e instanceof DisconnectException || e.getCause() instanceof TimeoutException){
							ToastRequestErrorInfoService.showErrorMessage(getApplicationContext(), "网络故障,请等待几分钟以后.请到会员余额查看.");
						} else {
							ToastRequestErrorInfoService.showErrorMessage(getApplicationContext(), "退款不成功.");
						}
					}
					// Failures also close the screen, through the same handler as success.
					addAmountHandler.sendEmptyMessage(0);
				}
				@Override
				protected void onSuccessComplete(RequestInfo paramRequestInfo, TransportResult paramTransportResult,
						Object paramObject) {
					@SuppressWarnings("unused")
					JsonObject responseObject = (JsonObject) paramObject;
					ToastRequestErrorInfoService.showErrorMessage(getApplicationContext(), "退款成功.");
					addAmountHandler.sendEmptyMessage(0);
				}
			}, RequestUtil.myRequestControlInfo());
		}
	}
	private Handler addAmountHandler =new Handler(){
		public void handleMessage(Message msg){
			// The caller receives RESULT_OK whether the refund succeeded or failed.
			VipCardReturnBalanceActivity.this.setResult(RESULT_OK);
			finish();
		};
	};

	private void bindComponent() {
		titleView = (TextView)this.findViewById(R.id.headerbar_title);
		saveButton=(Button) this.findViewById(R.id.save);
		cardNoView = (TextView) this.findViewById(R.id.cardFaceno);
		returnMoneyView = (NumberEditText) this.findViewById(R.id.money_return);
		securityView = (MyEditText) this.findViewById(R.id.securityText);
		securityButton = (Button) this.findViewById(R.id.securityBtn);
	}
}
