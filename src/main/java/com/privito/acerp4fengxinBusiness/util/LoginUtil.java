/*
 * Drives login as a chain of server requests in a fixed order: login, the logged-on user, static
 * items, the IM token, then the IM connection. Each stage starts when the previous stage's success
 * callback posts an empty message to its Handler. Progress is kept in SettingInfo under "ssoCode",
 * "autLogin" and "imToken", and in the LogonUserInfo and StaticItemsInfo singletons. A failure at
 * any stage sets "autLogin" to false, but only a failed login request messages the fault handler.
 * The success handler is messaged once the IM connect attempt ends, whatever its outcome.
 */
package com.privito.acerp4fengxinBusiness.util;

import android.content.Context;
import android.os.Handler;

import cn.com.obbeRex.transport.valueObject.basisValueObject.organizationValueObject.companyValueObject.CompanyValueObject;
import cn.com.obbeRex.transport.valueObject.basisValueObject.organizationValueObject.distributionValueObject.DistributionValueObject;
import cn.com.obbeRex.transport.valueObject.basisValueObject.organizationValueObject.shopValueObject.ShopValueObject;
import cn.com.obbeRex.transport.valueObject.systemValueObject.basisSystemValueObject.userValueObject.SystemUserValueObject;

import com.privito.acerp4fengxinBusiness.activity.toastService.ToastRequestErrorInfoService;
import com.privito.acerp4fengxinBusiness.callback.MyLoginResultCallback;
import com.privito.acerp4fengxinBusiness.callback.MyResultCallback;
import com.privito.acerp4fengxinBusiness.count.apply.listener.MyConnectionStatusListener;
import com.privito.acerp4fengxinBusiness.count.apply.listener.MyConversationBehaviorListener;
import com.privito.acerp4fengxinBusiness.count.apply.listener.MyConversationListBehaviorListener;
import com.privito.acerp4fengxinBusiness.count.apply.listener.MySendMessageListener;
import com.privito.acerp4fengxinBusiness.model.LogonUserInfo;
import com.privito.acerp4fengxinBusiness.model.SettingInfo;
import com.privito.acerp4fengxinBusiness.model.StaticItemsInfo;
import com.privito.acerp4fengxinBusiness.util.log.MyLogUtil;
import com.privito.dbAppRequest2.request.requestInfo.RequestInfo;
import com.privito.dbAppRequest2.request.transport.TransportResult;
import com.privito.privitoJson.jsonAnalysis.JsonObject;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.UserInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * 登录工具类
 */
public class LoginUtil {

	/**
	 * 执行自动登陆
	 *
	 * @param loginSuccessHandler
	 *            登陆成功后处理
	 */
	public static void autoLogin(final Context context, final Handler loginSuccessHandler, final Handler loginFaultHandler) {
		// When auto login is not allowed, nothing is sent and neither handler receives a message,
		// so the caller must not wait on them in that case.
		if (canAutoLogin()) {
			Map<String, String> loginInfo = new HashMap<String, String>();
			loginInfo.put("ssoCode", SettingInfo.getInstance().getString("ssoCode", ""));
			doLogin(context, loginInfo, loginSuccessHandler, loginFaultHandler);
		}
	}

	/**
	 * 判断是否可以自动登陆
	 *
	 * @return true允许自动登陆，false不允许自动登陆
	 */
	public static boolean canAutoLogin() {
		String ssoCode = SettingInfo.getInstance().getString("ssoCode", "");
		// A missing "autLogin" entry counts as enabled, so the stored ssoCode decides. For
		// example, an ssoCode of "  " trims to length 0 and the method returns false.
		boolean autoLoginFlag = SettingInfo.getInstance().getBoolean("autLogin",true);
		if (autoLoginFlag && ssoCode.trim().length() != 0) {
			return true;
		}
		return false;
	}

	/**
	 * 登陆到IM系统
	 * @param nextHandler 连接结束后处理
     */
	public static void imConnect(final Context context, final Handler nextHandler) {
		String imToken = SettingInfo.getInstance().getString("imToken","");
		// Without a stored IM token the IM step is skipped, and the chain still completes through
		// nextHandler.
		if (imToken != null && imToken.trim().length() != 0) {
			final SystemUserValueObject userInfo = LogonUserInfo.getInstance().getUserInfo();
			final String ssoCode = SettingInfo.getInstance().getString("ssoCode","");
			// The IM identity needs both the logged-on user and the ssoCode. If either is missing,
			// the stored token is removed and the step is skipped.
			if (userInfo != null && ssoCode != null && ssoCode.trim().length() !=0) {
				RongIM.connect(imToken, new RongIMClient.ConnectCallback() {
					@Override
					public void onTokenIncorrect() {
						MyLogUtil.e("im connect onTokenError", "token error");
						ToastRequestErrorInfoService.showErrorMessage(context, "连接即时通讯失败");
						// Every connect outcome messages nextHandler, so an IM failure only shows
						// a toast and never stops the login from completing.
						nextHandler.sendEmptyMessage(0);
					}

					@Override
					public void onSuccess(String userId) {
						// Listeners and the current user info are set only after a successful
						// connect. The user id attached to messages is the ssoCode, with the
						// user's name and no portrait.
						if (RongIM.getInstance() != null){
							RongIM.getInstance().setSendMessageListener(new MySendMessageListener());
							RongIM.setConnectionStatusListener(new MyConnectionStatusListener());
							RongIM.setConversationListBehaviorListener(new MyConversationListBehaviorListener());
							RongIM.setConversationBehaviorListener(new MyConversationBehaviorListener());
							RongIM.getInstance().setCurrentUserInfo(new UserInfo(ssoCode, userInfo.getUserName(), null));
							RongIM.getInstance().setMessageAttachedUserInfo(true);
						}
						nextHandler.sendEmptyMessage(0);
					}

					@Override
					public void onError(RongIMClient.ErrorCode e) {
						MyLogUtil.e("im connect onError", e.getMessage());
						ToastRequestErrorInfoService.showErrorMessage(context, "连接即时通讯失败");
						nextHandler.sendEmptyMessage(0);
					}
				});
			}
			else {
				SettingInfo.getInstance().remove(context, "imToken");
				nextHandler.sendEmptyMessage(0);
			}
		}
		else {
			nextHandler.sendEmptyMessage(0);
		}
	}

	/**
	 * 执行登陆
	 * loginSuccessHandler登陆成功后处理
	 */
	public static void doLogin(final Context context, Map<String, String> logonInfo, final Handler loginSuccessHandler, final Handler loginFaultHandler) {
		// Adds the client type and device identifier directly into the caller's map, which is then
		// sent as the login request.
		logonInfo.put("clientType", "Android");
		logonInfo.put("clientno", ToolUtil.findIMEI(context));
		// The handlers are declared in the reverse of their run order because each one refers to
		// the next. They are built without a Looper argument, so they run on the thread that
		// called doLogin, and that thread must have a Looper.
		final Handler loadImToken = new Handler() {
			public void handleMessage(android.os.Message msg) {
				RequestUtil.sendRequestInfo(context,
						"getLogonUserInformation!findImToken.action", null,
						new MyLoginResultCallback(context) {
							@Override
							protected void onSuccessComplete(RequestInfo requestInfo, TransportResult transResult, Object resultObject) {
								String newImToken = ((JsonObject)resultObject).getString("IMToken");
								SettingInfo.getInstance().putString(context, "imToken", newImToken);
								// The last stage passes the caller's success handler to imConnect,
								// which messages it when the IM attempt ends.
								LoginUtil.imConnect(context, loginSuccessHandler);
							}

							@Override
							public void onFault(RequestInfo requestInfo, RuntimeException e) {
								SettingInfo.getInstance().putBoolean(context, "autLogin", false);
								super.onFault(requestInfo, e);
							}
						});
			}
		};
		final Handler loadStaticItemsHandler = new Handler() {
			public void handleMessage(android.os.Message msg) {
				RequestUtil.sendRequestInfo(context,
						"loadStaticItems.action", null,
						new MyLoginResultCallback(context) {
							@Override
							protected void onSuccessComplete(RequestInfo requestInfo, TransportResult transResult, Object resultObject) {
								JsonObject jo = (JsonObject) resultObject;
								// Replaces the static item table with the response converted to a
								// map.
								StaticItemsInfo.getInstance().setItems(jo.toBean(HashMap.class));
								loadImToken.sendEmptyMessage(0);
							}

							@Override
							public void onFault(RequestInfo requestInfo, RuntimeException e) {
								SettingInfo.getInstance().putBoolean(context, "autLogin", false);
								super.onFault(requestInfo, e);
							}
						});
			}
		};
		final Handler loadLogonUserHandler = new Handler() {
			public void handleMessage(android.os.Message msg) {
				RequestUtil.sendRequestInfo(context,
						"getLogonUserInformation!getLogonUser.action", null,
						new MyResultCallback() {
							@Override
							protected void onSuccessComplete(RequestInfo requestInfo, TransportResult transResult, Object resultObject) {
								JsonObject jo = (JsonObject) resultObject;
								SystemUserValueObject suvo = new SystemUserValueObject();
								suvo.setUserCode(jo.getString("userCode"));
								suvo.setUserName(jo.getString("userName"));
								suvo.setSex(jo.getInt("sex"));
								suvo.setEmail(jo.getString("email"));
								suvo.setMobile(jo.getString("mobile"));
								suvo.setTelephone(jo.getString("telephone"));
								// Boolean flags from the response are stored as 1 for true and 0
								// for false.
								suvo.setSystem(jo.getBoolean("system") ? 1 : 0);
								suvo.setDisplayPurPrice(jo.getInt("displayPurPrice"));
								suvo.setDisplaySalPrice(jo.getInt("displaySalPrice"));
								suvo.setValid(jo.getBoolean("valid") ? 1 : 0);
								JsonObject orgObj = jo.getJsonObject("logonOrganization");
								// The organization object is converted according to its
								// "organizationType". Any other type leaves the logon organization
								// unset.
								if ("shop".equals(orgObj.getString("organizationType"))) {
									suvo.setLogonOrganization(orgObj.toBean(ShopValueObject.class));
								} else if ("company".equals(orgObj.getString("organizationType"))) {
									suvo.setLogonOrganization(orgObj.toBean(CompanyValueObject.class));
								} else if ("distribution".equals(orgObj.getString("organizationType"))) {
									suvo.setLogonOrganization(orgObj.toBean(DistributionValueObject.class));
								}
								LogonUserInfo.getInstance().setUserInfo(suvo);
								// Marks auto login as allowed again once the user has loaded,
								// before the remaining stages run.
								SettingInfo.getInstance().putBoolean(context, "autLogin", true);
								loadStaticItemsHandler.sendEmptyMessage(0);
							}

							@Override
							public void onFault(RequestInfo requestInfo, RuntimeException e) {
								SettingInfo.getInstance().putBoolean(context, "autLogin", false);
								super.onFault(requestInfo, e);
							}
						});
			}
		};
		// Stage one. On success the returned ssoCode is saved, so canAutoLogin can use it on a
		// later start.
		RequestUtil.login(context, logonInfo, new MyResultCallback() {
			@Override
			protected void onSuccessComplete(RequestInfo requestInfo, TransportResult transResult, Object resultObject) {
				JsonObject jo = (JsonObject) resultObject;
				SettingInfo.getInstance().putString(context, "ssoCode", jo.getString("ssoCode"));
				SettingInfo.getInstance().putBoolean(context, "autLogin", true);
				loadLogonUserHandler.sendEmptyMessage(0);
			}

			@Override
			public void onFault(RequestInfo requestInfo, RuntimeException e) {
				// Because auto login is disabled first, a stored ssoCode alone no longer triggers
				// autoLogin after this failure.
				SettingInfo.getInstance().putBoolean(context, "autLogin", false);
				super.onFault(requestInfo, e);
				loginFaultHandler.sendEmptyMessage(0);
			}
		});
	}
}
