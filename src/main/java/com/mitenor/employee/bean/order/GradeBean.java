/*
 * Parses id and name pairs; ChannelInfoBean reuses it for channels.
 */
package com.mitenor.employee.bean.order;

import com.mitenor.employee.bean.BaseJson;

import java.util.List;

/**
 * 年级列表
 */
public class GradeBean extends BaseJson {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        /**
         * Ids are strings here, unlike the int gradeId in OneToOne.
         */
        private String id;
        private String name;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }
}
