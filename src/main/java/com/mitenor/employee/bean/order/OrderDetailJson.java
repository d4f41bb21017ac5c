/*
 * Holds the detail of one course order. OrderDetailJson extends BaseJson and wraps a single
 * DataEntity, which stores order-level text (amounts, counts, teacher, course, address, times) and
 * two lists of per-course rows, CoursesAllEntity and CoursesRecentlyEntity. Callers fill the
 * entities through setters, attach the lists with setCoursesAll and setCoursesRecently, and attach
 * the DataEntity with setData. Readers walk back down through getData, the getters and the list
 * elements. Almost every value is a String, so any arithmetic, date handling or comparison happens
 * in the caller after parsing.
 */
package com.mitenor.employee.bean.order;

import com.mitenor.employee.bean.BaseJson;

import java.util.List;

/**
 * Only the data field is declared here. Anything else a response carries is inherited from
 * BaseJson.
 */
public class OrderDetailJson extends BaseJson {


    /**
     * Null until setData is called.
     */
    private DataEntity data;

    public void setData(DataEntity data) {
        this.data = data;
    }

    /**
     * Returns the stored reference itself, so changes made through it show up on this object. It
     * is null if setData was never called.
     */
    public DataEntity getData() {
        return data;
    }

    /**
     * Static nested class, so new OrderDetailJson.DataEntity() works without an OrderDetailJson
     * instance. Apart from orderCategory and the two lists, every field is a String, so money and
     * counts arrive as text.
     */
    public static class DataEntity {
        private String teacherPicUrl;//老师头像
        private String originalNum;//原课时
        private String courseTypeName;//课程类型
        private String orderNo;//订单id
        private String teacherName;//老师姓名
        /**
         * Kept as text, like the other amounts; "120.00" must be parsed before any sum or
         * comparison.
         */
        private String totalMoney;
        private String orderStatus;//订单状态
        private String classAddress;//上课地址
        private String studentId;//学生id
        /**
         * The discount, the real paid amount, the total and the additional amount are four
         * independent Strings. Nothing here links them, so a relation such as a total of "200"
         * minus a discount of "20" has to be parsed and computed by the caller.
         */
        private String privilegeAmount;//优惠金额
        private String courseName;
        private String teacherId;//老师id
        private String courseNum;//课时数
        /**
         * Stored exactly as set. No date parsing or time-zone handling happens in this class.
         */
        private String tradeAt;//购买时间
        private String realPayAmount;//实收金额
        /**
         * Kept as raw text with no mapping to any enum or label.
         */
        private String teacherGender;//老师性别
        private String courseId;//课程ID
        private String classType;//班级类型

        private String classHour;//课时
        private String additionalAmount;//附加金额

        /**
         * The only primitive field in DataEntity. It reads 0 when never set, so a 0 cannot be told
         * apart from a missing value.
         */
        private int orderCategory;

        /**
         * Returns null when unset. Double.parseDouble(null) throws NullPointerException, so check
         * before parsing.
         */
        public String getAdditionalAmount() {
            return additionalAmount;
        }

        public void setAdditionalAmount(String additionalAmount) {
            this.additionalAmount = additionalAmount;
        }

        /**
         * Returns 0 if setOrderCategory was never called.
         */
        public int getOrderCategory() {
            return orderCategory;
        }

        public void setOrderCategory(int orderCategory) {
            this.orderCategory = orderCategory;
        }

        /**
         * Separate from courseNum and originalNum. No value here is derived from another, so each
         * must be set on its own.
         */
        public String getClassHour() {
            return classHour;
        }

        public void setClassHour(String classHour) {
            this.classHour = classHour;
        }

        /**
         * Declared after some methods, which Java allows since field position does not affect use.
         * Both lists stay null until their setters run.
         */
        private List<CoursesAllEntity> coursesAll;
        private List<CoursesRecentlyEntity> coursesRecently;

        /**
         * Setters in this group just overwrite their field. Null and empty strings are stored as
         * given, with no validation.
         */
        public void setTeacherPicUrl(String teacherPicUrl) {
            this.teacherPicUrl = teacherPicUrl;
        }

        public void setOriginalNum(String originalNum) {
            this.originalNum = originalNum;
        }

        public void setCourseTypeName(String courseTypeName) {
            this.courseTypeName = courseTypeName;
        }

        public void setOrderNo(String orderNo) {
            this.orderNo = orderNo;
        }

        public void setTeacherName(String teacherName) {
            this.teacherName = teacherName;
        }

        /**
         * Stores the text unchanged, so "100" and "100.00" remain different strings and equals
         * between them is false; compare parsed numbers instead.
         */
        public void setTotalMoney(String totalMoney) {
            this.totalMoney = totalMoney;
        }

        public void setOrderStatus(String orderStatus) {
            this.orderStatus = orderStatus;
        }

        public void setClassAddress(String classAddress) {
            this.classAddress = classAddress;
        }

        public void setStudentId(String studentId) {
            this.studentId = studentId;
        }

        /**
         * Stored as given with no sign or format check; a caller that subtracts it must parse it
         * first.
         */
        public void setPrivilegeAmount(String privilegeAmount) {
            this.privilegeAmount = privilegeAmount;
        }

        public void setCourseName(String courseName) {
            this.courseName = courseName;
        }

        public void setTeacherId(String teacherId) {
            this.teacherId = teacherId;
        }

        public void setCourseNum(String courseNum) {
            this.courseNum = courseNum;
        }

        /**
         * Any text is accepted. Nothing checks that it is a valid date.
         */
        public void setTradeAt(String tradeAt) {
            this.tradeAt = tradeAt;
        }

        public void setRealPayAmount(String realPayAmount) {
            this.realPayAmount = realPayAmount;
        }

        public void setTeacherGender(String teacherGender) {
            this.teacherGender = teacherGender;
        }

        public void setCourseId(String courseId) {
            this.courseId = courseId;
        }

        public void setClassType(String classType) {
            this.classType = classType;
        }

        /**
         * Keeps the caller's list reference rather than a copy, so later edits the caller makes to
         * that list are visible through getCoursesAll.
         */
        public void setCoursesAll(List<CoursesAllEntity> coursesAll) {
            this.coursesAll = coursesAll;
        }

        /**
         * Same reference handling as setCoursesAll. The two lists are independent; a row appears
         * in both only if the caller puts it in both.
         */
        public void setCoursesRecently(List<CoursesRecentlyEntity> coursesRecently) {
            this.coursesRecently = coursesRecently;
        }

        /**
         * Getters in this group return their field unchanged and may return null for anything
         * never set.
         */
        public String getTeacherPicUrl() {
            return teacherPicUrl;
        }

        public String getOriginalNum() {
            return originalNum;
        }

        public String getCourseTypeName() {
            return courseTypeName;
        }

        public String getOrderNo() {
            return orderNo;
        }

        public String getTeacherName() {
            return teacherName;
        }

        /**
         * Returns the raw text; parse it, for example with new BigDecimal(text), after a null
         * check, because the BigDecimal constructor throws on null.
         */
        public String getTotalMoney() {
            return totalMoney;
        }

        public String getOrderStatus() {
            return orderStatus;
        }

        public String getClassAddress() {
            return classAddress;
        }

        public String getStudentId() {
            return studentId;
        }

        public String getPrivilegeAmount() {
            return privilegeAmount;
        }

        public String getCourseName() {
            return courseName;
        }

        public String getTeacherId() {
            return teacherId;
        }

        public String getCourseNum() {
            return courseNum;
        }

        /**
         * Returns the text as it was set, so formatting or date math is up to the caller.
         */
        public String getTradeAt() {
            return tradeAt;
        }

        public String getRealPayAmount() {
            return realPayAmount;
        }

        public String getTeacherGender() {
            return teacherGender;
        }

        public String getCourseId() {
            return courseId;
        }

        public String getClassType() {
            return classType;
        }

        /**
         * Returns the same list that was set, which may be null or empty. A for-each over null
         * throws NullPointerException, so check first.
         */
        public List<CoursesAllEntity> getCoursesAll() {
            return coursesAll;
        }

        /**
         * Same behaviour as getCoursesAll, for the recent list.
         */
        public List<CoursesRecentlyEntity> getCoursesRecently() {
            return coursesRecently;
        }

        /**
         * One course row of the order. It is static, so it can be built without a DataEntity. It
         * holds identifiers, names, times, statuses and ratings, all as Strings.
         */
        public static class CoursesAllEntity {
            private String courseId;
            private String studentId;
            private String teacherId;
            private String courseName;
            private String studentName;
            /**
             * statusNew and status are two unrelated fields here. Setting one never changes the
             * other.
             */
            private String statusNew;
            private String stCommunicationId;
            private String orderNo;
            private String type;
            private String userId;
            private String subjectId;
            /**
             * Text, so a score such as "4.5" needs Double.parseDouble before averaging or
             * comparing.
             */
            private String teacherGrade;//老师评价分
            private String organizationId;//机构id
            private String crmStudentId;
            private String userTitle;
            private String userComment;//评价内容
            private String schoolId;
            private String coursePlanId;
            private String isSatisfied;
            /**
             * Times are kept as text. Comparing them as strings follows character order, so "9:00"
             * sorts after "10:00"; parse them before ordering.
             */
            private String startTime;//开始时间
            private String endTime;//结束时间
            private String crmOrderStudentCourseId;
            /**
             * Holds a String, not a boolean. It is read back through isIs_past.
             */
            private String is_past;
            private String status;
            private String subjectName;
            private String teacherName;

            /**
             * Both rating fields are plain text with no range check.
             */
            private String recommendation;//推荐
            private String lessonPreparationGrade;//备课

            /**
             * Returns null when the grade was never set.
             */
            public String getLessonPreparationGrade() {
                return lessonPreparationGrade;
            }

            public void setLessonPreparationGrade(String lessonPreparationGrade) {
                this.lessonPreparationGrade = lessonPreparationGrade;
            }

            public String getRecommendation() {
                return recommendation;
            }

            public void setRecommendation(String recommendation) {
                this.recommendation = recommendation;
            }

            public String getSubjectName() {
                return subjectName;
            }

            public void setSubjectName(String subjectName) {
                this.subjectName = subjectName;
            }

            public String getTeacherName() {
                return teacherName;
            }

            public void setTeacherName(String teacherName) {
                this.teacherName = teacherName;
            }

            public String getCourseId() {
                return courseId;
            }

            public void setCourseId(String courseId) {
                this.courseId = courseId;
            }

            public String getStudentId() {
                return studentId;
            }

            public void setStudentId(String studentId) {
                this.studentId = studentId;
            }

            public String getTeacherId() {
                return teacherId;
            }

            public void setTeacherId(String teacherId) {
                this.teacherId = teacherId;
            }

            public String getCourseName() {
                return courseName;
            }

            public void setCourseName(String courseName) {
                this.courseName = courseName;
            }

            public String getStudentName() {
                return studentName;
            }

            public void setStudentName(String studentName) {
                this.studentName = studentName;
            }

            public String getStatusNew() {
                return statusNew;
            }

            public void setStatusNew(String statusNew) {
                this.statusNew = statusNew;
            }

            /**
             * Setters here are grouped apart from their getters further down. The order of
             * declarations has no effect.
             */
            public void setStCommunicationId(String stCommunicationId) {
                this.stCommunicationId = stCommunicationId;
            }

            public void setOrderNo(String orderNo) {
                this.orderNo = orderNo;
            }

            public void setType(String type) {
                this.type = type;
            }

            public void setUserId(String userId) {
                this.userId = userId;
            }

            public void setSubjectId(String subjectId) {
                this.subjectId = subjectId;
            }

            public void setTeacherGrade(String teacherGrade) {
                this.teacherGrade = teacherGrade;
            }

            public void setOrganizationId(String organizationId) {
                this.organizationId = organizationId;
            }

            public void setCrmStudentId(String crmStudentId) {
                this.crmStudentId = crmStudentId;
            }

            public void setUserTitle(String userTitle) {
                this.userTitle = userTitle;
            }

            public void setUserComment(String userComment) {
                this.userComment = userComment;
            }

            public void setSchoolId(String schoolId) {
                this.schoolId = schoolId;
            }

            public void setCoursePlanId(String coursePlanId) {
                this.coursePlanId = coursePlanId;
            }

            /**
             * Stores the text; it is read back through isIsSatisfied, not a get-prefixed method.
             */
            public void setIsSatisfied(String isSatisfied) {
                this.isSatisfied = isSatisfied;
            }

            public void setStartTime(String startTime) {
                this.startTime = startTime;
            }

            public void setEndTime(String endTime) {
                this.endTime = endTime;
            }

            public void setCrmOrderStudentCourseId(String crmOrderStudentCourseId) {
                this.crmOrderStudentCourseId = crmOrderStudentCourseId;
            }

            /**
             * Stores the text for is_past, which is read back by isIs_past.
             */
            public void setIs_past(String is_past) {
                this.is_past = is_past;
            }

            public void setStatus(String status) {
                this.status = status;
            }

            public String getStCommunicationId() {
                return stCommunicationId;
            }

            public String getOrderNo() {
                return orderNo;
            }

            public String getType() {
                return type;
            }

            public String getUserId() {
                return userId;
            }

            public String getSubjectId() {
                return subjectId;
            }

            public String getTeacherGrade() {
                return teacherGrade;
            }

            public String getOrganizationId() {
                return organizationId;
            }

            public String getCrmStudentId() {
                return crmStudentId;
            }

            public String getUserTitle() {
                return userTitle;
            }

            public String getUserComment() {
                return userComment;
            }

            public String getSchoolId() {
                return schoolId;
            }

            public String getCoursePlanId() {
                return coursePlanId;
            }

            /**
             * Returns the stored String unchanged despite the is prefix. Callers compare the text
             * themselves, for example with "1".equals(value), which also handles null.
             */
            public String isIsSatisfied() {
                return isSatisfied;
            }

            public String getStartTime() {
                return startTime;
            }

            public String getEndTime() {
                return endTime;
            }

            public String getCrmOrderStudentCourseId() {
                return crmOrderStudentCourseId;
            }

            /**
             * Returns the raw String; a null result means the value was never set.
             */
            public String isIs_past() {
                return is_past;
            }

            /**
             * Separate from getStatusNew. Each returns only its own field.
             */
            public String getStatus() {
                return status;
            }
        }

        /**
         * A per-course row for the recent list. It has the same time, status and rating fields as
         * CoursesAllEntity but lacks courseId, studentId, teacherId, courseName and studentName.
         * The two classes share no supertype, so moving a row between the lists means copying
         * fields one by one.
         */
        public static class CoursesRecentlyEntity {
            private String orderNo;
            private String type;
            private String userId;
            private String subjectId;
            private String teacherGrade;//老师评价分
            private String organizationId;//机构id
            private String crmStudentId;
            private String userTitle;
            private String userComment;//评价内容
            private String schoolId;
            private String coursePlanId;
            private String isSatisfied;
            private String startTime;//开始时间
            private String endTime;//结束时间
            private String crmOrderStudentCourseId;
            private String is_past;
            private String status;
            /**
             * As in CoursesAllEntity, statusNew is independent of status.
             */
            private String statusNew;

            private String recommendation;//推荐
            private String lessonPreparationGrade;//备课
            private String subjectName;
            private String teacherName;

            public String getLessonPreparationGrade() {
                return lessonPreparationGrade;
            }

            /**
             * Stores the text as given, including null.
             */
            public void setLessonPreparationGrade(String lessonPreparationGrade) {
                this.lessonPreparationGrade = lessonPreparationGrade;
            }

            public String getRecommendation() {
                return recommendation;
            }

            public void setRecommendation(String recommendation) {
                this.recommendation = recommendation;
            }

            public String getSubjectName() {
                return subjectName;
            }

            public void setSubjectName(String subjectName) {
                this.subjectName = subjectName;
            }

            public String getTeacherName() {
                return teacherName;
            }

            public void setTeacherName(String teacherName) {
                this.teacherName = teacherName;
            }

            public String getStatusNew() {
                return statusNew;
            }

            public void setStatusNew(String statusNew) {
                this.statusNew = statusNew;
            }

            /**
             * Setters in this group overwrite their field with no checks.
             */
            public void setOrderNo(String orderNo) {
                this.orderNo = orderNo;
            }

            public void setType(String type) {
                this.type = type;
            }

            public void setUserId(String userId) {
                this.userId = userId;
            }

            public void setSubjectId(String subjectId) {
                this.subjectId = subjectId;
            }

            public void setTeacherGrade(String teacherGrade) {
                this.teacherGrade = teacherGrade;
            }

            public void setOrganizationId(String organizationId) {
                this.organizationId = organizationId;
            }

            public void setCrmStudentId(String crmStudentId) {
                this.crmStudentId = crmStudentId;
            }

            public void setUserTitle(String userTitle) {
                this.userTitle = userTitle;
            }

            public void setUserComment(String userComment) {
                this.userComment = userComment;
            }

            public void setSchoolId(String schoolId) {
                this.schoolId = schoolId;
            }

            public void setCoursePlanId(String coursePlanId) {
                this.coursePlanId = coursePlanId;
            }

            public void setIsSatisfied(String isSatisfied) {
                this.isSatisfied = isSatisfied;
            }

            /**
             * Accepts any text; ordering rows by time needs parsing, as noted for
             * CoursesAllEntity.
             */
            public void setStartTime(String startTime) {
                this.startTime = startTime;
            }

            public void setEndTime(String endTime) {
                this.endTime = endTime;
            }

            public void setCrmOrderStudentCourseId(String crmOrderStudentCourseId) {
                this.crmOrderStudentCourseId = crmOrderStudentCourseId;
            }

            public void setIs_past(String is_past) {
                this.is_past = is_past;
            }

            public void setStatus(String status) {
                this.status = status;
            }

            public String getOrderNo() {
                return orderNo;
            }

            public String getType() {
                return type;
            }

            public String getUserId() {
                return userId;
            }

            public String getSubjectId() {
                return subjectId;
            }

            public String getTeacherGrade() {
                return teacherGrade;
            }

            public String getOrganizationId() {
                return organizationId;
            }

            public String getCrmStudentId() {
                return crmStudentId;
            }

            public String getUserTitle() {
                return userTitle;
            }

            public String getUserComment() {
                return userComment;
            }

            public String getSchoolId() {
                return schoolId;
            }

            public String getCoursePlanId() {
                return coursePlanId;
            }

            /**
             * Returns the stored String; the is prefix does not turn it into a boolean.
             */
            public String isIsSatisfied() {
                return isSatisfied;
            }

            public String getStartTime() {
                return startTime;
            }

            public String getEndTime() {
                return endTime;
            }

            public String getCrmOrderStudentCourseId() {
                return crmOrderStudentCourseId;
            }

            /**
             * Returns the raw text, null when unset.
             */
            public String isIs_past() {
                return is_past;
            }

            /**
             * Returns status only. statusNew is read through getStatusNew.
             */
            public String getStatus() {
                return status;
            }
        }


    }
}
