// Stand-in for the Weex SDK (not served by any registry): no JS engine; a callback into the page; a run playing the JS side implements it.
package com.taobao.weex.bridge;

public interface JSCallback {
    void invoke(Object data);

    void invokeAndKeepAlive(Object data);
}
