/*
 * Checks a fresh start when the update server cannot be reached: the splash shows the expected
 * version label and then goes on to GuideActivity. The doctor.server property is cleared after
 * each test so later tests do not inherit the dead address.
 */
package com.sysaza.app.doctor;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @After
    public void tearDown() {
        System.clearProperty("doctor.server");
    }

    @Test
    public void freshStartShowsSplashThenGuide() throws Exception {
        // No server answers: the update check fails and the app is entered.
        System.setProperty("doctor.server", "http://127.0.0.1:1");
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals("v4.0.4.1.0.0.1", ((TextView) splash.findViewById(R.id.ver)).getText().toString());

        Intent next = null;
        // Up to 200 polls 50 ms apart, about ten seconds, for the failed check to lead to the next
        // screen.
        for (int i = 0; i < 200 && next == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            next = shadowOf(splash).getNextStartedActivity();
        }
        assertNotNull(next);
        assertEquals(GuideActivity.class.getName(), next.getComponent().getClassName());
    }
}
