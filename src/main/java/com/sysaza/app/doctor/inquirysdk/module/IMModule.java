/*
 * Exposes Tencent IM to Weex pages. Each JS method forwards to IMCloudManager, ConversationManager
 * or TIMCloudManager, and the manager reports back through this module's listener interfaces. The
 * login result is delivered once and then its callback is cleared, while the status and message
 * callbacks stay alive for repeated events. Each new call of login, statusListener or
 * addMsgListener replaces the stored callback, so only the latest caller hears the results.
 */
package com.sysaza.app.doctor.inquirysdk.module;

import com.alibaba.fastjson.JSONObject;
import com.sysaza.app.doctor.inquirysdk.inf.IMsgNotify;
import com.sysaza.app.doctor.inquirysdk.inf.ITencentUserStatusListener;
import com.sysaza.app.doctor.inquirysdk.inf.IUserLoginListener;
import com.sysaza.app.doctor.inquirysdk.manager.ConversationManager;
import com.sysaza.app.doctor.inquirysdk.manager.IMCloudManager;
import com.sysaza.app.doctor.inquirysdk.manager.TIMCloudManager;
import com.sysaza.app.doctor.inquirysdk.tim.message.MessageInfo;
import com.sysaza.app.doctor.inquirysdk.tim.message.MessageInfoUtil;
import com.sysaza.app.doctor.utils.Logger;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;
import com.tencent.imsdk.TIMMessage;

import java.util.List;

/**
 * 腾讯IM的Weex模块：登录、状态监听、新消息监听、会话列表、发送文字消息、退出登录
 */
public class IMModule extends WXModule implements IUserLoginListener, ITencentUserStatusListener, IMsgNotify {
    private static final String TAG = IMModule.class.getSimpleName();

    /**
     * Held only until the first login result arrives. A second login before then overwrites it, so
     * the first caller never hears back.
     */
    private JSCallback loginCallback;
    private JSCallback statusCallback;
    private JSCallback msgCallback;

    /**
     * 登录IM，回调 {code, msg}，code为0时成功
     */
    @JSMethod(uiThread = false)
    public void login(String userId, String userSig, JSCallback callback) {
        // Stored before the login call, so a result delivered on the calling thread still finds
        // it.
        loginCallback = callback;
        IMCloudManager.getInstance().imLogin(userId, userSig, this);
    }

    @Override
    public void onUserLoginListener(int code, String msg) {
        Logger.i(TAG, "IM登录结果 code:" + code + " msg:" + msg);
        if (loginCallback != null) {
            JSONObject result = new JSONObject();
            result.put("code", code);
            result.put("msg", msg);
            loginCallback.invoke(result);
            // Cleared after one use because a plain invoke is single-shot in Weex. Any later
            // result is then only logged.
            loginCallback = null;
        }
    }

    /**
     * 监听连接状态和用户状态，回调 {type:"connect", code}（0已连接，其它为断开码）
     * 或 {type:"status", code}（2在其它设备登录，1UserSig过期），可多次回调
     */
    @JSMethod(uiThread = false)
    public void statusListener(JSCallback callback) {
        statusCallback = callback;
        IMCloudManager.getInstance().userConfigAndStatusListener(this);
    }

    @Override
    public void onConnectStatus(int code) {
        notifyStatus("connect", code);
    }

    @Override
    public void onUserStatus(int code) {
        notifyStatus("status", code);
    }

    private void notifyStatus(String type, int code) {
        Logger.i(TAG, "IM状态 type:" + type + " code:" + code);
        if (statusCallback != null) {
            JSONObject result = new JSONObject();
            result.put("type", type);
            result.put("code", code);
            // invokeAndKeepAlive lets the same JS callback fire for every later connect or status
            // change.
            statusCallback.invokeAndKeepAlive(result);
        }
    }

    /**
     * 监听新消息，每批新消息转换成MessageInfo列表回调，可多次回调
     */
    @JSMethod(uiThread = false)
    public void addMsgListener(JSCallback callback) {
        // IMCloudManager keeps only its latest listener, so the earlier one is taken off first
        // rather than left in the SDK where nothing could remove it.
        IMCloudManager.getInstance().removeNewMsgListener();
        msgCallback = callback;
        IMCloudManager.getInstance().addNewMsgListener(this);
    }

    @Override
    public void notifyMsg(List<TIMMessage> timMessages) {
        List<MessageInfo> infos = MessageInfoUtil.TIMMessages2MessageInfos(timMessages, false);
        // Typing notices give no MessageInfo, so a batch of only those is not passed on.
        if (msgCallback != null && infos != null && !infos.isEmpty()) {
            msgCallback.invokeAndKeepAlive(infos);
        }
    }

    /**
     * 会话列表，会话变化时回调ConversationInfo列表
     */
    @JSMethod(uiThread = false)
    public void loadConversation(JSCallback callback) {
        // The callback goes straight to ConversationManager, which decides when it fires; this
        // module keeps no reference to it.
        ConversationManager.getInstance().loadConversation(callback);
    }

    /**
     * 给userId发送文字消息
     */
    @JSMethod(uiThread = false)
    public void sendMessage(String userId, String text) {
        // No callback reports whether the message was sent.
        TIMCloudManager.getInstance().sendIMMessage(userId, text);
    }

    @JSMethod(uiThread = false)
    public void logout() {
        // Only the manager's login state is ended; this module's callback fields keep their
        // values.
        IMCloudManager.getInstance().exitLogin();
    }
}
