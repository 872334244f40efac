// Stand-in for GSYVideoPlayer's VideoAllCallBack (com.shuyu.gsyvideoplayer, 7.1.x API), which no
// registry serves: what a player tells the app. objects[0] is the title, objects[1] the player.
package com.shuyu.gsyvideoplayer.listener;

public interface VideoAllCallBack {

    /** The media has prepared and is about to play. */
    void onPrepared(String url, Object... objects);

    /** A tap on the video surface. */
    void onClickBlank(String url, Object... objects);
}
