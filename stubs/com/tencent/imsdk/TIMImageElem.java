// Stand-in for the Tencent IM SDK (not served by any registry): an image element offered in three sizes made from its local file.
package com.tencent.imsdk;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class TIMImageElem extends TIMElem {
    private final String uuid = TIMLocalFiles.newUuid();
    private String path = "";
    private int level = 1;

    public void setPath(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    /**
     * The level is stored but unused here; the SDK compresses the sent image by it.
     */
    public void setLevel(int level) {
        this.level = level;
    }

    /** The sizes of the image; empty while no image file is behind the element. */
    public List<TIMImage> getImageList() {
        List<TIMImage> images = new ArrayList<>();
        if (path == null || path.isEmpty() || !new File(path).isFile()) {
            return images;
        }
        for (TIMImageType type : TIMImageType.values()) {
            images.add(new TIMImage(type, uuid + "_" + type.name().toLowerCase(), path));
        }
        return images;
    }

    @Override
    public TIMElemType getType() {
        return TIMElemType.Image;
    }
}
