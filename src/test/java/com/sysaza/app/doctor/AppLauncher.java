/*
 * Boots the app under Robolectric from its launcher intent and walks from screen to screen. start
 * builds the activity an intent names, takes it through its lifecycle, drains the main looper and
 * prints its visible texts. follow then polls that activity for the next intent it started and
 * passes it back to start. The loop in the test ends once no new screen appears within the wait.
 * For MainActivity it also prints the page field and the bundle URL of its Weex instance, read
 * through Pages.weex.
 */
package com.sysaza.app.doctor;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sysaza.app.doctor.utils.SharedPreferenceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app under Robolectric as a launcher would and prints each screen it reaches.
 * Run by the README's start command; not named *Test, so the test run leaves it out.
 * -Dfirst_open=false starts as a user who has already seen the guide.
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {

    /**
     * Wall-clock limit for each wait in follow: 20000 ms at 50 ms per poll is about 400 polls.
     */
    private static final long FOLLOW_MILLIS = 20000;

    @Test
    public void start() throws Exception {
        // Saved before the first activity is built so the launch sees it; any other value or no
        // property leaves the preferences untouched.
        if ("false".equals(System.getProperty("first_open"))) {
            SharedPreferenceUtil.put(RuntimeEnvironment.getApplication(), "first_open", false);
        }
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity activity = start(intent);
        while (activity != null) {
            activity = follow(activity);
        }
    }

    private static Activity start(Intent intent) throws Exception {
        // The launch intent names its activity by class name; asSubclass throws at once if that
        // class is not an Activity.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        // setup only drives the lifecycle; idling runs the work it posted so the printed views
        // include it.
        shadowOf(Looper.getMainLooper()).idle();
        print(activity);
        return activity;
    }

    /** Waits a bounded time for the activity to start the next screen, and starts it. */
    private static Activity follow(Activity activity) throws Exception {
        long end = System.currentTimeMillis() + FOLLOW_MILLIS;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            // Taking the next started intent removes it from the queue, so each started screen is
            // followed once; intents without a component are skipped.
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                return start(next);
            }
            // The pause lets work on other threads finish and post to the main looper before the
            // next idle.
            Thread.sleep(50);
        }
        return null;
    }

    private static void print(Activity activity) throws Exception {
        System.out.println("== Screen: " + activity.getClass().getSimpleName());
        List<String> texts = new ArrayList<>();
        collectTexts(activity.getWindow().getDecorView(), texts);
        for (String text : texts) {
            System.out.println("   text: " + text);
        }
        if (activity instanceof MainActivity) {
            System.out.println("   page: " + ((MainActivity) activity).URL);
            System.out.println("   rendered bundle: " + Pages.weex((MainActivity) activity).getBundleUrl());
        }
    }

    private static void collectTexts(View view, List<String> texts) {
        // A hidden or gone view is skipped together with all its children, so only text a user
        // could see is listed.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
