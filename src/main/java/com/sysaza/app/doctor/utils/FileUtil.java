/*
 * Creates the app's working folders from the paths in Constants and converts between Uris and file
 * paths. getPathFromUri reads file Uris directly; otherwise it asks the application's content
 * resolver for the media DATA column, returning null when nothing is found or the query fails.
 * getUriFromPath builds a file Uri.
 */
package com.sysaza.app.doctor.utils;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.sysaza.app.doctor.PeachApplication;
import com.sysaza.app.doctor.inquirysdk.constant.Constants;

import java.io.File;

/**
 * 文件工具：创建程序目录，Uri和路径互转
 */
public class FileUtil {

    private static final String TAG = "FileUtil";

    /**
     * 创建程序用到的目录
     */
    public static void initPath() {
        String[] dirs = {
                Constants.APP_DIR,
                Constants.RECORD_DIR,
                Constants.RECORD_DOWNLOAD_DIR,
                Constants.VIDEO_DOWNLOAD_DIR,
                Constants.IMAGE_BASE_DIR,
                Constants.IMAGE_LARGE_DIR,
                Constants.IMAGE_ORIGINAL_DIR,
                Constants.IMAGE_THUMB_DIR,
                Constants.MEDIA_DIR,
                Constants.FILE_DOWNLOAD_DIR,
                Constants.CRASH_LOG_DIR
        };
        // The order of the list does not matter for nested folders, since mkdirs also creates any
        // missing parents.
        for (String dir : dirs) {
            File file = new File(dir);
            // Without storage permission mkdirs fails; the folder is then only logged as missing.
            if (!file.exists() && !file.mkdirs()) {
                Logger.e(TAG, "initPath: cannot create " + dir);
            }
        }
    }

    /**
     * file:// 返回其路径；content:// 查媒体库的路径
     */
    public static String getPathFromUri(Uri uri) {
        if (uri == null) {
            return null;
        }
        String scheme = uri.getScheme();
        // A Uri with no scheme is treated as a bare path, so "/sdcard/a.jpg" returns itself.
        if (scheme == null || ContentResolver.SCHEME_FILE.equals(scheme)) {
            return uri.getPath();
        }
        String[] projection = {MediaStore.MediaColumns.DATA};
        // try-with-resources closes the cursor on every path, including the early return.
        try (Cursor cursor = PeachApplication.getInstance().getContentResolver().query(uri, projection, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA));
            }
        } catch (Exception e) {
            Logger.e(TAG, "getPathFromUri: " + e.getMessage());
        }
        // Also reached when the cursor is null or the provider returns no row.
        return null;
    }

    public static Uri getUriFromPath(String path) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        return Uri.fromFile(new File(path));
    }
}
