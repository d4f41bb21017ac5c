/*
 * Parses an order's charge records, one per payment.
 */
package com.mitenor.employee.bean.order;

import com.mitenor.employee.bean.BaseJson;

import java.util.List;

/**
 * 订单的收费记录
 */
public class ChargeBean extends BaseJson {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        /**
         * Epoch milliseconds, so display needs a date formatter and a time zone.
         */
        private long payDate;//收费时间（毫秒）
        /**
         * A float, so printing it directly shows values such as 100.0.
         */
        private float payAmount;//收费金额
        private String name;//经办人

        public long getPayDate() {
            return payDate;
        }

        public float getPayAmount() {
            return payAmount;
        }

        public String getName() {
            return name;
        }
    }
}
