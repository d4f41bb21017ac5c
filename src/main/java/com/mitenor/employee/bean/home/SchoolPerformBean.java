/*
 * Parses per-school performance rows under data.list, each with two ratio strings.
 */
package com.mitenor.employee.bean.home;

import com.mitenor.employee.bean.BaseJson;

import java.util.List;

/**
 * 校区业绩
 */
public class SchoolPerformBean extends BaseJson {

    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private List<School> list;

        public List<School> getList() {
            return list;
        }
    }

    /**
     * School sits beside Data rather than inside it, so it is referred to as
     * SchoolPerformBean.School.
     */
    public static class School {
        private String consumeRatio;//消课率，如 "0.00%"
        /**
         * Also text; parse it before any numeric use.
         */
        private String totalRatio;

        public String getConsumeRatio() {
            return consumeRatio;
        }

        public String getTotalRatio() {
            return totalRatio;
        }
    }
}
