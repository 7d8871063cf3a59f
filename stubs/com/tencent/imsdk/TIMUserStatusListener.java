// Stand-in for the Tencent IM SDK (not served by any registry): listener for the state of the logged-in user.
package com.tencent.imsdk;

public interface TIMUserStatusListener {
    void onForceOffline();

    void onUserSigExpired();
}
