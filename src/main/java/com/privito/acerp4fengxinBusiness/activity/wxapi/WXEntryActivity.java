/*
 * Receives callbacks from the IWXAPI held by WxApiInstance. Each incoming intent, whether at
 * creation or when the activity is reused, is handed to handleIntent, which calls back onReq or
 * onResp. A response shows a toast with the share result and always closes the screen.
 */
package com.privito.acerp4fengxinBusiness.activity.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.privito.acerp4fengxinBusiness.util.WxApiInstance;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        WxApiInstance.getInstance().getIWXAPI().handleIntent(getIntent(), this);
        super.onCreate(savedInstanceState);
    }

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent keeps getIntent in line with the latest intent on the reused instance.
		setIntent(intent);
		WxApiInstance.getInstance().getIWXAPI().handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
		Toast.makeText(getApplicationContext(),"收到响应",Toast.LENGTH_LONG).show();
	}

	@Override
	public void onResp(BaseResp resp) {
		// Error codes other than the three below show no toast but still finish the screen.
		switch (resp.errCode) {
			case BaseResp.ErrCode.ERR_OK:
				Toast.makeText(getApplicationContext(),"分享成功",Toast.LENGTH_LONG).show();
				break;
			case BaseResp.ErrCode.ERR_USER_CANCEL:
				Toast.makeText(getApplicationContext(),"分享取消",Toast.LENGTH_LONG).show();
				break;
			case BaseResp.ErrCode.ERR_AUTH_DENIED:
				Toast.makeText(getApplicationContext(),"分享拒绝",Toast.LENGTH_LONG).show();
				break;
		}
		finish();
	}

}
