/*
 * Shows short toasts through one static Toast: the first call creates it from the given context,
 * and later calls only replace its text and show it again, ignoring their context. Both overloads
 * synchronize on the class.
 */
package com.privito.acerp4fengxinBusiness.widget.toast;

import android.content.Context;
import android.widget.Toast;

import com.privito.acerp4fengxinBusiness.activity.toastService.ToastRequestErrorInfoService;

public class MyToast {
	private static Toast toast;
	public synchronized static void showToast(Context context,String info){
		if (toast == null) {
			toast = Toast.makeText(context, info, Toast.LENGTH_SHORT);
		} else {
			toast.setText(info);
		}
		toast.show();
	}

	public synchronized static void showToast(String info,ToastRequestErrorInfoService context){
		if (toast == null) {
			toast = Toast.makeText(context, info, Toast.LENGTH_SHORT);
		} else {
			toast.setText(info);
		}
		toast.show();
	}
}
