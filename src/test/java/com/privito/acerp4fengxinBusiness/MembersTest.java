/*
 * Robolectric tests for the member screens. They cover the members list with search, paging and
 * chat; the demonstration-farmer list; the detail links; adding and editing members with family
 * and a picture; delivery addresses; crops and their follow-ups with photos; a member's farm
 * services; and the shop and point pickers on maps. nextForResult builds each child screen from
 * the intent its parent recorded, and back waits for the child to finish before handing its result
 * code and intent to the parent, so a test walks the same chain of screens and results a user
 * would. openMember and openFirstCrop sign in and navigate from the members tab, and most tests
 * start from them. Waits poll rendered text or adapter state instead of sleeping.
 */
package com.privito.acerp4fengxinBusiness;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.privito.acerp4fengxinBusiness.activity.reportQuery.adapter.PageQueryAdapter;
import com.privito.acerp4fengxinBusiness.activity.farmSer.ViewFarmSerActivity;
import com.privito.acerp4fengxinBusiness.activity.map.MyChoosePointMapActivity;
import com.privito.acerp4fengxinBusiness.activity.map.MyShopMapActivity;
import com.privito.acerp4fengxinBusiness.activity.photoShow.PhotoShowActivity;
import com.privito.acerp4fengxinBusiness.activity.photoShow.SubmitPhotoActivity;
import com.privito.acerp4fengxinBusiness.activity.vipManagement.VipInfoActivity;
import com.privito.acerp4fengxinBusiness.activity.vipManagement.VipManagemenActivity;
import com.privito.acerp4fengxinBusiness.activity.vipManagement.address.VipAddressActivity;
import com.privito.acerp4fengxinBusiness.activity.vipManagement.address.VipAddressManagerActivity;
import com.privito.acerp4fengxinBusiness.activity.vipManagement.farmSer.VipFarmSerManagerActivity;
import com.privito.acerp4fengxinBusiness.activity.vipManagement.info.VipAddActivity;
import com.privito.acerp4fengxinBusiness.activity.vipManagement.info.VipEditActivity;
import com.privito.acerp4fengxinBusiness.activity.vipManagement.info.VipInfoImageActivity;
import com.privito.acerp4fengxinBusiness.activity.vipManagement.plant.PlantPhotoInfoShowActivity;
import com.privito.acerp4fengxinBusiness.activity.vipManagement.plant.VipPlantActivity;
import com.privito.acerp4fengxinBusiness.activity.vipManagement.plant.VipPlantFollowActivity;
import com.privito.acerp4fengxinBusiness.activity.vipManagement.plant.VipPlantFollowAddActivity;
import com.privito.acerp4fengxinBusiness.activity.vipManagement.plant.VipPlantFollowInfoActivity;
import com.privito.acerp4fengxinBusiness.activity.vipManagement.plant.VipPlantManagerActivity;
import com.privito.acerp4fengxinBusiness.count.apply.ConversationActivity;
import com.privito.acerp4fengxinBusiness.widget.staticItem.StaticItemChoose;
import com.privito.standin.FarmSerStore;
import com.privito.standin.MemberStore;

import cn.com.obbeRex.transport.valueObject.vipValueObject.memberValueObject.MemberCropValueObject;
import cn.com.obbeRex.transport.valueObject.vipValueObject.memberValueObject.MemberValueObject;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;

public class MembersTest extends AppTestBase {
	/**
	 * Unlike FarmSerTest's version, rows are joined with no separator, so a text can match across
	 * the end of one row and the start of the next.
	 */
	private static String listTexts(ListView list) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			sb.append(texts(list.getAdapter().getView(i, null, list)));
		}
		return sb.toString();
	}

	/**
	 * Polls the list's joined row texts, or any other view's texts, until the text is present when
	 * shown is true or absent when it is false.
	 */
	private static void waitText(final View view, final String text, final boolean shown) throws Exception {
		final String[] now = new String[1];
		try {
			waitFor(new Callable<Boolean>() {
				public Boolean call() {
					// The last snapshot is kept so that a failure can show what the screen held.
					now[0] = view instanceof ListView ? listTexts((ListView) view) : texts(view);
					return now[0].contains(text) == shown;
				}
			});
		} catch (AssertionError e) {
			// If waitFor gives up with an AssertionError, it is replaced by one that reads, for
			// example, "no 家里 in:" followed by the snapshot, or "still ..." when waiting for
			// removal.
			throw new AssertionError((shown ? "no " : "still ") + text + " in:\n" + now[0]);
		}
	}

	private static void clickRow(ListView list, int position) {
		// Passes a freshly inflated row as the clicked view and the position as its id, so a
		// listener that reads either gets a value.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
	}

	private static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	/**
	 * The decor view spans the whole window, so its texts include the header bar as well as the
	 * content.
	 */
	private static View screen(Activity activity) {
		return activity.getWindow().getDecorView();
	}

	/** Starts the activity that from started for a result, as Android would. */
	@SuppressWarnings("unchecked")
	private static <T extends Activity> T nextForResult(Activity from, Class<T> type) {
		// Checking the class first makes a wrong screen fail with both class names before anything
		// is built; setup runs the activity through create, start and resume with the recorded
		// intent.
		Intent intent = shadowOf(from).getNextStartedActivityForResult().intent;
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** Waits until child finishes and hands its result back to from. */
	private static void back(Activity from, Activity child) throws Exception {
		// Waits first because the child's result code and intent are final only once it has called
		// finish; the parent then receives them as the result of a request for the child's class.
		waitFinished(child);
		shadowOf(from).receiveResult(new Intent(from, child.getClass()), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
	}

	/** The class of the next activity that from started. */
	private static String started(Activity from) {
		// Consumes the next recorded start and keeps only the simple class name. The greedy regex
		// removes everything up to the last dot, so ".activity.vipManagement.VipInfoActivity"
		// becomes "VipInfoActivity".
		return shadowOf(from).getNextStartedActivity().getComponent().getShortClassName().replaceAll(".*\\.", "");
	}

	/** Signs in, finds the member in the members tab and opens it. */
	private static VipInfoActivity openMember(final String memberno) throws Exception {
		VipManagemenActivity members = (VipManagemenActivity) tab(signIn(), "vip");
		final ListView list = (ListView) members.findViewById(R.id.listview);
		// the tab's first page is shown before the user searches
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// The list's adapter is wrapped in a HeaderViewListAdapter, so the page adapter is
				// unwrapped to see whether its first query has returned.
				return ((PageQueryAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter()).getQueryResult() != null;
			}
		});
		// Searches by member number, then waits until row 0 shows the number in the list's
		// name(number) form.
		type(members, R.id.searchtext_content, memberno);
		members.findViewById(R.id.btn_search).performClick();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return texts(list.getAdapter().getView(0, null, list)).contains("(" + memberno + ")");
			}
		});
		clickRow(list, 0);
		VipInfoActivity info = nextActivity(members, VipInfoActivity.class);
		// The detail screen loads the member asynchronously, so it is awaited by the member's
		// number.
		waitText(screen(info), memberno, true);
		return info;
	}

	/** Signs in, opens the member and the first of its crops. */
	private static VipPlantManagerActivity openFirstCrop(String memberno) throws Exception {
		VipInfoActivity info = openMember(memberno);
		// Taps row 0 of the crop list, so the first crop is the one opened.
		info.findViewById(R.id.vip_plant).performClick();
		VipPlantActivity crops = nextForResult(info, VipPlantActivity.class);
		clickRow((ListView) crops.findViewById(R.id.list), 0);
		return nextForResult(crops, VipPlantManagerActivity.class);
	}

	/** Picks the first place of each level in the area popup that is showing. */
	private static void chooseFirstArea() throws Exception {
		// The area popup is taken to be the topmost window, the last of the window views.
		List<View> windows = WindowManagerGlobal.getInstance().getWindowViews();
		View popup = windows.get(windows.size() - 1);
		// The levels fill one after another: each list becomes visible with entries only after a
		// place in the level above is tapped. Each level is therefore awaited before its row 0 is
		// tapped, and the chosen places join into one area text, which the address tests check.
		for (int id : new int[] { R.id.lv_province, R.id.lv_city, R.id.lv_county, R.id.lv_town, R.id.lv_village }) {
			final ListView level = (ListView) popup.findViewById(id);
			waitFor(new Callable<Boolean>() {
				public Boolean call() {
					return level.getVisibility() == View.VISIBLE && level.getAdapter() != null && level.getAdapter().getCount() > 0;
				}
			});
			clickRow(level, 0);
		}
	}

	/**
	 * isFinishing turns true once the screen has called finish, which is how screens that return a
	 * result signal that they are done.
	 */
	private static void waitFinished(final Activity activity) throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return activity.isFinishing();
			}
		});
	}

	/** Picks a picture from the album in the chooser that shows and uploads it; its fileUrl. */
	private static String pickPhoto(Activity activity) throws Exception {
		// A source chooser must already be showing; item 0 is the album.
		shadowOf(alert()).clickOnItem(0);
		Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
		// A picture from the project's res folder is returned as the picked file, resolved against
		// the working directory so that the Uri carries an absolute path.
		shadowOf(activity).receiveResult(pick, Activity.RESULT_OK,
				new Intent().setData(Uri.fromFile(new File("src/main/res/drawable/plant_photo_add.png").getAbsoluteFile())));
		// Returning the picture makes the screen start SubmitPhotoActivity for a result. Its right
		// button uploads, and back waits for it to finish and delivers its result.
		SubmitPhotoActivity upload = nextForResult(activity, SubmitPhotoActivity.class);
		upload.findViewById(R.id.btn_right).performClick();
		back(activity, upload);
		// The uploaded file's URL is read from the upload screen's result under saveImageAddr.
		return shadowOf(upload).getResultIntent().getStringExtra("saveImageAddr");
	}

	/** The dialog that shows the view id. */
	private static Dialog dialog(final int id) throws Exception {
		// Waits until the latest dialog is showing and contains the view, then re-reads the latest
		// dialog, which is the one that satisfied the wait.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				Dialog dialog = ShadowDialog.getLatestDialog();
				return dialog != null && dialog.isShowing() && dialog.findViewById(id) != null;
			}
		});
		return ShadowDialog.getLatestDialog();
	}

	/** Waits until the requests that show the wait dialog have been answered and handled. */
	private static void addFamily(Activity activity, String name, String sex, String relation, String tel) throws Exception {
		// Taps the family add button on the given screen, fills the dialog that holds the name
		// field and saves it. The sex value is a code: "1" later shows as 男 and "2" as 女.
		activity.findViewById(R.id.family_add_button).performClick();
		Dialog family = dialog(R.id.family_member_name);
		((EditText) family.findViewById(R.id.family_member_name)).setText(name);
		((StaticItemChoose) family.findViewById(R.id.family_member_sex)).setValue(sex);
		((StaticItemChoose) family.findViewById(R.id.family_member_relation)).setValue(relation);
		((EditText) family.findViewById(R.id.family_member_phone)).setText(tel);
		family.findViewById(R.id.preserve_button).performClick();
	}

	private static AlertDialog alert() throws Exception {
		// Returns the latest AlertDialog once it is showing.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing();
			}
		});
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	@Test
	public void listSearchesPagesChatsAndOpensAMember() throws Exception {
		VipManagemenActivity members = (VipManagemenActivity) tab(signIn(), "vip");
		ListView list = (ListView) members.findViewById(R.id.listview);
		waitText(list, "赵大山(HY000001)", true);
		// The second seeded member is listed before the first.
		assertTrue(listTexts(list).indexOf("钱秀英(HY000002)") < listTexts(list).indexOf("赵大山(HY000001)"));
		clickRow(list, 0);
		// A row tap starts the member detail screen, checked through the recorded start.
		assertEquals("VipInfoActivity", started(members));
		View row = list.getAdapter().getView(0, null, list);
		row.findViewById(R.id.btn_chat).performClick();
		Intent chat = shadowOf(members).getNextStartedActivity();
		assertEquals(ConversationActivity.class.getName(), chat.getComponent().getClassName());
		// The chat screen gets the row's member number as targetId and its displayed member text
		// as title.
		assertEquals(((TextView) row.findViewById(R.id.memberno)).getText().toString(), chat.getStringExtra("targetId"));
		assertEquals(((TextView) row.findViewById(R.id.vip_info)).getText().toString(), chat.getStringExtra("title"));

		// Adds 51 members, PG101 to PG151, named 翻页户1 to 翻页户51: one more than the first page
		// shows.
		for (int i = 1; i <= 51; i++) {
			server.getStore().part(MemberStore.class).addMember(server.getGson().fromJson("{\"memberno\":\"PG" + (100 + i)
					+ "\",\"memberName\":\"翻页户" + i + "\",\"mobile\":\"13911100" + (100 + i) + "\"}",
					MemberValueObject.class));
		}
		type(members, R.id.searchtext_content, "翻页户");
		members.findViewById(R.id.btn_search).performClick();
		// 翻页户51 is awaited because it is on the first page, while 翻页户1 appears only after the next
		// page loads.
		waitText(list, "翻页户51(PG151)", true);
		// The adapter counts one extra item after the rows, so 50 rows give a count of 51.
		assertEquals(50, list.getAdapter().getCount() - 1);
		assertFalse(listTexts(list).contains("赵大山"));
		// Position 50 is that extra item; tapping it loads the next page, which appends the 51st
		// member.
		clickRow(list, 50);
		waitText(list, "翻页户1(PG101)", true);
		assertEquals(51, list.getAdapter().getCount() - 1);
	}

	@Test
	public void myCentreListsMyDemonstrationFarmers() throws Exception {
		Activity centre = tab(signIn(), "myCenter");
		// The my-centre entry reuses the members screen under its own title and lists only the
		// first seeded member.
		centre.findViewById(R.id.myShowFarmer).performClick();
		VipManagemenActivity farmers = nextActivity(centre, VipManagemenActivity.class);
		ListView list = (ListView) farmers.findViewById(R.id.listview);
		waitText(list, "赵大山(HY000001)", true);
		assertEquals("我的示范户", ((TextView) farmers.findViewById(R.id.headerbar_title)).getText().toString());
		assertFalse(listTexts(list).contains("钱秀英"));
	}

	@Test
	public void detailsOpenTheMembersScreens() throws Exception {
		VipInfoActivity info = openMember("HY000001");
		assertTrue(texts(screen(info)).contains("赵大山\n会员编号：\nHY000001\n积分：\n120.0"));
		// links and screens pair by index, so both arrays must keep the same length and order.
		// started consumes each recorded start, so each check sees only the screen that its own
		// click opened.
		int[] links = { R.id.vip_info, R.id.vip_plant, R.id.vip_order_address, R.id.vip_order, R.id.vip_farmSer, R.id.btn_center };
		String[] screens = { "VipEditActivity", "VipPlantActivity", "VipAddressActivity", "MemberOrderQueryActivity",
				"VipFarmSerManagerActivity", "OrderChooseAddressActivity" };
		for (int i = 0; i < links.length; i++) {
			info.findViewById(links[i]).performClick();
			assertEquals(screens[i], started(info));
		}
	}

	@Test
	public void addMemberWithFamily() throws Exception {
		VipManagemenActivity members = (VipManagemenActivity) tab(signIn(), "vip");
		members.findViewById(R.id.headerbar_add_right).performClick();
		VipAddActivity add = nextForResult(members, VipAddActivity.class);
		// The add screen fills in a default area, which is awaited before typing so the form is
		// ready.
		waitText(screen(add), "江苏省南京市江宁区禄口街道", true);
		type(add, R.id.memberName, "孙立平");
		// A seven-digit mobile is refused on saving; the valid eleven-digit number then replaces
		// it.
		type(add, R.id.mobile, "1370000");
		type(add, R.id.address, "南头组5号");
		add.findViewById(R.id.preserve_button).performClick();
		waitForToast("手机号码验证错误,请输入正确的手机号.");
		type(add, R.id.mobile, "13700000055");
		addFamily(add, "孙小梅", "2", "子女", "13700000056");
		addFamily(add, "李桂兰", "2", "配偶", "13700000057");
		add.findViewById(R.id.preserve_button).performClick();
		AlertDialog done = alert();
		// The success alert names the new member with a generated number, HY followed by six
		// digits, and asks whether to add crops.
		assertTrue(shadowOf(done).getMessage().toString().matches("会员  孙立平\\(HY\\d{6}\\) 新增成功，是否前去新增作物\\?"));
		// Declining leaves the add screen to finish, and back delivers its result so that the list
		// reloads.
		done.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		back(members, add);
		ListView list = (ListView) members.findViewById(R.id.listview);
		waitText(list, "孙立平(HY", true);
		assertTrue(texts(list.getAdapter().getView(0, null, list)).contains("孙立平(HY"));
		// The new member's row shows the default area joined to the typed address.
		assertTrue(texts(list.getAdapter().getView(0, null, list)).contains("江苏省南京市江宁区禄口街道南头组5号"));
		clickRow(list, 0);
		VipInfoActivity info = nextActivity(members, VipInfoActivity.class);
		waitText(screen(info), "孙立平", true);
		info.findViewById(R.id.vip_info).performClick();
		VipEditActivity edit = nextForResult(info, VipEditActivity.class);
		// Family rows read name, relation and sex; code "2" shows as 女.
		assertTrue(listTexts((ListView) edit.findViewById(R.id.family_list)).contains("孙小梅\n子女\n女"));
		assertTrue(listTexts((ListView) edit.findViewById(R.id.family_list)).contains("李桂兰\n配偶\n女\n13700000057"));
	}

	@Test
	public void sameNameCheckOpensTheExistingMember() throws Exception {
		VipManagemenActivity members = (VipManagemenActivity) tab(signIn(), "vip");
		members.findViewById(R.id.headerbar_add_right).performClick();
		VipAddActivity add = nextForResult(members, VipAddActivity.class);
		type(add, R.id.memberName, "周无名");
		add.findViewById(R.id.checkUpBtn).performClick();
		// An unknown name only shows a toast; a known name opens a dialog listing the members with
		// that name.
		waitForToast("无相同姓名的会员.");
		type(add, R.id.memberName, "赵大山");
		add.findViewById(R.id.checkUpBtn).performClick();
		ListView same = (ListView) dialog(R.id.listview).findViewById(R.id.listview);
		assertTrue(listTexts(same).contains("赵大山\nHY000001\n13700000001\n025-52100101"));
		clickRow(same, 0);
		// Tapping a match opens its detail by memberno and finishes the add screen.
		Intent opened = shadowOf(add).getNextStartedActivity();
		assertEquals(VipInfoActivity.class.getName(), opened.getComponent().getClassName());
		assertEquals("HY000001", opened.getStringExtra("memberno"));
		assertTrue(add.isFinishing());
	}

	@Test
	public void editMemberWithPictureAndFamily() throws Exception {
		VipInfoActivity info = openMember("HY000002");
		info.findViewById(R.id.vip_info).performClick();
		VipEditActivity edit = nextForResult(info, VipEditActivity.class);
		assertEquals("钱秀英", ((EditText) edit.findViewById(R.id.memberName)).getText().toString());
		assertEquals("江苏省南京市江宁区横溪街道", ((TextView) edit.findViewById(R.id.areaAddress)).getText().toString());
		type(edit, R.id.tel, "025-52100202");
		// Sex code "1" is checked later as 男.
		addFamily(edit, "钱小军", "1", "子女", "13700000021");
		edit.findViewById(R.id.memberImage).performClick();
		// The picture screen is started for a result from the edit screen; its photoAddr tap shows
		// the source chooser that pickPhoto answers.
		VipInfoImageActivity image = nextForResult(edit, VipInfoImageActivity.class);
		image.findViewById(R.id.photoAddr).performClick();
		String picture = pickPhoto(image);
		// btn_right returns the picture to the edit screen, which saves it with the member.
		image.findViewById(R.id.btn_right).performClick();
		back(edit, image);
		edit.findViewById(R.id.preserve_button).performClick();
		waitForToast("会员信息修改成功");
		back(info, edit);
		// Pending requests are awaited before the editor is reopened, so it reads the saved
		// values.
		waitForRequests();
		info.findViewById(R.id.vip_info).performClick();
		VipEditActivity again = nextForResult(info, VipEditActivity.class);
		assertEquals("025-52100202", ((EditText) again.findViewById(R.id.tel)).getText().toString());
		assertTrue(listTexts((ListView) again.findViewById(R.id.family_list)).contains("钱小军\n子女\n男"));
		// The stored member image is the exact URL that the upload returned.
		assertEquals(picture, server.getStore().part(MemberStore.class).getMember("HY000002").getMemberImage());
	}

	@Test
	public void addressesAreAddedEditedAndDeleted() throws Exception {
		VipInfoActivity info = openMember("HY000001");
		info.findViewById(R.id.vip_order_address).performClick();
		VipAddressActivity addresses = nextForResult(info, VipAddressActivity.class);
		ListView list = (ListView) addresses.findViewById(R.id.listview);
		assertTrue(listTexts(list).contains("家里"));
		// The save button on the address list opens an empty address form with the member's shop
		// already filled in.
		addresses.findViewById(R.id.save).performClick();
		VipAddressManagerActivity add = nextForResult(addresses, VipAddressManagerActivity.class);
		assertEquals("丰收农资江宁服务站", ((TextView) add.findViewById(R.id.shopName)).getText().toString());
		type(add, R.id.consigneeName, "赵大山");
		type(add, R.id.mobile, "13700000001");
		type(add, R.id.consigneeAddress, "仓库路1号");
		type(add, R.id.addressAlias, "仓库");
		add.findViewById(R.id.save).performClick();
		// Saving without an area is refused first; chooseFirstArea then picks the first place at
		// every level.
		waitForToast("请选择 \"所在地区\"");
		add.findViewById(R.id.areaLayout).performClick();
		chooseFirstArea();
		add.findViewById(R.id.save).performClick();
		back(addresses, add);
		// The new address is row 1, after the seeded one, and its text joins area and street.
		waitText(list, "仓库\n丰收农资江宁服务站\n赵大山\n13700000001\n江苏省南京市江宁区禄口街道杨树村仓库路1号", true);
		// Edit is reached through the row's button, and the form shows the saved area.
		list.getAdapter().getView(1, null, list).findViewById(R.id.btn_edit).performClick();
		VipAddressManagerActivity edit = nextForResult(addresses, VipAddressManagerActivity.class);
		assertEquals("江苏省南京市江宁区禄口街道杨树村", ((TextView) edit.findViewById(R.id.areaAddress)).getText().toString());
		type(edit, R.id.addressAlias, "新仓库");
		edit.findViewById(R.id.save).performClick();
		waitForToast("送货地址修改成功");
		back(addresses, edit);
		waitText(list, "新仓库", true);
		// Row 0, the seeded address, is deleted after confirming, so only the new address remains
		// in the store.
		list.getAdapter().getView(0, null, list).findViewById(R.id.btn_delete).performClick();
		alert().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitForToast("送货地址删除成功");
		waitText(list, "家里", false);
		assertEquals(1, server.getStore().part(MemberStore.class).getMember("HY000001").getMemberAddresses().size());
	}

	@Test
	public void cropsAreAddedEditedAndDeleted() throws Exception {
		VipInfoActivity info = openMember("HY000001");
		info.findViewById(R.id.vip_plant).performClick();
		VipPlantActivity crops = nextForResult(info, VipPlantActivity.class);
		ListView list = (ListView) crops.findViewById(R.id.list);
		assertTrue(listTexts(list).contains("01\n水稻\n粮食作物\n2024\n年\n05\n"));
		crops.findViewById(R.id.headerbar_title_right).performClick();
		VipPlantManagerActivity add = nextForResult(crops, VipPlantManagerActivity.class);
		// Saving with no crop chosen is refused.
		add.findViewById(R.id.save).performClick();
		waitForToast("请选择一个作物");
		add.findViewById(R.id.plant_name).performClick();
		// The crop chooser's grid fills asynchronously; both entries are awaited before position 1
		// is picked.
		final GridView choice = (GridView) dialog(R.id.gridview).findViewById(R.id.gridview);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return choice.getAdapter().getCount() == 2;
			}
		});
		choice.performItemClick(choice.getAdapter().getView(1, null, choice), 1, 1);
		assertEquals("小麦", ((TextView) add.findViewById(R.id.plant_name)).getText().toString());
		type(add, R.id.plant_space, "8");
		add.findViewById(R.id.save).performClick();
		back(crops, add);
		// The new crop gets the next number, 02.
		waitText(list, "02\n小麦\n", true);
		clickRow(list, 0);
		VipPlantManagerActivity edit = nextForResult(crops, VipPlantManagerActivity.class);
		assertEquals("作物详情", ((TextView) edit.findViewById(R.id.headerbar_title)).getText().toString());
		type(edit, R.id.plant_space, "12.5");
		edit.findViewById(R.id.save).performClick();
		waitForToast("作物信息修改成功");
		back(crops, edit);
		waitText(list, "12.5", true);
		// Row 1 is the crop added above, so after deletion its name is gone from the list.
		list.getAdapter().getView(1, null, list).findViewById(R.id.btn_delete).performClick();
		alert().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitForToast("作物删除成功");
		waitText(list, "小麦", false);
	}

	@Test
	public void cropFollowUpsWithPhotos() throws Exception {
		VipPlantManagerActivity crop = openFirstCrop("HY000001");
		crop.findViewById(R.id.btn_right).performClick();
		VipPlantFollowActivity follows = nextForResult(crop, VipPlantFollowActivity.class);
		ListView list = (ListView) follows.findViewById(R.id.listview);
		waitText(list, "秧苗返青，长势良好", true);
		clickRow(list, 0);
		VipPlantFollowInfoActivity seed = nextActivity(follows, VipPlantFollowInfoActivity.class);
		// The seeded follow-up's detail shows its day and month.
		assertTrue(texts(screen(seed)).contains("02\n6\n月"));

		follows.findViewById(R.id.imageViewButton).performClick();
		VipPlantFollowAddActivity add = nextForResult(follows, VipPlantFollowAddActivity.class);
		GridView grid = (GridView) add.findViewById(R.id.gridview);
		String[] photos = new String[4];
		// Four uploads go into the grid's last item, the add slot. Before the fourth, slot 0 is
		// long-pressed and item 1 deletes the first photo, so photos 1 to 3 remain.
		for (int i = 0; i < 4; i++) {
			if (i == 3) {
				grid.getOnItemLongClickListener().onItemLongClick(grid, grid.getAdapter().getView(0, null, grid), 0, 0);
				shadowOf(alert()).clickOnItem(1);
			}
			// With n photos the add slot is at position n, the grid's last item; for example, one
			// photo puts it at 1.
			int last = grid.getAdapter().getCount() - 1;
			grid.performItemClick(grid.getAdapter().getView(last, null, grid), last, last);
			photos[i] = pickPhoto(add);
		}
		type(add, R.id.plantFollowDescribe, "分蘖期，追施尿素");
		add.findViewById(R.id.btn_right).performClick();
		back(follows, add);
		// The new record's row counts its three photos before the description.
		waitText(list, "共3张\n分蘖期，追施尿素", true);
		clickRow(list, 0);
		Intent show = shadowOf(follows).getNextStartedActivity();
		assertEquals("[remoteImage://" + photos[1] + ", remoteImage://" + photos[2] + ", remoteImage://" + photos[3] + "]",
				show.getSerializableExtra("photos").toString());
		// The viewer is built from the recorded intent and shows the first of three pictures with
		// the description.
		PlantPhotoInfoShowActivity pager = Robolectric.buildActivity(PlantPhotoInfoShowActivity.class, show).setup().get();
		assertTrue(texts(screen(pager)).contains("1 / 3\n分蘖期，追施尿素"));

		// Long-pressing row 1 and choosing item 1 deletes that follow-up.
		list.getOnItemLongClickListener().onItemLongClick(list, list.getAdapter().getView(1, null, list), 1, 1);
		shadowOf(alert()).clickOnItem(1);
		waitForToast("作物跟踪记录删除成功");
	}

	@Test
	public void memberFarmServicesAreFiltered() throws Exception {
		VipInfoActivity info = openMember("HY000001");
		info.findViewById(R.id.vip_farmSer).performClick();
		VipFarmSerManagerActivity services = nextForResult(info, VipFarmSerManagerActivity.class);
		ListView list = (ListView) services.findViewById(R.id.listview);
		// Both an undone and a transferred service are listed before filtering.
		waitText(list, "收获回访", true);
		assertTrue(listTexts(list).contains("施肥指导\n未完成"));
		services.findViewById(R.id.btn_right).performClick();
		final GridView status = (GridView) services.findViewById(R.id.menu_listView_status);
		// The status grid fills asynchronously. Position 1 is picked once both statuses are
		// present, which leaves only the transferred service.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return status.getAdapter().getCount() == 2;
			}
		});
		status.performItemClick(status.getAdapter().getView(1, null, status), 1, 1);
		services.findViewById(R.id.select_button_sure).performClick();
		waitText(list, "施肥指导", false);
		assertTrue(listTexts(list).contains("收获回访\n已转移"));
		// The centre button starts the add-service screen.
		services.findViewById(R.id.btn_center).performClick();
		assertEquals("AddFarmSerActivity", started(services));
	}

	/** A transferred service opens from the member's services with its reason; a photo tapped opens the viewer there. */
	@Test
	public void aServiceOpensWithItsPhotosInTheViewer() throws Exception {
		String photos = "";
		// For widths 40 and 60 the key index is width / 20 - 1, which gives photoUrl1 and
		// photoUrl2. Each value is the stored URL of a png(width, 30) file, so the two pictures
		// differ in width.
		for (int width : new int[] { 40, 60 }) {
			photos += ",\"photoUrl" + (width / 20 - 1) + "\":\"" + server.getStore().putFile("p.png", Files.readAllBytes(png(width, 30).toPath())) + "\"";
		}
		// substring(1) drops the leading comma so that the pieces form one JSON object, whose
		// fields are applied to a seeded service through change.
		server.getStore().part(FarmSerStore.class).change(6, server.getGson().fromJson("{" + photos.substring(1) + "}", JsonObject.class));
		VipInfoActivity info = openMember("HY000001");
		info.findViewById(R.id.vip_farmSer).performClick();
		VipFarmSerManagerActivity services = nextForResult(info, VipFarmSerManagerActivity.class);
		ListView list = (ListView) services.findViewById(R.id.listview);
		waitText(list, "收获回访", true);
		// Clicks every row that shows this subject.
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (texts(list.getAdapter().getView(i, null, list)).contains("收获回访")) {
				clickRow(list, i);
			}
		}
		ViewFarmSerActivity view = nextActivity(services, ViewFarmSerActivity.class);
		// The transferred service's detail shows subject, period, notes, reason and transfer time,
		// in that order.
		waitText(screen(view), "服务转移详情\n赵大山\n收获回访\n2024.11.01-2024.11.30\n晚稻收获回访\n片区调整，转交李娜回访\n转移原因\n人员调整\n转移时间\n2024-11-10\n", true);
		GridView grid = (GridView) view.findViewById(R.id.serviceGrid);
		assertEquals(2, grid.getAdapter().getCount());
		// Tapping the second photo opens the viewer at item 1; moving to item 0 updates the title
		// to 图片展示(1/2).
		grid.performItemClick(grid.getAdapter().getView(1, null, grid), 1, 1);
		PhotoShowActivity show = nextActivity(view, PhotoShowActivity.class);
		final ViewPager pager = (ViewPager) show.findViewById(R.id.mainViewPager);
		assertEquals(1, pager.getCurrentItem());
		pager.setCurrentItem(0);
		assertEquals("图片展示(1/2)", ((TextView) show.findViewById(R.id.headerbar_title)).getText().toString());
		// Widths are gathered from the pager's children over successive polls until both pictures,
		// 40 and 60 wide, have been seen, which checks that each page loads its own picture.
		final Set<Integer> widths = new HashSet<Integer>();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				for (int i = 0; i < pager.getChildCount(); i++) {
					widths.add(shown(pager.getChildAt(i).findViewById(R.id.photoAddr)));
				}
				return widths.containsAll(Arrays.asList(40, 60));
			}
		});
	}

	/** The shop picker opened from a new address checks the member's shop; the shop tapped is saved with the address. */
	@Test
	public void shopPickedOnTheMapIsSavedWithTheAddress() throws Exception {
		VipInfoActivity info = openMember("HY000002");
		info.findViewById(R.id.vip_order_address).performClick();
		VipAddressActivity addresses = nextForResult(info, VipAddressActivity.class);
		addresses.findViewById(R.id.save).performClick();
		VipAddressManagerActivity add = nextForResult(addresses, VipAddressManagerActivity.class);
		add.findViewById(R.id.chooseShopLayout).performClick();
		MyShopMapActivity picker = nextForResult(add, MyShopMapActivity.class);
		// The shop list is the first child of the map view.
		final ListView shops = (ListView) ((ViewGroup) picker.findViewById(R.id.bmapsView)).getChildAt(0);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return shops.getCount() == 2;
			}
		});
		assertEquals("选择门店\n丰收农资江宁服务站\n丰收农资吴中服务站\n", texts(screen(picker)));
		// The member's current shop is checked when the picker opens.
		assertEquals(0, shops.getCheckedItemPosition());
		// Tapping the second shop sets the picker's result, which back delivers, replacing the
		// shop name on the form.
		shops.performItemClick(shops.getChildAt(1), 1, 1);
		back(add, picker);
		assertEquals("丰收农资吴中服务站", ((TextView) add.findViewById(R.id.shopName)).getText().toString());
		type(add, R.id.consigneeName, "钱秀英");
		type(add, R.id.mobile, "13700000002");
		type(add, R.id.consigneeAddress, "东塘组8号");
		type(add, R.id.addressAlias, "家里");
		add.findViewById(R.id.areaLayout).performClick();
		chooseFirstArea();
		add.findViewById(R.id.save).performClick();
		back(addresses, add);
		waitText((ListView) addresses.findViewById(R.id.listview), "家里\n丰收农资吴中服务站\n钱秀英", true);
		// The saved address carries the picked shop's code.
		assertEquals("sp0002", server.getStore().part(MemberStore.class).getMember("HY000002").getMemberAddresses().iterator().next().getShopCode());
	}

	/** The point picker opened from a crop without a point centres on the fix; the point tapped is saved with the crop. */
	@Test
	public void pointPickedOnTheMapIsSavedWithTheCrop() throws Exception {
		VipPlantManagerActivity crop = openFirstCrop("HY000001");
		crop.findViewById(R.id.map_button).performClick();
		MyChoosePointMapActivity picker = nextForResult(crop, MyChoosePointMapActivity.class);
		// The location is set only around the recentre tap and is cleared in finally, so it does
		// not outlast this test even on failure.
		System.setProperty("baidu.location", "31.95,118.78");
		try {
			picker.findViewById(R.id.map_button).performClick();
			// The map button recentres on the fix, shown as longitude 118.78 and latitude 31.95:
			// the two halves of the property in swapped order.
			waitText(screen(picker), "经度：118.78\n纬度：31.95\n", true);
		} finally {
			System.clearProperty("baidu.location");
		}
		View map = picker.findViewById(R.id.bmapsView);
		long now = SystemClock.uptimeMillis();
		// An ACTION_UP at three quarters of the width and half the height picks a point right of
		// centre on the same row. The longitude moves from 118.78 to 118.785, and the latitude
		// stays 31.95.
		map.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, map.getWidth() * 3 / 4f, map.getHeight() / 2f, 0));
		picker.findViewById(R.id.save).performClick();
		back(crop, picker);
		assertEquals("118.785", ((TextView) crop.findViewById(R.id.map_lng)).getText().toString());
		assertEquals("31.95", ((TextView) crop.findViewById(R.id.map_lat)).getText().toString());
		crop.findViewById(R.id.save).performClick();
		waitForToast("作物信息修改成功");
		// Collects "lng,lat " for every crop, so the assertion can find the picked point among
		// them.
		String saved = "";
		for (MemberCropValueObject rice : server.getStore().part(MemberStore.class).getMember("HY000001").getMemberCrops()) {
			saved += rice.getGis_lng() + "," + rice.getGis_lat() + " ";
		}
		assertTrue(saved, saved.contains("118.785,31.95 "));
	}
}
