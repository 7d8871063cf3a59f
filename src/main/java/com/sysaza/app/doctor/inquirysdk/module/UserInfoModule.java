/*
 * Weex module that lets JS store or clear the login token in the private doctor_userinfo
 * preferences, bind or remove a JPush alias, and read the app's version name. Each method looks up
 * its preferences or context when it is called, so none depends on another having run first.
 */
package com.sysaza.app.doctor.inquirysdk.module;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import cn.jpush.android.api.JPushInterface;

import com.sysaza.app.doctor.PeachApplication;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;

public class UserInfoModule extends WXModule {
    private static final String TAG = UserInfoModule.class.getSimpleName();
    private SharedPreferences mSharedPreferences;


    @JSMethod
    public void loginUserInfo(String loginInfo) {
        // The whole login string is stored under the single key token; apply writes it in the
        // background.
        mSharedPreferences = PeachApplication.getInstance().getSharedPreferences("doctor_userinfo", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putString("token", loginInfo);
        editor.apply();
    }

    @JSMethod
    public void loginOut() {
        mSharedPreferences = PeachApplication.getInstance().getSharedPreferences("doctor_userinfo", Context.MODE_PRIVATE);
        // Clears every key in doctor_userinfo, not just the token.
        mSharedPreferences.edit().clear().apply();
    }

    @JSMethod
    public void pushJump() {
    }

    @JSMethod
    public void setAlias(String aliasName) {
        // Push is resumed first if it was stopped, because deleteAlias stops it.
        if (JPushInterface.isPushStopped(PeachApplication.getInstance())) {
            //恢复极光服务
            JPushInterface.resumePush(PeachApplication.getInstance());
        }
        //设置别名
        JPushInterface.setAlias(mWXSDKInstance.getContext(), 1, aliasName);
    }

    @JSMethod
    public void deleteAlias() {
        // Push stops before the alias is removed; both alias calls use sequence number 1.
        JPushInterface.stopPush(mWXSDKInstance.getContext());
        JPushInterface.deleteAlias(mWXSDKInstance.getContext(),1);
    }

    @JSMethod
    public void fetchVersion(JSCallback promiseWXJSBridgeCallback) {
        String versionName = "";
        try {
            PackageInfo packageInfo = PeachApplication.getInstance().getPackageManager().getPackageInfo(PeachApplication.getInstance().getPackageName(), 0);
            versionName = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // If the lookup fails, the version stays empty and JS receives the prefix alone.
        promiseWXJSBridgeCallback.invokeAndKeepAlive("版本" + versionName);
    }

}
