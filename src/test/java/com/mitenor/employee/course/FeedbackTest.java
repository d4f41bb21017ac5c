package com.mitenor.employee.course;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mitenor.employee.R;
import com.mitenor.employee.ui.activity.detailinfo.PaikeInfoActivity;

import org.junit.Test;

/** J45 writing feedback (one student, a group) with its text checks; J46 viewing feedback and the evaluation. */
public class FeedbackTest extends CourseScreens {

	/**
	 * Twenty-one characters long, so its prefixes sit just around the screen's 20 to 500 character
	 * limits checked below.
	 */
	private static final String TEXT = "课堂专注，函数图像掌握扎实，课后继续练习。";

	/** Taps a button that ignores a second tap within 500 ms, as a user would after a pause. */
	private static void tapLater(Activity a, int id) {
		tapAfterPause(a, id);
		settle(a);
	}

	private Activity feedbackScreen(PaikeInfoActivity info) {
		click(info, R.id.rl_course_feedback);
		return openNext();
	}

	@Test
	public void writeForOneStudent() {
		// A one-student lesson hides the feedback type selector, which only a group lesson needs.
		Activity add = feedbackScreen(openPlan(login(TEACHER), -1, "张三"));
		assertFalse(shown(add, R.id.rl_feedback_type));
		assertEquals("张三", text(add, R.id.tv_objname_one));
		((RatingBar) add.findViewById(R.id.rb_judge_sorc)).setRating(4);
		type(add, R.id.et_judge, TEXT);
		tapLater(add, R.id.bt_send);
		assertEquals("评价成功", lastToast());
		assertTrue(add.isFinishing());
		JSONObject plan = detail(lesson(-1, "张三"));
		assertTrue(plan.getBooleanValue("isFeedBacked"));
		assertEquals(TEXT, plan.getJSONArray("feedbackAndCommentList").getJSONObject(0).getString("teacherFeedback"));
		assertEquals("4", plan.getJSONArray("feedbackAndCommentList").getJSONObject(0).getString("teacherGrade"));
	}

	@Test
	public void writeForGroupOneByOne() {
		// 李学管 booked yesterday's group lesson with 刘老师, and it was taken
		long start = at(-1, "10:00");
		// The end is start plus 3600000 ms, one hour; the two orders give the group its two
		// students, 钱七 and 孙八 on the screen.
		api(STAFF, "/classHour/CreatCoursePlan", "{\"type\":2,\"crmCustomerGroupId\":\"9001\",\"subjectId\":2,\"userId\":2001,\"coursetime\":[{\"start\":"
				+ start + ",\"end\":" + (start + 3600000) + "}],\"crmOrder\":[{\"crmstudentID\":\"10005\",\"ordcourse_id\":\"80051\"},"
				+ "{\"crmstudentID\":\"10006\",\"ordcourse_id\":\"80061\"}]}");
		api(STAFF, "/classHour/appPastCourse", "{\"coursePlanType\":\"2\",\"groupId\":\"9001\",\"startTime\":\"" + start + "\",\"passDevice\":\"5\"}");
		Activity add = feedbackScreen(openPlan(login(TEACHER), -1, "初二数学一对二"));
		tapLater(add, R.id.rl_feedback_type);
		// The type button opens a popup window, not a new screen, so its option is tapped through
		// the shadow application; idling the main looper runs what that tap posts.
		shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.ll_feedback_only).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("单独反馈", text(add, R.id.tv_feedback_type));
		assertEquals("钱七", text(add, R.id.tv_objname_one));
		assertEquals("孙八", text(add, R.id.tv_objname_sec));
		type(add, R.id.et_judge, TEXT);
		tapLater(add, R.id.bt_send);
		// Only the first student's text is filled, so the send is refused naming student 2.
		assertEquals("请填写第2位同学的评价内容", lastToast());
		type(add, R.id.et_judge_sec, TEXT + "配合默契。");
		tapLater(add, R.id.bt_send);
		assertEquals("评价成功", lastToast());
		JSONArray notes = detail(lesson(-1, "初二数学一对二")).getJSONArray("feedbackAndCommentList");
		assertEquals(TEXT, notes.getJSONObject(0).getString("teacherFeedback"));
		assertEquals(TEXT + "配合默契。", notes.getJSONObject(1).getString("teacherFeedback"));
	}

	@Test
	public void feedbackTextChecks() {
		Activity add = feedbackScreen(openPlan(login(TEACHER), -1, "张三"));
		tapLater(add, R.id.bt_send);
		assertEquals("请填写评价内容", lastToast());
		// 19 of the 21 characters: one short of the minimum of 20.
		type(add, R.id.et_judge, TEXT.substring(0, 19));
		assertEquals("还需输入1字", text(add, R.id.tv_count));
		tapLater(add, R.id.bt_send);
		assertEquals("内容不得少于20个字", lastToast());
		// 20 characters repeated 25 times is 500, the maximum; the extra full stop makes 501.
		type(add, R.id.et_judge, TEXT.substring(0, 20).repeat(25) + "。");
		tapLater(add, R.id.bt_send);
		assertEquals("内容不得超过500个字", lastToast());
		// 18 characters plus an emoji's surrogate pair is 20 chars, so the length checks pass and
		// only the emoji check can refuse it.
		type(add, R.id.et_judge, TEXT.substring(0, 18) + "\uD83D\uDE00");
		tapLater(add, R.id.bt_send);
		assertEquals("不能输入表情等特殊字符", lastToast());
		assertFalse(add.isFinishing());
		assertFalse(detail(lesson(-1, "张三")).getBooleanValue("isFeedBacked"));
		// Exactly 500 characters is accepted.
		type(add, R.id.et_judge, TEXT.substring(0, 20).repeat(25));
		tapLater(add, R.id.bt_send);
		assertEquals("评价成功", lastToast());
	}

	@Test
	public void viewFeedbackAndEvaluation() {
		// The seeded lesson 20 days back already carries a sent feedback and a parent's comment.
		PaikeInfoActivity info = openPlan(login(STAFF), -20, "张三");
		assertEquals("已发送", text(info, R.id.tv_feedback_tatus));
		Activity view = feedbackScreen(info);
		assertRow(view, "本节课掌握了配方法，计算还需细心，课后多练习判别式的应用。");
		click(info, R.id.bt_courseinfo_pinjia);
		view = openNext();
		assertEquals("评价老师", text(view, R.id.tv_feed_back_title));
		assertRow(view, "老师讲得很清楚，例题很有帮助。");
		// a lesson not yet taken has no feedback to show
		assertTrue(shown(feedbackScreen(openPlan(-6, "张三")), R.id.rl_nodata_bg));
		// a grade in half stars, as another client may give it, shows its whole stars
		api(TEACHER, "/feedback/getCourseFeedback1v8v1", "[{\"omsCoursePlanId\":\"" + lesson(-1, "张三").getString("coursePlanId")
				+ "\",\"user_comment\":\"" + TEXT + "\",\"teacher_grade\":\"4.5\"}]");
		assertRow(feedbackScreen(openPlan(-1, "张三")), TEXT);
	}

	/** The one row of the list: 张三, the text and four stars. */
	private static void assertRow(Activity view, String content) {
		assertFalse(shown(view, R.id.rl_nodata_bg));
		ListView lv = view.findViewById(R.id.lv_comment);
		// Building row 0 straight from the adapter avoids needing the list laid out on screen.
		android.view.View row = lv.getAdapter().getView(0, null, lv);
		assertEquals("张三", ((TextView) row.findViewById(R.id.tv_objname)).getText().toString());
		assertEquals(content, ((TextView) row.findViewById(R.id.tv_feed_content)).getText().toString());
		// The progress is read in whole stars, so the 4.5 given above must show as 4.
		assertEquals(4, ((RatingBar) row.findViewById(R.id.rb_judge_all)).getProgress());
	}
}
