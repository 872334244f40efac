/*
 * Shows banner images. Each item view is a RoundAngleImageView, and whatever source object the
 * banner passes is loaded into it with Glide. The video state listener is not used.
 */
package com.j176163009.gkv.mvp.view.widget.loader;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.j176163009.gkv.mvp.view.widget.RoundAngleImageView;
import com.zk.banner.listener.OnVideoStateListener;
import com.zk.banner.loader.ImageLoader;

public class GlideImageLoader  extends ImageLoader{
    @Override
    public void displayView(Context context, Object o, ImageView imageView, OnVideoStateListener onVideoStateListener) {
        // Glide.with(context) ties the request to that context's lifecycle, and o may be any model
        // Glide accepts, such as a URL string or a resource id.
        Glide.with(context).load(o).into(imageView);
    }

    @Override
    public ImageView createView(Context context) {
        return new RoundAngleImageView(context);
    }
}
