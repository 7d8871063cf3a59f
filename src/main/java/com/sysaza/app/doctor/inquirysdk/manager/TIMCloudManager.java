/*
 * Wraps the Tencent IM SDK singleton: it initializes the SDK, installs user and connection
 * listeners, logs in and out, sends one-to-one text messages and passes incoming messages on.
 * Every SDK outcome that screens need is turned into an EventBus post (IMUserStatusEvent,
 * IMConnectEvent or IMMsgEvent), so callers subscribe to the bus rather than receive return
 * values. userConfigAndStatusListener sets the config on TIMManager and is meant to run before
 * imLogin. addNewMsgListener and sendIMMessage belong to a logged-in session. The only state kept
 * here is the latest message listener.
 */
package com.sysaza.app.doctor.inquirysdk.manager;

import android.os.Environment;

import com.sysaza.app.doctor.PeachApplication;
import com.sysaza.app.doctor.inquirysdk.constant.ParamConfig;
import com.sysaza.app.doctor.inquirysdk.event.IMConnectEvent;
import com.sysaza.app.doctor.inquirysdk.event.IMMsgEvent;
import com.sysaza.app.doctor.inquirysdk.event.IMUserStatusEvent;
import com.sysaza.app.doctor.inquirysdk.utils.ToastUtil;
import com.sysaza.app.doctor.utils.Logger;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMConnListener;
import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMMessageListener;
import com.tencent.imsdk.TIMSdkConfig;
import com.tencent.imsdk.TIMTextElem;
import com.tencent.imsdk.TIMUserConfig;
import com.tencent.imsdk.TIMUserStatusListener;
import com.tencent.imsdk.TIMValueCallBack;
import com.tencent.imsdk.session.SessionWrapper;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

/***
 * TIM云管理器
 */
public class TIMCloudManager {

    private final static String TAG = TIMCloudManager.class.getSimpleName();

    //TIMSDK监听接口.
    private TIMMessageListener mTimListener;
    //TIM实例对象
    private static TIMCloudManager mCloudManage = new TIMCloudManager();

    private TIMCloudManager() {

    }

    public static TIMCloudManager getInstance() {
        return mCloudManage;
    }


    //TIM云sdk初始化
    public void initTIM() {
        // Only the app's main process initializes the SDK; any other process returns without
        // touching TIMManager.
        boolean isMainProcess = SessionWrapper.isMainProcess(PeachApplication.getInstance());
        if (isMainProcess) {
            // SDK log files are written under an ImsdkLog folder in the root of external storage.
            TIMSdkConfig config = new TIMSdkConfig(1400232885).enableLogPrint(false).enableLogPrint(true).setLogLevel(3).setLogPath(Environment.getExternalStorageDirectory().getPath() + "/ImsdkLog/");
            TIMManager.getInstance().init(PeachApplication.getInstance(), config);
        }
    }


    /**
     * 初始化状态监听器
     */
    public void userConfigAndStatusListener() {
        TIMUserConfig userConfig = new TIMUserConfig();
        // Both user-status callbacks post an IMUserStatusEvent, log and show a toast. Subscribers
        // tell a forced logout from an expired signature only by the status constant.
        userConfig.setUserStatusListener(new TIMUserStatusListener() {
            @Override
            public void onForceOffline() {
                IMUserStatusEvent event = new IMUserStatusEvent();
                event.setUserStatus(ParamConfig.IM_USER_STATUS_FORCE_OFFLINE);
                EventBus.getDefault().post(event);
                Logger.e(TAG, "TIMCloudManager--->用户已在其它设备登录");

                ToastUtil.toastShortMessage("用户已在其它设备登录");

            }

            @Override
            public void onUserSigExpired() {
                IMUserStatusEvent event = new IMUserStatusEvent();
                event.setUserStatus(ParamConfig.IM_USER_STATUS_EXPIRES);
                EventBus.getDefault().post(event);
                Logger.e(TAG, "TIMCloudManager--->UserSign已过期，请重新获取");
                ToastUtil.toastShortMessage("UserSign已过期，请重新获取");

            }
        });
        // Connection changes are posted as IMConnectEvent with true or false. The disconnect code
        // and description are only dropped, and onWifiNeedAuth does nothing.
        userConfig.setConnectionListener(new TIMConnListener() {
            @Override
            public void onConnected() {
                IMConnectEvent event = new IMConnectEvent();
                event.setConnect(true);
                EventBus.getDefault().post(event);
                Logger.e(TAG, "TIMCloudManager--->IM连接成功");
                ToastUtil.toastShortMessage("IM连接成功");

            }

            @Override
            public void onDisconnected(int code, String desc) {
                IMConnectEvent event = new IMConnectEvent();
                event.setConnect(false);
                EventBus.getDefault().post(event);
                Logger.e(TAG, "TIMCloudManager--->IM连接已断开");
                ToastUtil.toastShortMessage("IM连接已断开");


            }

            @Override
            public void onWifiNeedAuth(String name) {

            }
        });
        // The listeners take effect only through this config object, so they must be set on
        // TIMManager here.
        TIMManager.getInstance().setUserConfig(userConfig);

    }

    /**
     * IM登录
     */
    public void imLogin(String id, String usersig) {
        // The login result is delivered only over EventBus: every branch posts exactly one
        // IMUserStatusEvent. The two known codes reuse the same status constants as
        // onUserSigExpired and onForceOffline. For example, code 6208 gives
        // IM_USER_STATUS_FORCE_OFFLINE with no fail reason.
        TIMManager.getInstance().login(id, usersig, new TIMCallBack() {
            @Override
            public void onError(int code, String desc) {
                if (code == 70001) {
                    //UserSign已过期，应该重新获取，然后登录
                    IMUserStatusEvent event = new IMUserStatusEvent();
                    event.setUserStatus(ParamConfig.IM_USER_STATUS_EXPIRES);
                    EventBus.getDefault().post(event);
                } else if (code == 6208) {
                    //用户已在其它设备登录
                    IMUserStatusEvent event = new IMUserStatusEvent();
                    event.setUserStatus(ParamConfig.IM_USER_STATUS_FORCE_OFFLINE);
                    EventBus.getDefault().post(event);
                } else {
                    IMUserStatusEvent event = new IMUserStatusEvent();
                    event.setUserStatus(ParamConfig.IM_USER_STATUS_FAIL);
                    // Only the generic failure carries the SDK's description to subscribers, as
                    // failReason.
                    event.setFailReason(desc);
                    EventBus.getDefault().post(event);
                }
                Logger.e(TAG, "TIMCloudManager--->登录失败. code: " + code + " errmsg: " + desc);
            }

            @Override
            public void onSuccess() {
                Logger.e(TAG, "TIMCloudManager--->登录成功");
                ToastUtil.toastShortMessage("im登录成功");
                IMUserStatusEvent event = new IMUserStatusEvent();
                event.setUserStatus(ParamConfig.IM_USER_STATUS_SUCCESS);
                EventBus.getDefault().post(event);

            }
        });
    }


    /**
     * 发送IM消息
     *
     * @param userId
     */
    public void sendIMMessage(String userId, String msg) {
        //构造一条消息
        TIMMessage singleMsg = new TIMMessage();
        //添加文本内容
        TIMTextElem textElem = new TIMTextElem();
        textElem.setText(msg);
        //将元素添加到消息
        singleMsg.addElement(textElem);
        //获取会话扩展实例
        TIMConversation singleConversation = TIMManager.getInstance().getConversation(TIMConversationType.C2C, userId);
        //发送在线消息
        singleConversation.sendOnlineMessage(singleMsg, new TIMValueCallBack<TIMMessage>() {//发送消息回调
            // The sender gets no result back. A failure is only logged, and a success only logs
            // and shows a toast.
            @Override
            public void onError(int code, String desc) {//发送消息失败
                //错误码code和错误描述desc，可用于定位请求失败原因
                //错误码code含义请参见错误码表
                Logger.e(TAG, "send message failed. code: " + code + " errmsg: " + desc);
            }

            @Override
            public void onSuccess(TIMMessage timMessage) {//发送消息成功
                Logger.e(TAG, "SendMsg ok");
                ToastUtil.toastShortMessage("发送消息成功");
            }
        });
    }

    /**
     * 添加IM消息监听
     */
    public void addNewMsgListener() {
        // The messages are posted as an IMMsgEvent, and false lets listeners added after this one see them too.
        mTimListener = new TIMMessageListener() {//消息监听器
            @Override
            public boolean onNewMessages(List<TIMMessage> msgs) {//收到新消息
                IMMsgEvent event = new IMMsgEvent();
                event.setTimMessages(msgs);
                EventBus.getDefault().post(event);
                return false; //返回false不终止回调链，下一个新消息监听器仍会收到
            }
        };
        // Each call registers one more listener, and the field keeps only the newest. Calling it
        // again would therefore post every incoming batch once for each registered listener.
        TIMManager.getInstance().addMessageListener(mTimListener);
    }

    /**
     * IM注销登录
     */
    public void imLogout() {
        // The logout outcome is only logged and no event is posted, so subscribers are not told
        // whether it worked.
        TIMManager.getInstance().logout(new TIMCallBack() {
            @Override
            public void onError(int code, String desc) {
                Logger.e("TIM", "TIMCloudManager--->IM登出失败");

            }

            @Override
            public void onSuccess() {
                Logger.e("TIM", "TIMCloudManager--->IM登出成功");

            }
        });
    }


}
