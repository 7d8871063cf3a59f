/*
 * Carries one connected-or-not flag as an event object that can be set and read.
 */
package com.sysaza.app.doctor.inquirysdk.event;

public class IMConnectEvent {

    private boolean isConnect;

    public boolean isConnect() {
        return isConnect;
    }

    public void setConnect(boolean connect) {
        isConnect = connect;
    }
}
