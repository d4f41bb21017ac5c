/*
 * Parses the month reply into a list of day strings, one entry per date that has lessons.
 */
package com.mitenor.employee.bean;

import java.util.List;

/**
 * 月历上有课的日期
 */
public class MonthDop extends BaseJson {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String day;//yyyy-MM-dd

        public String getDay() {
            return day;
        }
    }
}
