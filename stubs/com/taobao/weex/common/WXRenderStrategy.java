// Stand-in for the Weex SDK (not served by any registry): no JS engine; how a bundle is rendered (the stand-in renders synchronously either way).
package com.taobao.weex.common;

public enum WXRenderStrategy {
    APPEND_ASYNC,
    APPEND_ONCE
}
