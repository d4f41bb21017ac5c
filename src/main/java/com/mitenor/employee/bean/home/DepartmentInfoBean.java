/*
 * Parses the department settings; its one field is the order activation flag, read as an int under
 * data.
 */
package com.mitenor.employee.bean.home;

import com.mitenor.employee.bean.BaseJson;

/**
 * 部门信息
 */
public class DepartmentInfoBean extends BaseJson {

    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private int isOrderActivation;//订单是否需要激活 1需要

        public int getIsOrderActivation() {
            return isOrderActivation;
        }
    }
}
