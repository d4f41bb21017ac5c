/*
 * Reads the student's schedulable hours as a float nested under data, so fractional values such as
 * 1.5 survive parsing.
 */
package com.mitenor.employee.bean.course;

import com.mitenor.employee.bean.BaseJson;

/**
 * 学员的可排课时
 */
public class CoursePlan extends BaseJson {

    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private float plan_available_num;//可排课时

        public float getPlan_available_num() {
            return plan_available_num;
        }
    }
}
