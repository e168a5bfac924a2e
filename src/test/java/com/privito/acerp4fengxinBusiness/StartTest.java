package com.privito.acerp4fengxinBusiness;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.privito.acerp4fengxinBusiness.activity.IndexActivity;
import com.privito.acerp4fengxinBusiness.activity.login.LoginActivity;
import com.privito.acerp4fengxinBusiness.activity.login.LogoActivity;
import com.privito.acerp4fengxinBusiness.model.SettingInfo;
import com.privito.acerp4fengxinBusiness.util.StaticUtil;
import com.privito.standin.SoftwareVersion;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.concurrent.Callable;

public class StartTest extends AppTestBase {
	private static void notFirstRun() {
		SettingInfo.getInstance().putBoolean(app(), "APP_RUN_FIRST", false);
		SettingInfo.getInstance().putBoolean(app(), "NEW_VERSION", false);
	}

	@Test
	public void firstRunShowsTheGuideThenSignIn() throws Exception {
		LogoActivity logo = start(LogoActivity.class, null).get();
		ViewPager pager = (ViewPager) logo.findViewById(R.id.mainViewPager);
		View next = logo.findViewById(R.id.next);
		View button = logo.findViewById(R.id.logonButton);
		assertEquals(3, pager.getAdapter().getCount());
		assertEquals(View.GONE, button.getVisibility());
		next.performClick();
		next.performClick();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return pager.getCurrentItem() == 2;
			}
		});
		assertEquals(View.VISIBLE, button.getVisibility());
		assertEquals(View.GONE, next.getVisibility());
		button.performClick();
		nextActivity(logo, LoginActivity.class);
		assertFalse(SettingInfo.getInstance().getBoolean("APP_RUN_FIRST", true));
	}

	@Test
	public void laterRunChecksTheVersionAndGoesToSignIn() throws Exception {
		notFirstRun();
		LogoActivity logo = start(LogoActivity.class, null).get();
		assertEquals(View.GONE, logo.findViewById(R.id.logo_panel).getVisibility());
		nextActivity(logo, LoginActivity.class);
	}

	@Test
	public void withoutNetworkItSaysSoAndCloses() throws Exception {
		notFirstRun();
		ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(null);
		final LogoActivity logo = start(LogoActivity.class, null).get();
		waitForToast(app().getString(R.string.application_message_network_not_work));
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return logo.isFinishing();
			}
		});
		assertNull(shadowOf(logo).getNextStartedActivity());
	}

	@Test
	public void aNewerVersionIsOfferedAndAnUnsignedDownloadIsDeleted() throws Exception {
		notFirstRun();
		SoftwareVersion newer = putNewerVersion();
		try {
			offerAndDownload();
		} finally {
			server.getStore().getSoftwares().remove(newer);
		}
	}

	@Test
	public void aVersionWithdrawnBeforeItsDownloadIsRefusedAndSignInFollows() throws Exception {
		notFirstRun();
		SoftwareVersion newer = putNewerVersion();
		LogoActivity logo = start(LogoActivity.class, null).get();
		AlertDialog dialog;
		try {
			dialog = offered();
		} finally {
			server.getStore().getSoftwares().remove(newer);
		}
		ProgressDialog progress = download(dialog);
		waitForToast("没有此版本：acerp4fengxin-Android-business|1.2");
		nextActivity(logo, LoginActivity.class);
		assertFalse(progress.isShowing());
	}

	/** A newer version on the update stand-in, whose package is not signed like the app. */
	private static SoftwareVersion putNewerVersion() {
		SoftwareVersion newer = new SoftwareVersion("acerp4fengxin-Android-business", "1.2",
				"修正问题", "2026-12-01", "not signed like the app");
		server.getStore().getSoftwares().add(newer);
		return newer;
	}

	private static AlertDialog offered() throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return ShadowAlertDialog.getLatestAlertDialog() != null;
			}
		});
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("发现新版本 1.2", shadowOf(dialog).getTitle().toString());
		return dialog;
	}

	private static ProgressDialog download(AlertDialog offered) {
		offered.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return (ProgressDialog) ShadowDialog.getLatestDialog();
	}

	private void offerAndDownload() throws Exception {
		final LogoActivity logo = start(LogoActivity.class, null).get();
		final ProgressDialog progress = download(offered());
		final int size = "not signed like the app".length();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return progress.getProgress() == size;
			}
		});
		File folder = new File(Environment.getExternalStorageDirectory(), StaticUtil.PRIVITO_FOLDER + "/versions");
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return folder.list() != null && folder.list().length == 0;
			}
		});
		assertEquals(size, progress.getMax());
		nextActivity(logo, LoginActivity.class);
		assertFalse(progress.isShowing());
	}

	@Test
	public void savedSignInGoesStraightToTheTabs() throws Exception {
		signIn();
		notFirstRun();
		LogoActivity logo = start(LogoActivity.class, null).get();
		nextActivity(logo, IndexActivity.class);
	}
}
