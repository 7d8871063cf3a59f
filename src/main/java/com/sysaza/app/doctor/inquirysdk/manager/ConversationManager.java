/*
 * Turns IM SDK conversation refreshes into ConversationInfo lists for a Weex JavaScript callback,
 * and keeps a set of watchers for the total unread count. IMCloudManager's refresh listener calls
 * onRefreshConversation, which converts each conversation and hands the result to the callback
 * stored by loadConversation; refreshes that arrive before any callback is stored are converted
 * and then dropped. The unread total reaches watchers only through updateUnreadTotal and is not
 * computed from refreshed conversations. A single instance, created when the class loads, holds
 * the callback, the watchers and the total.
 */
package com.sysaza.app.doctor.inquirysdk.manager;

import android.text.TextUtils;

import com.sysaza.app.doctor.inquirysdk.bean.ConversationInfo;
import com.sysaza.app.doctor.inquirysdk.tim.message.MessageInfo;
import com.sysaza.app.doctor.inquirysdk.tim.message.MessageInfoUtil;
import com.sysaza.app.doctor.utils.Logger;
import com.taobao.weex.bridge.JSCallback;
import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMFriendshipManager;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMRefreshListener;
import com.tencent.imsdk.TIMValueCallBack;
import com.tencent.imsdk.friendship.TIMFriend;

import java.util.ArrayList;
import java.util.List;

public class ConversationManager implements TIMRefreshListener {
    private static final String TAG = "tim";
    /**
     * Created during class loading, so getInstance never returns null and needs no locking.
     */
    private static ConversationManager instance = new ConversationManager();
    private int mUnreadTotal;
    private List<MessageUnreadWatcher> mUnreadWatchers = new ArrayList<>();

    /**
     * Stays in place after each invocation until a later loadConversation passes a non-null
     * callback.
     */
    private JSCallback conversationCallback;

    private ConversationManager() {
        init();
    }

    public static ConversationManager getInstance() {
        return instance;
    }

    private void init() {
        Logger.e(TAG, "init");
    }

    /**
     * A null callback leaves any earlier one in place, so refreshes keep going to the previous
     * callback.
     */
    public void loadConversation( JSCallback callback) {
        if (callback != null) {
            this.conversationCallback = callback;
        }
    }

    /**
     * The general refresh signal is ignored; only the conversation-list variant produces output.
     */
    @Override
    public void onRefresh() {

    }

    @Override
    public void onRefreshConversation(List<TIMConversation> list) {
        Logger.i(TAG, "onRefreshConversation:" + list);
        List<ConversationInfo> conversations = new ArrayList<>();
        // Conversations that are null or have no last message are left out, so five conversations
        // with one empty give four entries.
        for(int i =0;i<list.size();i++){
            TIMConversation timConversation = list.get(i);
            Logger.i(TAG, "onRefreshConversation TIMConversation:" + timConversation.toString());
            ConversationInfo conversation = TIMConversation2ConversationInfo(timConversation);
            if(conversation!=null)
                conversations.add(conversation);
        }
        if(conversationCallback!=null) {
            // invokeAndKeepAlive keeps the Weex callback usable, so the same callback receives the
            // next refresh too.
            conversationCallback.invokeAndKeepAlive(conversations);
        }
    }

    /**
     * Builds the info with the current login user as doctor and the peer as person, and returns
     * null when there is no conversation or no last message.
     */
    private ConversationInfo TIMConversation2ConversationInfo(TIMConversation timConversation) {
        if(timConversation == null){
            return null;
        }
        Logger.i(TAG, "loadConversation:peer===" + timConversation.getPeer());

        TIMMessage message = timConversation.getLastMsg();
        if(message==null)
            return null;
        ConversationInfo c = new ConversationInfo();

        c.setDoctorID(TIMManager.getInstance().getLoginUser());
        c.setPersonID(timConversation.getPeer());
        // The message timestamp is stored as a decimal string, so a timestamp of 42 becomes "42".
        c.setModifyTime(""+message.timestamp());//更新时间

        List<MessageInfo> infos = MessageInfoUtil.TIMMessage2MessageInfo(message);
        String latestMsg = "";
        // One SDK message can give several MessageInfo items; the last one supplies both the
        // preview and the stored message, and its extra must be a String or null for the cast to
        // succeed.
        if(infos!=null && infos.size()>0){
            //保存最近联系人信息的时候只保存一条有效信息
            latestMsg = (String)infos.get(infos.size()-1).getExtra();
            c.setLatestMsg(latestMsg);
            c.setLastMessage(infos.get(infos.size()-1));
        }

        List<String> identifiers = new ArrayList<>();
        String identifier = timConversation.getPeer();
        identifiers.add(identifier);
        // When queryFriend finds no match, the full friend list is requested asynchronously, but
        // that callback only logs, and the info below is returned without waiting for it.
        TIMFriend result = TIMFriendshipManager.getInstance().queryFriend(identifier);

        if (null == result) {
            TIMFriendshipManager.getInstance().getFriendList(new TIMValueCallBack<List<TIMFriend>>() {
                @Override
                public void onError(int code, String desc) {
                    Logger.e(TAG, "getFriendList failed! code: " + code + " s: " + desc);
                }

                @Override
                public void onSuccess(List<TIMFriend> timUserProfileList) {
                    if(timUserProfileList == null || timUserProfileList.size() == 0) {
                        Logger.i(TAG, "No Friends");
                        return;
                    }

                    for(TIMFriend timUserProfile : timUserProfileList) {
                        if(TextUtils.equals(timConversation.getPeer(), timUserProfile.getIdentifier())) {
                            String remark = timUserProfile.getRemark();
                            TextUtils.isEmpty(remark);
                            return;
                        }
                    }
                    Logger.i(TAG, timConversation.getPeer() + " 不是我的好友");
                }
            });
        }
        //判断是否未读
        if(timConversation.getUnreadMessageNum()>0){
            // The long unread count is narrowed to int; a count of 3 stores 3, and zero or less
            // stores 0.
            int unread = (int)timConversation.getUnreadMessageNum();//更新未读
            c.setUnRead(unread);
        }else{
            c.setUnRead(0);
        }
        Logger.i(TAG, "onRefreshConversation ext.getUnreadMessageNum() " + timConversation.getUnreadMessageNum());
        return c;
    }

    /**
     * 设置未读消息回调
     * @param total
     */
    public void updateUnreadTotal(int total) {
        // Stores the total, then calls every registered watcher in registration order on the
        // caller's thread.
        Logger.i(TAG, "updateUnreadTotal:" + total);
        mUnreadTotal = total;
        for (int i = 0; i < mUnreadWatchers.size(); ++i) {
            mUnreadWatchers.get(i).updateUnread(mUnreadTotal);
        }
    }

    /**
     * 添加未读消息监听
     * @param watcher
     */
    public void addUnreadWatcher(MessageUnreadWatcher watcher) {
        Logger.i(TAG, "addUnreadWatcher:" + watcher);

        // contains compares with equals, so adding the same watcher twice registers it only once.
        if (!mUnreadWatchers.contains(watcher)) {
            mUnreadWatchers.add(watcher);
        }
    }

    /**
     * Receives the whole unread total each time, not the change since the last call.
     */
    public interface MessageUnreadWatcher {
        void updateUnread(int count);
    }
}
