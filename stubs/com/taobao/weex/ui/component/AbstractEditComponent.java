// Stand-in for the Weex SDK (not served by any registry): no JS engine; an input component whose host view is a WXEditText.
package com.taobao.weex.ui.component;

import android.content.Context;

import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.view.WXEditText;

public abstract class AbstractEditComponent extends WXComponent<WXEditText> {
    public AbstractEditComponent(WXSDKInstance instance, WXVContainer<?> parent, boolean isLazy, BasicComponentData basicComponentData) {
        super(instance, parent, isLazy, basicComponentData);
    }

    @Override
    protected WXEditText initComponentHostView(Context context) {
        return new WXEditText(context);
    }
}
