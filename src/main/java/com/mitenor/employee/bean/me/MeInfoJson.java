/*
 * Parses the personal information reply: user name, department name, avatar, teaching
 * authorization text and mobile.
 */
package com.mitenor.employee.bean.me;

import com.mitenor.employee.bean.BaseJson;

/**
 * 个人信息
 */
public class MeInfoJson extends BaseJson {

    private DataEntity data;

    public DataEntity getData() {
        return data;
    }

    public static class DataEntity {
        private User user;
        private Department department;
        private String profile;//头像
        /**
         * Kept as raw text; this class attaches no meaning to its value.
         */
        private String teachingAuth;
        private String mobile;//手机

        public User getUser() {
            return user;
        }

        public Department getDepartment() {
            return department;
        }

        public String getProfile() {
            return profile;
        }

        public String getTeachingAuth() {
            return teachingAuth;
        }

        public String getMobile() {
            return mobile;
        }
    }

    /**
     * Distinct from ResultLoginInfo.User despite the same name, and holds only the name.
     */
    public static class User {
        private String name;

        public String getName() {
            return name;
        }
    }

    public static class Department {
        private String name;

        public String getName() {
            return name;
        }
    }
}
