/*
 * Exercises signing in and how requests handle sessions and errors against the base class's
 * server. Tests either sign in through the base class's signIn or drive LoginActivity and
 * IndexActivity directly, then check toasts, started activities and the singletons the app fills
 * at sign-in. Two tests make the server misbehave: one ends every session before a request, and
 * the other sets failing answers for an action and clears them in finally.
 */
package com.privito.acerp4fengxinBusiness;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.KeyEvent;
import android.widget.EditText;

import com.privito.acerp4fengxinBusiness.activity.IndexActivity;
import com.privito.acerp4fengxinBusiness.activity.login.LoginActivity;
import com.privito.acerp4fengxinBusiness.callback.MyLoginResultCallback;
import com.privito.acerp4fengxinBusiness.callback.MyResultCallback;
import com.privito.acerp4fengxinBusiness.model.LogonUserInfo;
import com.privito.acerp4fengxinBusiness.model.StaticItemsInfo;
import com.privito.acerp4fengxinBusiness.util.RequestUtil;
import com.privito.dbAppRequest2.request.requestInfo.RequestInfo;
import com.privito.dbAppRequest2.request.transport.TransportResult;
import com.privito.privitoJson.jsonAnalysis.JsonObject;
import com.privito.standin.StandInServer;

import android.content.Intent;

import io.rong.imlib.RongIMClient;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

public class SignInTest extends AppTestBase {
	@Test
	public void signInStoresTheUserAndOpensTheTabs() throws Exception {
		signIn();
		// Sign-in fills the user singleton, the static item table and the Rong IM client's user
		// id.
		assertEquals("张伟", LogonUserInfo.getInstance().getUserInfo().getUserName());
		assertEquals("男", StaticItemsInfo.getInstance().getItemValue("public_sex", "1", 0, 1));
		assertEquals("bis_zhang", RongIMClient.getInstance().getCurrentUserId());
	}

	@Test
	public void emptyFieldsAndAWrongPasswordAreRefused() throws Exception {
		LoginActivity login = start(LoginActivity.class, null).get();
		login.findViewById(R.id.button_login_main).performClick();
		// The empty-field checks run without a request, so the toast is asserted at once; the
		// wrong password needs the server's answer, hence waitForToast.
		assertTrue(ShadowToast.showedToast("请填写用户名/手机账号！！！"));
		((EditText) login.findViewById(R.id.et_userCode)).setText("13900000003");
		login.findViewById(R.id.button_login_main).performClick();
		assertTrue(ShadowToast.showedToast("请填写密码/登录密码！！！"));
		((EditText) login.findViewById(R.id.et_passWord)).setText("123456");
		login.findViewById(R.id.button_login_main).performClick();
		waitForToast("用户名或密码错误");
		// A refused sign-in starts no activity.
		assertNull(shadowOf(login).getNextStartedActivity());
	}

	@Test
	public void tabsFollowShowPageAndBackTwiceLeaves() throws Exception {
		IndexActivity index = start(IndexActivity.class,
				new Intent(app(), IndexActivity.class).putExtra("showPage", "myCenter")).get();
		// The regex drops everything up to the last dot, leaving the short class name of the
		// current tab's content activity.
		assertEquals("PersonalCenterActivity", shadowOf(shadowOf(index.getTabHost()).getCurrentTabSpec())
				.getContentAsIntent().getComponent().getShortClassName().replaceAll(".*\\.", ""));
		index.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// The first back press only warns and keeps the activity open; the second one finishes it.
		assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
		assertFalse(index.isFinishing());
		index.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(index.isFinishing());
	}

	@Test
	public void anExpiredSessionSignsInAgainAndResends() throws Exception {
		IndexActivity index = signIn();
		// With every session ended, the request first needs a new sign-in; the callback receiving
		// a user name shows it was sent again and answered.
		server.endAllSessions();
		final String[] userName = new String[1];
		RequestUtil.sendRequestInfo(index, "getLogonUserInformation!getLogonUser.action", null,
				new MyLoginResultCallback(index) {
					@Override
					protected void onSuccessComplete(RequestInfo info, TransportResult result, Object resultObject) {
						userName[0] = ((JsonObject) resultObject).getString("userName");
					}
				});
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return userName[0] != null;
			}
		});
		assertEquals("张伟", userName[0]);
	}

	@Test
	public void serverErrorsReachTheUserAsToasts() throws Exception {
		IndexActivity index = signIn();
		String action = "getLogonUserInformation!getLogonUser.action";
		try {
			// Business errors, system errors and a lost permission are each checked to reach the
			// user as a toast.
			server.failAction(StandInServer.BUSINESS + action, StandInServer.businessError("没有可用库存"));
			RequestUtil.sendRequestInfo(index, action, null, new MyResultCallback());
			waitForToast("没有可用库存");
			server.failAction(StandInServer.BUSINESS + action, StandInServer.systemError("数据库连接失败"));
			RequestUtil.sendRequestInfo(index, action, null, new MyResultCallback());
			waitForToast("数据库连接失败");
			server.failAction(StandInServer.BUSINESS + action, StandInServer.permissionInvalid());
			RequestUtil.sendRequestInfo(index, action, null, new MyResultCallback());
			waitForToast("用户没有此权限。");
		} finally {
			// Clearing in finally keeps the failing action from reaching later tests.
			server.clearFailures();
		}
	}
}
