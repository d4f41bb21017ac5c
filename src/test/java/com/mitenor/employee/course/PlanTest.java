/*
 * Drives the course-plan detail screen through each action a user can take and checks the result
 * twice: in the screen's views and in the plan record the server returns through lesson or api.
 * Each test logs in as a role, then opens a plan by its day offset from today and its label. It
 * acts with click and tapDialog, calls settle, and only then asserts. consumeAs bundles the most
 * common path, which is 消课 on the lesson two days back. fromMessage opens a plan with the extras a
 * message-list entry carries, not through openPlan. The order test in the Locale case restores the
 * default locale in a finally block, so later tests run under the locale they started with.
 */
package com.mitenor.employee.course;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

import com.alibaba.fastjson.JSONObject;
import com.mitenor.employee.R;
import com.mitenor.employee.bean.course.CourseListBean.DataEntity.CoursesAllEntity;
import com.mitenor.employee.ui.activity.course.PaikeActivity;
import com.mitenor.employee.ui.activity.detailinfo.PaikeInfoActivity;

import org.junit.Test;

import java.util.Locale;

/** J38 a plan's detail, J39 消课, J40 取消消课, J41 delete; which buttons a role and a plan's state allow. */
public class PlanTest extends CourseScreens {

	/**
	 * Account that logs in as the marketing position. It is passed to login in the same way as the
	 * inherited TEACHER and STAFF constants.
	 */
	static final String MARKETING = "13800000041";

	/**
	 * A teacher sees the plain header variant, because the staff header xg_courseinfo_head is
	 * hidden. The fields are therefore read from the plain views, and only 消课 is offered, with
	 * neither delete nor adjust.
	 */
	@Test
	public void teacherViewsPlan() {
		PaikeInfoActivity info = openPlan(login(TEACHER), -2, "张三");
		assertFalse(shown(info, R.id.xg_courseinfo_head));
		assertEquals("张三", text(info, R.id.tv_classobject));
		assertTrue(text(info, R.id.tv_coursetime).endsWith("16:00-17:00"));
		assertEquals("初二数学一对一", text(info, R.id.tv_course_type));
		assertEquals("未消课", text(info, R.id.tv_course_xkstatus));
		assertEquals("未发送", text(info, R.id.tv_kqzuoye_tatus));
		assertTrue(shown(info, R.id.bt_courseinfo_past));
		assertFalse(shown(info, R.id.bt_courseinfo_delete));
		assertFalse(shown(info, R.id.bt_courseinfo_adjust));
	}

	/**
	 * Staff see the header variant that adds the teacher's name. The lesson six days back runs
	 * 16:00-18:00, a two-hour slot, where the lesson at -2 runs one hour. Adjust is checked for a
	 * click listener, not just for being visible.
	 */
	@Test
	public void staffViewsPlan() {
		PaikeInfoActivity info = openPlan(login(STAFF), -6, "张三");
		assertTrue(shown(info, R.id.xg_courseinfo_head));
		assertEquals("张三", text(info, R.id.tv_xgclassobject));
		assertEquals("黄老师", text(info, R.id.tv_xgteachername));
		assertTrue(text(info, R.id.tv_xgcoursetime).endsWith("16:00-18:00"));
		assertTrue(shown(info, R.id.bt_courseinfo_delete));
		assertTrue(info.findViewById(R.id.bt_courseinfo_adjust).hasOnClickListeners());
	}

	/** Opens 张三's lesson of two days ago and takes 消课 with its 确定; answers the plan once answered. */
	private PaikeInfoActivity consumeAs(String account) {
		PaikeInfoActivity info = openPlan(login(account), -2, "张三");
		click(info, R.id.bt_courseinfo_past);
		// The 消课 button only opens a confirm dialog, and nothing is taken until its 确定
		// (dialog_buttom_ok) is tapped.
		tapDialog(R.id.dialog_buttom_ok);
		// Called before returning, so callers assert on the screen as it stands after the action,
		// as the other tests in this class do.
		settle(info);
		return info;
	}

	/**
	 * Checks all three effects of one 消课 by staff: the toast; the status turning 已消课 while the
	 * 取消消课 button (bt_courseinfo_cause) appears; and isPast becoming true on the server's copy of
	 * the same plan.
	 */
	@Test
	public void consume() {
		PaikeInfoActivity info = consumeAs(STAFF);
		assertEquals("消课成功", lastToast());
		assertEquals("已消课", text(info, R.id.tv_course_xkstatus));
		assertTrue(shown(info, R.id.bt_courseinfo_cause));
		assertTrue(lesson(-2, "张三").getBooleanValue("isPast"));
	}

	/**
	 * The lesson one day back opens already taken. The first tap on cause is dismissed with the
	 * dialog's close icon. The second tap takes 取消消课, which returns the plan to untaken with
	 * remark 消课错误 and brings back delete and a clickable adjust.
	 */
	@Test
	public void cancelConsume() {
		PaikeInfoActivity info = openPlan(login(STAFF), -1, "张三");
		click(info, R.id.bt_courseinfo_cause);
		closeDialog(R.id.iv_close);
		click(info, R.id.bt_courseinfo_cause);
		tapDialog(R.id.bt_cancel_course);
		settle(info);
		assertEquals("未消课", text(info, R.id.tv_course_xkstatus));
		assertTrue(shown(info, R.id.bt_courseinfo_delete));
		assertTrue(info.findViewById(R.id.bt_courseinfo_adjust).hasOnClickListeners());
		JSONObject p = lesson(-1, "张三");
		assertFalse(p.getBooleanValue("isPast"));
		assertEquals("消课错误", p.getString("remark"));
	}

	/**
	 * Deletes the plan nine days ahead. Success both finishes the activity and removes the plan,
	 * so lesson finds nothing and returns null.
	 */
	@Test
	public void delete() {
		PaikeInfoActivity info = openPlan(login(STAFF), 9, "张三");
		click(info, R.id.bt_courseinfo_delete);
		tapDialog(R.id.dialog_buttom_ok);
		settle(info);
		assertEquals("删除排课成功", lastToast());
		assertTrue(info.isFinishing());
		assertNull(lesson(9, "张三"));
	}

	/**
	 * openPlan without an account reuses the last login, so the role changes only at the two login
	 * calls. A teacher gets no 取消消课 on a taken lesson. Staff see 消课 ten days back but with no
	 * click listener, and no 消课 two days ahead. A 一对二 lesson can be deleted but not adjusted. The
	 * 一对二 lesson at -7 shows the yawp label and offers no 取消消课.
	 */
	@Test
	public void buttonsFollowRoleAndState() {
		login(TEACHER);
		assertFalse(shown(openPlan(-1, "张三"), R.id.bt_courseinfo_cause));
		login(STAFF);
		PaikeInfoActivity info = openPlan(-10, "张三");
		assertTrue(shown(info, R.id.bt_courseinfo_past));
		assertFalse(info.findViewById(R.id.bt_courseinfo_past).hasOnClickListeners());
		assertFalse(shown(openPlan(2, "张三"), R.id.bt_courseinfo_past));
		info = openPlan(-3, "初二数学一对二");
		assertTrue(shown(info, R.id.bt_courseinfo_delete));
		assertFalse(info.findViewById(R.id.bt_courseinfo_adjust).hasOnClickListeners());
		info = openPlan(-7, "初二数学一对二");
		assertTrue(shown(info, R.id.tv_course_yawp));
		assertFalse(shown(info, R.id.bt_courseinfo_cause));
	}

	@Test
	public void dissatisfiedKeepsLessonTakenAndGivesHoursBack() {
		// Hours-left query for student 10001. It is read once before and once after the action, so
		// the test checks a difference rather than a seeded total.
		String hoursLeft = "/staff/course_plan/getLeaderCoursePlans?studentId=10001";
		double before = api(STAFF, hoursLeft, null).getJSONObject("data").getDoubleValue("plan_available_num");
		PaikeInfoActivity info = openPlan(login(STAFF), -13, "张三");
		click(info, R.id.bt_courseinfo_cause);
		// bt_yawp_course is the dialog's 不满意 choice, as the remark read back below confirms.
		tapDialog(R.id.bt_yawp_course);
		settle(info);
		assertEquals("已消课", text(info, R.id.tv_course_xkstatus));
		assertTrue(shown(info, R.id.tv_course_yawp));
		assertFalse(shown(info, R.id.bt_courseinfo_cause));
		assertEquals("不满意", lesson(-13, "张三").getString("remark"));
		// The lesson stays 已消课, yet the available hours must rise by exactly 2. The values are
		// doubles, so they are compared within 0.001.
		assertEquals(before + 2, api(STAFF, hoursLeft, null).getJSONObject("data").getDoubleValue("plan_available_num"), 0.001);
	}

	/** S15: the 消课 answer gives a teacher no 取消消课, as the load never does. */
	@Test
	public void teacherGetsNoCancelAfterConsume() {
		// Same path as consume, only logged in as a teacher. The status still turns 已消课, but the
		// cause button must stay hidden.
		PaikeInfoActivity info = consumeAs(TEACHER);
		assertEquals("已消课", text(info, R.id.tv_course_xkstatus));
		assertFalse(shown(info, R.id.bt_courseinfo_cause));
	}

	/** Positions 40, 41 and 199 get no 取消消课: neither on a taken lesson's load nor after their own 消课. */
	@Test
	public void marketingGetsNoCancel() {
		// MARKETING is checked both ways. First it loads the already-taken lesson at -1. Then it
		// takes its own 消课 on the lesson at -2 with the steps of consumeAs, under the same login.
		login(MARKETING);
		assertFalse(shown(openPlan(-1, "张三"), R.id.bt_courseinfo_cause));
		PaikeInfoActivity info = openPlan(-2, "张三");
		click(info, R.id.bt_courseinfo_past);
		tapDialog(R.id.dialog_buttom_ok);
		settle(info);
		assertEquals("已消课", text(info, R.id.tv_course_xkstatus));
		assertFalse(shown(info, R.id.bt_courseinfo_cause));
	}

	/** S11: opened from the message list (no type extra) a group lesson is cancelled as a group, a one-to-one can be adjusted. */
	@Test
	public void planFromMessageListTakesDerivedType() {
		login(STAFF);
		PaikeInfoActivity info = fromMessage(lesson(-14, "初二数学一对二"));
		click(info, R.id.bt_courseinfo_cause);
		// Cancelling 消课 on a group lesson must untake it for every member, so both members'
		// remaining hours are checked below.
		tapDialog(R.id.bt_cancel_course);
		settle(info);
		// both members' lessons are untaken again: their hours are no longer spent
		assertEquals("30.0", remaining("10005"));
		assertEquals("30.0", remaining("10006"));
		// A one-to-one lesson two days ahead, opened the same way, gets a clickable adjust button.
		assertTrue(fromMessage(lesson(2, "张三")).findViewById(R.id.bt_courseinfo_adjust).hasOnClickListeners());
	}

	/** A student's lesson list on a device that writes a decimal comma shows its month totals; 消课 offline puts the spinner away. */
	@Test
	public void lessonListOnADecimalCommaDeviceAndConsumeOffline() {
		login(STAFF);
		String id = lesson(-2, "张三").getString("coursePlanId");
		// The default locale is saved, then switched to GERMANY, whose number format writes a
		// decimal comma. The finally block restores it even when an assertion fails.
		Locale before = Locale.getDefault();
		Locale.setDefault(Locale.GERMANY);
		try {
			PaikeActivity paike = open(new Intent(app, PaikeActivity.class).putExtra("objId", "10001"));
			settle(paike);
			ExpandableListView list = paike.findViewById(R.id.ev_all_class);
			ExpandableListAdapter a = list.getExpandableListAdapter();
			// The first group's header must still render its 消课 total under the comma locale.
			assertTrue(text(a.getGroupView(0, false, null, list), R.id.tv_xiaoke_num).startsWith("消课"));
			// Walks every group and child to find the row whose coursePlanId was read above. A
			// match returns from inside the loops, so reaching the throw means the lesson was not
			// listed.
			for (int g = 0; g < a.getGroupCount(); g++) {
				for (int c = 0; c < a.getChildrenCount(g); c++) {
					if (id.equals(((CoursesAllEntity) a.getChild(g, c)).getCoursePlanId())) {
						// The network is cut only now, after the list has loaded, so the 消课
						// request itself is the call that fails.
						network(false);
						a.getChildView(g, c, false, null, list).findViewById(R.id.bt_paike_past).performClick();
						tapDialog(R.id.dialog_buttom_ok);
						// After the failed request the spinner must be gone, and the plan must
						// still be untaken on the server.
						assertFalse(spinning());
						assertFalse(lesson(-2, "张三").getBooleanValue("isPast"));
						return;
					}
				}
			}
			throw new AssertionError("lesson not listed");
		} finally {
			Locale.setDefault(before);
		}
	}

	/** Hours the student's order course has not spent (original_num). */
	private static String remaining(String student) {
		// Takes original_num of the first order in studentOrder as a string. The caller's check
		// against "30.0" is therefore a text match on how that value is rendered.
		return api(STAFF, "/classHour/getOrderCourseList", "{\"crmCustomerStudentId\":\"" + student + "\"}")
				.getJSONObject("data").getJSONArray("studentOrder").getJSONObject(0).getString("original_num");
	}

	/**
	 * All extras are copied from the plan record p, plus from=messagelist. The opened screen is
	 * passed through loaded before it is returned.
	 */
	private PaikeInfoActivity fromMessage(JSONObject p) {
		return loaded(open(new Intent(app, PaikeInfoActivity.class).putExtra("coursePlanId", p.getString("coursePlanId"))
				.putExtra("objId", p.getString("objId")).putExtra("startTime", p.getString("startTime"))
				.putExtra("coursePlanType", p.getString("coursePlanType")).putExtra("from", "messagelist")));
	}
}
