/*
 * Checks the Weex adapters the app registers with WXSDKManager. The URI adapter maps custom
 * schemes to folders under files/app and resolves relative paths against a page's bundle URL. The
 * tests also cover the two image loaders and the JS exception adapter, which logs to the "weex"
 * tag. Image checks write a small PNG to a temp file and poll the ImageView until a drawable
 * arrives, idling the main looper between tries.
 */
package com.sysaza.app.doctor.adapter;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.util.Log;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;

import com.sysaza.app.doctor.Pages;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.WXSDKManager;
import com.taobao.weex.adapter.IWXImgLoaderAdapter;
import com.taobao.weex.adapter.URIAdapter;
import com.taobao.weex.common.WXJSExceptionInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class AdaptersTest {
    private final String app = "file://" + RuntimeEnvironment.getApplication().getFilesDir() + "/app/";

    private static String png() throws Exception {
        File f = File.createTempFile("img", ".png");
        try (FileOutputStream out = new FileOutputStream(f)) {
            // The source is 8×6, but the Glide check expects a 20-pixel-wide bitmap, matching the
            // 20×20 view.
            Bitmap.createBitmap(8, 6, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return f.getAbsolutePath();
    }

    private static ImageView view() {
        ImageView v = new ImageView(RuntimeEnvironment.getApplication());
        v.setLayoutParams(new LayoutParams(20, 20));
        return v;
    }

    private static void awaitImage(ImageView v) throws Exception {
        // At most 100 polls of 50 ms, about five seconds. On timeout it returns quietly, leaving
        // the failure to the next assertion.
        for (int i = 0; i < 100 && v.getDrawable() == null; i++) {
            Thread.sleep(50);
            Pages.idle();
        }
    }

    private static Bitmap bitmap(ImageView v) {
        return ((BitmapDrawable) v.getDrawable()).getBitmap();
    }

    @Test
    public void uriAdapterMapsSchemesToAppFolders() {
        URIAdapter u = WXSDKManager.getInstance().getURIAdapter();
        WXSDKInstance w = new WXSDKInstance(RuntimeEnvironment.getApplication());
        assertEquals(app + "script/a/b.js", u.rewrite(w, "bundle", Uri.parse("js://a/b.js")).toString());
        assertEquals(app + "image/p.png", u.rewrite(w, "image", Uri.parse("image://p.png")).toString());
        assertEquals(app + "video/v.mp4", u.rewrite(w, "video", Uri.parse("video://v.mp4")).toString());
        assertEquals(app + "font/f.ttf", u.rewrite(w, "font", Uri.parse("font://f.ttf")).toString());
        // http URLs pass through unchanged. A relative path stays as given when there is nothing
        // to resolve it against, whether the adapter gets a bare instance or only an id string.
        assertEquals("http://h/x.png", u.rewrite(w, "image", Uri.parse("http://h/x.png")).toString());
        assertEquals("img/a.png", u.rewrite(w, "image", Uri.parse("img/a.png")).toString());
        assertEquals("img/a.png", u.rewrite("1", "image", Uri.parse("img/a.png")).toString());
    }

    @Test
    public void relativeUriResolvesAgainstBundleUrl() throws Exception {
        URIAdapter u = WXSDKManager.getInstance().getURIAdapter();
        WXSDKInstance w = Pages.weex(Pages.open("login/login.js"));
        // Relative paths resolve against the login bundle's folder, an empty path yields the
        // bundle URL itself, and a leading slash resolves from the file root.
        assertEquals(app + "script/login/img/a.png", u.rewrite(w, "image", Uri.parse("img/a.png")).toString());
        assertEquals(w.getBundleUrl(), u.rewrite(w, "image", Uri.parse("")).toString());
        assertEquals("file:///img/a.png", u.rewrite(w, "image", Uri.parse("/img/a.png")).toString());
    }

    @Test
    public void glideAdapterLoadsFileAndClearsForEmptyUrl() throws Exception {
        IWXImgLoaderAdapter g = WXSDKManager.getInstance().getIWXImgLoaderAdapter();
        ImageView v = view();
        g.setImage(png(), v, null, null);
        awaitImage(v);
        assertEquals(20, bitmap(v).getWidth());

        // An empty URL must clear the image: the view keeps a BitmapDrawable, but its bitmap is
        // null.
        g.setImage("", v, null, null);
        Pages.idle();
        assertNull(bitmap(v));
    }

    @Test
    public void imageAdapterLoadsFile() throws Exception {
        ImageView v = view();
        new ImageAdapter().setImage(png(), v, null, null);
        awaitImage(v);
        assertNotNull(bitmap(v));
    }

    @Test
    public void jsExceptionIsLogged() {
        // The adapter must log at ERROR under the "weex" tag, with a message containing
        // exception=boom.
        WXSDKManager.getInstance().getIWXJSExceptionAdapter()
                .onJSException(new WXJSExceptionInfo("1", "js://a.js", "-1", "f", "boom"));
        ShadowLog.LogItem item = ShadowLog.getLogsForTag("weex").get(0);
        assertEquals(Log.ERROR, item.type);
        assertTrue(item.msg.contains("exception=boom"));
    }
}
