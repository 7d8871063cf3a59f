/*
 * It has only getters, so a parser must set the fields directly.
 */
package com.sysaza.app.doctor.inquirysdk.bean;

/**
 * 问诊操作结果，code为0时表示成功
 */
public class InquiryResult {

    private int code;

    private String message;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
