package backend;

import static backend.BackendServer.map;
import static backend.BackendServer.ok;

import com.alibaba.fastjson.JSONObject;

import backend.BackendServer.ApiError;
import backend.BackendServer.Req;

/** The Me tab: the staff member's profile by HR id, the avatar picture, and the invitation count. */
final class MeApi {

	private static final String[] COLOURS = { "4A90D9", "D96A4A", "4AB07A", "B04AA8", "C9A227" };

	private MeApi() {
	}

	static void routes() {
		BackendServer.on("GET", "/teacher/*", MeApi::profile);
		BackendServer.on("GET", "/invitation/getInvitationCount", MeApi::invitations);
		BackendServer.open("GET", "/HR-IMG*/*", MeApi::avatarFile);
	}

	/** The profile picture's file name (its URL is http://SV_NIU/HR-IMG{hr}/{name}). */
	static String avatar(JSONObject staff) {
		return "avatar_" + staff.getString("hr") + ".png";
	}

	static Object profile(Req r) {
		Store db = BackendServer.db;
		JSONObject s = Store.find(db.staff, "hr", r.arg(0));
		if (s == null) {
			throw new ApiError(404, "教师不存在");
		}
		return ok(map("id", s.getString("hr"), "user", map("id", s.getString("id"), "name", s.getString("name")),
				"department", map("id", s.getString("dept"), "name", db.dept(s.getString("dept")).getString("name")),
				"profile", avatar(s), "teachingAuth", s.getString("teachingAuth"), "mobile", s.getString("account"),
				"address", s.getString("address")));
	}

	static Object invitations(Req r) {
		return ok(r.user.getIntValue("invites"));
	}

	static Object avatarFile(Req r) throws Exception {
		JSONObject s = Store.find(BackendServer.db.staff, "hr", r.arg(0));
		if (s == null || !avatar(s).equals(r.arg(1))) {
			throw new ApiError(404, "图片不存在");
		}
		return BackendServer.png(COLOURS[s.getIntValue("hr") % COLOURS.length]);
	}
}
