/*
 * Login result callback; IMCloudManager sends 0 and an empty message on success.
 */
package com.sysaza.app.doctor.inquirysdk.inf;

/**
 * 类描述: 登录结果回调
 */
public interface IUserLoginListener {
    void onUserLoginListener(int code, String msg);
}
