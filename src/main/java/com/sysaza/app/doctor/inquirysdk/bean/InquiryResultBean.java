/*
 * Carries the inquiryId that createInquiry, refreshInquiry and createRPInquiry return inside
 * BaseEntity.
 */
package com.sysaza.app.doctor.inquirysdk.bean;

public class InquiryResultBean {

    private String inquiryId;

    public String getInquiryId() {
        return inquiryId;
    }

    public void setInquiryId(String inquiryId) {
        this.inquiryId = inquiryId;
    }
}
