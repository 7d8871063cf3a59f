// Stand-in for the TRTC SDK (not served by any registry; no camera, microphone or media server): room events; TRTCCloud calls them on the main looper.
package com.tencent.trtc;

import android.os.Bundle;

public abstract class TRTCCloudListener {
    public void onError(int errCode, String errMsg, Bundle extraInfo) {
    }

    /** result: milliseconds the entry took (positive). */
    public void onEnterRoom(long result) {
    }

    /** reason: 0 left by exitRoom. */
    public void onExitRoom(int reason) {
    }

    public void onUserEnter(String userId) {
    }

    public void onUserExit(String userId, int reason) {
    }
}
