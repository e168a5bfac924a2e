/*
 * Drives member-card and coupon screens end to end against the in-process server. Each test signs
 * in and opens a member's details with member. It then walks from screen to screen with tap and
 * tapRow: these trigger the start, and nextActivity from AppTestBase waits for the started intent
 * and builds that activity. rows reads a list through its adapter, so unlaid-out rows count too.
 * returnResult passes a closed screen's result back by hand. Changes are checked both on screen
 * and in the server's CardStore.
 */
package com.privito.acerp4fengxinBusiness;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.hardware.Camera;
import android.os.Looper;
import android.view.SurfaceView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.privito.acerp4fengxinBusiness.activity.vipManagement.VipInfoActivity;
import com.privito.acerp4fengxinBusiness.activity.vipManagement.money.VipCardAddAmountActivity;
import com.privito.acerp4fengxinBusiness.activity.vipManagement.money.VipCardBalanceActivity;
import com.privito.acerp4fengxinBusiness.activity.vipManagement.money.VipCardDetailsActivity;
import com.privito.acerp4fengxinBusiness.activity.vipManagement.money.VipCardNoActivity;
import com.privito.acerp4fengxinBusiness.activity.vipManagement.money.VipCardReturnBalanceActivity;
import com.privito.acerp4fengxinBusiness.activity.vipManagement.ticket.VipTicketActivity;
import com.privito.acerp4fengxinBusiness.activity.vipManagement.ticket.VipTicketBundlingActivity;
import com.privito.acerp4fengxinBusiness.activity.vipManagement.ticket.VipTicketQueryActivity;
import com.privito.acerp4fengxinBusiness.activity.zxing.MipcaActivityCapture;
import com.privito.acerp4fengxinBusiness.activity.zxing.ZxingTicketPasswordActivity;
import com.privito.standin.CardStore;

import android.content.Intent;

import org.junit.Test;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Arrays;
import java.util.concurrent.Callable;

/** Member cards (balance, movements, top-up, refund) and coupons (list, bind, scan), from a member's details. */
public class CardsTest extends AppTestBase {
	/** Opens a member's details as the member list does, once they have loaded. */
	private static VipInfoActivity member(final String memberno) throws Exception {
		// The intent carries the memberno extra, as the member list does when it opens the
		// details.
		final VipInfoActivity info = start(VipInfoActivity.class, new Intent(app(), VipInfoActivity.class).putExtra("memberno", memberno)).get();
		// The memberno view only shows the number once the load answer has been handled, so this
		// waits for the data rather than the layout.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return memberno.equals(((TextView) info.findViewById(R.id.memberno)).getText().toString());
			}
		});
		return info;
	}

	/** Taps a view of a screen and starts the screen that it opens. */
	private static <T extends Activity> T tap(Activity from, int id, Class<T> next) throws Exception {
		from.findViewById(id).performClick();
		return nextActivity(from, next);
	}

	/** Taps row position of a list and starts the screen that it opens. */
	private static <T extends Activity> T tapRow(Activity from, int position, Class<T> next) throws Exception {
		ListView list = (ListView) from.findViewById(R.id.listview);
		// The row view is built fresh by the adapter and passed as the clicked view, and the
		// position doubles as the id. The click therefore works on a list that was never laid out.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
		return nextActivity(from, next);
	}

	/**
	 * Concatenates the visible texts of every adapter row, not just the rows on screen. An empty
	 * adapter gives "".
	 */
	private static String rows(Activity activity) {
		ListView list = (ListView) activity.findViewById(R.id.listview);
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			sb.append(texts(list.getAdapter().getView(i, null, list)));
		}
		return sb.toString();
	}

	/** Hands the result of a screen that closed back to the screen that started it, as Android does. */
	private static void returnResult(Activity to, Activity closed) {
		// Robolectric does not return results on its own, so the closed screen must have finished
		// before its result is delivered.
		assertTrue(closed.isFinishing());
		// receiveResult matches the closed screen's intent to the pending startActivityForResult
		// call of to and runs its onActivityResult with the recorded code and data.
		shadowOf(to).receiveResult(closed.getIntent(), shadowOf(closed).getResultCode(), shadowOf(closed).getResultIntent());
	}

	private static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	/** A second passes (taps closer than half a second are dropped as double taps). */
	private static void aSecondLater() {
		// Advances the main looper's clock by a second and runs the delayed tasks that fall due.
		// This puts the next tap past the app's double-tap interval.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	/**
	 * Opens fresh member details and then the unfiltered card list. It taps the card at that list
	 * position and returns the balance screen's texts.
	 */
	private static String balance(String memberno, int card) throws Exception {
		VipCardNoActivity cards = tap(member(memberno), R.id.money_balance, VipCardNoActivity.class);
		return texts(tapRow(cards, card, VipCardBalanceActivity.class).getWindow().getDecorView());
	}

	@Test
	public void cardsShowTheirBalanceAndMovements() throws Exception {
		signIn();
		VipCardNoActivity cards = tap(member("HY000001"), R.id.money_balance, VipCardNoActivity.class);
		// The unfiltered list shows all four cards, including a locked one and a reported-lost
		// one.
		assertEquals("8801000003\n正常\n已锁定\n8801000001\n正常\n8801000002\n正常\n8801000004\n挂失\n", rows(cards));
		VipCardBalanceActivity balance = tapRow(cards, 1, VipCardBalanceActivity.class);
		assertEquals("余额查询\n充值金额\n500.0\n赠送金额\n50.0\n消费金额\n120.0\n退款金额\n0.0\n余额\n430.0\n消费详情\n>\n",
				texts(balance.getWindow().getDecorView()));
		// The movements load after the screen opens, so the wait ends at the first non-empty rows.
		final VipCardDetailsActivity details = tap(balance, R.id.cardDetailsLayout, VipCardDetailsActivity.class);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return rows(details).length() > 0;
			}
		});
		assertEquals("KM00000003\n消费\n120.00\n张伟\nsp0001\n2026-11-02 15:12:00\n"
				+ "KM00000002\n充值\n500.00\n张伟\nsp0001\n2026-10-08 09:30:00\n", rows(details));
	}

	@Test
	public void topUpAddsToTheBalance() throws Exception {
		signIn();
		VipInfoActivity info = member("HY000001");
		VipCardNoActivity cards = tap(info, R.id.money_add, VipCardNoActivity.class);
		// only valid cards that are not locked
		assertEquals("8801000001\n正常\n8801000002\n正常\n", rows(cards));
		VipCardAddAmountActivity add = tapRow(cards, 1, VipCardAddAmountActivity.class);
		assertEquals("8801000002", ((TextView) add.findViewById(R.id.cardFaceno)).getText().toString());
		// A zero amount is refused with a toast and the screen stays open, so the same screen is
		// reused for the valid top-up.
		type(add, R.id.addMoney, "0");
		add.findViewById(R.id.save).performClick();
		waitForToast("亲，充值金额为0.0,有意义么？");
		assertFalse(add.isFinishing());
		type(add, R.id.addMoney, "150");
		type(add, R.id.receiptno, "SJ0088");
		// Without a second passing, the second save tap would fall within the double-tap interval
		// and be dropped.
		aSecondLater();
		add.findViewById(R.id.save).performClick();
		waitForToast("充值成功.");
		returnResult(cards, add);
		assertEquals(Activity.RESULT_OK, shadowOf(cards).getResultCode());
		// The store lists the newest movement first, so get(0) is this top-up. Its first five
		// fields are compared.
		assertEquals(Arrays.asList("C0000002", "1", "150.00", "0.00", "350.00"),
				server.getStore().part(CardStore.class).getMovements("C0000002").get(0).subList(0, 5));
		// Field 11 of the movement holds the receipt number typed into receiptno.
		assertEquals("SJ0088", server.getStore().part(CardStore.class).getMovements("C0000002").get(0).get(11));
		assertTrue(balance("HY000001", 2).contains("充值金额\n350.0\n赠送金额\n0.0\n消费金额\n0.0\n退款金额\n0.0\n余额\n350.0\n"));
	}

	@Test
	public void refundNeedsTheCodeSentToTheMember() throws Exception {
		signIn();
		VipCardNoActivity cards = tap(member("HY000002"), R.id.money_return, VipCardNoActivity.class);
		assertEquals("8801000005\n正常\n", rows(cards));
		final VipCardReturnBalanceActivity refund = tapRow(cards, 0, VipCardReturnBalanceActivity.class);
		refund.findViewById(R.id.securityBtn).performClick();
		waitForToast("验证码已发送！！！");
		final Button codeButton = (Button) refund.findViewById(R.id.securityBtn);
		// the countdown runs; the button does not send again meanwhile
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// The regex accepts a parenthesised count from 110 to 119 followed by the unit, so
				// the countdown must have started and not yet run far.
				return codeButton.getText().toString().matches("\\(11\\d\\)秒") && !codeButton.isEnabled();
			}
		});
		// The server's store keeps the code it sent to the member, so the test can type the right
		// one.
		String code = server.getStore().part(CardStore.class).getSentCode("HY000002");
		type(refund, R.id.money_return, "30");
		// Any six digits other than the sent code will do: "000000", unless that happens to be the
		// code, then "111111".
		type(refund, R.id.securityText, code.equals("000000") ? "111111" : "000000");
		aSecondLater();
		refund.findViewById(R.id.save).performClick();
		waitForToast("退款不成功,原因为 验证码不正确.");
		// A refused refund closes the screen, so the retry opens a new one from the same card
		// list.
		assertTrue(refund.isFinishing());
		VipCardReturnBalanceActivity again = tapRow(cards, 0, VipCardReturnBalanceActivity.class);
		type(again, R.id.money_return, "30");
		type(again, R.id.securityText, code);
		aSecondLater();
		again.findViewById(R.id.save).performClick();
		waitForToast("退款成功.");
		assertTrue(balance("HY000002", 0).contains("充值金额\n300.0\n赠送金额\n30.0\n消费金额\n0.0\n退款金额\n30.0\n余额\n300.0\n"));
	}

	@Test
	public void couponsAreListedByStatus() throws Exception {
		signIn();
		VipTicketQueryActivity coupons = tap(member("HY000001"), R.id.couponLayout, VipTicketQueryActivity.class);
		// stackable first, then the earliest expiry
		assertEquals("5.0\n新会员券\nT0003\n可叠加使用\n2030-01-15\n10.0\n春耕满减券\nT0001\n可叠加使用\n2030-03-31\n"
				+ "30.0\n复合肥专用券\nT0002\n不可叠加使用\n2030-01-31\n", rows(coupons));
		// Each status button reloads the list with that status. ticketStatus1 brings back the
		// first list before row 2 is tapped.
		coupons.findViewById(R.id.ticketStatus2).performClick();
		assertEquals("20.0\n秋收券\nT0004\n已使用\n2026-10-31\n", rows(coupons));
		coupons.findViewById(R.id.ticketStatus3).performClick();
		assertEquals("15.0\n夏季促销券\nT0005\n已作废\n2026-08-31\n", rows(coupons));
		coupons.findViewById(R.id.ticketStatus1).performClick();
		// Row 2 is the third coupon in the stackable-first order, the only non-stackable one.
		VipTicketActivity coupon = tapRow(coupons, 2, VipTicketActivity.class);
		assertEquals("礼券详情\n券号：T0002\n名称：复合肥专用券\n金额：30.0\n有效期至：2030-01-31\n状态：可使用\n叠加：不可叠加使用\n"
				+ "适用：指定商品\nsku0001  ×2\n", texts(coupon.getWindow().getDecorView()));
	}

	@Test
	public void aCouponIsBoundByItsPassword() throws Exception {
		signIn();
		VipInfoActivity info = member("HY000002");
		VipTicketQueryActivity coupons = tap(info, R.id.couponLayout, VipTicketQueryActivity.class);
		VipTicketBundlingActivity binding = tap(coupons, R.id.bundling_btn, VipTicketBundlingActivity.class);
		type(binding, R.id.ticketPassword, "Q8K2M0");
		binding.findViewById(R.id.submitButton).performClick();
		// A wrong password keeps the binding screen open, so the same screen takes the right one.
		waitForToast("优惠券密码不正确或优惠券已绑定");
		type(binding, R.id.ticketPassword, "Q8K2M7");
		binding.findViewById(R.id.submitButton).performClick();
		waitForToast("优惠券农资节礼券(T0101)已绑定到会员钱秀英");
		returnResult(coupons, binding);
		// the coupon screen closes; the member's details reload and open it again
		returnResult(info, coupons);
		assertTrue(rows(nextActivity(info, VipTicketQueryActivity.class)).contains("20.0\n农资节礼券\nT0101\n可叠加使用\n2030-05-01\n"));
	}

	@Test
	public void aScannedCouponPasswordIsFilledIn() throws Exception {
		signIn();
		VipTicketQueryActivity coupons = tap(member("HY000002"), R.id.couponLayout, VipTicketQueryActivity.class);
		VipTicketBundlingActivity binding = tap(coupons, R.id.bundling_btn, VipTicketBundlingActivity.class);
		// the device's camera previews 320x240 frames
		Camera device = Camera.open();
		Camera.Parameters parameters = device.getParameters();
		parameters.setPreviewSize(320, 240);
		device.setParameters(parameters);
		device.release();
		final ZxingTicketPasswordActivity scan = tap(binding, R.id.zxing_btn, ZxingTicketPasswordActivity.class);
		// No surface is ever created under Robolectric, so the surface callback is invoked
		// directly to let the screen start its camera.
		scan.surfaceCreated(((SurfaceView) scan.findViewById(R.id.preview_view)).getHolder());
		// the camera that the scan screen opened shows a code
		Field field = MipcaActivityCapture.class.getDeclaredField("camera");
		field.setAccessible(true);
		// Delivers the frame to the preview callback that the scan screen registered, as the
		// camera would.
		shadowOf((Camera) field.get(scan)).invokePreviewCallback(frame("Z5N3P9", 320, 240));
		// The scan screen finishes once it has decoded the frame, and its result then carries the
		// password.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return scan.isFinishing();
			}
		});
		returnResult(binding, scan);
		assertEquals("Z5N3P9", ((EditText) binding.findViewById(R.id.ticketPassword)).getText().toString());
		binding.findViewById(R.id.submitButton).performClick();
		waitForToast("优惠券尿素专用券(T0102)已绑定到会员钱秀英");
	}

	/** An NV21 preview frame of a QR code holding text, black on white. */
	private static byte[] frame(String text, int width, int height) throws Exception {
		BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 200, 200);
		// An NV21 frame is width*height luma bytes followed by width*height/2 interleaved chroma
		// bytes. For 320x240 that is 76800 + 38400 = 115200 bytes.
		byte[] nv21 = new byte[width * height * 3 / 2];
		// 128 is neutral chroma, so the frame has no colour. Every luma byte is overwritten below.
		Arrays.fill(nv21, (byte) 128);
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				// Centres the 200x200 code: for 320x240 the offsets are 60 and 20, so the code
				// covers x 60 to 259 and y 20 to 219.
				int cx = x - (width - 200) / 2, cy = y - (height - 200) / 2;
				boolean black = cx >= 0 && cy >= 0 && cx < 200 && cy < 200 && code.get(cx, cy);
				// Only the luma plane is written: 0 where the code is dark, 255 elsewhere,
				// including the margin.
				nv21[y * width + x] = (byte) (black ? 0 : 255);
			}
		}
		return nv21;
	}
}
