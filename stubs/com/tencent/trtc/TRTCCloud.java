// Stand-in for the TRTC SDK (not served by any registry; no camera, microphone or media server): room state kept in process, views marked with the stream they show, listener events posted on the main looper; run hooks let a remote user enter or leave.
package com.tencent.trtc;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.tencent.rtmp.ui.TXCloudVideoView;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

public class TRTCCloud {
    /** enterRoom with a missing sdkAppId, roomId, userId or userSig. */
    static final int ERR_ENTER_ROOM_PARAM = -3316;
    static final String LOCAL_STREAM = "local";

    private static TRTCCloud sharedInstance;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Map<String, TXCloudVideoView> remoteViews = new LinkedHashMap<>();
    private final Set<String> remoteUsers = new LinkedHashSet<>();
    private volatile TRTCCloudListener listener;
    private TRTCCloudDef.TRTCParams roomParams;
    private TXCloudVideoView localView;
    private volatile boolean destroyed;

    private TRTCCloud() {
    }

    public static synchronized TRTCCloud sharedInstance(Context context) {
        if (sharedInstance == null) {
            sharedInstance = new TRTCCloud();
        }
        return sharedInstance;
    }

    public static synchronized void destroySharedInstance() {
        if (sharedInstance != null) {
            sharedInstance.destroy();
            sharedInstance = null;
        }
    }

    public void setListener(TRTCCloudListener listener) {
        this.listener = listener;
    }

    /** No camera or encoder here: the encoder settings have nothing to act on. */
    public void setVideoEncoderParam(TRTCCloudDef.TRTCVideoEncParam param) {
    }

    /** No audio device here: there is no route to switch. */
    public void setAudioRoute(int route) {
    }

    /**
     * scene is ignored here, whereas the real SDK tunes the call to the scene it is given.
     */
    public void enterRoom(TRTCCloudDef.TRTCParams params, int scene) {
        String missing = null;
        if (params == null) {
            missing = "params";
        } else if (params.sdkAppId == 0) {
            missing = "sdkAppId";
        } else if (params.roomId == 0) {
            missing = "roomId";
        } else if (params.userId == null || params.userId.isEmpty()) {
            missing = "userId";
        } else if (params.userSig == null || params.userSig.isEmpty()) {
            missing = "userSig";
        }
        if (missing != null) {
            String msg = "enterRoom: " + missing + " is missing";
            post(l -> l.onError(ERR_ENTER_ROOM_PARAM, msg, null));
            return;
        }
        synchronized (this) {
            roomParams = params;
            remoteUsers.clear();
        }
        long start = SystemClock.elapsedRealtime();
        // A positive result means the room was entered; it is the time the entry took, at least 1 ms.
        post(l -> l.onEnterRoom(Math.max(1, SystemClock.elapsedRealtime() - start)));
    }

    /** Leaves the room: local and remote streams stop, and onExitRoom(0) follows if a room was entered. */
    public void exitRoom() {
        boolean wasInRoom;
        synchronized (this) {
            wasInRoom = roomParams != null;
            roomParams = null;
            remoteUsers.clear();
        }
        stopLocalPreview();
        stopAllRemoteView();
        if (wasInRoom) {
            post(l -> l.onExitRoom(0));
        }
    }

    /** No frames are drawn here, so the fill mode has nothing to act on. */
    public void setLocalViewFillMode(int mode) {
    }

    /**
     * frontCamera is ignored: no camera is opened here, unlike the real SDK, which captures from
     * the one chosen.
     */
    public synchronized void startLocalPreview(boolean frontCamera, TXCloudVideoView view) {
        if (localView != null && localView != view) {
            localView.setShownStream(null);
        }
        this.localView = view;
        if (view != null) {
            view.setShownStream(LOCAL_STREAM);
        }
    }

    public synchronized void stopLocalPreview() {
        if (localView != null) {
            localView.setShownStream(null);
            localView = null;
        }
    }

    /** No camera here: capture has nothing to switch. */
    public void enableCustomVideoCapture(boolean enable) {
    }

    /** No microphone here: there is no audio to start. */
    public void startLocalAudio() {
    }

    public synchronized void startRemoteView(String userId, TXCloudVideoView view) {
        TXCloudVideoView old = remoteViews.remove(userId);
        if (old != null && old != view) {
            old.setShownStream(null);
        }
        if (view != null) {
            remoteViews.put(userId, view);
            view.setShownStream(userId);
        }
    }

    /** No frames are drawn here, so the fill mode has nothing to act on. */
    public void setRemoteViewFillMode(String userId, int mode) {
    }

    public synchronized void stopRemoteView(String userId) {
        TXCloudVideoView view = remoteViews.remove(userId);
        if (view != null) {
            view.setShownStream(null);
        }
    }

    /** No sub stream (screen share) is ever started here, so there is none to stop. */
    public void stopRemoteSubStreamView(String userId) {
    }

    public synchronized void stopAllRemoteView() {
        for (TXCloudVideoView view : remoteViews.values()) {
            view.setShownStream(null);
        }
        remoteViews.clear();
    }

    /** Run hook, the media server: userId enters the room; onUserEnter is posted. Needs a room entered. */
    public void remoteUserEnter(String userId) {
        synchronized (this) {
            if (roomParams == null) {
                throw new IllegalStateException("no room entered");
            }
            remoteUsers.add(userId);
        }
        post(l -> l.onUserEnter(userId));
    }

    /** Run hook, the media server: userId leaves the room for reason (0 left, 1 timed out, 2 kicked); onUserExit is posted. */
    public void remoteUserLeave(String userId, int reason) {
        synchronized (this) {
            if (!remoteUsers.remove(userId)) {
                throw new IllegalStateException(userId + " is not in the room");
            }
        }
        post(l -> l.onUserExit(userId, reason));
    }

    private void destroy() {
        synchronized (this) {
            destroyed = true;
            roomParams = null;
            remoteUsers.clear();
        }
        stopLocalPreview();
        stopAllRemoteView();
        listener = null;
    }

    private interface Event {
        void deliver(TRTCCloudListener listener);
    }

    /** Delivers to the listener set at the time the main looper runs the event; none once destroyed. */
    private void post(Event event) {
        mainHandler.post(() -> {
            TRTCCloudListener l = listener;
            if (l != null && !destroyed) {
                event.deliver(l);
            }
        });
    }
}
