/*
 * Shows a short toast with the application context. It runs at once on the main thread and is
 * posted to the main thread from any other thread.
 */
package com.sysaza.app.doctor.inquirysdk.utils;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.sysaza.app.doctor.PeachApplication;

/**
 * Toast工具，可在任意线程调用
 */
public class ToastUtil {

    private static final Handler handler = new Handler(Looper.getMainLooper());

    public static void toastShortMessage(final String message) {
        Runnable show = new Runnable() {
            @Override
            public void run() {
                Toast.makeText(PeachApplication.getInstance(), message, Toast.LENGTH_SHORT).show();
            }
        };
        // Comparing loopers avoids a needless post, so a call from the main thread shows the toast
        // before returning.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            show.run();
        } else {
            handler.post(show);
        }
    }
}
