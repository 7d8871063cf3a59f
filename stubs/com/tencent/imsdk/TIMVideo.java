// Stand-in for the Tencent IM SDK (not served by any registry): the video part of a video element.
package com.tencent.imsdk;

public class TIMVideo {
    private final String uuid = TIMLocalFiles.newUuid();
    private long duration;
    private String type = "";

    public void setDuaration(long duration) {
        this.duration = duration;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUuid() {
        return uuid;
    }
}
