/*
 * Wraps a list of IM SDK messages as an event object; the setter keeps the list it is given rather
 * than a copy.
 */
package com.sysaza.app.doctor.inquirysdk.event;

import com.tencent.imsdk.TIMMessage;

import java.util.List;

public class IMMsgEvent {

    List<TIMMessage> timMessages;

    public List<TIMMessage> getTimMessages() {
        return timMessages;
    }

    public void setTimMessages(List<TIMMessage> timMessages) {
        this.timMessages = timMessages;
    }
}
