/*
 * Callback pair: one for a general refresh signal and one for a refreshed list of IM
 * conversations.
 */
package com.sysaza.app.doctor.inquirysdk.inf;

import com.tencent.imsdk.TIMConversation;

import java.util.List;

public interface IRefreshConversationListener {

    void onRefresh();

    void onRefreshConversation(List<TIMConversation> timConversationList);
}
