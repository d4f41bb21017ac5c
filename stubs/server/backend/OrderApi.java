package backend;

import static backend.BackendServer.fail;
import static backend.BackendServer.failText;
import static backend.BackendServer.map;
import static backend.BackendServer.ok;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import backend.BackendServer.ApiError;
import backend.BackendServer.Req;

import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;

/**
 * Orders: the list (by status, phone or name), payments, order courses, achievement shares,
 * charging schemes, the reviewer's audit and charge-back, and recording a payment (实收).
 */
final class OrderApi {

	private OrderApi() {
	}

	static void routes() {
		BackendServer.on("GET", "/order/list", OrderApi::list);
		BackendServer.on("GET", "/order/payment/*", OrderApi::payments);
		BackendServer.on("GET", "/order/getOrderachievementRatio", OrderApi::achievement);
		BackendServer.on("GET", "/order/course/*", OrderApi::courses);
		BackendServer.on("POST", "/order/crmChargingScheme/queryById/*", OrderApi::scheme);
		BackendServer.on("PUT", "/order/status/*", r -> audit(r, false));
		BackendServer.on("PUT", "/order/status/topup/*", r -> audit(r, true));
		BackendServer.on("POST", "/order/charge", OrderApi::charge);
	}

	/** start = page (from 1), number = page size, orderJson = {orderStatus} | {phone} | {name}. */
	static Object list(Req r) {
		Store db = BackendServer.db;
		JSONObject q;
		try {
			q = r.has("orderJson") ? JSON.parseObject(r.str("orderJson")) : new JSONObject();
		} catch (RuntimeException e) {
			throw new ApiError(422, "orderJson格式错误");
		}
		boolean school = Store.schoolPosition(r.user);
		List<JSONObject> found = Store.where(db.orders, o -> {
			JSONObject c = db.customer(o.getLongValue("student"));
			return db.orderIn(r.user, o, school)
					&& (q.getString("orderStatus") == null || q.getString("orderStatus").equals(o.getString("status")))
					&& (q.getString("phone") == null || q.getString("phone").trim().equals(c.getString("phone")))
					&& (q.getString("name") == null || c.getString("name").contains(q.getString("name").trim()));
		});
		found.sort(Comparator.comparingLong((JSONObject o) -> o.getLongValue("start")).reversed());
		List<JSONObject> rows = BackendServer.page(found, r.integer("start", 1), r.integer("number", 999)).stream()
				.map(OrderApi::row).collect(Collectors.toList());
		return ok(map("list", rows));
	}

	/** One order as MyOrderListInfoNew.DataEntity.OrderSimpleInfo. */
	static JSONObject row(JSONObject o) {
		Store db = BackendServer.db;
		JSONObject c = db.customer(o.getLongValue("student"));
		double bought = 0, left = 0;
		for (JSONObject course : Store.list(o, "courses")) {
			double[] h = db.hours(course);
			bought += h[0];
			left += h[1];
		}
		boolean money = o.getIntValue("cat") == 3;
		double balance = money ? db.balance(o)[1] : 0, contract = db.contract(o);
		JSONObject level = db.levelOf(o);
		String owners = Store.list(o, "achievement").stream().map(a -> db.staffName(a.getString("user")))
				.collect(Collectors.joining("、"));
		return map("id", o.getString("id"), "orderNo", o.getString("no"), "name", c.getString("name"), "phone", c.getString("phone"),
				"crmStudentId", c.getString("id"), "orderStatus", o.getString("status"), "orderCategory", o.getIntValue("cat"),
				"orderType", o.getString("type"), "contractStartDate", o.getString("start"), "realTotalAmount", contract,
				"privilegeAmount", o.getDoubleValue("privilege"), "totalPrice", Store.round(contract + o.getDoubleValue("privilege")),
				"additionalAmount", balance, "accountBalance", balance, "payDueAmount", db.due(o), "realPayAmount", db.paid(o),
				"totalOriginalNum", Store.text(bought), "totalCourseNum", Store.text(left), "achievementPerson", owners,
				"orderChargingId", money ? o.getString("scheme") : "", "orderTeacherLevelName", level == null ? "" : level.getString("title"),
				"gradeId", money ? o.getString("grade") : c.getString("grade"), "masterSlaveRelation", o.getString("master"));
	}

	private static JSONObject byNo(Req r) {
		JSONObject o = BackendServer.db.orderByNo(r.arg(0));
		if (o == null) {
			throw new ApiError(404, "订单不存在");
		}
		return o;
	}

	static Object payments(Req r) {
		JSONObject o = BackendServer.db.orderByNo(r.arg(0));
		if (o == null) {
			return fail("订单不存在");
		}
		JSONArray out = new JSONArray();
		List<JSONObject> pays = Store.list(o, "payments");
		pays.sort(Comparator.comparingLong(p -> p.getLongValue("at")));
		for (JSONObject p : pays) {
			out.add(map("payDate", p.getLongValue("at"), "payAmount", p.getDoubleValue("amount"),
					"name", BackendServer.db.staffName(p.getString("by"))));
		}
		return ok(out);
	}

	/** relationType 0: staff credited with the order; 3: its teachers. */
	static Object achievement(Req r) {
		Store db = BackendServer.db;
		JSONObject o = db.order(r.str("orderId"));
		if (o == null) {
			return fail("订单不存在");
		}
		boolean teachers = "3".equals(r.str("relationType"));
		double contract = db.contract(o);
		JSONArray out = new JSONArray();
		for (JSONObject a : Store.list(o, teachers ? "teachers" : "achievement")) {
			String name = teachers ? db.teacher(a.getString("user")).getString("name") : db.staffName(a.getString("user"));
			out.add(map("userId", a.getString("user"), "name", name, "ratio", a.getIntValue("ratio") + "%",
					"amount", Store.round(contract * a.getDoubleValue("ratio") / 100), "relationType", teachers ? 3 : 0));
		}
		return ok(out);
	}

	static Object courses(Req r) {
		Store db = BackendServer.db;
		JSONObject o = byNo(r);
		if (r.has("crmStudentId") && !r.str("crmStudentId").equals(o.getString("student"))) {
			return fail("订单与学员不符");
		}
		JSONObject c = db.customer(o.getLongValue("student"));
		JSONArray out = new JSONArray();
		for (JSONObject course : Store.list(o, "courses")) {
			double[] h = db.hours(course);
			out.add(map("id", course.getIntValue("id"), "orderCourseId", course.getIntValue("id"), "orderId", o.getIntValue("id"),
					"orderNo", o.getString("no"), "orderStatus", o.getString("status"), "courseId", course.getIntValue("id"),
					"courseName", course.getString("name"), "subjectId", course.getIntValue("subject"),
					"subjectName", db.subjectName(course.get("subject")), "courseProperty", course.getIntValue("property"),
					"courseNum", h[0], "originalNum", h[1], "originalNumActual", h[1], "planAvailableNum", h[3],
					"actualPrice", course.getDoubleValue("price"), "standardPrice", course.getDoubleValue("std"),
					"courseBuyUnit", 1, "courseUnit", 1, "courseTypeId", course.getIntValue("style"),
					"courseTypeName", style(course.getIntValue("style")), "gradeId", c.getIntValue("grade"),
					"gradeName", db.gradeName(c.getString("grade")), "organizationId", c.getIntValue("dept"),
					"createAt", o.getLongValue("start"), "isCourseAudition", 0, "isDeleted", false, "isRegularCharge", false));
		}
		return ok(out);
	}

	static String style(int s) {
		return new String[] { "", "一对一", "一对二", "一对三", "班课", "其他" }[Math.max(0, Math.min(5, s))];
	}

	static Object scheme(Req r) {
		JSONObject s = BackendServer.db.scheme(r.arg(0));
		if (s == null) {
			return fail("收费方案不存在");
		}
		JSONArray entries = new JSONArray();
		for (JSONObject e : Store.list(s, "entries")) {
			JSONArray prices = new JSONArray();
			for (String g : e.getJSONObject("prices").keySet()) {
				prices.add(map("gradeId", g, "price", e.getJSONObject("prices").getString(g)));
			}
			entries.add(map("id", e.getString("id"), "title", e.getString("title"), "prices", prices));
		}
		return ok(map("id", s.getString("id"), "schemeName", s.getString("name"), "schemeJson", entries.toJSONString()));
	}

	/** The reviewer (position 6) approves (orderStatus 3) or charges back (5, refundAmount and reason in ext). */
	static Object audit(Req r, boolean topup) {
		Store db = BackendServer.db;
		JSONObject o = byNo(r);
		if (!"6".equals(r.user.getString("position"))) {
			return fail("无审核权限");
		} else if (r.has("id") && !r.str("id").equals(o.getString("id"))) {
			return fail("订单信息不符");
		} else if (topup != (o.getIntValue("cat") == 3)) {
			return fail("订单类型不符");
		} else if (!"1".equals(o.getString("status")) && !"2".equals(o.getString("status"))) {
			return fail("订单当前状态不可审核");
		}
		if ("3".equals(r.str("orderStatus"))) {
			if (db.due(o) > 0) {
				return fail("合同号未填写或尾款未结清，不可审核");
			}
			JSONObject c = db.customer(o.getLongValue("student"));
			if ("LEAD".equals(c.getString("kind"))) {
				c.put("kind", "STUDENT");
				c.put("status", "1");
				c.put("follow", 5);
			}
		} else if ("5".equals(r.str("orderStatus"))) {
			double refund = r.num("refundAmount", 0);
			if (refund < 0 || refund > db.paid(o)) {
				return fail("退费金额不能大于已付金额");
			} else if (!r.has("ext")) {
				return fail("请填写退单原因");
			}
			o.put("refund", refund);
			o.put("ext", r.str("ext").trim());
		} else {
			return fail("不支持的订单状态");
		}
		o.put("status", r.str("orderStatus"));
		o.put("statusAt", System.currentTimeMillis());
		return ok();
	}

	/** Records money received on an order ({orderNo or id, payAmount}); it lowers the amount due. */
	static Object charge(Req r) {
		Store db = BackendServer.db;
		JSONObject o = r.has("orderNo") ? db.orderByNo(r.str("orderNo")) : db.order(r.str("id"));
		double amount = Store.round(r.num("payAmount", r.num("amount", 0)));
		if (o == null) {
			return failText("订单不存在");
		} else if (amount <= 0) {
			return failText("请输入正确的收费金额");
		} else if (amount > db.due(o)) {
			return failText("收费金额不能大于尾款金额");
		}
		Store.array(o, "payments").add(map("at", System.currentTimeMillis(), "amount", amount, "by", r.user.getString("id")));
		return ok("收费成功");
	}
}
