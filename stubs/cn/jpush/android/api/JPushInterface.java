// Stand-in for the JPush SDK (not served by any registry): no push server; keeps the device's alias and whether push is stopped.
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {
    private static String alias;
    private static boolean stopped;

    private JPushInterface() {
    }

    /** Sets the alias (an empty one clears it) and reports code 0 with it to the callback. */
    public static void setAlias(Context context, String alias, TagAliasCallback callback) {
        // Calls back at once with code 0; JPush answers later, after reaching its server.
        String current;
        synchronized (JPushInterface.class) {
            JPushInterface.alias = alias == null || alias.isEmpty() ? null : alias;
            current = JPushInterface.alias;
        }
        if (callback != null) {
            callback.gotResult(0, current, null);
        }
    }

    public static synchronized void setAlias(Context context, int sequence, String alias) {
        JPushInterface.alias = alias == null || alias.isEmpty() ? null : alias;
    }

    public static synchronized void deleteAlias(Context context, int sequence) {
        alias = null;
    }

    public static synchronized void stopPush(Context context) {
        stopped = true;
    }

    public static synchronized void resumePush(Context context) {
        stopped = false;
    }

    public static synchronized boolean isPushStopped(Context context) {
        return stopped;
    }

    /** Run hook: the alias the device is known by now, null when none. */
    public static synchronized String getAlias() {
        return alias;
    }
}
