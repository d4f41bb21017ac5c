/*
 * Parses who an order's performance belongs to, one row per person.
 */
package com.mitenor.employee.bean.order;

import com.mitenor.employee.bean.BaseJson;

import java.util.List;

/**
 * 订单的业绩归属（员工或老师）
 */
public class AchievementPersonBean extends BaseJson {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String name;//归属人
        /**
         * The ratio is text, so any sum or check needs parsing first.
         */
        private String ratio;//业绩比例

        public String getName() {
            return name;
        }

        public String getRatio() {
            return ratio;
        }
    }
}
