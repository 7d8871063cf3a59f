/*
 * Creates the RichTextView and WxEditText components on a Weex page opened from login/login.js and
 * checks their Android host views directly. RichTextView turns a tel property into a clickable
 * link over its whole text. WxEditText switches between masked and plain text and can clear its
 * text.
 */
package com.sysaza.app.doctor.component;

import android.text.Spanned;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.LinkMovementMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.style.URLSpan;
import android.widget.EditText;
import android.widget.TextView;

import com.sysaza.app.doctor.Pages;
import com.taobao.weex.WXSDKInstance;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class PageComponentsTest {
    @Test
    public void richTextShowsTelLink() throws Exception {
        // The page only serves as the instance that owns the created components.
        WXSDKInstance w = Pages.weex(Pages.open("login/login.js"));
        RichTextView c = (RichTextView) w.createComponent("RichTextView", "t");
        c.updateProperty("tel", "10086");
        TextView v = c.getHostView();
        assertEquals("tel:10086", v.getText().toString());
        Spanned s = (Spanned) v.getText();
        URLSpan[] links = s.getSpans(0, s.length(), URLSpan.class);
        assertEquals("tel:10086", links[0].getURL());
        // The span runs from 0 to the text's length, so the whole text is the link.
        assertEquals(0, s.getSpanStart(links[0]));
        assertEquals(s.length(), s.getSpanEnd(links[0]));
        // Without LinkMovementMethod the URLSpan would not respond to taps.
        assertTrue(v.getMovementMethod() instanceof LinkMovementMethod);
    }

    @Test
    public void editTextClearsAndMasksWithCursorAtEnd() throws Exception {
        WXSDKInstance w = Pages.weex(Pages.open("login/login.js"));
        WxEditText c = (WxEditText) w.createComponent("WxEditText", "e");
        EditText v = c.getHostView();
        v.setText("secret");
        // The cursor is reset to 0 before each show call, so the check of 6, the length of
        // "secret", proves that show moves it to the end.
        v.setSelection(0);
        // show(false) hides the text with PasswordTransformationMethod, and show(true) reveals it.
        c.show(false);
        assertTrue(v.getTransformationMethod() instanceof PasswordTransformationMethod);
        assertEquals(6, v.getSelectionStart());
        v.setSelection(0);
        c.show(true);
        assertTrue(v.getTransformationMethod() instanceof HideReturnsTransformationMethod);
        assertEquals(6, v.getSelectionStart());
        c.clear();
        assertEquals("", v.getText().toString());
    }
}
