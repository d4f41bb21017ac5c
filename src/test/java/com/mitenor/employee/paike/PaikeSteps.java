package com.mitenor.employee.paike;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.mitenor.employee.AppTest;
import com.mitenor.employee.R;
import com.mitenor.employee.bean.course.CourseListBean.DataEntity.CoursesAllEntity;
import com.mitenor.employee.bean.home.OneToOne.Data.OneToOneList;
import com.mitenor.employee.ui.activity.course.CoursePlanActivity;
import com.mitenor.employee.utils.pullrefreshview.PullToRefreshBase;

import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Set;


/** Steps of the scheduling jobs as a user takes them: tiles, rows, pickers, results, dialogs. */
abstract class PaikeSteps extends AppTest {

	/** The stand-in keeps its days in Asia/Shanghai. */
	static final ZoneId SH = ZoneId.of("Asia/Shanghai");

	/** A lesson start on a day from now at a time of day there, seen on this machine's clock. */
	static ZonedDateTime at(int days, int hour, int minute) {
		// The date is counted in Shanghai and then moved to this machine's zone. pickTime then
		// enters the local fields, so the lesson lands on the intended instant whatever zone the
		// test runs in.
		return LocalDate.now(SH).plusDays(days).atTime(hour, minute).atZone(SH).withZoneSameInstant(ZoneId.systemDefault());
	}

	/** Logs in, taps the home tab's 排课 tile and one of its dialog's choices; answers the screen opened. */
	protected Activity fromPaikeDialog(String account, int choice) {
		// tapAfterPause leaves the gap the home tab needs before it takes a tap.
		tapAfterPause(login(account), R.id.ll_paike);
		tapDialog(choice);
		return openNext();
	}

	/** Logs in and taps a home tab tile that opens a screen (it ignores a tap within 500 ms of the login tap). */
	protected Activity fromTile(String account, int tile) {
		tapAfterPause(login(account), tile);
		return openNext();
	}

	/** Opens the next screen once the app has started it (some start after an answer). */
	protected Activity next() {
		// peek leaves the intent in place; openNext takes it and starts the screen.
		waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
		return openNext();
	}

	/** Taps 排一对一, a student's 排课 button and an order kind (ll_order_keshi, ll_order_chuzhi); answers the screen opened. */
	protected Activity oneToOne(String account, String student, int kind) {
		Activity objects = fromPaikeDialog(account, R.id.ll_paike_121);
		tapIn(list(objects, R.id.pv_judge_no), student, R.id.bt_do_paike);
		tapDialog(kind);
		return openNext();
	}

	/** Taps 排一对多, a group's 排课 button and an order kind; answers the screen opened. */
	protected Activity group(String account, String group, int kind) {
		Activity objects = fromPaikeDialog(account, R.id.ll_paike__12more);
		tapIn(list(objects, R.id.pv_judge_yes), group, R.id.bt_do_paike);
		tapDialog(kind);
		return openNext();
	}

	/** Picks the order (for a group, each student's) whose row shows the text. */
	protected void order(Activity paike, String... rows) {
		click(paike, R.id.rl_course_name);
		Activity orders = openNext();
		ListView lv = list(orders, R.id.lv_orderlist);
		for (String text : rows) {
			tapRow(lv, text);
		}
		click(orders, R.id.tv_order_chooseok);
		choose(paike, orders);
	}

	/** Picks a teacher from the list the teacher row opens. */
	protected void teacher(Activity paike, String name) {
		click(paike, R.id.rl_course_tea);
		Activity teachers = openNext();
		tapRow(list(teachers, R.id.pv_teach_list), name);
		choose(paike, teachers);
	}

	/** Pulls a pull-to-refresh list down: it reloads its first page. */
	static void pullDown(Activity a, int id) {
		((PullToRefreshBase<?>) a.findViewById(id)).doPullRefreshing(true, 0);
		// Runs the reload request and its answer on the main looper.
		idle();
	}

	/** The list behind a (pull-to-refresh) list view, once it has rows. */
	static ListView list(Activity a, int id) {
		View v = a.findViewById(id);
		// A pull-to-refresh view wraps its ListView; a plain ListView is used as is.
		ListView lv = v instanceof PullToRefreshBase ? (ListView) ((PullToRefreshBase<?>) v).getRefreshableView() : (ListView) v;
		// Waits for at least one row, so a list that stays empty fails by timeout here.
		waitFor(() -> lv.getAdapter() != null && lv.getAdapter().getCount() > 0);
		return lv;
	}

	/** Once every answer the screen asked for has come, each object of its list shows in one row. */
	static void eachOnce(Activity a, ListView lv) {
		settle(a);
		Set<String> names = new HashSet<>();
		for (int i = 0; i < lv.getAdapter().getCount(); i++) {
			// Only for lists whose items are OneToOneList, i.e. student and group lists.
			String name = ((OneToOneList) lv.getAdapter().getItem(i)).getObjName();
			// A name seen twice fails, naming the row.
			assertTrue(name + " shows twice", names.add(name));
		}
	}

	/** The place of the list's row that shows the text, or -1. */
	static int place(ListView lv, String text) {
		for (int i = 0; i < lv.getAdapter().getCount(); i++) {
			// A null convertView builds a fresh row for each place, so no recycled view can show
			// stale text.
			if (shows(lv.getAdapter().getView(i, null, lv), text)) {
				return i;
			}
		}
		return -1;
	}

	/** The list's row that shows the text. */
	static View row(ListView lv, String text) {
		int i = place(lv, text);
		assertTrue("no row shows " + text, i >= 0);
		// A fresh view for the row, not the one on screen.
		return lv.getAdapter().getView(i, null, lv);
	}

	/** Taps a view of the row that shows the text. */
	static void tapIn(ListView lv, String text, int id) {
		row(lv, text).findViewById(id).performClick();
		idle();
	}

	static void tapRow(ListView lv, String text) {
		int i = place(lv, text);
		// The row's place is passed as both its position and its id.
		lv.performItemClick(row(lv, text), i, i);
		idle();
	}

	static boolean shows(View v, String text) {
		// contains, not equals: the first row whose text includes the given text wins.
		if (v instanceof TextView && ((TextView) v).getText().toString().contains(text)) {
			return true;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				if (shows(((ViewGroup) v).getChildAt(i), text)) {
					return true;
				}
			}
		}
		return false;
	}

	/** The items a row's picker offers (it is closed again). */
	static List<Object> offered(Activity a, int rowId) {
		View p = picker(a, rowId);
		// Cancel closes the picker without changing the row's value.
		p.findViewById(R.id.widget_picker_cancel).performClick();
		// One second of idle time lets the picker's closing finish.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		return items(p);
	}

	/** Sets the date and time rows of a scheduling screen (its date wheel starts at last year). */
	static void pickTime(Activity a, ZonedDateTime t) {
		int thisYear = Calendar.getInstance().get(Calendar.YEAR);
		// Year place = year − this year + 1, so this year is place 1 and next year place 2. Month
		// and day places start at 0.
		pick(a, R.id.rl_course_time, t.getYear() - thisYear + 1, t.getMonthValue() - 1, t.getDayOfMonth() - 1);
		pick(a, R.id.rl_course_hour, t.getHour(), t.getMinute());
	}

	/** Waits until the dialog on top says the text. */
	static void dialogSays(String text) {
		waitFor(() -> {
			Dialog d = ShadowDialog.getLatestDialog();
			// No dialog, or one already dismissed, counts as not saying it.
			View message = d == null || !d.isShowing() ? null : d.findViewById(R.id.message);
			return message != null && ((TextView) message).getText().toString().equals(text);
		});
	}

	/** Taps 确定 on the confirm dialog. */
	static void confirm() {
		dialogSays("确定要排课吗");
		// The button is found on the latest dialog once it shows the question.
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_buttom_ok).performClick();
	}

	/** Taps the title bar's right-hand text (下一步, 确定). */
	static void titleRight(Activity a) {
		click(a, R.id.widget_title_right);
	}

	/** The lessons the day list (CoursePlanActivity, as from the calendar) shows for a lesson's day there. */
	protected List<CoursesAllEntity> dayList(ZonedDateTime t) {
		// The day list is asked for by the lesson's Shanghai date.
		ZonedDateTime d = t.withZoneSameInstant(SH);
		Activity day = open(new Intent(app, CoursePlanActivity.class).putExtra("year", d.getYear())
				.putExtra("month", d.getMonthValue()).putExtra("day", d.getDayOfMonth()));
		ListView lv = list(day, R.id.lv_class_show);
		List<CoursesAllEntity> out = new ArrayList<>();
		for (int i = 0; i < lv.getAdapter().getCount(); i++) {
			out.add((CoursesAllEntity) lv.getAdapter().getItem(i));
		}
		return out;
	}

	/** The day list's lesson that starts at t, or null. */
	protected CoursesAllEntity lessonAt(ZonedDateTime t) {
		for (CoursesAllEntity e : dayList(t)) {
			// startTime holds epoch milliseconds as text; a lesson starting at another instant on
			// the same day is skipped.
			if (Long.parseLong(e.getStartTime()) == t.toInstant().toEpochMilli()) {
				return e;
			}
		}
		return null;
	}
}
