/*
 * Checks how MessageInfoUtil turns outgoing content and TIM messages into MessageInfo items. Each
 * builder must stamp its item with the logged-in user (doc1, set in setUp), mark it as the user's
 * own and give it the current time. The converters give one item per element and drop typing
 * notices. They decide self or not from the sender, take the status from the send state or, for
 * received files, a download state, and turn TIM's second timestamps into milliseconds.
 */
package com.sysaza.app.doctor.inquirysdk.tim.message;

import android.net.Uri;

import com.tencent.imsdk.*;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class MessageInfoUtilTest {
    private static final String TYPING = "{\"userAction\":14,\"actionParam\":\"EIMAMSG_InputStatus_Ing\"}";

    @Before
    public void setUp() {
        // Logs out first so a login left by an earlier test does not decide who the sender is.
        TIMManager.getInstance().logout(null);
        TIMManager.getInstance().login("doc1", "sig1", null);
    }

    private static TIMMessage msg(String sender, TIMElem... elems) {
        TIMMessage m = new TIMMessage();
        m.setSender(sender);
        for (TIMElem e : elems) m.addElement(e);
        return m;
    }

    private static TIMElem custom(String data) {
        TIMCustomElem e = new TIMCustomElem();
        e.setData(data.getBytes());
        return e;
    }

    private static TIMElem text(String s) {
        TIMTextElem e = new TIMTextElem();
        e.setText(s);
        return e;
    }

    @Test
    public void buildMethodsGiveTheirMessageStampedWithLoginUser() throws Exception {
        File dir = RuntimeEnvironment.getApplication().getCacheDir();
        File f = new File(dir, "report.pdf");
        Files.write(f.toPath(), new byte[]{1, 2, 3});
        long before = System.currentTimeMillis();
        MessageInfo[] built = {
                MessageInfoUtil.buildTextMessage("hello"),
                MessageInfoUtil.buildImageMessage(Uri.fromFile(f), false),
                MessageInfoUtil.buildAudioMessage("/a.amr", 3500),
                MessageInfoUtil.buildCustomMessage("{\"a\":1}"),
                MessageInfoUtil.buildFileMessage(Uri.fromFile(f)),
                MessageInfoUtil.buildVideoMessage("/c.jpg", "/v.mp4", 320, 240, 15999)};
        // Expected message codes, in builder order.
        int[] codes = {1, 2, 3, 4, 5, 288};
        // Text carries its own text, the custom message has no extra, and the media kinds carry
        // bracketed placeholder labels.
        Object[] extras = {"hello", "[图片]", "[语音]", null, "[文件]", "[视频]"};
        for (int i = 0; i < built.length; i++) {
            assertEquals(codes[i], built[i].getMsgCode());
            assertEquals(extras[i], built[i].getExtra());
            assertTrue(built[i].isIsSelf());
            assertEquals("doc1", built[i].getFromUser());
            // Timestamps are wall-clock milliseconds taken during the build, so none can come
            // before the time taken just above.
            assertTrue(built[i].getTimestamp() >= before);
        }
        assertNull(MessageInfoUtil.buildFileMessage(Uri.fromFile(new File(dir, "missing.pdf"))));
    }

    @Test
    public void typingNoticesAreDetectedAndDropped() {
        // One typing element is enough, even when the message also carries text.
        assertTrue(MessageInfoUtil.isTyping(msg("pat1", text("hi"), custom(TYPING))));
        // The same JSON in a text element is not a typing notice.
        assertFalse(MessageInfoUtil.isTyping(msg("pat1", text(TYPING))));
        assertFalse(MessageInfoUtil.isTyping(msg("pat1", custom("{\"userAction\":14,\"actionParam\":\"x\"}"))));
        assertFalse(MessageInfoUtil.isTyping(msg("pat1", custom("{\"userAction\":13,"
                + "\"actionParam\":\"EIMAMSG_InputStatus_Ing\"}"))));
        // Custom data that is not JSON is simply not typing; nothing is thrown.
        assertFalse(MessageInfoUtil.isTyping(msg("pat1", custom("not json"))));
        // Conversion drops the typing element but keeps the text element of the same message.
        List<MessageInfo> infos = MessageInfoUtil.TIMMessages2MessageInfos(
                Collections.singletonList(msg("pat1", custom(TYPING), text("hi"))), false);
        assertEquals(1, infos.size());
        assertEquals("hi", infos.get(0).getExtra());
    }

    @Test
    public void ownMessagesCarrySendStateReceivedFilesDownloadState() {
        TIMFileElem file = new TIMFileElem();
        file.setPath("/f.pdf");
        // A sender equal to the logged-in user makes the item the user's own, and an unsent
        // message has status 1.
        MessageInfo sending = MessageInfoUtil.TIMMessage2MessageInfo(msg("doc1", text("hi")), false).get(0);
        assertTrue(sending.isIsSelf());
        assertEquals(1, sending.getStatus());
        // An empty sender still counts as self; after sendOnlineMessage, each element's item has
        // status 2.
        TIMMessage out = msg("", text("hi"), file);
        TIMManager.getInstance().getConversation(TIMConversationType.C2C, "pat1").sendOnlineMessage(out, null);
        for (MessageInfo sent : MessageInfoUtil.TIMMessage2MessageInfo(out, false)) {
            assertTrue(sent.isIsSelf());
            assertEquals(2, sent.getStatus());
        }
        // A received file element gets status 5 rather than a send status.
        MessageInfo in = MessageInfoUtil.TIMMessage2MessageInfo(msg("pat1", new TIMFileElem()), false).get(0);
        assertFalse(in.isIsSelf());
        assertEquals("pat1", in.getFromUser());
        assertEquals(5, in.getStatus());
    }

    @Test
    public void singleMessageConverterGivesMillisAndKeepsCustomDataThatIsNoObject() {
        TIMMessage m = msg("pat1", custom("not json"), custom("[1]"), custom("{\"a\":1}"));
        m.setTimestamp(1700000000L);
        // The one-argument overload; every custom element gives its own item, even the one that is
        // not JSON.
        List<MessageInfo> infos = MessageInfoUtil.TIMMessage2MessageInfo(m);
        assertEquals(3, infos.size());
        // TIM timestamps are in seconds: 1700000000 becomes 1700000000000 ms.
        assertEquals(1700000000000L, infos.get(0).getTimestamp());
        // "[1]" is valid JSON but not an object, so the content is null while the item is still
        // kept.
        assertNull(infos.get(1).getMsgContent());
        assertEquals(1, infos.get(2).getMsgContent().getIntValue("a"));
    }
}
