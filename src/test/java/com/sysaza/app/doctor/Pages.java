package com.sysaza.app.doctor;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.taobao.weex.WXSDKInstance;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;

import static org.robolectric.Shadows.shadowOf;

/** Page setup shared by the page tests: a bundle file under files/app/script and a MainActivity showing it. */
public final class Pages {
    public static File bundle(String path) throws Exception {
        File f = new File(RuntimeEnvironment.getApplication().getFilesDir(), "app/script/" + path);
        f.getParentFile().mkdirs();
        // Files.write replaces any existing content, so writing the same path twice leaves one
        // identical file.
        Files.write(f.toPath(), "// page".getBytes());
        return f;
    }

    /** MainActivity on js://path, its bundle written first. */
    public static MainActivity open(String path) throws Exception {
        bundle(path);
        Intent i = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).setData(Uri.parse("js://" + path));
        return Robolectric.buildActivity(MainActivity.class, i).setup().get();
    }

    public static WXSDKInstance weex(MainActivity a) throws Exception {
        Field f = MainActivity.class.getDeclaredField("mWXSDKInstance");
        // The field is private, so access checks are turned off; if the field is renamed,
        // getDeclaredField throws NoSuchFieldException.
        f.setAccessible(true);
        return (WXSDKInstance) f.get(a);
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
