/*
 * Groups course entries under one yearMonth string together with two float counts, paikeNum and
 * xiaokeNum. It neither extends BaseJson nor implements Serializable, and nothing here keeps the
 * counts in step with the size of courseData.
 */
package com.mitenor.employee.bean.course;

import java.util.List;

public class PaikeListBean {
    private String yearMonth;
    /**
     * These counts are floats, so fractional values are possible; both default to 0.
     */
    private float paikeNum;
    private float xiaokeNum;
    private List<CourseListBean.DataEntity.CoursesAllEntity> courseData;

    public String getYearMonth() {
        return yearMonth;
    }

    public void setYearMonth(String yearMonth) {
        this.yearMonth = yearMonth;
    }

    public float getPaikeNum() {
        return paikeNum;
    }

    public void setPaikeNum(float paikeNum) {
        this.paikeNum = paikeNum;
    }

    public float getXiaokeNum() {
        return xiaokeNum;
    }

    public void setXiaokeNum(float xiaokeNum) {
        this.xiaokeNum = xiaokeNum;
    }

    public List<CourseListBean.DataEntity.CoursesAllEntity> getCourseData() {
        return courseData;
    }

    public void setCourseData(List<CourseListBean.DataEntity.CoursesAllEntity> courseData) {
        this.courseData = courseData;
    }
}
