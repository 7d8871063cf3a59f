// Stand-in for the Tencent IM SDK (not served by any registry): the friend list of the logged-in user; no call this app makes adds friends, so it stays empty.
package com.tencent.imsdk;

import com.tencent.imsdk.friendship.TIMFriend;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class TIMFriendshipManager {
    private static final TIMFriendshipManager INSTANCE = new TIMFriendshipManager();

    private final Map<String, TIMFriend> friends = new LinkedHashMap<>();

    private TIMFriendshipManager() {
    }

    public static TIMFriendshipManager getInstance() {
        return INSTANCE;
    }

    /** The friend with this id from the local list, or null when not a friend. */
    public synchronized TIMFriend queryFriend(String identifier) {
        return friends.get(identifier);
    }

    public void getFriendList(TIMValueCallBack<List<TIMFriend>> cb) {
        if (TIMManager.getInstance().getLoginUser() == null) {
            cb.onError(TIMLocalFiles.ERR_NOT_LOGGED_IN, "not logged in");
            return;
        }
        List<TIMFriend> list;
        synchronized (this) {
            list = new ArrayList<>(friends.values());
        }
        cb.onSuccess(list);
    }
}
