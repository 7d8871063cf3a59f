// Stand-in for the Weex SDK (not served by any registry): no JS engine; keeps the adapters of the InitConfig and posts work on the main looper.
package com.taobao.weex;

import android.os.Handler;
import android.os.Looper;

import com.taobao.weex.adapter.IWXImgLoaderAdapter;
import com.taobao.weex.adapter.IWXJSExceptionAdapter;
import com.taobao.weex.adapter.URIAdapter;

public class WXSDKManager {
    private static final WXSDKManager INSTANCE = new WXSDKManager();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    IWXImgLoaderAdapter imgLoaderAdapter;
    URIAdapter uriAdapter;
    IWXJSExceptionAdapter jsExceptionAdapter;

    private WXSDKManager() {
    }

    public static WXSDKManager getInstance() {
        return INSTANCE;
    }

    public void postOnUiThread(Runnable r, long delayMillis) {
        mainHandler.postDelayed(r, delayMillis);
    }

    public IWXImgLoaderAdapter getIWXImgLoaderAdapter() {
        return imgLoaderAdapter;
    }

    public URIAdapter getURIAdapter() {
        return uriAdapter;
    }

    public IWXJSExceptionAdapter getIWXJSExceptionAdapter() {
        return jsExceptionAdapter;
    }
}
