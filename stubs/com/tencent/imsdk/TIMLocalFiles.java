// Stand-in for the Tencent IM SDK (not served by any registry): the in-process "download" of an element's file, a copy of the local file it was made from.
package com.tencent.imsdk;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.UUID;

/**
 * Copies an element's source file to the requested path, making missing parent folders and
 * replacing any existing file, and reports success or an error code to the callback when one is
 * given.
 */
final class TIMLocalFiles {
    static final int ERR_INVALID_PARAMETERS = 6017;
    static final int ERR_NOT_LOGGED_IN = 6014;
    static final int ERR_FILE_TRANSFER = 6004;

    private TIMLocalFiles() {
    }

    static String newUuid() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    static long size(String path) {
        if (path == null || path.isEmpty()) {
            return 0;
        }
        return new File(path).length();
    }

    static void copy(String source, String dest, TIMCallBack cb) {
        if (dest == null || dest.isEmpty()) {
            fail(cb, ERR_INVALID_PARAMETERS, "empty destination path");
            return;
        }
        if (source == null || source.isEmpty() || !new File(source).isFile()) {
            fail(cb, ERR_FILE_TRANSFER, "no file behind this element: " + source);
            return;
        }
        try {
            File to = new File(dest);
            File dir = to.getAbsoluteFile().getParentFile();
            if (dir != null) {
                dir.mkdirs();
            }
            Files.copy(new File(source).toPath(), to.toPath(), StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException e) {
            fail(cb, ERR_FILE_TRANSFER, "copy to " + dest + " failed: " + e.getMessage());
            return;
        }
        if (cb != null) {
            cb.onSuccess();
        }
    }

    private static void fail(TIMCallBack cb, int code, String desc) {
        if (cb != null) {
            cb.onError(code, desc);
        }
    }
}
