/*
 * Sets up the process once at start. It stores the application instance for static access and
 * initializes the Weex engine with image, URI and JS exception adapters. It then registers the
 * native modules and components that pages call by name, installs the navigator, prepares the
 * auto-updater and starts the Tencent IM SDK. The order matters where the comments say so: the
 * instance comes first, and the updater runs before any activity.
 */
package com.sysaza.app.doctor;

import android.app.Application;

import com.sysaza.app.doctor.adapter.AutoUpdater;
import com.sysaza.app.doctor.adapter.DefaultUriAdapter;
import com.sysaza.app.doctor.adapter.GlideImageAdapter;
import com.sysaza.app.doctor.adapter.JSExceptionAdapter;
import com.sysaza.app.doctor.component.RichTextView;
import com.sysaza.app.doctor.component.WxEditText;
import com.sysaza.app.doctor.inquirysdk.component.TRTCLocalView;
import com.sysaza.app.doctor.inquirysdk.component.TRTCRemoteView;
import com.sysaza.app.doctor.inquirysdk.constant.Constants;
import com.sysaza.app.doctor.inquirysdk.manager.IMCloudManager;
import com.sysaza.app.doctor.inquirysdk.module.IMModule;
import com.sysaza.app.doctor.inquirysdk.module.TRTCModule;
import com.sysaza.app.doctor.inquirysdk.module.UserInfoModule;
import com.sysaza.app.doctor.module.NavigatorModule;
import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.WXSDKEngine.InitConfig;

public class PeachApplication extends Application {

    /**
     * This is null until onCreate runs, so getInstance returns null to any code that runs before
     * it.
     */
    private static PeachApplication instance;

    public static PeachApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Constants builds its folder paths from this instance, so it is kept before anything else runs.
        instance = this;

        //初始化weex
        WXSDKEngine.initialize(this, new InitConfig.Builder()
                .setImgAdapter(new GlideImageAdapter())
                .setURIAdapter(DefaultUriAdapter.getInstance())
                .setJSExceptionAdapter(new JSExceptionAdapter())
                .build());

        //注册模块
        WXSDKEngine.registerModule("TRTCModule", TRTCModule.class);
        // The string names are what pages pass to require a module, so renaming one breaks every
        // page that asks for the old name.
        WXSDKEngine.registerModule("UserInfoModule", UserInfoModule.class);
        WXSDKEngine.registerModule("IMModule", IMModule.class);

        //注册组件
        WXSDKEngine.registerComponent("RichTextView", RichTextView.class);
        // A component's registered name is the tag that page templates use for it.
        WXSDKEngine.registerComponent("WxEditText", WxEditText.class);
        WXSDKEngine.registerComponent("TRTCLocalView", TRTCLocalView.class);
        WXSDKEngine.registerComponent("TRTCRemoteView", TRTCRemoteView.class);

        // MainActivity casts the setter back to NavigatorModule to register itself.
        WXSDKEngine.setActivityNavBarSetter(new NavigatorModule());

        // SplashActivity's updater reads the paths set here, so this runs before any activity.
        AutoUpdater.initialize(this, "app");

        //初始化腾讯IM
        IMCloudManager.getInstance().initTIM(Constants.SDKAPPID);
    }
}
