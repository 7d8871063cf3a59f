// Stand-in for the Weex SDK (not served by any registry): no JS engine; keeps the application WXSDKEngine.initialize was given.
package com.taobao.weex;

import android.app.Application;

public class WXEnvironment {
    static Application sApplication;

    public static Application getApplication() {
        return sApplication;
    }
}
