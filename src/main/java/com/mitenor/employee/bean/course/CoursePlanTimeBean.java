/*
 * CourseAgainRuleActivity fills it with the teacher id and every built lesson, then serializes it
 * with fastjson for the conflict check; the getter names become the JSON keys.
 */
package com.mitenor.employee.bean.course;

import java.util.List;

/**
 * 检查老师排课时间是否冲突的请求体
 */
public class CoursePlanTimeBean {
	private int teacherID;
	private List<CourseTime> coursePlanTimeList;

	public int getTeacherID() {
		return teacherID;
	}

	public void setTeacherID(int teacherID) {
		this.teacherID = teacherID;
	}

	public List<CourseTime> getCoursePlanTimeList() {
		return coursePlanTimeList;
	}

	public void setCoursePlanTimeList(List<CourseTime> coursePlanTimeList) {
		this.coursePlanTimeList = coursePlanTimeList;
	}
}
