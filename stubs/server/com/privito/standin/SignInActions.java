/*
 * Stand-in for the sign-in server (/acerp_fxsso/sso/jsonLogin.jhtml) and the business server's
 * logon, user, dictionary, IM token, logout and password actions.
 */
package com.privito.standin;

import com.google.gson.JsonObject;

final class SignInActions {
	private SignInActions() {
	}

	static void register(final StandInServer server) {
		// d {userCode,password,clientType,clientno} or {ssoCode,clientType,clientno}
		server.register(StandInServer.SSO + "sso/jsonLogin.jhtml", new Action() {
			public Object handle(Request request) {
				String userCode = signedInUser(request);
				request.openSession();
				JsonObject reply = new JsonObject();
				reply.addProperty("ssoCode", request.param("ssoCode") != null ? request.param("ssoCode")
						: request.getStore().issueSsoCode(userCode));
				return reply;
			}
		});
		// Same d as the sign-in: binds the business session to the user.
		server.registerOpen(StandInServer.BUSINESS + "logon!ssoTokenCheck.action", new Action() {
			public Object handle(Request request) {
				String userCode = signedInUser(request);
				request.openSession().setUserCode(userCode);
				JsonObject reply = new JsonObject();
				reply.addProperty("userCode", userCode);
				return reply;
			}
		});
		server.register(StandInServer.BUSINESS + "getLogonUserInformation!getLogonUser.action", new Action() {
			public Object handle(Request request) {
				JsonObject user = request.getStore().getUser(request.getSession().getUserCode()).deepCopy();
				user.remove("password");
				String shopCode = user.remove("organization").getAsString();
				JsonObject organization = server.getGson().toJsonTree(request.getStore().getShops().get(shopCode)).getAsJsonObject();
				organization.addProperty("organizationType", "shop");
				user.add("logonOrganization", organization);
				return user;
			}
		});
		server.register(StandInServer.BUSINESS + "loadStaticItems.action", new Action() {
			public Object handle(Request request) {
				return request.getStore().getStaticItems().deepCopy();
			}
		});
		server.register(StandInServer.BUSINESS + "getLogonUserInformation!findImToken.action", new Action() {
			public Object handle(Request request) {
				JsonObject reply = new JsonObject();
				reply.addProperty("IMToken", "im-" + request.getSession().getUserCode());
				return reply;
			}
		});
		server.register(StandInServer.BUSINESS + "logout.action", new Action() {
			public Object handle(Request request) {
				server.endSession(request.getSession());
				return StandInServer.success("已退出登录");
			}
		});
		// d {oldPassword,newPassword}
		server.register(StandInServer.BUSINESS + "systemUserChangePassword.action", new Action() {
			public Object handle(Request request) {
				String userCode = request.getSession().getUserCode();
				if (!request.getStore().checkPassword(userCode, request.param("oldPassword"))) {
					throw new BusinessError("原密码错误");
				}
				request.getStore().setPassword(userCode, request.param("newPassword"));
				return StandInServer.success("密码修改成功");
			}
		});
	}

	/** The user that sign-in params name: by an issued ssoCode, or by userCode and password. */
	static String signedInUser(Request request) {
		String ssoCode = request.param("ssoCode");
		if (ssoCode != null) {
			String userCode = request.getStore().getSsoCodeUser(ssoCode);
			if (userCode == null) {
				throw new BusinessError("登录已失效，请重新登录");
			}
			return userCode;
		}
		String userCode = request.param("userCode");
		if (!request.getStore().checkPassword(userCode, request.param("password"))) {
			throw new BusinessError("用户名或密码错误");
		}
		return userCode;
	}
}
