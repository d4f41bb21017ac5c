/*
 * Parses subjects into id and name pairs; data is an ArrayList, so it can go straight to code that
 * needs that concrete type.
 */
package com.mitenor.employee.bean.course;

import com.mitenor.employee.bean.BaseJson;

import java.util.ArrayList;

/**
 * 科目列表
 */
public class SubjectBean extends BaseJson {

    private ArrayList<Data> data;

    public ArrayList<Data> getData() {
        return data;
    }

    public static class Data {
        private int id;
        private String name;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }
}
