package com.sysaza.app.doctor.adapter;

import android.net.Uri;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.adapter.URIAdapter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DefaultUriAdapter implements URIAdapter {

    public final String TAG = "DefaultUriAdapter";

    /**
     * volatile makes the double-checked creation in getInstance publish a fully built object to
     * other threads.
     */
    private static volatile DefaultUriAdapter adapter;

    //自定义scheme与本地资源子目录的对应关系
    private final static HashMap<String, String> map = new HashMap<String, String>() {
        {
            // Keys are custom schemes and values are subfolder names under the resource directory;
            // js maps to script.
            put("js", "script");
            put("image", "image");
            put("video", "video");
            put("font", "font");
        }
    };

    public static DefaultUriAdapter getInstance() {
        if (adapter == null) {
            synchronized (DefaultUriAdapter.class) {
                if (adapter == null) {
                    adapter = new DefaultUriAdapter();
                }
            }
        }
        return adapter;
    }

    @NonNull
    @Override
    public Uri rewrite(WXSDKInstance instance, String type, Uri uri) {
        // Relative resolution applies only when the instance has a bundle URL. Absolute URIs, and
        // instances without a bundle URL, go to detectScheme.
        if(!TextUtils.isEmpty(instance.getBundleUrl())){
            Uri bundleUri = Uri.parse(instance.getBundleUrl());
            Uri.Builder builder = uri.buildUpon();
            boolean bRelative = uri.isRelative();
            if(bRelative) {
                if(uri.getEncodedPath().length() == 0) {
                    //file:///a/b/c/index.js
                    return bundleUri;
                }
                //file:///a/b/c/index.js -> file:///a/b/c/test.png
                //例如：file://###/script/index.we
                //        file://###/script/image/test.png
                return buildRelativeURI(builder, bundleUri, uri).build();
            }
        }
        return detectScheme(uri);
    }

    @NonNull
    @Override
    public Uri rewrite(String instanceId, String type, Uri uri) {
        return detectScheme(uri);
    }

    //将自定义scheme的地址替换为本地资源目录下的文件地址
    private Uri detectScheme(Uri uri) {
        for (Map.Entry<String, String> entry : map.entrySet()) {
            String key = entry.getKey();
            if (key.equals(uri.getScheme())) {
                uri = Uri.parse(uri.toString().replace(key + "://",
                        "file://" + AutoUpdater.getAbsolutePath() + "/" + entry.getValue() + "/"));
                break;
            }
        }
        return uri;
    }

    private Uri.Builder buildRelativeURI(Uri.Builder dest, Uri baseURI, Uri relativeURI) {
        // if has authority
        if (null != (relativeURI.getAuthority())) {
            return dest.scheme(baseURI.getScheme());
        }
        dest.encodedAuthority(baseURI.getEncodedAuthority()).scheme(baseURI.getScheme()).path(null);

        if (relativeURI.getPath().startsWith("/")) {
            dest.appendEncodedPath(relativeURI.getEncodedPath().substring(1));
        } else {
            List<String> baseSegments = baseURI.getPathSegments();
            int last = baseURI.getPath().endsWith("/") ? 0 : 1;
            for (int end = baseSegments.size() - last, i = 0; i < end; ++i) {
                dest.appendEncodedPath(baseSegments.get(i));
            }
            dest.appendEncodedPath(relativeURI.getEncodedPath());
        }
        return dest;
    }

}
