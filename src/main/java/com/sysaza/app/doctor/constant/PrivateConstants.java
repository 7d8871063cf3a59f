package com.sysaza.app.doctor.constant;

/**
 * Per-vendor push and crash-report credentials. Each buzID is a long, while app ids and keys are
 * strings, matching how each value is declared here.
 */
public class PrivateConstants {
    //腾讯bugly
    public static final String  BUGLY_APPID = "YOUR_BUGLY_APP_ID";

    //oppo push 后台注册的应用key
    public static final String OPPO_PUSH_APPKEY = "YOUR_OPPO_PUSH_APP_KEY";

    //oppo push 后台注册的应用app_secret
    public static final String OPPO_PUSH_APP_SECRET = "YOUR_OPPO_PUSH_APP_SECRET";

    //oppo push 后台注册的应用app_id
    public static final String OPPO_PUSH_APPID = "YOUR_OPPO_PUSH_APP_ID";

    //oppo push 后台注册的应用buzID
    public static final long OPPO_PUSH_BUZID = 8269;

    //vivo push 后台注册的应用vivo_appID
    public static final String VIVO_PUSH_APPID = "YOUR_VIVO_PUSH_APP_ID";

    //vivo push 后台注册的应用vivo_appkey
    public static final String VIVO_PUSH_APPKEY = "YOUR_VIVO_PUSH_APP_KEY";

    //vivo push 后台注册的应用buzID
    public static final long VIVO_PUSH_BUZID = 9308;

    //华为 push 后台注册的应用app_id
    public static final String HW_PUSH_APPID = "YOUR_HW_PUSH_APP_ID";

    //华为 push 后台注册的应用buzID
    public static final long HW_PUSH_BUZID = 8354;

    //小米推送 后台注册的应用xm_appID
    public static final String XM_PUSH_APPID = "YOUR_XM_PUSH_APP_ID";

    //小米推送 后台注册的应用xm_appkey
    public static final String XM_PUSH_APPKEY = "YOUR_XM_PUSH_APP_KEY";

    //小米推送 后台注册的应用buzID
    public static final long XM_PUSH_BUZID = 8224;

}
