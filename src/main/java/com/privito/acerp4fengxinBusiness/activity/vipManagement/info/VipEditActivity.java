/*
 * Edits an existing member using the shared form of VipInfoManageActivity. The member arrives in
 * the launching Intent under vipInfo; saving posts it to memberEdit.action, shows the server's
 * success text and closes with RESULT_OK.
 */
package com.privito.acerp4fengxinBusiness.activity.vipManagement.info;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import cn.com.obbeRex.transport.valueObject.vipValueObject.memberValueObject.MemberValueObject;

import com.privito.acerp4fengxinBusiness.activity.toastService.ToastRequestErrorInfoService;
import com.privito.acerp4fengxinBusiness.callback.MyLoginResultCallback;
import com.privito.acerp4fengxinBusiness.model.member.MemberValueObjectForAndorid;
import com.privito.acerp4fengxinBusiness.util.RequestUtil;
import com.privito.dbAppRequest2.request.requestInfo.RequestInfo;
import com.privito.dbAppRequest2.request.transport.TransportResult;
import com.privito.privitoJson.jsonAnalysis.JsonObject;

import org.apache.commons.lang.StringEscapeUtils;

public class VipEditActivity extends VipInfoManageActivity {

	@Override
	protected String getHeaderTitle() {
		return "会员维护";
	}

	/**
	 * Returns null when the Intent has no extras or no vipInfo entry; otherwise returns the
	 * deserialized member passed by the caller.
	 */
	@Override
	protected MemberValueObject receiveValue() {
		MemberValueObject vipInfo = null;
		
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		if(bundle != null){
			vipInfo = (MemberValueObject)bundle.getSerializable("vipInfo");
			if(vipInfo == null){
				vipInfo =  null;
			}
		}
		return vipInfo;
	}

	@Override
	protected void onSave(MemberValueObjectForAndorid vipInfo) {
		RequestUtil.sendRequestInfo(VipEditActivity.this,
				"memberEdit.action", vipInfo,
				new MyLoginResultCallback(VipEditActivity.this) {

					@Override
					protected void onSuccessComplete(RequestInfo requestInfo,
							TransportResult result, Object resultObject) {
						// The success text is read from simple_success_information and
						// HTML-unescaped before display, so for example &amp; becomes &.
						JsonObject jo = (JsonObject) resultObject;
						
						ToastRequestErrorInfoService.showErrorMessage(VipEditActivity.this.getApplicationContext(),
								StringEscapeUtils.unescapeHtml(jo.getString("simple_success_information")));
						
						// The screen closes only in the success callback, so RESULT_OK tells the
						// caller that the edit reached the server.
						VipEditActivity.this.setResult(Activity.RESULT_OK);
						VipEditActivity.this.finish();
					}
				});
	}

}
