/*
 * Integer-coded callbacks for connection state and user status; IMCloudManager defines the codes
 * it sends.
 */
package com.sysaza.app.doctor.inquirysdk.inf;

public interface ITencentUserStatusListener {
    void onConnectStatus(int code);
    void onUserStatus(int code);
}
