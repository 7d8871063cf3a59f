/*
 * Payload that createMedicineInquiry returns inside BaseEntity: client, inquiry, business and
 * server ids plus medicineInfo, all kept as strings with getters and setters.
 */
package com.sysaza.app.doctor.inquirysdk.bean;

public class MedicineResponseBean {

    private String clientUserId;
    /**
     * Plain String, so any structure inside the medicine details has to be parsed by the caller;
     * it stays null if never set.
     */
    private String medicineInfo;
    private String clientId;
    private String inquiryId;
    private String bizId;
    private String serverId;

    public String getClientUserId() {
        return clientUserId;
    }

    public void setClientUserId(String clientUserId) {
        this.clientUserId = clientUserId;
    }

    public String getMedicineInfo() {
        return medicineInfo;
    }

    public void setMedicineInfo(String medicineInfo) {
        this.medicineInfo = medicineInfo;
    }

    public String getClientId() {
        return clientId;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public String getInquiryId() {
        return inquiryId;
    }

    public void setInquiryId(String inquiryId) {
        this.inquiryId = inquiryId;
    }

    public String getBizId() {
        return bizId;
    }

    public void setBizId(String bizId) {
        this.bizId = bizId;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }
}
