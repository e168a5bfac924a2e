/*
 * Stand-in for the service-point registration, photos and account actions of the ERP server.
 */
package com.privito.standin;

import cn.com.obbeRex.transport.valueObject.basisValueObject.otherValueObject.busApplyValueObject.BusApplyValueObject;

import com.google.gson.JsonObject;

/**
 * The registration (busApply*) happens before sign-in, so its actions are open. Password and
 * sign-out are in SignInActions, the exception log in UpdateActions, uploads in CommonActions.
 */
final class AccountActions {
	private AccountActions() {
	}

	static void register(final StandInServer server) {
		// d {mobile}: 发送短信验证码 (the stand-in keeps it in AccountStore instead of sending an SMS)
		server.registerOpen(StandInServer.BUSINESS + "busApply!sendValidCode.action", new Action() {
			public Object handle(Request request) {
				String mobile = request.param("mobile");
				if (mobile == null || !mobile.matches("1\\d{10}")) {
					throw new BusinessError("手机号码错误");
				}
				request.getStore().part(AccountStore.class).sendCode(mobile);
				JsonObject reply = new JsonObject();
				reply.addProperty("mobile", mobile);
				return reply;
			}
		});
		// d {mobile, validCode}
		server.registerOpen(StandInServer.BUSINESS + "busApply!checkValidCode.action", new Action() {
			public Object handle(Request request) {
				JsonObject reply = new JsonObject();
				reply.addProperty("success", request.getStore().part(AccountStore.class)
						.checkCode(request.param("mobile"), request.param("validCode")));
				return reply;
			}
		});
		// d BusApplyValueObject: 申请服务点; the mobile must have been verified by its code
		server.registerOpen(StandInServer.BUSINESS + "busApply.action", new Action() {
			public Object handle(Request request) {
				BusApplyValueObject apply = server.getGson().fromJson(request.getParamsElement(), BusApplyValueObject.class);
				AccountStore account = request.getStore().part(AccountStore.class);
				if (!account.isVerified(request.param("mobile"))) {
					throw new BusinessError("手机号码未验证");
				}
				account.getApplications().add(apply);
				return server.getGson().toJsonTree(apply);
			}
		});
	}
}
