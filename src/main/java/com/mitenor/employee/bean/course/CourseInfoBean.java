/*
 * Models a response whose data is a list of course entries, each a DataBean holding order, course,
 * grade, subject, price and audit fields. DataBean is a static nested class, so entries exist
 * without an outer CourseInfoBean. Every member is a plain field with a getter and setter and no
 * logic, so values come out exactly as they went in. Several fields are typed Object, which leaves
 * their concrete type to whatever fills them, and primitive fields read 0 or false when never set.
 */
package com.mitenor.employee.bean.course;

import com.mitenor.employee.bean.BaseJson;

import java.util.List;

/**
 * Adds only the data list to what BaseJson provides; the list is null until setData runs and may
 * be empty.
 */
public class CourseInfoBean extends BaseJson{

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    /**
     * Stores the passed list itself, so later changes to that list show through getData.
     */
    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * Can be created with new CourseInfoBean.DataBean() and holds no reference to the outer bean;
     * unlike StudentOrder it does not implement Serializable.
     */
    public static class DataBean {

        /**
         * Prices are floats, so sums of many amounts can drift by rounding; standardPrice and
         * actualPrice are kept apart, and nothing here derives one from the other.
         */
        private float actualPrice;
        /**
         * An int here, while StudentOrder stores courseBuyUnit as a String, so values moved
         * between the two need conversion.
         */
        private int courseBuyUnit;
        private int courseId;
        private String courseName;
        private float courseNum;
        private int courseProperty;
        private int courseTypeId;
        private String courseTypeName;
        /**
         * courseUnit and courseBuyUnit are separate ints with no conversion between them here.
         */
        private int courseUnit;
        /**
         * createAt and updateAt are longs with no unit given here, and createBy and updateBy are
         * int ids; all of them read 0 when never set.
         */
        private long createAt;
        private int createBy;
        /**
         * Typed Object, as are ext, orderCourseId, orderId, regularTimes, studentClassId,
         * studentClassName and teacherId, so readers must check the runtime type before casting
         * and must handle null.
         */
        private Object currentRegularTimes;
        private Object ext;
        private int gradeId;
        private String gradeName;
        /**
         * id and courseId are separate ints; nothing here ties one to the other.
         */
        private int id;
        /**
         * Kept as an int rather than a boolean, so the setter accepts any value, not just 0 and 1.
         */
        private int isCourseAudition;
        /**
         * Named isDeleted, so its accessors become isIsDeleted and setIsDeleted; isRegularCharge
         * follows the same pattern.
         */
        private boolean isDeleted;
        private boolean isRegularCharge;
        /**
         * Typed Object although StudentOrder keeps its order-course id as a String, so comparing
         * the two needs a conversion first.
         */
        private Object orderCourseId;
        private Object orderId;
        private String orderNo;
        private String orderStatus;
        private int organizationId;
        /**
         * originalNum, originalNumActual and planAvailableNum are floats, unlike the String
         * original_num in StudentOrder, and no relation between them is enforced here.
         */
        private float originalNum;
        private float originalNumActual;
        private float planAvailableNum;
        private Object regularTimes;
        private float standardPrice;
        private Object studentClassId;
        private Object studentClassName;
        private int subjectId;
        private String subjectName;
        private Object teacherId;
        private long updateAt;
        private int updateBy;

        public Object getOrderId() {
            return orderId;
        }

        public void setOrderId(Object orderId) {
            this.orderId = orderId;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public Object getOrderCourseId() {
            return orderCourseId;
        }

        public void setOrderCourseId(Object orderCourseId) {
            this.orderCourseId = orderCourseId;
        }

        public int getOrganizationId() {
            return organizationId;
        }

        public void setOrganizationId(int organizationId) {
            this.organizationId = organizationId;
        }

        public String getOrderNo() {
            return orderNo;
        }

        public void setOrderNo(String orderNo) {
            this.orderNo = orderNo;
        }

        public int getCourseId() {
            return courseId;
        }

        public void setCourseId(int courseId) {
            this.courseId = courseId;
        }

        public String getCourseName() {
            return courseName;
        }

        public void setCourseName(String courseName) {
            this.courseName = courseName;
        }

        /**
         * Returns courseNum as a float; StudentOrder.course_num is also a float, while courseNum
         * in CourseListBean is a String.
         */
        public float getCourseNum() {
            return courseNum;
        }

        public void setCourseNum(float courseNum) {
            this.courseNum = courseNum;
        }

        public int getCourseProperty() {
            return courseProperty;
        }

        public void setCourseProperty(int courseProperty) {
            this.courseProperty = courseProperty;
        }

        public Object getStudentClassName() {
            return studentClassName;
        }

        public void setStudentClassName(Object studentClassName) {
            this.studentClassName = studentClassName;
        }

        public Object getStudentClassId() {
            return studentClassId;
        }

        public void setStudentClassId(Object studentClassId) {
            this.studentClassId = studentClassId;
        }

        public float getOriginalNum() {
            return originalNum;
        }

        public void setOriginalNum(float originalNum) {
            this.originalNum = originalNum;
        }

        public float getOriginalNumActual() {
            return originalNumActual;
        }

        public void setOriginalNumActual(float originalNumActual) {
            this.originalNumActual = originalNumActual;
        }

        public float getPlanAvailableNum() {
            return planAvailableNum;
        }

        public void setPlanAvailableNum(float planAvailableNum) {
            this.planAvailableNum = planAvailableNum;
        }

        public long getCreateAt() {
            return createAt;
        }

        public void setCreateAt(long createAt) {
            this.createAt = createAt;
        }

        public int getCreateBy() {
            return createBy;
        }

        public void setCreateBy(int createBy) {
            this.createBy = createBy;
        }

        public long getUpdateAt() {
            return updateAt;
        }

        public void setUpdateAt(long updateAt) {
            this.updateAt = updateAt;
        }

        public int getUpdateBy() {
            return updateBy;
        }

        public void setUpdateBy(int updateBy) {
            this.updateBy = updateBy;
        }

        public boolean isIsDeleted() {
            return isDeleted;
        }

        public void setIsDeleted(boolean isDeleted) {
            this.isDeleted = isDeleted;
        }

        public Object getExt() {
            return ext;
        }

        public void setExt(Object ext) {
            this.ext = ext;
        }

        public int getGradeId() {
            return gradeId;
        }

        public void setGradeId(int gradeId) {
            this.gradeId = gradeId;
        }

        public int getSubjectId() {
            return subjectId;
        }

        public void setSubjectId(int subjectId) {
            this.subjectId = subjectId;
        }

        public int getCourseTypeId() {
            return courseTypeId;
        }

        public void setCourseTypeId(int courseTypeId) {
            this.courseTypeId = courseTypeId;
        }

        public String getGradeName() {
            return gradeName;
        }

        public void setGradeName(String gradeName) {
            this.gradeName = gradeName;
        }

        public String getSubjectName() {
            return subjectName;
        }

        public void setSubjectName(String subjectName) {
            this.subjectName = subjectName;
        }

        public String getCourseTypeName() {
            return courseTypeName;
        }

        public void setCourseTypeName(String courseTypeName) {
            this.courseTypeName = courseTypeName;
        }

        public float getStandardPrice() {
            return standardPrice;
        }

        public void setStandardPrice(float standardPrice) {
            this.standardPrice = standardPrice;
        }

        /**
         * Returns the stored float only; no discount or rounding is applied.
         */
        public float getActualPrice() {
            return actualPrice;
        }

        public void setActualPrice(float actualPrice) {
            this.actualPrice = actualPrice;
        }

        public Object getTeacherId() {
            return teacherId;
        }

        public void setTeacherId(Object teacherId) {
            this.teacherId = teacherId;
        }

        public int getIsCourseAudition() {
            return isCourseAudition;
        }

        public void setIsCourseAudition(int isCourseAudition) {
            this.isCourseAudition = isCourseAudition;
        }

        public String getOrderStatus() {
            return orderStatus;
        }

        public void setOrderStatus(String orderStatus) {
            this.orderStatus = orderStatus;
        }

        public int getCourseBuyUnit() {
            return courseBuyUnit;
        }

        public void setCourseBuyUnit(int courseBuyUnit) {
            this.courseBuyUnit = courseBuyUnit;
        }

        public int getCourseUnit() {
            return courseUnit;
        }

        public void setCourseUnit(int courseUnit) {
            this.courseUnit = courseUnit;
        }

        public boolean isIsRegularCharge() {
            return isRegularCharge;
        }

        public void setIsRegularCharge(boolean isRegularCharge) {
            this.isRegularCharge = isRegularCharge;
        }

        public Object getRegularTimes() {
            return regularTimes;
        }

        /**
         * Accepts any Object, including null; nothing checks that it agrees with what
         * currentRegularTimes holds.
         */
        public void setRegularTimes(Object regularTimes) {
            this.regularTimes = regularTimes;
        }

        public Object getCurrentRegularTimes() {
            return currentRegularTimes;
        }

        public void setCurrentRegularTimes(Object currentRegularTimes) {
            this.currentRegularTimes = currentRegularTimes;
        }
    }
}
