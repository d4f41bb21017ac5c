/*
 * Parses the stored-value order's charging plan, a name and the plan body.
 */
package com.mitenor.employee.bean.order;

import com.mitenor.employee.bean.BaseJson;

/**
 * 储值订单的收费方案
 */
public class ChargingPlan extends BaseJson {

    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private String schemeName;//方案名称
        /**
         * A string, not a nested object, so reading the plan needs a second JSON parse of this
         * text.
         */
        private String schemeJson;//方案内容，JSON 数组文字：[{id, title, prices:[{gradeId, price}]}]

        public String getSchemeName() {
            return schemeName;
        }

        public String getSchemeJson() {
            return schemeJson;
        }
    }
}
