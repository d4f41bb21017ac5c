/*
 * Carries one feedback submission's values: course, plan, school, student and teacher identifiers,
 * a state and a title set through the constructor, plus a teacher grade and comment set later
 * through setters. Unlike CoursePlanInfoNew and CourseUpdateBean, it extends nothing and keeps
 * snake_case field names, which its accessors repeat.
 */
package com.mitenor.employee.bean.course;


public class FeedBackBean {


    private String course_id;
    private String omsCoursePlanId;
    private String schoolId;
    private int state;
    private String student_id;
    private String teacher_id;
    private String user_title;

    /**
     * Not covered by the constructor: teacher_grade stays 0 and user_comment stays null until
     * their setters are called.
     */
    private int teacher_grade;
    private String user_comment;


    /**
     * As the only declared constructor it suppresses the default no-argument one, so every
     * instance must be built with all seven values; arguments are stored without checks, so null
     * strings pass straight through.
     */
    public FeedBackBean(String course_id, String omsCoursePlanId, String schoolId, int state, String student_id, String teacher_id, String user_title) {
        this.course_id = course_id;
        this.omsCoursePlanId = omsCoursePlanId;
        this.schoolId = schoolId;
        this.state = state;
        this.student_id = student_id;
        this.teacher_id = teacher_id;
        this.user_title = user_title;
    }

    public String getOmsCoursePlanId() {
        return omsCoursePlanId;
    }

    public void setOmsCoursePlanId(String omsCoursePlanId) {
        this.omsCoursePlanId = omsCoursePlanId;
    }

    public String getSchoolId() {
        return schoolId;
    }

    public void setSchoolId(String schoolId) {
        this.schoolId = schoolId;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getStudent_id() {
        return student_id;
    }

    public void setStudent_id(String student_id) {
        this.student_id = student_id;
    }

    public String getTeacher_id() {
        return teacher_id;
    }

    public void setTeacher_id(String teacher_id) {
        this.teacher_id = teacher_id;
    }

    public String getUser_title() {
        return user_title;
    }

    public void setUser_title(String user_title) {
        this.user_title = user_title;
    }

    public String getCourse_id() {
        return course_id;
    }

    public void setCourse_id(String course_id) {
        this.course_id = course_id;
    }

    public int getTeacher_grade() {
        return teacher_grade;
    }

    public void setTeacher_grade(int teacher_grade) {
        this.teacher_grade = teacher_grade;
    }

    public String getUser_comment() {
        return user_comment;
    }

    public void setUser_comment(String user_comment) {
        this.user_comment = user_comment;
    }
}
