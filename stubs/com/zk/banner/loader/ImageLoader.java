// Stand-in for the video banner's ImageLoader (com.zk.banner, a Youth-Banner fork), which no
// registry serves: makes an image page's view and shows the page's item in it.
package com.zk.banner.loader;

import android.content.Context;
import android.widget.ImageView;

import com.zk.banner.listener.OnVideoStateListener;

public abstract class ImageLoader {

    public abstract void displayView(Context context, Object path, ImageView imageView, OnVideoStateListener listener);

    public ImageView createView(Context context) {
        return new ImageView(context);
    }
}
