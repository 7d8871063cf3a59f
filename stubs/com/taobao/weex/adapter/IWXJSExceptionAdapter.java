// Stand-in for the Weex SDK (not served by any registry): no JS engine; told of JS exceptions (the stand-in raises none).
package com.taobao.weex.adapter;

import com.taobao.weex.common.WXJSExceptionInfo;

public interface IWXJSExceptionAdapter {
    void onJSException(WXJSExceptionInfo exception);
}
