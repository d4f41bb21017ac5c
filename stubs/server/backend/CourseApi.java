package backend;

import static backend.BackendServer.fail;
import static backend.BackendServer.failText;
import static backend.BackendServer.map;
import static backend.BackendServer.ok;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import backend.BackendServer.ApiError;
import backend.BackendServer.Raw;
import backend.BackendServer.Req;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;
import java.util.stream.Collectors;

/**
 * Scheduling (排课) and course plans: objects to book, subjects, teachers, orders to draw on, the
 * clash check and the booking; the calendar, day and student lists, a plan's detail, 消课 and its
 * cancelling, delete, 调课, study packs (with their PDFs and videos) and the teacher's feedback.
 */
final class CourseApi {

	private CourseApi() {
	}

	static void routes() {
		BackendServer.on("POST", "/classHour/xueguan/getCoursePlanObjByFilter", CourseApi::objects);
		BackendServer.on("GET", "/staff/course_plan/getLeaderCoursePlans", CourseApi::hoursLeft);
		BackendServer.on("POST", "/classHour/getSubjectByFilter", r -> ok(BackendServer.db.subjects));
		BackendServer.on("POST", "/classHour/getTeacherList", CourseApi::teachers);
		BackendServer.on("POST", "/classHour/getTeacherByNameOrPhone", CourseApi::teachers);
		BackendServer.on("POST", "/classHour/checkAddCoursePlanTime", CourseApi::checkTime);
		BackendServer.on("POST", "/classHour/getOrderCourseList", CourseApi::orderCourses);
		BackendServer.on("POST", "/classHour/wxClassTime", CourseApi::moneyOrders);
		BackendServer.on("POST", "/classHour/CreatCoursePlan", CourseApi::create);
		BackendServer.on("GET", "/classHour/xueguan/month/*", r -> month(r, false));
		BackendServer.on("GET", "/classHour/staff/school/month/*", r -> month(r, true));
		BackendServer.on("POST", "/student/xueguan/classhours", CourseApi::lessons);
		BackendServer.on("POST", "/classHour/xueguan/getCoursePlanDetail", CourseApi::detail);
		BackendServer.on("POST", "/classHour/appPastCourse", CourseApi::consume);
		BackendServer.on("POST", "/classHour/consume", CourseApi::cancel);
		BackendServer.on("POST", "/classHour/deleteCoursePlan", CourseApi::delete);
		BackendServer.on("POST", "/classHour/getAdjustCoursePlanInfo", CourseApi::adjustInfo);
		BackendServer.on("POST", "/classHour/UpdateCoursePlan", CourseApi::adjust);
		BackendServer.on("PUT", "/teacher/classhour/studypack/*/sended", CourseApi::send);
		BackendServer.on("POST", "/feedback/getCourseFeedback1v8v1", CourseApi::feedback);
		BackendServer.open("GET", "/files/pack/*", CourseApi::packFile);
		BackendServer.open("GET", "/files/video/*", CourseApi::videoFile);
	}

	private static Store db() {
		return BackendServer.db;
	}

	private static List<JSONObject> plansOf(long student) {
		return Store.where(db().plans, p -> p.getLongValue("student") == student);
	}

	private static double hoursOf(List<JSONObject> plans, Predicate<JSONObject> which) {
		return plans.stream().filter(which).mapToDouble(p -> p.getDoubleValue("hours")).sum();
	}

	// ---- objects to book ----

	static Object objects(Req r) {
		Store db = db();
		boolean school = Store.schoolPosition(r.user);
		String name = r.text("objName"), ext = r.text("objExt");
		if ("3".equals(r.str("type"))) {
			return ok(map("one2one", Store.where(db.customersIn(r.user, "STUDENT", school),
					c -> c.getString("name").contains(name) || c.getString("phone").contains(name)).stream()
					.map(CourseApi::studentObject).collect(Collectors.toList()),
					"group", Store.where(groupsIn(r.user, school), g -> g.getString("name").contains(name)).stream()
							.map(CourseApi::groupObject).collect(Collectors.toList())));
		}
		List<JSONObject> rows;
		if ("2".equals(r.str("type"))) {
			rows = groupsIn(r.user, school).stream().map(CourseApi::groupObject).collect(Collectors.toList());
		} else if (r.has("state")) {
			rows = Store.where(db.customersIn(r.user, "LEAD", school),
					c -> c.getString("name").contains(name) && c.getString("phone").contains(ext)).stream()
					.map(CourseApi::leadObject).collect(Collectors.toList());
		} else {
			rows = db.customersIn(r.user, "STUDENT", school).stream().map(CourseApi::studentObject).collect(Collectors.toList());
		}
		return ok(map("list", BackendServer.page(rows, r.integer("pageNum", 1), r.integer("pageSize", 10))));
	}

	private static List<JSONObject> groupsIn(JSONObject user, boolean school) {
		return Store.where(db().groups, g -> school ? user.getString("dept").equals(g.getString("dept"))
				: Store.array(g, "members").stream().anyMatch(m -> db().ownsCustomer(user, db().customer(m))));
	}

	private static JSONObject object(String id, String name, String ext, int grade, int school, List<JSONObject> plans,
			boolean ks, boolean cz, JSONArray members) {
		return map("objId", id, "objName", name, "objExt", ext, "gradeId", grade, "schoolId", school,
				"courseNum", Store.text(hoursOf(plans, p -> !p.getBooleanValue("past"))),
				"courseNumPast", Store.text(hoursOf(plans, Store::consumed)), "isKs", ks, "ks", ks, "isCz", cz, "cz", cz,
				"ksReason", ks ? "" : "无可排课时订单", "czReason", cz ? "" : "无可用储值订单", "crmStudentList", members);
	}

	/** Can book on class hours (of the given teaching style and rule, or any when style < 0). */
	private static boolean hasHours(long student, int style, int rule) {
		return activeOrders(student, 1).stream().flatMap(o -> Store.list(o, "courses").stream())
				.anyMatch(c -> (style < 0 || c.getIntValue("style") == style && c.getIntValue("rule") == rule) && db().hours(c)[3] > 0);
	}

	private static boolean hasMoney(long student) {
		return activeOrders(student, 3).stream().anyMatch(o -> db().balance(o)[3] > 0);
	}

	/** Approved (status 3) orders of a student: class-hour orders (kind 1, categories 1 and 2) or money orders (3). */
	private static List<JSONObject> activeOrders(long student, int kind) {
		return Store.where(db().orders, o -> o.getLongValue("student") == student && "3".equals(o.getString("status"))
				&& (kind == 3) == (o.getIntValue("cat") == 3));
	}

	private static JSONArray members(List<JSONObject> customers) {
		JSONArray out = new JSONArray();
		for (JSONObject c : customers) {
			out.add(map("crmStudentId", c.getString("id"), "schoolId", c.getIntValue("dept")));
		}
		return out;
	}

	static JSONObject studentObject(JSONObject c) {
		long id = c.getLongValue("id");
		List<JSONObject> plans = Store.where(plansOf(id), p -> p.get("group") == null);
		return object(c.getString("id"), c.getString("name"), c.getString("phone"), c.getIntValue("grade"), c.getIntValue("dept"),
				plans, hasHours(id, -1, 0), hasMoney(id), members(List.of(c)));
	}

	static JSONObject leadObject(JSONObject c) {
		List<JSONObject> plans = Store.where(plansOf(c.getLongValue("id")), Store::trial);
		return object(c.getString("id"), c.getString("name"), c.getString("phone"), c.getIntValue("grade"), c.getIntValue("dept"),
				plans, false, false, members(List.of(c)));
	}

	static JSONObject groupObject(JSONObject g) {
		List<JSONObject> people = Store.array(g, "members").stream().map(m -> db().customer(m)).collect(Collectors.toList());
		List<JSONObject> sessions = Store.where(db().plans, p -> p.get("group") != null && p.getLongValue("group") == g.getLongValue("id")
				&& p.getLongValue("student") == people.get(0).getLongValue("id"));
		boolean ks = people.stream().allMatch(c -> hasHours(c.getLongValue("id"), g.getIntValue("style"), g.getIntValue("rule")));
		boolean cz = people.stream().allMatch(c -> hasMoney(c.getLongValue("id")));
		JSONObject o = object(g.getString("id"), g.getString("name"), g.getString("capacity"), people.get(0).getIntValue("grade"),
				g.getIntValue("dept"), sessions, ks, cz, members(people));
		o.put("groupPersonNumNow", people.size());
		o.put("groupType", g.getIntValue("style"));
		o.put("ccgOrderRule", g.getIntValue("rule"));
		return o;
	}

	/** By studentPhone or studentId: a lead's trial hours left, or a student's bookable class hours. */
	static Object hoursLeft(Req r) {
		Store db = db();
		JSONObject c = r.has("studentPhone") ? Store.find(db.customers, "phone", r.str("studentPhone").trim()) : db.customer(r.str("studentId"));
		if (c == null) {
			return fail("学员不存在");
		}
		double left = 0;
		if ("LEAD".equals(c.getString("kind"))) {
			left = db.trialLeft(c);
		} else {
			for (JSONObject o : activeOrders(c.getLongValue("id"), 1)) {
				for (JSONObject course : Store.list(o, "courses")) {
					left += db.hours(course)[3] / course.getDoubleValue("coef");
				}
			}
		}
		return ok(map("plan_available_num", Store.round(left)));
	}

	// ---- teachers, clash check, orders to draw on ----

	static Object teachers(Req r) {
		Store db = db();
		String name = r.text("name"), phone = r.text("phone");
		List<JSONObject> found = Store.where(db.teachers, t -> r.user.getString("dept").equals(t.getString("dept"))
				&& (!r.has("subjectId") || Store.array(t, "subjects").contains(r.integer("subjectId", 0)))
				&& t.getString("name").contains(name) && t.getString("phone").contains(phone));
		List<JSONObject> rows = new ArrayList<>();
		for (JSONObject t : BackendServer.page(found, r.integer("pageNum", 1), r.integer("pageSize", 10))) {
			rows.add(map("userId", t.getIntValue("id"), "name", t.getString("name"), "phone", t.getString("phone"),
					"gender", t.getString("gender"), "subjectName", Store.array(t, "subjects").stream().map(db::subjectName)
							.collect(Collectors.joining("、"))));
		}
		return ok(map("list", rows));
	}

	/**
	 * data true when a slot meets the teacher's blocked times or his booked lessons. No teacher yet
	 * (teacherID 0: the screens check before asking for one) has nothing to meet.
	 */
	static Object checkTime(Req r) {
		JSONObject t = db().teacher(r.has("teacherID") ? r.str("teacherID") : r.str("teacherId"));
		if (t == null) {
			return ok(false);
		}
		boolean clash = false;
		for (JSONObject s : Store.list(r.body(), "coursePlanTimeList")) {
			long start = s.getLongValue("start"), end = s.getLongValue("end");
			clash |= db().blocked(t, start, end) || db().clash(p -> p.getIntValue("teacher") == t.getIntValue("id"), start, end, List.of());
		}
		return ok(clash);
	}

	private static JSONObject courseItem(JSONObject o, JSONObject course, JSONObject c) {
		Store db = db();
		double[] h = db.hours(course);
		return map("studentId", c.getString("id"), "name", c.getString("name"), "ordcourse_id", course.getString("id"),
				"order_no", o.getString("no"), "course_name", course.getString("name"), "subject_id", course.getIntValue("subject"),
				"subject_id_o2o", course.getString("subject"), "subject_name", db.subjectName(course.get("subject")),
				"course_property", course.getIntValue("property"), "course_num", h[0], "original_num", Store.text(h[1]),
				"avaliable_amount", Store.text(h[2]), "plan_available_num", h[3], "order_rule", course.getIntValue("rule"),
				"teachingStyle", course.getIntValue("style"), "course_type_name", OrderApi.style(course.getIntValue("style")),
				"cofficient", course.getDoubleValue("coef"), "isNeedActivation", o.getIntValue("activation"),
				"grade_id", c.getIntValue("grade"), "grade_name", db.gradeName(c.getString("grade")),
				"contract_start_date", o.getLongValue("start"), "order_category", o.getString("cat"), "order_type", o.getString("type"),
				"courseBuyUnit", "1", "checked", false, "firstItem", false);
	}

	/** One-to-one: the student's order courses; group: per student, those matching the group's style and rule. */
	static Object orderCourses(Req r) {
		Store db = db();
		boolean group = "true".equals(r.str("isGroup"));
		List<String> students = group ? Store.array(r.body(), "crmstudentsId").toJavaList(String.class) : List.of(r.str("crmCustomerStudentId"));
		List<JSONObject> out = new ArrayList<>();
		for (String sid : students) {
			JSONObject c = db.customer(sid);
			if (c == null) {
				return fail("学员不存在");
			}
			List<JSONObject> items = new ArrayList<>();
			for (JSONObject o : activeOrders(c.getLongValue("id"), 1)) {
				for (JSONObject course : Store.list(o, "courses")) {
					if (!group || course.getIntValue("style") == r.integer("groupType", 0) && course.getIntValue("rule") == r.integer("ccgOrderRule", 0)) {
						items.add(courseItem(o, course, c));
					}
				}
			}
			if (group) {
				out.add(map("studentId", sid, "orders", items));
			} else {
				out.addAll(items);
			}
		}
		return ok(map("studentOrder", out));
	}

	private static List<JSONObject> moneyItems(JSONObject c, String gradeId) {
		Store db = db();
		List<JSONObject> items = new ArrayList<>();
		for (JSONObject o : activeOrders(c.getLongValue("id"), 3)) {
			double price = db.unitPrice(o, gradeId);
			JSONObject level = db.levelOf(o);
			double[] b = db.balance(o);
			if (price > 0) {
				items.add(map("studentId", c.getString("id"), "name", c.getString("name"), "ordcourse_id", o.getString("id"),
						"order_no", o.getString("no"), "order_category", "3", "order_type", o.getString("type"),
						"order_rule", o.getIntValue("rule"), "cofficient", 1.0, "additional_amount", Store.text(b[1]),
						"avaliable_amount", Store.text(b[3]), "order_charge", Store.text(price), "old_order_charge", Store.text(price),
						"order_charging_id", o.getString("scheme"), "order_teacher_level", level.getString("id"),
						"order_teacher_level_name", level.getString("title"), "scheme_name", db.scheme(o.getString("scheme")).getString("name"),
						"grade_id", Integer.parseInt(gradeId), "student_grade", db.gradeName(gradeId), "total_price", Store.text(b[0]),
						"contract_start_date", o.getLongValue("start"), "isNeedActivation", o.getIntValue("activation"),
						"checked", false, "firstItem", false));
			}
		}
		return items;
	}

	/** Money orders with their unit price at the student's grade; a group's answer is a list per member. */
	static Object moneyOrders(Req r) {
		Store db = db();
		if ("true".equals(r.str("isGroup"))) {
			JSONObject g = db.group(r.str("objId"));
			if (g == null) {
				return fail("班组不存在");
			}
			JSONArray out = new JSONArray();
			for (Object m : Store.array(g, "members")) {
				JSONObject c = db.customer(m);
				out.add(map("studentId", c.getString("id"), "orders", map("orderList", moneyItems(c, c.getString("grade")))));
			}
			return ok(out);
		}
		JSONObject c = db.customer(r.str("studentId"));
		if (c == null) {
			return fail("学员不存在");
		}
		String grade = r.integer("nowGradeId", 0) > 0 ? r.str("nowGradeId") : c.getString("grade");
		return ok(map("jk", false, "jkCount", 0, "jkPlanIds", "", "wxExist", false, "orderList", moneyItems(c, grade)));
	}

	// ---- booking ----

	/** Books one plan per time slot (groups: one per member and slot), drawing on the chosen orders. */
	static Object create(Req r) {
		Store db = db();
		String type = r.str("type");
		JSONObject teacher = db.teacher(r.str("userId"));
		int subject = r.integer("subjectId", 0);
		List<JSONObject> times = Store.list(r.body(), "coursetime");
		if (teacher == null || r.integer("userId", 0) == 0) {
			return failText("请选择教师");
		} else if (!Store.array(teacher, "subjects").contains(subject)) {
			return failText("该教师不教授所选科目");
		} else if (times.isEmpty()) {
			return failText("请选择上课时间");
		}
		// who attends, and what each draws on: {student id, order course id or money order id}
		List<long[]> seats = new ArrayList<>();
		JSONObject group = null;
		if (Arrays.asList("1", "8", "3", "5").contains(type)) {
			JSONObject c = db.customer(r.str("crmStudentId"));
			if (c == null) {
				return failText("学员不存在");
			}
			seats.add(new long[] { c.getLongValue("id"), "3".equals(type) || "5".equals(type) ? 0 : (long) r.num("crmOrderIds", 0) });
		} else if ("2".equals(type) || "9".equals(type)) {
			group = db.group(r.str("crmCustomerGroupId"));
			if (group == null) {
				return failText("班组不存在");
			} else if (Store.array(group, "members").size() < group.getIntValue("capacity")) {
				return failText("班组人数未满，不能排课");
			}
			for (Object m : Store.array(group, "members")) {
				JSONObject pick = Store.find(Store.list(r.body(), "crmOrder"), "crmstudentID", m);
				if (pick == null || !pick.containsKey("ordcourse_id")) {
					return failText("请为每位学员选择订单");
				}
				seats.add(new long[] { ((Number) m).longValue(), pick.getLongValue("ordcourse_id") });
			}
		} else {
			return failText("排课类型不正确");
		}
		List<JSONObject> drafts = new ArrayList<>();
		for (long[] seat : seats) {
			JSONObject c = db.customer(seat[0]);
			JSONObject p = map("type", type, "student", seat[0], "group", group == null ? null : group.getLongValue("id"),
					"teacher", teacher.getIntValue("id"), "subject", subject, "o2o", r.has("typeO2o") ? r.str("typeO2o") : "0",
					"past", false, "by", r.user.getString("id"));
			String error = Store.money(p) ? drawOnMoney(p, c, seat[1]) : Store.trial(p) ? null : drawOnCourse(p, c, seat[1], group);
			if (error != null) {
				return failText(error);
			}
			db.price(p);
			for (JSONObject t : times) {
				JSONObject d = p.clone();
				db.time(d, t.getLongValue("start"), t.getLongValue("end"));
				drafts.add(d);
			}
		}
		String error = clashes(drafts, List.of());
		if (error == null) {
			error = overdraws(drafts, List.of(), false);
		}
		if (error != null) {
			return failText(error);
		}
		for (JSONObject d : drafts) {
			db.addPlan(d, d.getLongValue("start"), d.getLongValue("end"));
			JSONObject c = db.customer(d.getLongValue("student"));
			if (Store.trial(d) && c.getIntValue("follow") < 3) {
				c.put("follow", 3);
			}
		}
		return ok("排课成功");
	}

	private static String usable(JSONObject o, JSONObject c) {
		if (o == null || o.getLongValue("student") != c.getLongValue("id")) {
			return "请选择订单";
		} else if (!"3".equals(o.getString("status"))) {
			return "订单未审核通过";
		} else if (o.getIntValue("activation") == 1 && db().dept(c.getString("dept")).getIntValue("isOrderActivation") == 1) {
			return "此订单未激活";
		}
		return null;
	}

	private static String drawOnCourse(JSONObject p, JSONObject c, long courseId, JSONObject group) {
		JSONObject course = db().course(courseId);
		String error = usable(course == null ? null : db().order(course.getLong("order")), c);
		if (error == null && group != null && (course.getIntValue("style") != group.getIntValue("style")
				|| course.getIntValue("rule") != group.getIntValue("rule"))) {
			error = "订单与班组类型不符";
		}
		p.put("course", courseId);
		return error;
	}

	private static String drawOnMoney(JSONObject p, JSONObject c, long orderId) {
		JSONObject o = db().order(orderId);
		String error = usable(o, c);
		if (error == null && o.getIntValue("cat") != 3) {
			error = "请选择储值订单";
		}
		p.put("order", orderId);
		return error;
	}

	/** The first clash of new or moved plans with the teacher's blocked times, with booked lessons, or among themselves. */
	private static String clashes(List<JSONObject> drafts, List<JSONObject> moving) {
		Store db = db();
		for (int i = 0; i < drafts.size(); i++) {
			JSONObject d = drafts.get(i);
			long start = d.getLongValue("start"), end = d.getLongValue("end");
			if (end <= start) {
				return "上课时间不正确";
			} else if (db.blocked(db.teacher(d.getString("teacher")), start, end)) {
				return "与教师设置的不可排课的时间冲突";
			} else if (db.clash(p -> p.getIntValue("teacher") == d.getIntValue("teacher"), start, end, moving)) {
				return "该时段教师已有课程";
			} else if (db.clash(p -> p.getLongValue("student") == d.getLongValue("student"), start, end, moving)) {
				return "该时段学员已有课程";
			}
			for (int j = 0; j < i; j++) {
				JSONObject e = drafts.get(j);
				if (e.getLongValue("start") < end && start < e.getLongValue("end") && e.getLongValue("start") != start) {
					return "上课时间重复";
				}
			}
		}
		return null;
	}

	/** The first account the plans would overdraw, counting back what the moved plans hold now; 调课 words too few hours as 课时不够. */
	private static String overdraws(List<JSONObject> drafts, List<JSONObject> moving, boolean adjust) {
		Store db = db();
		Map<String, Double> need = new HashMap<>();
		for (JSONObject d : drafts) {
			need.merge(Store.account(d), Store.cost(d), Double::sum);
		}
		for (JSONObject m : moving) {
			need.merge(Store.account(m), -Store.cost(m), Double::sum);
		}
		for (JSONObject d : drafts) {
			if (need.get(Store.account(d)) > db.available(d) + Store.overrun(d)) {
				return Store.money(d) ? "订单余额不足" : adjust ? "课时不够" : Store.trial(d) ? "试听课时不足" : "可排课时不足";
			}
		}
		return null;
	}

	// ---- calendar, day and student lists ----

	private static boolean bySchool(Req r) {
		return "1".equals(r.str("flagSearchBySchool"));
	}

	static Object month(Req r, boolean school) {
		String ym = r.arg(0);
		if (!ym.matches("\\d{4}-\\d{2}")) {
			throw new ApiError(422, "月份格式应为yyyy-MM");
		}
		Set<String> days = new java.util.TreeSet<>();
		for (JSONObject p : db().plans) {
			String day = Store.ymd(p.getLongValue("start"));
			if (day.startsWith(ym) && db().planIn(r.user, p, school)) {
				days.add(day);
			}
		}
		return ok(days.stream().map(d -> map("day", d)).collect(Collectors.toList()));
	}

	/** A day's lessons (dateStr) or one student's (objId), one entry per group lesson, by start time. */
	static Object lessons(Req r) {
		Store db = db();
		String day = r.str("dateStr"), past = r.str("flagClassplanIsPast");
		boolean school = bySchool(r);
		List<JSONObject> found = Store.where(db.plans, p -> db.planIn(r.user, p, school)
				&& (r.has("dateStr") ? day.equals(Store.ymd(p.getLongValue("start"))) : r.str("objId") != null && r.str("objId").equals(p.getString("student")))
				&& (!"1".equals(past) || p.getBooleanValue("past")) && (!"0".equals(past) || !p.getBooleanValue("past")));
		found.sort(Comparator.comparingLong((JSONObject p) -> p.getLongValue("start")).thenComparingLong(p -> p.getLongValue("id")));
		Set<JSONObject> firsts = new LinkedHashSet<>();
		for (JSONObject p : found) {
			firsts.add(db.session(p).get(0));
		}
		return ok(map("coursesAll", firsts.stream().map(CourseApi::entry).collect(Collectors.toList())));
	}

	private static JSONArray planList(List<JSONObject> session) {
		JSONArray out = new JSONArray();
		for (JSONObject q : session) {
			out.add(map("coursePlanId", q.getString("id"), "orderCourseId", q.getString(Store.money(q) ? "order" : "course"),
					"studentId", q.getString("student")));
		}
		return out;
	}

	private static String property(JSONObject p) {
		return Store.trial(p) ? "4" : Store.money(p) ? "1" : db().course(p.getLong("course")).getString("property");
	}

	/** The fields a lesson shows in the lists and its detail. */
	private static JSONObject lesson(JSONObject p) {
		Store db = db();
		boolean group = p.get("group") != null;
		return map("coursePlanId", p.getString("id"), "coursePlanType", p.getString("type"),
				"objId", group ? p.getString("group") : p.getString("student"),
				"objName", (group ? db.group(p.get("group")) : db.customer(p.get("student"))).getString("name"),
				"teacherId", p.getString("teacher"), "teacherName", db.teacher(p.get("teacher")).getString("name"),
				"startTime", p.getString("start"), "endTime", p.getString("end"), "isPast", p.getBooleanValue("past"),
				"remark", p.getString("remark"), "avaliablePastStartTime", Store.windowStart(),
				"avaliablePastPlanEndTime", System.currentTimeMillis(), "coursePlanList", group ? planList(db.session(p)) : new JSONArray());
	}

	static JSONObject entry(JSONObject p) {
		JSONObject e = lesson(p);
		e.put("courseNum", Store.text(p.getDoubleValue("hours")));
		e.put("typeO2o", p.getString("o2o"));
		e.put("orderRule", db().orderRule(p));
		e.put("course_property", property(p));
		return e;
	}

	// ---- one plan: detail, 消课, cancel, delete ----

	static Object detail(Req r) {
		Store db = db();
		JSONObject p = db.plan(r.str("coursePlanId"));
		List<JSONObject> session = p == null ? new ArrayList<>() : db.session(p);
		if (r.integer("type", 1) == 2 && r.has("objId") && r.has("startTime")) {
			List<JSONObject> s = db.sessionAt(r.str("objId"), r.str("startTime"));
			session = s.isEmpty() ? session : s;
		}
		if (session.isEmpty()) {
			return fail("课程不存在");
		}
		JSONObject first = session.get(0);
		JSONObject d = lesson(first);
		JSONObject order = db.orderOf(first);
		d.put("orderStatus", order == null ? 0 : order.getIntValue("status"));
		d.put("canFeedback", first.getBooleanValue("past") ? 1 : 0);
		d.put("isFeedBacked", first.get("fb") != null);
		d.put("isCommented", session.stream().anyMatch(q -> q.get("cm") != null));
		JSONArray students = new JSONArray(), notes = new JSONArray(), packs = new JSONArray();
		for (JSONObject q : session) {
			JSONObject c = db.customer(q.get("student"));
			JSONObject course = db.courseOf(q);
			students.add(map("omsCoursePlanId", q.getString("id"), "crmStudentId", c.getString("id"), "crmStudentName", c.getString("name"),
					"courseId", course != null ? course.getString("id") : Store.money(q) ? q.getString("order") : "",
					"courseName", course != null ? course.getString("name") : Store.money(q) ? "储值课程" : "",
					"schoolId", c.getString("dept"), "teacherId", q.getString("teacher")));
			if (q.get("fb") != null || q.get("cm") != null) {
				JSONObject fb = q.getJSONObject("fb") == null ? new JSONObject() : q.getJSONObject("fb");
				JSONObject cm = q.getJSONObject("cm") == null ? new JSONObject() : q.getJSONObject("cm");
				notes.add(map("coursePlanId", q.getIntValue("id"), "crmStudentId", c.getIntValue("id"), "crmStudentName", c.getString("name"),
						"teacherFeedback", fb.getString("text"), "teacherGrade", fb.getString("grade"),
						"studentComment", cm.getString("text"), "lessonPreparationGrade", cm.getString("grade")));
			}
		}
		for (JSONObject k : Store.list(first, "packs")) {
			String url = "2".equals(k.getString("type")) ? r.base() + "/files/" + k.getString("url") : k.getString("url");
			packs.add(map("classhourStudypackLinkId", k.getString("id"), "studypackId", k.getString("id"), "sutdypackId", k.getString("id"),
					"courseplanId", first.getString("id"), "sutdypackCoursePlanId", first.getString("id"), "classhourTitle", k.getString("title"),
					"sutdypackTitle", k.getString("title"), "sutdypackType", k.getString("type"), "isDelivered", k.getBooleanValue("sent") ? "0" : "1",
					"isConvertToPdf", k.getBooleanValue("pdf"), "sutdypackUrl", url,
					"sutdypackViedoUrl", k.getString("video") == null ? null : r.base() + "/files/" + k.getString("video"),
					"sutdypackSubjectId", first.getString("subject"), "sutdypackCreatorTeacherUserId", first.getString("teacher"),
					"sutdypackState", "1", "classhourStudypackLinkIsDeleted", false, "sutdypackIsDeleted", false));
		}
		d.put("studentInfoList", students);
		d.put("feedbackAndCommentList", notes);
		d.put("studyPackDetail", packs);
		return ok(d);
	}

	/** The plans a request names: coursePlanList, else the group's lesson at startTime, else omsCoursePlanId. */
	private static List<JSONObject> targets(Req r) {
		Store db = db();
		List<JSONObject> out = new ArrayList<>();
		List<JSONObject> list = Store.list(r.body(), "coursePlanList");
		if (!list.isEmpty()) {
			for (JSONObject item : list) {
				JSONObject p = db.plan(item.getString("coursePlanId"));
				if (p == null) {
					return new ArrayList<>();
				}
				out.add(p);
			}
		} else if (r.has("groupId")) {
			out.addAll(db.sessionAt(r.str("groupId"), r.str("startTime")));
		} else if (db.plan(r.str("omsCoursePlanId")) != null) {
			out.add(db.plan(r.str("omsCoursePlanId")));
		}
		return out;
	}

	static Object consume(Req r) {
		List<JSONObject> plans = targets(r);
		long now = System.currentTimeMillis();
		if (plans.isEmpty()) {
			return fail("课程不存在");
		}
		for (JSONObject p : plans) {
			if (p.getBooleanValue("past")) {
				return fail("该课程已消课");
			} else if (p.getLongValue("start") < Store.windowStart() || p.getLongValue("start") > now) {
				return fail("不在可消课时间内");
			}
		}
		for (JSONObject p : plans) {
			p.put("past", true);
		}
		return ok();
	}

	/** remark 消课错误 undoes the 消课 (hours back to booked); 不满意 refunds the hours and keeps it taken. */
	static Object cancel(Req r) {
		Store db = db();
		List<JSONObject> plans = targets(r);
		String remark = r.str("remark");
		if (plans.isEmpty()) {
			return fail("课程不存在");
		} else if (!"消课错误".equals(remark) && !"不满意".equals(remark)) {
			return fail("请选择取消原因");
		}
		for (JSONObject p : plans) {
			if (!Store.consumed(p)) {
				return fail("该课程未消课或已取消");
			} else if (Store.trial(p)) {
				return fail("试听课不能取消消课");
			}
			JSONObject o = db.orderOf(p);
			if ("消课错误".equals(remark) && !"3".equals(o.getString("status")) && !"8".equals(o.getString("status"))) {
				return fail("订单状态不允许撤销消课");
			}
		}
		for (JSONObject p : plans) {
			p.put("past", "不满意".equals(remark));
			p.put("remark", remark);
		}
		return ok();
	}

	static Object delete(Req r) {
		List<JSONObject> plans = targets(r);
		if (plans.isEmpty()) {
			return fail("课程不存在");
		} else if (plans.stream().anyMatch(p -> p.getBooleanValue("past"))) {
			return fail("已消课的课程不能删除");
		}
		db().plans.removeAll(plans);
		return ok();
	}

	// ---- 调课 ----

	static Object adjustInfo(Req r) {
		Store db = db();
		JSONObject p = db.plan(r.str("omsCoursePlanId"));
		if (p == null) {
			return fail("课程不存在");
		}
		JSONObject c = db.customer(p.get("student"));
		JSONObject course = db.courseOf(p);
		JSONObject o = db.orderOf(p);
		return ok(map("omsCoursePlanId", p.getIntValue("id"), "crmStudentId", c.getIntValue("id"), "crmStudentName", c.getString("name"),
				"orderNo", o == null ? "" : o.getString("no"), "orderStudentCourseId", course == null ? "" : course.getString("id"),
				"schoolId", c.getIntValue("dept"), "subjectId", p.getIntValue("subject"), "subjectName", db.subjectName(p.get("subject")),
				"teacherUserId", p.getIntValue("teacher"), "teacherName", db.teacher(p.get("teacher")).getString("name"),
				"typeO2o", p.getString("o2o"), "orderRule", db.orderRule(p), "startTime", p.getLongValue("start"), "endTime", p.getLongValue("end")));
	}

	/** Moves a lesson (for a group, all its members' plans): new teacher, subject, time, length, way. */
	static Object adjust(Req r) {
		Store db = db();
		JSONObject p = db.plan(r.str("coursePlanId"));
		if (p == null) {
			return failText("课程不存在");
		} else if (p.getBooleanValue("past")) {
			return failText("已消课的课程不能调课");
		} else if (r.has("startTimeOld") && (r.num("startTimeOld", 0) != p.getLongValue("start") || r.num("endTimeOld", 0) != p.getLongValue("end")
				|| r.integer("teacherUserIdOld", 0) != p.getIntValue("teacher") || r.integer("subjectIdOld", 0) != p.getIntValue("subject"))) {
			return failText("课程已被修改");
		}
		JSONObject teacher = db.teacher(r.str("teacherUserIdNew"));
		int subject = r.integer("subjectIdNew", p.getIntValue("subject"));
		if (teacher == null) {
			return failText("请选择教师");
		} else if (!Store.array(teacher, "subjects").contains(subject)) {
			return failText("该教师不教授所选科目");
		}
		List<JSONObject> session = db.session(p), drafts = new ArrayList<>();
		for (JSONObject q : session) {
			JSONObject d = q.clone();
			d.put("teacher", teacher.getIntValue("id"));
			d.put("subject", subject);
			db.time(d, (long) r.num("startTimeNew", p.getLongValue("start")), (long) r.num("endTimeNew", p.getLongValue("end")));
			drafts.add(d);
		}
		String error = clashes(drafts, session);
		if (error == null) {
			error = overdraws(drafts, session, true);
		}
		if (error != null) {
			return failText(error);
		}
		for (int i = 0; i < session.size(); i++) {
			JSONObject d = drafts.get(i);
			session.get(i).putAll(map("teacher", d.get("teacher"), "subject", subject, "start", d.get("start"), "end", d.get("end"),
					"hours", d.get("hours"), "o2o", r.has("typeO2o") ? r.str("typeO2o") : d.getString("o2o")));
		}
		return ok("调课成功");
	}

	// ---- study packs, feedback ----

	private static JSONObject link(String id) {
		for (JSONObject p : db().plans) {
			JSONObject k = Store.find(Store.list(p, "packs"), "id", id);
			if (k != null) {
				return k;
			}
		}
		return null;
	}

	static Object send(Req r) {
		JSONObject k = link(r.arg(0));
		if (k == null) {
			throw new ApiError(404, "学案不存在");
		}
		k.put("sent", true);
		return ok();
	}

	/** The teacher's feedback on taken lessons, one element per student; a lesson takes it once. */
	static Object feedback(Req r) {
		Store db = db();
		if (!(r.json instanceof JSONArray) || ((JSONArray) r.json).isEmpty()) {
			return fail("请填写评价内容");
		}
		List<JSONObject> items = ((JSONArray) r.json).toJavaList(JSONObject.class);
		for (JSONObject f : items) {
			JSONObject p = db.plan(f.getString("omsCoursePlanId"));
			if (p == null || f.getString("student_id") != null && !f.getString("student_id").equals(p.getString("student"))) {
				return fail("课程不存在");
			} else if (!p.getBooleanValue("past")) {
				return fail("未消课的课程不能评价");
			} else if (!r.user.getString("id").equals(p.getString("teacher"))) {
				return fail("只能评价自己的课程");
			} else if (p.get("fb") != null) {
				return fail("该课程已评价");
			} else if (f.getString("user_comment") == null || f.getString("user_comment").trim().isEmpty()) {
				return fail("请填写评价内容");
			}
		}
		for (JSONObject f : items) {
			db.plan(f.getString("omsCoursePlanId")).put("fb", map("text", f.getString("user_comment").trim(),
					"grade", f.getString("teacher_grade")));
		}
		return ok();
	}

	/** A study pack as PDF: pack/{key}.pdf for converted or PDF packs, pack/{key}.{ext}?odconv/pdf for others. */
	static Object packFile(Req r) {
		String name = "pack/" + r.arg(0);
		for (JSONObject p : db().plans) {
			for (JSONObject k : Store.list(p, "packs")) {
				String url = k.getString("url");
				boolean asked = name.equals(url) || name.endsWith(".pdf") && k.getBooleanValue("pdf")
						&& name.substring(0, name.length() - 4).equals(url.substring(0, url.lastIndexOf('.')));
				if (asked) {
					return new Raw("application/pdf", pdf("Study pack " + k.getString("id") + " (type " + k.getString("type") + ")",
							"Lesson " + p.getString("id") + " on " + Store.ymd(p.getLongValue("start")), "File: " + url));
				}
			}
		}
		throw new ApiError(404, "文件不存在");
	}

	/** A preview video (a placeholder: the player here does not decode), or its first frame with ?vframe/... */
	static Object videoFile(Req r) throws Exception {
		String name = "video/" + r.arg(0);
		boolean known = db().plans.stream().flatMap(p -> Store.list(p, "packs").stream())
				.anyMatch(k -> name.equals(k.getString("url")) || name.equals(k.getString("video")));
		if (!known) {
			throw new ApiError(404, "文件不存在");
		}
		if (r.rawQuery != null && r.rawQuery.startsWith("vframe")) {
			return BackendServer.png("2D2D2D");
		}
		byte[] box = { 0, 0, 0, 20, 'f', 't', 'y', 'p', 'i', 's', 'o', 'm', 0, 0, 2, 0, 'i', 's', 'o', 'm' };
		return new Raw("video/mp4", box);
	}

	/** A one-page PDF with the given lines of text (Helvetica). */
	static byte[] pdf(String... lines) {
		StringBuilder text = new StringBuilder("BT /F1 16 Tf 50 780 Td 22 TL");
		for (String l : lines) {
			text.append(" (").append(l.replace("\\", "\\\\").replace("(", "\\(").replace(")", "\\)")).append(") Tj T*");
		}
		text.append(" ET");
		String[] objects = { "<< /Type /Catalog /Pages 2 0 R >>", "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
				"<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Resources << /Font << /F1 5 0 R >> >> /Contents 4 0 R >>",
				"<< /Length " + text.length() + " >>\nstream\n" + text + "\nendstream",
				"<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>" };
		StringBuilder out = new StringBuilder("%PDF-1.4\n");
		List<Integer> offsets = new ArrayList<>();
		for (int i = 0; i < objects.length; i++) {
			offsets.add(out.length());
			out.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
		}
		int xref = out.length();
		out.append("xref\n0 ").append(objects.length + 1).append("\n0000000000 65535 f \n");
		for (int o : offsets) {
			out.append(String.format("%010d 00000 n \n", o));
		}
		out.append("trailer\n<< /Size ").append(objects.length + 1).append(" /Root 1 0 R >>\nstartxref\n").append(xref).append("\n%%EOF\n");
		return out.toString().getBytes(StandardCharsets.ISO_8859_1);
	}
}
