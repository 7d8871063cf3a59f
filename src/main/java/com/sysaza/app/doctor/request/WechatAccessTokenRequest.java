/*
 * Builds the query parameters for exchanging a WeChat authorization code for an access token. It
 * combines the app's fixed id and key from Constant with the code given for this request.
 */
package com.sysaza.app.doctor.request;

import com.sysaza.app.doctor.constant.Constant;

import java.util.HashMap;
import java.util.Map;

/**
 * 微信授权令牌请求：用授权得到的code换取access_token
 */
public class WechatAccessTokenRequest {

    private final String code;

    public WechatAccessTokenRequest(String code) {
        this.code = code;
    }

    public Map<String, Object> getParams() {
        Map<String, Object> params = new HashMap<>();
        params.put("appid", Constant.WECHAT_ID);
        params.put("secret", Constant.WECHAT_SECRET_KEY);
        params.put("code", code);
        params.put("grant_type", "authorization_code");
        return params;
    }
}
