/*
 * Lets Weex navigation open and close pages. Pages register and unregister themselves in a stack;
 * push starts a new MainActivity from the top page with the requested bundle URL, and pop finishes
 * the top page. All access to the stack goes through synchronized methods.
 */
package com.sysaza.app.doctor.module;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sysaza.app.doctor.MainActivity;
import com.sysaza.app.doctor.PeachApplication;
import com.sysaza.app.doctor.utils.Logger;
import com.taobao.weex.appfram.navigator.IActivityNavBarSetter;

import java.util.ArrayList;
import java.util.List;

/**
 * Weex页面跳转：push打开新的MainActivity，pop关闭最上层的页面
 */
public class NavigatorModule implements IActivityNavBarSetter {

    private static final String TAG = "NavigatorModule";

    /**
     * Open pages in the order they registered; the last one is on top.
     */
    private final List<Activity> activityStack = new ArrayList<>();

    public synchronized void register(Activity activity) {
        // Removing first moves an already registered page to the top instead of listing it twice.
        activityStack.remove(activity);
        activityStack.add(activity);
    }

    public synchronized void unregister(Activity activity) {
        activityStack.remove(activity);
    }

    private synchronized Activity topActivity() {
        // Returns null on an empty stack, a case that both push and pop handle.
        return activityStack.isEmpty() ? null : activityStack.get(activityStack.size() - 1);
    }

    /**
     * param is JSON such as {"url":"js://NavHome/index.js"}; false when it names no url.
     */
    @Override
    public boolean push(String param) {
        String url = null;
        try {
            JSONObject json = JSON.parseObject(param);
            if (json != null) {
                url = json.getString("url");
            }
        } catch (Exception e) {
            // A parse failure leaves url null, so push falls through to returning false.
            Logger.e(TAG, "push param is not json: " + param);
        }
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        Context context = topActivity();
        Intent intent;
        if (context == null) {
            //没有页面时用Application启动，需要新任务栈
            context = PeachApplication.getInstance();
            intent = new Intent(context, MainActivity.class);
            // Starting an activity from the application context, which is not an activity,
            // requires a new task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        } else {
            intent = new Intent(context, MainActivity.class);
        }
        intent.putExtra("bundleUrl", url);
        context.startActivity(intent);
        return true;
    }

    @Override
    public boolean pop(String param) {
        // param is ignored; only the top registered page is finished.
        Activity activity = topActivity();
        if (activity == null) {
            return false;
        }
        // MainActivity unregisters itself in onDestroy.
        activity.finish();
        return true;
    }
}
