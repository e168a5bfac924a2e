/*
 * Binds a ticket to a member. The password is typed in or filled in from the scanner activity,
 * then sent with the member number to memberTicketBinding.action. On success the server's message
 * is shown and the activity finishes with RESULT_OK, so its caller can reload tickets.
 */
package com.privito.acerp4fengxinBusiness.activity.vipManagement.ticket;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.privito.acerp4fengxinBusiness.R;
import com.privito.acerp4fengxinBusiness.activity.toastService.ToastRequestErrorInfoService;
import com.privito.acerp4fengxinBusiness.activity.zxing.ZxingTicketPasswordActivity;
import com.privito.acerp4fengxinBusiness.callback.MyLoginResultCallback;
import com.privito.acerp4fengxinBusiness.util.RequestUtil;
import com.privito.dbAppRequest2.request.requestInfo.RequestInfo;
import com.privito.dbAppRequest2.request.transport.TransportResult;
import com.privito.privitoJson.jsonAnalysis.JsonObject;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang.StringEscapeUtils;

/**
 * 功能描述：绑定优惠券到会员（输入或扫码获得优惠券密码）
 */
public class VipTicketBundlingActivity extends Activity {

	/**
	 * Read from the "memberNo" extra; it stays null when the intent has no extras and is then sent
	 * as null.
	 */
	private String memberNo;
	private EditText ticketPasswordView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.vip_ticket_bundling_view);
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			memberNo = bundle.getString("memberNo");
		}
		((TextView) findViewById(R.id.headerbar_title)).setText("绑定优惠券");
		ticketPasswordView = (EditText) findViewById(R.id.ticketPassword);
		// 扫码获得优惠券密码，结果在onActivityResult中回填
		findViewById(R.id.zxing_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Request code 0 is the one onActivityResult checks for the scanned password.
				startActivityForResult(new Intent(VipTicketBundlingActivity.this, ZxingTicketPasswordActivity.class), 0);
			}
		});
		((Button) findViewById(R.id.submitButton)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				bindingTicket();
			}
		});
	}

	/**
	 * 绑定优惠券：memberTicketBinding.action {memberno, ticketNo}
	 */
	private void bindingTicket() {
		// Trimmed, so a password of only spaces counts as empty and stops here with a prompt,
		// sending no request.
		String ticketNo = ticketPasswordView.getText().toString().trim();
		if (ticketNo.length() == 0) {
			ToastRequestErrorInfoService.showErrorMessage(this, "请输入优惠券密码");
			return;
		}
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("memberno", memberNo);
		params.put("ticketNo", ticketNo);
		RequestUtil.sendRequestInfo(this, "memberTicketBinding.action", params, new MyLoginResultCallback(this) {
			@Override
			protected void onSuccessComplete(RequestInfo requestInfo, TransportResult result, Object resultObject) {
				JsonObject jo = (JsonObject) resultObject;
				// The success text is HTML-unescaped before display; showErrorMessage is used here
				// simply as a toast.
				ToastRequestErrorInfoService.showErrorMessage(VipTicketBundlingActivity.this,
						StringEscapeUtils.unescapeHtml(jo.getString("simple_success_information")));
				// Finishing goes through bindingSuccessHandler, which is created with the activity
				// on the main thread, so setResult and finish run there.
				bindingSuccessHandler.sendEmptyMessage(0);
			}
		});
	}

	/**
	 * 绑定成功后返回RESULT_OK，调用页面重新加载优惠券
	 */
	private Handler bindingSuccessHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			setResult(RESULT_OK);
			finish();
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a successful scan with request code 0 replaces the field; a cancelled scan keeps
		// what was typed.
		if (requestCode == 0 && resultCode == RESULT_OK) {
			ticketPasswordView.setText(data.getExtras().getString("ticketPassword"));
		}
	}
}
