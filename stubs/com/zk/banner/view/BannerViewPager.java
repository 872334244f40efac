// Stand-in for the video banner's BannerViewPager (com.zk.banner, a Youth-Banner fork), which no
// registry serves: the ViewPager that holds the banner's pages.
package com.zk.banner.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

public class BannerViewPager extends ViewPager {

    public BannerViewPager(Context context) {
        super(context);
    }

    public BannerViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
