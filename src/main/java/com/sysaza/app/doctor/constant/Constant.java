/*
 * Holds app-wide constants: SDK result flags, platform IDs and a server address whose port is kept
 * apart from BASE_URL; openLog alone is per instance.
 */
package com.sysaza.app.doctor.constant;

public class Constant {
    public boolean openLog = true;

    public static final int SDK_PAY_FLAG = 1;
    public static final int SDK_AUTH_FLAG = 2;
    public static final String WECHAT_ID = "YOUR_WECHAT_APP_ID";
    public static final String WECHAT_SECRET_KEY = "YOUR_WECHAT_SECRET_KEY";
    public static final String PORT = "6104";
    public static final String BASE_URL = "http://10.0.0.23";
    public static final String BUGLY_APPID = "YOUR_BUGLY_APP_ID";
}
