/*
 * Holds the three identifiers keyID, clientUserID and doctorID, each null until set;
 * InquiryStatusBean carries the same three plus an int inquiryType.
 */
package com.sysaza.app.doctor.inquirysdk.bean;

public class FinishInquiryBean {
    private String keyID;
    private String clientUserID;
    private String doctorID;

    public String getKeyID() {
        return keyID;
    }

    public void setKeyID(String keyID) {
        this.keyID = keyID;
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
