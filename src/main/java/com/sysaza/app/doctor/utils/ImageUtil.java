/*
 * Reads an image's pixel size through the content resolver without decoding its pixels. The path
 * overload first turns the path into a file Uri.
 */
package com.sysaza.app.doctor.utils;

import android.graphics.BitmapFactory;
import android.net.Uri;

import com.sysaza.app.doctor.PeachApplication;

import java.io.InputStream;

/**
 * 图片工具
 */
public class ImageUtil {

    private static final String TAG = "ImageUtil";

    /**
     * 读取图片宽高，只解码边界不加载图片
     *
     * @return {宽, 高}，读取失败时为 {0, 0}
     */
    public static int[] getImageSize(Uri uri) {
        int[] size = new int[2];
        if (uri == null) {
            return size;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        try (InputStream in = PeachApplication.getInstance().getContentResolver().openInputStream(uri)) {
            BitmapFactory.decodeStream(in, null, options);
        } catch (Exception e) {
            Logger.e(TAG, "getImageSize: " + e.getMessage());
            return size;
        }
        // outWidth and outHeight are -1 when decoding fails, so clamping to 0 gives {0, 0} in that
        // case too.
        size[0] = Math.max(options.outWidth, 0);
        size[1] = Math.max(options.outHeight, 0);
        return size;
    }

    public static int[] getImageSize(String path) {
        // An empty path gives a null Uri and therefore {0, 0}.
        return getImageSize(FileUtil.getUriFromPath(path));
    }
}
