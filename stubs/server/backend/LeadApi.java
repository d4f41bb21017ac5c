package backend;

import static backend.BackendServer.fail;
import static backend.BackendServer.map;
import static backend.BackendServer.ok;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import backend.BackendServer.ApiError;
import backend.BackendServer.Req;

import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

/** Leads (intention customers): own and school lists, channels, the repeat-phone check, create, update, delete. */
final class LeadApi {

	private LeadApi() {
	}

	static void routes() {
		BackendServer.on("POST", "/staff/leadsList", r -> list(r, false));
		BackendServer.on("POST", "/staff/schoolLeadsList", r -> list(r, true));
		BackendServer.on("GET", "/leads/getMedeiaChannelByParentId/*", LeadApi::channels);
		BackendServer.on("POST", "/leads/repeat", LeadApi::repeat);
		BackendServer.on("POST", "/leads/create", LeadApi::create);
		BackendServer.on("POST", "/leads/update", LeadApi::update);
		BackendServer.on("DELETE", "/staff/deleteLeads/*", LeadApi::delete);
	}

	/** The caller's own leads, or all of the department's; newest first, by name or phone part, paged. */
	static Object list(Req r, boolean school) {
		String name = r.text("name"), phone = r.text("phone");
		List<JSONObject> found = Store.where(BackendServer.db.customersIn(r.user, "LEAD", school),
				c -> c.getString("name").contains(name) && c.getString("phone").contains(phone));
		found.sort(Comparator.comparingLong((JSONObject c) -> c.getLongValue("createdAt")).reversed());
		return ok(map("list", StudentApi.rows(BackendServer.page(found, r.integer("pageNum", 1), r.integer("pageSize", 10)))));
	}

	static Object channels(Req r) {
		Store db = BackendServer.db;
		if (db.topChannel(r.arg(0)) == null) {
			return fail("渠道不存在");
		}
		JSONArray out = new JSONArray();
		for (JSONObject c : db.subChannels(r.arg(0))) {
			out.add(map("id", c.getString("id"), "name", c.getString("name")));
		}
		return ok(out);
	}

	private static boolean phoneUsed(String phone) {
		return Store.find(BackendServer.db.customers, "phone", phone) != null;
	}

	static Object repeat(Req r) {
		String phone = r.text("phone");
		return phone.isEmpty() || phoneUsed(phone) ? fail("电话号码重复") : ok();
	}

	static Object create(Req r) {
		Store db = BackendServer.db;
		String name = r.text("name"), phone = r.text("phone");
		JSONObject ch1 = db.topChannel(r.str("media_channel_id_1"));
		List<JSONObject> details = ch1 == null ? List.of() : db.subChannels(ch1.getString("id"));
		if (name.isEmpty()) {
			return fail("请填写姓名");
		} else if (!phone.matches("\\d{7,11}")) {
			return fail("电话号码格式不正确");
		} else if (phoneUsed(phone)) {
			return fail("电话号码重复");
		} else if (Store.find(db.grades, "id", r.str("grade_id")) == null) {
			return fail("请选择年级");
		} else if (ch1 == null) {
			return fail("请选择渠道来源");
		} else if (!details.isEmpty() && Store.find(details, "id", r.str("media_channel_id_2")) == null) {
			return fail("请选择渠道详情");
		}
		JSONObject c = map("id", db.newCustomerId(), "kind", "LEAD", "name", name, "phone", phone,
				"gender", gender(r.str("gender"), ""), "grade", r.str("grade_id"),
				"school", r.text("school_name"), "birth", null,
				"father", "", "fatherPhone", "", "mother", "", "motherPhone", "",
				"purpose", level(r.str("purposeLevel"), "4"), "ch1", ch1.getIntValue("id"),
				"ch2", details.isEmpty() ? null : Integer.valueOf(r.str("media_channel_id_2")),
				"need", r.text("customer_requirement"), "subject", "",
				"owner", r.user.getString("id"), "dept", r.user.getString("dept"), "follow", 1, "quota", 2.0,
				"createdAt", System.currentTimeMillis());
		db.customers.add(c);
		return ok(map("crmStudentId", c.getString("id")));
	}

	private static String gender(String v, String def) {
		return "true".equals(v) || "false".equals(v) ? v : def;
	}

	private static String level(String v, String def) {
		return Arrays.asList("1", "2", "3", "4").contains(v) ? v : def;
	}

	/** Only gender, school, intention level and requirement change; the echoed read-only fields are ignored. */
	static Object update(Req r) {
		JSONObject c = BackendServer.db.customer(r.str("crm_student_id"));
		if (c == null || !"LEAD".equals(c.getString("kind"))) {
			return fail("线索不存在");
		}
		if (!BackendServer.db.ownsCustomer(r.user, c)) {
			return fail("只能修改自己的线索");
		}
		c.put("gender", gender(r.str("gender"), c.getString("gender")));
		c.put("purpose", level(r.str("purposeLevel"), c.getString("purpose")));
		if (r.str("school_name") != null) {
			c.put("school", r.str("school_name").trim());
		}
		if (r.str("customer_requirement") != null) {
			c.put("need", r.str("customer_requirement").trim());
		}
		return ok();
	}

	static Object delete(Req r) {
		Store db = BackendServer.db;
		JSONObject c = r.arg(0).matches("\\d+") ? db.customer(r.arg(0)) : null;
		if (c == null || !"LEAD".equals(c.getString("kind"))) {
			throw new ApiError(404, "线索不存在");
		}
		if (!db.ownsCustomer(r.user, c)
				&& !(Store.schoolPosition(r.user) && r.user.getString("dept").equals(c.getString("dept")))) {
			return fail("无权删除该线索");
		}
		long id = c.getLongValue("id");
		if (db.orders.stream().anyMatch(o -> o.getLongValue("student") == id)
				|| db.plans.stream().anyMatch(p -> p.getLongValue("student") == id)) {
			return fail("该线索已有订单或课程，不能删除");
		}
		db.customers.remove(c);
		return ok();
	}
}
