// Stand-in for GSYVideoPlayer's GSYVideoType (com.shuyu.gsyvideoplayer, 7.1.x API), which no
// registry serves: the global display (scaling) type of the video surface. The stand-in draws no
// video, so it only keeps the setting.
package com.shuyu.gsyvideoplayer.utils;

public class GSYVideoType {

    /** Fill the surface, cropping the video. */
    public static final int SCREEN_TYPE_FULL = 4;

    private static int sShowType;

    public static void setShowType(int type) {
        sShowType = type;
    }
}
