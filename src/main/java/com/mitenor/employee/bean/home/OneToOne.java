/*
 * Parses the objects that lessons can be scheduled for, one-to-one students and groups, in three
 * lists that share one element type. Each element carries lesson counts, the two order-kind flags
 * with their reason texts, grade and school ids, group fields and the group's students.
 */
package com.mitenor.employee.bean.home;

import com.mitenor.employee.bean.BaseJson;

import java.io.Serializable;
import java.util.List;

/**
 * 排课对象：一对一学员与班组
 */
public class OneToOne extends BaseJson {

    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        /**
         * list, one2one and group all hold OneToOneList, so which list an element came from
         * decides how its objExt is read.
         */
        private List<OneToOneList> list;
        private List<OneToOneList> one2one;//一对一
        private List<OneToOneList> group;//一对多

        public List<OneToOneList> getList() {
            return list;
        }

        public List<OneToOneList> getOne2one() {
            return one2one;
        }

        public List<OneToOneList> getGroup() {
            return group;
        }

        public static class OneToOneList {
            private String objId;
            private String objName;
            private String objExt;//一对一为电话，班组为满班人数
            /**
             * An int, while the full size sits in objExt as text, so comparing the two needs a
             * parse.
             */
            private int groupPersonNumNow;//班组现有人数
            /**
             * Both lesson counts are text; parse them before comparing or adding.
             */
            private String courseNum;//已排课时
            private String courseNumPast;//已上课时
            /**
             * isKs and isCz are separate booleans, so both, one or neither may be true; each has
             * its own reason text below.
             */
            private boolean isKs;//可用课时订单排课
            private boolean isCz;//可用储值订单排课
            private String ksReason;
            private String czReason;
            private int gradeId;
            private int schoolId;
            private int groupType;
            /**
             * groupType and ccgOrderRule are raw ints whose values this class does not interpret.
             */
            private int ccgOrderRule;
            private List<CrmStudentList> crmStudentList;//班组学员

            public String getObjId() {
                return objId;
            }

            public String getObjName() {
                return objName;
            }

            public String getObjExt() {
                return objExt;
            }

            public int getGroupPersonNumNow() {
                return groupPersonNumNow;
            }

            public String getCourseNum() {
                return courseNum;
            }

            public String getCourseNumPast() {
                return courseNumPast;
            }

            public boolean isKs() {
                return isKs;
            }

            public boolean isCz() {
                return isCz;
            }

            public String getKsReason() {
                return ksReason;
            }

            public String getCzReason() {
                return czReason;
            }

            public int getGradeId() {
                return gradeId;
            }

            public int getSchoolId() {
                return schoolId;
            }

            public int getGroupType() {
                return groupType;
            }

            public int getCcgOrderRule() {
                return ccgOrderRule;
            }

            public List<CrmStudentList> getCrmStudentList() {
                return crmStudentList;
            }
        }

        /**
         * Unlike OneToOneList, this class is Serializable, so a group's student list can be put in
         * an Intent or Bundle on its own.
         */
        public static class CrmStudentList implements Serializable {
            private String crmStudentId;
            private int schoolId;

            public String getCrmStudentId() {
                return crmStudentId;
            }

            public int getSchoolId() {
                return schoolId;
            }
        }
    }
}
