package com.sysaza.app.doctor.utils;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.text.TextUtils;

import com.sysaza.app.doctor.PeachApplication;
import com.sysaza.app.doctor.inquirysdk.constant.Constants;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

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
        for (String dir : dirs) {
            File file = new File(dir);
            // Without storage permission mkdirs fails; the folder is then only logged as missing.
            if (!file.exists() && !file.mkdirs()) {
                Logger.e(TAG, "initPath: cannot create " + dir);
            }
        }
    }

    /**
     * file:// 返回其路径；content:// 先查媒体库的路径，查不到时复制到缓存目录并返回副本路径
     */
    public static String getPathFromUri(Uri uri) {
        if (uri == null) {
            return null;
        }
        String scheme = uri.getScheme();
        if (scheme == null || ContentResolver.SCHEME_FILE.equals(scheme)) {
            return uri.getPath();
        }
        if (!ContentResolver.SCHEME_CONTENT.equals(scheme)) {
            return null;
        }
        ContentResolver resolver = PeachApplication.getInstance().getContentResolver();
        String path = queryColumn(resolver, uri, MediaStore.MediaColumns.DATA);
        if (!TextUtils.isEmpty(path) && new File(path).exists()) {
            return path;
        }
        String name = queryColumn(resolver, uri, OpenableColumns.DISPLAY_NAME);
        if (TextUtils.isEmpty(name)) {
            name = String.valueOf(System.currentTimeMillis());
        }
        File copy = new File(PeachApplication.getInstance().getCacheDir(), new File(name).getName());
        try (InputStream in = resolver.openInputStream(uri);
             OutputStream out = new FileOutputStream(copy)) {
            if (in == null) {
                return null;
            }
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return copy.getAbsolutePath();
        } catch (Exception e) {
            Logger.e(TAG, "getPathFromUri: " + e.getMessage());
            return null;
        }
    }

    private static String queryColumn(ContentResolver resolver, Uri uri, String column) {
        try (Cursor cursor = resolver.query(uri, new String[]{column}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndex(column);
                if (index >= 0) {
                    return cursor.getString(index);
                }
            }
        } catch (Exception e) {
            Logger.e(TAG, "query " + column + " failed: " + e.getMessage());
        }
        return null;
    }

    public static Uri getUriFromPath(String path) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        return Uri.fromFile(new File(path));
    }
}
