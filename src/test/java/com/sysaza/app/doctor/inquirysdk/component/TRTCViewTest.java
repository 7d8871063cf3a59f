/*
 * Creates both TRTC view components on a Weex page and checks that each hosts a TXCloudVideoView
 * whose layout params fill the parent in both directions.
 */
package com.sysaza.app.doctor.inquirysdk.component;

import android.view.ViewGroup.LayoutParams;

import com.sysaza.app.doctor.Pages;
import com.taobao.weex.WXSDKInstance;
import com.tencent.rtmp.ui.TXCloudVideoView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class TRTCViewTest {
    @Test
    public void localAndRemoteViewsHostVideoViewFillingParent() throws Exception {
        WXSDKInstance w = Pages.weex(Pages.open("login/login.js"));
        for (String type : new String[]{"TRTCLocalView", "TRTCRemoteView"}) {
            // The type name is also passed as the component's ref.
            TXCloudVideoView v = (TXCloudVideoView) w.createComponent(type, type).getHostView();
            assertEquals(LayoutParams.MATCH_PARENT, v.getLayoutParams().width);
            assertEquals(LayoutParams.MATCH_PARENT, v.getLayoutParams().height);
        }
    }
}
