/*
 * Carries a list of student summary rows. TeacherLeaderStudents holds one Data, Data holds a List
 * of Info, and each Info is one row of text fields plus one float amount. There is no logic,
 * validation or toString override, so all three print with Object's default toString. Info and
 * Data are inner classes rather than static nested ones, so every instance is tied to an enclosing
 * TeacherLeaderStudents object.
 */
package com.mitenor.employee.bean;

import java.util.List;

public class TeacherLeaderStudents extends BaseJson {

    /**
     * Stays null until setData is called; callers must null-check both this and Data.list before
     * iterating.
     */
    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    /**
     * Non-static inner class: outside code must write outer.new Info(). Its constructor implicitly
     * takes the enclosing instance, so creating it by reflection through a no-argument constructor
     * fails.
     */
    public class Info {
        /**
         * 课时数量
         */
        private String classHour;
        /**
         * 附加余额
         */
        private float additionalAmount;
        /**
         * 订单数量
         */
        private String order_quantity;
        /**
         * 负责人
         */
        private String belong_user_name;
        /**
         * 学生状态名字
         */
        private String state1Name;
        /**
         * 二级渠道名字
         */
        private String channel2Name;
        /**
         * 一级渠道名字
         */
        private String channel1Name;
        /**
         * 电话
         */
        private String phone;
        /**
         * uid
         */
        private String u_id;
        /**
         * 年级名字
         */
        private String grade_name;
        /**
         * 姓名
         */
        private String name;
        /**
         * crm系统id
         */
        private String crm_student_id;
        /**
         * 头像
         */
        private String head_icon_path;
        /**
         * 状态
         */
        private String status;

        /**
         * The only numeric field. A float keeps about seven significant digits, so large values
         * are not held exactly: 16777217 is stored as 16777216.
         */
        public float getAdditionalAmount() {
            return additionalAmount;
        }

        public void setAdditionalAmount(float additionalAmount) {
            this.additionalAmount = additionalAmount;
        }

        /**
         * A count held as a String, so arithmetic needs parsing, and the caller must handle a null
         * or non-numeric value; order_quantity is the same.
         */
        public String getClassHour() {
            return classHour;
        }

        public void setClassHour(String classHour) {
            this.classHour = classHour;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        /**
         * Underscored field names are mirrored in the accessor names (getGrade_name, getU_id and
         * the rest), so renaming a field means renaming its getter and setter with it.
         */
        public String getGrade_name() {
            return grade_name;
        }

        public void setGrade_name(String grade_name) {
            this.grade_name = grade_name;
        }

        public String getBelong_user_name() {
            return belong_user_name;
        }

        public void setBelong_user_name(String belong_user_name) {
            this.belong_user_name = belong_user_name;
        }

        public String getState1Name() {
            return state1Name;
        }

        public void setState1Name(String state1Name) {
            this.state1Name = state1Name;
        }

        public String getChannel2Name() {
            return channel2Name;
        }

        public void setChannel2Name(String channel2Name) {
            this.channel2Name = channel2Name;
        }

        public String getChannel1Name() {
            return channel1Name;
        }

        public void setChannel1Name(String channel1Name) {
            this.channel1Name = channel1Name;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public String getU_id() {
            return u_id;
        }

        public void setU_id(String u_id) {
            this.u_id = u_id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getCrm_student_id() {
            return crm_student_id;
        }

        public void setCrm_student_id(String crm_student_id) {
            this.crm_student_id = crm_student_id;
        }

        public String getHead_icon_path() {
            return head_icon_path;
        }

        public void setHead_icon_path(String head_icon_path) {
            this.head_icon_path = head_icon_path;
        }

        public String getOrder_quantity() {
            return order_quantity;
        }

        public void setOrder_quantity(String order_quantity) {
            this.order_quantity = order_quantity;
        }
    }

    public class Data {
        /**
         * Public as well as exposed through getList and setList, so writes through either path
         * reach the same reference. It is null until assigned, and the List is stored as given,
         * not copied.
         */
        public List<Info> list;

        public List<Info> getList() {
            return list;
        }

        public void setList(List<Info> list) {
            this.list = list;
        }
    }
}
