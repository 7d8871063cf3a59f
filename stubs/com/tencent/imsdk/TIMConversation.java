// Stand-in for the Tencent IM SDK (not served by any registry): a conversation with one peer, keeping its last message and unread count.
package com.tencent.imsdk;

import java.util.Collections;

/**
 * Keeps the last message and unread count in memory; sendOnlineMessage stamps the message locally
 * and calls back before returning, unlike the Tencent IM SDK, which sends it to the server.
 */
public class TIMConversation {
    private final TIMConversationType type;
    private final String peer;
    private TIMMessage lastMsg;
    private long unread;

    TIMConversation(TIMConversationType type, String peer) {
        this.type = type;
        this.peer = peer;
    }

    public String getPeer() {
        return peer;
    }

    public TIMConversationType getType() {
        return type;
    }

    public synchronized TIMMessage getLastMsg() {
        return lastMsg;
    }

    public synchronized long getUnreadMessageNum() {
        return unread;
    }

    public void sendOnlineMessage(TIMMessage msg, TIMValueCallBack<TIMMessage> cb) {
        TIMManager manager = TIMManager.getInstance();
        String user = manager.getLoginUser();
        if (user == null) {
            if (cb != null) {
                cb.onError(TIMLocalFiles.ERR_NOT_LOGGED_IN, "not logged in");
            }
            return;
        }
        if (msg == null || msg.getElementCount() == 0 || peer == null || peer.isEmpty()) {
            if (cb != null) {
                cb.onError(TIMLocalFiles.ERR_INVALID_PARAMETERS, "empty message or peer");
            }
            return;
        }
        msg.markSent(user, System.currentTimeMillis() / 1000, true);
        synchronized (this) {
            lastMsg = msg;
        }
        manager.refreshConversations(Collections.singletonList(this));
        if (cb != null) {
            cb.onSuccess(msg);
        }
    }

    void received(TIMMessage msg) {
        msg.markSent(peer, System.currentTimeMillis() / 1000, false);
        synchronized (this) {
            lastMsg = msg;
            unread++;
        }
    }

    @Override
    public String toString() {
        return "TIMConversation{type=" + type + ", peer=" + peer + ", unread=" + getUnreadMessageNum() + "}";
    }
}
