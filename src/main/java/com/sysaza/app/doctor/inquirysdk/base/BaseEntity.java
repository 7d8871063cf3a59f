/*
 * There are no setters, so a parser must write the fields directly; data carries the payload of
 * type T.
 */
package com.sysaza.app.doctor.inquirysdk.base;

/**
 * 接口返回实体，code为0时表示成功
 */
public class BaseEntity<T> {

    private int code;

    private String message;

    private T data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public T getData() {
        return data;
    }
}
