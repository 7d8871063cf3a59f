// Stand-in for the Tencent IM SDK (not served by any registry): the message extension of a user config; it starts with the listeners of the config it wraps.
package com.tencent.imsdk.ext.message;

import com.tencent.imsdk.TIMUserConfig;

public class TIMUserConfigMsgExt extends TIMUserConfig {
    private boolean readReceipt;

    public TIMUserConfigMsgExt(TIMUserConfig config) {
        if (config != null) {
            setRefreshListener(config.getRefreshListener());
            setUserStatusListener(config.getUserStatusListener());
            setConnectionListener(config.getConnectionListener());
            if (config instanceof TIMUserConfigMsgExt) {
                readReceipt = ((TIMUserConfigMsgExt) config).readReceipt;
            }
        }
    }

    /**
     * Only stored: unlike the real SDK, no read receipts are ever sent here.
     */
    public TIMUserConfigMsgExt enableReadReceipt(boolean enable) {
        this.readReceipt = enable;
        return this;
    }
}
