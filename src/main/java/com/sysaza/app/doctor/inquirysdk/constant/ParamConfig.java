/*
 * Collects the key names used in request and response data, the text encoding, and integer status
 * codes.
 */
package com.sysaza.app.doctor.inquirysdk.constant;

/**
 * 参数配置类
 */
public class ParamConfig {

    // 接口关键字
    public final static String RTC_USER_SIGN = "rtcUserSign";
    public static final String IM_IDENTIFIY = "imIdentify";
    public static final String IM_USER_SIGN = "imUserSign";
    public static final String USER_INFO_KEY = "userInfo";

    public static final String TOKEN = "token";

    // 编码方式
    public final static String ENCODE_TYPE = "UTF-8";

    /**
     * This general success code and the IM user statuses below are separate scales that both begin
     * at 0. The IM user statuses run from 0 to 3.
     */
    public static final int STATUS_SUCCESS = 0;

    public static final int IM_USER_STATUS_SUCCESS = 0;

    public static final int IM_USER_STATUS_FORCE_OFFLINE = 1;

    public static final int IM_USER_STATUS_EXPIRES = 2;


    public static final int IM_USER_STATUS_FAIL = 3;
}
