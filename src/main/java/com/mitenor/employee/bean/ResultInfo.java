/*
 * Adds a single text data field to the shared status and error reply.
 */
package com.mitenor.employee.bean;

/**
 * data 为一条文字信息的返回
 */
public class ResultInfo extends BaseJson {

    private String data;

    public String getData() {
        return data;
    }
}
