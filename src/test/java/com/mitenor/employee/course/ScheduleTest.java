package com.mitenor.employee.course;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.mitenor.employee.R;

import org.junit.Test;

/** J30 the month calendar, J31 a day's course list, and what each position sees in them. */
public class ScheduleTest extends CourseScreens {

	/**
	 * The dot is the view with prefix v_ in the day cell at that offset from today.
	 */
	private static boolean dot(Activity home, int offset) {
		return cell(home, "v_", offset).getVisibility() == View.VISIBLE;
	}

	/** Taps an option of the filter popup on screen. */
	private void filter(Activity list, int bar, int option) {
		click(list, bar);
		// The latest popup is the one the tap on the bar just opened.
		PopupWindow popup = shadowOf(app).getLatestPopupWindow();
		popup.getContentView().findViewById(option).performClick();
		// Runs the work the option's click posted before waiting for the list to reload.
		shadowOf(Looper.getMainLooper()).idle();
		settle(list);
	}

	@Test
	public void calendarShowsLessonDaysAndPages() {
		Activity home = login(STAFF);
		showMonth(home, 9);
		assertTrue(dot(home, 9));
		showMonth(home, 6);
		assertFalse(dot(home, 6));
		// Pages back across several months and then forward again; the dots must follow each month
		// shown.
		showMonth(home, -34);
		assertTrue(dot(home, -34));
		showMonth(home, 45);
		// no dot shows (a sixth row a month paged through left marked is hidden with its row)
		for (int i = 1; i <= 42; i++) {
			assertFalse("v_" + i, home.findViewById(id(home, "v_" + i)).isShown());
		}
		// back to the days of the lessons: the list of the day
		assertEquals("张三", rows(openDay(home, 9)));
	}

	@Test
	public void dayListWithManagerFilters() {
		// Principals get the filter tab; staff and teachers do not.
		Activity list = openDay(login(PRINCIPAL), 2);
		assertTrue(shown(list, R.id.ll_tab));
		assertEquals("张三", rows(list));
		filter(list, R.id.ll_student, R.id.re_sort3);
		assertEquals("钱二", rows(list));
		filter(list, R.id.ll_course, R.id.re_course2);
		// A filter that matches nothing shows the empty-list image.
		assertTrue(shown(list, R.id.iv_class_show_no));
		filter(list, R.id.ll_course, R.id.re_course3);
		assertEquals("钱二", rows(list));
		filter(list, R.id.ll_student, R.id.re_sort1);
		assertEquals("张三", rows(list));
	}

	/** Offline a filter finds nothing: no row of the list it emptied stays on show, and back online it loads. */
	@Test
	public void offlineFilterLeavesNoRowsOfTheEmptiedList() {
		Activity list = openDay(login(PRINCIPAL), 2);
		network(false);
		filter(list, R.id.ll_student, R.id.re_sort3);
		// Offline, the network banner replaces the list instead of leaving the previous rows on
		// screen.
		assertTrue(shown(list, R.id.rl_net));
		assertFalse(shown(list, R.id.lv_class_show));
		network(true);
		filter(list, R.id.ll_student, R.id.re_sort3);
		assertEquals("钱二", rows(list));
	}

	@Test
	public void calendarFollowsScope() {
		Activity home = login(PRINCIPAL);
		showMonth(home, -8);
		assertTrue(dot(home, -8));
		// Each login returns a new home, so the calendar is rebuilt for that account's scope.
		home = login(STAFF);
		showMonth(home, -8);
		assertFalse(dot(home, -8));
		showMonth(home, -6);
		assertTrue(dot(home, -6));
		home = login(TEACHER);
		showMonth(home, -6);
		assertFalse(dot(home, -6));
	}

	@Test
	public void dayListFollowsPosition() {
		Activity list = openDay(login(STAFF), 2);
		assertFalse(shown(list, R.id.ll_tab));
		assertEquals("张三", rows(list));
		assertEquals("授课教师：刘老师", teacherLabel(list).getText().toString());
		list = openDay(login(TEACHER), 2);
		assertEquals("张三", rows(list));
		assertEquals(View.GONE, teacherLabel(list).getVisibility());
		// consultants see only trial lessons; the marketing manager the school's, trial only
		assertEquals("钱二", rows(openDay(login("13800000040"), 2)));
		list = openDay(login("13800000041"), 2);
		assertEquals("钱二", rows(list));
		click(list, R.id.ll_student);
		// The consultant's student filter hides the first option and keeps the trial one.
		View options = shadowOf(app).getLatestPopupWindow().getContentView();
		assertEquals(View.GONE, options.findViewById(R.id.re_sort1).getVisibility());
		assertEquals(View.VISIBLE, options.findViewById(R.id.re_sort3).getVisibility());
	}

	private static TextView teacherLabel(Activity list) {
		ListView lv = list.findViewById(R.id.lv_class_show);
		// Builds the first row straight from the adapter, so no layout pass is needed.
		return lv.getAdapter().getView(0, null, lv).findViewById(R.id.tv_lea_teacher);
	}
}
