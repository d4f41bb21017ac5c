package backend;

import static backend.BackendServer.fail;
import static backend.BackendServer.map;
import static backend.BackendServer.ok;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import backend.BackendServer.ApiError;
import backend.BackendServer.Req;

import java.time.LocalDate;
import java.util.List;

/** Students: the counts, the paged and searched lists, one customer's record, subjects and grades. */
final class StudentApi {

	private StudentApi() {
	}

	static void routes() {
		BackendServer.on("POST", "/staff/studentsCount", StudentApi::counts);
		BackendServer.on("POST", "/staff/students", StudentApi::students);
		BackendServer.on("GET", "/student/*", StudentApi::student);
		BackendServer.on("POST", "/common/teachingSubject", StudentApi::subjects);
		BackendServer.on("GET", "/common/teachingGrade", StudentApi::grades);
	}

	static Object counts(Req r) {
		Store db = BackendServer.db;
		boolean school = Store.schoolPosition(r.user);
		List<JSONObject> students = db.customersIn(r.user, "STUDENT", school);
		int all = db.customersIn(r.user, "LEAD", true).size();
		return ok(map("studnetStatus1", Store.where(students, c -> "1".equals(c.getString("status"))).size(),
				"studnetStatus3", Store.where(students, c -> "3".equals(c.getString("status"))).size(),
				"myPurpose", db.customersIn(r.user, "LEAD", false).size(), "allPurpose", all, "yingxiaoAllPurpose", all));
	}

	/** Students of the caller's scope; status 1 在读 / 3 停课 (0 both), searchParam in name or phone. */
	static Object students(Req r) {
		String status = r.has("status") ? r.str("status") : "0";
		String search = r.text("searchParam");
		List<JSONObject> found = Store.where(BackendServer.db.customersIn(r.user, "STUDENT", Store.schoolPosition(r.user)),
				c -> ("0".equals(status) || status.equals(c.getString("status")))
						&& (c.getString("name").contains(search) || c.getString("phone").contains(search)));
		return ok(map("list", rows(BackendServer.page(found, r.integer("pageNum", 1), r.integer("pageSize", 10)))));
	}

	/** List rows (TeacherLeaderStudents.Info) of students or leads. */
	static JSONArray rows(List<JSONObject> customers) {
		Store db = BackendServer.db;
		JSONArray out = new JSONArray();
		for (JSONObject c : customers) {
			double hours = 0, money = 0;
			boolean hasCourse = false;
			List<JSONObject> orders = Store.where(db.orders, o -> o.getLongValue("student") == c.getLongValue("id"));
			for (JSONObject o : orders) {
				if ("3".equals(o.getString("status"))) {
					money += o.getIntValue("cat") == 3 ? db.balance(o)[1] : 0;
					for (JSONObject course : Store.list(o, "courses")) {
						hours += db.hours(course)[1];
						hasCourse = true;
					}
				}
			}
			out.add(map("crm_student_id", c.getString("id"), "u_id", c.getString("id"), "name", c.getString("name"),
					"phone", c.getString("phone"), "status", "STUDENT".equals(c.getString("kind")) ? c.getString("status") : "",
					"grade_name", db.gradeName(c.getString("grade")), "classHour", hasCourse ? Store.text(hours) : "",
					"additionalAmount", Store.round(money), "order_quantity", String.valueOf(orders.size()),
					"belong_user_name", db.staffName(c.getString("owner")), "state1Name", db.followName(c.get("follow")),
					"channel1Name", db.channelName(c.get("ch1")), "channel2Name", db.channelName(c.get("ch2")),
					"head_icon_path", ""));
		}
		return out;
	}

	/** Any customer (student or lead) by id, as StudentInfo.DataEntity. */
	static Object student(Req r) {
		Store db = BackendServer.db;
		JSONObject c = r.arg(0).matches("\\d+") ? db.customer(r.arg(0)) : null;
		if (c == null) {
			throw new ApiError(404, "学员不存在");
		}
		boolean student = "STUDENT".equals(c.getString("kind"));
		String birth = c.getString("birth") == null ? "" : String.valueOf(Store.startOf(LocalDate.parse(c.getString("birth"))));
		return ok(map("id", c.getIntValue("id"), "number", "S" + c.getString("id"), "name", c.getString("name"),
				"phone", c.getString("phone"), "gender", c.getString("gender"), "gradeId", c.get("grade") == null ? -1 : c.getIntValue("grade"),
				"schoolName", c.getString("school"), "birthDate", birth, "fatherName", c.getString("father"),
				"fatherPhone", c.getString("fatherPhone"), "motherName", c.getString("mother"), "motherPhone", c.getString("motherPhone"),
				"purposeLevel", c.getString("purpose"), "customerRequirement", c.getString("need"),
				"subjectId", c.getString("subject"), "subjectName", db.subjectName(c.getString("subject")),
				"mediaChannelId1", c.getIntValue("ch1"), "mediaChannelId2", c.getString("ch2"), "channel", db.channelName(c.get("ch1")),
				"stateId1", c.getIntValue("follow"), "state", c.getIntValue("follow"), "status", student ? c.getString("status") : "",
				"studentType", student ? "1" : "0", "isNew", student ? 0 : 1, "userId", c.getString("owner"),
				"createBy", c.getIntValue("owner"), "createAt", c.getLongValue("createdAt"), "updateAt", c.getLongValue("createdAt"),
				"organizationsId", c.getIntValue("dept"), "schoolId", c.getIntValue("dept"), "isDeleted", false,
				"changeNameNum", 0, "changeGradeNum", 0, "headIconPath", ""));
	}

	static Object subjects(Req r) {
		Store db = BackendServer.db;
		if (!r.has("id")) {
			return ok(db.subjects);
		}
		JSONObject s = Store.find(db.subjects, "id", r.str("id"));
		return s == null ? fail("科目不存在") : ok(List.of(s));
	}

	static Object grades(Req r) {
		return ok(BackendServer.db.grades);
	}
}
