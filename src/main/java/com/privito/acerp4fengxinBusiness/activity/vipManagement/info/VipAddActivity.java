/*
 * Creates a new member record on top of the shared member form in VipInfoManageActivity.
 * receiveValue seeds an empty member with the logged-in shop and zero arrears, and for shop users
 * it fetches the user's areas so the first one prefills the address. Saving is a chain of three
 * steps: request a new member number, post the member with that number to memberAdd.action, then
 * show a dialog offering to add crops. Each network callback hands its result to a Handler inside
 * a Bundle, so the next step and the UI updates run on the main thread.
 */
package com.privito.acerp4fengxinBusiness.activity.vipManagement.info;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import cn.com.obbeRex.transport.valueObject.basisValueObject.organizationValueObject.shopValueObject.ShopValueObject;
import cn.com.obbeRex.transport.valueObject.systemValueObject.basisSystemValueObject.userValueObject.SystemUserAreaValueObject;
import cn.com.obbeRex.transport.valueObject.vipValueObject.memberValueObject.MemberValueObject;

import com.privito.acerp4fengxinBusiness.activity.vipManagement.plant.VipPlantManagerActivity;
import com.privito.acerp4fengxinBusiness.callback.MyLoginResultCallback;
import com.privito.acerp4fengxinBusiness.model.LogonUserInfo;
import com.privito.acerp4fengxinBusiness.model.member.MemberValueObjectForAndorid;
import com.privito.acerp4fengxinBusiness.util.RequestUtil;
import com.privito.dbAppRequest2.request.callback.OnRequestResult;
import com.privito.dbAppRequest2.request.requestInfo.RequestInfo;
import com.privito.dbAppRequest2.request.transport.TransportResult;
import com.privito.privitoJson.jsonAnalysis.JsonArray;
import com.privito.privitoJson.jsonAnalysis.JsonObject;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public class VipAddActivity extends VipInfoManageActivity {
	
	/**
	 * Receives the first area found for the user, or null, and copies its five ids and five names
	 * onto the form's member. When the list was empty the message carries null and nothing is
	 * changed.
	 */
	private Handler loadAreaHandler = new Handler(){
		public void handleMessage(Message msg) {
			SystemUserAreaValueObject defaultUserArea = (SystemUserAreaValueObject)msg.getData().getSerializable("defaultUserArea");
			if(defaultUserArea != null){
				getVipInfo().setProvinceId(defaultUserArea.getProvinceId());
				getVipInfo().setCityId(defaultUserArea.getCityId());
				getVipInfo().setCountyId(defaultUserArea.getCountyId());
				getVipInfo().setTownId(defaultUserArea.getTownId());
				getVipInfo().setVillageId(defaultUserArea.getVillageId());
				getVipInfo().setProvinceName(defaultUserArea.getProvinceName());
				getVipInfo().setCityName(defaultUserArea.getCityName());
				getVipInfo().setCountyName(defaultUserArea.getCountyName());
				getVipInfo().setTownName(defaultUserArea.getTownName());
				getVipInfo().setVillageName(defaultUserArea.getVillageName());
				// The address text is taken from the area record itself; it is not built from the
				// names set above.
				areaAddressView.setText(defaultUserArea.getAddress());
			}
		}
	};

	@Override
	protected String getHeaderTitle() {
		return "会员新增";
	}

	/**
	 * Only a logged-in user whose organization is a ShopValueObject gets the shop code, the shop
	 * name and the area lookup. Anyone else receives a member with just the zero arrears set
	 * below. The area prefill arrives asynchronously, after this method has already returned.
	 */
	@Override
	protected MemberValueObject receiveValue() {
		MemberValueObject vipInfo = new MemberValueObject();
		
		if(LogonUserInfo.getInstance().isLogin()
				&& LogonUserInfo.getInstance().getUserInfo().getLogonOrganization() instanceof ShopValueObject){
			vipInfo.setShopCode(LogonUserInfo.getInstance().getUserInfo().getLogonOrganization().getCode());
			vipInfo.setShopName(LogonUserInfo.getInstance().getUserInfo().getLogonOrganization().getName());
			
			//服务器获取会员地址信息
			String userCode = LogonUserInfo.getInstance().getUserInfo().getUserCode();
			loadSystemUserAreas(userCode);
		}
		// Arrears start at amount 0 and 0 days for a brand-new member.
		vipInfo.setArrearAmt(new Double(0));
		vipInfo.setArrearDay(new Integer(0));
		
		return vipInfo;
	}
	
	/**
	 * Asks systemUserView!getAreaInfos.action for the areas of userCode. The response is a JSON
	 * array mapped to SystemUserAreaValueObject.
	 */
	private void loadSystemUserAreas(String userCode){
		Map<String, String> param = new HashMap<String, String>();
		param.put("userCode", userCode);
		
		RequestUtil.sendRequestInfo(this,
				"systemUserView!getAreaInfos.action", param,
				new MyLoginResultCallback(VipAddActivity.this) {

					@Override
					protected void onSuccessComplete(RequestInfo requestInfo,
							TransportResult result, Object resultObject) {
						JsonArray jo = (JsonArray) resultObject;
						Collection<SystemUserAreaValueObject> userAreas = jo.toArray(SystemUserAreaValueObject.class);
						
						SystemUserAreaValueObject defaultUserArea = null;
						// Only the first area in iteration order is used, so a user with three
						// areas gets whichever the collection yields first. An empty array leaves
						// defaultUserArea null.
						if(userAreas.size()> 0){
							defaultUserArea = userAreas.iterator().next(); 
						}
						
						// The result goes through loadAreaHandler so that the member and view
						// updates happen on the main thread rather than inside the callback.
						Message msg = Message.obtain(loadAreaHandler);
						Bundle data = new Bundle(1);
						data.putSerializable("defaultUserArea", defaultUserArea);
						msg.setData(data);
						loadAreaHandler.sendMessage(msg);
					}
				});
	}
	
	/**
	 * Second save step: receives the member that already carries the new member number and submits
	 * it to memberAdd.action.
	 */
	private Handler findNewMembernoSuccessHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			final MemberValueObjectForAndorid vipInfo = (MemberValueObjectForAndorid)msg.getData().getSerializable("vipInfo");
			
			RequestUtil.sendRequestInfo(VipAddActivity.this,
					"memberAdd.action", vipInfo,
					new MyLoginResultCallback(VipAddActivity.this) {

						@Override
						public OnRequestResult onRequest(RequestInfo requestInfo) {
							return super.onRequest(requestInfo);
						}

						@Override
						protected void onSuccessComplete(RequestInfo requestInfo,
								TransportResult result, Object resultObject) {
							JsonObject jo = (JsonObject) resultObject;
							
							// The message is obtained with findNewMembernoSuccessHandler as its
							// target, but sending it through mhandler retargets it. So mhandler,
							// not this handler, receives the same member and shows the success
							// dialog.
							Message msg2 = Message.obtain(findNewMembernoSuccessHandler);
							Bundle data = new Bundle(1);
							data.putSerializable("vipInfo", vipInfo);
							msg2.setData(data);
							mhandler.sendMessage(msg2);
						}
					});
		}
	};
	
	/**
	 * Final save step: shows a dialog that names the new member, with its number in parentheses,
	 * and asks whether to add crops next.
	 */
	Handler mhandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			final MemberValueObjectForAndorid vipInfo = (MemberValueObjectForAndorid) msg.getData().getSerializable("vipInfo");

			AlertDialog.Builder builder = new AlertDialog.Builder(VipAddActivity.this);
			builder.setMessage("会员  " + vipInfo.getMemberName()+"("+vipInfo.getMemberno()+") 新增成功，是否前去新增作物?");
			
	        builder.setTitle("温馨提示");  
	        builder.setPositiveButton("增加作物", new DialogInterface.OnClickListener() {  
	            public void onClick(DialogInterface dialog, int which) {  
	                dialog.dismiss();
	                
	                // Passes the new member number to VipPlantManagerActivity with extra id 2 and
	                // request code 2, then closes this screen.
	                Intent intent = new Intent(VipAddActivity.this, VipPlantManagerActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("memberno", vipInfo.getMemberno());
					bundle.putInt("id", 2);
					intent.putExtras(bundle);
					VipAddActivity.this.startActivityForResult(intent, 2);
					VipAddActivity.this.finish();
					VipAddActivity.this.finish();
	            }  
	        });  
	        builder.setNegativeButton("返回", new DialogInterface.OnClickListener() {
	            public void onClick(DialogInterface dialog, int which) {  
	                dialog.dismiss();  
	                // Declining still reports RESULT_OK to the caller, because the member has
	                // already been saved.
	                VipAddActivity.this.setResult(Activity.RESULT_OK);
					VipAddActivity.this.finish();
	            }  
	        });  
	        // Because the dialog is not cancelable, the back key cannot dismiss it; the user must
	        // press one of the two buttons.
	        builder.setCancelable(false);
	        builder.create().show();
		}
	};
	
	/**
	 * First save step: fetches a fresh number from memberAdd!findNewMemberno.action with no
	 * parameters, stores its newMemberno field on vipInfo and posts the member to
	 * findNewMembernoSuccessHandler. The member is submitted only after this number arrives.
	 */
	@Override
	protected void onSave(final MemberValueObjectForAndorid vipInfo) {
			RequestUtil.sendRequestInfo(VipAddActivity.this,
					"memberAdd!findNewMemberno.action", null,
				new MyLoginResultCallback(VipAddActivity.this) {

					@Override
					protected void onSuccessComplete(RequestInfo requestInfo,
							TransportResult result, Object resultObject) {
						JsonObject jo = (JsonObject) resultObject;
						
						Message msg = Message.obtain(findNewMembernoSuccessHandler);
						Bundle data = new Bundle(1);
						vipInfo.setMemberno(jo.getString("newMemberno"));
						data.putSerializable("vipInfo", vipInfo);
						msg.setData(data);
						findNewMembernoSuccessHandler.sendMessage(msg);
					}
				});
	}
	
}
