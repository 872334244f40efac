/*
 * Extends the GSY standard video player and reports playback to an OnVideoStateListener set
 * through setOnVideoStateListener. Starting after prepare, or a start-button click that leaves it
 * playing, reports onVideoPlaying, while pausing and reaching the end report onVideoPause. Each
 * constructor, and setStreamMute, passes false to setStreamMute on the music stream, which leaves
 * it unmuted. Double taps do nothing, and full-screen swipes no longer change position, volume or
 * brightness.
 */
package com.j176163009.gkv.mvp.view.widget.ui;

import android.content.Context;
import android.media.AudioManager;
import android.util.AttributeSet;
import android.view.View;

import com.j176163009.gkv.R;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoPlayer;
import com.zk.banner.listener.OnVideoStateListener;

public class CustomeVideoView extends StandardGSYVideoPlayer{


    /**
     * Null until setOnVideoStateListener is called, so the overridden callbacks check it before
     * use.
     */
    private OnVideoStateListener listener;

    public CustomeVideoView(Context context, Boolean fullFlag) {
        super(context, fullFlag);
        // 静音设置
        mAudioManager.setStreamMute(AudioManager.STREAM_MUSIC,false);
        if(mCurrentState == GSYVideoPlayer.CURRENT_STATE_PLAYING){
            listener.onVideoPlaying();
        }
    }

    public CustomeVideoView(Context context) {
        super(context);
        // 静音设置
        mAudioManager.setStreamMute(AudioManager.STREAM_MUSIC,false);
    }

    public CustomeVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 静音设置
        mAudioManager.setStreamMute(AudioManager.STREAM_MUSIC,false);
    }

    /**
     * Repeats the constructors' call, unmuting STREAM_MUSIC again whenever invoked.
     */
    public void setStreamMute(){
        mAudioManager.setStreamMute(AudioManager.STREAM_MUSIC,false);
    }

    /**
     * The parent handles the click first; a tap on the start button that leaves the video
     * playing is then reported to the listener as playing.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.start && mCurrentState == GSYVideoPlayer.CURRENT_STATE_PLAYING) {
            if(listener!=null){
                listener.onVideoPlaying();
            }
        }
    }

    // 双击不做处理
    @Override
    protected void touchDoubleUp() {

    }

    // 屏蔽全屏下的滑动手势
    @Override
    protected void touchSurfaceMoveFullLogic(float absDeltaX, float absDeltaY) {
        // The flags are cleared after the parent runs, which overrides whatever gesture it just
        // chose, so the swipe has no seek, volume or brightness effect.
        super.touchSurfaceMoveFullLogic(absDeltaX, absDeltaY);
        //不给触摸快进，如果需要，屏蔽下方代码即可
        mChangePosition = false;
        //不给触摸音量，如果需要，屏蔽下方代码即可
        mChangeVolume = false;
        //不给触摸亮度，如果需要，屏蔽下方代码即可
        mBrightness = false;
    }

    @Override
    public void onVideoPause() {
        // The parent pauses the player first, and only then is the listener told.
        super.onVideoPause();
        if(listener!=null){
            listener.onVideoPause();
        }
    }

    @Override
    public void onAutoCompletion() {
        // Finishing playback is reported through onVideoPause, the same signal as a manual pause.
        super.onAutoCompletion();
        if(listener!=null){
            listener.onVideoPause();
        }
    }

    @Override
    public void startAfterPrepared() {
        // Runs once the media is prepared and playback begins, the usual path by which
        // onVideoPlaying reaches the listener.
        super.startAfterPrepared();
        if(listener!=null){
            listener.onVideoPlaying();
        }
    }

    @Override
    public boolean setUp(String url, boolean cacheWithPlay, String title) {
        return super.setUp(url, cacheWithPlay, title);
    }



    public void setOnVideoStateListener(OnVideoStateListener listener){
       this.listener = listener;
    }
}
