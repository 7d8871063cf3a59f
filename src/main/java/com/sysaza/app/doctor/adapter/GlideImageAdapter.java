/*
 * Weex image loader that puts an image URL into an ImageView through Glide on the UI thread.
 * Nothing is loaded when the view or its layout params are missing, or when the laid-out width or
 * height is not positive. An empty URL clears the current image.
 */
package com.sysaza.app.doctor.adapter;

import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.taobao.weex.WXEnvironment;
import com.taobao.weex.WXSDKManager;
import com.taobao.weex.adapter.IWXImgLoaderAdapter;
import com.taobao.weex.common.WXImageStrategy;
import com.taobao.weex.dom.WXImageQuality;

public class GlideImageAdapter implements IWXImgLoaderAdapter {
    @Override
    public void setImage(final String url, final ImageView view, WXImageQuality quality, WXImageStrategy strategy) {
        // Posted with zero delay so that view and Glide calls run on the UI thread whichever
        // thread Weex calls from.
        WXSDKManager.getInstance().postOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (view == null || view.getLayoutParams() == null) {
                    return;
                }
                // This check comes before the size check, so even an unsized view drops a stale
                // image when the URL is empty.
                if (TextUtils.isEmpty(url)) {
                    view.setImageBitmap(null);
                    return;
                }
                if (view.getLayoutParams().width <= 0 || view.getLayoutParams().height <= 0) {
                    return;
                }

                RequestOptions options = new RequestOptions()
                        .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                        .priority(Priority.NORMAL)
                        .centerCrop();

                // The application context ties the request to the app's lifetime rather than to an
                // activity's lifecycle.
                Glide.with(WXEnvironment.getApplication())
                        .load(url)
                        .apply(options)
                        .into(view);
            }
        },0);
    }
}
