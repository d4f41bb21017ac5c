package com.mitenor.employee.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.mitenor.employee.AppTest;
import com.mitenor.employee.R;
import com.mitenor.employee.bean.order.MyOrderListInfoNew.DataEntity.OrderSimpleInfo;
import com.mitenor.employee.ui.activity.detailinfo.ClassHourNewnfoActivity;
import com.mitenor.employee.ui.activity.detailinfo.ClassHourOrderInfoActivity;
import com.mitenor.employee.ui.activity.detailinfo.InoperativeOrderInfoActivity;
import com.mitenor.employee.ui.activity.detailinfo.RechargeNewInfoActivity;
import com.mitenor.employee.ui.activity.detailinfo.RechargeOrderInfoActivity;
import com.mitenor.employee.ui.activity.home.SearchOrderActivity;
import com.mitenor.employee.ui.activity.order.ChargeActivity;
import com.mitenor.employee.ui.activity.order.ChargeBackActivity;
import com.mitenor.employee.ui.activity.order.MyOrderActivity;
import com.mitenor.employee.utils.SharedPrefsUtil;
import com.mitenor.employee.utils.pullrefreshview.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;


/** Orders (J11–J16): the four tabs, search, details, 实收, 审核 and 退单, from the home tile. */
public class OrderTest extends AppTest {

	/**
	 * The reviewer account gets the audit tile and the 审核 and 退单 buttons. STAFF stands for an
	 * ordinary position.
	 */
	static final String REVIEWER = "13800000006", STAFF = "13800000086";

	/** Logs in and taps the home tile: 订单审核 for the reviewer (position 6), 我的订单 for the others. */
	private Activity orders(String account) throws InterruptedException {
		Activity home = login(account);
		int tile = REVIEWER.equals(account) ? R.id.ll_order_toshenhe : R.id.ll_order;
		// Home tiles appear only after login has finished loading, so the tap waits until the tile
		// is actually shown.
		waitFor(() -> home.findViewById(tile) != null && home.findViewById(tile).isShown());
		tapAfterPause(home, tile);
		return openNext();
	}

	/** The list on show, once its requests have filled it. */
	private static ListView list(Activity a) {
		// The list is filled by requests that finish later. An adapter being set is the sign that
		// the first page has arrived.
		waitFor(() -> {
			View p = a.findViewById(R.id.my_order_pullList);
			return p != null && ((PullToRefreshListView) p).getRefreshableView().getAdapter() != null;
		});
		return ((PullToRefreshListView) a.findViewById(R.id.my_order_pullList)).getRefreshableView();
	}

	private static ListView tab(Activity a, int i) {
		((ViewGroup) a.findViewById(R.id.indicator)).getChildAt(i).performClick();
		return list(a);
	}

	/** "orderNo:status" of each row, in list order. */
	private static List<String> rows(ListView l) {
		List<String> out = new ArrayList<>();
		for (int i = 0; i < l.getAdapter().getCount(); i++) {
			OrderSimpleInfo o = (OrderSimpleInfo) l.getAdapter().getItem(i);
			out.add(o.getOrderNo() + ":" + o.getOrderStatus());
		}
		return out;
	}

	private static int index(ListView l, String orderNo) {
		for (int i = 0; i < l.getAdapter().getCount(); i++) {
			if (orderNo.equals(((OrderSimpleInfo) l.getAdapter().getItem(i)).getOrderNo())) {
				return i;
			}
		}
		// The failure message lists every row, so a missing order shows what was there instead.
		throw new AssertionError(orderNo + " not listed in " + rows(l));
	}

	/** The row of an order as drawn on screen (scrolled to). */
	private static View row(ListView l, String orderNo) {
		int i = index(l, orderNo);
		// Only visible rows have child views, so the list is scrolled to the row first.
		l.setSelection(i);
		waitFor(() -> i >= l.getFirstVisiblePosition() && i <= l.getLastVisiblePosition());
		// Children are indexed from the first visible position, not from the adapter position.
		return l.getChildAt(i - l.getFirstVisiblePosition());
	}

	/** Taps a row; answers the screen it started (not yet opened). */
	private Intent tap(ListView l, String orderNo) {
		int i = index(l, orderNo);
		// The click is given the on-screen view, so the adapter's click handler sees the row as
		// drawn.
		l.performItemClick(row(l, orderNo), i, i);
		// Each call takes one started intent off the application's queue. Taps must therefore be
		// read back in the order they were made.
		return shadowOf(app).getNextStartedActivity();
	}

	private static void press(View v, int id) {
		v.findViewById(id).performClick();
		idle();
	}

	private static List<String> shown(ListView l, int id) {
		List<String> out = new ArrayList<>();
		for (int i = 0; i < l.getAdapter().getCount(); i++) {
			// Each row is built with no recycled view, so rows scrolled off screen are included
			// too.
			out.add(text(l.getAdapter().getView(i, null, l), id));
		}
		return out;
	}

	// ---- jobs ----

	/** J11: each tab lists the orders of its statuses, with the buttons the reviewer gets. */
	@Test
	public void reviewerBrowsesTheFourTabs() throws Exception {
		Activity a = orders(REVIEWER);
		ListView l = list(a);
		// The first tab lists 未签约 (status 14) first, then 已录入 (1), then the two with status 2.
		assertEquals(Arrays.asList("DD009:14", "DD008:1", "DD023:2", "DD007:2"), rows(l));
		View unsigned = row(l, "DD009"), entered = row(l, "DD008");
		assertEquals("未签约", text(unsigned, R.id.tv_order_state));
		assertEquals(View.GONE, unsigned.findViewById(R.id.tv_charge).getVisibility());
		// DD008's amount due is 1200, the balance still unpaid.
		assertEquals("尾款金额: 1200", text(entered, R.id.tv_order_first));
		assertEquals(View.VISIBLE, entered.findViewById(R.id.tv_order_audit).getVisibility());
		assertEquals(View.VISIBLE, entered.findViewById(R.id.tv_charge_back).getVisibility());
		// Every row of the second tab has status 3, which is 进行中.
		for (String r : rows(tab(a, 1))) {
			assertTrue(r, r.endsWith(":3"));
		}
		assertTrue(text(row(list(a), "DD003"), R.id.tv_order_first).startsWith("订单余额: "));
		assertEquals(Arrays.asList("DD010:8", "DD011:5", "DD012:6", "DD013:9"), rows(tab(a, 2)));
		assertEquals(Arrays.asList("DD014:11", "DD015:10", "DD016:15"), rows(tab(a, 3)));
	}

	/** J12: search by phone, then by name; a result opens its detail, whose back closes it. */
	@Test
	public void searchByPhoneOrName() throws Exception {
		Activity a = orders(REVIEWER);
		list(a);
		click(a, R.id.search_student);
		Activity his = openNext();
		for (String term : new String[] { "13600000001", "钱" }) {
			Activity found = search(his, R.id.et_name, term);
			ListView l = ((PullToRefreshListView) found.findViewById(R.id.my_ordersearch__pullList)).getRefreshableView();
			waitFor(() -> l.getAdapter() != null);
			if (term.startsWith("1")) {
				// The phone search order is not fixed, so only the set of rows is compared.
				assertEquals(new HashSet<>(Arrays.asList("DD001:3", "DD002:3")), new HashSet<>(rows(l)));
			} else {
				// The name search keeps the backend's order, which is compared exactly.
				assertEquals(Arrays.asList("DD008:1", "DD021:3", "DD005:3", "DD015:10"), rows(l));
				Activity detail = open(tap(l, "DD021"));
				assertEquals(RechargeNewInfoActivity.class, detail.getClass());
				click(detail, R.id.iv_back);
				assertTrue(detail.isFinishing());
				// the back arrow reopens the order list and closes the results
				click(found, R.id.img_back);
				assertTrue(found.isFinishing());
				// Closing the results starts a fresh order list rather than just returning to it.
				assertEquals(MyOrderActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
			}
		}
	}

	/** J13: a class-hour order's payments, course hours and teachers; back reopens its tab. */
	@Test
	public void detailShowsPaymentsCoursesAndTeachers() throws Exception {
		Activity a = orders(STAFF);
		list(a);
		Activity d = open(tap(tab(a, 1), "DD001"));
		assertEquals(ClassHourNewnfoActivity.class, d.getClass());
		ListView pays = d.findViewById(R.id.lv_pay_show), courses = d.findViewById(R.id.lv_class_show),
				teachers = d.findViewById(R.id.lv_teacher);
		waitFor(() -> pays.getAdapter() != null && courses.getAdapter() != null && teachers.getAdapter() != null);
		assertEquals("张三 13600000001", text(d, R.id.tv_customer_phone));
		assertEquals("新签", text(d, R.id.tv_achievement_type));
		assertEquals("8000", text(d, R.id.tv_realmoney));
		assertEquals(Arrays.asList("8000"), shown(pays, R.id.tv_pay_money));
		assertEquals(Arrays.asList("冯财务"), shown(pays, R.id.tv_handle_person));
		assertEquals(Arrays.asList("初二数学一对一"), shown(courses, R.id.tv_class_name));
		assertEquals(Arrays.asList("刘老师"), shown(teachers, R.id.tv_person_name));
		assertEquals(Arrays.asList("100%"), shown(teachers, R.id.tv_person_ratio));
		click(d, R.id.iv_back);
		Intent back = shadowOf(app).getNextStartedActivity();
		assertEquals(MyOrderActivity.class.getName(), back.getComponent().getClassName());
		// chooseOrder is the tab index as a string, so "1" reopens the 进行中 tab.
		assertEquals("1", back.getStringExtra("chooseOrder"));
	}

	/** J13: a money order not yet approved: its scheme, unit price, grade, payments and achievement split. */
	@Test
	public void rechargeDetailShowsSchemeAndAchievementSplit() throws Exception {
		Activity d = open(tap(list(orders(REVIEWER)), "DD008"));
		assertEquals(RechargeOrderInfoActivity.class, d.getClass());
		ListView split = d.findViewById(R.id.lv_pay_belong), pays = d.findViewById(R.id.lv_pay_show);
		// the four answers (scheme, payments, split, teachers: none, which hides their section) are in
		waitFor(() -> split.getAdapter() != null && pays.getAdapter() != null && text(d, R.id.tv_unit_price).equals("240")
				&& d.findViewById(R.id.rl_teacher).getVisibility() == View.GONE);
		settle(d); // and the grade's
		assertEquals("春季储值方案", text(d, R.id.tv_charge_plan));
		assertEquals("初二", text(d, R.id.tv_order_grade));
		assertEquals("B档", text(d, R.id.tv_teacher_gear));
		assertEquals(Arrays.asList("1800"), shown(pays, R.id.tv_pay_money));
		assertEquals(Arrays.asList("孙顾问"), shown(split, R.id.tv_person_name));
		assertEquals(Arrays.asList("100%"), shown(split, R.id.tv_person_ratio));
		assertEquals(View.GONE, d.findViewById(R.id.rl_teacher).getVisibility());
		click(d, R.id.iv_back);
		assertTrue(d.isFinishing());
	}

	/** A money order that comes without its teacher level still shows its scheme, on both money-order screens. */
	@Test
	public void rechargeDetailWithoutTeacherLevelShowsScheme() throws Exception {
		Activity a = orders(REVIEWER);
		// Both intents are taken before either screen opens, because opening one would put its own
		// starts on the queue.
		Intent entered = tap(list(a), "DD008"), done = tap(tab(a, 2), "DD011");
		for (Intent i : Arrays.asList(entered, done)) {
			// The level extra is dropped to check that the scheme still loads without it.
			i.removeExtra("orderTeacherLevelName");
			Activity d = open(i);
			settle(d);
			idle();
			assertEquals("春季储值方案", text(d, R.id.tv_charge_plan));
		}
	}

	/** J14: 实收 records an amount: the payments list shows it and the amount due drops. */
	@Test
	public void chargeRecordsAPayment() throws Exception {
		Activity a = orders(STAFF);
		ListView l = list(a);
		// The staff account sees only its own order DD023.
		assertEquals(Arrays.asList("DD023:2"), rows(l));
		press(row(l, "DD023"), R.id.tv_charge);
		Activity c = openNext();
		assertEquals(ChargeActivity.class, c.getClass());
		// 500 is due. Paying 300 leaves 200, as the list shows afterwards.
		assertEquals("500", text(c, R.id.tv_charge_due));
		type(c, R.id.et_charge_amount, "300");
		click(c, R.id.bt_charge_sure);
		waitFor(c::isFinishing);
		assertEquals("实收成功", lastToast());
		Activity again = openNext();
		assertEquals(MyOrderActivity.class, again.getClass());
		ListView fresh = list(again);
		assertEquals("尾款金额: 200", text(row(fresh, "DD023"), R.id.tv_order_first));
		Activity d = open(tap(fresh, "DD023"));
		assertEquals(ClassHourOrderInfoActivity.class, d.getClass());
		ListView pays = d.findViewById(R.id.lv_pay_show);
		waitFor(() -> pays.getAdapter() != null);
		// The earlier 1000 stays first and the new 300 is appended after it.
		assertEquals(Arrays.asList("1000", "300"), shown(pays, R.id.tv_pay_money));
	}

	/** J15: the reviewer approves an order whose due amount is settled; it moves to 进行中. */
	@Test
	public void reviewerApprovesSettledOrder() throws Exception {
		Activity a = orders(REVIEWER);
		press(row(list(a), "DD007"), R.id.tv_order_audit);
		Dialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("是否确认审核通过?", ((TextView) ask.findViewById(R.id.message)).getText().toString());
		ask.findViewById(R.id.dialog_buttom_ok).performClick();
		// The approval request finishes later, so the test waits for its toast.
		waitFor(() -> "审核已通过".equals(lastToast()));
		Intent next = shadowOf(app).getNextStartedActivity();
		// "1" reopens the 进行中 tab, where DD007 now has status 3.
		assertEquals("1", next.getStringExtra("chooseOrder"));
		assertTrue(rows(list(open(next))).contains("DD007:3"));
	}

	/** J16: the reviewer cancels (退单) an order; it shows as 已退单 in 已完成. */
	@Test
	public void reviewerChargesBackAnOrder() throws Exception {
		Activity a = orders(REVIEWER);
		press(row(list(a), "DD023"), R.id.tv_charge_back);
		Activity b = openNext();
		assertEquals(ChargeBackActivity.class, b.getClass());
		assertEquals("1000", text(b, R.id.tv_back_paid));
		type(b, R.id.et_back_amount, "1000");
		type(b, R.id.et_back_reason, "家长要求退单");
		click(b, R.id.bt_back_sure);
		waitFor(b::isFinishing);
		assertEquals("退单成功", lastToast());
		Intent next = shadowOf(app).getNextStartedActivity();
		// "2" reopens the 已完成 tab, which holds cancelled orders.
		assertEquals("2", next.getStringExtra("chooseOrder"));
		ListView done = list(open(next));
		assertEquals("已退单", text(row(done, "DD023"), R.id.tv_order_state));
	}

	// ---- rules the jobs rest on ----

	/** A failed load shows the retry panel; 重新加载 loads the tab once the request goes through. */
	@Test
	public void failedLoadShowsRetryPanel() throws Exception {
		login(STAFF);
		// The real token is kept so it can be restored. Loading with the "expired" token makes the
		// request fail.
		String token = SharedPrefsUtil.getValue("token", "");
		SharedPrefsUtil.putValue("token", "expired");
		Activity a = open(new Intent(app, MyOrderActivity.class));
		waitFor(() -> a.findViewById(R.id.rl_net) != null && a.findViewById(R.id.rl_net).isShown());
		assertEquals("网络不给力，请检查网络", lastToast());
		// The token is restored before 重新加载, so the retry succeeds.
		SharedPrefsUtil.putValue("token", token);
		click(a, R.id.bt_refresh);
		waitFor(() -> !a.findViewById(R.id.rl_net).isShown());
		assertEquals(Arrays.asList("DD023:2"), rows(list(a)));
	}

	/** Which detail screen a row opens, by tab, status and category (and from search). */
	@Test
	public void detailRoutingByTabStatusAndCategory() throws Exception {
		Activity a = orders(REVIEWER);
		ListView l = list(a);
		assertEquals(InoperativeOrderInfoActivity.class.getName(), tap(l, "DD009").getComponent().getClassName());
		assertEquals(RechargeOrderInfoActivity.class.getName(), tap(l, "DD008").getComponent().getClassName());
		assertEquals(ClassHourOrderInfoActivity.class.getName(), tap(l, "DD007").getComponent().getClassName());
		l = tab(a, 2);
		Intent done = tap(l, "DD010");
		assertEquals(ClassHourNewnfoActivity.class.getName(), done.getComponent().getClassName());
		assertEquals("2", done.getStringExtra("chooseOrder"));
		assertEquals(RechargeNewInfoActivity.class.getName(), tap(l, "DD011").getComponent().getClassName());
		Intent pending = tap(tab(a, 3), "DD015");
		assertEquals(RechargeNewInfoActivity.class.getName(), pending.getComponent().getClassName());
		assertEquals("3", pending.getStringExtra("chooseOrder"));
		// Search results come from the same routing, but they carry the isSearch extra.
		SearchOrderActivity s = open(new Intent(app, SearchOrderActivity.class).putExtra("searchParam", "孙"));
		ListView found = ((PullToRefreshListView) s.findViewById(R.id.my_ordersearch__pullList)).getRefreshableView();
		waitFor(() -> found.getAdapter() != null);
		Intent unsigned = tap(found, "DD009");
		assertEquals(InoperativeOrderInfoActivity.class.getName(), unsigned.getComponent().getClassName());
		assertEquals("isSearch", unsigned.getStringExtra("isSearch"));
		assertEquals(ClassHourNewnfoActivity.class.getName(), tap(found, "DD016").getComponent().getClassName());
	}

	/** An order gone from the backend since the list loaded: each detail's progress hides once its payments are refused. */
	@Test
	public void detailProgressHidesWhenPaymentsAreRefused() throws Exception {
		Activity a = orders(REVIEWER);
		ListView l = list(a);
		List<Intent> details = new ArrayList<>(Arrays.asList(tap(l, "DD009"), tap(l, "DD008"), tap(l, "DD007")));
		l = tab(a, 2);
		details.addAll(Arrays.asList(tap(l, "DD010"), tap(l, "DD011")));
		List<String> gone = Arrays.asList("DD009", "DD008", "DD007", "DD010", "DD011");
		// The intents were built while the orders still existed. Removing the orders now makes
		// every detail request for payments fail.
		store("orders").removeIf(o -> gone.contains(o.getString("no")));
		for (Intent i : details) {
			Activity d = open(i);
			settle(d);
			idle();
			Dialog progress = ShadowDialog.getLatestDialog();
			// This checks that the latest dialog is the progress dialog, not some other dialog.
			assertTrue(progress.findViewById(R.id.widget_progress_image) != null);
			assertFalse(d.getClass().getSimpleName() + " keeps its progress", progress.isShowing());
		}
	}

	/** 审核 is refused while money is due, and only the reviewer gets it. */
	@Test
	public void auditRefusedWhileDueIsUnpaid() throws Exception {
		Activity a = orders(REVIEWER);
		View r = row(list(a), "DD008");
		// The dialog is captured before the tap. An identical dialog afterwards proves no
		// confirmation was created.
		Dialog before = ShadowAlertDialog.getLatestAlertDialog();
		press(r, R.id.tv_order_audit);
		assertEquals("合同号未填写或尾款未结清，不可审核", lastToast());
		assertTrue("no question asked", before == ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void ordinaryPositionGetsNoAudit() throws Exception {
		View r = row(list(orders(STAFF)), "DD023");
		assertEquals(View.VISIBLE, r.findViewById(R.id.tv_charge).getVisibility());
		assertEquals(View.GONE, r.findViewById(R.id.tv_order_audit).getVisibility());
		assertEquals(View.GONE, r.findViewById(R.id.tv_charge_back).getVisibility());
	}

	/** The stand-in refuses a charge above what is due; the screen shows why and stays. */
	@Test
	public void chargeAboveDueIsRefused() throws Exception {
		press(row(list(orders(STAFF)), "DD023"), R.id.tv_charge);
		Activity c = openNext();
		// 600 is more than the 500 due.
		type(c, R.id.et_charge_amount, "600");
		click(c, R.id.bt_charge_sure);
		waitFor(() -> "收费金额不能大于尾款金额".equals(lastToast()));
		assertFalse(c.isFinishing());
	}

	/** S3: a row recycled from a 未签约 row shows 实收 again. */
	@Test
	public void chargeButtonShownOnRecycledRow() throws Exception {
		ListView l = list(orders(REVIEWER));
		// A 未签约 row hides 实收.
		View v = l.getAdapter().getView(index(l, "DD009"), null, l);
		assertEquals(View.GONE, v.findViewById(R.id.tv_charge).getVisibility());
		// The same view is passed back as the recycled view, so the adapter must set 实收 to visible
		// again.
		v = l.getAdapter().getView(index(l, "DD007"), v, l);
		assertEquals(View.VISIBLE, v.findViewById(R.id.tv_charge).getVisibility());
	}
}
