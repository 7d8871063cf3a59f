/*
 * Runs AppService calls built by BaseModel.appService through BaseModel.operation against a local
 * MockWebServer. Each call's URL and query are checked, and a recording callback shows the order
 * of callback events. The run helper clears the shared events list, queues one canned answer and
 * starts the call. It then pumps Robolectric's main looper until the call completes or fails. Any
 * callback that runs off the main thread is recorded as "off main", so it shows up in the
 * assertions.
 */
package com.sysaza.app.doctor.api;

import android.os.Looper;

import com.sysaza.app.doctor.base.BaseBean;
import com.sysaza.app.doctor.base.BaseModel;
import com.sysaza.app.doctor.base.inf.IBaseCallback;
import com.sysaza.app.doctor.bean.*;
import com.sysaza.app.doctor.constant.Constant;
import com.sysaza.app.doctor.request.*;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.*;

import io.reactivex.Observable;
import io.reactivex.plugins.RxJavaPlugins;
import okhttp3.HttpUrl;
import okhttp3.mockwebserver.*;
import retrofit2.HttpException;

import static java.util.concurrent.TimeUnit.SECONDS;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AppServiceTest {
    private final MockWebServer server = new MockWebServer();
    /**
     * An empty anonymous subclass is enough to reach operation and appService.
     */
    private final BaseModel model = new BaseModel() {
    };
    private final List<Object> events = new ArrayList<>();
    private String url;

    @Before
    public void start() throws Exception {
        server.start();
        url = "http://127.0.0.1:" + server.getPort();
        // Publishes the mock server's address under the doctor.server property before each test.
        // stop clears it again so no later test sees a closed port.
        System.setProperty("doctor.server", url);
    }

    @After
    public void stop() throws Exception {
        System.clearProperty("doctor.server");
        // Drops the error handler that the failure test installs, so it cannot leak into other
        // tests.
        RxJavaPlugins.reset();
        server.shutdown();
    }

    private void add(Object event) {
        // Keeps the event only when the callback runs on the main looper. Any other thread leaves
        // "off main" in its place, which breaks the exact-content assertions.
        events.add(Looper.myLooper() == Looper.getMainLooper() ? event : "off main");
    }

    // Runs the call through BaseModel.operation, with a recording callback or none; null answer: 500.
    private <T extends BaseBean> RecordedRequest run(Observable<T> call, String answer, boolean callback) throws Exception {
        events.clear();
        // One answer is queued per run, and a null answer becomes an HTTP 500.
        server.enqueue(answer == null ? new MockResponse().setResponseCode(500) : new MockResponse().setBody(answer));
        model.operation(call, callback ? new IBaseCallback<T>() {
            public void prepareRequest() { add("prepare"); }
            public void requestSucceed(T bean) { add(bean); }
            public void requestError(Throwable e) { add(e); }
            public void requestCompleted() { add("done"); }
        } : null);
        // Waits up to 5 seconds for the request to reach the server.
        RecordedRequest request = server.takeRequest(5, SECONDS);
        // Polls at most 80 times with 25 ms sleeps, about 2 seconds in all. Each pass idles the
        // main looper so posted callbacks run. The loop stops early once "done" or any Throwable
        // has been recorded.
        for (int i = 0; i < 80 && !events.contains("done") && events.stream().noneMatch(e -> e instanceof Throwable); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("GET", request.getMethod());
        return request;
    }

    @Test
    public void wechatCallsGetTheGivenUrlWithParamsAndDeliverBeansOnMain() throws Exception {
        HttpUrl sent = run(model.appService().requestWechatAccessToken(url + "/sns/token", new WechatAccessTokenRequest("c1")),
                "{\"openid\":\"o1\",\"access_token\":\"t1\",\"expires_in\":7200}", true).getRequestUrl();
        // querySize 4 proves that only appid, secret, code and grant_type were sent, with the
        // request's code "c1" passed through.
        assertEquals("/sns/token " + Constant.WECHAT_ID + " " + Constant.WECHAT_SECRET_KEY + " c1 authorization_code 4",
                sent.encodedPath() + " " + sent.queryParameter("appid") + " " + sent.queryParameter("secret") + " "
                        + sent.queryParameter("code") + " " + sent.queryParameter("grant_type") + " " + sent.querySize());
        // The events come in the order prepare, bean, done, so the bean sits at index 1.
        WechatAccessBean token = (WechatAccessBean) events.get(1);
        assertEquals("prepare o1 t1 7200 done", events.get(0) + " " + token.openid + " " + token.access_token
                + " " + token.expires_in + " " + events.get(2));

        String path = run(model.appService().requestWechatUserInfo(url + "/sns/userinfo", new WechatUserInfoRequest("t1", "o1")),
                "{\"nickname\":\"Li\",\"sex\":2}", true).getPath();
        WechatUserInfoBean user = (WechatUserInfoBean) events.get(1);
        assertEquals("/sns/userinfo?access_token=t1&openid=o1 Li 2 done", path + " " + user.nickname + " " + user.sex + " " + events.get(2));

        // Each entry of the map given to WechatPayRequest becomes a query parameter: id=n1.
        path = run(model.appService().requestWechatPayInfo(url + "/pay", new WechatPayRequest(Collections.singletonMap("id", "n1"))),
                "{\"code\":0,\"partnerid\":123,\"prepayid\":\"pp\"}", true).getPath();
        WechatPayBean pay = (WechatPayBean) events.get(1);
        assertEquals("/pay?id=n1 0 123 pp done", path + " " + pay.code + " " + pay.partnerid + " " + pay.prepayid + " " + events.get(2));
    }

    @Test
    public void failedCallReachesOnlyRequestErrorAndNoCallbackIsSafe() throws Exception {
        // This one Observable is run three times, and run checks that each run sends a fresh GET.
        Observable<WechatPayBean> pay = model.appService().requestWechatPayInfo(url + "/pay", new WechatPayRequest(null));
        run(pay, null, true);
        // Exactly two events means that requestCompleted is not called after an error.
        assertEquals(2, events.size());
        assertEquals("prepare", events.get(0));
        assertEquals(500, ((HttpException) events.get(1)).code());

        // No callback: neither the error nor a bean may throw on the main thread.
        RxJavaPlugins.setErrorHandler(events::add);
        for (String answer : new String[]{null, "{}"}) {
            run(pay, answer, false);
            // Both the 500 and the "{}" answer must leave nothing behind when no callback is
            // given.
            assertEquals("[]", events.toString());
        }
    }
}
