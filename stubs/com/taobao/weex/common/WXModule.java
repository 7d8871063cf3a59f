// Stand-in for the Weex SDK (not served by any registry): no JS engine; base of the native modules a page calls; WXSDKInstance.callModuleMethod sets the instance.
package com.taobao.weex.common;

import android.content.Intent;

import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.ui.component.WXComponent;

public class WXModule {
    /** Public so that WXSDKInstance, in another package, can set it. */
    public WXSDKInstance mWXSDKInstance;

    protected WXComponent findComponent(String ref) {
        return mWXSDKInstance == null ? null : mWXSDKInstance.getComponent(ref);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }
}
