/*
 * Holds a keyID, a client user id and a doctor id as strings, plus an inquiryType code, each with
 * a getter and setter.
 */
package com.sysaza.app.doctor.inquirysdk.bean;

public class InquiryStatusBean {

    private String keyID;
    /**
     * Primitive int, so an instance that was never filled reads 0 rather than null, and an unset
     * type looks the same as an explicit 0.
     */
    private int inquiryType;
    private String clientUserID;
    private String doctorID;

    public String getKeyID() {
        return keyID;
    }

    public void setKeyID(String keyID) {
        this.keyID = keyID;
    }

    public int getInquiryType() {
        return inquiryType;
    }

    public void setInquiryType(int inquiryType) {
        this.inquiryType = inquiryType;
    }

    public String getClientUserID() {
        return clientUserID;
    }

    public void setClientUserID(String clientUserID) {
        this.clientUserID = clientUserID;
    }

    public String getDoctorID() {
        return doctorID;
    }

    public void setDoctorID(String doctorID) {
        this.doctorID = doctorID;
    }
}
