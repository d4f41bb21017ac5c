/*
 * Pairs old and new values for a course plan's teacher, subject, start time and end time, beside
 * the plan id, plan type, student id and typeO2o. It is a plain holder with no BaseJson parent and
 * no Serializable marker, and every accessor stores or returns its field unchanged.
 */
package com.mitenor.employee.bean.course;

public class UpdateUpBean {
    private String typeO2o ;// （0排课 1 在线）o2o课程表
    private int coursePlanId;
    private int coursePlanType;
    /**
     * crmStudentId is an int here, whereas PaikePostBean keeps crmStudentId as a String, so values
     * passed between the two need conversion.
     */
    private int crmStudentId;
    /**
     * The Old and New ids are independent ints defaulting to 0; equal Old and New values are
     * neither detected nor treated specially here.
     */
    private int teacherUserIdNew;
    private int teacherUserIdOld;
    private int subjectIdNew;
    private int subjectIdOld;
    /**
     * The start and end times are longs defaulting to 0. Nothing here checks that a start comes
     * before its end or that both halves of a pair were set.
     */
    private long startTimeNew;
    private long endTimeNew;
    private long startTimeOld;
    private long endTimeOld;

    public String getTypeO2o() {
        return typeO2o;
    }

    public void setTypeO2o(String typeO2o) {
        this.typeO2o = typeO2o;
    }



    public long getStartTimeNew() {
        return startTimeNew;
    }

    public void setStartTimeNew(long startTimeNew) {
        this.startTimeNew = startTimeNew;
    }

    public long getEndTimeNew() {
        return endTimeNew;
    }

    public void setEndTimeNew(long endTimeNew) {
        this.endTimeNew = endTimeNew;
    }

    public long getStartTimeOld() {
        return startTimeOld;
    }

    public void setStartTimeOld(long startTimeOld) {
        this.startTimeOld = startTimeOld;
    }

    public long getEndTimeOld() {
        return endTimeOld;
    }

    public void setEndTimeOld(long endTimeOld) {
        this.endTimeOld = endTimeOld;
    }

    public int getTeacherUserIdNew() {
        return teacherUserIdNew;
    }

    public void setTeacherUserIdNew(int teacherUserIdNew) {
        this.teacherUserIdNew = teacherUserIdNew;
    }

    public int getTeacherUserIdOld() {
        return teacherUserIdOld;
    }

    public void setTeacherUserIdOld(int teacherUserIdOld) {
        this.teacherUserIdOld = teacherUserIdOld;
    }

    public int getSubjectIdNew() {
        return subjectIdNew;
    }

    public void setSubjectIdNew(int subjectIdNew) {
        this.subjectIdNew = subjectIdNew;
    }

    public int getSubjectIdOld() {
        return subjectIdOld;
    }

    public void setSubjectIdOld(int subjectIdOld) {
        this.subjectIdOld = subjectIdOld;
    }



    public int getCoursePlanType() {
        return coursePlanType;
    }

    public void setCoursePlanType(int coursePlanType) {
        this.coursePlanType = coursePlanType;
    }

    public int getCrmStudentId() {
        return crmStudentId;
    }

    public void setCrmStudentId(int crmStudentId) {
        this.crmStudentId = crmStudentId;
    }

    public int getCoursePlanId() {
        return coursePlanId;
    }

    public void setCoursePlanId(int coursePlanId) {
        this.coursePlanId = coursePlanId;
    }
}
