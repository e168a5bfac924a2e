/*
 * Lets the user change their password: all three fields must pass their own validation, the new
 * password must equal its confirmation, and only then are the old and new passwords posted to
 * systemUserChangePassword.action. A fast-double-click guard drops repeated taps before submit
 * runs. On success the server's message is shown and the screen closes.
 */
package com.privito.acerp4fengxinBusiness.activity.login;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.privito.acerp4fengxinBusiness.R;
import com.privito.acerp4fengxinBusiness.activity.toastService.ToastRequestErrorInfoService;
import com.privito.acerp4fengxinBusiness.callback.MyLoginResultCallback;
import com.privito.acerp4fengxinBusiness.util.FastDoubleClickUtil;
import com.privito.acerp4fengxinBusiness.util.RequestUtil;
import com.privito.acerp4fengxinBusiness.widget.editText.MyEditText;
import com.privito.dbAppRequest2.request.requestInfo.RequestInfo;
import com.privito.dbAppRequest2.request.transport.TransportResult;
import com.privito.privitoJson.jsonAnalysis.JsonObject;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang.StringEscapeUtils;

/**
 * 修改密码界面
 *
 */
public class ChangePasswordActivity extends Activity {

	private MyEditText oldPasswordView;//旧密码
	private MyEditText newPasswordView;//新密码
	private MyEditText confirmNewPasswordView;//确认密码
	private Button submitButton;//提交
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		//消除原生标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		// requestWindowFeature is called before setContentView, as the platform requires for
		// window features.
		super.onCreate(savedInstanceState);

		setContentView(R.layout.change_password);

		//旧密码
		oldPasswordView = (MyEditText) findViewById(R.id.oldPassword);
		//新密码
		newPasswordView = (MyEditText) findViewById(R.id.newPassword);
		//确认密码
		confirmNewPasswordView = (MyEditText) findViewById(R.id.confirmNewPassword);
		
		//提交按钮
		submitButton = (Button) findViewById(R.id.submitButton);
		submitButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//防止用户在过短时间内按下按钮过快
				if (FastDoubleClickUtil.isFastDoubleClick()) {
	                // A tap that follows the previous one too closely is ignored, which keeps
	                // duplicate change requests from being sent.
	                return;
	            }
				
				submit();
			}
		});
	}
	/**
	 * 提交点击事件
	 */
	private void submit() {	
		//旧密码，新密码，确认密码是否为空
		if(!oldPasswordView.valid() || !newPasswordView.valid() || !confirmNewPasswordView.valid()){
			return;
		}
		
		//判断新密码两次是否一致
		if(!newPasswordView.getValue().equals(confirmNewPasswordView.getValue())){
			ToastRequestErrorInfoService.showErrorMessage(ChangePasswordActivity.this, "新密码两次输入的密码不一致");
			return;
		}
		
		//map集合存储:key值：value值
		Map<String, String> params = new HashMap<String, String>();
		//旧密码
		params.put("oldPassword", oldPasswordView.getValue());
		//新密码
		params.put("newPassword", newPasswordView.getValue());
		//发请求
		RequestUtil.sendRequestInfo(this, "systemUserChangePassword.action",
				params, new MyLoginResultCallback(this) {
					@Override
					protected void onSuccessComplete(RequestInfo requestInfo,TransportResult result,Object resultObject) {
						
						// The result is cast to JsonObject, and its simple_success_information
						// text has HTML entities unescaped before it is displayed.
						JsonObject jo = (JsonObject) resultObject;
						ToastRequestErrorInfoService.showErrorMessage(ChangePasswordActivity.this,
								StringEscapeUtils.unescapeHtml(jo.getString("simple_success_information")));
						// The screen closes only on success; on failure it stays open with the
						// entered values intact.
						ChangePasswordActivity.this.finish();
					}
		});
	}
}
