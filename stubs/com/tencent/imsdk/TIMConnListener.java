// Stand-in for the Tencent IM SDK (not served by any registry): listener for the connection to the IM service.
package com.tencent.imsdk;

public interface TIMConnListener {
    void onConnected();

    void onDisconnected(int code, String desc);

    void onWifiNeedAuth(String name);
}
