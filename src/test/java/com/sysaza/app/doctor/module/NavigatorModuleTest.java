/*
 * Checks NavigatorModule, which the app registers as Weex's navigation-bar setter, against real
 * activities. push opens a MainActivity for the bundle the url names, and pop finishes the page on
 * top, then the one below once the top page is destroyed. With no page open, pop gives false, and
 * push with a url starts a new task from the application.
 */
package com.sysaza.app.doctor.module;

import android.content.Intent;

import com.sysaza.app.doctor.MainActivity;
import com.sysaza.app.doctor.Pages;
import com.taobao.weex.WXSDKEngine;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NavigatorModuleTest {
    private static NavigatorModule nav() {
        // The cast holds only while app start-up has registered a NavigatorModule as the setter.
        return (NavigatorModule) WXSDKEngine.getActivityNavBarSetter();
    }

    @Test
    public void pushOpensPageAndPopFinishesTopPage() throws Exception {
        String home = Pages.bundle("NavHome/index.js").getAbsolutePath();
        MainActivity login = Pages.open("login/login.js");
        assertTrue(nav().push("{\"url\":\"js://NavHome/index.js\"}"));
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class, next).setup();
        assertEquals("file://" + home, Pages.weex(c.get()).getBundleUrl());

        assertTrue(nav().pop(null));
        assertTrue(c.get().isFinishing());
        assertFalse(login.isFinishing());
        // Destroying the top page makes the login page the top, so the next pop finishes it.
        c.destroy();
        assertTrue(nav().pop(null));
        assertTrue(login.isFinishing());
    }

    @Test
    public void pushNeedsUrlAndStartsNewTaskWithoutPage() {
        // With no page open there is nothing to pop.
        assertFalse(nav().pop(null));
        assertFalse(nav().push("{}"));
        // A url is required, and input that is not JSON is refused the same way; neither starts
        // anything.
        assertFalse(nav().push("not json"));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        assertTrue(nav().push("{\"url\":\"js://NavHome/index.js\"}"));
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("js://NavHome/index.js", next.getStringExtra("bundleUrl"));
        // Starting an activity from the application rather than from an activity needs
        // FLAG_ACTIVITY_NEW_TASK; the url is passed on unchanged in the bundleUrl extra.
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }
}
