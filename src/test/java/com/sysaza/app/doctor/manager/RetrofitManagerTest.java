/*
 * Sends one upload through the Retrofit service that RetrofitManager builds, against a
 * MockWebServer whose address goes in through the doctor.server property. It checks the wire form
 * of the request: the multipart file part, the query fields from the map, and which headers
 * arrive. It then checks that the JSON reply is parsed into UploadResultBean.
 */
package com.sysaza.app.doctor.manager;

import com.sysaza.app.doctor.bean.UploadResultBean;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.*;

import okhttp3.*;
import okhttp3.mockwebserver.*;

import static java.util.concurrent.TimeUnit.SECONDS;
import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class RetrofitManagerTest {
    @Rule
    public final TemporaryFolder tmp = new TemporaryFolder();
    private final MockWebServer server = new MockWebServer();

    @After
    public void stop() throws Exception {
        System.clearProperty("doctor.server");
        server.shutdown();
    }

    @Test
    public void uploadMapFileSendsFilePartWithQueryFieldsAndParsesResult() throws Exception {
        // The reply is queued before start, so it is waiting when the request arrives.
        server.enqueue(new MockResponse().setBody("{\"code\":200,\"message\":\"ok\",\"data\":"
                + "{\"keyID\":\"f1\",\"remoteAddress\":\"/f1.png\",\"addTime\":1600000000000,\"compressed\":true}}"));
        server.start();
        // Set before RetrofitManager.getInstance below is first used, once the port is known.
        System.setProperty("doctor.server", "http://127.0.0.1:" + server.getPort());
        File file = tmp.newFile("map.png");
        Files.write(file.toPath(), "PNG-BYTES".getBytes());
        Map<String, String> fields = new TreeMap<>(Collections.singletonMap("userId", "u1"));
        fields.put("bizType", "map");
        MultipartBody.Part part = MultipartBody.Part.createFormData("file", "map.png",
                RequestBody.create(MediaType.parse("image/png"), file));

        UploadResultBean result = RetrofitManager.getInstance().apiService().uploadMapFile(fields, part).execute().body();

        RecordedRequest request = server.takeRequest(5, SECONDS);
        assertEquals("POST /api/sys/file?bizType=map&userId=u1", request.getMethod() + " " + request.getPath());
        assertEquals("127.0.0.1:" + server.getPort(), request.getHeader("Host"));
        // No url_name header may reach the server.
        assertNull(request.getHeader("url_name"));
        assertTrue(request.getHeader("Content-Type").startsWith("multipart/form-data; boundary="));
        String body = request.getBody().readUtf8();
        // Content-Length 9 is the byte count of "PNG-BYTES", the file's whole content.
        assertTrue(body, body.contains("Content-Disposition: form-data; name=\"file\"; filename=\"map.png\"\r\n"
                + "Content-Type: image/png\r\nContent-Length: 9\r\n\r\nPNG-BYTES\r\n"));
        UploadResultBean.DataBean data = result.getData();
        // All six parsed fields are joined into one string, so a mismatch shows every value at
        // once.
        assertEquals("200 ok f1 /f1.png 1600000000000 true", result.getCode() + " " + result.getMessage() + " "
                + data.getKeyID() + " " + data.getRemoteAddress() + " " + data.getAddTime() + " " + data.isCompressed());
    }
}
