// Stand-in for the Weex SDK (not served by any registry): no JS engine; converts real pixels to Weex pixels (750 across the screen).
package com.taobao.weex.utils;

import android.app.Application;
import android.content.res.Resources;

import com.taobao.weex.WXEnvironment;

public class WXViewUtils {
    private static final float WEEX_SCREEN_WIDTH = 750f;

    public static float getWeexPxByReal(float px) {
        Application app = WXEnvironment.getApplication();
        Resources resources = app != null ? app.getResources() : Resources.getSystem();
        int screenWidth = resources.getDisplayMetrics().widthPixels;
        if (screenWidth <= 0) {
            return px;
        }
        return px * WEEX_SCREEN_WIDTH / screenWidth;
    }
}
