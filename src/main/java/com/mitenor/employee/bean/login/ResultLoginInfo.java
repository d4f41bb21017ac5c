/*
 * Parses the login reply: a token, the account, the teacher record, department and position ids
 * and a list of roles. User, Teacher and Role are nested at the top level so that Data can point
 * at them, and every id among them is a string.
 */
package com.mitenor.employee.bean.login;

import com.mitenor.employee.bean.BaseJson;

import java.util.List;

/**
 * 登录返回
 */
public class ResultLoginInfo extends BaseJson {

    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private String token;
        /**
         * user and teacher each carry their own id, so code that needs one must pick the right
         * object.
         */
        private User user;
        private Teacher teacher;
        private String department_id;//部门id
        private String position_id;//职位id
        /**
         * Each role carries only its id; the list is null if the reply has no roles.
         */
        private List<Role> roles;

        public String getToken() {
            return token;
        }

        public User getUser() {
            return user;
        }

        public Teacher getTeacher() {
            return teacher;
        }

        public String getDepartment_id() {
            return department_id;
        }

        public String getPosition_id() {
            return position_id;
        }

        public List<Role> getRoles() {
            return roles;
        }
    }

    /**
     * Not the same type as MeInfoJson.User, so imports must name the right outer class.
     */
    public static class User {
        private String id;
        private String account;
        private String name;

        public String getId() {
            return id;
        }

        public String getAccount() {
            return account;
        }

        public String getName() {
            return name;
        }
    }

    public static class Teacher {
        private String id;
        private String profile;//头像
        private String address;
        private String mobile;//电话号码

        public String getId() {
            return id;
        }

        public String getProfile() {
            return profile;
        }

        public String getAddress() {
            return address;
        }

        public String getMobile() {
            return mobile;
        }
    }

    public static class Role {
        private String id;

        public String getId() {
            return id;
        }
    }
}
