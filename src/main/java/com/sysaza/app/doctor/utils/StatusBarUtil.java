/*
 * Colours an activity's status bar, first darkening the chosen colour by an alpha amount. On
 * Lollipop and later, the window's own status bar colour is set. On older releases the bar is made
 * translucent. A plain view with a fixed id, as tall as the system status bar, is then added to
 * the decor view once and recoloured on each later call.
 */
package com.sysaza.app.doctor.utils;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

/**
 * 状态栏着色
 */
public class StatusBarUtil {

    /**
     * Static and generated once per process, so findViewById in any decor view can find a view
     * added by an earlier call.
     */
    private static final int FAKE_STATUS_BAR_ID = View.generateViewId();

    /**
     * 设置状态栏颜色
     *
     * @param color 状态栏颜色
     * @param alpha 叠在颜色上的黑色透明度 0-255，0为原色
     */
    public static void setColor(Activity activity, int color, int alpha) {
        int statusColor = calculateStatusColor(color, alpha);
        Window window = activity.getWindow();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // setStatusBarColor only takes effect with the draws-backgrounds flag set and
            // translucent status cleared.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(statusColor);
        } else {
            // 4.4 has no status bar colour: the bar is made translucent and a coloured view sits under it.
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            ViewGroup decorView = (ViewGroup) window.getDecorView();
            View fakeStatusBar = decorView.findViewById(FAKE_STATUS_BAR_ID);
            if (fakeStatusBar == null) {
                fakeStatusBar = new View(activity);
                fakeStatusBar.setId(FAKE_STATUS_BAR_ID);
                decorView.addView(fakeStatusBar, new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, getStatusBarHeight(activity)));
            }
            fakeStatusBar.setBackgroundColor(statusColor);
        }
    }

    private static int calculateStatusColor(int color, int alpha) {
        if (alpha <= 0) {
            // No darkening: only the alpha byte is forced to opaque, so 0x00336699 becomes
            // 0xff336699.
            return color | 0xff000000;
        }
        // Each channel is scaled by 1 - alpha/255 and rounded, and the result is opaque whatever
        // the source alpha. For example, red 200 with alpha 51 gives a = 0.8 and red 160; alpha
        // 255 or more gives black.
        float a = 1 - Math.min(alpha, 255) / 255f;
        int red = (int) (Color.red(color) * a + 0.5);
        int green = (int) (Color.green(color) * a + 0.5);
        int blue = (int) (Color.blue(color) * a + 0.5);
        return Color.rgb(red, green, blue);
    }

    private static int getStatusBarHeight(Activity activity) {
        int resourceId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // The platform dimension is looked up by name; if it is not found, the view is given
        // height 0 and shows nothing.
        return resourceId > 0 ? activity.getResources().getDimensionPixelSize(resourceId) : 0;
    }
}
