/*
 * Maps each business type to a fixed index, which getIndex returns regardless of declaration
 * order.
 */
package com.sysaza.app.doctor.inquirysdk.bean;

/**
 * 问诊业务类型，index与前端传入的type对应。HOUSHI和INQUIRY都创建问诊，MEDICINE按处方创建购药问诊
 */
public enum TIMBusinessType {
    HOUSHI(0),
    INQUIRY(1),
    MEDICINE(2);

    private final int index;

    TIMBusinessType(int index) {
        this.index = index;
    }

    public int getIndex() {
        return index;
    }
}
