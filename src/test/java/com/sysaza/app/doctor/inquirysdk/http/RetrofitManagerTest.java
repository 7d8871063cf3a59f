/*
 * Sends each IApiService call from RetrofitManager to a local MockWebServer and checks the method,
 * path, query, headers and body it produces. It also parses the canned JSON into the response
 * beans. send executes a call synchronously and saves the recorded request in last, so later
 * header checks look at that request. rp adds the checks shared by the /api/rp JSON endpoints. The
 * last test drives ConversationHelper against the same server while no conversations are stored.
 */
package com.sysaza.app.doctor.inquirysdk.http;

import android.os.Looper;

import com.sysaza.app.doctor.bean.RoomBean;
import com.sysaza.app.doctor.inquirysdk.api.inf.IApiService;
import com.sysaza.app.doctor.inquirysdk.bean.*;
import com.sysaza.app.doctor.inquirysdk.db.WCDBSQLiteManager;
import com.sysaza.app.doctor.inquirysdk.manager.ConversationHelper;
import com.tencent.imsdk.TIMManager;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.*;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.mockwebserver.*;
import retrofit2.Call;

import static java.util.concurrent.TimeUnit.SECONDS;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RetrofitManagerTest {
    private static final String JSON = "{\"keyID\":\"k1\"}";
    private final MockWebServer server = new MockWebServer();
    private final IApiService api = RetrofitManager.getInstance().apiService();
    private final RequestBody json = RequestBody.create(MediaType.parse("application/json"), JSON);
    private RecordedRequest last;

    @Before
    public void start() throws Exception {
        server.start();
        // The property carries the mock server's address, and Host is checked against it on every
        // request.
        System.setProperty("doctor.server", "http://127.0.0.1:" + server.getPort());
    }

    @After
    public void stop() throws Exception {
        System.clearProperty("doctor.server");
        server.shutdown();
    }

    /**
     * Every request must reach the mock server's host, carry no url_name header and have exactly
     * the given body. An empty string means no body was sent.
     */
    private <T> T send(Call<T> call, String answer, String request, String body) throws Exception {
        server.enqueue(new MockResponse().setBody(answer));
        T result = call.execute().body();
        last = server.takeRequest(5, SECONDS);
        assertEquals(request, last.getMethod() + " " + last.getPath());
        assertEquals("127.0.0.1:" + server.getPort(), last.getHeader("Host"));
        assertNull(last.getHeader("url_name"));
        assertEquals(body, last.getBody().readUtf8());
        return result;
    }

    /**
     * rp endpoints POST the JSON body unchanged to /api/rp/<path>, with accessKey and sign as
     * query parameters and JSON as both content type and accept type.
     */
    private <T> T rp(Call<T> call, String answer, String path) throws Exception {
        T result = send(call, answer, "POST /api/rp/" + path + "?accessKey=ak&sign=sg", JSON);
        assertEquals("application/json application/json", last.getHeader("Content-Type") + " " + last.getHeader("Accept"));
        return result;
    }

    @Test
    public void rpCallsPostJsonWithKeyAndSignAndParseTheirBeans() throws Exception {
        // Each answer completes this prefix, for example "i1\"}}", into
        // {"code":200,"data":{"inquiryId":"i1"}}.
        String id = "{\"code\":200,\"data\":{\"inquiryId\":\"";
        assertEquals("i1", rp(api.createInquiry(json, "ak", "sg"), id + "i1\"}}", "inquiry/create").getData().getInquiryId());
        assertEquals("i2", rp(api.refreshInquiry(json, "ak", "sg"), id + "i2\"}}", "inquiry/refresh").getData().getInquiryId());
        assertEquals("i3", rp(api.createRPInquiry(json, "ak", "sg"), id + "i3\"}}", "inquiry/createRecord").getData().getInquiryId());
        MedicineResponseBean med = rp(api.createMedicineInquiry(json, "ak", "sg"),
                "{\"data\":{\"inquiryId\":\"i4\",\"bizId\":\"b4\"}}", "inquiry/creatByPrescript").getData();
        assertEquals("i4 b4", med.getInquiryId() + " " + med.getBizId());
        assertNotNull(rp(api.bindPrivacyNumber(json, "ak", "sg"), "{}", "phone/bindPstn"));
        // hangupPhone posts to the same phone/bindPstn path as bindPrivacyNumber.
        assertNotNull(rp(api.hangupPhone(json, "ak", "sg"), "{}", "phone/bindPstn"));
        String[] paths = {"end", "updateInquiryType", "responseInquiry"};
        Call<?>[] calls = {api.endInquiry(json, "ak", "sg"), api.updateInquiryStatus(json, "ak", "sg"), api.updateResponseTime(json, "ak", "sg")};
        // Each pass pairs a call with its path and a distinct code. For i = 1 the answer is code
        // 201 on inquiry/updateInquiryType, and the check is "201 ok".
        for (int i = 0; i < 3; i++) {
            InquiryResult r = (InquiryResult) rp(calls[i], "{\"code\":20" + i + ",\"message\":\"ok\"}", "inquiry/" + paths[i]);
            assertEquals(200 + i + " ok", r.getCode() + " " + r.getMessage());
        }
    }

    @Test
    public void loginRoomAndContactCallsSendTheirParamsAndParseTheirBeans() throws Exception {
        assertEquals(200, send(api.getUserSig("u1"), "{\"code\":200,\"data\":{}}", "GET /initial/getUserSig?userId=u1", "").getCode());
        // getIdentity sends its three values as a form-encoded POST body.
        assertEquals(201, send(api.getIdentity("u1", "ak", "sg"), "{\"code\":201,\"data\":{}}",
                "POST /auth/login", "userId=u1&accessKey=ak&sign=sg").getCode());
        assertEquals("application/x-www-form-urlencoded", last.getHeader("Content-Type"));
        RoomBean room = send(api.getRoomId("i1", "u1", "d1"), "{\"data\":{\"roomId\":\"r1\",\"doctorStreamId\":\"ds\",\"userStreamId\":\"us\"}}",
                "GET /initial/getRoomId?inquiryId=i1&userId=u1&doctorId=d1", "").getData();
        assertEquals("r1 ds us", room.getRoomId() + " " + room.getDoctorStreamId() + " " + room.getUserStreamId());
        String talks = "{\"code\":200,\"data\":[{\"keyID\":\"k1\",\"talkStatusID\":2,\"modifyTime\":\"t1\"}]}";
        ConversationResponse.DataBean talk = send(api.getAllContactsList("d1"), talks,
                "GET /api/yunInquiry/inquiryTalk/getTalksByDoctor?doctorID=d1", "").getData().get(0);
        // The contacts calls carry a Token header with the value "aaaa".
        assertEquals("k1 2 t1 aaaa", talk.getKeyID() + " " + talk.getTalkStatusID() + " " + talk.getModifyTime() + " " + last.getHeader("Token"));
        talk = send(api.getIncrementContactsList("99"), talks, "GET /api/yunInquiry/inquiryTalk/getNewTalksByDoctor?timestamp=99", "").getData().get(0);
        assertEquals("k1 aaaa", talk.getKeyID() + " " + last.getHeader("Token"));
    }

    @Test
    public void conversationHelperFetchesTheLoggedInDoctorsTalksWhileNoneIsStored() throws Exception {
        // Clearing the WCDB singleton starts ConversationHelper with an empty local store.
        Field store = WCDBSQLiteManager.class.getDeclaredField("mInstance");
        store.setAccessible(true);
        store.set(null, null);
        // A new helper is built through its private constructor, which avoids any shared instance.
        Constructor<ConversationHelper> c = ConversationHelper.class.getDeclaredConstructor();
        c.setAccessible(true);
        ConversationHelper helper = c.newInstance();
        // The logged-in user "doc1" is what ends up as doctorID in the request.
        TIMManager.getInstance().login("doc1", "sig1", null);
        // The first answer has no data and the second has one talk. Both must go to
        // getTalksByDoctor, so the helper keeps fetching the full list while nothing is stored.
        for (String answer : new String[]{"{\"code\":200}", "{\"data\":[{\"keyID\":\"k1\"}]}"}) {
            server.enqueue(new MockResponse().setBody(answer));
            helper.fetchConversations(null);
            last = server.takeRequest(5, SECONDS);
            assertEquals("/api/yunInquiry/inquiryTalk/getTalksByDoctor?doctorID=doc1", last.getPath());
            // Waits up to 250 × 20 ms, or 5 seconds, for work to be posted to the main looper,
            // then runs it.
            for (int i = 0; i < 250 && shadowOf(Looper.getMainLooper()).isIdle(); i++) Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        TIMManager.getInstance().logout(null);
        // After the second answer, the stored list holds talk k1.
        assertEquals("k1", helper.fetchLocalConversations().get(0).getKeyID());
    }
}
