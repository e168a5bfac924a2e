package com.privito.acerp4fengxinBusiness;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.privito.acerp4fengxinBusiness.activity.myCenter.MemberOrderViewActivity;
import com.privito.acerp4fengxinBusiness.activity.vipManagement.VipInfoActivity;
import com.privito.acerp4fengxinBusiness.activity.vipManagement.order.MyCollectMainActivity;
import com.privito.acerp4fengxinBusiness.activity.vipManagement.order.OrderChooseAddressActivity;
import com.privito.acerp4fengxinBusiness.activity.vipManagement.order.OrderChoosePlantActivity;
import com.privito.acerp4fengxinBusiness.activity.vipManagement.order.OrderPayActivity;
import com.privito.acerp4fengxinBusiness.activity.vipManagement.order.OrderProductCenterActivity;
import com.privito.acerp4fengxinBusiness.activity.vipManagement.order.OrderProductCollectActivity;
import com.privito.acerp4fengxinBusiness.activity.vipManagement.order.OrderProductNearBuyMemberActiviy;
import com.privito.acerp4fengxinBusiness.activity.vipManagement.order.OrderProductRecommendActivity;
import com.privito.acerp4fengxinBusiness.activity.vipManagement.order.OrderSubmitActivity;
import com.privito.acerp4fengxinBusiness.activity.vipManagement.order.product.ProductCenterActivity;
import com.privito.acerp4fengxinBusiness.activity.vipManagement.order.product.ProductDetailActivity;
import com.privito.acerp4fengxinBusiness.model.order.OrderCarInstance;
import com.privito.acerp4fengxinBusiness.widget.staticItem.MemberCardChoose;
import com.privito.standin.CardStore;
import com.privito.standin.OrderStore;

import cn.com.obbeRex.transport.valueObject.documentValueObject.customerDocumentValueObject.customerOrderCenterValueObject.CustomerOrderCenterValueObject;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.concurrent.Callable;

/** Ordering from a member's details: address, crop, products, cart, submit with promotions, and paying. */
public class OrderTest extends AppTestBase {
	/** A new device has an empty cart: the cart singleton outlives a test in Robolectric's class loader. */
	@Before
	public void emptyCart() {
		OrderCarInstance.getInstance().clear();
	}

	private static String rows(AbsListView list) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			sb.append(texts(list.getAdapter().getView(i, null, list)));
		}
		return sb.toString();
	}

	private static ListView list(Activity activity, int id) {
		return (ListView) activity.findViewById(id);
	}

	/** Waits until the view (a list: its rows) shows the text. */
	private static void waitText(final View view, final String text) throws Exception {
		final String[] now = new String[1];
		try {
			waitFor(new Callable<Boolean>() {
				public Boolean call() {
					now[0] = view instanceof AbsListView ? rows((AbsListView) view) : texts(view);
					return now[0].contains(text);
				}
			});
		} catch (AssertionError e) {
			throw new AssertionError("no " + text + " in:\n" + now[0]);
		}
	}

	private static View screen(Activity activity) {
		return activity.getWindow().getDecorView();
	}

	private static View row(ListView list, int position) {
		return list.getAdapter().getView(position, null, list);
	}

	private static void clickRow(ListView list, int position) {
		list.performItemClick(row(list, position), position, position);
	}

	/** The row of a list that shows the text. */
	private static int find(ListView list, String text) {
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (texts(row(list, i)).contains(text)) {
				return i;
			}
		}
		throw new AssertionError("no row " + text + " in:\n" + rows(list));
	}

	/** Taps the view id in the row of the list that shows the text. */
	private static void tapInRow(ListView list, String text, int id) {
		row(list, find(list, text)).findViewById(id).performClick();
	}

	private static AlertDialog alert() throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing();
			}
		});
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	/** The newest dialog showing that holds the view id. */
	private static Dialog dialog(final int id) throws Exception {
		final Dialog[] found = new Dialog[1];
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				for (Dialog dialog : ShadowDialog.getShownDialogs()) {
					found[0] = dialog.isShowing() && dialog.findViewById(id) != null ? dialog : found[0];
				}
				return found[0] != null;
			}
		});
		return found[0];
	}

	/** Waits until the requests that show the wait dialog have been answered. */
	/** A user's pause between two taps (the screens ignore a second tap within half a second). */
	private static void pause() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
	}

	/** Signs in, opens the member's details and takes the member for an order: the address screen. */
	private static OrderChooseAddressActivity startOrder(final String memberno) throws Exception {
		signIn();
		final VipInfoActivity info = start(VipInfoActivity.class, new Intent(app(), VipInfoActivity.class).putExtra("memberno", memberno)).get();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return memberno.equals(((TextView) info.findViewById(R.id.memberno)).getText().toString());
			}
		});
		info.findViewById(R.id.btn_center).performClick();
		return nextActivity(info, OrderChooseAddressActivity.class);
	}

	/** From a member's details to the recommended products of the member's first address and crop. */
	private static OrderProductRecommendActivity recommend(String memberno) throws Exception {
		OrderChooseAddressActivity address = startOrder(memberno);
		clickRow(list(address, R.id.listview), 0);
		OrderChoosePlantActivity plant = nextActivity(address, OrderChoosePlantActivity.class);
		clickRow(list(plant, R.id.listview), 0);
		OrderProductRecommendActivity recommend = nextActivity(plant, OrderProductRecommendActivity.class);
		waitText(list(recommend, R.id.listview), "吡虫啉");
		return recommend;
	}

	/** Adds the recommended products to the cart, goes on to order with the pay type (row of the type dialog). */
	private static OrderSubmitActivity submitScreen(int payType, String... products) throws Exception {
		OrderProductRecommendActivity recommend = recommend("HY000001");
		for (String product : products) {
			tapInRow(list(recommend, R.id.listview), product, R.id.btn_right);
			alert().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		}
		recommend.findViewById(R.id.place).performClick();
		alert().getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
		clickRow((ListView) dialog(R.id.listview).findViewById(R.id.listview), payType);
		OrderSubmitActivity submit = nextActivity(recommend, OrderSubmitActivity.class);
		waitText(screen(submit), products[0]);
		return submit;
	}

	/** Orders the products with the pay type and submits: the pay screen. */
	private static OrderPayActivity payScreen(int payType, String... products) throws Exception {
		OrderSubmitActivity submit = submitScreen(payType, products);
		submit.findViewById(R.id.submitButton).performClick();
		alert().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		OrderPayActivity pay = nextActivity(submit, OrderPayActivity.class);
		waitForRequests();
		return pay;
	}

	private static void check(Activity activity, int id) {
		((CompoundButton) activity.findViewById(id)).setChecked(true);
	}

	private static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	/** Taps the class type tab (0 方案, 1 单品, 2 套餐) and, when given, the class of the strip below it. */
	private static void chooseClass(Activity activity, int type, String className) throws Exception {
		int[] tabs = { R.id.skuClassType1Layout, R.id.skuClassType2Layout, R.id.skuClassType3Layout };
		activity.findViewById(tabs[type]).performClick();
		final ViewGroup strip = (ViewGroup) activity.findViewById(R.id.skuClassLayout);
		waitText(strip, type == 1 ? "农药" : "方案");
		// the tab's own query is answered before the class is tapped, as a user sees it
		waitForRequests();
		for (int i = 0; className != null && i < strip.getChildCount(); i++) {
			if (texts(strip.getChildAt(i)).contains(className)) {
				strip.getChildAt(i).performClick();
			}
		}
	}

	private static CustomerOrderCenterValueObject lastOrder() {
		return server.getStore().part(OrderStore.class).getOrders().get(0);
	}

	@Test
	public void startsAnOrderAtTheMembersAddressAndCrop() throws Exception {
		OrderChooseAddressActivity address = startOrder("HY000001");
		assertEquals("请选择收货地址", ((TextView) address.findViewById(R.id.headerbar_title)).getText().toString());
		waitText(list(address, R.id.listview), "江苏省南京市江宁区禄口街道东头组12号");
		clickRow(list(address, R.id.listview), 0);
		OrderChoosePlantActivity plant = nextActivity(address, OrderChoosePlantActivity.class);
		waitText(list(plant, R.id.listview), "水稻");
		assertTrue(rows(list(plant, R.id.listview)).contains("10.0 亩"));
		clickRow(list(plant, R.id.listview), 0);
		OrderProductRecommendActivity recommend = nextActivity(plant, OrderProductRecommendActivity.class);
		ListView products = list(recommend, R.id.listview);
		waitText(products, "吡虫啉可湿性粉剂");
		assertTrue(rows(products).contains("复合肥 15-15-15") && rows(products).contains("尿素"));
	}

	@Test
	public void submitsTheCartAtTheShopsPricesWithAPromotionGift() throws Exception {
		OrderSubmitActivity submit = submitScreen(0, "复合肥", "尿素");
		ListView products = list(submit, R.id.listview);
		// 尿素: member price 105, the shop's price 100
		waitText(products, "100.0");
		waitText(submit.findViewById(R.id.orderTotalAmt), "250.0");
		tapInRow(products, "复合肥", R.id.skuQtyLayout);
		Dialog qty = dialog(R.id.skuQty2);
		// plus on an emptied quantity starts again from 1
		((EditText) qty.findViewById(R.id.skuQty)).setText("");
		qty.findViewById(R.id.numAddLayout).performClick();
		assertEquals("1", ((TextView) qty.findViewById(R.id.skuQty2)).getText().toString());
		((EditText) qty.findViewById(R.id.skuQty)).setText("2");
		qty.findViewById(R.id.submitButton).performClick();
		// 400 reaches the promotion 满300减20 with one free gift of the group
		waitText(submit.findViewById(R.id.orderDisAmt), "20.0");
		ListView gifts = list(submit, R.id.giftListView);
		waitText(gifts, "吡虫啉可湿性粉剂");
		pause();
		tapInRow(gifts, "吡虫啉", R.id.numAddLayout);
		pause();
		// the group gives one gift in all: the second one stays at 0
		tapInRow(gifts, "尿素", R.id.numAddLayout);
		assertTrue(texts(row(gifts, find(gifts, "尿素"))).contains("－\n0\n＋"));
		assertEquals("380.0", ((TextView) submit.findViewById(R.id.orderNeedPayAmt)).getText().toString());
		((EditText) submit.findViewById(R.id.orderNotes)).setText("周六上午送到");
		submit.findViewById(R.id.submitButton).performClick();
		alert().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		OrderPayActivity pay = nextActivity(submit, OrderPayActivity.class);
		waitForToast("下单成功，前往付款！");
		waitText(screen(pay), "全款");
		// the member's usable coupons: two to add up, one for two bags of 复合肥 alone
		waitText(list(pay, R.id.noRepeatListView), "复合肥专用券");
		assertTrue(rows(list(pay, R.id.repeatListView)).contains("春耕满减券\n10.0"));
		CustomerOrderCenterValueObject order = lastOrder();
		assertEquals(400.0, order.getDocAmt(), 0.001);
		assertEquals(20.0, order.getDisAmount(), 0.001);
		assertEquals("周六上午送到", order.getNotes());
		assertEquals("sku0003", order.getCustomerOrderCenterGifts().iterator().next().getSkuno());
	}

	@Test
	public void paysByCouponCashAndCardAndTheRestFromTheOrderAfterAWrongPassword() throws Exception {
		OrderPayActivity pay = payScreen(0, "复合肥");
		waitText(pay.findViewById(R.id.orderNeedPayAmt), "150");
		clickRow(list(pay, R.id.repeatListView), find(list(pay, R.id.repeatListView), "春耕满减券"));
		check(pay, R.id.cashCheck);
		type(pay, R.id.cashPay, "100");
		check(pay, R.id.companyCardCheck);
		// the back key cancels the card like its cancel button
		dialog(R.id.memberCardChoose).onBackPressed();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(((CompoundButton) pay.findViewById(R.id.companyCardCheck)).isChecked());
		check(pay, R.id.companyCardCheck);
		Dialog card = dialog(R.id.memberCardChoose);
		assertEquals("40.0", ((TextView) card.findViewById(R.id.orderTotalAmt)).getText().toString());
		((MemberCardChoose) card.findViewById(R.id.memberCardChoose)).setValue("C0000001");
		((EditText) card.findViewById(R.id.payPassword)).setText("000000");
		// an emptied amount is refused, and the dialog stays
		EditText amount = (EditText) card.findViewById(R.id.orderPayAmt);
		amount.setText("");
		card.findViewById(R.id.submitButton).performClick();
		waitForToast("亲，付款金额为null,有意义么？");
		amount.setText("40");
		pause();
		card.findViewById(R.id.submitButton).performClick();
		assertEquals("150.00", ((TextView) pay.findViewById(R.id.orderPayAmt)).getText().toString());
		pause();
		pay.findViewById(R.id.submitButton).performClick();
		waitForToast("付款不成功,原因为 会员卡密码错误.");
		Dialog result = dialog(R.id.btn_left);
		waitText(result.findViewById(R.id.listview), "公司卡\n40.0\n付款失败");
		assertTrue(rows((ListView) result.findViewById(R.id.listview)).contains("优惠劵:春耕满减券\n10.0\n付款成功\n现金\n100.0\n付款成功"));
		CustomerOrderCenterValueObject order = lastOrder();
		assertEquals(110.0, order.getRecAmt(), 0.001);
		assertEquals(Integer.valueOf(1), order.getStatus());
		// the rest from the order's view: card, right password
		result.findViewById(R.id.btn_left).performClick();
		Intent view = shadowOf(pay).getNextStartedActivityForResult().intent;
		MemberOrderViewActivity orderView = start(MemberOrderViewActivity.class, view).get();
		waitText(orderView.findViewById(R.id.orderNeedPayAmt2), "40");
		orderView.findViewById(R.id.btn_right2).performClick();
		clickRow((ListView) dialog(R.id.listview).findViewById(R.id.listview), 1);
		card = dialog(R.id.memberCardChoose);
		((MemberCardChoose) card.findViewById(R.id.memberCardChoose)).setValue("C0000001");
		((EditText) card.findViewById(R.id.payPassword)).setText("123456");
		((EditText) card.findViewById(R.id.orderPayAmt)).setText("40");
		pause();
		card.findViewById(R.id.submitButton).performClick();
		waitText(orderView.findViewById(R.id.orderPayAmt2), "150.0");
		assertEquals("0.0", ((TextView) orderView.findViewById(R.id.orderNeedPayAmt2)).getText().toString());
		assertEquals("已审核", ((TextView) orderView.findViewById(R.id.docStatus)).getText().toString());
		order = lastOrder();
		assertEquals(150.0, order.getRecAmt(), 0.001);
		assertEquals(Integer.valueOf(2), order.getStatus());
		assertEquals(390.0, server.getStore().part(CardStore.class).findCard("C0000001").getCardBalance().getBalAmt(), 0.001);
	}

	@Test
	public void paysADepositThatIsLessThanTheWholeOrder() throws Exception {
		OrderPayActivity pay = payScreen(1, "尿素");
		waitText(pay.findViewById(R.id.orderPayAmtTag), "30.0");
		assertEquals("定金", ((TextView) pay.findViewById(R.id.payTypeTag)).getText().toString());
		check(pay, R.id.cashCheck);
		type(pay, R.id.cashPay, "10");
		pause();
		pay.findViewById(R.id.submitButton).performClick();
		waitForToast("亲，你的付款金额为：10.0元,不满足定金：30.0元！付款失败！");
		type(pay, R.id.cashPay, "30");
		pause();
		pay.findViewById(R.id.submitButton).performClick();
		waitForToast("付款成功.");
		waitText(dialog(R.id.btn_left).findViewById(R.id.listview), "现金\n30.0\n付款成功");
		dialog(R.id.btn_left).findViewById(R.id.submitButton).performClick();
		assertEquals("HY000001", nextActivity(pay, VipInfoActivity.class).getIntent().getStringExtra("memberno"));
		CustomerOrderCenterValueObject order = lastOrder();
		assertEquals(30.0, order.getRecAmt(), 0.001);
		assertEquals(Integer.valueOf(2), order.getStatus());
	}

	@Test
	public void picksProductsByClassCollectsOneAndOrdersFromTheCollection() throws Exception {
		OrderProductRecommendActivity recommend = recommend("HY000001");
		recommend.findViewById(R.id.choose).performClick();
		OrderProductCollectActivity collect = nextActivity(recommend, OrderProductCollectActivity.class);
		collect.findViewById(R.id.headerbar_title_left).performClick();
		OrderProductCenterActivity centre = nextActivity(collect, OrderProductCenterActivity.class);
		ListView products = list(centre, R.id.listview);
		waitText(products, "尿素");
		chooseClass(centre, 1, "农药");
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return !rows(list(centre, R.id.listview)).contains("尿素");
			}
		});
		assertEquals(1, products.getAdapter().getCount() - products.getHeaderViewsCount() - products.getFooterViewsCount());
		clickRow(products, find(products, "吡虫啉"));
		ProductDetailActivity detail = nextActivity(centre, ProductDetailActivity.class);
		waitText(detail.findViewById(R.id.skuno), "sku0003");
		assertTrue(texts(screen(detail)).contains("低毒") && texts(screen(detail)).contains("防治稻飞虱、蚜虫"));
		assertTrue(rows(list(detail, R.id.listview)).contains("复合肥 15-15-15"));
		pause();
		detail.findViewById(R.id.btn_right2).performClick();
		alert().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		waitForToast("收藏成功");
		// back on the collection, the tab reloads it
		chooseClass(collect, 0, null);
		ListView collected = list(collect, R.id.listview);
		waitText(collected, "吡虫啉");
		tapInRow(collected, "吡虫啉", R.id.btn_car);
		alert().getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
		clickRow((ListView) dialog(R.id.listview).findViewById(R.id.listview), 0);
		OrderSubmitActivity submit = nextActivity(collect, OrderSubmitActivity.class);
		waitText(list(submit, R.id.listview), "吡虫啉");
	}

	@Test
	public void collectsFromTheProductCentreAndDeletes() throws Exception {
		signIn();
		MyCollectMainActivity mine = start(MyCollectMainActivity.class, new Intent(app(), MyCollectMainActivity.class)).get();
		mine.findViewById(R.id.btn_right).performClick();
		ProductCenterActivity centre = nextActivity(mine, ProductCenterActivity.class);
		ListView products = list(centre, R.id.listview);
		waitText(products, "尿素");
		for (int times = 0; times < 2; times++) {
			tapInRow(products, "尿素", R.id.btn_right);
			alert().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
			// the second time: already collected
			waitForToast(times == 0 ? "收藏成功." : "该商品已经收藏");
		}
		chooseClass(mine, 0, null);
		ListView collected = list(mine, R.id.listview);
		waitText(collected, "尿素");
		tapInRow(collected, "尿素", R.id.btn_right);
		alert().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		waitForToast("删除收藏成功.");
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return !rows(list(mine, R.id.listview)).contains("尿素");
			}
		});
	}

	@Test
	public void showsWhoBoughtAProductNearTheAddress() throws Exception {
		payScreen(0, "吡虫啉");
		OrderProductRecommendActivity recommend = recommend("HY000001");
		ListView products = list(recommend, R.id.listview);
		assertTrue(texts(row(products, find(products, "吡虫啉"))).contains("购买\n1\n次"));
		tapInRow(products, "吡虫啉", R.id.btn_people_nearby);
		OrderProductNearBuyMemberActiviy near = nextActivity(recommend, OrderProductNearBuyMemberActiviy.class);
		waitText(near.findViewById(R.id.gridviewmember), "赵大山");
	}
}
