// Stand-in for the Tencent IM SDK (not served by any registry): the SDK settings given to TIMManager.init.
package com.tencent.imsdk;

public class TIMSdkConfig {
    private final int sdkAppId;
    private boolean logPrint = true;
    private int logLevel;
    private String logPath;

    public TIMSdkConfig(int sdkAppId) {
        this.sdkAppId = sdkAppId;
    }

    public TIMSdkConfig enableLogPrint(boolean logPrint) {
        this.logPrint = logPrint;
        return this;
    }

    /**
     * Only stored: unlike the real SDK, the log level and path change no logging here.
     */
    public TIMSdkConfig setLogLevel(int logLevel) {
        this.logLevel = logLevel;
        return this;
    }

    public TIMSdkConfig setLogPath(String logPath) {
        this.logPath = logPath;
        return this;
    }

    int getSdkAppId() {
        return sdkAppId;
    }

    boolean isLogPrintEnabled() {
        return logPrint;
    }
}
