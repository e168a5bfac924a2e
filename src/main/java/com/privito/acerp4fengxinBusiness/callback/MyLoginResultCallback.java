/*
 * Request callback that routes login failures into the auto-login flow. A LogonException is posted
 * through logonHandler with the failed RequestInfo packed in a Bundle, and the handler passes it
 * to AutoLoginInstance.login with the stored context. A UserInvalidPermissionException finishes
 * the context when it is an Activity, then gets the default handling; every other error goes
 * straight to the parent class.
 */
package com.privito.acerp4fengxinBusiness.callback;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import cn.com.huangwei.businessException.LogonException;

import com.privito.acerpRequest4Android.client.UserInvalidPermissionException;
import com.privito.dbAppRequest2.request.requestInfo.RequestInfo;

/**
 * 登陆回调函数
 *
 */
public class MyLoginResultCallback extends MyResultCallback{
	private Context context ;

	public MyLoginResultCallback(Context context) {
		this.context = context;
	}
	
	@Override
	public void onFault(RequestInfo requestInfo,RuntimeException e) {
		if(e instanceof LogonException){//登陆异常
			Message message = Message.obtain(logonHandler) ;
			
			Bundle bundle = new Bundle(1);
			// The request travels as a Serializable extra and is cast back to RequestInfo in
			// logonHandler.
			bundle.putSerializable("requestInfo", requestInfo);
			
			message.setData(bundle);
			logonHandler.sendMessage(message);
		}
		else if(e instanceof UserInvalidPermissionException){//系统用户无登陆权限
			if(context instanceof Activity){
				((Activity)context).finish();
			}
			
			super.onFault(requestInfo, e);
		}
		else{
			super.onFault(requestInfo, e);
		}
			
	}
	
	private Handler logonHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			Bundle bundle = msg.getData();
			
			RequestInfo requestInfo = (RequestInfo) bundle.getSerializable("requestInfo");
			AutoLoginInstance.getInstance().login(context,requestInfo);
		}
	};

}
