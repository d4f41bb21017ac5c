/*
 * Checks, account by account, which home tiles are visible, where tapping each one leads, and
 * which labels the week and month strips carry. TILES and NAMES are parallel arrays, so the
 * visible tiles can be reported by name in array order. rules compares all three for one account,
 * reading labels through HomeDashboardTest.strip. tap and schedule perform the paused tile tap
 * and, for scheduling, the choice dialog, then return the activity that was started.
 */
package com.mitenor.employee.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import com.mitenor.employee.AppTest;
import com.mitenor.employee.R;
import com.mitenor.employee.ui.activity.course.IntentionObjectActivity;
import com.mitenor.employee.ui.activity.home.IntentionCustomerActivity;
import com.mitenor.employee.ui.activity.home.MyIntentionActivity;
import com.mitenor.employee.ui.activity.home.MyStudentActivity;
import com.mitenor.employee.ui.activity.home.PKObjectActivity;
import com.mitenor.employee.ui.activity.order.MyOrderActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** The home tab's tiles: which each position sees, where each leads, and the figures in the strip by position. */
public class HomeTilesTest extends AppTest {

	/**
	 * Must stay in step with NAMES index by index. An entry added to one array but not the other
	 * shifts every later name.
	 */
	private static final int[] TILES = { R.id.ll_student, R.id.ll_empty, R.id.ll_customer, R.id.ll_order, R.id.ll_paike,
			R.id.ll_order_toshenhe };
	private static final String[] NAMES = { "学生", "意向对象", "客户", "订单", "排课", "审核" };

	@Test
	public void eachTileOpensItsScreen() throws Exception {
		Activity home = login("13800000079");
		assertEquals(MyStudentActivity.class, tap(home, R.id.ll_student).getClass());
		assertEquals(IntentionCustomerActivity.class, tap(home, R.id.ll_customer).getClass());
		assertEquals(MyOrderActivity.class, tap(home, R.id.ll_order).getClass());
		// The scheduling tile opens a dialog rather than a screen, so its choices are reached
		// through schedule.
		assertEquals(IntentionObjectActivity.class, schedule(home, R.id.ll_paike_2custorm).getClass());
		Activity one = schedule(home, R.id.ll_paike_121), many = schedule(home, R.id.ll_paike__12more);
		assertEquals(PKObjectActivity.class, one.getClass());
		// Both the one-to-one and the group choice open PKObjectActivity. Only paikeTag, 1 or 2,
		// tells them apart, and 0 would mean the extra is absent.
		assertEquals(1, one.getIntent().getIntExtra("paikeTag", 0));
		assertEquals(2, many.getIntent().getIntExtra("paikeTag", 0));

		home = login("13800000040");
		assertEquals(IntentionObjectActivity.class, tap(home, R.id.ll_empty).getClass());
		assertEquals(MyIntentionActivity.class, tap(home, R.id.ll_customer).getClass());
		home = login("13800000006");
		assertEquals(MyOrderActivity.class, tap(home, R.id.ll_order_toshenhe).getClass());
	}

	/** HomeFragment's position checks: the tiles shown, and which figures the week and month strips hold. */
	@Test
	public void positionDecidesTilesAndFigures() throws Exception {
		// Expected labels are joined with spaces in array and strip order. hours extends week with
		// 消课量 for positions whose week strip includes consumed hours.
		String all = "学生 客户 订单 排课", week = "签单量 签单金额 收费金额", hours = week + " 消课量";
		rules("13800000079", all, hours, "签单量 收费金额 消课量 退费金额 转平台金额 签单金额 消课完成率 实收完成率");
		rules("13800000212", all, hours, week + " 退费金额 消课量");
		rules("13800000199", "意向对象 客户 订单", week, week);
		rules("13800000041", "意向对象 客户 订单", week, week);
		rules("13800000006", "审核", hours, "签单量 收费金额 消课量 退费金额 转平台金额 签单金额");
	}

	private void rules(String account, String tiles, String week, String month) throws Exception {
		Activity home = login(account);
		waitFor(() -> HomeDashboardTest.strip(home).size() > 0);
		List<String> shown = new ArrayList<>();
		for (int i = 0; i < TILES.length; i++) {
			if (home.findViewById(TILES[i]).isShown()) {
				shown.add(NAMES[i]);
			}
		}
		// The account is the assertion message, so a failure names the position it came from.
		assertEquals(account, tiles, String.join(" ", shown));
		assertEquals(account, week, labels(home));
		click(home, R.id.rb_by_week);
		assertEquals(account, month, labels(home));
	}

	private static String labels(Activity home) {
		List<String> out = new ArrayList<>();
		for (String item : HomeDashboardTest.strip(home)) {
			// Keeps the text before the first '=', which is the label of an item that has a
			// figure.
			out.add(item.substring(0, item.indexOf('=')));
		}
		return String.join(" ", out);
	}

	/** Taps a tile (taps within 500 ms of the last are dropped) and opens the screen it starts. */
	private Activity tap(Activity home, int tile) throws Exception {
		tapAfterPause(home, tile);
		return openNext();
	}

	/** Taps the scheduling tile, then one of the three choices of its dialog, shown over a dimmed screen. */
	private Activity schedule(Activity home, int choice) throws Exception {
		tapAfterPause(home, R.id.ll_paike);
		Dialog dialog = ShadowDialog.getLatestDialog();
		// The dim background must be up while the dialog shows, and must clear once a choice has
		// closed it. waitFor allows the dimming to go away after the click.
		assertEquals(View.VISIBLE, home.findViewById(R.id.iv_bg_dim).getVisibility());
		dialog.findViewById(choice).performClick();
		waitFor(() -> home.findViewById(R.id.iv_bg_dim).getVisibility() == View.GONE);
		assertFalse(dialog.isShowing());
		return openNext();
	}
}
