/*
 * Installs the app-wide reactions to failed requests on the shared client: one handler keyed by
 * the disconnect exception type and three keyed by the names "faultError", "businessError" and
 * "loginError". Every handler logs the exception, hides the shared wait dialog, shows a toast and
 * returns false. The toast text comes from a string resource or from the exception message.
 * Registration should happen before requests are sent, because each handler keeps the given
 * context to resolve resources and show messages.
 */
package com.privito.acerp4fengxinBusiness.util;

import android.content.Context;

import com.privito.acerp4fengxinBusiness.R;
import com.privito.acerp4fengxinBusiness.activity.toastService.ToastRequestErrorInfoService;
import com.privito.acerp4fengxinBusiness.util.log.MyLogUtil;
import com.privito.acerp4fengxinBusiness.widget.dialog.WaitDialogInstance;
import com.privito.acerpRequest4Android.client.ClientInstance;
import com.privito.acerpRequest4Android.client.UserInvalidPermissionException;
import com.privito.dbAppRequest2.request.execute.AbstractErrorResultExecute;
import com.privito.dbAppRequest2.request.requestInfo.RequestInfo;
import com.privito.dbAppRequest2.request.transport.DisconnectException;
import com.privito.dbAppRequest2.request.transport.TransportResult;

import org.apache.commons.lang.StringEscapeUtils;

/**
 * 请求错误处理类实例对象
 */
public class ExecuteErrorUtil {

	/**
	 * 注册错误处理事件
	 */
	public static void registerErrorExecute(final Context context) {
		// Matched by exception class rather than by name. The text comes from a resource, so the
		// exception's own message is never shown here.
		ClientInstance.getInstance().registerExecute(DisconnectException.class,
				new AbstractErrorResultExecute() {
					public boolean execute(RequestInfo arg0,
							TransportResult arg1, RuntimeException e) {
						MyLogUtil.e("FaultError", "Request Fault Error", e);
						WaitDialogInstance.getInstance().hide();
						ToastRequestErrorInfoService.showErrorMessage(context,
								context.getResources().getText(
										R.string.title_not_connected));
						return false;
					}
				});
		ClientInstance.getInstance().registerExecute(
				"faultError",
				new AbstractErrorResultExecute() {
					public boolean execute(RequestInfo arg0,
							TransportResult arg1, RuntimeException e) {
						MyLogUtil.e("FaultError", "Request Fault Error", e);
						WaitDialogInstance.getInstance().hide();
						// The server message may carry HTML entities, so it is unescaped before
						// display; for example "&lt;" is shown as "<".
						ToastRequestErrorInfoService.showErrorMessage(context,
								StringEscapeUtils.unescapeHtml(e.getMessage()));
						return false;
					}
				});
		ClientInstance.getInstance().registerExecute(
				"businessError",
				new AbstractErrorResultExecute() {
					public boolean execute(RequestInfo arg0,
							TransportResult arg1, RuntimeException e) {
						MyLogUtil.e("BusinessError", "Request Fault Error", e);
						WaitDialogInstance.getInstance().hide();
						// A permission failure gets a fixed text instead of the server message;
						// every other business error shows its unescaped message.
						if (e instanceof UserInvalidPermissionException) {
							ToastRequestErrorInfoService.showErrorMessage(context, "用户没有此权限。");
						}
						else {
							ToastRequestErrorInfoService.showErrorMessage(context,
									StringEscapeUtils.unescapeHtml(e.getMessage()));
						}
						return false;
					}
				});
		ClientInstance.getInstance().registerExecute(
				"loginError",
				new AbstractErrorResultExecute() {
					public boolean execute(RequestInfo arg0,
							TransportResult arg1, RuntimeException e) {
						MyLogUtil.e("LoginError", "Request Fault Error", e);
						WaitDialogInstance.getInstance().hide();
						ToastRequestErrorInfoService.showErrorMessage(context,
								context.getString(R.string.application_login_message_no_login_error));
						return false;
					}
				});
	}
}
