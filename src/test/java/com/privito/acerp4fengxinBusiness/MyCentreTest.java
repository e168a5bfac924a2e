/*
 * Drives the My centre screens end to end under Robolectric against a fake server. Each test seeds
 * orders or stock documents into the server store, signs in and opens a row of the My centre tab,
 * then clicks, searches and waits on lists, dialogs and toasts. The helpers build on one another:
 * order and product seed data, open and view reach a screen, search and query send a request and
 * wait for its answer, and listTexts, row and clickRow find list rows by the text they show.
 * Waiting is done by polling with waitFor, so assertions run only after the expected text or a new
 * query result has appeared.
 */
package com.privito.acerp4fengxinBusiness;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.privito.acerp4fengxinBusiness.activity.myCenter.MemberAchievementActivity;
import com.privito.acerp4fengxinBusiness.activity.myCenter.MemberOrderProductActivity;
import com.privito.acerp4fengxinBusiness.activity.myCenter.MemberOrderQueryActivity;
import com.privito.acerp4fengxinBusiness.activity.myCenter.MemberOrderViewActivity;
import com.privito.acerp4fengxinBusiness.activity.myCenter.MemberRepQueryActivity;
import com.privito.acerp4fengxinBusiness.activity.myCenter.MemberRepViewActivity;
import com.privito.acerp4fengxinBusiness.activity.myCenter.MemberReturnOrderQueryActivity;
import com.privito.acerp4fengxinBusiness.activity.myCenter.MemberReturnOrderViewActivity;
import com.privito.acerp4fengxinBusiness.activity.myCenter.MemberSendQueryActivity;
import com.privito.acerp4fengxinBusiness.activity.myCenter.MemberSendViewActivity;
import com.privito.acerp4fengxinBusiness.activity.myCenter.order.MemberOutStockOrderQueryActivity;
import com.privito.acerp4fengxinBusiness.activity.reportQuery.adapter.PageQueryAdapter;
import com.privito.standin.MyCentreStore;
import com.privito.standin.OrderStore;

import cn.com.obbeRex.transport.valueObject.basisValueObject.productValueObject.stockKeepingUnitValueObject.StockKeepingUnitValueObject;
import cn.com.obbeRex.transport.valueObject.documentValueObject.customerDocumentValueObject.customerOrderCenterValueObject.CustomerOrderCenterValueObject;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Date;
import java.util.concurrent.Callable;

public class MyCentreTest extends AppTestBase {
	/** Adds an order that bis_zhang took; each line is "skuno:qty:price". */
	private static void order(String docode, String memberno, String date, int status, String... lines) {
		// Collects the JSON objects of the lines, comma-separated; the empty check keeps a comma
		// out of the front of the array.
		StringBuilder items = new StringBuilder();
		double amount = 0;
		for (String line : lines) {
			String[] l = line.split(":");
			// Each line embeds the store's whole product as its sku field; an unknown skuno makes
			// product return null, which Gson writes as JSON null.
			items.append(items.length() == 0 ? "" : ",").append("{\"skuno\":\"").append(l[0]).append("\",\"qty\":").append(l[1])
					.append(",\"salePrice\":").append(l[2]).append(",\"sku\":").append(server.getGson().toJson(product(l[0]))).append("}");
			// The order total is the sum of qty times price, e.g. "sku0001:3:150" and
			// "sku0002:2:105" give 450 + 210 = 660, the amount the order list shows.
			amount += Double.parseDouble(l[1]) * Double.parseDouble(l[2]);
		}
		// The consignee is fixed and discount and received amount are zero, so a test that needs a
		// paid amount rewrites recAmt and adds the order again.
		server.getStore().part(OrderStore.class).addOrder(server.getGson().fromJson("{\"docode\":\"" + docode + "\",\"memberno\":\""
				+ memberno + "\",\"docDate\":\"" + date + "\",\"status\":" + status + ",\"cancelStatus\":0,\"consigneeName\":\"赵大山\","
				+ "\"mobile\":\"13700000001\",\"fullAddress\":\"江苏省南京市江宁区禄口街道\",\"docAmt\":" + amount + ",\"disAmount\":0,"
				+ "\"recAmt\":0,\"operatorPsn\":{\"oprPsnCode\":\"bis_zhang\"},\"customerOrderCenterItems\":[" + items + "]}",
				CustomerOrderCenterValueObject.class));
	}

	/**
	 * Linear search over the store's products by skuno; returns null when none matches.
	 */
	private static StockKeepingUnitValueObject product(String skuno) {
		for (StockKeepingUnitValueObject product : server.getStore().getProducts()) {
			if (product.getSkuno().equals(skuno)) {
				return product;
			}
		}
		return null;
	}

	/** Signs in and opens a row of the My centre tab. */
	private static <T extends Activity> T open(int row, Class<T> type) throws Exception {
		// Signs in anew on every call, so one test can open several screens in turn; nextActivity
		// takes the activity that the row's click started.
		Activity centre = tab(signIn(), "myCenter");
		centre.findViewById(row).performClick();
		return nextActivity(centre, type);
	}

	private static String listTexts(ListView list) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// Rows are joined with "|", so a search text containing "\n" matches within one row
			// only; footer rows of the adapter are read too.
			sb.append(texts(list.getAdapter().getView(i, null, list))).append("|");
		}
		return sb.toString();
	}

	private static ListView waitList(Activity activity, final String text) throws Exception {
		final ListView list = (ListView) activity.findViewById(R.id.listview);
		// Polls until some row shows text, then hands the list back so the caller can read or
		// click it.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return listTexts(list).contains(text);
			}
		});
		return list;
	}

	/** The row view of the list that shows text (its position in the view's tag). */
	private static View row(ListView list, String text) {
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// getView with no convertView builds a fresh view each time; its position is kept in
			// the tag so that clickRow can pass it on.
			View view = list.getAdapter().getView(i, null, list);
			if (texts(view).contains(text)) {
				view.setTag(i);
				return view;
			}
		}
		// Fails the test when no row shows the text.
		throw new AssertionError("no row " + text);
	}

	private static void clickRow(ListView list, String text) {
		View view = row(list, text);
		// The position comes from the tag that row set; the id is passed as 0.
		list.performItemClick(view, (Integer) view.getTag(), 0);
	}

	/** Taps a query button (of the search bar or the condition menu) and waits for the answer. */
	private static void query(Activity activity, int button) throws Exception {
		// the page that the screen loaded on opening is shown first: its answer would clear a choice made later
		waitForRequests();
		final PageQueryAdapter adapter = (PageQueryAdapter) ((HeaderViewListAdapter) ((ListView) activity.findViewById(R.id.listview))
				.getAdapter()).getWrappedAdapter();
		// The wait below compares references, so it ends once the adapter holds a new result
		// object, even if the new answer has the same content.
		final Object before = adapter.getQueryResult();
		activity.findViewById(button).performClick();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return adapter.getQueryResult() != before;
			}
		});
	}

	private static void search(Activity activity, String text) throws Exception {
		((EditText) activity.findViewById(R.id.searchtext_content)).setText(text);
		query(activity, R.id.btn_search);
	}

	/** Taps a dictionary field (StaticItemChoose) and picks the item that shows text. */
	private static void choose(View field, String text) {
		field.performClick();
		// The field's click opens an AlertDialog holding a list, and the most recent dialog is
		// taken as that one.
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		clickRow((ListView) dialog.findViewById(R.id.listview), text);
	}

	private static void pickDate(View field, int year, int month, int day) {
		field.performClick();
		DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// DatePickerDialog months count from zero, so a caller passing 3 for March sets month 2.
		dialog.updateDate(year, month - 1, day);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Runs the work the positive button posted to the main looper, so the field shows the date
		// before the next step.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static String screen(Activity activity) {
		return texts(activity.getWindow().getDecorView());
	}

	private static void waitScreen(final Activity activity, final String text) throws Exception {
		try {
			waitFor(new Callable<Boolean>() {
				public Boolean call() {
					return screen(activity).contains(text);
				}
			});
		} catch (AssertionError e) {
			// On timeout the error is rethrown with the whole screen's text as its message, so a
			// failure shows what was on screen.
			throw new AssertionError(screen(activity), e);
		}
	}

	/** Opens an order from the order list by its code. */
	private static MemberOrderViewActivity view(String docode) throws Exception {
		MemberOrderQueryActivity orders = open(R.id.query_order, MemberOrderQueryActivity.class);
		search(orders, docode);
		// The "\n" after the code keeps a search for DD2001 from also matching the row of
		// DD2001-1.
		clickRow((ListView) orders.findViewById(R.id.listview), docode + "\n");
		MemberOrderViewActivity view = nextActivity(orders, MemberOrderViewActivity.class);
		// Waits until the view shows the order's code, i.e. until its details have loaded.
		waitScreen(view, docode);
		return view;
	}

	@Test
	public void ordersAreListedNewestFirstAndFiltered() throws Exception {
		order("DD1001", "HY000001", "2024-06-01 10:00:00", 2, "sku0001:3:150", "sku0002:2:105");
		order("DD1002", "HY000002", "2024-06-02 09:00:00", 1, "sku0003:5:11");
		MemberOrderQueryActivity orders = open(R.id.query_order, MemberOrderQueryActivity.class);
		// The list is read once DD1001 shows.
		String list = listTexts(waitList(orders, "DD1001"));
		((EditText) orders.findViewById(R.id.searchtext_content)).setText("DD");
		// The delete button must empty the search field.
		orders.findViewById(R.id.searchtext_delete).performClick();
		assertEquals("", ((EditText) orders.findViewById(R.id.searchtext_content)).getText().toString());
		// Newest first: DD1002 of 06-02 must come before DD1001 of 06-01, whose row shows status,
		// member, date and the 660.00 total.
		assertTrue(list, list.indexOf("DD1002\n待审核\n钱秀英") < list.indexOf("DD1001\n已审核\n赵大山\nHY000001\n2024-06-01 10:00:00\n金额:\n660.00"));
		orders.findViewById(R.id.btn_menu).performClick();
		choose(orders.findViewById(R.id.docStatus), "待审核");
		((EditText) orders.findViewById(R.id.skuName)).setText("吡虫啉");
		// After the status and product filters only DD1002 may be left.
		query(orders, R.id.btn_query);
		list = listTexts((ListView) orders.findViewById(R.id.listview));
		assertTrue(list, list.contains("DD1002") && !list.contains("DD1001"));
	}

	@Test
	public void pagesAreAppendedFromTheFooterRow() throws Exception {
		// Seeds 52 orders, PG10 to PG61; minute 10 + i/2 runs from 15 to 40 with two orders a
		// minute, so PG10 and PG11 at 08:15 are the oldest and come last.
		for (int i = 10; i < 62; i++) {
			order("PG" + i, "HY000001", "2024-01-01 08:" + (10 + i / 2) + ":00", 1, "sku0002:1:105");
		}
		MemberOrderQueryActivity orders = open(R.id.query_order, MemberOrderQueryActivity.class);
		search(orders, "PG");
		ListView list = (ListView) orders.findViewById(R.id.listview);
		// 51 rows: the first page of 50 orders plus the footer row.
		assertEquals(51, list.getAdapter().getCount());
		clickRow(list, "加载下一页");
		waitList(orders, "PG10");
		// 53 rows: all 52 orders plus the footer, so the second page added only the two oldest.
		assertEquals(53, list.getAdapter().getCount());
		// on the last page the footer row adds nothing
		list.performItemClick(list.getAdapter().getView(52, null, list), 52, 0);
		// Lets any request the click started finish before the count is checked.
		waitForRequests();
		assertEquals(53, list.getAdapter().getCount());
	}

	@Test
	public void anOrderIsShownAndCancelledWithAReason() throws Exception {
		order("DD4001", "HY000002", "2024-06-04 10:00:00", 1, "sku0001:2:150", "sku0003:4:11");
		MemberOrderViewActivity view = view("DD4001");
		assertTrue(screen(view).contains("钱秀英\nHY000002"));
		assertTrue(screen(view).contains("复合肥 15-15-15\nsku0001"));
		view.findViewById(R.id.btn_right).performClick();
		Dialog cancel = ShadowDialog.getLatestDialog();
		// Submitting with no reason chosen must be refused with a toast.
		cancel.findViewById(R.id.submitButton).performClick();
		waitForToast("请选择一个取消原因");
		choose(cancel.findViewById(R.id.cancelReason), "商品缺货");
		cancel.findViewById(R.id.submitButton).performClick();
		waitForToast("取消订单 申请成功.");
		// After the cancel succeeds the open view shows the voided status.
		waitScreen(view, "已作废");
	}

	@Test
	public void chosenProductsAreSplitIntoANewOrder() throws Exception {
		order("DD2001", "HY000001", "2024-06-05 10:00:00", 2, "sku0001:3:150", "sku0002:2:105");
		// The stored order is turned into JSON so recAmt can be set to 500 and the order added
		// again under the same code.
		JsonObject paid = server.getGson().toJsonTree(server.getStore().part(OrderStore.class).getOrder("DD2001")).getAsJsonObject();
		paid.addProperty("recAmt", 500);
		server.getStore().part(OrderStore.class).addOrder(server.getGson().fromJson(paid, CustomerOrderCenterValueObject.class));
		MemberOrderQueryActivity orders = open(R.id.query_order, MemberOrderQueryActivity.class);
		search(orders, "DD2001");
		// Ticks the order's row; btn_right then opens the product chooser for the ticked orders.
		row((ListView) orders.findViewById(R.id.listview), "DD2001").findViewById(R.id.checkStatus).performClick();
		orders.findViewById(R.id.btn_right).performClick();
		MemberOrderProductActivity products = nextActivity(orders, MemberOrderProductActivity.class);
		// Choosing the 尿素 line and tapping btn_show splits it off into a new order.
		clickRow(waitList(products, "尿素"), "尿素");
		products.findViewById(R.id.btn_show).performClick();
		waitForToast("商品拆分完成！！！");
		MemberOutStockOrderQueryActivity outStock = nextActivity(products, MemberOutStockOrderQueryActivity.class);
		String lines = listTexts(waitList(outStock, "复合肥"));
		// The out-stock list opened after the split shows only the lines left on DD2001.
		assertFalse(lines, lines.contains("尿素"));
		// the paid 500 (deposit 30%): 450 stays, 50 goes with the new order of 210, short of its deposit
		String rest = screen(view("DD2001")), part = screen(view("DD2001-1"));
		// DD2001 now totals 450 with 450 paid and nothing due; DD2001-1 totals 2 × 105 = 210 with
		// 50 paid and 160 due, and since 50 is below 30% of 210 (63) it is pending review.
		assertTrue(rest, rest.contains("DD2001\n已审核") && rest.contains("已付:\n450.0\n待付:\n0.0"));
		assertTrue(part, part.contains("DD2001-1\n待审核") && part.contains("尿素") && part.contains("已付:\n50.0\n待付:\n160.0"));
	}

	@Test
	public void shippingMakesADeliveryNote() throws Exception {
		order("DD3001", "HY000001", "2024-06-06 10:00:00", 2, "sku0001:3:150", "sku0003:4:11");
		MemberOrderViewActivity view = view("DD3001");
		// btn_left2 opens the out-stock screen for this order.
		view.findViewById(R.id.btn_left2).performClick();
		MemberOutStockOrderQueryActivity outStock = nextActivity(view, MemberOutStockOrderQueryActivity.class);
		ListView list = waitList(outStock, "复合肥");
		outStock.findViewById(R.id.btn_show).performClick();
		// Shipping with no line ticked must be refused.
		waitForToast("未选中任何商品，无法出库！！！");
		View line = row(list, "复合肥");
		line.findViewById(R.id.checkStatus).performClick();
		// One tap of numSubLayout lowers the 3 ordered to 2, so the note ships 2 × 150 = 300.
		line.findViewById(R.id.numSubLayout).performClick();
		outStock.findViewById(R.id.btn_show).performClick();
		waitForToast("商品出库成功！！！");
		MemberSendQueryActivity sends = open(R.id.query_deliver, MemberSendQueryActivity.class);
		search(sends, "DD3001");
		// The delivery note list shows the order, shipped status and the 300.00 of the two shipped
		// units.
		assertTrue(listTexts((ListView) sends.findViewById(R.id.listview)).contains("送货上门\n已发货\n订单:\nDD3001\n金额:\n300.00"));
		clickRow((ListView) sends.findViewById(R.id.listview), "DD3001");
		MemberSendViewActivity send = nextActivity(sends, MemberSendViewActivity.class);
		assertTrue(listTexts(waitList(send, "复合肥")).contains("复合肥 15-15-15\nsku0001\n150.0\nx\n2"));
	}

	@Test
	public void returnsAreRecordedWithAReason() throws Exception {
		order("DD5001", "HY000001", "2024-06-07 10:00:00", 4, "sku0001:2:150", "sku0003:3:11");
		// A stock document for DD5001 records that 2 of sku0001 and 3 of sku0003 went out, as
		// lines with tuid 1 and 2.
		MyCentreStore.StockDoc shipped = new MyCentreStore.StockDoc();
		shipped.orderCode = "DD5001";
		shipped.docDate = new Date();
		for (int i = 1; i <= 2; i++) {
			MyCentreStore.Line line = new MyCentreStore.Line();
			line.tuid = i;
			line.skuno = i == 1 ? "sku0001" : "sku0003";
			line.qty = i == 1 ? 2 : 3;
			shipped.lines.add(line);
		}
		server.getStore().part(MyCentreStore.class).addDoc(shipped);
		MemberOrderViewActivity view = view("DD5001");
		view.findViewById(R.id.btn_left2).performClick();
		MemberOutStockOrderQueryActivity returns = nextActivity(view, MemberOutStockOrderQueryActivity.class);
		View line = row(waitList(returns, "复合肥"), "复合肥");
		// Two taps of numAddLayout2 set 2 units of 复合肥 to return; one second of main-looper time
		// passes between them.
		line.findViewById(R.id.numAddLayout2).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		line.findViewById(R.id.numAddLayout2).performClick();
		returns.findViewById(R.id.btn_show).performClick();
		Dialog reason = ShadowDialog.getLatestDialog();
		// As with cancelling, submitting without a reason must be refused.
		reason.findViewById(R.id.submitButton).performClick();
		waitForToast("请选择一个取消原因");
		choose(reason.findViewById(R.id.cancelReason), "质量问题");
		reason.findViewById(R.id.submitButton).performClick();
		waitForToast("商品退货成功！！！");
		MemberReturnOrderQueryActivity list = open(R.id.returnOrderQueryLayout, MemberReturnOrderQueryActivity.class);
		search(list, "DD5001");
		// The return totals 2 × 150 = 300.00.
		assertTrue(listTexts((ListView) list.findViewById(R.id.listview)).contains("300.00"));
		clickRow((ListView) list.findViewById(R.id.listview), "DD5001");
		MemberReturnOrderViewActivity returned = nextActivity(list, MemberReturnOrderViewActivity.class);
		assertTrue(screen(returned).contains("退货原因：质量问题"));
		assertTrue(listTexts(waitList(returned, "复合肥")).contains("x\n2"));
		// 再次退货: 已全部退回的商品不再能退
		view = view("DD5001");
		view.findViewById(R.id.btn_left2).performClick();
		returns = nextActivity(view, MemberOutStockOrderQueryActivity.class);
		String lines = listTexts(waitList(returns, "复合肥"));
		// The fully returned marker must be present and not at the start, and must come before the
		// 吡虫啉 text in the list.
		assertTrue(lines, lines.indexOf("已全部退货") < lines.indexOf("吡虫啉") && lines.indexOf("已全部退货") > 0);
	}

	@Test
	public void aStatementSumsTheDaysOrders() throws Exception {
		order("DD6001", "HY000001", "2023-05-05 09:00:00", 2, "sku0001:2:150");
		order("DD6002", "HY000002", "2023-05-05 15:00:00", 2, "sku0002:1:105", "sku0003:5:11");
		MemberRepQueryActivity statements = open(R.id.reconciliation_statement, MemberRepQueryActivity.class);
		// Searches the statement of 2023-05-05, which holds both seeded orders.
		search(statements, "20230505");
		clickRow((ListView) statements.findViewById(R.id.listview), "20230505");
		String statement = screen(nextActivity(statements, MemberRepViewActivity.class));
		// 2 × 150 + 105 + 5 × 11 = 460 ordered, over 2 orders of 2 members, so 460 / 2 = 230 per
		// order.
		assertTrue(statement, statement.contains("订货金额\n460.00\n") && statement.contains("成交笔数\n2\n会员数\n2\n客单价\n230.00"));
	}

	@Test
	public void performanceIsShownForAChosenRange() throws Exception {
		order("DD7001", "HY000001", "2021-03-03 09:00:00", 2, "sku0001:2:150");
		order("DD7002", "HY000001", "2021-03-04 09:00:00", 2, "sku0003:10:11");
		MemberAchievementActivity achievement = open(R.id.achievementLayout, MemberAchievementActivity.class);
		// Waits until the operator's figures show before changing the range.
		waitScreen(achievement, "bis_zhang");
		achievement.findViewById(R.id.date_btn).performClick();
		PopupWindow popup = shadowOf(app()).getLatestPopupWindow();
		pickDate(popup.getContentView().findViewById(R.id.bdate), 2021, 3, 3);
		pickDate(popup.getContentView().findViewById(R.id.edate), 2021, 3, 4);
		popup.getContentView().findViewById(R.id.save).performClick();
		// The range 3 to 4 March 2021 holds both orders: 300 + 10 × 11 = 410, nothing received, so
		// all 410 is still due, from one member.
		waitScreen(achievement, "订单金额\n410.00\n收款金额\n0.00\n应收金额\n410.00");
		assertTrue(screen(achievement).contains("成交会员数\n1\n"));
	}
}
