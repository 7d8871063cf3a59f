/*
 * Callbacks for room events: entering with a result, leaving, errors, and other users joining or
 * leaving.
 */
package com.sysaza.app.doctor.inquirysdk.inf;

public interface ITRTCNotify {

    void onEnterRoom(Long result);

    void onExitRoom();

    void onError(String error);

    void onUserEnterRoom(String userId);

    void onUserExitRoom(String userId);
}
