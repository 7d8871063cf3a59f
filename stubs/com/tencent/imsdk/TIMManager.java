// Stand-in for the Tencent IM SDK (not served by any registry): an in-process chat service for the members this app calls, plus hooks a run uses to play the server.
package com.tencent.imsdk;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class TIMManager {
    /** login with an empty user id or user sig. */
    static final int ERR_LOGIN_PARAMETERS = 70013;

    private static final String TAG = "imsdk";
    private static final TIMManager INSTANCE = new TIMManager();

    private final List<TIMMessageListener> messageListeners = new CopyOnWriteArrayList<>();
    private final Map<String, TIMConversation> conversations = new HashMap<>();
    private volatile TIMSdkConfig sdkConfig;
    private volatile TIMUserConfig userConfig;
    private volatile String loginUser;
    /** The user whose conversations are held; kept after a forced offline so the same user finds them again. */
    private String storageUser;

    private TIMManager() {
    }

    public static TIMManager getInstance() {
        return INSTANCE;
    }

    public boolean init(Context context, TIMSdkConfig config) {
        if (context == null || config == null) {
            return false;
        }
        this.sdkConfig = config;
        log("init, sdkAppId " + config.getSdkAppId());
        return true;
    }

    public void setUserConfig(TIMUserConfig config) {
        this.userConfig = config;
    }

    /**
     * The callback and onConnected run at once on the calling thread, whereas the real SDK answers
     * later, after a round trip to the server.
     */
    public void login(String identifier, String userSig, TIMCallBack cb) {
        if (identifier == null || identifier.isEmpty() || userSig == null || userSig.isEmpty()) {
            log("login refused: empty identifier or user sig");
            if (cb != null) {
                cb.onError(ERR_LOGIN_PARAMETERS, "identifier and userSig must not be empty");
            }
            return;
        }
        synchronized (conversations) {
            if (storageUser != null && !storageUser.equals(identifier)) {
                conversations.clear();
            }
            storageUser = identifier;
        }
        loginUser = identifier;
        log("login " + identifier);
        if (cb != null) {
            cb.onSuccess();
        }
        TIMUserConfig config = userConfig;
        if (config != null && config.getConnectionListener() != null) {
            config.getConnectionListener().onConnected();
        }
    }

    public void initStorage(String identifier, TIMCallBack cb) {
        if (identifier == null || identifier.isEmpty()) {
            if (cb != null) {
                cb.onError(TIMLocalFiles.ERR_INVALID_PARAMETERS, "identifier must not be empty");
            }
            return;
        }
        if (cb != null) {
            cb.onSuccess();
        }
    }

    public void logout(TIMCallBack cb) {
        log("logout " + loginUser);
        loginUser = null;
        synchronized (conversations) {
            conversations.clear();
            storageUser = null;
        }
        if (cb != null) {
            cb.onSuccess();
        }
    }

    /** The logged-in user id, null when nobody is logged in. */
    public String getLoginUser() {
        return loginUser;
    }

    public void addMessageListener(TIMMessageListener listener) {
        if (listener != null) {
            messageListeners.add(listener);
        }
    }

    public void removeMessageListener(TIMMessageListener listener) {
        if (listener != null) {
            messageListeners.remove(listener);
        }
    }

    public TIMConversation getConversation(TIMConversationType type, String peer) {
        synchronized (conversations) {
            String key = type + "/" + peer;
            TIMConversation conversation = conversations.get(key);
            if (conversation == null) {
                conversation = new TIMConversation(type, peer);
                conversations.put(key, conversation);
            }
            return conversation;
        }
    }

    /**
     * Run hook, the server side: delivers msg from peer to the logged-in user. The message gets peer as sender,
     * the current time in seconds and SendSucc, becomes the last message of the C2C conversation with peer
     * (unread + 1); then the message listeners (in order, until one returns true) and the refresh listener
     * hear of it. Throws IllegalStateException when nobody is logged in.
     */
    public void receiveMessage(String peer, TIMMessage msg) {
        if (loginUser == null) {
            throw new IllegalStateException("no user is logged in to receive a message");
        }
        if (peer == null || peer.isEmpty() || msg == null) {
            throw new IllegalArgumentException("a received message needs a peer and a message");
        }
        TIMConversation conversation = getConversation(TIMConversationType.C2C, peer);
        conversation.received(msg);
        log("message from " + peer + ", id " + msg.getMsgId());
        List<TIMMessage> msgs = new ArrayList<>();
        msgs.add(msg);
        for (TIMMessageListener listener : messageListeners) {
            if (listener.onNewMessages(msgs)) {
                break;
            }
        }
        refreshConversations(Collections.singletonList(conversation));
    }

    /** Run hook: the account logged in elsewhere; the user is logged out and the status listener told. */
    public void forceOffline() {
        loginUser = null;
        TIMUserConfig config = userConfig;
        if (config != null && config.getUserStatusListener() != null) {
            config.getUserStatusListener().onForceOffline();
        }
    }

    /** Run hook: the user sig expired; the user is logged out and the status listener told. */
    public void userSigExpired() {
        loginUser = null;
        TIMUserConfig config = userConfig;
        if (config != null && config.getUserStatusListener() != null) {
            config.getUserStatusListener().onUserSigExpired();
        }
    }

    /** Run hook: the connection to the service dropped; the connection listener is told. */
    public void disconnect(int code, String desc) {
        TIMUserConfig config = userConfig;
        if (config != null && config.getConnectionListener() != null) {
            config.getConnectionListener().onDisconnected(code, desc);
        }
    }

    void refreshConversations(List<TIMConversation> changed) {
        TIMUserConfig config = userConfig;
        if (config != null && config.getRefreshListener() != null) {
            config.getRefreshListener().onRefreshConversation(new ArrayList<>(changed));
        }
    }

    private void log(String text) {
        TIMSdkConfig config = sdkConfig;
        if (config != null && config.isLogPrintEnabled()) {
            Log.i(TAG, text);
        }
    }
}
