// Stand-in for the Tencent IM SDK (not served by any registry): a friend of the logged-in user.
package com.tencent.imsdk.friendship;

public class TIMFriend {
    private final String identifier;
    private final String remark;

    TIMFriend(String identifier, String remark) {
        this.identifier = identifier;
        this.remark = remark;
    }

    public String getIdentifier() {
        return identifier;
    }

    public String getRemark() {
        return remark;
    }
}
