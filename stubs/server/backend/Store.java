package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.temporal.TemporalAdjusters;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import java.util.stream.Collectors;

/**
 * State of the backend stand-in, kept in memory and loaded from seed.json (dates there are day
 * offsets from today); lookups, the caller's scope, and the hour and money accounts.
 */
final class Store {

	static final ZoneId ZONE = ZoneId.of("Asia/Shanghai");
	static final long MINUTE = 60000L;

	final List<JSONObject> departments, staff, subjects, grades, channels, follows, banners, teachers, customers,
			groups, schemes, orders, plans = new ArrayList<>();
	final JSONObject roles;
	final Map<String, String> passwords = new HashMap<>();
	final Map<String, JSONObject> sms = new HashMap<>();
	private long nextId = 60001, nextLink = 70001, nextCustomer = 10101;

	Store() {
		JSONObject seed;
		try (InputStream in = Store.class.getResourceAsStream("seed.json")) {
			seed = JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
		} catch (Exception e) {
			throw new IllegalStateException("seed.json not readable", e);
		}
		departments = list(seed, "departments");
		staff = list(seed, "staff");
		subjects = list(seed, "subjects");
		grades = list(seed, "grades");
		channels = list(seed, "channels");
		follows = list(seed, "follows");
		banners = list(seed, "banners");
		teachers = list(seed, "teachers");
		customers = list(seed, "customers");
		groups = list(seed, "groups");
		schemes = list(seed, "schemes");
		orders = list(seed, "orders");
		roles = seed.getJSONObject("roles");
		for (JSONObject s : staff) {
			passwords.put(s.getString("account"), seed.getString("password"));
		}
		for (JSONObject c : customers) {
			c.put("createdAt", day(c.getIntValue("created"), "09:00"));
		}
		for (JSONObject o : orders) {
			o.put("start", day(o.getIntValue("day"), "10:00"));
			o.put("statusAt", o.containsKey("statusDay") ? day(o.getIntValue("statusDay"), "11:00") : o.getLongValue("start"));
			for (Object p : array(o, "payments")) {
				JSONObject pay = (JSONObject) p;
				// a payment of today has been made already, whatever the hour
				pay.put("at", Math.min(day(pay.getIntValue("day"), "10:30"), System.currentTimeMillis()));
			}
			for (Object c : array(o, "courses")) {
				((JSONObject) c).put("order", o.getLongValue("id"));
			}
		}
		for (JSONObject s : list(seed, "plans")) {
			long start = day(s.getIntValue("day"), s.getString("at"));
			List<Long> members = new ArrayList<>();
			List<Long> courses = new ArrayList<>();
			if (s.containsKey("group")) {
				for (Object m : group(s.getLongValue("group")).getJSONArray("members")) {
					members.add(((Number) m).longValue());
				}
				for (Object c : s.getJSONArray("courses")) {
					courses.add(((Number) c).longValue());
				}
			} else {
				members.add(s.getLongValue("student"));
				courses.add(s.getLong("course"));
			}
			for (int i = 0; i < members.size(); i++) {
				JSONObject p = new JSONObject();
				p.put("type", s.getString("type"));
				p.put("student", members.get(i));
				p.put("group", s.getLong("group"));
				p.put("course", courses.get(i));
				p.put("order", s.getLong("order"));
				p.put("teacher", s.getIntValue("teacher"));
				p.put("subject", s.getIntValue("subject"));
				p.put("o2o", s.getString("o2o"));
				p.put("past", s.getBooleanValue("past"));
				p.put("remark", s.getString("remark"));
				p.put("by", s.getString("by"));
				p.put("fb", s.get("fb"));
				p.put("cm", s.get("cm"));
				price(p);
				long end = start + Math.round(s.getDoubleValue("hours") * minutesPerHour(p) * MINUTE);
				addPlan(p, start, end);
				JSONArray packs = new JSONArray();
				for (Object k : array(s, "packs")) {
					JSONObject pk = (JSONObject) k;
					JSONObject link = new JSONObject();
					link.put("id", nextLink++);
					link.put("type", pk.getString("type"));
					link.put("title", pk.getString("title"));
					link.put("pdf", pk.getBooleanValue("pdf"));
					link.put("sent", pk.getBooleanValue("sent"));
					link.put("url", ("2".equals(pk.getString("type")) ? "video/" : "pack/") + pk.getString("key") + "_"
							+ p.getLongValue("id") + pk.getString("ext"));
					link.put("video", "1".equals(pk.getString("type")) ? "video/yx_" + p.getLongValue("id") + ".mp4" : null);
					packs.add(link);
				}
				p.put("packs", packs);
			}
		}
	}

	static JSONArray array(JSONObject o, String key) {
		JSONArray a = o.getJSONArray(key);
		return a == null ? new JSONArray() : a;
	}

	// ---- time (Asia/Shanghai) ----

	static long day(int offset, String hhmm) {
		return LocalDate.now(ZONE).plusDays(offset).atTime(LocalTime.parse(hhmm)).atZone(ZONE).toInstant().toEpochMilli();
	}

	static ZonedDateTime at(long ms) {
		return ZonedDateTime.ofInstant(java.time.Instant.ofEpochMilli(ms), ZONE);
	}

	static String ymd(long ms) {
		return at(ms).toLocalDate().toString();
	}

	static long startOf(LocalDate d) {
		return d.atStartOfDay(ZONE).toInstant().toEpochMilli();
	}

	/** [start, end) of the current ISO week and calendar month. */
	static long[] week() {
		LocalDate monday = LocalDate.now(ZONE).with(TemporalAdjusters.previousOrSame(DayOfWeek.MONDAY));
		return new long[] { startOf(monday), startOf(monday.plusWeeks(1)) };
	}

	static long[] month() {
		LocalDate first = LocalDate.now(ZONE).withDayOfMonth(1);
		return new long[] { startOf(first), startOf(first.plusMonths(1)) };
	}

	/** The 消课 window: from the start of the day seven days ago until now. */
	static long windowStart() {
		return startOf(LocalDate.now(ZONE).minusDays(7));
	}

	static boolean in(long t, long[] range) {
		return t >= range[0] && t < range[1];
	}

	// ---- numbers ----

	static double round(double d) {
		return Math.round(d * 100) / 100.0;
	}

	static String text(double d) {
		return String.valueOf(round(d));
	}

	// ---- lookups ----

	static JSONObject find(List<JSONObject> list, String key, Object value) {
		if (value == null) {
			return null;
		}
		for (JSONObject o : list) {
			if (String.valueOf(value).equals(o.getString(key))) {
				return o;
			}
		}
		return null;
	}

	static List<JSONObject> where(List<JSONObject> list, Predicate<JSONObject> p) {
		return list.stream().filter(p).collect(Collectors.toList());
	}

	JSONObject staffById(Object id) {
		return find(staff, "id", id);
	}

	/** The name of the record of a list with this id, or "" when there is none. */
	static String nameIn(List<JSONObject> list, Object id) {
		JSONObject o = find(list, "id", id);
		return o == null ? "" : o.getString("name");
	}

	String staffName(Object id) {
		return nameIn(staff, id);
	}

	JSONObject dept(Object id) {
		return find(departments, "id", id);
	}

	JSONObject customer(Object id) {
		return find(customers, "id", id);
	}

	JSONObject teacher(Object id) {
		return find(teachers, "id", id);
	}

	JSONObject group(Object id) {
		return find(groups, "id", id);
	}

	JSONObject order(Object id) {
		return find(orders, "id", id);
	}

	JSONObject orderByNo(String no) {
		return find(orders, "no", no);
	}

	JSONObject plan(Object id) {
		return find(plans, "id", id);
	}

	String subjectName(Object id) {
		return nameIn(subjects, id);
	}

	String gradeName(Object id) {
		return nameIn(grades, id);
	}

	String channelName(Object id) {
		return nameIn(channels, id);
	}

	/** A channel source (a top-level channel) by its id, or null. */
	JSONObject topChannel(Object id) {
		return find(where(channels, c -> c.getIntValue("parent") == 0), "id", id);
	}

	/** The channel details under a channel source. */
	List<JSONObject> subChannels(String id) {
		return where(channels, c -> c.getString("parent").equals(id));
	}

	String followName(Object id) {
		return nameIn(follows, id);
	}

	/** An order course (inside its order) by its id. */
	JSONObject course(Object id) {
		for (JSONObject o : orders) {
			JSONObject c = find(list(o, "courses"), "id", id);
			if (c != null) {
				return c;
			}
		}
		return null;
	}

	String deptOfPlan(JSONObject p) {
		return customer(p.getLongValue("student")).getString("dept");
	}

	long newCustomerId() {
		return nextCustomer++;
	}

	String newStaffId() {
		return String.valueOf(nextId++);
	}

	// ---- scope ----

	static boolean schoolPosition(JSONObject user) {
		return Arrays.asList("79", "87", "41", "6").contains(user.getString("position"));
	}

	boolean ownsCustomer(JSONObject user, JSONObject c) {
		return user.getString("id").equals(c.getString("owner"));
	}

	List<JSONObject> customersIn(JSONObject user, String kind, boolean school) {
		return where(customers, c -> kind.equals(c.getString("kind"))
				&& (school ? user.getString("dept").equals(c.getString("dept")) : ownsCustomer(user, c)));
	}

	boolean planIn(JSONObject user, JSONObject p, boolean school) {
		if (school) {
			return user.getString("dept").equals(deptOfPlan(p));
		}
		if (user.getString("id").equals(p.getString("by")) || user.getString("id").equals(p.getString("teacher"))) {
			return true;
		}
		for (JSONObject q : session(p)) {
			if (ownsCustomer(user, customer(q.getLongValue("student")))) {
				return true;
			}
		}
		return false;
	}

	boolean orderIn(JSONObject user, JSONObject o, boolean school) {
		JSONObject c = customer(o.getLongValue("student"));
		if (school) {
			return user.getString("dept").equals(c.getString("dept"));
		}
		if (ownsCustomer(user, c)) {
			return true;
		}
		for (Object a : array(o, "achievement")) {
			if (user.getString("id").equals(((JSONObject) a).getString("user"))) {
				return true;
			}
		}
		return false;
	}

	// ---- plans, sessions and the hour/money accounts ----

	static boolean money(JSONObject p) {
		return "8".equals(p.getString("type")) || "9".equals(p.getString("type"));
	}

	static boolean trial(JSONObject p) {
		return "3".equals(p.getString("type")) || "5".equals(p.getString("type"));
	}

	/** Minutes of one lesson-hour: order_rule 1 and trial lessons 60, any other rule 40. */
	int minutesPerHour(JSONObject p) {
		if (trial(p)) {
			return 60;
		}
		return orderRule(p) == 1 ? 60 : 40;
	}

	int orderRule(JSONObject p) {
		if (trial(p)) {
			return 0;
		}
		return money(p) ? order(p.getLong("order")).getIntValue("rule") : course(p.getLong("course")).getIntValue("rule");
	}

	/** Sets the coefficient and, for a money plan, the unit price the lesson is charged at. */
	void price(JSONObject p) {
		if (money(p)) {
			JSONObject o = order(p.getLong("order"));
			p.put("coef", 1.0);
			p.put("price", unitPrice(o, customer(p.getLongValue("student")).getString("grade")));
		} else if (trial(p)) {
			p.put("coef", 1.0);
		} else {
			p.put("coef", course(p.getLong("course")).getDoubleValue("coef"));
		}
	}

	/** Sets a plan's times and its lesson-hours (its length in the plan's lesson-hour minutes). */
	void time(JSONObject p, long start, long end) {
		p.put("start", start);
		p.put("end", end);
		p.put("hours", round((end - start) / (double) (minutesPerHour(p) * MINUTE)));
	}

	JSONObject addPlan(JSONObject p, long start, long end) {
		p.put("id", nextId++);
		time(p, start, end);
		if (!p.containsKey("packs")) {
			p.put("packs", new JSONArray());
		}
		plans.add(p);
		return p;
	}

	/** What a plan draws: order-course hours, money, or (trial) quota hours. */
	static double cost(JSONObject p) {
		double h = p.getDoubleValue("hours");
		if (money(p)) {
			return h * p.getDoubleValue("price") * p.getDoubleValue("coef");
		}
		return trial(p) ? h : h * p.getDoubleValue("coef");
	}

	static boolean consumed(JSONObject p) {
		return p.getBooleanValue("past") && !"不满意".equals(p.getString("remark"));
	}

	/** {consumed, reserved} drawn from an order course, a money order or a lead's trial quota. */
	double[] drawn(Predicate<JSONObject> of) {
		double[] d = new double[2];
		for (JSONObject p : plans) {
			if (of.test(p)) {
				if (consumed(p)) {
					d[0] += cost(p);
				} else if (!p.getBooleanValue("past")) {
					d[1] += cost(p);
				}
			}
		}
		return d;
	}

	/** {purchased, remaining (original_num), reserved, schedulable (plan_available_num)} of an order course. */
	double[] hours(JSONObject course) {
		long id = course.getLongValue("id");
		double[] d = drawn(p -> !money(p) && !trial(p) && p.getLongValue("course") == id);
		double bought = course.getDoubleValue("hours");
		double used = course.getDoubleValue("used") + d[0];
		return new double[] { bought, round(bought - used), round(d[1]), round(bought - used - d[1]) };
	}

	/** {total, balance, reserved, available} of a money (category 3) order; a refund comes off the balance. */
	double[] balance(JSONObject order) {
		long id = order.getLongValue("id");
		double[] d = drawn(p -> money(p) && p.getLongValue("order") == id);
		double total = order.getDoubleValue("amount"), left = total - d[0] - order.getDoubleValue("refund");
		return new double[] { total, round(left), round(d[1]), round(left - d[1]) };
	}

	/** Trial hours a lead has left. */
	double trialLeft(JSONObject lead) {
		long id = lead.getLongValue("id");
		double[] d = drawn(p -> trial(p) && p.getLongValue("student") == id);
		return round(lead.getDoubleValue("quota") - d[0] - d[1]);
	}

	/** The account a plan draws on (order course, money order or trial quota) and what it has left to book. */
	static String account(JSONObject p) {
		return money(p) ? "order" + p.getLongValue("order") : trial(p) ? "trial" + p.getLongValue("student") : "course" + p.getLongValue("course");
	}

	double available(JSONObject p) {
		if (money(p)) {
			return balance(order(p.getLong("order")))[3];
		}
		return trial(p) ? trialLeft(customer(p.getLongValue("student"))) : hours(course(p.getLong("course")))[3];
	}

	/** What a booking may overrun its account by: less than one lesson-hour's worth for money orders. */
	static double overrun(JSONObject p) {
		return money(p) ? p.getDoubleValue("price") * p.getDoubleValue("coef") - 0.01 : 0.001;
	}

	JSONObject scheme(Object id) {
		return find(schemes, "id", id);
	}

	JSONObject levelOf(JSONObject order) {
		JSONObject s = scheme(order.getString("scheme"));
		return s == null ? null : find(list(s, "entries"), "id", order.getString("level"));
	}

	double unitPrice(JSONObject order, String gradeId) {
		JSONObject level = levelOf(order);
		return level == null ? 0 : level.getJSONObject("prices").getDoubleValue(gradeId);
	}

	static List<JSONObject> list(JSONObject o, String key) {
		List<JSONObject> out = new ArrayList<>();
		for (Object x : array(o, key)) {
			out.add((JSONObject) x);
		}
		return out;
	}

	double paid(JSONObject order) {
		double sum = 0;
		for (JSONObject p : list(order, "payments")) {
			sum += p.getDoubleValue("amount");
		}
		return round(sum);
	}

	/** What was paid on an order within a range. */
	static double paidIn(JSONObject order, long[] range) {
		double sum = 0;
		for (JSONObject p : list(order, "payments")) {
			sum += in(p.getLongValue("at"), range) ? p.getDoubleValue("amount") : 0;
		}
		return sum;
	}

	/** The hours of the plans taken (消课, not refunded) that start within a range. */
	static double hoursTaken(List<JSONObject> plans, long[] range) {
		double sum = 0;
		for (JSONObject p : plans) {
			sum += consumed(p) && in(p.getLongValue("start"), range) ? p.getDoubleValue("hours") : 0;
		}
		return sum;
	}

	/** Contract amount: the money order's amount, or the order courses' hours at their price. */
	double contract(JSONObject order) {
		if (order.getIntValue("cat") == 3) {
			return order.getDoubleValue("amount");
		}
		double sum = 0;
		for (JSONObject c : list(order, "courses")) {
			sum += c.getDoubleValue("hours") * c.getDoubleValue("price");
		}
		return round(sum);
	}

	double due(JSONObject order) {
		return round(contract(order) - paid(order));
	}

	/** The order course a plan draws hours from, or null for a money or trial plan. */
	JSONObject courseOf(JSONObject p) {
		return money(p) || trial(p) ? null : course(p.getLong("course"));
	}

	/** The order a plan draws on, or null for a trial plan. */
	JSONObject orderOf(JSONObject p) {
		return trial(p) ? null : order(money(p) ? p.getLong("order") : courseOf(p).getLong("order"));
	}

	/** A group's plans of the lesson that starts at start (both as the request gives them). */
	List<JSONObject> sessionAt(String group, String start) {
		return where(plans, q -> group.equals(q.getString("group")) && start.equals(q.getString("start")));
	}

	/** The plans held together as one group lesson (same group, same start), or the plan alone. */
	List<JSONObject> session(JSONObject p) {
		if (p.get("group") == null) {
			return List.of(p);
		}
		return where(plans, q -> p.getLongValue("group") == q.getLongValue("group") && q.get("group") != null
				&& p.getLongValue("start") == q.getLongValue("start"));
	}

	/** True when [start,end) meets the teacher's blocked weekly times. */
	boolean blocked(JSONObject teacher, long start, long end) {
		for (JSONObject b : list(teacher, "blocked")) {
			for (LocalDate d = at(start).toLocalDate(); !d.isAfter(at(end).toLocalDate()); d = d.plusDays(1)) {
				if (d.getDayOfWeek().getValue() == b.getIntValue("dow")) {
					long from = d.atTime(LocalTime.parse(b.getString("from"))).atZone(ZONE).toInstant().toEpochMilli();
					long to = d.atTime(LocalTime.parse(b.getString("to"))).atZone(ZONE).toInstant().toEpochMilli();
					if (start < to && from < end) {
						return true;
					}
				}
			}
		}
		return false;
	}

	/** Plans (other than those excluded) that overlap [start,end) and match the filter. */
	boolean clash(Predicate<JSONObject> who, long start, long end, List<JSONObject> except) {
		for (JSONObject p : plans) {
			if (!except.contains(p) && who.test(p) && p.getLongValue("start") < end && start < p.getLongValue("end")) {
				return true;
			}
		}
		return false;
	}
}
