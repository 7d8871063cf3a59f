/*
 * A Weex edit component that exposes two script-callable methods on its WXEditText host. clear
 * empties the text, and show switches between plain and masked display. Both do nothing while the
 * host view is null.
 */
package com.sysaza.app.doctor.component;

import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;

import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.component.AbstractEditComponent;
import com.taobao.weex.ui.component.WXVContainer;
import com.taobao.weex.ui.view.WXEditText;

/**
 * WxEditText
 *
 */
public class WxEditText extends AbstractEditComponent {
    public WxEditText(WXSDKInstance instance, WXVContainer parent, boolean isLazy, BasicComponentData basicComponentData) {
        super(instance, parent, isLazy, basicComponentData);
    }

    @JSMethod()
    public void clear(){
        WXEditText wxEditText=getHostView();
        if(null!=wxEditText){
            if(wxEditText.getText().length()>0) {
                wxEditText.getText().clear();
            }
        }
    }

    @JSMethod()
    public void show(boolean show){
        WXEditText wxEditText=getHostView();
        if(null!=wxEditText){
            if(show){
                // HideReturnsTransformationMethod shows the characters as typed, while
                // PasswordTransformationMethod masks them with dots.
                wxEditText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            }else{
                wxEditText.setTransformationMethod(PasswordTransformationMethod.getInstance());
            }
            // Places the cursor after the last character, for example at 3 for "abc", so the
            // toggle leaves it at the end.
            wxEditText.setSelection(wxEditText.getText().length());
        }
    }
}
