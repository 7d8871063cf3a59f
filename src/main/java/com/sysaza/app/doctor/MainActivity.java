/*
 * Hosts one Weex page and bridges it to Android. onCreate picks a bundle URL, creates a
 * WXSDKInstance and starts an asynchronous render. The rendered root view comes back through
 * onViewCreated and is added to the container. Lifecycle, back-press, activity-result and
 * permission callbacks are passed on to that instance. A static helper requests any missing
 * runtime permissions, and setKeyboardListener publishes keyboard heights on EventBus.
 */
package com.sysaza.app.doctor;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sysaza.app.doctor.adapter.DefaultUriAdapter;
import com.sysaza.app.doctor.event.KeyboardEvent;
import com.sysaza.app.doctor.module.NavigatorModule;
import com.sysaza.app.doctor.utils.FileUtil;
import com.sysaza.app.doctor.utils.KeyBoardTool;
import com.sysaza.app.doctor.utils.Logger;
import com.sysaza.app.doctor.utils.StatusBarUtil;
import com.taobao.weex.IWXRenderListener;
import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.common.WXRenderStrategy;
import com.taobao.weex.dom.WXEvent;
import com.taobao.weex.ui.component.WXComponent;
import com.taobao.weex.utils.WXViewUtils;
import com.tencent.imsdk.TIMManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;

import qiu.niorgai.StatusBarCompat;

public class MainActivity extends AppCompatActivity implements IWXRenderListener {
    private static final String TAG = "MainActivity";
    private static final int QUIT_INTERVAL = 2000;
    private long lastBackPressed;
    /**
     * Holds the chosen bundle URL before DefaultUriAdapter rewrites it; it is also sent as the
     * "bundleUrl" render option.
     */
    public String URL;
    public String currentUrl = "";
    private FrameLayout mContainer;
    /**
     * Created in onCreate; the lifecycle forwarders null-check it, but onBackPressed uses it
     * directly.
     */
    private WXSDKInstance mWXSDKInstance;
    private static String BACK_LOCATION_PERMISSION = "android.permission.ACCESS_BACKGROUND_LOCATION";
    /**
     * call permission codes
     */
    private static final int REQ_PERMISSION_CODE = 0x100;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Sets the push alias to the user currently logged into the IM SDK; the callback ignores
        // the result code.
        JPushInterface.setAlias(this, TIMManager.getInstance().getLoginUser(), new TagAliasCallback() {
            @Override
            public void gotResult(int code, String alias, Set<String> tags) {

            }
        });
        StatusBarUtil.setColor(this,getResources().getColor(R.color.colorBar),0);
        mContainer = findViewById(R.id.container);
        JSONObject extraJson = new JSONObject();
        // The raw "extra" string is parsed as JSON and nested under the key "extra". For example,
        // {"id":5} becomes {"extra":{"id":5}}, which is later serialized and passed to the render.
        String extra = getIntent().getStringExtra("extra");

        extraJson.put("extra", JSONObject.parseObject(extra));
        if (extra != null) {
            Logger.i(TAG, "extra:" + extra);

        }

        // Precedence: a non-empty "bundleUrl" extra replaces the intent's data URI, and with
        // neither present the login script is loaded.
        Uri uri = getIntent().getData();

        String url = getIntent().getStringExtra("bundleUrl");
        if (!TextUtils.isEmpty(url)) {
            uri = Uri.parse(url);
        }
        if (uri == null) {
            uri = Uri.parse("js://login/login.js");
        }
        URL = uri.toString();
        // The cast assumes a NavigatorModule was installed as the nav bar setter; onDestroy
        // unregisters this activity from it.
        NavigatorModule navigatorModule = (NavigatorModule) WXSDKEngine.getActivityNavBarSetter();
        navigatorModule.register(this);
        Map<String, Object> options = new HashMap<>();
        options.put("bundleUrl", URL);
        // Tears down any earlier instance first. The listener is cleared before destroy so the old
        // instance cannot call back into this activity.
        if (mWXSDKInstance != null) {
            mWXSDKInstance.registerRenderListener(null);
            mWXSDKInstance.destroy();
            mWXSDKInstance = null;
        }
        mWXSDKInstance = new WXSDKInstance(this);
        mWXSDKInstance.registerRenderListener(this);
        // Starts the instance's lifecycle before rendering, so later onActivityStart/Resume calls
        // follow a create.
        mWXSDKInstance.onActivityCreate();
        // Only the URI used for rendering is rewritten; the "bundleUrl" option keeps the
        // unrewritten string.
        uri = DefaultUriAdapter.getInstance().rewrite(mWXSDKInstance, "bundle", uri);
        // WriteMapNullValue keeps the "extra" key in the output even when its value is null.
        String extras = JSONObject.toJSONString(extraJson, SerializerFeature.WriteMapNullValue);
        // Rendering is asynchronous with the page name "weex"; the root view arrives later through
        // onViewCreated.
        mWXSDKInstance.renderByUrl("weex", uri.toString(), options, extras, WXRenderStrategy.APPEND_ASYNC);
    }


    @Override
    public void onViewCreated(WXSDKInstance instance, View view) {
        // Each view Weex creates is appended to the layout's container frame.
        FrameLayout frameLayout = findViewById(R.id.container);
        if (frameLayout != null) {
            frameLayout.addView(view);
        }
    }

    @Override
    public void onRenderSuccess(WXSDKInstance instance, int width, int height) {

    }

    @Override
    public void onRefreshSuccess(WXSDKInstance instance, int width, int height) {

    }

    @Override
    public void onException(WXSDKInstance instance, String errCode, String msg) {

    }

    @Override
    protected void onStart() {
        // Each lifecycle forwarder calls the Weex instance before the matching super call.
        if (mWXSDKInstance != null) {
            mWXSDKInstance.onActivityStart();
        }
        super.onStart();
        // Runs on every start, not only the first.
        FileUtil.initPath();
    }

    @Override
    protected void onResume() {
        if (mWXSDKInstance != null) {
            mWXSDKInstance.onActivityResume();
        }
        super.onResume();
    }

    @Override
    protected void onPause() {
        if (mWXSDKInstance != null) {
            mWXSDKInstance.onActivityPause();
        }
        super.onPause();
    }

    @Override
    protected void onStop() {
        if (mWXSDKInstance != null) {
            mWXSDKInstance.onActivityStop();
        }
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Pairs with the register call in onCreate and runs before the instance is destroyed.
        NavigatorModule navigatorModule = (NavigatorModule) WXSDKEngine.getActivityNavBarSetter();
        navigatorModule.unregister(this);
        if (mWXSDKInstance != null) {
            mWXSDKInstance.onActivityDestroy();
        }
        super.onDestroy();

        //程序关闭时，取消EventBus订阅
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onBackPressed() {
        // The instance gets the first chance to consume the press. If it does not, and the root
        // component listens for "onBackPressed", the event goes to the page and the activity stays
        // open. Otherwise the default behavior runs. This method assumes onCreate has created the
        // instance.
        if (!mWXSDKInstance.onBackPressed()) {
            WXComponent wxComponent = mWXSDKInstance.getRootComponent();
            if (wxComponent != null && wxComponent.getEvents().contains("onBackPressed")) {
                mWXSDKInstance.fireEvent(wxComponent.getRef(), "onBackPressed");
            } else {
                super.onBackPressed();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards results after super so Weex modules that started activities receive them.
        if (mWXSDKInstance != null)
            mWXSDKInstance.onActivityResult(requestCode, resultCode, data);
    }

    private void hideSystemUI() {
        // From Lollipop onward the status bar is made translucent and the navigation bar black;
        // older versions only get the translucent status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            StatusBarCompat.translucentStatusBar(this, true);
            getWindow().setNavigationBarColor(ContextCompat.getColor(this, R.color.colorBlack));
        } else {
            StatusBarCompat.translucentStatusBar(this);
        }
    }

    private void startRender() {


    }

    /**
     * Holds the activity only through a weak reference, so queued messages do not keep it alive;
     * messages go straight to the default handling.
     */
    private static class MyHandler extends Handler {
        WeakReference<MainActivity> mActivity;

        MyHandler(MainActivity activity) {
            mActivity = new WeakReference<MainActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    }

    /**
     * 动态权限
     */
    public static boolean checkPermission(Activity context) {
        // Below Android M permissions are granted at install, so the method returns true.
        // Otherwise each of the eight permissions is checked against the application context, and
        // any that are not granted are collected. For example, if only CAMERA and RECORD_AUDIO are
        // missing, both are requested in one dialog and false is returned. True means nothing was
        // missing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            List<String> permissions = new ArrayList<>();

            //存储权限
            if (ActivityCompat.checkSelfPermission(PeachApplication.getInstance(), android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                permissions.add(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
            if (ActivityCompat.checkSelfPermission(PeachApplication.getInstance(), android.Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                permissions.add(android.Manifest.permission.CAMERA);
            }
            if (ActivityCompat.checkSelfPermission(PeachApplication.getInstance(), android.Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                permissions.add(android.Manifest.permission.RECORD_AUDIO);
            }
            if (ActivityCompat.checkSelfPermission(PeachApplication.getInstance(), android.Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                permissions.add(android.Manifest.permission.CALL_PHONE);
            }
            if (ActivityCompat.checkSelfPermission(PeachApplication.getInstance(), android.Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                permissions.add(android.Manifest.permission.READ_EXTERNAL_STORAGE);
            }
            if (ActivityCompat.checkSelfPermission(PeachApplication.getInstance(), android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                permissions.add(android.Manifest.permission.ACCESS_COARSE_LOCATION);
            }
            if (ActivityCompat.checkSelfPermission(PeachApplication.getInstance(), android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                permissions.add(android.Manifest.permission.ACCESS_FINE_LOCATION);
            }
            if (ActivityCompat.checkSelfPermission(PeachApplication.getInstance(), BACK_LOCATION_PERMISSION) != PackageManager.PERMISSION_GRANTED) {
                permissions.add(BACK_LOCATION_PERMISSION);
            }

            if (permissions.size() != 0) {
                // The list has at least one entry here, so toArray returns an array sized to the
                // list. The results are delivered to the given activity's
                // onRequestPermissionsResult.
                ActivityCompat.requestPermissions(context,
                        permissions.toArray(new String[1]),
                        REQ_PERMISSION_CODE);
                return false;
            }
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Weex modules see every permission result first, whatever the request code.
        if (mWXSDKInstance != null) {
            mWXSDKInstance.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
        // Results for REQ_PERMISSION_CODE stop here; any other code is passed to super.
        switch (requestCode) {

            case REQ_PERMISSION_CODE:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    /*
     * 设置键盘监听
     * */
    public void setKeyboardListener() {
        final View decorView = getWindow().getDecorView();
        // The global layout listener fires on every layout pass and is never removed, so an event
        // is posted each time even when the height has not changed.
        decorView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                decorView.getWindowVisibleDisplayFrame(r);
                int screenHeight = decorView.getRootView().getHeight();
                // Converts the keyboard height from real pixels to Weex pixels before wrapping it
                // in a KeyboardEvent for EventBus subscribers.
                int keyHeight = (int) WXViewUtils.getWeexPxByReal(KeyBoardTool.getKeyboardHeight(MainActivity.this));

                KeyboardEvent keyboardEvent = new KeyboardEvent(keyHeight);
                EventBus.getDefault().post(keyboardEvent);
                Logger.d("bhx", "键盘高度: " + keyHeight);
            }
        });
    }

}
