// Stand-in for the Weex SDK (not served by any registry): no JS engine; the host view of an input component.
package com.taobao.weex.ui.view;

import android.content.Context;
import android.widget.EditText;

public class WXEditText extends EditText {
    public WXEditText(Context context) {
        super(context);
    }
}
