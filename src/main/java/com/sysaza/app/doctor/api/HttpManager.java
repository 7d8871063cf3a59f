package com.sysaza.app.doctor.api;

import android.os.Handler;
import android.os.Looper;

import com.sysaza.app.doctor.BuildConfig;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Holds the one OkHttp client that every Retrofit of the app uses, and the Retrofit for the
 * Observable stubs, whose calls carry absolute URLs.
 */
public class HttpManager {

    /**
     * JVM system property that points every server at one place, e.g. http://127.0.0.1:8080.
     */
    private static final String SERVER_PROPERTY = "doctor.server";

    /**
     * Header a request uses to pick its server. The interceptor removes it before the request
     * leaves the client.
     */
    private static final String URL_NAME = "url_name";

    /**
     * volatile so the double-checked lock in getInstance never hands out a half-built manager.
     */
    private static volatile HttpManager instance;

    /**
     * Used as Retrofit's callback executor, so enqueued callbacks run on the main thread.
     */
    private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());

    private final OkHttpClient client;

    private HttpManager() {
        // One client for every Retrofit, so they all share its connection pool, timeouts and host
        // interceptor.
        client = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
                .addInterceptor(new HostInterceptor())
                .build();
    }

    public static HttpManager getInstance() {
        if (instance == null) {
            synchronized (HttpManager.class) {
                // Checked again inside the lock, because another thread may have created the
                // instance while this one waited.
                if (instance == null) {
                    instance = new HttpManager();
                }
            }
        }
        return instance;
    }

    /**
     * For the Observable stubs, whose calls carry absolute URLs: the base URL is only what Retrofit requires.
     */
    public <T> T create(Class<T> service) {
        return create(BuildConfig.API_PATH + "/", service);
    }

    /**
     * A Retrofit service on the shared client.
     */
    public <T> T create(String baseUrl, Class<T> service) {
        // A new Retrofit is built on each call. Keep the returned service rather than calling this
        // for each request.
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client)
                // Callbacks of enqueued calls come on the main thread, as Retrofit gives them on Android.
                .callbackExecutor(MAIN_HANDLER::post)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(service);
    }

    /**
     * Replaces the scheme, host and port of url with those of the doctor.server property, read at
     * each call; with the property unset or empty, or a url that is not http(s), url is returned
     * as it is.
     */
    public static String serverUrl(String url) {
        String server = System.getProperty(SERVER_PROPERTY);
        // A blank property or a null url returns url unchanged, so callers may pass null.
        if (server == null || server.trim().isEmpty() || url == null) {
            return url;
        }
        HttpUrl target = HttpUrl.parse(url);
        // Only the property's scheme, host and port are used; any path in it is ignored. With the
        // property on http port 8080, an https url on port 443 becomes http on 8080 with the same
        // path and query.
        HttpUrl base = HttpUrl.parse(server.trim());
        if (target == null || base == null) {
            return url;
        }
        return withHost(target, base).toString();
    }

    /**
     * The port is always set, so a default port of base (80 or 443) still replaces a non-default
     * port of url.
     */
    private static HttpUrl withHost(HttpUrl url, HttpUrl base) {
        return url.newBuilder()
                .scheme(base.scheme())
                .host(base.host())
                .port(base.port())
                .build();
    }

    /**
     * url_name头对应的服务器地址，未知的名字返回null
     */
    private static String hostOf(String urlName) {
        // A null String in a switch throws NullPointerException; the interceptor only passes a
        // non-null, trimmed name.
        switch (urlName) {
            case "login":
                return BuildConfig.LOGIN_PATH;
            case "file":
                return BuildConfig.FILE_PATH;
            case "rp":
                return BuildConfig.RP_PATH;
            case "contact":
                return BuildConfig.DOCTOR_PATH;
            default:
                return null;
        }
    }

    /**
     * Sends a request that names its server in the url_name header to that server's host, drops
     * the header, then applies the doctor.server setting.
     */
    private static class HostInterceptor implements Interceptor {
        @Override
        public Response intercept(Chain chain) throws IOException {
            Request request = chain.request();
            HttpUrl url = request.url();
            Request.Builder builder = request.newBuilder();
            String urlName = request.header(URL_NAME);
            if (urlName != null) {
                // The header is dropped even when the name is unknown, so it never reaches a
                // server.
                builder.removeHeader(URL_NAME);
                String host = hostOf(urlName.trim());
                // An unknown name or an unparseable host leaves the url as it was.
                HttpUrl base = host == null ? null : HttpUrl.parse(host);
                if (base != null) {
                    url = withHost(url, base);
                }
            }
            // This runs after the url_name swap, so doctor.server overrides the named hosts as
            // well.
            builder.url(serverUrl(url.toString()));
            return chain.proceed(builder.build());
        }
    }
}
