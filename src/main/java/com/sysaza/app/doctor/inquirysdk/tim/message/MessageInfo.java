package com.sysaza.app.doctor.inquirysdk.tim.message;

import android.net.Uri;

import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;

/**
 * 一条IM消息元素转换后的展示数据。The module callbacks hand it to the page, which reads it as
 * the JSON of its getters; the Uri has no getter and stays on the native side.
 */
public class MessageInfo implements Serializable {

    //消息ID
    private String msgId;
    //发送者
    private String fromUser;
    //时间戳
    private long timestamp;
    //是否自己发送
    private boolean isSelf;
    //是否已读
    private boolean isRead;
    //消息类型：1文字，2图片，3语音，4自定义，5文件，6位置，7表情，256群提示，288视频
    private int msgCode;
    //状态：1发送中，2发送成功，3发送失败，5文件未下载，6文件已下载
    private int status;
    //列表中显示的文字，如消息文本或"[图片]"
    private Object extra;
    //消息内容
    private JSONObject msgContent;
    //自定义消息的扩展字段
    private String ext;
    //自定义消息的描述
    private String desc;
    // Uri is not Serializable, so it is left out when the message is serialized.
    private transient Uri dataUri;

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public String getFromUser() {
        return fromUser;
    }

    public void setFromUser(String fromUser) {
        this.fromUser = fromUser;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    /**
     * Named isIsSelf so the JSON key is isSelf; a plain isSelf() getter would give the key self.
     */
    public boolean isIsSelf() {
        return isSelf;
    }

    public void setSelf(boolean self) {
        isSelf = self;
    }

    /**
     * Named isIsRead for the same reason: the key the page reads is isRead, not read.
     */
    public boolean isIsRead() {
        return isRead;
    }

    public void setRead(boolean read) {
        isRead = read;
    }

    public int getMsgCode() {
        return msgCode;
    }

    public void setMsgCode(int msgCode) {
        this.msgCode = msgCode;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public Object getExtra() {
        return extra;
    }

    public void setExtra(Object extra) {
        this.extra = extra;
    }

    /**
     * Returns the held JSONObject itself, so changes to it show up in this message.
     */
    public JSONObject getMsgContent() {
        return msgContent;
    }

    public void setMsgContent(JSONObject msgContent) {
        this.msgContent = msgContent;
    }

    public String getExt() {
        return ext;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    /**
     * Nothing here reads the Uri back.
     */
    public void setDataUri(Uri dataUri) {
        this.dataUri = dataUri;
    }
}
