package com.mitenor.employee.course;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mitenor.employee.AppTest;
import com.mitenor.employee.R;
import com.mitenor.employee.bean.course.CourseListBean.DataEntity.CoursesAllEntity;
import com.mitenor.employee.config.EmployeeConfig;
import com.mitenor.employee.ui.activity.detailinfo.PaikeInfoActivity;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneId;

/**
 * The schedule tab and the course-plan screens as a user walks them, on a device set to China's
 * time (the stand-in's days), plus what the stand-in holds, asked over HTTP as another client.
 */
abstract class CourseScreens extends AppTest {

	/**
	 * Days and times are taken in this zone so that they match the backend's days whatever the
	 * host's own zone is.
	 */
	static final ZoneId CN = ZoneId.of("Asia/Shanghai");
	static final String STAFF = "13800000086", TEACHER = "13800000012", PRINCIPAL = "13800000079";

	static LocalDate day(int offset) {
		// Near midnight this can differ from the host's local date.
		return LocalDate.now(CN).plusDays(offset);
	}

	static long at(int offset, String hhmm) {
		// 10:00 here is 02:00 UTC on the same day.
		return day(offset).atTime(LocalTime.parse(hhmm)).atZone(CN).toInstant().toEpochMilli();
	}

	/** The schedule tab paged to the month of the day with its arrows. */
	void showMonth(Activity home, int offset) {
		click(home, R.id.rb_schedule);
		settle(home);
		// the numbers of the title (year, month) tell the month shown
		String[] shown = text(home, R.id.tv_schedule_title).split("\\D+");
		LocalDate d = day(offset);
		// Shown month 12 of year Y with a target of month 1 of Y+1 gives 1×12 + 1 − 12 = 1, so one
		// tap right.
		int months = (d.getYear() - Integer.parseInt(shown[0])) * 12 + d.getMonthValue() - Integer.parseInt(shown[1]);
		for (int i = 0; i < Math.abs(months); i++) {
			click(home, months < 0 ? R.id.iv_schedule_left_back : R.id.iv_schedule_right_back);
			settle(home);
		}
	}

	/** The day cell (kind "s_") or its course dot ("v_") of the shown month. */
	static View cell(Activity home, String kind, int offset) {
		// Only visible cells count, and the first visible cell with that day number wins.
		for (int i = 1; i <= 42; i++) {
			TextView s = home.findViewById(id(home, "s_" + i));
			if (s.getVisibility() == View.VISIBLE && s.getText().toString().equals("" + day(offset).getDayOfMonth())) {
				return home.findViewById(id(home, kind + i));
			}
		}
		throw new AssertionError("no cell for " + day(offset));
	}

	static int id(Activity a, String name) {
		// Returns 0 for an unknown name; findViewById then gives null.
		return a.getResources().getIdentifier(name, "id", a.getPackageName());
	}

	/** Taps the day in the schedule tab: the day's course list, loaded. */
	Activity openDay(Activity home, int offset) {
		showMonth(home, offset);
		cell(home, "s_", offset).performClick();
		Activity list = openNext();
		settle(list);
		return list;
	}

	/** The names of the day list's rows. */
	static String rows(Activity list) {
		ListView lv = list.findViewById(R.id.lv_class_show);
		StringBuilder b = new StringBuilder();
		// A hidden list gives "" without touching its adapter.
		for (int i = 0; lv.getVisibility() == View.VISIBLE && i < lv.getAdapter().getCount(); i++) {
			b.append(b.length() == 0 ? "" : ",").append(((CoursesAllEntity) lv.getAdapter().getItem(i)).getObjName());
		}
		return b.toString();
	}

	/** Taps the row of the object in the day list: the plan's detail, loaded. */
	PaikeInfoActivity openRow(Activity list, String objName) {
		ListView lv = list.findViewById(R.id.lv_class_show);
		for (int i = 0; i < lv.getAdapter().getCount(); i++) {
			if (objName.equals(((CoursesAllEntity) lv.getAdapter().getItem(i)).getObjName())) {
				lv.performItemClick(null, i, i);
				return loaded(openNext());
			}
		}
		throw new AssertionError("no row " + objName + " in " + rows(list));
	}

	/** From the schedule tab: the day, then the object's lesson. */
	PaikeInfoActivity openPlan(Activity home, int offset, String objName) {
		return openRow(openDay(home, offset), objName);
	}

	/** Opens a plan as the day list does (from "Paike", with its type), for checks of its rules. */
	PaikeInfoActivity openPlan(int offset, String objName) {
		JSONObject p = lesson(offset, objName);
		String type = p.getString("coursePlanType");
		// The type extra is 1 for plan types 1, 3 and 8 and 2 for any other.
		return loaded(open(new Intent(app, PaikeInfoActivity.class).putExtra("coursePlanId", p.getString("coursePlanId"))
				.putExtra("type", "1".equals(type) || "3".equals(type) || "8".equals(type) ? 1 : 2).putExtra("coursePlanType", type)
				.putExtra("objId", p.getString("objId")).putExtra("startTime", p.getString("startTime"))
				.putExtra("isPast", p.getBooleanValue("isPast")).putExtra("from", "Paike")));
	}

	static PaikeInfoActivity loaded(Activity a) {
		settle(a);
		return (PaikeInfoActivity) a;
	}

	static boolean shown(Activity a, int id) {
		return a.findViewById(id).getVisibility() == View.VISIBLE;
	}

	// ---- the stand-in, asked as another client would ----

	/** The lesson of the object on that day, as the school's day list has it (null if none). */
	static JSONObject lesson(int offset, String objName) {
		// Asked as the principal with flagSearchBySchool, so every lesson of the school that day
		// is listed; the first match by name is returned.
		JSONArray all = api(PRINCIPAL, "/student/xueguan/classhours", JSON.toJSONString(
				JSON.parseObject("{\"flagSearchBySchool\":\"1\"}").fluentPut("dateStr", day(offset).toString())))
				.getJSONObject("data").getJSONArray("coursesAll");
		for (int i = 0; i < all.size(); i++) {
			if (objName.equals(all.getJSONObject(i).getString("objName"))) {
				return all.getJSONObject(i);
			}
		}
		return null;
	}

	/** A plan's detail as the stand-in answers it. */
	static JSONObject detail(JSONObject lesson) {
		return api(PRINCIPAL, "/classHour/xueguan/getCoursePlanDetail", JSON.toJSONString(JSON.parseObject("{}")
				.fluentPut("type", "2".equals(lesson.getString("coursePlanType")) ? 2 : 1).fluentPut("coursePlanId", lesson.getString("coursePlanId"))
				.fluentPut("objId", lesson.getString("objId")).fluentPut("startTime", lesson.getString("startTime")))).getJSONObject("data");
	}

	/** POSTs the body (GETs without one) as the account, logged in over HTTP; the stand-in's answer. */
	static JSONObject api(String account, String path, String body) {
		// Logs in again for every call, so each api call is two requests.
		String token = call(null, "/user/staff/login", "{\"account\":\"" + account + "\",\"password\":\"" + PASSWORD + "\"}")
				.getJSONObject("data").getString("token");
		return call(token, path, body);
	}

	private static JSONObject call(String token, String path, String body) {
		try {
			HttpURLConnection c = (HttpURLConnection) new URL(EmployeeConfig.HOST + path).openConnection();
			if (token != null) {
				// The raw token is sent with no scheme prefix.
				c.setRequestProperty("Authorization", token);
			}
			if (body != null) {
				// A body makes the request a POST; without one it stays the default GET.
				c.setRequestMethod("POST");
				c.setDoOutput(true);
				try (OutputStream out = c.getOutputStream()) {
					out.write(body.getBytes(StandardCharsets.UTF_8));
				}
			}
			// An HTTP error status makes getInputStream throw, which ends up as
			// IllegalStateException.
			JSONObject answer = JSON.parseObject(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
			// Any status other than SUCCESS fails the test and shows the path and the answer.
			assertTrue(path + " " + answer, "SUCCESS".equals(answer.getString("status")));
			return answer;
		} catch (java.io.IOException e) {
			throw new IllegalStateException(e);
		}
	}
}
