// Stand-in for the video banner's VideoLoader (com.zk.banner, a Youth-Banner fork), which no
// registry serves: makes a video page's view and sets the page's video up in it.
package com.zk.banner.loader;

import android.content.Context;
import android.view.View;

import com.zk.banner.listener.OnVideoStateListener;

public abstract class VideoLoader {

    public abstract void displayView(Context context, Object path, View view, OnVideoStateListener listener);

    public abstract View createView(Context context);
}
