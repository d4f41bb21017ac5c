package backend;

import static backend.BackendServer.fail;
import static backend.BackendServer.failText;
import static backend.BackendServer.map;
import static backend.BackendServer.ok;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import backend.BackendServer.Req;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Collections;
import java.util.Random;

/**
 * Login, registration and account recovery: login, the SMS code (kept and written to the log,
 * standing in for the SMS gateway), its check, the new account, and the password change.
 */
final class LoginApi {

	private static final String PREFIX = "employeeexampleorg:";
	private static final long TEN_MINUTES = 10 * 60000L;
	private static final Random RANDOM = new Random();

	private LoginApi() {
	}

	static void routes() {
		BackendServer.open("POST", "/user/staff/login", LoginApi::login);
		BackendServer.open("GET", "/user/forget/sms/**", LoginApi::sendCode);
		BackendServer.open("GET", "/user/register/sms/check/*/*", LoginApi::checkCode);
		BackendServer.open("GET", "/user/register/sms/*", LoginApi::sendRegisterCode);
		BackendServer.open("POST", "/user/register", LoginApi::register);
		BackendServer.open("POST", "/user/passwdteacher", LoginApi::changePassword);
	}

	static Object login(Req r) {
		Store db = BackendServer.db;
		JSONObject s = Store.find(db.staff, "account", r.str("account"));
		if (s == null || !db.passwords.get(s.getString("account")).equals(r.str("password"))) {
			return fail("用户名或密码错误");
		}
		JSONArray roles = new JSONArray();
		for (Object id : s.getJSONArray("roles")) {
			roles.add(map("id", id, "name", db.roles.getString((String) id)));
		}
		return ok(map("token", BackendServer.token(s.getString("id")),
				"user", map("id", s.getString("id"), "account", s.getString("account"), "name", s.getString("name")),
				"teacher", map("id", s.getString("hr"), "profile", MeApi.avatar(s), "address", s.getString("address"),
						"mobile", s.getString("account")),
				"department_id", s.getString("dept"), "position_id", s.getString("position"), "roles", roles));
	}

	/** The path is base64 of PREFIX + phone (padding, line breaks and the URL-safe alphabet allowed). */
	static Object sendCode(Req r) {
		String phone;
		try {
			String enc = r.arg(0).replaceAll("\\s", "").replace('-', '+').replace('_', '/').replace("=", "");
			phone = new String(Base64.getDecoder().decode(enc), StandardCharsets.UTF_8);
		} catch (IllegalArgumentException e) {
			return failText("验证码发送失败");
		}
		if (!phone.startsWith(PREFIX)) {
			return failText("验证码发送失败");
		}
		phone = phone.substring(PREFIX.length()).trim();
		if (Store.find(BackendServer.db.staff, "account", phone) == null) {
			return failText("该手机号未注册");
		}
		return textCode(phone);
	}

	/** The path is the plain phone of a number that has no account yet. */
	static Object sendRegisterCode(Req r) {
		if (Store.find(BackendServer.db.staff, "account", r.arg(0)) != null) {
			return failText("该手机号已被注册");
		}
		return textCode(r.arg(0));
	}

	private static Object textCode(String phone) {
		String code = String.format("%06d", RANDOM.nextInt(1000000));
		BackendServer.db.sms.put(phone, map("code", code, "at", System.currentTimeMillis(), "verified", 0L));
		System.out.println("[SMS stand-in] to " + phone + ": 您的验证码是 " + code + "，10分钟内有效");
		return ok("验证码已发送");
	}

	/** Checks the code without using it up: the app checks it twice before the change. */
	static Object checkCode(Req r) {
		JSONObject s = BackendServer.db.sms.get(r.arg(0));
		long now = System.currentTimeMillis();
		if (s == null || !s.getString("code").equals(r.arg(1)) || now - s.getLongValue("at") > TEN_MINUTES) {
			return failText("验证码错误");
		}
		s.put("verified", now);
		return ok("验证码正确");
	}

	/** True when the code is the one sent to the phone and checked within the last ten minutes. */
	private static boolean checked(String phone, String code) {
		JSONObject s = BackendServer.db.sms.get(phone);
		return s != null && s.getString("code").equals(code)
				&& System.currentTimeMillis() - s.getLongValue("verified") <= TEN_MINUTES;
	}

	/** A new account with the seeded teacher's department, position and teacher role (12). */
	static Object register(Req r) {
		Store db = BackendServer.db;
		String account = r.str("account");
		if (Store.find(db.staff, "account", account) != null) {
			return fail("该手机号已被注册");
		}
		if (!checked(account, r.str("sms"))) {
			return fail("请先验证手机验证码");
		}
		if (!r.has("password")) {
			return fail("密码不能为空");
		}
		JSONObject teacher = Store.find(db.staff, "account", "13800000012");
		db.staff.add(map("id", db.newStaffId(), "account", account, "name", account,
				"position", teacher.getString("position"), "dept", teacher.getString("dept"),
				"roles", new JSONArray(Collections.singletonList("12")), "hr", db.newStaffId(), "address", "",
				"teachingAuth", "", "invites", 0));
		db.passwords.put(account, r.str("password"));
		db.sms.remove(account);
		return ok("注册成功");
	}

	static Object changePassword(Req r) {
		Store db = BackendServer.db;
		String account = r.str("account");
		if (Store.find(db.staff, "account", account) == null) {
			return failText("账号不存在");
		}
		if (!checked(account, r.str("code"))) {
			return failText("请先验证手机验证码");
		}
		if (!r.has("password")) {
			return failText("密码不能为空");
		}
		db.passwords.put(account, r.str("password"));
		db.sms.remove(account);
		return ok("修改成功");
	}
}
