/*
 * Wraps the IM SDK's setup and session calls behind one lazily created instance: SDK
 * initialisation with log settings, user configuration with read receipts and a conversation
 * refresh listener, login with local storage setup, new-message listening and logout. initTIM must
 * run before userConfigAndStatusListener, because it creates the static TIMUserConfig that the
 * status method adds listeners to. SDK callbacks are translated into the app's listener interfaces
 * as integer codes: 0 for success or a connection, the SDK's own codes for errors and disconnects,
 * 1 for an expired signature and 2 for a forced logout.
 */
package com.sysaza.app.doctor.inquirysdk.manager;

import android.os.Environment;
import android.util.Log;

import com.sysaza.app.doctor.PeachApplication;
import com.sysaza.app.doctor.inquirysdk.inf.IMsgNotify;
import com.sysaza.app.doctor.inquirysdk.inf.ITencentUserStatusListener;
import com.sysaza.app.doctor.inquirysdk.inf.IUserLoginListener;
import com.sysaza.app.doctor.utils.Logger;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMConnListener;
import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMMessageListener;
import com.tencent.imsdk.TIMRefreshListener;
import com.tencent.imsdk.TIMSdkConfig;
import com.tencent.imsdk.TIMUserConfig;
import com.tencent.imsdk.TIMUserStatusListener;
import com.tencent.imsdk.ext.message.TIMUserConfigMsgExt;
import com.tencent.imsdk.session.SessionWrapper;

import java.util.List;

public class IMCloudManager {

    public static final String TAG = "tim";
    private static IMCloudManager mCloudManage;
    private TIMMessageListener mTimListener;
    /**
     * Static config shared by initTIM and userConfigAndStatusListener; read-receipt wrappers
     * replace it more than once, so it must be read at call time.
     */
    private static TIMUserConfig userConfig;

    private IMCloudManager() {
    }

    public static IMCloudManager getInstance() {
        // The instance is created inside the class lock after a second null check.
        if (mCloudManage == null) {
            synchronized (IMCloudManager.class) {
                if (mCloudManage == null) {
                    mCloudManage = new IMCloudManager();
                }
            }
        }
        return mCloudManage;
    }

    /**
     * @param uniqueId 标识平台下拥有同一账号体系的APP
     */
    public void initTIM(int uniqueId) {
        // Created on every call, even outside the main process, so userConfigAndStatusListener
        // finds a config there too; only the main process initialises the SDK and installs it.
        userConfig = new TIMUserConfig();
        //仅在主进程初始化
        if (SessionWrapper.isMainProcess(PeachApplication.getInstance())) {
            TIMManager.getInstance().init(PeachApplication.getInstance(), initTIMSdkConfig(uniqueId));
            // initUserConfig already calls setUserConfig itself, so this installs the same
            // returned object a second time.
            TIMManager.getInstance().setUserConfig(initUserConfig(userConfig));
        }
    }

    /**
     * Console printing is turned off; log level 3 and a folder under external storage are passed
     * as given.
     */
    private TIMSdkConfig initTIMSdkConfig(int uniqueId) {
        //初始化SDK基本配置
        return new TIMSdkConfig(uniqueId)
                .enableLogPrint(false)
                .setLogLevel(3)
                .setLogPath(Environment.getExternalStorageDirectory().getPath() + "/doctor_imsdklogs/");
    }

    /**
     * Config回调监听，用于回调数据给前端
     *
     * @param userConfig
     * @return
     */
    private static TIMUserConfig initUserConfig(TIMUserConfig userConfig) {
        // Assigning the static field makes the refresh listener and the wrapper below apply to the
        // shared config.
        IMCloudManager.userConfig = userConfig;
        IMCloudManager.userConfig.setRefreshListener(new TIMRefreshListener() {
            @Override
            public void onRefresh() {
                Logger.i(TAG, "onRefresh");
            }

            @Override
            public void onRefreshConversation(List<TIMConversation> conversations) {
                Logger.i(TAG, "onRefreshConversation, conversation size: " + conversations.size());
                // Each SDK refresh goes to the ConversationManager singleton, which converts it
                // and sends it to the stored Weex callback.
                ConversationManager.getInstance().onRefreshConversation(conversations);
            }
        });
        // The TIMUserConfigMsgExt wrapper turns on read receipts, and the wrapper replaces the
        // field and is the object installed.
        IMCloudManager.userConfig = new TIMUserConfigMsgExt(IMCloudManager.userConfig).enableReadReceipt(true);
        TIMManager.getInstance().setUserConfig(IMCloudManager.userConfig);
        return IMCloudManager.userConfig;
    }


    /**
     * 连接状态，即时通信状态回调
     *
     * @param listener 监听器
     */
    public void userConfigAndStatusListener(ITencentUserStatusListener listener) {
        // Adds to the config created by initTIM; calling this before initTIM fails on a null
        // config.
        userConfig.setUserStatusListener(new TIMUserStatusListener() {
            @Override
            public void onForceOffline() {
                if (listener != null) {
                    // 2 reports the account logged in on another device, and 1 below reports an
                    // expired user signature.
                    listener.onUserStatus(2);
                }
                Logger.i(TAG, "用户已在其它设备登录");
            }

            @Override
            public void onUserSigExpired() {
                if (listener != null) {
                    listener.onUserStatus(1);
                }
                Logger.i(TAG, "UserSign已过期，请重新获取");
            }
        });

        userConfig.setConnectionListener(new TIMConnListener() {
            @Override
            public void onConnected() {
                Logger.i(TAG, "IM连接成功");
                if (listener != null) {
                    // 0 means connected, while onDisconnected passes the SDK's own code through
                    // unchanged.
                    listener.onConnectStatus(0);
                }
            }

            @Override
            public void onDisconnected(int code, String desc) {
                Logger.i(TAG, "IM连接已断开");
                if (listener != null) {
                    listener.onConnectStatus(code);
                }
            }

            @Override
            public void onWifiNeedAuth(String name) {

            }
        });

        // Wrapped again for read receipts and installed as the SDK's user config.
        userConfig = new TIMUserConfigMsgExt(userConfig).enableReadReceipt(true);
        TIMManager.getInstance().setUserConfig(userConfig);
    }


    /**
     * 登录腾讯IM
     *
     * @param userId 登录IM的userID
     */
    public void imLogin(String userId, String sig, IUserLoginListener loginListener) {
        // loginListener gets 0 and an empty message on success, or the SDK's code and description
        // on failure.
        TIMManager.getInstance().login(userId, sig, new TIMCallBack() {
            @Override
            public void onError(int code, String desc) {
                if (loginListener != null) {
                    loginListener.onUserLoginListener(code, desc);
                }
            }

            @Override
            public void onSuccess() {
                if (loginListener != null) {
                    loginListener.onUserLoginListener(0, "");
                }
            }
        });

        // Storage setup starts right after login is requested, without waiting for it to succeed,
        // and its result is only logged.
        TIMManager.getInstance().initStorage(userId, new TIMCallBack() {
            @Override
            public void onError(int code, String desc) {
                Log.e(TAG, "initStorage failed, code: " + code + "|descr: " + desc);
            }

            @Override
            public void onSuccess() {
                Log.e("bhx", "initStorage success");
            }
        });
    }

    /**
     * 添加新消息监听
     */
    public void addNewMsgListener(IMsgNotify notify) {
        // Each call replaces mTimListener, so removeNewMsgListener later removes only the most
        // recently added listener.
        mTimListener = new TIMMessageListener() {
            @Override
            public boolean onNewMessages(List<TIMMessage> timMessages) {
                if (notify != null) {
                    notify.notifyMsg(timMessages);
                }
                return true;
            }
        };
        TIMManager.getInstance().addMessageListener(mTimListener);
    }

    /**
     * 删除新消息监听
     */
    public void removeNewMsgListener() {
        TIMManager.getInstance().removeMessageListener(mTimListener);
    }

    /**
     * 退出登录
     */
    public void exitLogin() {
        // Logout results are ignored, so callers get no signal either way.
        TIMManager.getInstance().logout(new TIMCallBack() {
            @Override
            public void onError(int code, String desc) {

            }

            @Override
            public void onSuccess() {

            }
        });
    }
}
