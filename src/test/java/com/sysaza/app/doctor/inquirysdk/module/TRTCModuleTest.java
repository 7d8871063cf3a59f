/*
 * Drives TRTCModule the way its Weex page would, by calling module methods on a rendered trtc
 * page, and answers the module's HTTP requests from a MockWebServer whose base URL goes in through
 * the doctor.server system property. Every callback the module gives lands in got. answer() queues
 * a reply, checks the path and body the module sent, then pumps the main looper until the expected
 * count of callbacks has arrived. setUp renders the page, creates the local and remote video
 * components under refs "l" and "r" that initRTC names, and logs doc1 in. tearDown undoes all of
 * it and destroys the shared TRTCCloud, so no room or listener carries over from one test to the
 * next.
 */
package com.sysaza.app.doctor.inquirysdk.module;


import com.alibaba.fastjson.JSONObject;
import com.sysaza.app.doctor.MainActivity;
import com.sysaza.app.doctor.Pages;
import com.sysaza.app.doctor.utils.SharedPreferenceUtil;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.bridge.JSCallback;
import com.tencent.imsdk.TIMManager;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.tencent.trtc.TRTCCloud;
import com.tencent.trtc.TRTCCloudListener;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.lang.reflect.Field;
import java.net.InetAddress;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TRTCModuleTest {
    /**
     * Query that answer() expects after every inquiry path, so a change to how the module signs
     * its requests fails every request check at once.
     */
    private static final String Q = "?accessKey=YOUR_ACCESS_TOKEN&sign=90ff3c6b8238d1d321a5c352f2eaa74f";
    private final MockWebServer server = new MockWebServer();
    /**
     * answer() keeps reading this list while the module adds to it, from whichever thread it calls
     * back on; a copy-on-write list means a read never sees an add that is only half done.
     */
    private final List<Object> got = new CopyOnWriteArrayList<>();
    /**
     * Both delivery styles are recorded the same way, so the tests pass whichever of the two the
     * module uses.
     */
    private final JSCallback cb = new JSCallback() {
        public void invoke(Object data) { got.add(data); }
        public void invokeAndKeepAlive(Object data) { got.add(data); }
    };
    private MainActivity activity;
    private WXSDKInstance page;
    private TXCloudVideoView local, remote;

    @Before
    public void setUp() throws Exception {
        // Clears any shared TRTCCloud left by an earlier test class before this page creates its
        // own.
        TRTCCloud.destroySharedInstance();
        server.start(InetAddress.getByName("127.0.0.1"), 0);
        System.setProperty("doctor.server", "http://127.0.0.1:" + server.getPort());
        // The page must be rendered before the next two lines, because createComponent throws when
        // there is no root.
        activity = Pages.open("trtc/index.js");
        page = Pages.weex(activity);
        local = (TXCloudVideoView) page.createComponent("TRTCLocalView", "l").getHostView();
        remote = (TXCloudVideoView) page.createComponent("TRTCRemoteView", "r").getHostView();
        // The key that stored() reads begins with this same user id.
        TIMManager.getInstance().login("doc1", "sig", null);
    }

    @After
    public void tearDown() throws Exception {
        System.clearProperty("doctor.server");
        TIMManager.getInstance().logout(null);
        TRTCCloud.destroySharedInstance();
        server.shutdown();
    }

    /**
     * Idling after the call lets work the module posted to the main looper run before the test
     * asserts.
     */
    private void call(String method, Object... args) {
        page.callModuleMethod("TRTCModule", method, args);
        idle();
    }

    private void idle() {
        Pages.idle();
    }

    /** Answers with body, checks the request's path and body, waits for n callbacks in all and gives the last. */
    private Object answer(String body, String path, String sent, int n) throws Exception {
        // Bodies are written in relaxed fastjson syntax and re-serialised before they are sent, so
        // "{code:0,data:{inquiryId:'q1'}}" goes out as {"code":0,"data":{"inquiryId":"q1"}}.
        return answer(new MockResponse().setBody(json(body).toJSONString()), path, sent, n);
    }

    private Object answer(MockResponse response, String path, String sent, int n) throws Exception {
        server.enqueue(response);
        // Waits up to 5 s for the request that call() triggered; if none comes, r is null and the
        // next line throws.
        RecordedRequest r = server.takeRequest(5, TimeUnit.SECONDS);
        assertEquals("/api/rp/inquiry/" + path + Q, r.getPath());
        assertEquals(sent, r.getBody().readUtf8());
        // Polls at most 200 times 20 ms, about 4 s, and idles the looper each round so callbacks
        // posted to the main thread can run; it stops as soon as n callbacks are in got.
        for (int i = 0; i < 200 && got.size() < n; i++) {
            Thread.sleep(20);
            idle();
        }
        // n counts every callback since setUp, not just the ones for this reply, so a third call
        // passes 3; the exact match also catches extra callbacks, and on failure the message lists
        // them all.
        assertEquals(got.toString(), n, got.size());
        // With n 0 (calls that take no callback) it returns null once it has checked that nothing
        // came back.
        return n > 0 ? got.get(n - 1) : null;
    }

    private String stored() {
        // The "?" default tells a missing key apart from the empty string that failed requests
        // store.
        return (String) SharedPreferenceUtil.get(activity, "doc1doctor_inquiryId", "?");
    }

    private static JSONObject json(String s) {
        return JSONObject.parseObject(s);
    }

    @Test
    public void initRtcInquiryCreatesInquiry() throws Exception {
        // Type 1 posts the JSON argument as-is to "create"; the callback carries the data fields
        // plus type, content and code 0.
        call("initRTC", 1, "{\"doctor\":7}", "l", "r", cb);
        assertEquals(json("{type:'init',content:'success',inquiryId:'q1',code:0}"),
                answer("{code:0,data:{inquiryId:'q1'}}", "create", "{\"doctor\":7}", 1));
    }

    @Test
    public void initRtcMedicineCreatesByPrescript() throws Exception {
        // Type 2 posts to "creatByPrescript" instead, and all six data fields are copied into the
        // callback.
        call("initRTC", 2, "{\"rx\":3}", "l", "r", cb);
        assertEquals(json("{type:'init',content:'success',inquiryId:'q',clientUserId:'cu',medicineInfo:'m',"
                        + "clientId:'c',bizId:'b',serverId:'s',code:0}"),
                answer("{code:0,data:{inquiryId:'q',clientUserId:'cu',medicineInfo:'m',clientId:'c',bizId:'b',"
                        + "serverId:'s'}}", "creatByPrescript", "{\"rx\":3}", 1));
    }

    @Test
    public void initRtcFailedAnswersCallBackCodeOne() throws Exception {
        // Granted: no permission request is pending when initRTC is called again.
        shadowOf(activity.getApplication()).grantPermissions("android.permission.CAMERA", "android.permission.RECORD_AUDIO");
        // A non-zero reply code fails with {code:1}; this is the first callback, so n is 1.
        call("initRTC", 0, "{}", "l", "r", cb);
        assertEquals(json("{code:1}"), answer("{code:5}", "create", "{}", 1));
        // Code 0 with no data field also counts as a failure.
        call("initRTC", 2, "{}", "l", "r", cb);
        assertEquals(json("{code:1}"), answer("{code:0}", "creatByPrescript", "{}", 2));
        // the reply breaks off before its gzip header: the failure has no message
        call("initRTC", 2, "{}", "l", "r", cb);
        // A gzip header with an empty body makes reading the reply fail; it still reaches the JS
        // side as {code:1}.
        assertEquals(json("{code:1}"), answer(new MockResponse().setHeader("Content-Encoding", "gzip"),
                "creatByPrescript", "{}", 3));
    }

    @Test
    public void initRtcTypeMinusOneAndPermissionGrantCallBackInit() {
        // Type -1 sends no request and reports init success at once; because permissions are not
        // granted here, it also asks for camera and audio.
        call("initRTC", -1, "{}", "l", "r", cb);
        JSONObject init = json("{type:'init',content:'success'}");
        assertEquals(Arrays.asList(init), got);
        assertEquals(0, server.getRequestCount());
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        assertEquals(32001, asked.requestCode);
        assertEquals(Arrays.asList("android.permission.CAMERA", "android.permission.RECORD_AUDIO"),
                Arrays.asList(asked.requestedPermissions));
        // Granting both permissions under request code 32001 gives a second init success.
        activity.onRequestPermissionsResult(32001, asked.requestedPermissions, new int[]{0, 0});
        assertEquals(Arrays.asList(init, init), got);
        // a denial, or another request's grant, is no init success
        activity.onRequestPermissionsResult(32001, asked.requestedPermissions, new int[]{0, -1});
        // A result for any other request code is ignored, even when every permission in it is
        // granted.
        activity.onRequestPermissionsResult(7, asked.requestedPermissions, new int[]{0, 0});
        assertEquals(Arrays.asList(init, init), got);
    }

    /**
     * The sign is passed through unchanged; the error test uses an empty one to make room entry
     * fail.
     */
    private void enter(String sign) {
        call("enterRoom", "{userId:'doc1',userSign:'" + sign + "',appId:1400,roomId:88}");
    }

    private Object last() {
        return got.get(got.size() - 1);
    }

    @Test
    public void enterRoomShowsPreviewAndRemoteUserUntilHeLeaves() {
        call("initRTC", -1, "{}", "l", "r", cb);
        enter("sig");
        // Entering the room starts the local preview in the "l" view.
        assertEquals(json("{type:'enterRoom'}"), last());
        assertEquals("local", local.getShownStream());
        // A remote user entering is shown in the "r" view and reported to JS with his id.
        TRTCCloud.sharedInstance(activity).remoteUserEnter("pat9");
        idle();
        assertEquals("pat9", remote.getShownStream());
        assertEquals(json("{type:'userEnterRoom',content:'pat9'}"), last());
        TRTCCloud.sharedInstance(activity).remoteUserLeave("pat9", 0);
        idle();
        assertEquals(json("{type:'userExitRoom',content:'pat9'}"), last());
        // Once the only remote user has left, both views are cleared and the module has left the
        // room; the IllegalStateException on the next line is how the test sees that.
        assertNull(remote.getShownStream());
        assertNull(local.getShownStream());
        assertThrows(IllegalStateException.class, () -> TRTCCloud.sharedInstance(activity).remoteUserEnter("x"));
    }

    @Test
    public void sdkErrorCallsBackRtcErrorAndExitRoomLeavesOnce() {
        call("initRTC", -1, "{}", "l", "r", cb);
        // An empty sign makes the module report rtcError with some content text rather than a room
        // entry.
        enter("");
        assertEquals("rtcError", ((JSONObject) last()).getString("type"));
        assertNotNull(((JSONObject) last()).getString("content"));
        // After the error, a later entry with a valid sign still shows the preview.
        enter("sig");
        assertEquals("local", local.getShownStream());
        call("exitRoom");
        assertNull(local.getShownStream());
        assertThrows(IllegalStateException.class, () -> TRTCCloud.sharedInstance(activity).remoteUserEnter("x"));
        // A second exitRoom after the room is already left must not throw.
        call("exitRoom");
    }

    @Test
    public void failedRoomEntryCallsBackRtcErrorWithoutPreview() throws Exception {
        call("initRTC", -1, "{}", "l", "r", cb);
        // Reaches the module's listener held by the shared cloud, to deliver a negative
        // onEnterRoom result, which TRTC uses for a failed entry.
        Field f = TRTCCloud.class.getDeclaredField("listener");
        f.setAccessible(true);
        ((TRTCCloudListener) f.get(TRTCCloud.sharedInstance(activity))).onEnterRoom(-3301);
        assertEquals("rtcError", ((JSONObject) last()).getString("type"));
        assertNull(local.getShownStream());
    }

    @Test
    public void createRpInquiryStoresIdThatGetRpInquiryIdGives() throws Exception {
        // createRecord's inquiryId is both called back and saved in shared preferences.
        call("createRPInquiry", "{\"p\":1}", cb);
        assertEquals(json("{inquiryId:'r1',code:0}"), answer("{code:0,data:{inquiryId:'r1'}}", "createRecord", "{\"p\":1}", 1));
        assertEquals("r1", stored());
        // getRpInquiryID answers with the stored id as a plain string, not as JSON.
        call("getRpInquiryID", cb);
        assertEquals("r1", last());
    }

    @Test
    public void refreshStoresIdAndFailedAnswersStoreEmpty() throws Exception {
        call("refreshRPInquiry", "{\"p\":2}", cb);
        assertEquals(json("{inquiryId:'r2',code:0}"), answer("{code:0,data:{inquiryId:'r2'}}", "refresh", "{\"p\":2}", 1));
        assertEquals("r2", stored());
        // A failed create stores "" rather than leaving the earlier "r2".
        call("createRPInquiry", "{}", cb);
        assertEquals(json("{code:1}"), answer("{code:3}", "createRecord", "{}", 2));
        assertEquals("", stored());
        // Even an id put there directly is replaced with "" when a refresh reply has no data.
        SharedPreferenceUtil.put(activity, "doc1doctor_inquiryId", "old");
        call("refreshRPInquiry", "{}", cb);
        assertEquals(json("{code:1}"), answer("{code:0}", "refresh", "{}", 3));
        assertEquals("", stored());
    }

    @Test
    public void updateTypeFinishAndResponsePostTheirJson() throws Exception {
        // These three calls take no callback, hence n 0 below.
        call("updateInquiryType", "{\"inquiryType\":2}");
        answer("{code:0}", "updateInquiryType", "{\"inquiryType\":2}", 0);
        call("finishInquiry", "{\"inquiryId\":\"q1\"}");
        answer("{code:0}", "end", "{\"inquiryId\":\"q1\"}", 0);
        call("updateInquiryResponse", "{\"keyID\":\"k7\",\"other\":1}");
        // Only keyID is posted to responseInquiry; the "other" field is dropped.
        answer("{code:0}", "responseInquiry", "{\"keyID\":\"k7\"}", 0);
    }
}
