// Stand-in for the Tencent IM SDK (not served by any registry): listener for messages received by the logged-in user.
package com.tencent.imsdk;

import java.util.List;

public interface TIMMessageListener {
    /** Returning true stops the chain: listeners added later do not get these messages. */
    boolean onNewMessages(List<TIMMessage> msgs);
}
