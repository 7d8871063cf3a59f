// Stand-in for the Tencent IM SDK (not served by any registry): the listeners of the logged-in user, read by TIMManager when an event happens.
package com.tencent.imsdk;

public class TIMUserConfig {
    private TIMRefreshListener refreshListener;
    private TIMUserStatusListener userStatusListener;
    private TIMConnListener connectionListener;

    public TIMUserConfig setRefreshListener(TIMRefreshListener listener) {
        this.refreshListener = listener;
        return this;
    }

    public TIMUserConfig setUserStatusListener(TIMUserStatusListener listener) {
        this.userStatusListener = listener;
        return this;
    }

    public TIMUserConfig setConnectionListener(TIMConnListener listener) {
        this.connectionListener = listener;
        return this;
    }

    public TIMRefreshListener getRefreshListener() {
        return refreshListener;
    }

    public TIMUserStatusListener getUserStatusListener() {
        return userStatusListener;
    }

    public TIMConnListener getConnectionListener() {
        return connectionListener;
    }
}
