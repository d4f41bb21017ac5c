package backend;

import static backend.BackendServer.fail;
import static backend.BackendServer.map;
import static backend.BackendServer.ok;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import backend.BackendServer.ApiError;
import backend.BackendServer.Raw;
import backend.BackendServer.Req;

import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.Arrays;
import java.util.List;

/**
 * The home tab: banners (with their pictures and pages), the department's activation flag, and
 * the dashboard figures computed from the caller's orders and course plans per week and month.
 */
final class HomeApi {

	private HomeApi() {
	}

	static void routes() {
		BackendServer.on("POST", "/info/banner/getBannerlist", HomeApi::banners);
		BackendServer.open("GET", "/files/banner/*", HomeApi::bannerFile);
		BackendServer.on("POST", "/order/getDepartmentInfo", HomeApi::department);
		BackendServer.on("GET", "/staffhome/getHomePageData/*", HomeApi::homeData);
		BackendServer.on("POST", "/staffhome/school_performance_data", HomeApi::schoolPerformance);
	}

	static Object banners(Req r) {
		List<JSONObject> all = BackendServer.db.banners;
		JSONArray out = new JSONArray();
		for (int i = 0; i < all.size(); i++) {
			if (all.get(i).getString("type").equals(r.str("type"))) {
				String file = r.base() + "/files/banner/" + i;
				out.add(map("name", all.get(i).getString("name"), "picPath", file + ".png", "link", file + ".html"));
			}
		}
		return ok(out);
	}

	/** {n}.png is the banner's picture, {n}.html the page its link opens. */
	static Object bannerFile(Req r) throws Exception {
		String[] f = r.arg(0).split("\\.");
		List<JSONObject> all = BackendServer.db.banners;
		int i = f.length == 2 && f[0].matches("\\d+") ? Integer.parseInt(f[0]) : -1;
		if (i < 0 || i >= all.size()) {
			throw new ApiError(404, "文件不存在");
		}
		if ("png".equals(f[1])) {
			return BackendServer.png(all.get(i).getString("color"));
		}
		String name = all.get(i).getString("name");
		return new Raw("text/html;charset=utf-8", ("<html><head><meta charset=\"utf-8\"><title>" + name
				+ "</title></head><body><h1>" + name + "</h1></body></html>").getBytes(StandardCharsets.UTF_8));
	}

	static Object department(Req r) {
		JSONObject d = BackendServer.db.dept(r.str("departmentId"));
		return d == null ? fail("部门不存在") : ok(map("isOrderActivation", d.getIntValue("isOrderActivation")));
	}

	/** Figures of the caller's scope for the current week and month. */
	static Object homeData(Req r) {
		Store db = BackendServer.db;
		boolean school = Store.schoolPosition(r.user);
		List<JSONObject> orders = Store.where(db.orders, o -> db.orderIn(r.user, o, school));
		List<JSONObject> plans = Store.where(db.plans, p -> db.planIn(r.user, p, school));
		JSONObject data = new JSONObject(true);
		for (String period : Arrays.asList("week", "month")) {
			long[] range = "week".equals(period) ? Store.week() : Store.month();
			double count = 0, amount = 0, pay = 0, refund = 0, transfer = 0;
			for (JSONObject o : orders) {
				String status = o.getString("status");
				if (Store.in(o.getLongValue("start"), range) && !"14".equals(status)) {
					count++;
					amount += db.contract(o);
				}
				pay += Store.paidIn(o, range);
				if (Store.in(o.getLongValue("statusAt"), range)) {
					refund += Arrays.asList("5", "9", "10").contains(status) ? o.getDoubleValue("refund") : 0;
					transfer += Arrays.asList("6", "15").contains(status) ? o.getDoubleValue("transfer") : 0;
				}
			}
			double course = Store.hoursTaken(plans, range);
			data.put(period + "OrderCount", count);
			data.put(period + "OrderAmount", Store.round(amount));
			data.put(period + "PayAmount", Store.round(pay));
			data.put(period + "CourseNum", Store.round(course));
			data.put(period + "RealAmount", Store.round(pay - refund));
			data.put(period + "RefundAmount", Store.round(refund));
			data.put(period + "TransferAmount", Store.round(transfer));
		}
		return ok(data);
	}

	/**
	 * Each department's consumed lesson-hours and payments in [startTime, endTime] against its
	 * monthly targets; the requested department comes first, then the others (start is an offset).
	 */
	static Object schoolPerformance(Req r) {
		Store db = BackendServer.db;
		long[] range = Store.month();
		try {
			range = new long[] { Store.startOf(LocalDate.parse(r.str("startTime").substring(0, 10))),
					Store.startOf(LocalDate.parse(r.str("endTime").substring(0, 10)).plusDays(1)) };
		} catch (RuntimeException e) {
			// no usable range given: the current month
		}
		JSONObject asked = db.dept(r.str("departmentId"));
		if (asked == null) {
			return fail("部门不存在");
		}
		JSONArray rows = new JSONArray();
		for (JSONObject d : db.departments) {
			double hours = Store.hoursTaken(Store.where(db.plans, p -> d.getString("id").equals(db.deptOfPlan(p))), range), pay = 0;
			for (JSONObject o : db.orders) {
				if (d.getString("id").equals(db.customer(o.getLongValue("student")).getString("dept"))) {
					pay += Store.paidIn(o, range);
				}
			}
			JSONObject row = map("departmentId", d.getString("id"), "schoolName", d.getString("name"),
					"consumeRatio", String.format("%.2f%%", hours * 100 / d.getDoubleValue("consumeTarget")),
					"totalRatio", String.format("%.2f%%", pay * 100 / d.getDoubleValue("revenueTarget")));
			rows.add(d == asked ? 0 : rows.size(), row);
		}
		int from = Math.min(rows.size(), Math.max(0, r.integer("start", 0)));
		return ok(map("list", rows.subList(from, Math.min(rows.size(), from + r.integer("size", 10)))));
	}
}
