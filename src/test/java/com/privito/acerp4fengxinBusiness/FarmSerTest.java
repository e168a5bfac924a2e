/*
 * Robolectric tests that drive the farm-service screens end to end against the test server: the
 * home summary and articles, services grouped by status with a subject filter, completing a
 * service together with a chosen second one, transferring one with a reason, and adding services
 * with photos. When a screen starts another, Robolectric only records the start, so the test
 * builds the next screen from the recorded intent and passes its result back with receiveResult.
 * Each step therefore follows the order a user would take. Asynchronous loads are awaited by
 * polling rendered row texts rather than by fixed delays. Two tests seed their own undone services
 * into the store before signing in, so the screens they open already see them.
 */
package com.privito.acerp4fengxinBusiness;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.privito.acerp4fengxinBusiness.activity.farmSer.AddFarmSerActivity;
import com.privito.acerp4fengxinBusiness.activity.farmSer.FarmSerFargmentActivity;
import com.privito.acerp4fengxinBusiness.activity.farmSer.OverFarmSerActivity;
import com.privito.acerp4fengxinBusiness.activity.farmSer.TransferFarmSerActivity;
import com.privito.acerp4fengxinBusiness.activity.farmSer.UndoFarmSerFargmentActivity;
import com.privito.acerp4fengxinBusiness.activity.farmSer.ViewFarmSerActivity;
import com.privito.acerp4fengxinBusiness.activity.home.HomeFargmentActivity;
import com.privito.acerp4fengxinBusiness.activity.home.NewsActivity;
import com.privito.acerp4fengxinBusiness.activity.photoShow.SubmitPhotoActivity;
import com.privito.acerp4fengxinBusiness.count.apply.groupMessage.ChooseMemberFragmentActivity;
import com.privito.standin.FarmSerStore;
import com.privito.standin.MemberStore;

import cn.com.obbeRex.transport.valueObject.basisValueObject.productValueObject.farmSerValueObject.FarmSerValueObject;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Scanner;
import java.util.concurrent.Callable;

public class FarmSerTest extends AppTestBase {
	/**
	 * Fixes the location as "latitude,longitude" for every test in the class; system properties
	 * are JVM-wide, which is why the class clears it afterwards.
	 */
	@BeforeClass
	public static void locateHere() {
		System.setProperty("baidu.location", "31.95,118.84");
	}

	@AfterClass
	public static void forgetLocation() {
		// Cleared after the last test so the fixed location does not carry over into other test
		// classes run in the same JVM.
		System.clearProperty("baidu.location");
	}

	/** An undone service of bis_zhang in June or July 2025 (after the seed's periods), for one test alone. */
	private static void undone(String subno, String memberno, String month, String notes) {
		// Builds the service as JSON text and parses it with the server's Gson, so only the listed
		// fields are set: status 1, which the tests then find among undone services, and a period
		// from day 01 to day 28 of the given month. For example, month "06" yields bdate
		// "...-06-01 00:00:00" and edate "...-06-28 00:00:00". The arguments are pasted into the
		// JSON as they are, so they must not contain quotes.
		server.getStore().part(FarmSerStore.class).addService(server.getGson().fromJson("{\"subno\":\"" + subno + "\",\"memberno\":\""
				+ memberno + "\",\"status\":1,\"bdate\":\"2025-" + month + "-01 00:00:00\",\"edate\":\"2025-" + month + "-28 00:00:00\","
				+ "\"itemNotes\":\"" + notes + "\"}", FarmSerValueObject.class), "bis_zhang");
	}

	/**
	 * Reads every row, not only those on screen, by asking the adapter for a fresh view of each
	 * position (null convertView) and collecting its texts. Each row is followed by '|', so rows
	 * "a" and "b" give "a|b|", and assertions can anchor on a row start right after a '|'.
	 */
	private static String listTexts(ListView list) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			sb.append(texts(list.getAdapter().getView(i, null, list))).append('|');
		}
		return sb.toString();
	}

	/**
	 * Polls until the joined text contains the given text; because rows are joined, a text holding
	 * '|' can match across two rows.
	 */
	private static void waitList(final ListView list, final String text) throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return listTexts(list).contains(text);
			}
		});
	}

	/** The position of the first row showing text. */
	private static int row(ListView list, String text) throws Exception {
		// Waiting first guarantees the text is present, so the open-ended loop below stops at that
		// row. This holds only when the text lies within one row; otherwise the loop would run
		// past the adapter's count.
		waitList(list, text);
		for (int i = 0;; i++) {
			if (texts(list.getAdapter().getView(i, null, list)).contains(text)) {
				return i;
			}
		}
	}

	/** The list of a page of a view pager. */
	private static ListView page(final FragmentActivity activity, final int pagerId, final int page) throws Exception {
		// A one-element array lets the anonymous Callable, which can capture only final locals,
		// hand back the fragment it found.
		final Fragment[] fragment = new Fragment[1];
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// FragmentPagerAdapter tags each page fragment "android:switcher:<pager
				// id>:<position>". The poll waits until that page exists and has its view, since
				// the pager creates pages only as they come near the current one.
				fragment[0] = activity.getSupportFragmentManager().findFragmentByTag("android:switcher:" + pagerId + ":" + page);
				return fragment[0] != null && fragment[0].getView() != null;
			}
		});
		// Each page layout holds its list under R.id.listview.
		return (ListView) fragment[0].getView().findViewById(R.id.listview);
	}

	/** Taps 处理 (0) or 转处理 (1) on the row showing text. */
	private static void make(ListView list, String text, int choice) throws Exception {
		// Inflates the row afresh and clicks its un_make button, which shows a choice dialog;
		// clickOnItem on the latest alert dialog then picks the option by position.
		list.getAdapter().getView(row(list, text), null, list).findViewById(R.id.un_make).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(choice);
	}

	/**
	 * Compares the whole text for equality, unlike waitList's substring match, so a detail field
	 * is awaited until the loaded value has replaced any earlier text.
	 */
	private static void waitText(final Activity activity, final int id, final String text) throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return text.equals(((TextView) activity.findViewById(id)).getText().toString());
			}
		});
	}

	/** Home: undone services by subject and period; a row lists that subject's undone services, its chat button opens the member chooser. */
	@Test
	public void homeSummaryOpensTheUndoneServicesOfASubject() throws Exception {
		HomeFargmentActivity home = (HomeFargmentActivity) tab(signIn(), "index");
		ListView sum = page(home, R.id.vPager_main, 0);
		waitList(sum, "病虫害巡查");
		// Each summary row renders subject, code, period start and end, status, undone count and
		// then the group-send label; the expected prefix pins both the first two rows and their
		// order.
		assertTrue(listTexts(sum).startsWith("施肥指导\nFS01\n2025.03.01\n - \n2025.03.31\n未完成\n2\n群发\n|病虫害巡查\nFS02\n2025.04.01\n - \n2025.04.15\n未完成\n1\n"));
		// The chat button passes the row's subject code to the member chooser as defaultSubno,
		// which is checked on the recorded start.
		sum.getAdapter().getView(0, null, sum).findViewById(R.id.btn_chat).performClick();
		Intent chooser = shadowOf(home).getNextStartedActivity();
		assertEquals(ChooseMemberFragmentActivity.class.getName(), chooser.getComponent().getClassName());
		assertEquals("FS01", chooser.getStringExtra("defaultSubno"));
		// A plain row tap instead opens the undone services of that row's subject and period.
		sum.performItemClick(null, 0, 0);
		UndoFarmSerFargmentActivity undone = nextActivity(home, UndoFarmSerFargmentActivity.class);
		ListView list = (ListView) undone.findViewById(R.id.listview);
		waitList(list, "油菜薹期追施硼肥指导");
		String t = listTexts(list);
		assertTrue(t, t.contains("赵大山\nHY000001\n施肥指导\n2025-03-01\n 至 \n2025-03-31\n13700000001\n水稻返青期追肥指导\n"));
		// Other seeded services must not be listed, which shows that the list is narrowed to the
		// tapped row.
		assertFalse(t.contains("稻飞虱") || t.contains("小麦拔节期"));
	}

	/** Articles page: newest first with their type; a row opens the article page, whose menu shares to WeChat (not installed). */
	@Test
	public void articlesOpenAndShare() throws Exception {
		HomeFargmentActivity home = (HomeFargmentActivity) tab(signIn(), "index");
		// The second header tab switches the home pager to page 1, the articles list.
		home.findViewById(R.id.text2_main).performClick();
		ListView list = page(home, R.id.vPager_main, 1);
		waitList(list, "水稻分蘖期的田间管理");
		// The expected start puts the newer article first, followed by its summary, type label,
		// time and share label.
		assertTrue(listTexts(list).startsWith("草莓灰霉病的防治\n注意通风降湿，发病初期及时用药。\n病虫防治\n2024-05-10 14:00:00\n分享\n|水稻分蘖期"));
		list.performItemClick(null, 0, 0);
		NewsActivity news = nextActivity(home, NewsActivity.class);
		String url = shadowOf((android.webkit.WebView) news.findViewById(R.id.webView)).getLastLoadedUrl();
		// The web view loads the server's article URL, built from the article id, rather than
		// inline content.
		assertEquals(server.getBaseUrl() + "/acerp_fxcommon/article/view/2.jhtml", url);
		// Fetches that URL directly; the "\A" delimiter makes Scanner return the whole body as one
		// token.
		assertTrue(new Scanner(new java.net.URL(url).openStream(), "UTF-8").useDelimiter("\\A").next().contains("<h1>草莓灰霉病的防治</h1>"));
		news.findViewById(R.id.headerbar_add_right).performClick();
		// The header's right button shows a popup, and the latest popup window recorded by the
		// application shadow is that menu.
		PopupWindow menu = shadowOf(app()).getLatestPopupWindow();
		assertTrue(menu.isShowing());
		menu.getContentView().findViewById(R.id.shareFriendCircle).performClick();
		// Sharing ends in a toast because the app needed to share is not installed in the test
		// environment.
		waitForToast("您还没有安装微信, 无法分享");
	}

	/** Services by status (the host starts this screen): the undone tab loads at once; the overdue tab shows reasons; the filter narrows by subject. */
	@Test
	public void servicesByStatusWithFilter() throws Exception {
		signIn();
		// Built directly from a null intent, since no screen in these tests opens it; the undone
		// page loads without a tab tap.
		FarmSerFargmentActivity services = start(FarmSerFargmentActivity.class, null).get();
		final ListView undone = page(services, R.id.vPager, 0);
		waitList(undone, "稻飞虱田间巡查");
		assertTrue(listTexts(undone).contains("水稻返青期追肥指导"));
		// text3 selects pager page 2, the overdue list, whose rows add the overdue time and
		// reason.
		services.findViewById(R.id.text3).performClick();
		ListView overdue = page(services, R.id.vPager, 2);
		waitList(overdue, "钱秀英\n病虫害巡查\n过期时间：\n2025-01-16 00:00\n草莓灰霉病巡查\n过期原因：\n天气原因\n");
		// text6 opens the filter. Its subject grid fills asynchronously, so the test waits for all
		// four subjects before tapping position 1.
		services.findViewById(R.id.text6).performClick();
		final GridView subjects = (GridView) services.findViewById(R.id.menu_Gridview2);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return subjects.getAdapter().getCount() == 4;
			}
		});
		subjects.performItemClick(null, 1, 1);
		// Chosen subjects are shown each followed by a comma, so one pick reads "病虫害巡查,".
		assertEquals("病虫害巡查,", ((TextView) services.findViewById(R.id.typegridview)).getText().toString());
		// Confirming the filter and returning to the undone tab reloads the list. The wait ends
		// only when the other subject's rows are gone, and the chosen subject's row must still be
		// there.
		services.findViewById(R.id.select_button_sure).performClick();
		services.findViewById(R.id.text1).performClick();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return !listTexts(undone).contains("水稻返青期");
			}
		});
		assertTrue(listTexts(undone).contains("稻飞虱田间巡查"));
	}

	/** Complete a service with a batch: from the home summary to 处理; empty notes are refused; the chooser adds the other service; both show as done. */
	@Test
	public void completeAServiceWithABatch() throws Exception {
		// Seeds two undone services of subject FS03 in the same month for two members, so the
		// chooser has a second service to add to the first.
		undone("FS03", "HY000001", "06", "晚稻播种指导");
		undone("FS03", "HY000002", "06", "大豆播种指导");
		HomeFargmentActivity home = (HomeFargmentActivity) tab(signIn(), "index");
		ListView sum = page(home, R.id.vPager_main, 0);
		// Finds the summary row by subject name, since the seeded rows come after the seed data's
		// periods.
		sum.performItemClick(null, row(sum, "播种指导"), 0);
		UndoFarmSerFargmentActivity undone = nextActivity(home, UndoFarmSerFargmentActivity.class);
		// Option 0, 处理, on the first member's service opens the completion screen.
		make((ListView) undone.findViewById(R.id.listview), "晚稻播种指导", 0);
		OverFarmSerActivity over = nextActivity(undone, OverFarmSerActivity.class);
		// The detail text is filled after a request, so it is awaited before the member name is
		// read.
		waitText(over, R.id.dialog_xq, "晚稻播种指导");
		assertEquals("赵大山", ((TextView) over.findViewById(R.id.dialog_Name)).getText().toString());
		// Tapped before any notes are typed, so the refusal toast shows that notes are checked.
		over.findViewById(R.id.handler_sure).performClick();
		waitForToast("备注不能为空");
		over.findViewById(R.id.abjust_select).performClick();
		// The batch chooser is started for a result; Robolectric only records it, so the test
		// builds the chooser from that intent.
		Intent choose = shadowOf(over).getNextStartedActivityForResult().intent;
		UndoFarmSerFargmentActivity chooser = start(UndoFarmSerFargmentActivity.class, choose).get();
		ListView list = (ListView) chooser.findViewById(R.id.listview);
		// Selects the second member's service and confirms with btn_right2, which sets the
		// chooser's result intent.
		list.performItemClick(null, row(list, "大豆播种指导"), 0);
		chooser.findViewById(R.id.btn_right2).performClick();
		// Passing the recorded request intent back lets the shadow match it to its request code,
		// so the completion screen's onActivityResult sees the chosen service.
		shadowOf(over).receiveResult(choose, Activity.RESULT_OK, shadowOf(chooser).getResultIntent());
		// The chosen member names are each followed by a comma.
		assertEquals("钱秀英,", ((TextView) over.findViewById(R.id.abjust_select)).getText().toString());
		((EditText) over.findViewById(R.id.orderNotes)).setText("已指导播种深度");
		over.findViewById(R.id.handler_sure).performClick();
		waitForToast("处理服务成功!");
		// A fresh services screen confirms that the server now lists the services as done; text2
		// selects page 1.
		FarmSerFargmentActivity services = start(FarmSerFargmentActivity.class, null).get();
		services.findViewById(R.id.text2).performClick();
		ListView done = page(services, R.id.vPager, 1);
		waitList(done, "大豆播种指导");
		// Each done row shows member, subject and a completion-time label.
		assertTrue(listTexts(done).contains("赵大山\n播种指导\n完成时间：\n"));
	}

	/** Transfer a service with a chosen reason from the services screen; it shows under 已转移 with that reason. */
	@Test
	public void transferAServiceWithAReason() throws Exception {
		// Seeds a single undone service before sign-in, so the undone page loads it.
		undone("FS04", "HY000002", "07", "油菜收获回访");
		signIn();
		FarmSerFargmentActivity services = start(FarmSerFargmentActivity.class, null).get();
		// Option 1, 转处理, opens the transfer screen.
		make(page(services, R.id.vPager, 0), "油菜收获回访", 1);
		TransferFarmSerActivity transfer = nextActivity(services, TransferFarmSerActivity.class);
		waitText(transfer, R.id.dialog_xq, "油菜收获回访");
		// The reason field opens a list dialog; position 1 is chosen, and its label is written
		// back into the field.
		transfer.findViewById(R.id.transfer_reason).performClick();
		AlertDialog reasons = ShadowAlertDialog.getLatestAlertDialog();
		((ListView) reasons.findViewById(R.id.listview)).performItemClick(null, 1, 1);
		assertEquals("区域调整", ((TextView) transfer.findViewById(R.id.transfer_reason)).getText().toString());
		((EditText) transfer.findViewById(R.id.orderNotes)).setText("该户划归横溪服务站");
		transfer.findViewById(R.id.handler_sure).performClick();
		waitForToast("转处理成功!");
		// text4 selects page 3, the transferred list, whose rows show the transfer time and
		// reason.
		services.findViewById(R.id.text4).performClick();
		waitList(page(services, R.id.vPager, 3), "钱秀英\n收获回访\n转移时间：\n");
		assertTrue(listTexts(page(services, R.id.vPager, 3)).contains("油菜收获回访\n转移原因：\n区域调整\n"));
	}

	/** Add a service for a member: a subject is required; a photo is uploaded; the saved service shows with its photo. */
	@Test
	public void addAServiceWithAPhoto() throws Exception {
		signIn();
		Intent intent = new Intent(app(), AddFarmSerActivity.class);
		// The member value object is passed as the vipInfo extra, which the add screen reads for
		// the member.
		intent.putExtra("vipInfo", server.getStore().part(MemberStore.class).getMember("HY000001"));
		AddFarmSerActivity add = start(AddFarmSerActivity.class, intent).get();
		((EditText) add.findViewById(R.id.orderNotes)).setText("查看稻瘟病并建议用药");
		// Notes are typed first, so the refusal here comes from the missing subject alone.
		add.findViewById(R.id.handler_sure).performClick();
		waitForToast("请选择一个服务科目的类型");
		add.findViewById(R.id.subjectLayout).performClick();
		ListView subjects = null;
		// The subject list sits in a plain dialog rather than an AlertDialog, so every shown
		// dialog is scanned and the last one holding a listview is used.
		for (android.app.Dialog dialog : ShadowDialog.getShownDialogs()) {
			subjects = dialog.findViewById(R.id.listview) != null ? (ListView) dialog.findViewById(R.id.listview) : subjects;
		}
		subjects.performItemClick(null, row(subjects, "病虫害巡查"), 0);
		assertEquals("病虫害巡查", ((TextView) add.findViewById(R.id.subjectInfo)).getText().toString());
		GridView grid = (GridView) add.findViewById(R.id.gridview);
		// Tapping the empty slot 0 shows a source chooser; item 0 starts the album pick for a
		// result.
		grid.performItemClick(null, 0, 0);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		Intent pick = shadowOf(add).getNextStartedActivityForResult().intent;
		// A real file is written so the screen can read the picture from the returned file Uri.
		File photo = File.createTempFile("rice", ".png");
		FileOutputStream out = new FileOutputStream(photo);
		out.write(android.util.Base64.decode("iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAIAAACQd1PeAAAADElEQVR4nGNgYGAAAAAEAAH2FzhVAAAAAElFTkSuQmCC", 0));
		out.close();
		// Returning the file Uri makes the add screen start SubmitPhotoActivity for a result to
		// upload it.
		shadowOf(add).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
		Intent submitIntent = shadowOf(add).getNextStartedActivityForResult().intent;
		final SubmitPhotoActivity submit = start(SubmitPhotoActivity.class, submitIntent).get();
		// btn_right uploads the picture. Finishing is awaited before the result is read, because
		// the result is final only once the screen has finished.
		submit.findViewById(R.id.btn_right).performClick();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return submit.isFinishing();
			}
		});
		shadowOf(add).receiveResult(submitIntent, Activity.RESULT_OK, shadowOf(submit).getResultIntent());
		// The grid holds one uploaded photo plus the slot for adding the next one.
		assertEquals(2, grid.getAdapter().getCount());
		add.findViewById(R.id.handler_sure).performClick();
		waitForToast("服务新增成功!");
		// Finds the saved service by its notes, which the add screen stores as overNotes; if
		// several match, the last one wins.
		Integer tuid = null;
		for (FarmSerValueObject service : server.getStore().part(FarmSerStore.class).getServices()) {
			tuid = "查看稻瘟病并建议用药".equals(service.getOverNotes()) ? service.getTuid() : tuid;
		}
		// The detail screen takes the service id as a string extra.
		Intent view = new Intent(app(), ViewFarmSerActivity.class).putExtra("tuid", String.valueOf(tuid));
		ViewFarmSerActivity shown = start(ViewFarmSerActivity.class, view).get();
		waitText(shown, R.id.headerbar_title, "服务完成详情");
		String text = texts(shown.getWindow().getDecorView());
		assertTrue(text.contains("赵大山\n病虫害巡查\n"));
		// Counts how often the notes appear. n occurrences split into n + 1 parts only while the
		// screen text does not end with them, because split drops trailing empty parts. The notes
		// must appear exactly once.
		assertEquals(text, 1, text.split("查看稻瘟病并建议用药").length - 1);
		assertEquals(1, ((GridView) shown.findViewById(R.id.serviceGrid)).getAdapter().getCount());
	}

	/** Fills the empty photo slot at position from the album, with the file that the upload screen returns as uploaded. */
	private static String photo(AddFarmSerActivity add, int position, String name) {
		// The file is stored on the test server first, so the returned URL names a stored file.
		String url = server.getStore().putFile(name, new byte[] { 1 });
		((GridView) add.findViewById(R.id.gridview)).performItemClick(null, position, 0);
		// Item 0 of the source chooser is the album.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		Intent pick = shadowOf(add).getNextStartedActivityForResult().intent;
		// The album result only triggers the start of the upload screen, which is never run; its
		// result, with saveImageAddr set to the stored URL, is fed back directly.
		shadowOf(add).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("file:///sdcard/" + name)));
		Intent upload = shadowOf(add).getNextStartedActivityForResult().intent;
		shadowOf(add).receiveResult(upload, Activity.RESULT_OK, new Intent().putExtra("saveImageAddr", url));
		return url;
	}

	/** After a photo is deleted, new photos fill the empty slots and every photo shown is saved. */
	@Test
	public void photosAfterADeleteAreAllSaved() throws Exception {
		signIn();
		Intent intent = new Intent(app(), AddFarmSerActivity.class);
		intent.putExtra("vipInfo", server.getStore().part(MemberStore.class).getMember("HY000002"));
		AddFarmSerActivity add = start(AddFarmSerActivity.class, intent).get();
		GridView grid = (GridView) add.findViewById(R.id.gridview);
		// Slots are filled in order: a into slot 0, b into slot 1.
		photo(add, 0, "a.png");
		String b = photo(add, 1, "b.png");
		// Long-pressing slot 0 and choosing item 1 deletes photo a, which leaves slot 0 empty
		// while b stays in slot 1.
		grid.getOnItemLongClickListener().onItemLongClick(grid, null, 0, 0);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		// c fills the emptied slot 0 and d the free slot 2, so the grid holds c, b, d and the add
		// slot: four items.
		String c = photo(add, 0, "c.png");
		String d = photo(add, 2, "d.png");
		assertEquals(4, grid.getAdapter().getCount());
		add.findViewById(R.id.subjectLayout).performClick();
		// Picks the subject in whichever shown dialog has a list, since the subject dialog is not
		// an AlertDialog.
		for (android.app.Dialog dialog : ShadowDialog.getShownDialogs()) {
			ListView subjects = (ListView) dialog.findViewById(R.id.listview);
			if (subjects != null) {
				subjects.performItemClick(null, row(subjects, "施肥指导"), 0);
			}
		}
		((EditText) add.findViewById(R.id.orderNotes)).setText("追施穗肥");
		add.findViewById(R.id.handler_sure).performClick();
		waitForToast("服务新增成功!");
		FarmSerValueObject saved = null;
		for (FarmSerValueObject service : server.getStore().part(FarmSerStore.class).getServices()) {
			saved = "追施穗肥".equals(service.getOverNotes()) ? service : saved;
		}
		// The four photo fields must follow grid order: c, b, d, then none. Concatenating null
		// gives "null" on both sides, so the unset fourth field compares equal.
		assertEquals(c + b + d + null, saved.getPhotoUrl1() + saved.getPhotoUrl2() + saved.getPhotoUrl3() + saved.getPhotoUrl4());
	}
}
