// Stand-in for the video banner's OnBannerListener (com.zk.banner, a Youth-Banner fork), which no
// registry serves: a tap on a page.
package com.zk.banner.listener;

public interface OnBannerListener {

    void OnBannerClick(int position);
}
