/*
 * Checks UserInfoModule's effects outside the page it is called from. A token saved by
 * loginUserInfo is seen on the next app start, when SplashActivity sends it to the MockWebServer,
 * and loginOut is seen in the splash sending the user to the login page instead. Alias and push
 * state are read back from JPushInterface, and the version comes back through a callback.
 */
package com.sysaza.app.doctor.inquirysdk.module;

import android.content.Intent;

import com.sysaza.app.doctor.Pages;
import com.sysaza.app.doctor.SplashActivity;
import com.sysaza.app.doctor.utils.SharedPreferenceUtil;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.bridge.JSCallback;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import cn.jpush.android.api.JPushInterface;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UserInfoModuleTest {
    private final MockWebServer server = new MockWebServer();
    private WXSDKInstance w;

    @Before
    public void setUp() throws Exception {
        server.start();
        System.setProperty("doctor.server", "http://127.0.0.1:" + server.getPort());
        // Module calls need a rendered page; the login page is used for that.
        w = Pages.weex(Pages.open("login/login.js"));
    }

    @After
    public void tearDown() throws Exception {
        System.clearProperty("doctor.server");
        server.shutdown();
    }

    /** Starts the app as a returning user (update check answered 404) and gives the screen the splash opens. */
    private Intent nextStart() throws Exception {
        // Two replies are queued per start, for the update check and the token request; the count
        // asserted at the end shows whether the second was used.
        server.enqueue(new MockResponse().setResponseCode(404));
        server.enqueue(new MockResponse().setResponseCode(404));
        SharedPreferenceUtil.put(RuntimeEnvironment.getApplication(), "first_open", false);
        SplashActivity s = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent next = null;
        // Polls at most 200 times 50 ms, about 10 s, for the activity the splash starts.
        for (int i = 0; i < 200 && next == null; i++) {
            Thread.sleep(50);
            Pages.idle();
            next = shadowOf(s).getNextStartedActivity();
        }
        return next;
    }

    @Test
    public void loginTokenIsSentNextStartAndLoginOutClearsIt() throws Exception {
        w.callModuleMethod("UserInfoModule", "loginUserInfo", "tok-1");
        assertNotNull(nextStart());
        // The first request is the update check; the token is the whole body of the second.
        server.takeRequest();
        assertEquals("tok-1", server.takeRequest(1, TimeUnit.SECONDS).getBody().readUtf8());

        w.callModuleMethod("UserInfoModule", "loginOut");
        // After loginOut the splash opens the login bundle.
        assertEquals("js://login/login.js", nextStart().getDataString());
        // Three requests in all: after loginOut the second start sends no token request, so its
        // second queued reply is never used.
        assertEquals(3, server.getRequestCount());
    }

    @Test
    public void aliasResumesPushAndDeleteStopsIt() {
        // Push is stopped first so the test can show that setAlias resumes it.
        JPushInterface.stopPush(null);
        w.callModuleMethod("UserInfoModule", "setAlias", "doc7");
        assertFalse(JPushInterface.isPushStopped(null));
        assertEquals("doc7", JPushInterface.getAlias());

        w.callModuleMethod("UserInfoModule", "deleteAlias");
        assertTrue(JPushInterface.isPushStopped(null));
        assertNull(JPushInterface.getAlias());
    }

    @Test
    public void fetchVersionAnswersVersionName() {
        List<Object> got = new ArrayList<>();
        // Only invokeAndKeepAlive records, so the test also proves the module answers that way.
        w.callModuleMethod("UserInfoModule", "fetchVersion", new JSCallback() {
            public void invoke(Object o) {
            }

            public void invokeAndKeepAlive(Object o) {
                got.add(o);
            }
        });
        // The version name 4.0.4 with a text prefix.
        assertEquals("版本4.0.4", got.get(0));
    }
}
