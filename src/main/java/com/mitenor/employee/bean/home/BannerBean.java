/*
 * Parses the home carousel entries, each with a link, an image path and a name.
 */
package com.mitenor.employee.bean.home;

import com.mitenor.employee.bean.BaseJson;

import java.util.List;

/**
 * 首页轮播图
 */
public class BannerBean extends BaseJson {

    /**
     * Null when the reply has no data field, so callers check it before paging through the
     * banners.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String link;//点击打开的网址
        private String picPath;//图片
        private String name;

        public String getLink() {
            return link;
        }

        public String getPicPath() {
            return picPath;
        }

        public String getName() {
            return name;
        }
    }
}
