// Stand-in for the Tencent IM SDK (not served by any registry): one size of an image element, read from the local image file.
package com.tencent.imsdk;

import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.File;

public class TIMImage {
    private final TIMImageType type;
    private final String uuid;
    private final String source;
    private final long width;
    private final long height;

    TIMImage(TIMImageType type, String uuid, String source) {
        this.type = type;
        this.uuid = uuid;
        this.source = source;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(source, options);
        this.width = Math.max(options.outWidth, 0);
        this.height = Math.max(options.outHeight, 0);
    }

    public TIMImageType getType() {
        return type;
    }

    public String getUuid() {
        return uuid;
    }

    public long getWidth() {
        return width;
    }

    public long getHeight() {
        return height;
    }

    /**
     * Here this gives a local file URI; the SDK gives the server's download URL.
     */
    public String getUrl() {
        return Uri.fromFile(new File(source)).toString();
    }

    public void getImage(String path, TIMCallBack cb) {
        // Every size is the original file: the stand-in does not scale images.
        TIMLocalFiles.copy(source, path, cb);
    }
}
