package com.mitenor.employee.bean;

import java.io.Serializable;

/**
 * 接口返回的公共部分：status 为 "SUCCESS" 表示成功，error 为失败信息。
 * 子类各自声明自己的 data。
 */
public class BaseJson implements Serializable {

    /**
     * Callers compare this with the exact text "SUCCESS"; null or any other value counts as
     * failure.
     */
    private String status;
    private String error;

    public String getStatus() {
        return status;
    }

    public String getError() {
        return error;
    }
}
