// Stand-in for the TRTC SDK (not served by any registry; no camera, microphone or media server): the parameter types of TRTCCloud.
package com.tencent.trtc;

public class TRTCCloudDef {
    public static class TRTCVideoEncParam {
        public int videoResolution;
        public int videoBitrate;
        public int videoFps;
        public int videoResolutionMode;
    }

    public static class TRTCParams {
        public int sdkAppId;
        public int roomId;
        public String userId;
        public String userSig;
    }
}
