package com.sysaza.app.doctor.utils;

import android.util.Log;

/**
 * 日志工具，输出到android.util.Log
 */
public class Logger {

    // Log refuses a null message, so null is printed as "null".
    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    /**
     * As with i, a null message reaches the log as the text "null", never an exception.
     */
    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
