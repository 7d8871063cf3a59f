// Stand-in for the Tencent IM SDK (not served by any registry): a voice element; its "download" copies the local file it was made from.
package com.tencent.imsdk;

public class TIMSoundElem extends TIMElem {
    private final String uuid = TIMLocalFiles.newUuid();
    private String path = "";
    private long duration;

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public long getDuration() {
        return duration;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    public String getUuid() {
        return uuid;
    }

    public long getDataSize() {
        return TIMLocalFiles.size(path);
    }

    public void getSoundToFile(String path, TIMCallBack cb) {
        TIMLocalFiles.copy(this.path, path, cb);
    }

    @Override
    public TIMElemType getType() {
        return TIMElemType.Sound;
    }
}
