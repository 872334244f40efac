/*
 * Subclasses the banner library's BannerViewPager without changing its behaviour, keeping the
 * plain and attribute-set constructors so it can be created in code or from XML.
 */
package com.j176163009.gkv.mvp.view.widget.ui;

import android.content.Context;
import android.util.AttributeSet;

import com.zk.banner.view.BannerViewPager;

public class CustomViewPager extends BannerViewPager {
    public CustomViewPager(Context context) {
        super(context);

    }

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);

    }
}
