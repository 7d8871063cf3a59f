/*
 * Drives IMModule on a Weex page opened from im/index.js by calling its methods by name, as the
 * page's script would. TIMManager is then used to push logins, messages and connection changes
 * through it. Cb records what the module hands back to JS, in order. setUp logs out first so each
 * test starts signed out. The last test does the same for TIMCloudManager, whose events are
 * collected from the default EventBus.
 */
package com.sysaza.app.doctor.inquirysdk.module;

import com.alibaba.fastjson.JSONObject;
import com.sysaza.app.doctor.Pages;
import com.sysaza.app.doctor.inquirysdk.bean.ConversationInfo;
import com.sysaza.app.doctor.inquirysdk.event.IMConnectEvent;
import com.sysaza.app.doctor.inquirysdk.event.IMMsgEvent;
import com.sysaza.app.doctor.inquirysdk.event.IMUserStatusEvent;
import com.sysaza.app.doctor.inquirysdk.manager.ConversationManager;
import com.sysaza.app.doctor.inquirysdk.manager.IMCloudManager;
import com.sysaza.app.doctor.inquirysdk.manager.TIMCloudManager;
import com.sysaza.app.doctor.inquirysdk.tim.message.MessageInfo;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.bridge.JSCallback;
import com.tencent.imsdk.*;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class IMModuleTest {
    private final TIMManager tim = TIMManager.getInstance();
    private WXSDKInstance page;

    /**
     * Both callback kinds are recorded, so repeated callbacks from a kept-alive listener all show
     * up.
     */
    static class Cb implements JSCallback {
        final List<Object> got = new ArrayList<>();
        public void invoke(Object d) { got.add(d); }
        public void invokeAndKeepAlive(Object d) { got.add(d); }
        <T> T at(int i) { return (T) got.get(i); }
    }

    @Before
    public void setUp() throws Exception {
        tim.logout(null);
        page = Pages.weex(Pages.open("im/index.js"));
        assertNotNull(page.getRootComponent());
    }

    private void call(String method, Object... args) {
        page.callModuleMethod("IMModule", method, args);
    }

    private static TIMMessage msg(TIMElem... elems) {
        TIMMessage m = new TIMMessage();
        for (TIMElem e : elems) m.addElement(e);
        return m;
    }

    private static TIMTextElem text(String s) {
        TIMTextElem e = new TIMTextElem();
        e.setText(s);
        return e;
    }

    private static TIMCustomElem custom(String json) {
        TIMCustomElem e = new TIMCustomElem();
        e.setData(json.getBytes());
        return e;
    }

    private static void assertStatus(Cb cb, int i, String type, int code) {
        JSONObject s = cb.at(i);
        assertEquals(type, s.getString("type"));
        assertEquals(code, s.getIntValue("code"));
    }

    @Test
    public void loginStatusAndLogout() {
        Cb status = new Cb(), login = new Cb();
        // The status listener is registered before login so that the connect event is captured.
        call("statusListener", status);
        call("login", "doc1", "sig1", login);
        // Code 0 means the login succeeded.
        assertEquals(0, ((JSONObject) login.at(0)).getIntValue("code"));
        assertEquals("doc1", tim.getLoginUser());
        assertStatus(status, 0, "connect", 0);
        call("logout");
        assertNull(tim.getLoginUser());
        // These events arrive after logout and are still reported: a forced offline gives status 2
        // and an expired signature gives status 1.
        tim.forceOffline();
        assertStatus(status, 1, "status", 2);
        tim.userSigExpired();
        assertStatus(status, 2, "status", 1);
    }

    @Test
    public void loginAndConnectionErrors() {
        Cb status = new Cb(), login = new Cb();
        call("statusListener", status);
        // An empty signature fails with code 70013, and no user is logged in.
        call("login", "doc1", "", login);
        JSONObject r = login.at(0);
        assertEquals(70013, r.getIntValue("code"));
        assertEquals("identifier and userSig must not be empty", r.getString("msg"));
        assertNull(tim.getLoginUser());
        // A dropped connection is reported as a connect event carrying the error code.
        tim.disconnect(6002, "net down");
        assertStatus(status, 0, "connect", 6002);
    }

    @Test
    public void sendMessageBecomesConversationsLastMessage() {
        call("login", "doc1", "sig1", new Cb());
        call("sendMessage", "pat1", "hello");
        TIMMessage last = tim.getConversation(TIMConversationType.C2C, "pat1").getLastMsg();
        assertEquals("doc1", last.getSender());
        assertEquals(TIMMessageStatus.SendSucc, last.status());
        assertEquals("hello", ((TIMTextElem) last.getElement(0)).getText());
    }

    @Test
    public void loadConversationListsConversationsWithLastMessage() {
        Cb list = new Cb();
        call("login", "doc1", "sig1", new Cb());
        // Each change to the conversations sends a full list: one after the send and one after the
        // receive.
        call("loadConversation", list);
        call("sendMessage", "pat1", "hello");
        TIMMessage in = msg(text("hi doc"));
        tim.receiveMessage("pat1", in);
        assertEquals(2, list.got.size());
        ConversationInfo sent = ((List<ConversationInfo>) list.at(0)).get(0);
        assertEquals("hello", sent.getLatestMsg());
        // The doctor's own message leaves 0 unread, while the incoming one makes 1.
        assertEquals(0, sent.getUnRead());
        List<ConversationInfo> got = list.at(1);
        assertEquals(1, got.size());
        ConversationInfo c = got.get(0);
        assertEquals("doc1", c.getDoctorID());
        assertEquals("pat1", c.getPersonID());
        // modifyTime is the message timestamp as a string.
        assertEquals("" + in.timestamp(), c.getModifyTime());
        assertEquals("hi doc", c.getLatestMsg());
        assertEquals(1, c.getUnRead());
        // a conversation with no last message is left out
        ConversationManager.getInstance().onRefreshConversation(Arrays.asList(
                tim.getConversation(TIMConversationType.C2C, "pat2"),
                tim.getConversation(TIMConversationType.C2C, "pat1")));
        // The refresh passes pat2, which has no last message, so only pat1 is listed.
        got = list.at(2);
        assertEquals(1, got.size());
        assertEquals("pat1", got.get(0).getPersonID());
    }

    @Test
    public void addMsgListenerGetsReceivedMessages() {
        Cb old = new Cb(), msgs = new Cb();
        call("login", "doc1", "sig1", new Cb());
        // The second listener replaces the first, so old receives nothing.
        call("addMsgListener", old);
        call("addMsgListener", msgs);
        TIMMessage in = msg(text("hi doc"));
        tim.receiveMessage("pat1", in);
        assertTrue(old.got.isEmpty());
        MessageInfo info = ((List<MessageInfo>) msgs.at(0)).get(0);
        assertEquals("hi doc", info.getExtra());
        assertEquals(1, info.getMsgCode());
        assertEquals("pat1", info.getFromUser());
        assertFalse(info.isIsSelf());
        // The message timestamp is in seconds and is multiplied by 1000 to give milliseconds.
        assertEquals(in.timestamp() * 1000, info.getTimestamp());
    }

    @Test
    public void receivedElementsGetTheirCodesTypingLeftOut() {
        Cb msgs = new Cb();
        call("login", "doc1", "sig1", new Cb());
        call("addMsgListener", msgs);
        String typing = "{\"userAction\":14,\"actionParam\":\"EIMAMSG_InputStatus_Ing\"}";
        TIMSoundElem sound = new TIMSoundElem();
        sound.setDuration(3);
        TIMFileElem file = new TIMFileElem();
        file.setFileName("a.pdf");
        tim.receiveMessage("pat1", msg(new TIMImageElem(), sound, file, new TIMVideoElem(),
                custom("{\"a\":1}"), custom(typing)));
        List<MessageInfo> infos = msgs.at(0);
        // Six elements give five infos, because the typing notice is dropped. Their codes are
        // image 2, sound 3, file 5, video 288 and custom 4.
        int[] codes = {2, 3, 5, 288, 4};
        String[] extras = {"[图片]", "[语音]", "[文件]", "[视频]", "[自定义消息]"};
        assertEquals(codes.length, infos.size());
        for (int i = 0; i < codes.length; i++) {
            assertEquals(codes[i], infos.get(i).getMsgCode());
            assertEquals(extras[i], infos.get(i).getExtra());
        }
        // a batch of typing notices only is not passed on
        tim.receiveMessage("pat1", msg(custom(typing)));
        // A message holding only a typing notice produces no callback, so the count stays at 1.
        assertEquals(1, msgs.got.size());
    }

    /**
     * Records each posted event as text, so the whole sequence can be compared at once.
     */
    public static class Events {
        final List<String> got = new ArrayList<>();
        @Subscribe public void on(IMUserStatusEvent e) { got.add("status " + e.getUserStatus() + " " + e.getFailReason()); }
        @Subscribe public void on(IMConnectEvent e) { got.add("connect " + e.isConnect()); }
        @Subscribe public void on(IMMsgEvent e) { got.add("msg " + ((TIMTextElem) e.getTimMessages().get(0).getElement(0)).getText()); }
    }

    @Test
    public void timCloudManagerPostsItsEventsAndPassesMessagesOn() {
        Events events = new Events();
        EventBus.getDefault().register(events);
        try {
            TIMCloudManager m = TIMCloudManager.getInstance();
            m.userConfigAndStatusListener();
            m.imLogin("doc1", "sig1");
            // The module's message listener is removed first, so the new message reaches the JS
            // callback only through TIMCloudManager.
            IMCloudManager.getInstance().removeNewMsgListener();
            m.addNewMsgListener();
            Cb msgs = new Cb();
            call("addMsgListener", msgs);
            tim.receiveMessage("pat1", msg(text("hi doc")));
            assertEquals("hi doc", ((List<MessageInfo>) msgs.at(0)).get(0).getExtra());
            tim.disconnect(6002, "net down");
            tim.forceOffline();
            tim.userSigExpired();
            m.imLogin("doc1", "");
            // The events arrive in the same order as the calls. Here a forced offline maps to
            // status 1, an expired signature to status 2 and a failed login to status 3 with its
            // message.
            assertEquals(Arrays.asList("status 0 null", "connect true", "msg hi doc", "connect false", "status 1 null",
                    "status 2 null", "status 3 identifier and userSig must not be empty"), events.got);
        } finally {
            // Unregistering in finally keeps this subscriber off the shared EventBus even when an
            // assertion fails.
            EventBus.getDefault().unregister(events);
        }
    }
}
