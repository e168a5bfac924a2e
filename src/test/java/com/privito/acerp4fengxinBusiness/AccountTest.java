/*
 * Robolectric tests that drive the app's screens against the server from AppTestBase. They cover
 * registration, the my-centre tab, password change, sign-out, sharing and crash reporting. Each
 * test clicks views, types text, passes activity results between screens with receiveResult, and
 * waits on toasts or polled conditions. It then checks what the server's store recorded. The
 * private helpers at the end wrap the recurring steps of uploading an image, opening the upload
 * screen, picking an area, filling password fields, and reading or setting text.
 */
package com.privito.acerp4fengxinBusiness;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.privito.acerp4fengxinBusiness.activity.IndexActivity;
import com.privito.acerp4fengxinBusiness.activity.home.HomeFargmentActivity;
import com.privito.acerp4fengxinBusiness.activity.login.ChangePasswordActivity;
import com.privito.acerp4fengxinBusiness.activity.login.LoginActivity;
import com.privito.acerp4fengxinBusiness.activity.login.LogoActivity;
import com.privito.acerp4fengxinBusiness.activity.login.RegisterActivity;
import com.privito.acerp4fengxinBusiness.activity.myCenter.MemberOrderQueryActivity;
import com.privito.acerp4fengxinBusiness.activity.photoShow.SubmitPhotoActivity;
import com.privito.acerp4fengxinBusiness.activity.photoShow.UpLoadImageActivity;
import com.privito.acerp4fengxinBusiness.activity.vipManagement.VipManagemenActivity;
import com.privito.acerp4fengxinBusiness.activity.wxapi.WXEntryActivity;
import com.privito.acerp4fengxinBusiness.model.LogonUserInfo;
import com.privito.acerp4fengxinBusiness.model.SettingInfo;
import com.privito.acerp4fengxinBusiness.util.StaticUtil;
import com.privito.acerp4fengxinBusiness.util.storage.MyStorageType;
import com.privito.acerp4fengxinBusiness.util.storage.MyStorageUtil;
import com.privito.standin.AccountStore;

import com.tencent.mm.sdk.modelbase.BaseResp;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSystemClock;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Map;
import java.util.concurrent.Callable;

import com.google.gson.JsonObject;

public class AccountTest extends AppTestBase {
	@Test
	public void aServicePointRegistersInThreeSteps() throws Exception {
		LoginActivity login = start(LoginActivity.class, null).get();
		login.findViewById(R.id.tv_text_buttom).performClick();
		final RegisterActivity register = nextActivity(login, RegisterActivity.class);
		text(register, R.id.edit_register_tel, "13912345678");
		register.findViewById(R.id.btn_register_get_verification).performClick();
		waitForToast("动态密码已发送！请注意查收！");
		// Reads back the code the server generated for this number from its account store.
		String code = server.getStore().part(AccountStore.class).getValidCode("13912345678");
		// Types whichever of 000000 and 111111 differs from the real code, so this attempt always
		// fails: a real code of 000000 gives 111111, and any other code gives 000000.
		text(register, R.id.edit_register_verification, code.equals("000000") ? "111111" : "000000");
		waitForToast("验证码错误，请重新输入");
		text(register, R.id.edit_register_verification, code);
		waitForToast("验证码正确，请点击下一步");
		// The step-one button is only checked as clickable once the correct code has been
		// accepted.
		assertTrue(register.findViewById(R.id.btn_one_nextstep).isClickable());
		register.findViewById(R.id.btn_one_nextstep).performClick();

		// Step two: the avatar is picked from the album as a 72x48 PNG.
		upload(register, R.id.register_user_img, false, 72, 48);
		text(register, R.id.edit_register_user_name, "赵敏");
		register.findViewById(R.id.service_area).performClick();
		// The service-area chooser opens as a popup window with one list per level.
		PopupWindow areas = shadowOf(app()).getLatestPopupWindow();
		// Levels are picked top-down, and pick waits for each list to fill after the choice above
		// it.
		for (Object[] level : new Object[][] { { R.id.lv_province, "江苏省" }, { R.id.lv_city, "南京市" },
				{ R.id.lv_county, "江宁区" }, { R.id.lv_town, "禄口街道" }, { R.id.lv_village, "桃园村" } }) {
			pick((ListView) areas.getContentView().findViewById((Integer) level[0]), (String) level[1]);
		}
		// The address label joins the five names with no separator.
		assertEquals("江苏省南京市江宁区禄口街道桃园村", text(register, R.id.txt_service_address));
		text(register, R.id.edit_register_id_number, "320115199001011234");
		register.findViewById(R.id.btn_two_nextstep).performClick();

		// 不选照片就保存: 仍提示上传
		register.findViewById(R.id.img_id_card_up).performClick();
		// The header title check proves which photo slot the screen was opened for.
		UpLoadImageActivity empty = uploadScreen(register, "上传身份证正面");
		empty.findViewById(R.id.btn_right).performClick();
		// Delivers the empty screen's result to register by hand, since Robolectric does not pass
		// results between activities on its own.
		shadowOf(register).receiveResult(empty.getIntent(), Activity.RESULT_OK, shadowOf(empty).getResultIntent());
		register.findViewById(R.id.btn_submit_application).performClick();
		waitForToast("请上传身份证正面");
		// The front of the ID card comes from the album (80x50), the back from the camera (50x80).
		upload(register, R.id.img_id_card_up, false, 80, 50);
		upload(register, R.id.img_id_card_down, true, 50, 80);
		register.findViewById(R.id.btn_submit_application).performClick();
		waitForToast("申请提交成功");
		assertTrue(texts(register.getWindow().getDecorView()).contains("服务点申请已提交"));

		// Turns the first stored application into a JSON tree with the server's Gson, so fields
		// can be checked by name.
		JsonObject apply = server.getGson().toJsonTree(server.getStore().part(AccountStore.class).getApplications().get(0))
				.getAsJsonObject();
		for (String[] field : new String[][] { { "mobile", "13912345678" }, { "busName", "赵敏" },
				{ "docMtno", "320115199001011234" }, { "villageName", "桃园村" }, { "villageId", "11112" } }) {
			assertEquals(field[1], apply.get(field[0]).getAsString());
		}
		// Each photo field must name a file present in the server's file store.
		for (String photo : new String[] { "busImage", "docmtPhoto1", "docmtPhoto2" }) {
			assertNotNull(photo, server.getStore().getFile(apply.get(photo).getAsString()));
		}
		register.findViewById(R.id.btn_success).performClick();
		assertTrue(register.isFinishing());
	}

	@Test
	public void myCentreShowsTheUserAndOpensItsScreens() throws Exception {
		// Signs in and switches to the my-centre tab.
		Activity centre = tab(signIn(), "myCenter");
		assertEquals("张伟 bis_zhang", text(centre, R.id.userName) + " " + text(centre, R.id.userCode));
		centre.findViewById(R.id.query_order).performClick();
		// getNextStartedActivity takes started intents in order, so each click is checked against
		// its own intent.
		assertEquals(MemberOrderQueryActivity.class.getName(), shadowOf(centre).getNextStartedActivity().getComponent().getClassName());
		centre.findViewById(R.id.myShowFarmer).performClick();
		Intent farmers = shadowOf(centre).getNextStartedActivity();
		assertEquals(VipManagemenActivity.class.getName(), farmers.getComponent().getClassName());
		// The farmer entry opens the member management screen, with the showFarmer extra set to
		// true.
		assertTrue(farmers.getBooleanExtra("showFarmer", false));
	}

	@Test
	public void aChangedPasswordIsTheOnlyOneThatSignsIn() throws Exception {
		Activity centre = tab(signIn(), "myCenter");
		centre.findViewById(R.id.changepassword_view).performClick();
		ChangePasswordActivity change = nextActivity(centre, ChangePasswordActivity.class);
		try {
			// Three submits in turn: a wrong old password, a mismatched confirmation, and then a
			// valid change.
			passwords(change, "111111", "abc123", "abc123");
			waitForToast("原密码错误");
			passwords(change, "123456", "abc123", "abc124");
			waitForToast("新密码两次输入的密码不一致");
			passwords(change, "123456", "abc123", "abc123");
			waitForToast("密码修改成功");
			assertTrue(change.isFinishing());
			// On a fresh login screen, the old password must now fail and the new one must reach
			// IndexActivity.
			LoginActivity login = start(LoginActivity.class, null).get();
			text(login, R.id.et_userCode, "zhang");
			text(login, R.id.et_passWord, "123456");
			login.findViewById(R.id.button_login_main).performClick();
			waitForToast("用户名或密码错误");
			text(login, R.id.et_passWord, "abc123");
			login.findViewById(R.id.button_login_main).performClick();
			nextActivity(login, IndexActivity.class);
		} finally {
			// Restores the server password whatever the outcome, so other tests can still sign in
			// with 123456.
			server.getStore().setPassword("bis_zhang", "123456");
		}
	}

	@Test
	public void signingOutClearsTheSavedSignIn() throws Exception {
		final Activity centre = tab(signIn(), "myCenter");
		centre.findViewById(R.id.exitLayout).performClick();
		// The dialog's negative button confirms leaving; the wait below ends once the centre
		// screen is finishing.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return centre.isFinishing();
			}
		});
		assertFalse(LogonUserInfo.getInstance().isLogin());
		// With both flags false, the logo screen must go on to LoginActivity, which shows that no
		// saved sign-in remains.
		SettingInfo.getInstance().putBoolean(app(), "APP_RUN_FIRST", false);
		SettingInfo.getInstance().putBoolean(app(), "NEW_VERSION", false);
		nextActivity(start(LogoActivity.class, null).get(), LoginActivity.class);
	}

	@Test
	public void sharingNeedsWeChatAndItsAnswersAreShown() throws Exception {
		final HomeFargmentActivity home = (HomeFargmentActivity) tab(signIn(), "index");
		// Switches the home pager to the article page.
		home.findViewById(R.id.text2_main).performClick();
		// A one-element array, because the anonymous Callable can only write to a captured final
		// local through it.
		final View[] row = new View[1];
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// Uses the tag FragmentPagerAdapter gives page 1 of vPager_main. The fragment or
				// its list may not exist yet, so null is tolerated and polled again.
				Fragment articles = home.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.vPager_main + ":1");
				ListView list = articles == null || articles.getView() == null ? null : (ListView) articles.getView().findViewById(R.id.listview);
				for (int i = 0; list != null && i < list.getAdapter().getCount() && row[0] == null; i++) {
					View view = list.getAdapter().getView(i, null, list);
					// The loop stops at the first row whose text starts with the article title.
					row[0] = texts(view).startsWith("草莓灰霉病的防治") ? view : null;
				}
				return row[0] != null;
			}
		});
		row[0].findViewById(R.id.share2Wx).performClick();
		// Picks the first item of the share dialog; without WeChat installed, the app shows only a
		// toast.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		waitForToast("您还没有安装微信, 无法分享");
		// WeChat's answers, as its SDK hands them to the entry screen
		for (Object[] answer : new Object[][] { { 0, "分享成功" }, { -2, "分享取消" }, { -4, "分享拒绝" } }) {
			WXEntryActivity entry = start(WXEntryActivity.class, new Intent(app(), WXEntryActivity.class)).get();
			// BaseResp is abstract, so an empty anonymous subclass carries the errCode.
			BaseResp resp = new BaseResp() {
			};
			// errCodes 0, -2 and -4 must each show their own toast and finish the entry screen.
			resp.errCode = (Integer) answer[0];
			entry.onResp(resp);
			waitForToast((String) answer[1]);
			assertTrue(entry.isFinishing());
		}
	}

	@Test
	public void aCrashIsWrittenToTheLogFolderAndSent() throws Exception {
		signIn();
		// The exception escapes on a plain thread, so it goes to the process's uncaught-exception
		// handling instead of failing the test.
		Thread worker = new Thread(new Runnable() {
			public void run() {
				throw new IllegalStateException("库存计算出错");
			}
		}, "worker");
		worker.start();
		// join makes sure the thread has died before the server's exception logs are polled.
		worker.join();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return !server.getStore().getExceptionLogs().isEmpty();
			}
		});
		JsonObject log = server.getStore().getExceptionLogs().get(server.getStore().getExceptionLogs().size() - 1);
		// inPsn carries the user code, and version joins the software type and app version with
		// "|".
		assertEquals("bis_zhang " + StaticUtil.SOFTWARE_TYPE + "|" + StaticUtil.version(app()),
				log.get("inPsn").getAsString() + " " + log.get("version").getAsString());
		assertTrue(log.get("exLog").getAsString().contains("IllegalStateException: 库存计算出错"));
		String saved = "";
		// Concatenates every file in the logs folder as "name: content" for a single regex check.
		for (File file : new File(MyStorageUtil.getDirectoryByDirType(MyStorageType.TYPE_LOGS)).listFiles()) {
			saved += file.getName() + ": " + new String(Files.readAllBytes(file.toPath()), "UTF-8");
		}
		// (?s) lets "." span lines; some file named crash-, then 14 digits, then .log must contain
		// the exception text.
		assertTrue(saved, saved.matches("(?s).*crash-\\d{14}\\.log: .*IllegalStateException: 库存计算出错.*"));
	}

	/** Opens the upload screen from the view, picks (album) or takes (camera) a new PNG, uploads and saves it. */
	private static void upload(Activity from, int viewId, boolean camera, final int width, int height) throws Exception {
		// The click must start UpLoadImageActivity for a result, and uploadScreen then launches it
		// with that intent.
		from.findViewById(viewId).performClick();
		final UpLoadImageActivity upload = uploadScreen(from, null);
		upload.findViewById(R.id.photoAddr).performClick();
		// Dialog item 0 picks from the album, and item 1 uses the camera.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(camera ? 1 : 0);
		ShadowActivity.IntentForResult chooser = shadowOf(upload).getNextStartedActivityForResult();
		File png = png(width, height);
		if (camera) {
			// For the camera, the PNG is moved to the output file the capture intent asked for,
			// and the result carries no data. The album result points at the PNG instead.
			File target = new File(((Uri) chooser.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
			assertTrue(png.renameTo(target));
		}
		shadowOf(upload).receiveResult(chooser.intent, Activity.RESULT_OK, camera ? null : new Intent().setData(Uri.fromFile(png)));
		// The chosen image goes to SubmitPhotoActivity for a result, started here with that same
		// intent.
		final Intent submitIntent = shadowOf(upload).getNextStartedActivityForResult().intent;
		final SubmitPhotoActivity submit = start(SubmitPhotoActivity.class, submitIntent).get();
		assertEquals("上传图片", text(submit, R.id.headerbar_title));
		// The right header button submits, and the wait ends once the screen is finishing.
		submit.findViewById(R.id.btn_right).performClick();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return submit.isFinishing();
			}
		});
		// Hands the submit screen's result back to the upload screen.
		shadowOf(upload).receiveResult(submitIntent, shadowOf(submit).getResultCode(), shadowOf(submit).getResultIntent());
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// Waits until the displayed image has the PNG's width, so the new picture is
				// showing; width is final because the Callable reads it.
				return shown(upload.findViewById(R.id.photoAddr)) == width;
			}
		});
		// Saves, then returns the upload screen's result to the calling activity.
		upload.findViewById(R.id.btn_right).performClick();
		shadowOf(from).receiveResult(upload.getIntent(), Activity.RESULT_OK, shadowOf(upload).getResultIntent());
	}

	private static UpLoadImageActivity uploadScreen(Activity from, String title) {
		// Consumes the caller's next for-result intent; a null title skips the header check.
		UpLoadImageActivity upload = start(UpLoadImageActivity.class, shadowOf(from).getNextStartedActivityForResult().intent).get();
		if (title != null) {
			assertEquals(title, text(upload, R.id.headerbar_title));
		}
		return upload;
	}

	/** Waits until the list of the area picker holds the name, and taps it. */
	@SuppressWarnings("unchecked")
	private static void pick(final ListView list, final String name) throws Exception {
		// Holds the found index, written from inside the Callable; if the name appears twice, the
		// last index wins.
		final int[] position = { -1 };
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				for (int i = 0; i < list.getAdapter().getCount(); i++) {
					// Adapter items are maps whose areaName is the displayed name.
					if (name.equals(((Map<String, Object>) list.getAdapter().getItem(i)).get("areaName"))) {
						position[0] = i;
					}
				}
				return list.getVisibility() == View.VISIBLE && position[0] >= 0;
			}
		});
		list.performItemClick(null, position[0], position[0]);
		// Idles the main looper so whatever the click posted runs before the next pick begins.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void passwords(Activity change, String old, String password, String confirm) {
		text(change, R.id.oldPassword, old);
		text(change, R.id.newPassword, password);
		text(change, R.id.confirmNewPassword, confirm);
		// Moves the shadow clock on one second before each submit, so repeated submits within a
		// test are a second apart.
		ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
		change.findViewById(R.id.submitButton).performClick();
	}

	/**
	 * Sets a TextView's text; the overload below reads it back as a String.
	 */
	private static void text(Activity activity, int id, String text) {
		((TextView) activity.findViewById(id)).setText(text);
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}
}
