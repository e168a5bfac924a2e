package com.privito.acerp4fengxinBusiness;

import static org.junit.Assert.assertEquals;

import com.privito.acerp4fengxinBusiness.activity.IndexActivity;
import com.privito.acerp4fengxinBusiness.model.LogonUserInfo;

import org.junit.Test;

public class SignInTest extends AppTestBase {
	@Test
	public void signInOpensTheTabs() throws Exception {
		IndexActivity index = signIn();
		assertEquals("张伟", LogonUserInfo.getInstance().getUserInfo().getUserName());
	}
}
