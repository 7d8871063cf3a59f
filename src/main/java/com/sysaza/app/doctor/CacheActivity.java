package com.sysaza.app.doctor;

import android.app.Activity;

import java.util.LinkedList;
import java.util.List;

/**
 * 缓存打开过的Activity
 */
public class CacheActivity {

    /**
     * Entries are held until a caller removes them; this class never removes one.
     */
    public static List<Activity> activityList = new LinkedList<>();

    /**
     * An activity already in the list is not added twice.
     */
    public static void addActivity(Activity activity) {
        if (!activityList.contains(activity)) {
            activityList.add(activity);
        }
    }
}
