package com.sysaza.app.doctor.request;

import java.util.HashMap;
import java.util.Map;

/**
 * 微信支付详情请求，参数由调用方给出
 */
public class WechatPayRequest {

    private final Map<String, Object> params;

    /**
     * The map is copied, so later changes by the caller do not reach the request.
     */
    public WechatPayRequest(Map<String, Object> params) {
        this.params = params == null ? new HashMap<>() : new HashMap<>(params);
    }

    public Map<String, Object> getParams() {
        // Returns a copy so callers cannot change the held params. Only the map is copied; its
        // values are shared.
        return new HashMap<>(params);
    }
}
