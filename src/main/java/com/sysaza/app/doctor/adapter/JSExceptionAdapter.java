/*
 * Receives JavaScript exceptions from the Weex runtime and writes each non-null one to the Weex
 * error log in its toString form.
 */
package com.sysaza.app.doctor.adapter;

import com.taobao.weex.adapter.IWXJSExceptionAdapter;
import com.taobao.weex.common.WXJSExceptionInfo;
import com.taobao.weex.utils.WXLogUtils;

public class JSExceptionAdapter implements IWXJSExceptionAdapter {

    @Override
    public void onJSException(WXJSExceptionInfo wxjsExceptionInfo) {
        if(wxjsExceptionInfo!=null){
            WXLogUtils.e(wxjsExceptionInfo.toString());
        }
    }
}
