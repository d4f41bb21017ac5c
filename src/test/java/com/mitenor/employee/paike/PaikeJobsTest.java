package com.mitenor.employee.paike;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.google.gson.Gson;
import com.mitenor.employee.R;
import com.mitenor.employee.bean.course.IntentionObject.Data.OneToOneList;
import com.mitenor.employee.bean.course.CourseListBean.DataEntity.CoursesAllEntity;
import com.mitenor.employee.ui.activity.course.CourseAgainRuleActivity;
import com.mitenor.employee.ui.activity.course.IntentionObjectActivity;
import com.mitenor.employee.ui.activity.course.OrderOrCourseListActivity;
import com.mitenor.employee.ui.activity.home.DoIntentionPaikeActivity;
import com.mitenor.employee.ui.activity.home.SearchTeachActivity;
import com.mitenor.employee.ui.adapter.IntentionObjectAdapter;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.Arrays;

/** The scheduling jobs (J23–J29) from the home tab, against the stand-in. */
public class PaikeJobsTest extends PaikeSteps {

	/** J23: 孙顾问's trial tile, lead 孙三, 物理 with 刘老师, 1.5 hours; it draws on 孙三's trial hours. */
	@Test
	public void bookTrialClass() {
		// This account and tile lead to the trial-class leads list.
		Activity leads = fromTile("13800000040", R.id.ll_empty);
		tapIn(list(leads, R.id.pv_judge_no), "孙三", R.id.bt_do_paike);
		Activity paike = next();
		assertEquals(DoIntentionPaikeActivity.class, paike.getClass());
		pick(paike, R.id.rl_course_sub, 3);
		teacher(paike, "刘老师");
		ZonedDateTime t = at(2, 20, 30);
		pickTime(paike, t);
		pick(paike, R.id.rl_course_time_type, 2);
		pick(paike, R.id.rl_course_way, 0);
		titleRight(paike);
		confirm();
		waitFor(paike::isFinishing);
		assertEquals("排课成功", lastToast());

		CoursesAllEntity lesson = lessonAt(t);
		assertEquals("孙三", lesson.getObjName());
		assertEquals("3", lesson.getCoursePlanType());
		assertEquals("1.5", lesson.getCourseNum());
		// The lead row now shows the 1.5 hours just booked as scheduled.
		assertTrue(shows(row(list(open(IntentionObjectActivity.class), R.id.pv_judge_no), "孙三"), "已排课时：1.5"));
		// a row that comes without its taken hours shows none taken
		ListView lv = list(open(IntentionObjectActivity.class), R.id.pv_judge_no);
		// This JSON has no taken-hours field, so the adapter must fall back to showing 0.
		OneToOneList sun = new Gson().fromJson("{\"objName\":\"孙三\",\"courseNum\":\"1.5\"}", OneToOneList.class);
		assertTrue(shows(new IntentionObjectAdapter(lv.getContext(), Arrays.asList(sun)).getView(0, null, lv), "已上课时：0"));
	}

	/** J24: the lead search finds 孙三 (one Enter, one results screen) and books from the row. */
	@Test
	public void searchIntentionObject() {
		Activity leads = fromTile("13800000040", R.id.ll_empty);
		touch(leads.findViewById(R.id.iv_search_object));
		Activity found = search(openNext(), R.id.et_name, "孙");
		ListView lv = list(found, R.id.my_object_pullList);
		// One Enter gives exactly one result, with no duplicate results screen.
		assertEquals(1, lv.getAdapter().getCount());
		tapIn(lv, "孙三", R.id.bt_do_paike);
		assertEquals("孙三", text(next(), R.id.tv_paike_obj));
		// the back arrow reopens the lead list and closes the results
		click(found, R.id.img_back);
		assertTrue(found.isFinishing());
		// Closing the results starts the lead list again.
		assertEquals(IntentionObjectActivity.class, next().getClass());
	}

	/** J25 直接排课 (J28 list, J29): 张三's hour order, 数学, 刘老师, 2 hours at home; it uses up 2 hours. */
	@Test
	public void bookOneToOneDirectly() {
		Activity paike = oneToOne("13800000086", "张三", R.id.ll_order_keshi);
		// The order has 16.5 hours to book. After the 2 booked here, 14.5 remain.
		order(paike, "可排16.5课时");
		pick(paike, R.id.rl_course_sub, 1);
		teacher(paike, "刘老师");
		ZonedDateTime t = at(3, 20, 30);
		pickTime(paike, t);
		pick(paike, R.id.rl_course_time_type, 2);
		pick(paike, R.id.rl_course_way, 1);
		click(paike, R.id.bt_paike_sure);
		confirm();
		waitFor(paike::isFinishing);
		assertEquals("排课成功", lastToast());

		CoursesAllEntity lesson = lessonAt(t);
		assertEquals("张三", lesson.getObjName());
		assertEquals("刘老师", lesson.getTeacherName());
		assertEquals("2.0", lesson.getCourseNum());
		assertEquals("1", lesson.getTypeO2o());
		Activity again = open(new Intent(app, OrderOrCourseListActivity.class).putExtra("orderType", 1)
				.putExtra("classType", 1).putExtra("studentId", "10001"));
		// The order is found only by its new remaining-hours text.
		row(list(again, R.id.lv_orderlist), "可排14.5课时");
	}

	/** J25 下一步 (J28 search, J29): 李四's 储值 order, 黄老师 found by search, weekly 3 times through 重复规则. */
	@Test
	public void bookOneToOneWeekly() {
		Activity paike = oneToOne("13800000086", "李四", R.id.ll_order_chuzhi);
		order(paike, "DD003");
		pick(paike, R.id.rl_course_sub, 1);
		click(paike, R.id.rl_course_tea);
		touch(openNext().findViewById(R.id.iv_search_teacher));
		Activity found = search(openNext(), R.id.et_name, "黄");
		tapRow(list(found, R.id.pv_teach_list), "黄老师");
		// DoPaikeActivity is single-task: the pick comes back to it as a new intent
		deliver(paike, shadowOf(app).getNextStartedActivity());
		assertEquals("黄老师", text(paike, R.id.tv_course_tea_value));
		ZonedDateTime t = at(3, 20, 30);
		pickTime(paike, t);
		pick(paike, R.id.rl_course_time_type, 2);
		titleRight(paike);
		Activity rule = next();
		assertEquals(CourseAgainRuleActivity.class, rule.getClass());
		pick(rule, R.id.rl_again_num, 2);
		// There are three dates, one per line: the first lesson and two more a week apart.
		assertEquals(3, text(rule, R.id.tv_again_dates).split("\n").length);
		titleRight(rule);
		waitFor(rule::isFinishing);
		assertEquals("排课成功", lastToast());
		assertTrue(paike.isFinishing());

		// The third lesson falls 14 days after the first.
		CoursesAllEntity third = lessonAt(t.plus(Duration.ofDays(14)));
		assertEquals("李四", third.getObjName());
		assertEquals("黄老师", third.getTeacherName());
		// 6 more hours at 180 a lesson-hour are held: 4920 - 1080 left
		Activity again = open(new Intent(app, OrderOrCourseListActivity.class).putExtra("orderType", 2)
				.putExtra("classType", 1).putExtra("studentId", "10002").putExtra("gradeId", 8));
		tapRow(list(again, R.id.lv_orderlist), "DD003");
		click(again, R.id.tv_order_chooseok);
		// 4920 - 1080 = 3840, and 3840 / 180 ≈ 21.33 bookable hours. The tolerance absorbs float
		// rounding.
		assertEquals(3840 / 180f, shadowOf(again).getResultIntent().getFloatExtra("enableHour", 0), 0.01);
	}

	/** J26 直接排课 (slip S2): group 初二数学一对二, an order for each student, 刘老师, 2 hours. */
	@Test
	public void bookGroupCourse() {
		Activity paike = group("13800000086", "初二数学一对二", R.id.ll_order_keshi);
		order(paike, "钱七", "孙八");
		pick(paike, R.id.rl_course_sub, 1);
		teacher(paike, "刘老师");
		ZonedDateTime t = at(5, 20, 30);
		pickTime(paike, t);
		pick(paike, R.id.rl_course_time_type, 2);
		click(paike, R.id.bt_paike_sure);
		confirm();
		waitFor(paike::isFinishing);
		assertEquals("排课成功", lastToast());

		CoursesAllEntity lesson = lessonAt(t);
		assertEquals("初二数学一对二", lesson.getObjName());
		assertEquals(2, lesson.getCoursePlanList().size());
		// each student's order gives 2 hours at coefficient 0.8
		Activity again = open(new Intent(app, OrderOrCourseListActivity.class).putExtra("orderType", 1)
				.putExtra("classType", 2).putExtra("groupType", 2).putExtra("ccgOrderRule", 1)
				.putExtra("crmstudentsId", new ArrayList<>(Arrays.asList("10005", "10006"))));
		ListView after = list(again, R.id.lv_orderlist);
		for (int i = 0; i < 2; i++) {
			// Both students' orders drop by the same amount, so both rows show the same remainder.
			assertTrue(shows(after.getAdapter().getView(i, null, after), "可排23.6课时"));
		}
	}

	/** J26 下一步: the same group on each student's 储值 order, weekly twice through 重复规则. */
	@Test
	public void bookGroupWeeklyOnMoney() {
		Activity paike = group("13800000086", "初二数学一对二", R.id.ll_order_chuzhi);
		order(paike, "DD021", "DD022");
		pick(paike, R.id.rl_course_sub, 1);
		teacher(paike, "刘老师");
		ZonedDateTime t = at(6, 20, 30);
		pickTime(paike, t);
		titleRight(paike);
		Activity rule = next();
		// The second lesson falls 7 days after the first.
		pick(rule, R.id.rl_again_num, 1);
		titleRight(rule);
		waitFor(rule::isFinishing);
		assertEquals("排课成功", lastToast());
		assertTrue(paike.isFinishing());
		CoursesAllEntity second = lessonAt(t.plus(Duration.ofDays(7)));
		assertEquals("初二数学一对二", second.getObjName());
		assertEquals("9", second.getCoursePlanType());
	}

	/** J27: the object search finds 钱七 among the students (one Enter, one results screen). */
	@Test
	public void searchSchedulingObject() {
		Activity objects = fromPaikeDialog("13800000086", R.id.ll_paike_121);
		touch(objects.findViewById(R.id.iv_search_object));
		Activity found = search(openNext(), R.id.et_fankui_name, "钱");
		ListView lv = list(found, R.id.lv_one2one);
		row(lv, "钱七");
		// A place of -1 means 张三 is not among the results.
		assertEquals(-1, place(lv, "张三"));
		touch(found.findViewById(R.id.rb_judge_yes));
		// The group tab has no group matching 钱, so it shows the empty text naming the term.
		assertEquals("没有找到与＂钱＂相关的班组", text(found, R.id.tv_nowhat_object));
	}

	/** J28 search offline, then 刷新: the network notice goes; the school's teachers found on a later return show. */
	@Test
	public void teacherSearchShowsTheLastLoad() throws Exception {
		login("13900000079");
		// The network is off before setup, so the first load fails and the retry panel shows.
		network(false);
		ActivityController<SearchTeachActivity> c = Robolectric.buildActivity(SearchTeachActivity.class,
				new Intent(app, SearchTeachActivity.class).putExtra("searchParam", "黄").putExtra("backId", 1)).setup();
		SearchTeachActivity found = c.get();
		idle();
		assertEquals(View.VISIBLE, found.findViewById(R.id.rl_net).getVisibility());
		network(true);
		click(found, R.id.bt_refresh);
		settle(found);
		assertEquals(View.GONE, found.findViewById(R.id.rl_net).getVisibility());
		// After the refresh no teacher matches yet, so the empty view shows.
		assertEquals(View.VISIBLE, found.findViewById(R.id.iv_no_content).getVisibility());
		// 黄老师 moves to 何校长's school; the search reloads when the user comes back to it
		entry("teachers", 2002).put("dept", "12");
		// Stopping and restarting the screen stands for the user leaving and coming back, which
		// triggers the reload.
		c.pause().stop().restart().start().resume();
		row(list(found, R.id.pv_teach_list), "黄老师");
		assertEquals(View.VISIBLE, found.findViewById(R.id.pv_teach_list).getVisibility());
		assertEquals(View.GONE, found.findViewById(R.id.iv_no_content).getVisibility());
	}
}
