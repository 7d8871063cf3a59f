// Stand-in for the Weex SDK (not served by any registry): no JS engine; what the JS exception adapter is given.
package com.taobao.weex.common;

public class WXJSExceptionInfo {
    private final String instanceId;
    private final String bundleUrl;
    private final String errCode;
    private final String function;
    private final String exception;

    public WXJSExceptionInfo(String instanceId, String bundleUrl, String errCode, String function, String exception) {
        this.instanceId = instanceId;
        this.bundleUrl = bundleUrl;
        this.errCode = errCode;
        this.function = function;
        this.exception = exception;
    }

    @Override
    public String toString() {
        return "WXJSExceptionInfo{instanceId=" + instanceId + ", bundleUrl=" + bundleUrl + ", errCode=" + errCode
                + ", function=" + function + ", exception=" + exception + "}";
    }
}
