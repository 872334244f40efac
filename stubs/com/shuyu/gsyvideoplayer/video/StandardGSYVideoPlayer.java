// Stand-in for GSYVideoPlayer's StandardGSYVideoPlayer (com.shuyu.gsyvideoplayer, 7.1.x API),
// which no registry serves: the player with the standard controls (stubs/res/layout/
// video_layout_standard.xml). A subclass's own layout needs the same ids where it has those views:
// start, loading, back, fullscreen, surface_container, thumb, layout_top, layout_bottom (a child of
// a RelativeLayout), title, current, total, progress (a SeekBar), bottom_progressbar.
package com.shuyu.gsyvideoplayer.video;

import android.content.Context;
import android.util.AttributeSet;

import com.j176163009.gkv.R;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoPlayer;

/**
 * Unlike the library's class, this stub adds no dialogs for seek, volume or brightness drags and
 * no Wi-Fi warning; all behaviour except the layout comes from the base class.
 */
public class StandardGSYVideoPlayer extends GSYVideoPlayer {

    public StandardGSYVideoPlayer(Context context) {
        super(context);
    }

    public StandardGSYVideoPlayer(Context context, Boolean fullFlag) {
        super(context, fullFlag);
    }

    public StandardGSYVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getLayoutId() {
        return R.layout.video_layout_standard;
    }
}
