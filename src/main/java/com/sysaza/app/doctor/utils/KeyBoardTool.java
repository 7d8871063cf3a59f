/*
 * Measures how much of the root view lies below the window's visible frame. For example, a root
 * height of 2000 px and a visible bottom of 1200 px give 800.
 */
package com.sysaza.app.doctor.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;

/**
 * 软键盘工具
 */
public class KeyBoardTool {

    /**
     * 键盘高度：根布局高度减去可见区域的底部，键盘收起时为0
     */
    public static int getKeyboardHeight(Activity activity) {
        View decorView = activity.getWindow().getDecorView();
        Rect rect = new Rect();
        decorView.getWindowVisibleDisplayFrame(rect);
        int height = decorView.getRootView().getHeight() - rect.bottom;
        return Math.max(height, 0);
    }
}
