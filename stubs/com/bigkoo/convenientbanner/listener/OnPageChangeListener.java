// Stand-in for ConvenientBanner's OnPageChangeListener (com.bigkoo.convenientbanner 2.1.x), which
// no registry serves: the page list's scrolling, and each page change.
package com.bigkoo.convenientbanner.listener;

import androidx.recyclerview.widget.RecyclerView;

public interface OnPageChangeListener {

    void onScrollStateChanged(RecyclerView recyclerView, int newState);

    void onScrolled(RecyclerView recyclerView, int dx, int dy);

    void onPageSelected(int index);
}
