/*
 * A GSY video player whose getLayoutId gives the base player its own layout, empty_control_video,
 * and which can mute playback through the inherited audio manager.
 */
package com.j176163009.gkv.mvp.view.widget;

import android.content.Context;
import android.media.AudioManager;
import android.util.AttributeSet;

import com.j176163009.gkv.R;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

/**
 * 无控制界面的播放器：只有画面，没有按钮和进度条。
 */
public class EmptyControlVideo extends StandardGSYVideoPlayer {

    /**
     * The three constructors mirror the base player's, so the view can be built in code or
     * inflated from XML.
     */
    public EmptyControlVideo(Context context, Boolean fullFlag) {
        super(context, fullFlag);
    }

    public EmptyControlVideo(Context context) {
        super(context);
    }

    public EmptyControlVideo(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getLayoutId() {
        return R.layout.empty_control_video;
    }

    /**
     * Mutes the device's music stream, so the video plays silently.
     */
    public void setStreamMute() {
        mAudioManager.setStreamMute(AudioManager.STREAM_MUSIC, true);
    }
}
