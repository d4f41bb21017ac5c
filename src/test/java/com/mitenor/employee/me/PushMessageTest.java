/*
 * Sends push payloads through the app's intent service the way the push SDK would, then checks
 * three things: the notification each one posts, the Me tab's unread badge and latest-text line,
 * and the message list. Each payload's type decides which screen opens, both from the notification
 * and from a tapped list row. The two tests share no state except what AppTest provides.
 */
package com.mitenor.employee.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.message.GTTransmitMessage;
import com.mitenor.employee.AppTest;
import com.mitenor.employee.R;
import com.mitenor.employee.manager.service.EmployeeIntentService;
import com.mitenor.employee.ui.activity.course.FeedBackNewActivity;
import com.mitenor.employee.ui.activity.detailinfo.PaikeInfoActivity;
import com.mitenor.employee.ui.activity.me.MessageActivity;
import com.mitenor.employee.utils.IOUtils;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.nio.charset.StandardCharsets;

/** N1, N2, J32: push messages reach the Me tab and the message list, each opening its type's screen. */
public class PushMessageTest extends AppTest {

	/** Hands a payload to the app's intent service as the push SDK's service does; answers the notification. */
	private Notification deliver(String payload) {
		// The payload travels as UTF-8 bytes, the same form the SDK's transmit message carries.
		GTTransmitMessage msg = new GTTransmitMessage("task", "msg", payload.getBytes(StandardCharsets.UTF_8));
		Intent in = new Intent(app, EmployeeIntentService.class).putExtra(GTIntentService.MESSAGE, msg);
		// Calls onHandleIntent directly on a created service, so the message is handled
		// synchronously and does not wait for the service to be started.
		Robolectric.buildService(EmployeeIntentService.class, in).create().get().onHandleIntent(in);
		// Runs pending main-looper work before the notification and the home views are read.
		idle();
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// Returns the notification posted under IOUtils.pushTag.
		return shadowOf(nm).getNotification(IOUtils.pushTag);
	}

	/**
	 * Reads the intent stored in the notification's pending intent without launching it.
	 */
	private static Intent opens(Notification n) {
		return shadowOf(n.contentIntent).getSavedIntent();
	}

	private static Intent tapRow(MessageActivity list, int position) {
		ListView lv = (ListView) list.findViewById(R.id.lv_message);
		// Builds the row view fresh from the adapter and passes the position as both position and
		// id.
		lv.performItemClick(lv.getAdapter().getView(position, null, lv), position, position);
		// Returns null when tapping the row starts no activity.
		return shadowOf(list).getNextStartedActivity();
	}

	@Test
	public void pushShowsOnMeTabAndInMessageList() {
		Activity home = login("13800000086");
		click(home, R.id.rb_me);
		assertEquals("暂无消息", text(home, R.id.message_id));

		Notification n = deliver("{\"type\":\"comment\",\"title\":\"备课评价\",\"content\":\"学生评价了你的备课\","
				+ "\"lessonPreparationGrade\":\"4\",\"studentcomment\":\"讲得很清楚\",\"messageTime\":\"2024-05-01 10:00\"}");
		assertEquals("备课评价", shadowOf(n).getContentTitle());
		assertEquals(FeedBackNewActivity.class.getName(), opens(n).getComponent().getClassName());
		RadioButton me = (RadioButton) home.findViewById(R.id.rb_me);
		// Index 1 of the compound drawables is the top icon. The red selector is expected while a
		// message is unread.
		assertEquals(R.drawable.ic_me_red_selector, shadowOf(me.getCompoundDrawables()[1]).getCreatedFromResId());
		// The badge counts deliveries, so it reads 1 after the first push and 2 after the second.
		assertEquals("1", text(home, R.id.tv_num));
		assertEquals("学生评价了你的备课", text(home, R.id.message_id));

		deliver("{\"type\":\"notice\",\"title\":\"通知\",\"content\":\"周五开会\"}");
		assertEquals("2", text(home, R.id.tv_num));
		assertEquals("周五开会", text(home, R.id.message_id));

		click(home, R.id.message);
		MessageActivity list = (MessageActivity) openNext();
		ListView lv = (ListView) list.findViewById(R.id.lv_message);
		assertEquals(2, lv.getAdapter().getCount());
		// Row 0 is the newest message, so it shows the notice delivered second.
		View newest = lv.getAdapter().getView(0, null, lv);
		assertEquals("周五开会", ((TextView) newest.findViewById(R.id.tv_message_content)).getText().toString());

		// Row 1 is therefore the older comment message, and tapping it opens the feedback screen
		// with the student's remark.
		FeedBackNewActivity fb = open(tapRow(list, 1));
		assertEquals("评价老师", text(fb, R.id.tv_feed_back_title));
		assertEquals("讲得很清楚", text(fb, R.id.tv_feed_content));

		// Resuming home after the list has been opened hides the badge and brings back the plain
		// icon.
		new Instrumentation().callActivityOnResume(home);
		idle();
		assertEquals(View.GONE, home.findViewById(R.id.tv_num).getVisibility());
		assertEquals(R.drawable.ic_me_selector, shadowOf(me.getCompoundDrawables()[1]).getCreatedFromResId());
	}

	@Test
	public void eachTypeOpensItsScreen() {
		Intent note = opens(deliver("{\"type\":\"note\",\"title\":\"排课\",\"content\":\"新课\",\"digest\":42,"
				+ "\"objId\":\"7\",\"startTime\":\"1700000000000\",\"coursePlanType\":\"1\"}"));
		assertEquals(PaikeInfoActivity.class.getName(), note.getComponent().getClassName());
		// The numeric digest 42 comes out as the string extra "coursePlanId", and "from" marks the
		// notification path as "push".
		assertEquals("42", note.getStringExtra("coursePlanId"));
		assertEquals("push", note.getStringExtra("from"));
		Intent feedback = opens(deliver("{\"type\":\"feedback\",\"title\":\"反馈\",\"content\":\"老师反馈\","
				+ "\"teacherGrade\":3,\"teacherFeedback\":\"很认真\"}"));
		assertEquals(FeedBackNewActivity.class.getName(), feedback.getComponent().getClassName());
		assertEquals(3, feedback.getIntExtra("teacherGrade", -1));
		// The notice type gets no screen of its own, so its notification opens the message list.
		Intent other = opens(deliver("{\"type\":\"notice\",\"title\":\"通知\",\"content\":\"放假\"}"));
		assertEquals(MessageActivity.class.getName(), other.getComponent().getClassName());

		MessageActivity list = open(MessageActivity.class);
		// The list shows the newest first: notice (row 0), feedback (row 1), note (row 2). The
		// notice row starts nothing.
		assertNull(tapRow(list, 0));
		Intent row = tapRow(list, 1);
		assertEquals("很认真", row.getStringExtra("userComment"));
		assertEquals(3, row.getIntExtra("teacherGrade", -1));
		row = tapRow(list, 2);
		assertEquals(PaikeInfoActivity.class.getName(), row.getComponent().getClassName());
		assertEquals("7", row.getStringExtra("objId"));
		assertEquals("1700000000000", row.getStringExtra("startTime"));
		// The same note opened from the list carries "messagelist" as "from", where the
		// notification carried "push".
		assertEquals("messagelist", row.getStringExtra("from"));
	}
}
