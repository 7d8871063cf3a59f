/*
 * A Weex component whose host is a TextView styled as large, fake-bold black text with link
 * movement enabled. Its tel property replaces the text with a clickable tel: link.
 */
package com.sysaza.app.doctor.component;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.widget.TextView;

import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.component.WXComponent;
import com.taobao.weex.ui.component.WXComponentProp;
import com.taobao.weex.ui.component.WXVContainer;

/**
 * RichTextView
 *
 */
public class RichTextView extends WXComponent<TextView>{

    public RichTextView(WXSDKInstance instance, WXVContainer parent, BasicComponentData basicComponentData) {
        super(instance, parent, basicComponentData);
    }

    public RichTextView(WXSDKInstance instance, WXVContainer parent, int type, BasicComponentData basicComponentData) {
        super(instance, parent, type, basicComponentData);
    }

    @Override
    protected TextView initComponentHostView(@NonNull Context context) {
        TextView tv=new TextView(context);
        // Without LinkMovementMethod, the URLSpan set in setTel would be shown but would not
        // respond to taps.
        tv.setMovementMethod(LinkMovementMethod.getInstance());
        // 20 is in scaled pixels, the unit setTextSize uses by default.
        tv.setTextSize(20);
        tv.getPaint().setFakeBoldText(true);
        tv.setTextColor(Color.BLACK);
        return tv;
    }

    @Override
    protected void onHostViewInitialized(TextView host) {
        super.onHostViewInitialized(host);
    }

    @WXComponentProp(name="tel")
    public void setTel(String tel){
        // Example: tel "12345" shows "tel:12345", and the span opens the URI tel:12345. A null
        // value gives "tel:null", because string concatenation turns null into that text.
        SpannableString str = new SpannableString("tel:" + tel);
        str.setSpan(new URLSpan("tel:" + tel), 0, str.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        getHostView().setText(str);
    }
}
