/*
 * Conversation entry that adds an unread count, a last-message time and the last MessageInfo to
 * the row fields also found in ConversationBean. It is Serializable and Comparable, but its
 * ordering comes only from compareTo below and ignores every field.
 */
package com.sysaza.app.doctor.inquirysdk.bean;

import com.sysaza.app.doctor.inquirysdk.tim.message.MessageInfo;

import java.io.Serializable;

public class ConversationInfo implements Serializable, Comparable<ConversationInfo> {

    private String modifyTime;
    private String keyID;
    private String latestMsg;
    private int unRead;
    private String personID;
    private String doctorID;
    private String talkStatusID;

    private long lastMessageTime;

    /**
     * Serializing this object succeeds only if lastMessage is null or its runtime class is
     * serializable; otherwise Java serialization throws NotSerializableException.
     */
    private MessageInfo lastMessage;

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

    public int getUnRead() {
        return unRead;
    }

    public void setUnRead(int unRead) {
        this.unRead = unRead;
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

    public String getTalkStatusID() {
        return talkStatusID;
    }

    public void setTalkStatusID(String talkStatusID) {
        this.talkStatusID = talkStatusID;
    }


    public String getModifyTime() {
        return modifyTime;
    }

    public void setModifyTime(String modifyTime) {
        this.modifyTime = modifyTime;
    }

    public long getLastMessageTime() {
        return lastMessageTime;
    }

    public void setLastMessageTime(long lastMessageTime) {
        this.lastMessageTime = lastMessageTime;
    }

    public MessageInfo getLastMessage() {
        return lastMessage;
    }

    public void setLastMessage(MessageInfo lastMessage) {
        this.lastMessage = lastMessage;
    }

    /**
     * Returns 0 for every pair, so a stable sort such as Collections.sort leaves a list in its
     * input order, and a TreeSet or TreeMap keyed on these objects keeps only one entry.
     */
    @Override
    public int compareTo(ConversationInfo o) {
        return 0;
    }
}
