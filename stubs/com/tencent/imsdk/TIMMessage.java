// Stand-in for the Tencent IM SDK (not served by any registry): a message made of elements; TIMManager and TIMConversation stamp its sender, time and state.
package com.tencent.imsdk;

import java.util.ArrayList;
import java.util.List;

public class TIMMessage {
    private final String msgId = TIMLocalFiles.newUuid();
    private final List<TIMElem> elements = new ArrayList<>();
    private String sender = "";
    private long timestamp;
    private TIMMessageStatus status = TIMMessageStatus.Sending;
    private boolean read;

    /** Returns 0 when added, 1 for a null element. */
    public int addElement(TIMElem elem) {
        if (elem == null) {
            return 1;
        }
        elements.add(elem);
        return 0;
    }

    public int getElementCount() {
        return elements.size();
    }

    public TIMElem getElement(int i) {
        if (i < 0 || i >= elements.size()) {
            return null;
        }
        return elements.get(i);
    }

    public void setSender(String sender) {
        this.sender = sender;
    }

    public String getSender() {
        return sender;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public long timestamp() {
        return timestamp;
    }

    public String getMsgId() {
        return msgId;
    }

    public TIMMessageStatus status() {
        return status;
    }

    public boolean isRead() {
        return read;
    }

    void markSent(String sender, long seconds, boolean read) {
        this.sender = sender;
        this.timestamp = seconds;
        this.status = TIMMessageStatus.SendSucc;
        this.read = read;
    }
}
