// Stand-in for the Tencent IM SDK (not served by any registry): listener told which conversations changed.
package com.tencent.imsdk;

import java.util.List;

public interface TIMRefreshListener {
    void onRefresh();

    void onRefreshConversation(List<TIMConversation> conversations);
}
