/*
 * Result callback that hides the shared wait dialog whenever a request completes, then hands off
 * to DefaultResultCallback's completion handling.
 */
package com.privito.acerp4fengxinBusiness.callback;

import com.privito.acerp4fengxinBusiness.widget.dialog.WaitDialogInstance;
import com.privito.dbAppRequest2.request.callback.DefaultResultCallback;
import com.privito.dbAppRequest2.request.requestInfo.RequestInfo;
import com.privito.dbAppRequest2.request.transport.TransportResult;

public class MyResultCallback extends DefaultResultCallback {

	@Override
	public void onComplete(RequestInfo requestInfo,TransportResult tranResult) {
		WaitDialogInstance.getInstance().hide();
		super.onComplete(requestInfo,tranResult);
	}
}
