/*
 * Queues requests that failed for lack of a login, then replays them after an automatic login.
 * login records each context and request in a set. It starts LoginUtil.autoLogin only when that
 * set holds exactly one entry, so later requests wait for that same login. If auto-login is not
 * possible, or its second handler fires, it opens LoginActivity instead. On success afterLogin
 * resends every queued request, empties the queue and calls every registered
 * NotifyDataChangedInterface, all through the one shared instance.
 */
package com.privito.acerp4fengxinBusiness.callback;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.privito.acerp4fengxinBusiness.activity.login.LoginActivity;
import com.privito.acerp4fengxinBusiness.util.LoginUtil;
import com.privito.acerp4fengxinBusiness.util.RequestUtil;
import com.privito.dbAppRequest2.request.requestInfo.RequestInfo;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public class AutoLoginInstance {
	private static AutoLoginInstance instance = new AutoLoginInstance();
	
	public static AutoLoginInstance getInstance(){
		return instance;
	}
	
	/**
	 * NextRequestInfo does not override equals, so each login call adds a distinct entry even for
	 * a repeated request.
	 */
	private Set<NextRequestInfo> nextRequests = new HashSet<AutoLoginInstance.NextRequestInfo>();
	private Set<NotifyDataChangedInterface> dataChangedInfos = new HashSet<NotifyDataChangedInterface>();
	
	private AutoLoginInstance(){
		
	}
	
	class NextRequestInfo{
		Context context ;
		RequestInfo requestInfo;
	}

	
	/**
	 * 自动登陆
	 * @param context
	 * @param requestInfo
	 */
	public synchronized void login(Context context,RequestInfo requestInfo){
		// Pairs the request with the context it must be resent from.
		NextRequestInfo info = new NextRequestInfo();
		info.context = context;
		info.requestInfo = requestInfo;
		
		this.nextRequests.add(info);
		executeLogin(context);
	}
	
	private void executeLogin(Context context) {
		if(LoginUtil.canAutoLogin()){//可以自动登陆
			if(nextRequests.size() == 1){//只在第一个待执行请求加入时发起登陆
				LoginUtil.autoLogin(context,logonSuccessHandler, new Handler(){
					@Override
					public void handleMessage(Message msg) {
						buildAndShow(context);
					}
				});
			}
		}
		else{
			buildAndShow(context);
		}
	}

	private void buildAndShow(Context context) {
		Intent intent = new Intent(context,LoginActivity.class);
		intent.putExtra("afterLogin", "afterAutoLogin");
		// Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK.
		if(!(context instanceof Activity)){
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}
	
	//登陆成功处理
	private Handler logonSuccessHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			afterLogin();
		}
		
	};
	
	private void afterLogin(){
		Iterator<NextRequestInfo> it = nextRequests.iterator();
		while(it.hasNext()){
			NextRequestInfo nextRequest = it.next();
			RequestUtil.sendRequestInfo(nextRequest.context, nextRequest.requestInfo,true);
		}
		
		// Emptying the queue after replay lets the next login call see size 1 again and start a
		// fresh auto-login.
		nextRequests.clear();
		
		// Listeners are notified only after the queued requests have been sent.
		Iterator<NotifyDataChangedInterface> it0 = dataChangedInfos.iterator();
		while(it0.hasNext()){
			it0.next().notifyChanged();
		}
	}
	
	/**
	 * 移除所有自动登陆后执行的请求信息
	 */
	public synchronized void removeAllRequests(){
		this.nextRequests.clear();
	}

	/**
	 * 注册登陆数据改变事件
	 * @param dataChanged
	 */
	public void registerAfterLogonChanged(NotifyDataChangedInterface dataChanged){
		this.dataChangedInfos.add(dataChanged);
	}

	/**
	 * 移除登陆数据改变事件
	 * @param dataChanged
	 */
	public void removeAfterLogonChanged(NotifyDataChangedInterface dataChanged){
		this.dataChangedInfos.remove(dataChanged);
	}
}
