/*
 * Reply body for getAllContactsList and getIncrementContactsList, read whole rather than through
 * BaseEntity, so code, message and the DataBean list sit at the top level. Callers reach each row
 * through getData, which returns null until setData has been called.
 */
package com.sysaza.app.doctor.inquirysdk.bean;

import java.util.List;

public class ConversationResponse {

    /**
     * Server status code, 0 until set; what each value means is decided by the server, not by this
     * class.
     */
    private int code;
    private String message;
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * One conversation row from the server; unlike ConversationBean it has no latestMsg but adds
     * talkStatusName, createTime, orgID, talkType and ownClinic, so mapping a row into
     * ConversationBean or ConversationInfo drops those fields and leaves latestMsg unset.
     */
    public static class DataBean {

        private String talkStatusName;
        private String modifyTime;
        private String createTime;
        private String keyID;
        /**
         * An int here, matching ConversationBean, while ConversationInfo keeps the same status as
         * a String; a status of 2 would become the text "2" through String.valueOf.
         */
        private int talkStatusID;
        private String personID;
        private String doctorID;
        private String orgID;
        private String talkType;
        private String ownClinic;

        public String getOwnClinic() {
            return ownClinic;
        }

        public void setOwnClinic(String ownClinic) {
            this.ownClinic = ownClinic;
        }

        public String getModifyTime() {
            return modifyTime;
        }

        public void setModifyTime(String modifyTime) {
            this.modifyTime = modifyTime;
        }

        public String getDoctorID() {
            return doctorID;
        }

        public void setDoctorID(String doctorID) {
            this.doctorID = doctorID;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public String getKeyID() {
            return keyID;
        }

        public void setKeyID(String keyID) {
            this.keyID = keyID;
        }

        public int getTalkStatusID() {
            return talkStatusID;
        }

        public void setTalkStatusID(int talkStatusID) {
            this.talkStatusID = talkStatusID;
        }

        public String getPersonID() {
            return personID;
        }

        public void setPersonID(String personID) {
            this.personID = personID;
        }

        public String getTalkType() {
            return talkType;
        }

        public void setTalkType(String talkType) {
            this.talkType = talkType;
        }

        public String getTalkStatusName() {
            return talkStatusName;
        }

        public void setTalkStatusName(String talkStatusName) {
            this.talkStatusName = talkStatusName;
        }

        public String getOrgID() {
            return orgID;
        }

        public void setOrgID(String orgID) {
            this.orgID = orgID;
        }
    }
}
