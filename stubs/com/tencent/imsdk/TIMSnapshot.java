// Stand-in for the Tencent IM SDK (not served by any registry): the cover picture of a video element.
package com.tencent.imsdk;

public class TIMSnapshot {
    private long width;
    private long height;

    public void setWidth(long width) {
        this.width = width;
    }

    public void setHeight(long height) {
        this.height = height;
    }
}
