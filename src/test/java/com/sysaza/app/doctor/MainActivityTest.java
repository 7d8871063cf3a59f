package com.sysaza.app.doctor;

import android.Manifest.permission;
import android.content.Intent;
import android.net.Uri;
import android.widget.FrameLayout;

import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.bridge.JSCallback;
import com.tencent.imsdk.TIMManager;

import cn.jpush.android.api.JPushInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Overrides the error callback without calling super, keeping only the reported error code so
     * a failed load can be asserted.
     */
    public static class Probe extends MainActivity {
        String err;

        @Override
        public void onException(WXSDKInstance instance, String errCode, String msg) {
            err = errCode;
        }
    }

    private static FrameLayout container(MainActivity a) {
        return a.findViewById(R.id.container);
    }

    @Test
    public void rendersLoginPageIntoContainer() throws Exception {
        String file = Pages.bundle("login/login.js").getAbsolutePath();
        MainActivity a = Pages.open("login/login.js");
        WXSDKInstance w = Pages.weex(a);
        assertEquals("file://" + file, w.getBundleUrl());
        assertEquals(1, container(a).getChildCount());
        // The container must hold exactly the root component's host view and nothing else.
        assertSame(w.getRootComponent().getHostView(), container(a).getChildAt(0));
    }

    @Test
    public void pushAliasIsTheLoggedInUser() throws Exception {
        // The login comes before the page opens, and the logout after the check, so the session
        // does not carry into other tests.
        TIMManager.getInstance().login("doc7", "sig", null);
        Pages.open("login/login.js");
        assertEquals("doc7", JPushInterface.getAlias());
        TIMManager.getInstance().logout(null);
    }

    @Test
    public void bundleUrlExtraWinsAndMissingBundleAddsNothing() throws Exception {
        String home = Pages.bundle("NavHome/index.js").getAbsolutePath();
        Pages.bundle("login/login.js");
        // Both the data URI and the bundleUrl extra name existing files; the NavHome file from the
        // extra must be the one loaded.
        Intent i = new Intent().setData(Uri.parse("js://login/login.js")).putExtra("bundleUrl", "js://NavHome/index.js");
        MainActivity a = Robolectric.buildActivity(MainActivity.class, i).setup().get();
        assertEquals("file://" + home, Pages.weex(a).getBundleUrl());

        Probe p = Robolectric.buildActivity(Probe.class, new Intent().setData(Uri.parse("js://none/x.js"))).setup().get();
        assertEquals(0, container(p).getChildCount());
        assertNotNull(p.err);
    }

    @Test
    public void backGoesToRootListenerElseClosesPage() throws Exception {
        MainActivity a = Pages.open("login/login.js");
        WXSDKInstance w = Pages.weex(a);
        // With onBackPressed registered on the root, back fires that event at "_root" and keeps
        // the page open; once the listener is cleared, back finishes the activity.
        w.getRootComponent().getEvents().add("onBackPressed");
        a.onBackPressed();
        assertArrayEquals(new String[]{"_root", "onBackPressed"}, w.getFiredEvents().get(0));
        assertFalse(a.isFinishing());

        w.getRootComponent().getEvents().clear();
        a.onBackPressed();
        assertTrue(a.isFinishing());

        MainActivity b = Pages.open("login/login.js");
        // The TRTC module's backPress also finishes the page hosting it.
        Pages.weex(b).callModuleMethod("TRTCModule", "backPress");
        assertTrue(b.isFinishing());
    }

    @Test
    public void checkPermissionAsksForExactlyTheMissingOnes() throws Exception {
        MainActivity a = Pages.open("login/login.js");
        String[] granted = {permission.CAMERA, permission.RECORD_AUDIO, permission.READ_EXTERNAL_STORAGE};
        String[] missing = {permission.WRITE_EXTERNAL_STORAGE, permission.CALL_PHONE, permission.ACCESS_COARSE_LOCATION,
                permission.ACCESS_FINE_LOCATION, permission.ACCESS_BACKGROUND_LOCATION};
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(granted);
        // Three permissions are granted and five denied; checkPermission must return false and
        // request exactly the five denied ones, in this order.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(missing);
        assertFalse(MainActivity.checkPermission(a));
        assertEquals(Arrays.asList(missing), Arrays.asList(shadowOf(a).getLastRequestedPermission().requestedPermissions));
        // An empty result for request code 0x100 (256) must be accepted without throwing before
        // the second check.
        a.onRequestPermissionsResult(0x100, new String[0], new int[0]);

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(missing);
        assertTrue(MainActivity.checkPermission(a));
    }

    @Test
    public void permissionResultReachesTrtcModule() throws Exception {
        MainActivity a = Pages.open("login/login.js");
        WXSDKInstance w = Pages.weex(a);
        // The two view components are created under the ids "l" and "r" that initRTC is given
        // next.
        w.createComponent("TRTCLocalView", "l");
        w.createComponent("TRTCRemoteView", "r");
        List<Object> got = new ArrayList<>();
        w.callModuleMethod("TRTCModule", "initRTC", -1, "{}", "l", "r", new JSCallback() {
            public void invoke(Object o) {
            }

            public void invokeAndKeepAlive(Object o) {
                got.add(o);
            }
        });
        // A result for request code 32001 with CAMERA granted (0 is PERMISSION_GRANTED) must reach
        // the module, whose kept-alive callback is expected to have fired twice in all.
        a.onRequestPermissionsResult(32001, new String[]{permission.CAMERA}, new int[]{0});
        assertEquals(2, got.size());
    }
}
