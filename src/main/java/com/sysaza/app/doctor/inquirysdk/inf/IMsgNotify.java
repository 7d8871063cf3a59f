/*
 * Callback that receives each batch of new IM messages; IMCloudManager.addNewMsgListener forwards
 * batches here.
 */
package com.sysaza.app.doctor.inquirysdk.inf;

import com.tencent.imsdk.TIMMessage;

import java.util.List;

public interface IMsgNotify {
    void notifyMsg(List<TIMMessage> timMessages);
}
