package com.mitenor.employee.paike;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.mitenor.employee.R;
import com.mitenor.employee.ui.activity.course.CourseAgainRuleActivity;
import com.mitenor.employee.ui.activity.course.OrderOrCourseListActivity;
import com.mitenor.employee.utils.SharedPrefsUtil;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.time.LocalDate;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The rules the scheduling jobs rest on: lesson hours, lessons per order, the clash check, the repeat rule, the checks. */
public class PaikeRulesTest extends PaikeSteps {

	/**
	 * The toast clashWithTheTeachersTime waits for after 下一步 on a blocked start.
	 */
	private static final String CLASH = "与教师设置的不可排课的时间冲突";

	/** Trial lessons come in half hours up to the lead's trial hours left (2 at most); none left, none booked. */
	@Test
	public void trialHoursFollowTheQuota() {
		Activity leads = fromTile("13800000040", R.id.ll_empty);
		tapIn(list(leads, R.id.pv_judge_no), "赵一", R.id.bt_do_paike);
		// 赵一's trial hours left stop the half-hour steps at 1.
		assertEquals(Arrays.asList(0.5f, 1f), offered(next(), R.id.rl_course_time_type));
		tapIn(list(leads, R.id.pv_judge_no), "孙三", R.id.bt_do_paike);
		// 孙三 gets every step up to 2, the most a trial lesson offers.
		assertEquals(Arrays.asList(0.5f, 1f, 1.5f, 2f), offered(next(), R.id.rl_course_time_type));

		leads = fromTile("13800000199", R.id.ll_empty);
		tapIn(list(leads, R.id.pv_judge_no), "李小四", R.id.bt_do_paike);
		// With no trial hours left, the 排课 button only shows this dialog.
		dialogSays("可排课时已用完");
		// No scheduling screen was started after the refusal.
		assertNull(shadowOf(app).getNextStartedActivity());
	}

	/** A rule-2 order gives 40-minute lesson-hours up to 4.5; its 3.5 hours left refuse 4.5 and hold two lessons of 1.5. */
	@Test
	public void lessonLengthAndCountFollowTheOrder() {
		Activity paike = oneToOne("13800000086", "张三", R.id.ll_order_keshi);
		order(paike, "初二物理赠课");
		// Lengths go in half steps from 1 to 4.5; place 7 below is 4.5.
		assertEquals(Arrays.asList(1f, 1.5f, 2f, 2.5f, 3f, 3.5f, 4f, 4.5f), offered(paike, R.id.rl_course_time_type));
		pick(paike, R.id.rl_course_time_type, 7);
		// 4.5 is more than the 3.5 hours left, so the pick is refused.
		assertEquals("可排课时不够本次排课,请重选课时", lastToast());
		// After a refused pick, the length stays at its starting 1.0.
		assertEquals("1.0课时", text(paike, R.id.tv_course_time_type_value));
		pick(paike, R.id.rl_course_sub, 3);
		teacher(paike, "刘老师");
		ZonedDateTime t = at(4, 20, 30);
		pickTime(paike, t);
		// Place 1 is 1.5 lesson-hours: 1.5 × 40 minutes = 60 minutes, so the shown end is one hour
		// after the start.
		pick(paike, R.id.rl_course_time_type, 1);
		assertEquals(t.format(HM) + "-" + t.plusHours(1).format(HM), text(paike, R.id.tv_course_hour_value));
		titleRight(paike);
		// 3.5 hours left hold two lessons of 1.5 (3.0), not three (4.5).
		assertEquals(Arrays.asList("1次", "2次"), offered(next(), R.id.rl_again_num));
	}

	/**
	 * Hours and minutes in the device's zone, as the time row shows them.
	 */
	private static final DateTimeFormatter HM = DateTimeFormatter.ofPattern("HH:mm");

	/** A length picked on one order is not carried to the next: 初二物理赠课's 3.5 hours hold three lessons of 1. */
	@Test
	public void anotherOrderCountsItsOwnHours() {
		Activity paike = oneToOne("13800000086", "张三", R.id.ll_order_keshi);
		order(paike, "初二数学一对一");
		// Picks a longer length on the first order, before switching.
		pick(paike, R.id.rl_course_time_type, 4);
		order(paike, "初二物理赠课");
		// Choosing another order resets the length to 1.0.
		assertEquals("1.0课时", text(paike, R.id.tv_course_time_type_value));
		pick(paike, R.id.rl_course_sub, 3);
		teacher(paike, "刘老师");
		pickTime(paike, at(4, 20, 30));
		titleRight(paike);
		// At 1.0 each, 3.5 hours left hold three lessons.
		assertEquals(Arrays.asList("1次", "2次", "3次"), offered(next(), R.id.rl_again_num));
	}

	/** A group's orders chosen again after a longer lesson was picked count lessons of the length shown again. */
	@Test
	public void groupOrdersChosenAgainCountAfresh() {
		Activity paike = group("13800000086", "初二数学一对二", R.id.ll_order_keshi);
		order(paike, "钱七", "孙八");
		// A longer length is picked before the same orders are chosen again.
		pick(paike, R.id.rl_course_time_type, 4);
		order(paike, "钱七", "孙八");
		// Choosing the orders again resets the length to 1.0.
		assertEquals("1.0课时", text(paike, R.id.tv_course_time_type_value));
		pick(paike, R.id.rl_course_sub, 1);
		teacher(paike, "刘老师");
		pickTime(paike, at(5, 20, 30));
		titleRight(paike);
		List<Object> counts = offered(next(), R.id.rl_again_num);
		// Only the last count is checked; it follows the members' hours at 1.0 per lesson.
		assertEquals("31次", counts.get(counts.size() - 1));
	}

	/** A group of one is booked on its one student's order. */
	@Test
	public void groupOfOne() throws Exception {
		// Group 9001 is cut to one member with a capacity of 1, so it counts as full with one
		// student.
		JSONObject g = entry("groups", 9001);
		g.put("capacity", 1);
		g.getJSONArray("members").remove(1);
		Activity paike = group("13800000086", "初二数学一对二", R.id.ll_order_keshi);
		order(paike, "钱七");
		pick(paike, R.id.rl_course_sub, 1);
		teacher(paike, "刘老师");
		ZonedDateTime t = at(5, 20, 30);
		pickTime(paike, t);
		click(paike, R.id.bt_paike_sure);
		confirm();
		waitFor(paike::isFinishing);
		assertEquals("排课成功", lastToast());
		// The booked lesson carries one plan, for the one student.
		assertEquals(1, lessonAt(t).getCoursePlanList().size());
	}

	/** A 储值 order may end on a lesson it pays less than an hour short of (4920 at 180: 28 lessons of 1); the stand-in agrees. */
	@Test
	public void moneyOrderAllowsAShortLastLesson() {
		Activity paike = oneToOne("13800000086", "李四", R.id.ll_order_chuzhi);
		// At 180 per hour, 4920 pays 27 full hours (4860) with 60 left over, so a 28th lesson of 1
		// is still offered.
		order(paike, "DD003");
		pick(paike, R.id.rl_course_sub, 1);
		teacher(paike, "黄老师");
		pickTime(paike, at(3, 20, 30));
		titleRight(paike);
		Activity rule = next();
		List<Object> counts = offered(rule, R.id.rl_again_num);
		assertEquals("28次", counts.get(counts.size() - 1));
		// Places start at 0, so place 27 is 28 lessons, the last one short.
		pick(rule, R.id.rl_again_num, 27);
		titleRight(rule);
		waitFor(rule::isFinishing);
		assertEquals("排课成功", lastToast());
	}

	/** 下一步 asks the stand-in about the teacher's time: his lessons and his blocked hours clash, a free hour goes on. */
	@Test
	public void clashWithTheTeachersTime() {
		Activity paike = oneToOne("13800000086", "张三", R.id.ll_order_keshi);
		order(paike, "初二数学一对一");
		pick(paike, R.id.rl_course_sub, 1);
		teacher(paike, "刘老师");
		// he teaches 张三 from 16:00 to 18:00 that day; he keeps Sundays 12:00-14:00 free of lessons
		int sunday = 7 - LocalDate.now(SH).getDayOfWeek().getValue() % 7;
		// getValue runs from Monday 1 to Sunday 7, and % 7 turns Sunday into 0. The offset is 6 on
		// a Monday and 7 on a Sunday, so it always names a Sunday still to come.
		for (ZonedDateTime t : Arrays.asList(at(2, 16, 30), at(sunday, 12, 30))) {
			// Cleared each time round, so the first start's clash toast can't satisfy the second
			// wait.
			ShadowToast.reset();
			pickTime(paike, t);
			titleRight(paike);
			waitFor(() -> CLASH.equals(lastToast()));
			// A clash keeps the user on this screen.
			assertNull(shadowOf(app).getNextStartedActivity());
		}
		// 20:30 on day 3 falls outside his lessons and blocked hours.
		pickTime(paike, at(3, 20, 30));
		titleRight(paike);
		assertEquals(CourseAgainRuleActivity.class, next().getClass());
	}

	/** 重复规则 (S8): the row repeats the chosen lesson weekly and 直接排课 books them, within the order's hours. */
	@Test
	public void repeatRuleGivesWeeklyLessons() {
		Activity paike = oneToOne("13800000086", "张三", R.id.ll_order_keshi);
		order(paike, "初二物理赠课");
		pick(paike, R.id.rl_course_sub, 3);
		teacher(paike, "刘老师");
		ZonedDateTime t = at(4, 20, 30);
		pickTime(paike, t);
		pick(paike, R.id.rl_course_time_type, 1);
		List<String> weeks = new ArrayList<>();
		// Place 2 in repeat() below means three lessons a week apart.
		for (int i = 0; i < 3; i++) {
			// A Duration adds whole 24-hour periods to the instant.
			ZonedDateTime w = t.plus(Duration.ofDays(7 * i));
			weeks.add(w.format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm")) + "-" + w.plusHours(1).format(HM));
		}
		assertEquals(String.join("\n", weeks), repeat(paike, 2));
		assertEquals("每周一次，共3次", text(paike, R.id.tv_course_again_value));
		click(paike, R.id.bt_paike_sure);
		confirm();
		// three lessons of 1.5 hours, 3.5 left
		waitFor(() -> "可排课时不足".equals(lastToast()));
		// Place 1 is two lessons: 3.0 fits in the 3.5 hours left.
		repeat(paike, 1);
		click(paike, R.id.bt_paike_sure);
		confirm();
		waitFor(paike::isFinishing);
		// The second week's lesson is booked with the chosen 1.5.
		assertEquals("1.5", lessonAt(t.plus(Duration.ofDays(7))).getCourseNum());
	}

	/** Sets the 重复规则 row to a count (as its wheel place); answers the dates the rule screen showed. */
	private String repeat(Activity paike, int place) {
		click(paike, R.id.rl_course_again);
		Activity rule = openNext();
		pick(rule, R.id.rl_again_num, place);
		String dates = text(rule, R.id.tv_again_dates);
		titleRight(rule);
		// Goes back to the scheduling screen with the rule screen's result.
		choose(paike, rule);
		return dates;
	}

	/** The one-to-one screens want orders to draw on, an order, a subject before a teacher, and a teacher. */
	@Test
	public void oneToOneChecks() {
		Activity objects = fromPaikeDialog("13800000086", R.id.ll_paike_121);
		ListView students = list(objects, R.id.pv_judge_no);
		// Checks this before the taps below change the list.
		eachOnce(objects, students);
		tapIn(students, "王五", R.id.bt_do_paike);
		// 王五 has neither kind of order, so no order-kind choice opens.
		dialogSays("无可排课时订单,无可用储值订单");
		tapIn(students, "张三", R.id.bt_do_paike);
		// A dialog closed without a choice opens again on the next tap.
		closeDialog(R.id.iv_dialog_close);
		tapIn(students, "张三", R.id.bt_do_paike);
		tapDialog(R.id.ll_order_keshi);
		Activity paike = openNext();
		// 下一步 is refused before an order is chosen.
		titleRight(paike);
		assertEquals("请选择订单", lastToast());
		order(paike, "初二数学一对一");
		// 确定 checks the subject first.
		click(paike, R.id.bt_paike_sure);
		assertEquals("请选择排课科目", lastToast());
		// The teacher row will not open until a subject is set.
		click(paike, R.id.rl_course_tea);
		assertEquals("请先选择排课科目", lastToast());
		pick(paike, R.id.rl_course_sub, 1);
		titleRight(paike);
		waitFor(() -> "请选择教师".equals(lastToast()));
	}

	/** An empty list's notice goes once a later pull finds rows: 何校长's school before 冯同学 and a group join it. */
	@Test
	public void emptyListsFillOnPull() throws Exception {
		JSONObject student = entry("customers", 10031);
		// With dept 11 this account's list has no students; dept 12 brings 冯同学 in on the next
		// pull.
		student.put("dept", "11");
		Activity objects = fromPaikeDialog("13900000079", R.id.ll_paike_121);
		// The notice is read only after every answer the screen asked for has come.
		settle(objects);
		assertEquals("暂无排课学员", text(objects, R.id.tv_nowhat_object));
		student.put("dept", "12");
		pullDown(objects, R.id.pv_judge_no);
		row(list(objects, R.id.pv_judge_no), "冯同学");
		// The empty image and its notice both hide once rows arrive.
		assertEquals(View.GONE, objects.findViewById(R.id.iv_no_object_bg).getVisibility());
		assertEquals(View.GONE, objects.findViewById(R.id.tv_nowhat_object).getVisibility());

		click(objects, R.id.rb_judge_yes);
		settle(objects);
		assertEquals("暂无排课班组", text(objects, R.id.tv_nowhat_object));
		// The same move in the store brings group 9001 into the group tab.
		entry("groups", 9001).put("dept", "12");
		pullDown(objects, R.id.pv_judge_yes);
		row(list(objects, R.id.pv_judge_yes), "初二数学一对二");
		assertEquals(View.GONE, objects.findViewById(R.id.iv_no_object_bg).getVisibility());
		assertEquals(View.GONE, objects.findViewById(R.id.tv_nowhat_object).getVisibility());
	}

	/** A group is booked only when full, and only with an order for each student; members without 储值 orders list none. */
	@Test
	public void groupChecks() {
		Activity objects = fromPaikeDialog("13800000086", R.id.ll_paike__12more);
		ListView groups = list(objects, R.id.pv_judge_yes);
		eachOnce(objects, groups);
		tapIn(groups, "初二英语一对三", R.id.bt_do_paike);
		// A group below its capacity is refused at the 排课 button.
		dialogSays("班组人数不够,请先添加学员");
		tapIn(groups, "初二数学一对二", R.id.bt_do_paike);
		tapDialog(R.id.ll_order_keshi);
		Activity paike = openNext();
		click(paike, R.id.bt_paike_sure);
		assertEquals("请选择订单", lastToast());
		click(paike, R.id.rl_course_name);
		Activity orders = openNext();
		tapRow(list(orders, R.id.lv_orderlist), "钱七");
		click(orders, R.id.tv_order_chooseok);
		// With only one of the two students given an order, 确定 is refused.
		assertEquals("还有学生未选订单,请选择", lastToast());
		// 初二英语一对三's members have no 储值 orders: the list stays empty
		Activity none = open(new Intent(app, OrderOrCourseListActivity.class).putExtra("orderType", 2).putExtra("classType", 2)
				.putExtra("objId", "9002").putExtra("crmstudentsId", new ArrayList<>(Arrays.asList("10008", "10009"))));
		settle(none);
		// Read directly, not through list(), which waits for rows that never come; with no orders
		// no adapter is set.
		assertNull(((ListView) none.findViewById(R.id.lv_orderlist)).getAdapter());
	}

	/** An order awaiting activation is greyed where the department asks for it, and the stand-in refuses it. */
	@Test
	public void unactivatedOrder() {
		Activity paike = oneToOne("13800000212", "赵六", R.id.ll_order_keshi);
		// The login answer sets this preference; at 1 the order list greys orders awaiting
		// activation.
		waitFor(() -> SharedPrefsUtil.getValue("isOrderActivation", -1) == 1);
		click(paike, R.id.rl_course_name);
		Activity orders = openNext();
		ListView lv = list(orders, R.id.lv_orderlist);
		// A tap on the grey button only shows the toast.
		tapIn(lv, "高一英语一对一", R.id.rb_checked_class_gray);
		assertEquals("此订单未激活!", lastToast());
		// the row itself still takes it (§8 of the notes)
		tapRow(lv, "高一英语一对一");
		click(orders, R.id.tv_order_chooseok);
		choose(paike, orders);
		pick(paike, R.id.rl_course_sub, 2);
		teacher(paike, "林老师");
		pickTime(paike, at(3, 20, 30));
		click(paike, R.id.bt_paike_sure);
		confirm();
		// The booking is refused on submit, and the screen stays open.
		waitFor(() -> "此订单未激活".equals(lastToast()));
		assertFalse(paike.isFinishing());
	}
}
