/*
 * Models a response that carries a list of student orders, nested as CourseHourListBean, then
 * Data, then a list of StudentOrder. StudentOrder is a flat record of order and course fields with
 * getters and setters. It also holds a list of further StudentOrder entries, so one order can hold
 * child orders to any depth. Data is a non-static inner class, so each instance is tied to an
 * outer CourseHourListBean, while StudentOrder is static and can stand alone. Primitive fields
 * read as zero or false when never set, so a missing value and a zero look the same.
 */
package com.mitenor.employee.bean.course;

import com.mitenor.employee.bean.BaseJson;

import java.io.Serializable;
import java.util.List;

/**
 * Adds only the data payload to what BaseJson declares; it stays null until setData is called.
 */
public class CourseHourListBean extends BaseJson{
    private Data data;

    public void setData(Data data) {
        this.data = data;
    }

    public Data getData() {
        return data;
    }

    /**
     * Creating one outside this class needs an outer instance, as in bean.new Data(); it owns only
     * the studentOrder list, which is null until set.
     */
    public class Data{
        /**
         * The setter stores the passed list itself, not a copy, so later changes to that list show
         * through getStudentOrder.
         */
        private List<StudentOrder> studentOrder;

        public void setStudentOrder(List<StudentOrder> studentOrder) {
            this.studentOrder = studentOrder;
        }

        public List<StudentOrder> getStudentOrder() {
            return studentOrder;
        }

        /**
         * Serializable; static, so it holds no reference to its enclosing Data or
         * CourseHourListBean, which do not implement Serializable.
         */
        public static class StudentOrder implements Serializable{
            private String studentId;
            /**
             * Same type as the enclosing class, so an order can nest child orders; code that walks
             * it recursively has to stop at a null or empty list.
             */
            private List<StudentOrder>orders;
            /**
             * firstItem and checked start false and change only through their setters.
             */
            private boolean firstItem;
            private boolean checked;
            /**
             * An int flag rather than a boolean; the setter does no check, so a value other than 0
             * or 1 is stored as is.
             */
            private int isNeedActivation;//是否需要激活 1需要 0 不需要
            private int grade_id;// 年级
            private int subject_id;//科目
            /**
             * Spelled cofficient, so any mapping by field or property name has to use that
             * spelling; Coefficients stores its value under coefficient instead.
             */
            private float cofficient;
            private String name;// 科目类型
            private String subject_name;//课程名称
            private int order_rule;// 0 按规则结课 ，1 不按规则结课
            private float plan_available_num;// 客户端显示课时（可排课时）
            private String order_no;//订单编号
            /**
             * An unset value reads 0, which has opposite meanings under the two schemes listed
             * beside it, so the source scheme must be known before reading it.
             */
            private int teachingStyle;//教学方式（1线上 0线下，real_study : 0 线上 1 线下）o2o:新加字段
            private String subject_id_o2o;//线上课程的课程id
            /**
             * plan_available_num is a float, while original_num and avaliable_amount are Strings,
             * so those two must be parsed before any arithmetic or comparison.
             */
            private String original_num;// 剩余课时（00.0格式）
            private String course_name;          // 课程名称（实际名称）
            private String avaliable_amount;//已排课时
            /**
             * Stored as a long with no unit given here; it reads 0 when never set.
             */
            private long contract_start_date;
            private String course_type_name;
            private String order_category;//订单类型 course_fee 课程消耗型、contract_fee 合同保底型
            /**
             * Kept as an int here, while CourseListBean holds course_property as a String, so
             * comparing the two needs a conversion.
             */
            private int course_property;//课程属性，1一对一，2小班课，3大班课
            /**
             * Shares its name and String type with Coefficients.ordcourse_id; compare the two with
             * equals, not ==.
             */
            private String ordcourse_id;
            /**
             * course_num is a float here, while CourseListBean keeps courseNum as a String.
             */
            private float course_num;
            private String grade_name;
            private String order_type;
            /**
             * A String here, whereas CourseInfoBean.DataBean stores courseBuyUnit as an int.
             */
            private String courseBuyUnit;

            public String getStudentId() {
                return studentId;
            }

            public void setStudentId(String studentId) {
                this.studentId = studentId;
            }

            /**
             * Returns the stored list itself, not a copy, so edits made through it change this
             * order.
             */
            public List<StudentOrder> getOrders() {
                return orders;
            }

            public void setOrders(List<StudentOrder> orders) {
                this.orders = orders;
            }

            public boolean isFirstItem() {
                return firstItem;
            }

            public void setFirstItem(boolean firstItem) {
                this.firstItem = firstItem;
            }

            public boolean isChecked() {
                return checked;
            }

            public void setChecked(boolean checked) {
                this.checked = checked;
            }

            public int getIsNeedActivation() {
                return isNeedActivation;
            }

            public void setIsNeedActivation(int isNeedActivation) {
                this.isNeedActivation = isNeedActivation;
            }

            public float getCofficient() {
                return cofficient;
            }

            public void setCofficient(float cofficient) {
                this.cofficient = cofficient;
            }

            public int getSubject_id() {
                return subject_id;
            }

            public void setSubject_id(int subject_id) {
                this.subject_id = subject_id;
            }

            public String getOrder_no() {
                return order_no;
            }

            public void setOrder_no(String order_no) {
                this.order_no = order_no;
            }

            public int getTeachingStyle() {
                return teachingStyle;
            }

            public void setTeachingStyle(int teachingStyle) {
                this.teachingStyle = teachingStyle;
            }

            public String getSubject_id_o2o() {
                return subject_id_o2o;
            }

            public void setSubject_id_o2o(String subject_id_o2o) {
                this.subject_id_o2o = subject_id_o2o;
            }

            public String getOriginal_num() {
                return original_num;
            }

            public String getCourse_name() {
                return course_name;
            }

            public void setCourse_name(String course_name) {
                this.course_name = course_name;
            }

            public void setOriginal_num(String original_num) {
                this.original_num = original_num;
            }

            public String getAvaliable_amount() {
                return avaliable_amount;
            }

            public void setAvaliable_amount(String avaliable_amount) {
                this.avaliable_amount = avaliable_amount;
            }

            public long getContract_start_date() {
                return contract_start_date;
            }

            public void setContract_start_date(long contract_start_date) {
                this.contract_start_date = contract_start_date;
            }

            public String getCourse_type_name() {
                return course_type_name;
            }

            public void setCourse_type_name(String course_type_name) {
                this.course_type_name = course_type_name;
            }

            public String getOrder_category() {
                return order_category;
            }

            public void setOrder_category(String order_category) {
                this.order_category = order_category;
            }

            public int getCourse_property() {
                return course_property;
            }

            public void setCourse_property(int course_property) {
                this.course_property = course_property;
            }

            public String getOrdcourse_id() {
                return ordcourse_id;
            }

            public void setOrdcourse_id(String ordcourse_id) {
                this.ordcourse_id = ordcourse_id;
            }

            public int getGrade_id() {
                return grade_id;
            }

            public void setGrade_id(int grade_id) {
                this.grade_id = grade_id;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getSubject_name() {
                return subject_name;
            }

            public void setSubject_name(String subject_name) {
                this.subject_name = subject_name;
            }

            public int getOrder_rule() {
                return order_rule;
            }

            public void setOrder_rule(int order_rule) {
                this.order_rule = order_rule;
            }

            public float getPlan_available_num() {
                return plan_available_num;
            }

            public void setPlan_available_num(float plan_available_num) {
                this.plan_available_num = plan_available_num;
            }

            public String getCourseBuyUnit() {
                return courseBuyUnit;
            }

            public void setCourseBuyUnit(String courseBuyUnit) {
                this.courseBuyUnit = courseBuyUnit;
            }

            public String getGrade_name() {
                return grade_name;
            }

            public void setGrade_name(String grade_name) {
                this.grade_name = grade_name;
            }

            public String getOrder_type() {
                return order_type;
            }

            public void setOrder_type(String order_type) {
                this.order_type = order_type;
            }

            public float getCourse_num() {
                return course_num;
            }

            public void setCourse_num(float course_num) {
                this.course_num = course_num;
            }
        }
    }
}
