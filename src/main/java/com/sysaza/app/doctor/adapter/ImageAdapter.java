/*
 * Lets the Weex renderer show images in Android ImageViews by passing each URL to Glide, bound to
 * the view's context; the quality and strategy hints go unused.
 */
package com.sysaza.app.doctor.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.taobao.weex.adapter.IWXImgLoaderAdapter;
import com.taobao.weex.common.WXImageStrategy;
import com.taobao.weex.dom.WXImageQuality;

public class ImageAdapter implements IWXImgLoaderAdapter {

        @Override
        public void setImage(final String url, final ImageView view,
                             WXImageQuality quality, WXImageStrategy strategy) {
            Glide.with(view.getContext()).load(url).into(view);
        }
}
