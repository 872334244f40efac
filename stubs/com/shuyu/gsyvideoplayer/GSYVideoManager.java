// Stand-in for GSYVideoPlayer's GSYVideoManager (com.shuyu.gsyvideoplayer, 7.1.x API), which no
// registry serves. As in the library, one video plays at a time: starting a player releases the one
// that played before. The stand-in has no full-screen window.
package com.shuyu.gsyvideoplayer;

import android.content.Context;

import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;

public class GSYVideoManager {

    private static GSYBaseVideoPlayer sCurrent;

    /** Called by a player that starts: the player that held the media before is released. */
    public static void play(GSYBaseVideoPlayer player) {
        GSYBaseVideoPlayer previous = sCurrent;
        sCurrent = player;
        if (previous != null && previous != player) {
            previous.release();
        }
    }

    /** Called by a player that is released. */
    public static void released(GSYBaseVideoPlayer player) {
        if (sCurrent == player) {
            sCurrent = null;
        }
    }

    public static void releaseAllVideos() {
        if (sCurrent != null) {
            sCurrent.release();
        }
    }

    public static void onPause() {
        if (sCurrent != null) {
            sCurrent.onVideoPause();
        }
    }

    /** Leaves a full-screen player if one is shown; the stand-in never shows one. */
    public static boolean backFromWindowFull(Context context) {
        return false;
    }
}
