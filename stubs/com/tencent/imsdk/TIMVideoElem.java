// Stand-in for the Tencent IM SDK (not served by any registry): a video element keeping its video, cover and their local paths.
package com.tencent.imsdk;

public class TIMVideoElem extends TIMElem {
    private TIMVideo video = new TIMVideo();
    private TIMSnapshot snapshot = new TIMSnapshot();
    private String videoPath = "";
    private String snapshotPath = "";

    public void setVideo(TIMVideo video) {
        this.video = video;
    }

    public TIMVideo getVideoInfo() {
        return video;
    }

    public void setSnapshot(TIMSnapshot snapshot) {
        this.snapshot = snapshot;
    }

    public TIMSnapshot getSnapshotInfo() {
        return snapshot;
    }

    public void setVideoPath(String videoPath) {
        this.videoPath = videoPath;
    }

    public String getVideoPath() {
        return videoPath;
    }

    public void setSnapshotPath(String snapshotPath) {
        this.snapshotPath = snapshotPath;
    }

    public String getSnapshotPath() {
        return snapshotPath;
    }

    @Override
    public TIMElemType getType() {
        return TIMElemType.Video;
    }
}
