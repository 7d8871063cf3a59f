/*
 * Plain holder for one conversation row between a doctor and a person, with a getter and setter
 * per field. talkStatusID is an int here but a String in ConversationInfo, so copying between them
 * needs a conversion, and modifyTime stays an unparsed string. Unset strings read as null and
 * talkStatusID as 0.
 */
package com.sysaza.app.doctor.inquirysdk.bean;

public class ConversationBean {

    private String keyID;
    private String latestMsg;
    private String personID;
    private String doctorID;
    private int talkStatusID;
    private String modifyTime;

    public String getKeyID() {
        return keyID;
    }

    public void setKeyID(String keyID) {
        this.keyID = keyID;
    }

    public String getLatestMsg() {
        return latestMsg;
    }

    public void setLatestMsg(String latestMsg) {
        this.latestMsg = latestMsg;
    }

    public String getPersonID() {
        return personID;
    }

    public void setPersonID(String personID) {
        this.personID = personID;
    }

    public String getDoctorID() {
        return doctorID;
    }

    public void setDoctorID(String doctorID) {
        this.doctorID = doctorID;
    }

    public int getTalkStatusID() {
        return talkStatusID;
    }

    public void setTalkStatusID(int talkStatusID) {
        this.talkStatusID = talkStatusID;
    }


    public String getModifyTime() {
        return modifyTime;
    }

    public void setModifyTime(String modifyTime) {
        this.modifyTime = modifyTime;
    }
}
