/*
 * Parses the teacher list under data.list as userId and name pairs.
 */
package com.mitenor.employee.bean.course;

import com.mitenor.employee.bean.BaseJson;

import java.util.List;

/**
 * 老师列表
 */
public class TeacherListBean extends BaseJson {

    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private List<TeacherList> list;

        public List<TeacherList> getList() {
            return list;
        }

        public static class TeacherList {
            /**
             * An int, the same kind of id that CourseAgainRuleActivity posts as teacherID in
             * CoursePlanTimeBean.
             */
            private int userId;
            private String name;

            public int getUserId() {
                return userId;
            }

            public String getName() {
                return name;
            }
        }
    }
}
