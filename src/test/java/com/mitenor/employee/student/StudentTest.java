/*
 * Drives the 我的学员 screens under Robolectric the way a user would: it logs in, opens the student
 * list, reads tabs and rows from laid-out views, pulls for reload or the next page, searches,
 * opens a profile and its lesson list, and taps 消课. Expected values come from fixed seed data or
 * from the JSON records that store and entry return. Tests edit those records before or between
 * screen loads so that a later request sees the change. Screens are measured by hand through
 * layout after each load, because rows are read as the ListView's attached children, and the tall
 * qualifier lets every row fit. searchScreen is set by search and read afterwards for its hint.
 */
package com.mitenor.employee.student;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.mitenor.employee.AppTest;
import com.mitenor.employee.R;
import com.mitenor.employee.bean.course.CourseListBean;
import com.mitenor.employee.ui.activity.course.PaikeActivity;
import com.mitenor.employee.ui.activity.detailinfo.StudentInfoActivity;
import com.mitenor.employee.ui.activity.home.MyStudentActivity;
import com.mitenor.employee.ui.activity.home.SearchStudentActivity;
import com.mitenor.employee.ui.activity.home.SearchStudentHisActivity;
import com.mitenor.employee.utils.pullrefreshview.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;


/** 我的学员: the tabs, paging, search, a student's profile and lessons, 消课 (J7–J10). */
@Config(qualifiers = "w480dp-h3000dp")
public class StudentTest extends AppTest {

	/**
	 * PRINCIPAL's in-study tab lists eight students; STAFF sees a smaller set, five of them in a
	 * blank search.
	 */
	private static final String PRINCIPAL = "13800000079", STAFF = "13800000086";

	// ---- jobs ----

	@Test
	public void principalSeesTabsWithCountsAndEachTabsStudents() {
		MyStudentActivity a = students(PRINCIPAL);
		// The principal's tab labels carry counts in brackets: 8 in study and 1 stopped.
		assertEquals(Arrays.asList("在读学员 (8)", "停课学员 (1)"), tabs(a));
		assertEquals(Arrays.asList("张三", "李四", "赵六", "钱七", "孙八", "周九", "吴十", "郑十一"), names(a));
		View zhang = rows(a).get(0);
		assertEquals("13600000001", text(zhang, R.id.tv_theme));
		assertEquals("订单数： 2", text(zhang, R.id.tv_order_num));
		// This figure of 30.5 drops to 28.5 once the two-hour lesson in the consume test is taken.
		assertEquals("剩余课时： 30.5", text(zhang, R.id.tv_last_time));
		assertEquals("剩余金额： 5640", text(rows(a).get(1), R.id.tv_last_money));
		// 李四 has no class hours: a row view that showed 张三's, drawn for him, shows none
		View reused = list(a).getAdapter().getView(1, list(a).getAdapter().getView(0, null, list(a)), list(a));
		assertEquals("", text(reused, R.id.tv_last_time));
		// Index 1 is the stopped tab, and its only student is 王五.
		tab(a, 1);
		assertEquals(Arrays.asList("王五"), names(a));
	}

	@Test
	public void staffPullsDownToReloadAndUpForTheNextPage() throws Exception {
		// Six clones of the first customer, each with its own id, name and phone (13600000101 to
		// 13600000106), push the staff list past one page.
		for (int i = 1; i <= 6; i++) {
			JSONObject c = (JSONObject) store("customers").get(0).clone();
			c.putAll(Map.of("id", 10100 + i, "name", "新生" + i, "phone", "1360000010" + i));
			store("customers").add(c);
		}
		MyStudentActivity a = students(STAFF);
		// Unlike the principal's tabs, the staff tabs show the resource titles exactly, with no
		// counts.
		assertEquals(Arrays.asList(app.getResources().getStringArray(R.array.expand_titles)), tabs(a));
		// The first page holds ten rows; the pull-up below appends the eleventh, giving 5 seeded
		// plus 6 new.
		assertEquals(10, names(a).size());
		pull(a, false);
		assertEquals(Arrays.asList("张三", "李四", "钱七", "吴十", "郑十一", "新生1", "新生2", "新生3", "新生4", "新生5", "新生6"), names(a));
		// Changing 10005's status to "3" before the pull-down makes the reload drop 钱七 from the
		// in-study list.
		entry("customers", 10005).put("status", "3");
		pull(a, true);
		assertEquals(Arrays.asList("张三", "李四", "吴十", "郑十一", "新生1", "新生2", "新生3", "新生4", "新生5", "新生6"), names(a));
	}

	@Test
	public void searchFromATabHintsItsStatusAndListsTheMatches() {
		MyStudentActivity a = students(STAFF);
		click(a, R.id.search_student);
		SearchStudentHisActivity his = (SearchStudentHisActivity) openNext();
		// On the in-study tab the search box hints the studying text; after switching to tab 1 it
		// hints the stopped text.
		assertEquals(app.getString(R.string.search_studying_text), ((TextView) his.findViewById(R.id.et_name)).getHint().toString());
		click(his, R.id.img_back);
		tab(a, 1);
		SearchStudentActivity result = search(a, "王");
		// searchScreen is the input screen that the second search opened.
		assertEquals(app.getString(R.string.search_studystop_text), ((TextView) searchScreen.findViewById(R.id.et_name)).getHint().toString());
		assertEquals(Arrays.asList("王五"), names(result));
		// the back arrow reopens the list and closes the results
		click(result, R.id.img_back);
		assertTrue(result.isFinishing());
		// getNextStartedActivity also takes the intent off the queue, so the back arrow must have
		// started a fresh list screen.
		assertEquals(MyStudentActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void rowOpensTheProfileAndTheCallButtonDials() {
		StudentInfoActivity info = profile(students(STAFF), 0);
		// Waiting for the consult field to read 数学 ensures the profile's data has arrived before
		// every other field is checked.
		waitFor(() -> "数学".equals(text(info, R.id.tv_stu_consult)));
		String[][] shown = { { "张三", "tv_student_name" }, { "张三", "tv_nick" }, { "实验中学", "tv_stu_school" }, { "男", "tv_stu_gender" },
				{ "初二", "tv_stu_grade" }, { "在读", "tv_stu_state" }, { "13600000001", "tv_stu_phone" }, { "2011年04月", "tv_stu_birth" },
				{ "张大山", "tv_stu_fname" }, { "13600100001", "tv_stu_fphone" }, { "王丽", "tv_stu_mname" }, { "13600200001", "tv_stu_mphone" },
				{ "李学管", "tv_stu_belong" }, { "线上咨询", "tv_channel_from" }, { "官网", "tv_channel_info" }, { "数学提分", "tv_customer_content" } };
		for (String[] s : shown) {
			// Each id is looked up by name, and that name serves as the failure message, so a
			// mismatch names the view.
			assertEquals(s[1], s[0], text(info, app.getResources().getIdentifier(s[1], "id", app.getPackageName())));
		}
		// The call icon is touched rather than clicked here, and the test expects a dial intent
		// carrying the student's number as a tel: URI.
		touch(info.findViewById(R.id.iv_appointment));
		Intent dial = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:13600000001", dial.getDataString());
	}

	@Test
	public void lessonsGroupByMonthWithTotalsAndConsumeMarksOneTaken() throws Exception {
		StudentInfoActivity info = profile(students(STAFF), 0);
		click(info, R.id.tv_paike);
		PaikeActivity paike = (PaikeActivity) openNext();
		ExpandableListView list = lessons(paike);
		Map<String, float[]> months = new LinkedHashMap<>();
		for (JSONObject p : plans(10001)) {
			// Month keys use the default time zone, and a LinkedHashMap keeps them in start order
			// to match the header order.
			float[] t = months.computeIfAbsent(new SimpleDateFormat("yyyy年MM月").format(new Date(p.getLongValue("start"))), k -> new float[2]);
			// t[0] sums hours already taken and t[1] sums all hours; for example, a month with a
			// past 2-hour lesson and a future 1.5-hour one yields 消课2.0 排课3.5.
			t[0] += p.getBooleanValue("past") ? p.getFloatValue("hours") : 0;
			t[1] += p.getFloatValue("hours");
		}
		List<String> expected = new ArrayList<>(), shown = new ArrayList<>();
		months.forEach((m, t) -> expected.add(m + " 消课" + t[0] + " 排课" + t[1]));
		for (int g = 0; g < list.getExpandableListAdapter().getGroupCount(); g++) {
			View h = header(paike, g);
			shown.add(text(h, R.id.tv_time) + " " + text(h, R.id.tv_xiaoke_num) + " " + text(h, R.id.tv_paike_num));
		}
		assertEquals(expected, shown);

		// The lesson six days back is still inside the consume window, so its row says 未消课 and
		// offers the button.
		JSONObject plan = plan(10001, -6);
		View row = row(paike, plan);
		assertEquals("未消课", text(row, R.id.tv_xiao_state));
		row.findViewById(R.id.bt_paike_past).performClick();
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("确认消课吗?", ((TextView) ask.getWindow().findViewById(R.id.message)).getText().toString());
		ask.getWindow().findViewById(R.id.dialog_buttom_ok).performClick();
		waitFor(() -> "消课成功".equals(lastToast()));
		// The record's past flag flipping shows that the consumption reached the data the screens
		// read.
		assertTrue(plan.getBooleanValue("past"));
		row = row(paike, plan);
		assertEquals("已消课", text(row, R.id.tv_xiao_state));
		assertEquals(View.GONE, row.findViewById(R.id.bt_paike_past).getVisibility());
		View h = header(paike, position(list, plan)[0]);
		float[] t = months.get(text(h, R.id.tv_time));
		// The month's total rises by exactly 2, so this lesson is two hours long.
		assertEquals("消课" + (t[0] + 2f), text(h, R.id.tv_xiaoke_num));
		// the order's hours count it: the list shows two hours fewer left
		click(info, R.id.iv_back);
		MyStudentActivity again = (MyStudentActivity) openNext();
		layout(again);
		waitFor(() -> !names(again).isEmpty());
		assertEquals("剩余课时： 28.5", text(rows(again).get(0), R.id.tv_last_time));
	}

	// ---- rules ----

	/** Before the window the button is grey and asks nothing, inside it asks, after it there is none. */
	@Test
	public void consumeWindowBeforeInsideAfter() throws Exception {
		PaikeActivity paike = lessonsOf(10001);
		View before = row(paike, plan(10001, -10));
		// The latest dialog is captured before the tap; finding the same object afterwards proves
		// the tap opened nothing.
		AlertDialog shown = ShadowAlertDialog.getLatestAlertDialog();
		before.findViewById(R.id.bt_paike_past).performClick();
		assertEquals(View.VISIBLE, before.findViewById(R.id.bt_paike_past).getVisibility());
		assertTrue(shown == ShadowAlertDialog.getLatestAlertDialog());
		View after = row(paike, plan(10001, 2));
		// The lesson two days ahead is past the window and has no consume button at all.
		assertEquals(View.GONE, after.findViewById(R.id.bt_paike_past).getVisibility());
		View inside = row(paike, plan(10001, -2));
		inside.findViewById(R.id.bt_paike_past).performClick();
		// The lesson two days back is inside the window, so its tap opens a new dialog that is
		// showing.
		assertTrue(shown != ShadowAlertDialog.getLatestAlertDialog() && ShadowAlertDialog.getLatestAlertDialog().isShowing());
	}

	/** S4: a row view used for a taken lesson, reused for one inside the window, shows 消课 again. */
	@Test
	public void recycledRowShowsConsumeAgain() throws Exception {
		PaikeActivity paike = lessonsOf(10001);
		ExpandableListView list = (ExpandableListView) paike.findViewById(R.id.ev_all_class);
		ExpandableListAdapter adapter = list.getExpandableListAdapter();
		int[] taken = position(list, plan(10001, -1)), inside = position(list, plan(10001, -2));
		// The row view is built fresh for the lesson already taken yesterday, so its button is
		// hidden.
		View v = adapter.getChildView(taken[0], taken[1], false, null, list);
		assertEquals(View.GONE, v.findViewById(R.id.bt_paike_past).getVisibility());
		// Passing that same view as convertView checks that the adapter sets the button back to
		// visible rather than leaving it hidden.
		v = adapter.getChildView(inside[0], inside[1], false, v, list);
		assertEquals(View.VISIBLE, v.findViewById(R.id.bt_paike_past).getVisibility());
	}

	@Test
	public void pullingUpPastTheLastPageKeepsTheRows() {
		MyStudentActivity a = students(PRINCIPAL);
		// All eight of the principal's students fit on one page, so pulling up must still send a
		// request yet keep the same rows and no empty image.
		pull(a, false);
		assertEquals(8, names(a).size());
		assertEquals(View.VISIBLE, a.findViewById(R.id.my_student_pullList).getVisibility());
		assertEquals(View.GONE, a.findViewById(R.id.ic_no_student).getVisibility());
	}

	/** S9: one Enter opens one result screen; a blank search lists the tab's students, no match shows the empty image. */
	@Test
	public void blankAndUnmatchedSearch() {
		MyStudentActivity a = students(STAFF);
		// A blank search returns the whole in-study tab for staff, in list order.
		assertEquals(Arrays.asList("张三", "李四", "钱七", "吴十", "郑十一"), names(search(a, "")));
		SearchStudentActivity none = search(a, "无此人");
		assertEquals(View.VISIBLE, none.findViewById(R.id.ic_no_student).getVisibility());
		assertEquals(View.GONE, none.findViewById(R.id.my_student_pullList).getVisibility());
	}

	@Test
	public void callWithoutAPhoneToasts() throws Exception {
		// Emptying 张三's phone before the profile loads makes the call icon toast instead of
		// starting an intent.
		entry("customers", 10001).put("phone", "");
		StudentInfoActivity info = profile(students(STAFF), 0);
		click(info, R.id.iv_appointment);
		assertEquals("学员电话为空，请在YES系统中确认。", lastToast());
		assertNull(shadowOf(app).getNextStartedActivity());
	}

	// ---- helpers ----

	private Activity searchScreen;

	private MyStudentActivity students(String account) {
		Activity home = login(account);
		tapAfterPause(home, R.id.ll_student);
		MyStudentActivity a = (MyStudentActivity) openNext();
		// The list is read only after both tabs exist, and layout runs around the adapter wait so
		// that rows exist as children.
		waitFor(() -> tabs(a).size() == 2);
		layout(a);
		waitFor(() -> list(a).getAdapter() != null);
		layout(a);
		return a;
	}

	/** Lays the screen out (a tall one, showing every row) as a frame would. */
	private static void layout(Activity a) {
		View decor = a.getWindow().getDecorView();
		int w = a.getResources().getDisplayMetrics().widthPixels, h = a.getResources().getDisplayMetrics().heightPixels;
		// Two measure and layout passes, with the looper idled in between, let work posted by the
		// first pass run and be laid out by the second.
		for (int i = 0; i < 2; i++) {
			decor.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
			decor.layout(0, 0, w, h);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	private static ListView list(Activity a) {
		// The pull-to-refresh wrapper holds the real ListView, and adapters and children are read
		// from that inner view.
		return ((PullToRefreshListView) a.findViewById(R.id.my_student_pullList)).getRefreshableView();
	}

	private static List<String> tabs(Activity a) {
		android.view.ViewGroup tabs = (android.view.ViewGroup) a.findViewById(R.id.indicator);
		List<String> out = new ArrayList<>();
		for (int i = 0; i < tabs.getChildCount(); i++) {
			// Each child of the indicator is taken to be a TextView holding one tab's label.
			out.add(((TextView) tabs.getChildAt(i)).getText().toString());
		}
		return out;
	}

	private static void tab(Activity a, int i) {
		((android.view.ViewGroup) a.findViewById(R.id.indicator)).getChildAt(i).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		layout(a);
		waitFor(() -> list(a).getAdapter() != null);
		layout(a);
	}

	private static List<View> rows(Activity a) {
		layout(a);
		ListView l = list(a);
		List<View> out = new ArrayList<>();
		// Only attached children are counted, so a row that did not fit on screen would be missed;
		// the tall screen avoids that.
		for (int i = 0; i < l.getChildCount(); i++) {
			out.add(l.getChildAt(i));
		}
		return out;
	}

	private static List<String> names(Activity a) {
		List<String> out = new ArrayList<>();
		for (View r : rows(a)) {
			out.add(text(r, R.id.tv_name));
		}
		return out;
	}

	/** Pulls the list down at its top (reload) or up at its end (next page), and waits for the answer. */
	private static void pull(Activity a, boolean down) {
		View v = a.findViewById(R.id.my_student_pullList);
		View progress = a.findViewById(R.id.pb_home);
		// A positive step drags the finger down at the list's top to reload, and a negative one
		// drags up at its end; ten moves of 60 pixels cover 600 pixels.
		float x = v.getWidth() / 2f, y = v.getHeight() / 2f, step = down ? 60 : -60;
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		for (int i = 1; i <= 10; i++) {
			v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y + i * step, 0));
		}
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x, y + 10 * step, 0));
		// The progress bar must show right after the gesture, so a drag that starts no load fails
		// here rather than passing on unchanged rows.
		assertEquals("no request sent", View.VISIBLE, progress.getVisibility());
		waitFor(() -> progress.getVisibility() == View.GONE);
		layout(a);
	}

	/** Searches from the tab on show: the search screen, the text, Enter (down and up); answers the one result screen. */
	private SearchStudentActivity search(MyStudentActivity a, String text) {
		click(a, R.id.search_student);
		searchScreen = openNext();
		Activity found = search(searchScreen, R.id.et_name, text);
		// Exactly one SearchStudentActivity must open in answer to the input.
		assertEquals(SearchStudentActivity.class, found.getClass());
		SearchStudentActivity result = (SearchStudentActivity) found;
		waitFor(() -> list(result).getAdapter() != null);
		layout(result);
		return result;
	}

	private StudentInfoActivity profile(MyStudentActivity a, int row) {
		ListView l = list(a);
		// The row is clicked through the ListView with its attached child view, as a tap on it
		// would be.
		l.performItemClick(l.getChildAt(row), row, row);
		StudentInfoActivity info = (StudentInfoActivity) openNext();
		// The profile counts as loaded once the name field is filled.
		waitFor(() -> !text(info, R.id.tv_student_name).isEmpty());
		return info;
	}

	/** A student's lesson screen, opened as the profile's 排课 opens it. */
	private PaikeActivity lessonsOf(int student) {
		login(STAFF);
		// The screen is opened directly with the student id as a string in objId, after logging in
		// as staff.
		PaikeActivity paike = open(new Intent(app, PaikeActivity.class).putExtra("objId", String.valueOf(student)));
		lessons(paike);
		return paike;
	}

	private static ExpandableListView lessons(PaikeActivity paike) {
		ExpandableListView list = (ExpandableListView) paike.findViewById(R.id.ev_all_class);
		// The list counts as ready only when it is visible and has an adapter.
		waitFor(() -> list.getVisibility() == View.VISIBLE && list.getExpandableListAdapter() != null);
		return list;
	}

	private static View header(PaikeActivity paike, int group) {
		layout(paike);
		ExpandableListView list = (ExpandableListView) paike.findViewById(R.id.ev_all_class);
		// A flat position minus the first visible position gives the header's index among the
		// attached children.
		return list.getChildAt(list.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(group)) - list.getFirstVisiblePosition());
	}

	/** {group, child} of a lesson in the list. */
	private static int[] position(ExpandableListView list, JSONObject plan) {
		ExpandableListAdapter a = list.getExpandableListAdapter();
		for (int g = 0; g < a.getGroupCount(); g++) {
			for (int c = 0; c < a.getChildrenCount(g); c++) {
				// A lesson is matched to the stored plan by comparing the plan's id with the row
				// item's course plan id.
				if (plan.getString("id").equals(((CourseListBean.DataEntity.CoursesAllEntity) a.getChild(g, c)).getCoursePlanId())) {
					return new int[] { g, c };
				}
			}
		}
		// A lesson missing from the list fails the test here, naming the plan.
		throw new AssertionError("lesson not listed: " + plan);
	}

	/** Opens the lesson's month (a tap on its header) and answers the lesson's row. */
	private static View row(PaikeActivity paike, JSONObject plan) {
		ExpandableListView list = (ExpandableListView) paike.findViewById(R.id.ev_all_class);
		int[] at = position(list, plan);
		// The header is clicked only when its group is collapsed, because clicking an open month
		// would close it.
		if (!list.isGroupExpanded(at[0])) {
			list.performItemClick(header(paike, at[0]), list.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(at[0])), at[0]);
		}
		layout(paike);
		int flat = list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(at[0], at[1]));
		// The child's flat position is read after layout, because expanding a group shifts the
		// rows below it.
		return list.getChildAt(flat - list.getFirstVisiblePosition());
	}

	// ---- the stand-in's state ----

	private static List<JSONObject> plans(long student) throws Exception {
		List<JSONObject> out = new ArrayList<>();
		for (JSONObject p : store("plans")) {
			if (p.getLongValue("student") == student) {
				out.add(p);
			}
		}
		// Sorting by start time makes months and lessons come out in the same order as the list
		// shows them.
		out.sort((p, q) -> Long.compare(p.getLongValue("start"), q.getLongValue("start")));
		return out;
	}

	/** The student's lesson on the day so many days from today (seed days are offsets from today). */
	private static JSONObject plan(long student, int day) throws Exception {
		// Days are counted in Asia/Shanghai from today, so -6 means the lesson six days ago there,
		// and the first lesson on that date is returned.
		String ymd = java.time.LocalDate.now(java.time.ZoneId.of("Asia/Shanghai")).plusDays(day).toString();
		for (JSONObject p : plans(student)) {
			if (java.time.Instant.ofEpochMilli(p.getLongValue("start")).atZone(java.time.ZoneId.of("Asia/Shanghai")).toLocalDate().toString().equals(ymd)) {
				return p;
			}
		}
		throw new AssertionError("no lesson on day " + day);
	}
}
