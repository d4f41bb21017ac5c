package com.mitenor.employee.course;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mitenor.employee.R;
import com.mitenor.employee.bean.course.TeacherListBean.Data.TeacherList;
import com.mitenor.employee.ui.activity.course.ChooseTeachActivity;
import com.mitenor.employee.utils.pullrefreshview.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;



/** J42 调课: subject, teacher, date, time, hours and way; not enough hours; S10 the teacher search. */
public class AdjustTest extends CourseScreens {

	/**
	 * Opens the day's plan, taps 调课 and waits for the adjust screen to load.
	 */
	private Activity adjustScreen(Activity home, int offset, String objName) {
		click(openPlan(home, offset, objName), R.id.bt_courseinfo_adjust);
		Activity update = openNext();
		settle(update);
		return update;
	}

	/** Taps the teacher's row in a teacher list screen, once it has loaded. */
	private static void tapTeacher(Activity screen, String name) {
		ListView lv = ((PullToRefreshListView) screen.findViewById(R.id.pv_teach_list)).getRefreshableView();
		// The adapter is set only once the list has loaded, so reading it earlier could find none.
		waitFor(() -> lv.getAdapter() != null);
		for (int i = 0; i < lv.getAdapter().getCount(); i++) {
			if (name.equals(((TeacherList) lv.getAdapter().getItem(i)).getName())) {
				// Only the position matters here; no row view is passed.
				lv.performItemClick(null, i, i);
				return;
			}
		}
		throw new AssertionError("no teacher " + name);
	}

	/** The picker's answer goes back to the adjust screen (request 5), as the system would deliver it. */
	private static void returnTo(Activity update, Activity picker) {
		// The picker must have finished, or its result code and intent are not final yet.
		assertTrue(picker.isFinishing());
		shadowOf(update).callOnActivityResult(5, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
	}

	@Test
	public void adjust() {
		Activity update = adjustScreen(login(STAFF), -6, "张三");
		assertEquals("数学", text(update, R.id.tv_course_sub_value));
		assertEquals("黄老师", text(update, R.id.tv_course_tea_value));
		assertEquals(day(-6).toString(), text(update, R.id.tv_course_time_value));
		assertEquals("16:00-18:00", text(update, R.id.tv_course_hour_value));
		assertEquals("2.0课时", text(update, R.id.tv_course_time_type_value));
		assertEquals("校区上课", text(update, R.id.tv_course_chose));
		// Changing the subject clears the teacher, so one has to be picked again.
		pick(update, R.id.rl_course_sub, 3);
		assertEquals("物理", text(update, R.id.tv_course_sub_value));
		assertEquals("请重新选择教师", text(update, R.id.tv_course_tea_value));
		click(update, R.id.rl_course_tea);
		Activity choose = openNext();
		tapTeacher(choose, "刘老师");
		returnTo(update, choose);
		assertEquals("刘老师", text(update, R.id.tv_course_tea_value));
		pick(update, R.id.rl_course_time_type, 1);
		// Starting at 10:00 with the 1.5 hours of index 1 gives 10:00-11:30.
		pick(update, R.id.rl_course_hour, 10, 0);
		assertEquals("10:00-11:30", text(update, R.id.tv_course_hour_value));
		// The year column counts this year as 1 and next year as 2; the month and day columns
		// start at 0. For example, the 7th of March gives 2 and 6.
		pick(update, R.id.rl_course_time, day(5).getYear() - day(0).getYear() + 1, day(5).getMonthValue() - 1, day(5).getDayOfMonth() - 1);
		pick(update, R.id.rl_course_way, 1);
		assertEquals("到家上课", text(update, R.id.tv_course_chose));
		click(update, R.id.bt_paike_update_sure);
		settle(update);
		assertEquals("调课成功", lastToast());
		// The lesson moved, so none is left on the old day.
		assertNull(lesson(-6, "张三"));
		JSONObject moved = lesson(5, "张三");
		assertEquals(at(5, "10:00"), moved.getLongValue("startTime"));
		assertEquals("1.5", moved.getString("courseNum"));
		assertEquals("刘老师", moved.getString("teacherName"));
		assertEquals("1", moved.getString("typeO2o"));
	}

	/** Books 赵一 a trial lesson of an hour tomorrow, as 孙顾问. */
	private static void trialTomorrow() {
		api("13800000040", "/classHour/CreatCoursePlan", "{\"type\":3,\"crmStudentId\":\"10021\",\"studentName\":\"赵一\",\"schoolId\":11,"
				+ "\"subjectId\":1,\"userId\":2005,\"coursetime\":[{\"start\":" + at(1, "10:00") + ",\"end\":" + at(1, "11:00") + "}]}");
	}

	/** A trial lesson may not grow past the lead's trial hours left (both of his two are booked). */
	@Test
	public void notEnoughHoursRefused() {
		trialTomorrow();
		Activity update = adjustScreen(login("13800000040"), 1, "赵一");
		assertEquals("1.0课时", text(update, R.id.tv_course_time_type_value));
		pick(update, R.id.rl_course_time_type, 2);
		click(update, R.id.bt_paike_update_sure);
		settle(update);
		assertEquals("课时不够", lastToast());
		// A refused change keeps the screen open and leaves the booked hours unchanged.
		assertFalse(update.isFinishing());
		assertEquals("1.0", lesson(1, "赵一").getString("courseNum"));
	}

	/** Offline, 确定 on a trial lesson (its hours are asked first) and a new adjust screen say so and put the spinner away. */
	@Test
	public void offlineAdjustSaysSo() {
		trialTomorrow();
		Activity update = adjustScreen(login("13800000040"), 1, "赵一");
		// Goes offline only after the screen has loaded, so just the 确定 request fails.
		network(false);
		click(update, R.id.bt_paike_update_sure);
		assertFalse(spinning());
		assertEquals("网络异常", lastToast());
		// Cleared so that the next check sees the reopened screen's toast, not the earlier one.
		ShadowToast.reset();
		open(update.getIntent());
		assertFalse(spinning());
		assertEquals("网络异常", lastToast());
	}

	/** The teacher list shows its rows after an empty load (on resume) and after a failed one (重新加载 hides its bar). */
	@Test
	public void teacherListShowsAfterEmptyOrFailedLoad() throws Exception {
		login(STAFF);
		JSONArray subjects = entry("teachers", 2001).getJSONArray("subjects"); // 刘老师
		// Boxed so that List.remove(Object) drops the subject 4 itself, not the entry at index 4.
		subjects.remove(Integer.valueOf(4));
		ActivityController<ChooseTeachActivity> c = Robolectric.buildActivity(ChooseTeachActivity.class,
				new Intent(app, ChooseTeachActivity.class).putExtra("subjectId", 4).putExtra("backId", 3)).setup();
		ChooseTeachActivity choose = c.get();
		settle(choose);
		assertTrue(shown(choose, R.id.iv_no_content));
		// 刘老师 teaches 物理 again; the user comes back to the list
		subjects.add(4);
		// The list reloads on resume, which is how the restored subject is picked up.
		c.pause().resume();
		settle(choose);
		assertTrue(shown(choose, R.id.pv_teach_list));
		assertFalse(shown(choose, R.id.iv_no_content));
		network(false);
		c.pause().resume();
		settle(choose);
		assertTrue(shown(choose, R.id.rl_net));
		network(true);
		click(choose, R.id.bt_refresh);
		settle(choose);
		assertFalse(shown(choose, R.id.rl_net));
		tapTeacher(choose, "刘老师");
	}

	/** S10: a teacher found by the search comes back to the adjust screen, not to trial scheduling. */
	@Test
	public void teacherSearchedFromAdjustComesBack() {
		Activity update = adjustScreen(login(STAFF), 2, "张三");
		click(update, R.id.rl_course_tea);
		Activity choose = openNext();
		click(choose, R.id.iv_search_teacher);
		Activity search = search(openNext(), R.id.et_name, "黄");
		tapTeacher(search, "黄老师");
		// The search answers by starting the teacher list that is already open; that intent is
		// handed to it here.
		Intent back = shadowOf(app).getNextStartedActivity();
		assertEquals(ChooseTeachActivity.class.getName(), back.getComponent().getClassName());
		deliver(choose, back);
		returnTo(update, choose);
		assertEquals("黄老师", text(update, R.id.tv_course_tea_value));
		click(update, R.id.bt_paike_update_sure);
		settle(update);
		assertEquals("调课成功", lastToast());
		assertEquals("黄老师", lesson(2, "张三").getString("teacherName"));
	}
}
