/*
 * Provides a Weex component backed by a full-size TXCloudVideoView. Its code is identical to
 * TRTCLocalView except for the class name, so a page can hold two separate video surfaces.
 */
package com.sysaza.app.doctor.inquirysdk.component;

import android.content.Context;
import android.support.annotation.NonNull;
import android.widget.FrameLayout;

import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.annotation.Component;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.component.WXComponent;
import com.taobao.weex.ui.component.WXVContainer;
import com.tencent.rtmp.ui.TXCloudVideoView;

@Component(lazyload = false)
public class TRTCRemoteView extends WXComponent<TXCloudVideoView> {

    public TRTCRemoteView(WXSDKInstance instance, WXVContainer parent, BasicComponentData basicComponentData) {
        super(instance, parent, basicComponentData);
    }

    /**
     * Same host-view construction as TRTCLocalView. Changing the layout parameters here does not
     * affect the local view, and the reverse is also true.
     */
    @Override
    protected TXCloudVideoView initComponentHostView(@NonNull Context context) {
        TXCloudVideoView txCloudVideoView = new TXCloudVideoView(context);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        txCloudVideoView.setLayoutParams(layoutParams);
        return txCloudVideoView;
    }

}
