/*
 * Login screen that checks the account and password are not blank, adjusts the account name
 * depending on its length, and hands both values to LoginUtil.doLogin together with a success
 * handler and a failure handler. The success handler opens IndexActivity and finishes this
 * activity, so the Back button does not return to the login screen. An eye icon switches the
 * password field between masked and plain text, with isChanged tracking which state comes next,
 * and a bottom link opens RegisterActivity.
 */
package com.privito.acerp4fengxinBusiness.activity.login;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.privito.acerp4fengxinBusiness.R;
import com.privito.acerp4fengxinBusiness.activity.IndexActivity;
import com.privito.acerp4fengxinBusiness.util.LoginUtil;
import com.privito.acerp4fengxinBusiness.widget.editText.MyEditText;

import java.util.HashMap;
import java.util.Map;

/**
 * 登录界面
 *
 */
public class LoginActivity extends Activity {
	//用户名
	private MyEditText userCodeView;
	//密码 
	private MyEditText passWordView;
	//登录
	private Button logonButton;
	//展示密码
	private ImageView iv_open;
	
	/**
	 * True while the password is masked, so the next tap on the eye reveals it; it starts true to
	 * match the masking set in onCreate.
	 */
	boolean isChanged = true;
	
	//成功监测
	public Handler loginSuccessHandler = new Handler() {
		public void handleMessage(Message msg) {
			// Any message delivered to this handler is treated as a successful login; its contents
			// are not read.
			startActivity(new Intent(LoginActivity.this, IndexActivity.class));
			LoginActivity.this.finish();
		} 
	};
	
	//失败监测
	public Handler loginFaultHandler = new Handler() {
		public void handleMessage(Message msg) {

		} 
	};
	
  	@Override
	protected void onCreate(Bundle savedInstanceState) {
  		//消除原生标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		super.onCreate(savedInstanceState);

		//登录布局
		setContentView(R.layout.login);
		
		//用户名
		userCodeView = (MyEditText) findViewById(R.id.et_userCode);
		//密码
		passWordView = (MyEditText) findViewById(R.id.et_passWord);

		//登录
		logonButton = (Button) findViewById(R.id.button_login_main);
		//展示密码
		iv_open = (ImageView)findViewById(R.id.textView_send_verification_code);
		//初始设置成隐藏密码
		iv_open.setImageDrawable(getResources().getDrawable(R.drawable.pwd_close));
		//隐藏密码
		passWordView.setTransformationMethod(PasswordTransformationMethod.getInstance());
		//注册
		findViewById(R.id.tv_text_buttom).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent mIntent = new Intent(LoginActivity.this, RegisterActivity.class);
				startActivity(mIntent);
			}
		});
		//登录点击事件
		logonButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				login();
			}
		});
		//展示密码小眼睛点击事件
		iv_open.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Swaps the icon and the transformation method as a pair, so the picture always
				// matches the visibility of the password.
				if (v == iv_open) {
					if (isChanged) {
						iv_open.setImageDrawable(getResources().getDrawable(R.drawable.pwd_open));
						passWordView.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
					} else {
						iv_open.setImageDrawable(getResources().getDrawable(R.drawable.pwd_close));
						passWordView.setTransformationMethod(PasswordTransformationMethod.getInstance());
					}
					// The flag is flipped only after the swap, so it always describes the state
					// the next tap should leave.
					isChanged = !isChanged;
				}
			}
		});
	}

	/**
	 * 验证用户名(手机号)
	 */
	@SuppressLint("ShowToast")
	private boolean checkUserCode() {
		// The return value is inverted compared with a validity check: true means the field is
		// empty or only whitespace, and false means it is acceptable.
		boolean result = false;
		//判断是否为空或者只有空白字符
		if (userCodeView.getText().toString() == null || userCodeView.getText().toString().trim().equals("")) {
			//result结果show出来
			Toast.makeText(this, "请输入用户名/手机账号", Toast.LENGTH_SHORT).show();
			result = true;
		} 
		return result;
	}
	/**
	 * 验证密码
	 */
	private boolean checkPassWord() {
		// As in checkUserCode, true means the password is missing; a password made only of spaces
		// counts as missing because of trim().
		boolean result = false;
		//判断密码是否为空和字符串位数是否大于0
		if (passWordView.getText().toString()==null || passWordView.getText().toString().trim().length() <= 0){
			//result结果show出来
			Toast.makeText(this, "请输入密码", Toast.LENGTH_SHORT).show();
			result = true;
		}
		return result;
	}

	/**请求服务器登录
	 * 
	 */
	private void login() {
		//验证用户名是否为空
		if(checkUserCode()){
			// The checks run in order, so the password is validated only once the account has
			// passed, and only one field's messages appear per tap.
			Toast.makeText(this, "请填写用户名/手机账号！！！", Toast.LENGTH_SHORT).show();
		//验证密码
		}else if(checkPassWord()){
			Toast.makeText(this, "请填写密码/登录密码！！！", Toast.LENGTH_SHORT).show();
		}else{
			//存储请求服务器的参数
			Map<String, String> params = new HashMap<String, String>();
			//用户名不足11位（非手机号）时加前缀 bis_
			if(userCodeView.getText().toString().trim().length() >= 11){
				//将用户名(电话号),密码添加到请求参数
				params.put("userCode", userCodeView.getValue());
				// The trimmed length decides the branch: an 11-character account is sent
				// unchanged, while a 5-character name such as "admin" goes to the server as
				// "bis_admin".
				params.put("password", passWordView.getValue());
			}else{
				//将用户名,密码添加到请求参数
				params.put("userCode", "bis_"+userCodeView.getValue());
				// The password is sent the same way in both branches; only userCode differs.
				params.put("password", passWordView.getValue());
			}
			//请求服务器（上下文；请求的参数；成功的handler；失败的handler）
			LoginUtil.doLogin(this, params, loginSuccessHandler, loginFaultHandler);
		}
	}
}
