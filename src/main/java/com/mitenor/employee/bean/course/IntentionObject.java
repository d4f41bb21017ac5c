/*
 * Parses the intention customers that lessons can be scheduled for, each with its id, name, phone,
 * lesson counts and grade and school ids.
 */
package com.mitenor.employee.bean.course;

import com.mitenor.employee.bean.BaseJson;

import java.util.List;

/**
 * 意向客户的排课对象
 */
public class IntentionObject extends BaseJson {

    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        /**
         * Stays null when the reply has no list field, so callers check it before iterating.
         */
        private List<OneToOneList> list;

        public List<OneToOneList> getList() {
            return list;
        }

        public static class OneToOneList {
            private String objId;
            private String objName;
            private String objExt;//电话
            /**
             * Both lesson counts arrive as text, so any arithmetic needs parsing first.
             */
            private String courseNum;//已排课时
            private String courseNumPast;//已上课时
            /**
             * gradeId and schoolId are ints here, while the order beans carry gradeId as a string.
             */
            private int gradeId;
            private int schoolId;

            public String getObjId() {
                return objId;
            }

            public String getObjName() {
                return objName;
            }

            public String getObjExt() {
                return objExt;
            }

            public String getCourseNum() {
                return courseNum;
            }

            public String getCourseNumPast() {
                return courseNumPast;
            }

            public int getGradeId() {
                return gradeId;
            }

            public int getSchoolId() {
                return schoolId;
            }
        }
    }
}
