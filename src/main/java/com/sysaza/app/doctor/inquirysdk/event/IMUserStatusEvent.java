/*
 * A mutable carrier for an IM user status code and an optional failure reason. failReason stays
 * null unless it is set, and nothing here ties it to status 3.
 */
package com.sysaza.app.doctor.inquirysdk.event;

/**
 * IM用户状态：0登录成功，1在其它设备登录，2UserSig过期，3登录失败（failReason为原因）
 */
public class IMUserStatusEvent {

    private int userStatus;

    private String failReason;

    public int getUserStatus() {
        return userStatus;
    }

    public void setUserStatus(int userStatus) {
        this.userStatus = userStatus;
    }

    public String getFailReason() {
        return failReason;
    }

    public void setFailReason(String failReason) {
        this.failReason = failReason;
    }
}
