/*
 * Holds the details of one course plan update as a wrapper with a single Data object carrying
 * student, teacher, school, subject and order identifiers plus start and end times. Fields are
 * stored and returned exactly as set, with no validation or conversion.
 */
package com.mitenor.employee.bean.course;

import com.mitenor.employee.bean.BaseJson;

public class CourseUpdateBean extends BaseJson{



    /**
     * Null until setData runs; Data is a non-static inner class, so creating one needs an existing
     * CourseUpdateBean, as in bean.new Data().
     */
    private Data data;


    public void setData(Data data) {
        this.data = data;
    }
    public Data getData() {
        return data;
    }

    public class Data {


        /**
         * Ids that are ints here (crmStudentId, omsCoursePlanId, schoolId, teacherUserId,
         * subjectId) are Strings in the roster type of CoursePlanInfoNew, so data moved between
         * them needs conversion; unset ints read as 0.
         */
        private int crmStudentId;
        private String crmStudentName;
        private int omsCoursePlanId;
        private String orderNo;
        private String orderStudentCourseId;
        private int schoolId;
        private String subjectName;
        private String teacherName;
        private int teacherUserId;
        private String typeO2o;
        private int subjectId;
        /**
         * A bare int with no interpretation of its values in this class.
         */
        private int orderRule;
        /**
         * Times are longs, unlike the String times in CoursePlanInfoNew.Data; nothing checks that
         * endTime is after startTime, and both read 0 if never set.
         */
        private long startTime;
        private long endTime;

        public String getTypeO2o() {
            return typeO2o;
        }

        public void setTypeO2o(String typeO2o) {
            this.typeO2o = typeO2o;
        }

        public int getOrderRule() {
            return orderRule;
        }

        public void setOrderRule(int orderRule) {
            this.orderRule = orderRule;
        }

        public long getStartTime() {
            return startTime;
        }

        public void setStartTime(long startTime) {
            this.startTime = startTime;
        }

        public long getEndTime() {
            return endTime;
        }

        public void setEndTime(long endTime) {
            this.endTime = endTime;
        }

        public void setOrderNo(String orderNo) {
             this.orderNo = orderNo;
         }
         public String getOrderNo() {
             return orderNo;
         }

        public void setTeacherName(String teacherName) {
             this.teacherName = teacherName;
         }
         public String getTeacherName() {
             return teacherName;
         }

        public void setOmsCoursePlanId(int omsCoursePlanId) {
             this.omsCoursePlanId = omsCoursePlanId;
         }
         public int getOmsCoursePlanId() {
             return omsCoursePlanId;
         }

        public void setSubjectId(int subjectId) {
             this.subjectId = subjectId;
         }
         public int getSubjectId() {
             return subjectId;
         }

        public void setCrmStudentId(int crmStudentId) {
             this.crmStudentId = crmStudentId;
         }
         public int getCrmStudentId() {
             return crmStudentId;
         }

        public void setCrmStudentName(String crmStudentName) {
             this.crmStudentName = crmStudentName;
         }
         public String getCrmStudentName() {
             return crmStudentName;
         }

        public void setTeacherUserId(int teacherUserId) {
             this.teacherUserId = teacherUserId;
         }
         public int getTeacherUserId() {
             return teacherUserId;
         }

        public void setSchoolId(int schoolId) {
             this.schoolId = schoolId;
         }
         public int getSchoolId() {
             return schoolId;
         }

        public void setOrderStudentCourseId(String orderStudentCourseId) {
             this.orderStudentCourseId = orderStudentCourseId;
         }
         public String getOrderStudentCourseId() {
             return orderStudentCourseId;
         }

        public void setSubjectName(String subjectName) {
             this.subjectName = subjectName;
         }
         public String getSubjectName() {
             return subjectName;
         }

    }
}
