/*
 * Runs one TRTC video call. The constructor configures the shared TRTCCloud instance and registers
 * this object as its listener, then enterRoom joins a room. The SDK callbacks start and stop local
 * preview and remote rendering on the two views and forward each outcome to ITRTCNotify. exitRoom
 * leaves the room, unregisters, nulls mTRTCCloud and destroys the shared instance. After that, the
 * null checks turn later callbacks into no-ops, and this object cannot join again. Either this
 * user leaving or the remote user leaving ends the whole call.
 */
package com.sysaza.app.doctor.inquirysdk.manager;

import android.os.Bundle;
import android.view.View;

import com.sysaza.app.doctor.PeachApplication;
import com.sysaza.app.doctor.inquirysdk.inf.ITRTCNotify;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.tencent.trtc.TRTCCloud;
import com.tencent.trtc.TRTCCloudDef;
import com.tencent.trtc.TRTCCloudListener;

//定义接口回调
public class TRTCCloudListenerImpl extends TRTCCloudListener {

    private TXCloudVideoView mRemoteView;
    private TXCloudVideoView mLocalView;
    /**
     * This is set to null by exitRoom, and the callbacks below rely on that null to stop acting
     * after teardown.
     */
    private TRTCCloud mTRTCCloud;
    private ITRTCNotify mNotify;
    private View mLoadView;


    public TRTCCloudListenerImpl(TXCloudVideoView rView, TXCloudVideoView lView, ITRTCNotify notify) {
        mNotify = notify;
        mTRTCCloud = TRTCCloud.sharedInstance(PeachApplication.getInstance());
        //设置视频分辨率
        TRTCCloudDef.TRTCVideoEncParam param = new TRTCCloudDef.TRTCVideoEncParam();
        param.videoResolution = 108;
        //设置视频码率
        param.videoBitrate = 900;
        param.videoFps = 15;
        //设置分辨率模式
        param.videoResolutionMode = 1;
        mTRTCCloud.setVideoEncoderParam(param);
        // Registering here routes the SDK's callbacks into the overrides below.
        mTRTCCloud.setListener(this);
        mTRTCCloud.setAudioRoute(0);
        //远程画面渲染view
        mRemoteView = rView;
        //本地画面渲染view
        mLocalView = lView;
    }

    /**
     * 错误信息回调
     *
     * @param errCode 错误码
     * @param errMsg  错误信息
     * @param extInfo 扩展信息字段，个别错误码可能会带额外的信息帮助定位问题
     */
    @Override
    public void onError(int errCode, String errMsg, Bundle extInfo) {
        // Only the message is forwarded, and the error code and extra info are dropped.
        super.onError(errCode, errMsg, extInfo);
        //通知错误信息.
        mNotify.onError(errMsg);
    }


    /**
     * 进入房间回调
     */
    @Override
    public void onEnterRoom(long result) {
        super.onEnterRoom(result);
        //判断音视频对象是否存在；result大于0为进房耗时，小于0为进房失败的错误码
        if (mTRTCCloud != null && result > 0) {
            //设置视频充满分屏对码
            mTRTCCloud.setLocalViewFillMode(0);
            //开启本地预览
            mTRTCCloud.startLocalPreview(true, mLocalView);
            //开启自定义音视频采集
            mTRTCCloud.enableCustomVideoCapture(true);
            //开启本地音频采集
            mTRTCCloud.startLocalAudio();
            mNotify.onEnterRoom(result);
        } else if (result < 0) {
            // A negative result is reported as an error with the code appended; for example, -100
            // gives "进房失败，错误码：-100". A result of exactly 0 matches neither branch, so nothing is
            // notified.
            mNotify.onError("进房失败，错误码：" + result);
        }
    }

    /**
     * 当前用户退出房间回调
     * reason的取值为：
     * 0：主动调用exitRoom()退出房间
     * 1：被服务器踢出当前房间
     * 2：当前房间整个被解散
     *
     * @param reason 离开原因
     */
    @Override
    public void onExitRoom(int reason) {
        super.onExitRoom(reason);
        if (mTRTCCloud != null) {
            //停止本地预览
            mTRTCCloud.stopLocalPreview();
            mTRTCCloud.stopAllRemoteView();
            // This also destroys the shared instance, so the next call must build a new listener.
            exitRoom();
            // The notify calls sit inside the null check, so exit events that arrive after
            // teardown are not reported.
            mNotify.onExitRoom();
        }
    }


    /**
     * 有用户加入当前房间
     *
     * @param userId 用户标识
     */
    @Override
    public void onUserEnter(String userId) {
        super.onUserEnter(userId);
        if (mTRTCCloud != null) {
            //加载远端用户画面
            mTRTCCloud.startRemoteView(userId, mRemoteView);
            mTRTCCloud.setRemoteViewFillMode(userId, 0);
            mNotify.onUserEnterRoom(userId);
        }
    }


    /**
     * 有用户离开当前房间回调
     * reason的取值为：0表示用户主动退出房间，1表示用户超时退出，2表示被踢出房间
     *
     * @param userId 用户标识
     * @param reason 离开原因
     */
    @Override
    public void onUserExit(String userId, int reason) {
        super.onUserExit(userId, reason);
        if (mTRTCCloud != null) {
            //关闭用户画面
            mTRTCCloud.stopRemoteView(userId);
            //停止辅流画面的显示
            mTRTCCloud.stopRemoteSubStreamView(userId);
            //停止本地预览
            mTRTCCloud.stopLocalPreview();
            // A remote user leaving also tears down this side, so in this call either party
            // leaving ends it for both.
            exitRoom();
            mNotify.onUserExitRoom(userId);
        }
    }

    /**
     * 进入房间
     *
     * @param userid
     * @param userSig
     * @param imAppId
     * @param roomid
     */
    public void enterRoom(String userid, String userSig, int imAppId, int roomid) {
        // There is no null check on mTRTCCloud here, so this must be called after construction and
        // before exitRoom.
        TRTCCloudDef.TRTCParams trtcparams = new TRTCCloudDef.TRTCParams();
        //参数赋值
        trtcparams.sdkAppId = imAppId;
        trtcparams.roomId = roomid;
        trtcparams.userId = userid;
        trtcparams.userSig = userSig;
        //进入房间
        mTRTCCloud.enterRoom(trtcparams, 0);

    }

    /**
     * 退出房间
     */
    public void exitRoom() {
        if (mTRTCCloud != null) {
            mTRTCCloud.exitRoom();
            // The listener is cleared before the instance is destroyed, so the SDK stops calling
            // into this object.
            mTRTCCloud.setListener(null);
            mTRTCCloud = null;
            TRTCCloud.destroySharedInstance();
        }
    }

}
