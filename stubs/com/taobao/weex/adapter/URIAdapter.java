// Stand-in for the Weex SDK (not served by any registry): no JS engine; rewrites the URIs a page names.
package com.taobao.weex.adapter;

import android.net.Uri;

import com.taobao.weex.WXSDKInstance;

public interface URIAdapter {
    Uri rewrite(WXSDKInstance instance, String type, Uri uri);

    Uri rewrite(String instanceId, String type, Uri uri);
}
