/*
 * Checks a list of runtime permissions and requests only the ones not yet granted, reporting
 * whether the caller may proceed at once.
 */
package com.sysaza.app.doctor.utils;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * 动态权限检查
 */
public class CheckPermissionUtil {

    /**
     * 申请还没有授予的权限，结果回到activity的onRequestPermissionsResult
     *
     * @return 全部已授予时为true，发起了申请时为false
     */
    public static boolean permissionsCheck(Activity activity, List<String> permissions, int requestCode) {
        // Below Android 6.0 permissions are granted at install time, so true is returned without
        // checking.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        List<String> denied = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission);
            }
        }
        // An empty permissions list also ends here with true.
        if (denied.isEmpty()) {
            return true;
        }
        // Only the missing permissions are requested, so the result callback lists just those.
        ActivityCompat.requestPermissions(activity, denied.toArray(new String[0]), requestCode);
        return false;
    }
}
