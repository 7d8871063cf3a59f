// Stand-in for the TRTC SDK (not served by any registry; no camera, microphone or media server): a view that records which stream the cloud shows in it.
package com.tencent.rtmp.ui;

import android.content.Context;
import android.widget.FrameLayout;

public class TXCloudVideoView extends FrameLayout {
    private String shownStream;

    public TXCloudVideoView(Context context) {
        super(context);
    }

    /** "local" for the local preview, the remote user id for a remote stream, null when nothing is shown. */
    public String getShownStream() {
        return shownStream;
    }

    /** Set by TRTCCloud when it starts or stops showing a stream here. */
    public void setShownStream(String stream) {
        this.shownStream = stream;
    }
}
