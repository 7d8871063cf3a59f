/*
 * Drives SplashActivity against a local MockWebServer whose address goes in the doctor.server
 * property. Each JSON or zip reply is queued in the order the splash will request it. The checks
 * cover the version request and the forced and optional update dialogs. They also cover page zips
 * unpacked under files/app with their versions recorded, and which screen follows: GuideActivity
 * on first open, otherwise login or home depending on a stored token. await alternates idling the
 * main looper with short sleeps so replies have time to arrive.
 */
package com.sysaza.app.doctor;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.widget.TextView;

import com.sysaza.app.doctor.adapter.AutoUpdater;
import com.sysaza.app.doctor.component.UnUpdateDialogFragment;
import com.sysaza.app.doctor.component.UpdateDialogFragment;
import com.sysaza.app.doctor.utils.SharedPreferenceUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.Callable;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okhttp3.mockwebserver.SocketPolicy;
import okio.Buffer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    private final MockWebServer server = new MockWebServer();
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        server.start();
        // Set before any activity is built so each splash in the test reaches this server's random
        // port.
        System.setProperty("doctor.server", "http://127.0.0.1:" + server.getPort());
    }

    @After
    public void tearDown() throws Exception {
        System.clearProperty("doctor.server");
        server.shutdown();
    }

    private void answer(String body) {
        server.enqueue(new MockResponse().setBody(body));
    }

    private void answer(int code, String... entries) {
        // Builds a reply such as {"code":0,"data":[a,b]}; with no entries, data is an empty array.
        answer("{\"code\":" + code + ",\"data\":[" + String.join(",", entries) + "]}");
    }

    /**
     * An app entry: updateRange 0, forceUpdate 1 for forced or 0 for optional, and openUrl
     * pointing at /apk on the mock server.
     */
    private String apk(int force, String verNo, String title, String desc) {
        return "{\"forceUpdate\":" + force + ",\"updateRange\":0,\"verNo\":\"" + verNo + "\",\"openUrl\":\""
                + server.url("/apk") + "\",\"verTitle\":\"" + title + "\",\"verDesc\":\"" + desc + "\"}";
    }

    /**
     * A page entry: updateRange 1, forceUpdate 0, and resUrl naming the zip to fetch.
     */
    private String page(String verNo, String zip) {
        return "{\"forceUpdate\":0,\"updateRange\":1,\"verNo\":\"" + verNo + "\",\"resUrl\":\"" + server.url(zip) + "\"}";
    }

    /**
     * Queues a zip holding one entry whose content is its own name, so an unpacked file can be
     * checked by reading it back.
     */
    private void zip(String name) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry(name));
            zip.write(name.getBytes());
        }
        server.enqueue(new MockResponse().setBody(new Buffer().write(bytes.toByteArray())));
    }

    /**
     * Up to 200 tries 50 ms apart, about ten seconds, before failing the test.
     */
    private static <T> T await(Callable<T> found) throws Exception {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            T t = found.call();
            if (t != null) return t;
            Thread.sleep(50);
        }
        throw new AssertionError("timed out");
    }

    private static Intent next(Activity a) throws Exception {
        return await(() -> shadowOf(a).getNextStartedActivity());
    }

    private static DialogFragment dialog(SplashActivity s) throws Exception {
        return await(() -> {
            // A fragment only counts once its Dialog exists, so later lookups of text and buttons
            // never meet a null dialog.
            DialogFragment d = (DialogFragment) s.getSupportFragmentManager().findFragmentByTag("UpdateDialogFragment");
            return d == null || d.getDialog() == null ? null : d;
        });
    }

    private static String text(DialogFragment d, int id) {
        return ((TextView) d.getDialog().findViewById(id)).getText().toString();
    }

    private SplashActivity splash() {
        return Robolectric.buildActivity(SplashActivity.class).setup().get();
    }

    private String pref(String key) {
        // Reads the splash's prefs file "config", which is a different file from the one
        // SharedPreferenceUtil uses.
        return app.getSharedPreferences("config", 0).getString(key, null);
    }

    private String file(String path) throws Exception {
        return new String(Files.readAllBytes(new File(app.getFilesDir(), "app/" + path).toPath()));
    }

    private static void assertEntered(Intent next, Class<?> type, String page) {
        assertEquals(type.getName(), next.getComponent().getClassName());
        assertEquals(page, next.getDataString());
    }

    @Test
    public void forcedUpdateShowsUpgradeOnlyDialog() throws Exception {
        answer(0, apk(1, "4.0.5", "New", "Fixes"));
        SplashActivity s = splash();
        DialogFragment d = dialog(s);
        RecordedRequest r = server.takeRequest();
        assertEquals("GET", r.getMethod());
        assertEquals("/api/login/version/getVersion?appCode=doctor-app&platform=1&curVer=4.0.4.0", r.getPath());
        // By the time the dialog shows, the home bundle must already exist under files/app/script.
        assertTrue(new File(app.getFilesDir(), "app/script/NavHome/index.js").isFile());
        assertEquals("4.0.4", pref("saveAndroidVerNo"));
        assertTrue(d instanceof UpdateDialogFragment);
        // A forced update is not cancelable, offers only the upgrade button and starts no screen.
        assertFalse(d.isCancelable());
        assertEquals("New", text(d, R.id.tv_title));
        assertEquals("Fixes", text(d, R.id.tv_description));
        assertNotNull(d.getDialog().findViewById(R.id.btn_upgrade));
        assertNull(d.getDialog().findViewById(R.id.btn_cancel));
        assertNull(shadowOf(s).getNextStartedActivity());
    }

    @Test
    public void forcedBranchDefaultsAndOlderVersion() throws Exception {
        answer(0, apk(1, "4.0.5", "", ""));
        DialogFragment d = dialog(splash());
        assertTrue(d instanceof UpdateDialogFragment);
        assertEquals("发现新版本", text(d, R.id.tv_title));
        assertEquals("有新的版本更新，是否前往更新", text(d, R.id.tv_description));
        // A forced entry that is not newer than 4.0.4 asks nothing: the app is entered.
        answer(0, apk(1, "4.0.4", "Old", "Old"));
        // This splash is a fresh activity, so a new reply is queued for its check; 4.0.4 is not
        // newer, so GuideActivity opens with no data.
        assertEntered(next(splash()), GuideActivity.class, null);
    }

    @Test
    public void declinedOptionalUpdateRunsResourceUpdateThenEnters() throws Exception {
        answer(0, apk(0, "4.1", "Opt", "Later?"));
        SplashActivity s = splash();
        DialogFragment d = dialog(s);
        assertTrue(d instanceof UnUpdateDialogFragment);
        assertEquals("Later?", text(d, R.id.tv_description));
        answer(0, page("4.0.4.2", "/2.zip"), apk(0, "4.1", "", ""), page("4.0.4.1", "/1.zip"));
        zip("script/one.js");
        zip("script/two.js");
        d.getDialog().findViewById(R.id.btn_cancel).performClick();
        assertEntered(next(s), GuideActivity.class, null);
        server.takeRequest();
        assertEquals("/api/login/version/getVersion?appCode=doctor-app&platform=1&curVer=4.0.4",
                server.takeRequest().getPath());
        assertEquals("/1.zip", server.takeRequest().getPath());
        assertEquals("script/two.js", file("script/two.js"));
        assertEquals("script/one.js", file("script/one.js"));
        assertEquals("4.0.4.2", pref("saveWeexVersionNo"));
        assertEquals("4.0.4.2", pref("currentVerNo"));
    }

    @Test
    public void optionalDialogAfterRecreationLeadsOnAndAFailedPageZipStopsThePages() throws Exception {
        answer(0, apk(0, "4.1", "Opt", "Later?"));
        // Two replies, because the recreated splash checks again; together with the check after
        // cancelling and /1.zip, that makes the 4 requests counted below.
        answer(0, apk(0, "4.1", "Opt", "Later?"));
        ActivityController<SplashActivity> c = Robolectric.buildActivity(SplashActivity.class).setup();
        dialog(c.get());
        // After recreation exactly one dialog fragment may exist, not a restored one plus a new
        // one.
        SplashActivity s = c.recreate().get();
        DialogFragment d = dialog(s);
        assertEquals(1, s.getSupportFragmentManager().getFragments().size());
        answer(0, page("4.0.4.2", "/2.zip"), page("4.0.4.1", "/1.zip"));
        // The first zip fetched, /1.zip, gets this 500.
        server.enqueue(new MockResponse().setResponseCode(500));
        d.getDialog().findViewById(R.id.btn_cancel).performClick();
        assertEntered(next(s), GuideActivity.class, null);
        // 2.zip is not fetched, and no page version is recorded.
        assertEquals(4, server.getRequestCount());
        assertNull(pref("currentVerNo"));
    }

    @Test
    public void eachPageZipRecordsItsOwnVersionUpToAFailedOne() throws Exception {
        // A non-forced app entry that is not newer brings its own pages.
        answer(0, page("4.0.4", "/a.zip").replace("Range\":1", "Range\":0"));
        zip("script/a.js");
        assertEntered(next(splash()), GuideActivity.class, null);
        // The app entry's own version, 4.0.4, is recorded as the page version once a.zip is
        // unpacked.
        assertEquals("4.0.4", pref("saveWeexVersionNo"));
        answer(0, page("4.0.4.3", "/3.zip"), page("4.0.4.2", "/2.zip"), page("4.0.4.1", "/1.zip"));
        zip("script/one.js");
        // 1.zip applies and 2.zip meets this 500, so the recorded version stops at 4.0.4.1. The
        // count below is 2 requests from the first round plus the check, 1.zip and 2.zip here.
        server.enqueue(new MockResponse().setResponseCode(500));
        assertEntered(next(splash()), GuideActivity.class, null);
        assertEquals("4.0.4.1", pref("saveWeexVersionNo"));
        assertEquals(5, server.getRequestCount()); // 3.zip is not fetched
        answer(0, page("4.0.4.3", "/3.zip"), page("4.0.4.2", "/2.zip"));
        zip("script/two.js");
        zip("script/three.js");
        assertEntered(next(splash()), GuideActivity.class, null);
        assertEquals("4.0.4.3", pref("saveWeexVersionNo"));
    }

    @Test
    public void pageZipsAreUnzippedIntoAppOnly() throws Exception {
        answer(0, page("4.0.4.2", "/2.zip"), page("4.0.4.1", "/1.zip"));
        zip("script/one.js");
        zip("script/two.js");
        assertEntered(next(splash()), GuideActivity.class, null);
        assertEquals("script/one.js", file("script/one.js"));
        assertEquals("script/two.js", file("script/two.js"));
        assertEquals("4.0.4.2", pref("saveWeexVersionNo"));

        AutoUpdater.initialize(app, "app");
        answer(0, page("4.0.4.3", "/evil.zip"));
        // The entry name climbs out of the target folder; nothing may appear beside it, and the
        // page version must stay at 4.0.4.2.
        zip("../x.js");
        assertEntered(next(splash()), GuideActivity.class, null);
        assertFalse(new File(app.getFilesDir(), "x.js").exists());
        assertEquals("4.0.4.2", pref("saveWeexVersionNo"));
    }

    @Test
    public void failedUpdateCheckEntersApp() throws Exception {
        // Three ways of getting no update must each still open GuideActivity: an HTTP 500, a
        // non-zero code, and code 0 with an empty list.
        server.enqueue(new MockResponse().setResponseCode(500));
        assertEntered(next(splash()), GuideActivity.class, null);
        answer(1, apk(1, "4.0.5", "New", "Fixes"));
        assertEntered(next(splash()), GuideActivity.class, null);
        answer(0);
        assertEntered(next(splash()), GuideActivity.class, null);
    }

    @Test
    public void enteringWithoutTokenOpensLogin() throws Exception {
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        guide.findViewById(R.id.btn_enter).performClick();
        // The guide's enter button stores first_open as false through SharedPreferenceUtil and
        // opens login; a later splash with nothing to update then goes straight to login.
        assertFalse(SharedPreferenceUtil.getBoolean(app, "first_open", true));
        assertEntered(shadowOf(guide).getNextStartedActivity(), MainActivity.class, "js://login/login.js");
        answer(0);
        assertEntered(next(splash()), MainActivity.class, "js://login/login.js");
    }

    @Test
    public void enteringWithTokenChecksIt() throws Exception {
        SharedPreferenceUtil.put(app, "first_open", false);
        // commit writes synchronously, so the token is stored before the splash is built.
        app.getSharedPreferences("doctor_userinfo", 0).edit().putString("token", "tok1").commit();
        answer(0);
        // The second reply answers the token check; code 0 with a data object leads to the home
        // page.
        answer("{\"code\":0,\"data\":{\"id\":1}}");
        assertEntered(next(splash()), MainActivity.class, "js://NavHome/index.js");
        server.takeRequest();
        RecordedRequest r = server.takeRequest();
        assertEquals("POST /api/peachLogin/doctor/validateDoctorToken", r.getMethod() + " " + r.getPath());
        // The token travels as the raw POST body.
        assertEquals("tok1", r.getBody().readUtf8());
        // A reply without data and one with code 401 are both treated as a rejected token and open
        // login.
        for (String no : new String[] {"{\"code\":0}", "{\"code\":401,\"data\":{}}"}) {
            answer(0);
            answer(no);
            assertEntered(next(splash()), MainActivity.class, "js://login/login.js");
        }
        answer(0);
        // Dropping the connection during the token check also opens login.
        server.enqueue(new MockResponse().setSocketPolicy(SocketPolicy.DISCONNECT_AT_START));
        assertEntered(next(splash()), MainActivity.class, "js://login/login.js");
    }
}
