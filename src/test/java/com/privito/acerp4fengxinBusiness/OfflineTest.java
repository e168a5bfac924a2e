/*
 * Checks that signing in while the configured server address has no listener ends in a toast with
 * the not-connected message.
 */
package com.privito.acerp4fengxinBusiness;

import android.widget.EditText;

import com.privito.acerp4fengxinBusiness.activity.login.LoginActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import java.net.ServerSocket;

/** The server cannot be reached: the app points at a port where nothing listens. */
public class OfflineTest extends AppTestBase {
	@BeforeClass
	public static void startServer() throws Exception {
		// Port 0 lets the system pick a free port. The socket is closed right after its number
		// goes into the acerp.server property, so connections there are refused.
		ServerSocket socket = new ServerSocket(0);
		System.setProperty("acerp.server", "http://127.0.0.1:" + socket.getLocalPort());
		socket.close();
	}

	@AfterClass
	public static void stopServer() {
	}

	@Test
	public void aRefusedConnectionIsToldToTheUser() throws Exception {
		LoginActivity login = start(LoginActivity.class, null).get();
		((EditText) login.findViewById(R.id.et_userCode)).setText("zhang");
		((EditText) login.findViewById(R.id.et_passWord)).setText("123456");
		login.findViewById(R.id.button_login_main).performClick();
		waitForToast(app().getString(R.string.title_not_connected));
	}
}
