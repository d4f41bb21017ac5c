/*
 * Checks the home dashboard's figure strip against totals that Figures recomputes independently
 * from seed.json, for the current week and month as counted in Shanghai time. strip flattens the
 * strip's views into "label=figure" strings, and HomeTilesTest also uses it. n and ratio format
 * the expected numbers into the strings the strip should hold. Other tests follow a banner in the
 * view pager to WapActivity, cover the offline strip with its retry button, and cover a department
 * the figures service does not know.
 */
package com.mitenor.employee.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.mitenor.employee.AppTest;
import com.mitenor.employee.R;
import com.mitenor.employee.ui.activity.HomeActivity;
import com.mitenor.employee.ui.activity.home.WapActivity;
import com.mitenor.employee.utils.SharedPrefsUtil;

import org.junit.Test;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import backend.BackendServer;

/** The home tab's dashboard (J6): banners, the department flag, the week and month figures, retry when offline. */
public class HomeDashboardTest extends AppTest {

	/**
	 * Week and month starts are computed in this zone rather than in the machine's default, so
	 * which day counts as today does not depend on where the tests run.
	 */
	private static final ZoneId SHANGHAI = ZoneId.of("Asia/Shanghai");

	@Test
	public void principalSeesTheSchoolsWeekAndMonthAndOpensABanner() throws Exception {
		Activity home = login("13800000079");
		waitFor(() -> strip(home).size() > 0);
		// Both periods use department "11", counted from this week's Monday and from the 1st of
		// this month.
		Figures week = new Figures("11", thisWeek()), month = new Figures("11", thisMonth());
		assertEquals(Arrays.asList("签单量=" + n(week.count), "签单金额=" + n(week.amount), "收费金额=" + n(week.pay),
				"消课量=" + n(week.hours)), strip(home));
		// Despite its id, tapping rb_by_week brings the month's eight items. rb_by_day, tapped
		// below, brings the week back.
		click(home, R.id.rb_by_week);
		assertEquals(Arrays.asList("签单量=" + n(month.count), "收费金额=" + n(month.pay), "消课量=" + n(month.hours),
				"退费金额=" + n(month.refund), "转平台金额=" + n(month.transfer), "签单金额=" + n(month.amount),
				"消课完成率=" + ratio(month.hours, month.dept.getDoubleValue("consumeTarget")),
				"实收完成率=" + ratio(month.pay, month.dept.getDoubleValue("revenueTarget"))), strip(home));
		click(home, R.id.rb_by_day);
		// Only the fourth item, 消课量, is rechecked after switching back.
		assertEquals("消课量=" + n(week.hours), strip(home).get(3));
		// the department's flag is kept for the order pickers
		assertEquals(month.dept.getIntValue("isOrderActivation"), SharedPrefsUtil.getValue("isOrderActivation", -1));

		// the banner on show is the first of type 2; a tap opens its page under its name
		ViewPager pager = (ViewPager) home.findViewById(R.id.viewpager);
		// The page on show is the child whose left edge equals the pager's scroll offset. The loop
		// keeps the last such child, and if none matches, shown stays null and performClick below
		// throws.
		waitFor(() -> pager.getChildCount() > 0);
		View shown = null;
		for (int i = 0; i < pager.getChildCount(); i++) {
			shown = pager.getChildAt(i).getLeft() == pager.getScrollX() ? pager.getChildAt(i) : shown;
		}
		shown.performClick();
		Intent page = shadowOf(app).getNextStartedActivity();
		assertEquals(WapActivity.class.getName(), page.getComponent().getClassName());
		assertEquals("春季招生", page.getStringExtra("title"));
		// The banner URL is actually fetched, and its body must mention the same title the intent
		// carries.
		try (InputStream in = new URL(page.getStringExtra("url")).openStream()) {
			assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("春季招生"));
		}
		Activity wap = open(page);
		assertEquals("春季招生", text(wap, R.id.tv_wap_title));
		// The WebView must have loaded exactly the URL passed in the intent.
		assertEquals(page.getStringExtra("url"), shadowOf((WebView) wap.findViewById(R.id.wv_wap)).getLastLoadedUrl());
	}

	@Test
	public void offlineStripOffersRetryThatLoadsTheFigures() throws Exception {
		// Login happens online. The network is cut only before HomeActivity is opened again, so
		// the failing load is the strip's own.
		login("13800000087");
		network(false);
		Activity home = open(HomeActivity.class);
		shadowOf(android.os.Looper.getMainLooper()).idle();
		// Offline, the strip is a single item with no figure, hence the leading '='.
		assertEquals(Arrays.asList("=网络不顺畅,请检查是否联网~~"), strip(home));
		assertEquals(View.VISIBLE, home.findViewById(R.id.tv_try_again).getVisibility());
		// Taps close together are dropped, so retry is tapped after a pause. While still offline,
		// retry only toasts.
		tapAfterPause(home, R.id.tv_try_again);
		assertEquals("网络不可用,请检查~", lastToast());

		network(true);
		tapAfterPause(home, R.id.tv_try_again);
		waitFor(() -> home.findViewById(R.id.tv_try_again).getVisibility() == View.GONE);
		Figures week = new Figures("11", thisWeek()), month = new Figures("11", thisMonth());
		assertEquals(Arrays.asList("签单量=" + n(week.count), "签单金额=" + n(week.amount), "收费金额=" + n(week.pay),
				"消课量=" + n(week.hours)), strip(home));
		click(home, R.id.rb_by_week);
		// This account's month strip has five items, with no transfer amount and no completion
		// rates, unlike the principal's.
		assertEquals(Arrays.asList("签单量=" + n(month.count), "签单金额=" + n(month.amount), "收费金额=" + n(month.pay),
				"退费金额=" + n(month.refund), "消课量=" + n(month.hours)), strip(home));
	}

	/** A principal whose department the figures service does not know: no figures, and the strip offers retry. */
	@Test
	public void unknownDepartmentOffersRetry() throws Exception {
		// Department 12 is removed from the backend store before login. The home screen then shows
		// the same single offline item and retry as it does without a network.
		store("departments").removeIf(d -> "12".equals(d.getString("id")));
		Activity home = login("13900000079");
		waitFor(() -> strip(home).size() > 0);
		assertEquals(Arrays.asList("=网络不顺畅,请检查是否联网~~"), strip(home));
		assertEquals(View.VISIBLE, home.findViewById(R.id.tv_try_again).getVisibility());
	}

	/** The strip's items as "label=figure" ("=label" for an item without a figure). */
	static List<String> strip(Activity home) {
		ViewGroup all = (ViewGroup) home.findViewById(R.id.ll_item_all);
		List<String> out = new ArrayList<>();
		for (int i = 0; i < all.getChildCount(); i++) {
			TextView num = (TextView) all.getChildAt(i).findViewById(R.id.tv_item_num);
			// A figure that is not VISIBLE moves the '=' in front of the label. 签单量 showing 5
			// gives "签单量=5", while a bare label gives "=label".
			out.add((num.getVisibility() == View.VISIBLE ? "" : "=") + ((TextView) all.getChildAt(i).findViewById(R.id.tv_item_text)).getText()
					+ (num.getVisibility() == View.VISIBLE ? "=" + num.getText() : ""));
		}
		return out;
	}

	/** Day offsets (seed.json counts days from today) of the first day of this week and month. */
	static int thisWeek() {
		// getDayOfWeek runs from 1 for Monday to 7 for Sunday, so on a Wednesday (3) this gives 1
		// - 3 = -2, the offset of Monday.
		return 1 - LocalDate.now(SHANGHAI).getDayOfWeek().getValue();
	}

	static int thisMonth() {
		// On the 15th this gives 1 - 15 = -14, the offset of the 1st.
		return 1 - LocalDate.now(SHANGHAI).getDayOfMonth();
	}

	static String n(double d) {
		// Whole numbers lose their fraction: 12.0 gives "12", while 12.5 stays "12.5". The cast to
		// long is taken only when d has no fractional part.
		return d == Math.rint(d) ? String.valueOf((long) d) : String.valueOf(d);
	}

	static String ratio(double part, double target) {
		// Two decimals and a percent sign, so part 30 of target 120 gives "25.00%". A result that
		// formats as "0.00%" becomes "---".
		String r = String.format("%.2f%%", part * 100 / target);
		return "0.00%".equals(r) ? "---" : r;
	}

	/**
	 * A department's figures from its day offset until today, worked out from seed.json: orders
	 * signed (not 14 未签约) and their contract amount, payments, lesson-hours consumed (past and
	 * not refunded as 不满意, per student), refunds and transfers of orders whose status changed.
	 */
	static final class Figures {
		/**
		 * The department's seed record, read for consumeTarget, revenueTarget and
		 * isOrderActivation.
		 */
		final JSONObject dept;
		double count, amount, pay, hours, refund, transfer;

		Figures(String deptId, int from) throws Exception {
			JSONObject seed;
			try (InputStream in = BackendServer.class.getResourceAsStream("seed.json")) {
				seed = JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
			}
			dept = find(seed, "departments", deptId);
			// Maps each customer id to its department id. Orders and plans hold only a student id,
			// and this map is how they are attributed to a department.
			Map<Long, String> deptOf = new HashMap<>();
			for (JSONObject c : seed.getJSONArray("customers").toJavaList(JSONObject.class)) {
				deptOf.put(c.getLong("id"), c.getString("dept"));
			}
			for (JSONObject o : seed.getJSONArray("orders").toJavaList(JSONObject.class)) {
				if (!deptId.equals(deptOf.get(o.getLong("student")))) {
					continue;
				}
				// An order counts as signed when its day is on or after from and its status is not
				// 14. Its amount adds the order's own amount plus hours × price for each course,
				// so 10 hours at 150 adds 1500.
				if (o.getIntValue("day") >= from && !"14".equals(o.getString("status"))) {
					count++;
					amount += o.getDoubleValue("amount");
					for (JSONObject c : list(o, "courses")) {
						amount += c.getDoubleValue("hours") * c.getDoubleValue("price");
					}
				}
				// Payments are dated by their own day, whether or not the order itself falls in
				// the period.
				for (JSONObject p : list(o, "payments")) {
					pay += p.getIntValue("day") >= from ? p.getDoubleValue("amount") : 0;
				}
				// Refunds and transfers are dated by statusDay when present, and otherwise by the
				// order's day.
				if ((o.containsKey("statusDay") ? o.getIntValue("statusDay") : o.getIntValue("day")) >= from) {
					refund += o.getDoubleValue("refund");
					transfer += o.getDoubleValue("transfer");
				}
			}
			for (JSONObject p : list(seed, "plans")) {
				// A plan counts only if it is taken, not marked 不满意, and dated from from through
				// today (day ≤ 0), so future lessons never count.
				if (p.getBooleanValue("past") && !"不满意".equals(p.getString("remark")) && p.getIntValue("day") >= from
						&& p.getIntValue("day") <= 0) {
					// A group plan credits its hours once for each member in the department. A
					// one-to-one plan credits its single student.
					List<Object> who = p.containsKey("group") ? find(seed, "groups", p.getString("group")).getJSONArray("members")
							: Arrays.asList(p.get("student"));
					for (Object s : who) {
						hours += deptId.equals(deptOf.get(((Number) s).longValue())) ? p.getDoubleValue("hours") : 0;
					}
				}
			}
		}

		static List<JSONObject> list(JSONObject o, String key) {
			// A missing key reads as an empty list, so an order without courses or payments adds
			// nothing.
			return o.containsKey(key) ? o.getJSONArray(key).toJavaList(JSONObject.class) : new ArrayList<>();
		}

		static JSONObject find(JSONObject seed, String key, String id) {
			for (JSONObject o : list(seed, key)) {
				if (id.equals(o.getString("id"))) {
					return o;
				}
			}
			// Null when no record has that id. dept is then null, and reading its targets fails.
			return null;
		}
	}
}
