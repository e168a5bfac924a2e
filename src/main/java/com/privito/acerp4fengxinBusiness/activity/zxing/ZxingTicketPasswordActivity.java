/*
 * Scan screen that reuses MipcaActivityCapture with its own title and layout and no right button,
 * and returns the scanned text to its caller.
 */
package com.privito.acerp4fengxinBusiness.activity.zxing;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.privito.acerp4fengxinBusiness.R;

/**
 * 功能描述：扫描优惠券密码页面
 */
public class ZxingTicketPasswordActivity extends MipcaActivityCapture {

	@Override
	protected String getHeaderTitle() {
		return "扫码获得优惠券密码";
	}

	@Override
	protected String getRightButtonText() {
		return null;
	}

	@Override
	protected boolean isNeedRightButton() {
		return false;
	}

	@Override
	protected View.OnClickListener getRightButtonClick() {
		return null;
	}

	@Override
	protected int getLayoutInflate() {
		return R.layout.zxing_capture_layout;
	}

	@Override
	protected void setZxingStrForResult(String result) {
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putString("ticketPassword", result);
		intent.putExtras(bundle);
		setResult(RESULT_OK, intent);
		finish();
	}

}
