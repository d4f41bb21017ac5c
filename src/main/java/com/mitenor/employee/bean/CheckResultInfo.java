package com.mitenor.employee.bean;

/**
 * 排课时间检查结果：data 为 true 表示与老师的时间冲突
 */
public class CheckResultInfo extends BaseJson {

    /**
     * A missing field reads as false, which callers take as no conflict.
     */
    private boolean data;

    public boolean isData() {
        return data;
    }
}
