/*
 * Collects the values for one course booking request in a Serializable holder. It carries rule,
 * coefficient, grade, school, user, type and subject numbers, several String ids and amounts, and
 * a list of CourseTime entries. Every accessor stores or returns the field unchanged, so any
 * defaulting or checking happens in callers.
 */
package com.mitenor.employee.bean.course;

import java.io.Serializable;
import java.util.List;

/**
 * Java serialization of an instance succeeds only if the coursetime list and every CourseTime in
 * it are serializable at runtime; otherwise writeObject throws NotSerializableException.
 */
public class PaikePostBean implements Serializable {
	/**
	 * teacherLevelId, charge, chargingId and avaliableAmount are Strings, so whoever uses them
	 * must parse any numeric amounts.
	 */
	private String teacherLevelId;
	private String charge;
	private String chargingId;
	private String avaliableAmount;
	private List<CourseTime> coursetime;
	/**
	 * order_rule, grade_id, schoolId, userId, type and subjectId are ints and coefficient is a
	 * float. All read 0 when unset, so 0 cannot signal that a value is absent.
	 */
	private int order_rule;
	private float coefficient;
	private int grade_id;
	private int schoolId;
	private int userId;
	private int type;// 0约正常课，1约互动课，2,约在线课，3约补习课 -->1约包课程表（1校区1科目）
	private int subjectId; // 在线课科目id
	private String crmOrderIds;
	private String studentName;
	private String crmStudentId;// o2o课程表
	/**
	 * typeO2o is a String while type is an int, so typeO2o must be compared with equals and may be
	 * null.
	 */
	private String typeO2o;// （0排课 1 在线）o2o课程表

	public String getTypeO2o() {
		return typeO2o;
	}

	public void setTypeO2o(String typeO2o) {
		this.typeO2o = typeO2o;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getType() {
		return type;
	}

	public void setSubjectId(int subjectId) {
		this.subjectId = subjectId;
	}

	public int getSubjectId() {
		return subjectId;
	}

	public void setStudentName(String studentName) {
		this.studentName = studentName;
	}

	public String getStudentName() {
		return studentName;
	}

	public String getCrmOrderIds() {
		return crmOrderIds;
	}

	public void setCrmOrderIds(String crmOrderIds) {
		this.crmOrderIds = crmOrderIds;
	}

	public String getCrmStudentId() {
		return crmStudentId;
	}

	public void setCrmStudentId(String crmStudentId) {
		this.crmStudentId = crmStudentId;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public int getUserId() {
		return userId;
	}

	public void setSchoolId(int schoolId) {
		this.schoolId = schoolId;
	}

	public int getSchoolId() {
		return schoolId;
	}

	public void setGrade_id(int grade_id) {
		this.grade_id = grade_id;
	}

	public int getGrade_id() {
		return grade_id;
	}

	public float getCoefficient() {
		return coefficient;
	}

	public void setCoefficient(float coefficient) {
		this.coefficient = coefficient;
	}

	public void setOrder_rule(int order_rule) {
		this.order_rule = order_rule;
	}

	public int getOrder_rule() {
		return order_rule;
	}

	public List<CourseTime> getCoursetime() {
		return coursetime;
	}

	public void setCoursetime(List<CourseTime> coursetime) {
		this.coursetime = coursetime;
	}

	public String getAvaliableAmount() {
		return avaliableAmount;
	}

	public void setAvaliableAmount(String avaliableAmount) {
		this.avaliableAmount = avaliableAmount;
	}

	public String getCharge() {
		return charge;
	}

	public void setCharge(String charge) {
		this.charge = charge;
	}

	public String getChargingId() {
		return chargingId;
	}

	public void setChargingId(String chargingId) {
		this.chargingId = chargingId;
	}

	public String getTeacherLevelId() {
		return teacherLevelId;
	}

	public void setTeacherLevelId(String teacherLevelId) {
		this.teacherLevelId = teacherLevelId;
	}

}
