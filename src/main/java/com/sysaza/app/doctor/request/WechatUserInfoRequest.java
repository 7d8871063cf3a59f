/*
 * Packs an access token and openid into a fresh parameter map on each getParams call; null values
 * go into the map unchanged.
 */
package com.sysaza.app.doctor.request;

import java.util.HashMap;
import java.util.Map;

/**
 * 微信用户信息请求
 */
public class WechatUserInfoRequest {

    private final String accessToken;

    private final String openid;

    public WechatUserInfoRequest(String accessToken, String openid) {
        this.accessToken = accessToken;
        this.openid = openid;
    }

    public Map<String, Object> getParams() {
        Map<String, Object> params = new HashMap<>();
        params.put("access_token", accessToken);
        params.put("openid", openid);
        return params;
    }
}
