// Stand-in for the video banner's OnVideoStateListener (com.zk.banner, a Youth-Banner fork), which
// no registry serves: a video page tells the banner that it plays (the banner holds its page) or
// paused or ended (the banner goes on).
package com.zk.banner.listener;

public interface OnVideoStateListener {

    void onVideoPlaying();

    void onVideoPause();
}
