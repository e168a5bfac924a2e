/*
 * Shows a request error message as a toast from a started service, so any Context can raise one
 * without holding a view. Callers use showErrorMessage, which puts the text under ERROR_MESSAGE
 * and starts the service; onStart reads it back and shows it, logging any failure instead of
 * rethrowing it.
 */
package com.privito.acerp4fengxinBusiness.activity.toastService;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.privito.acerp4fengxinBusiness.util.log.MyLogUtil;
import com.privito.acerp4fengxinBusiness.widget.toast.MyToast;

/**
 * 显示请求错误信息Toast服务
 */
public class ToastRequestErrorInfoService extends Service {
	public static final String ERROR_MESSAGE = "errorMessage";

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		// 显示请求错误内容
		if (intent != null && intent.getExtras() != null && intent.getExtras().getString(ERROR_MESSAGE) != null) {
			try {
				MyToast.showToast(intent.getStringExtra(ERROR_MESSAGE), this);
			} catch (Exception e) {
				MyLogUtil.e("ToastError", "when show", e);
			}
		}
	}

	@SuppressWarnings("deprecation")
	public void onDestroy() {
		super.onDestroy();
		MyLogUtil.d("Destory ToastRequestErrorService", "Destory ToastRequestErrorService");

	}

	/**
	 * 显示请求错误信息Toast
	 * @param context 上下文
	 * @param errorMessage 错误信息
	 */
	public static void showErrorMessage(Context context, CharSequence errorMessage) {
		Intent intent = new Intent(context, ToastRequestErrorInfoService.class);
		intent.putExtra(ERROR_MESSAGE, errorMessage);
		context.startService(intent);
	}
}
