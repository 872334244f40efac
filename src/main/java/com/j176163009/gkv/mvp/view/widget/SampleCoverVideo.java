/*
 * Customises the library's standard video player so that the cover image stays up until a video
 * surface arrives, the time labels are hidden, the bottom bar is transparent and raised, and a tap
 * plays or pauses. Setup happens in init. setProgressAndTime forwards progress to a listener and
 * drives mProgressBar. loadCoverImage fills the cover view through Glide. setViewShowState refuses
 * to hide the thumbnail layout, so onSurfaceUpdated hides it with a direct setVisibility call.
 */
package com.j176163009.gkv.mvp.view.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.media.AudioManager;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.j176163009.gkv.R;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoPlayer;

import java.io.File;
import java.util.Map;

import moe.codeest.enviews.ENPlayView;

/**
 * 带封面图的播放器，底部只保留进度条。
 */

public class SampleCoverVideo extends StandardGSYVideoPlayer {

    /**
     * Set in init from the thumbImage view; loadCoverImage loads into it.
     */
    ImageView mCoverImage;

    /**
     * Holds the URL last passed to loadCoverImage.
     */
    String mCoverOriginUrl;


    /**
     * Each constructor unmutes the music stream after the superclass constructor has run, through
     * the superclass's mAudioManager.
     */
    public SampleCoverVideo(Context context, Boolean fullFlag) {
        super(context, fullFlag);
        // 取消静音
        mAudioManager.setStreamMute(AudioManager.STREAM_MUSIC, false);
    }

    public SampleCoverVideo(Context context) {
        super(context);
        // 取消静音
        mAudioManager.setStreamMute(AudioManager.STREAM_MUSIC, false);
    }

    public SampleCoverVideo(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 取消静音
        mAudioManager.setStreamMute(AudioManager.STREAM_MUSIC, false);
    }

    @Override
    protected void init(Context context) {
        super.init(context);
        mCoverImage = (ImageView) findViewById(R.id.thumbImage);
        // A state of -1 counts as not yet initialised, so a fresh, idle or failed player shows its
        // cover.
        if (mThumbImageViewLayout != null &&
                (mCurrentState == -1 || mCurrentState == GSYVideoPlayer.CURRENT_STATE_NORMAL || mCurrentState == GSYVideoPlayer.CURRENT_STATE_ERROR)) {
            mThumbImageViewLayout.setVisibility(VISIBLE);
        }//如果播放器的当前状态属于未初始化、正常状态或错误状态，并且有缩略图布局。那么设置缩略图布局可见
        mCurrentTimeTextView.setVisibility(GONE);//隐藏当前时间
        mTotalTimeTextView.setVisibility(GONE);//隐藏总时间
        mBottomContainer.setBackgroundColor(Color.TRANSPARENT);//底部为透明
        mBottomProgressBar.setVisibility(INVISIBLE);//底部进度条不可见
        // The seek bar gets this class's own progress drawable in place of the default one.
        mProgressBar.setProgressDrawable(getResources().getDrawable(R.drawable.progress));
        // 将进度与时间文本向上移动120px
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mBottomContainer.getLayoutParams();
        // Margins are raw pixels, not dp, so the visible lift changes with screen density.
        params.setMargins(0, 0, 0, 120);
        mBottomContainer.setLayoutParams(params);
        //默认是有播放的
        mHadPlay = true;


    }

    /**
     * 更新进度，播放中时通知进度监听
     *
     * @param progress    主要是seekbar的进度
     * @param secProgress 第二进度
     * @param currentTime 当前时间
     * @param totalTime   总时间
     */
    @Override
    protected void setProgressAndTime(int progress, int secProgress, int currentTime, int totalTime,boolean forceChange) {
        super.setProgressAndTime(progress, secProgress, currentTime, totalTime,forceChange);
        // The listener hears only PLAYING updates, so updates while paused or buffering are
        // dropped.
        if(mGSYVideoProgressListener!=null&&mCurrentState==GSYVideoPlayer.CURRENT_STATE_PLAYING) {
            mGSYVideoProgressListener.onProgress(progress, secProgress, currentTime, totalTime);
        }
        if(mProgressBar==null){return;}//没有进度条就直接退出
        if ( mHadSeekTouch) {return;}//如果触发了点击seekbar的响应，那么便退出。因为seekbar进度以变
        // A zero progress is ignored unless forced; for example, progress 0 with forceChange false
        // leaves the bar at its last value rather than snapping it back.
        if (progress != 0|| forceChange
        ) mProgressBar.setProgress(progress);
    }


    /**
     * 点击视频时按播放器状态切换UI：
     * 准备中和缓冲中切换底部控件的显示，播放、暂停、完成时切换播放状态
     */
    @Override
    protected void onClickUiToggle() {
        // While preparing or buffering, a tap toggles the bottom bar between its shown and cleared
        // forms.
        if (mCurrentState == GSYVideoPlayer.CURRENT_STATE_PREPAREING) {//设置底部控件的可见性
            if (mBottomContainer != null) {if (mBottomContainer.getVisibility() == View.VISIBLE){changeUiToPrepareingClear();} else {changeUiToPreparingShow();}}
        } else if (mCurrentState == GSYVideoPlayer.CURRENT_STATE_PLAYING) {
            // When playing, paused or completed, a tap acts like the start button and restarts the
            // progress timer so the bar keeps updating.
            clickStartIcon();
            startProgressTimer();
        }else if (mCurrentState == GSYVideoPlayer.CURRENT_STATE_PAUSE) {
            clickStartIcon();
            startProgressTimer();
        } else if (mCurrentState == GSYVideoPlayer.CURRENT_STATE_AUTO_COMPLETE) {
            clickStartIcon();
            startProgressTimer();
        }  else if(mCurrentState == GSYVideoPlayer.CURRENT_STATE_PLAYING_BUFFERING_START){
            if (mBottomContainer != null) {if (mBottomContainer.getVisibility() == View.VISIBLE) {changeUiToPlayingBufferingClear();} else {changeUiToPlayingBufferingShow();}}}
    }

    /**
     * 这里是对各个组件UI的刷新
     * 按照视频播放器状态进行分配
     *
     */
    @Override
    protected void updateStartImage() {
        // An ENPlayView animates over 200 ms; it is hidden while playing and shown in its paused
        // form in every other state, error included.
        if (mStartButton instanceof ENPlayView) {
            ENPlayView enPlayView = (ENPlayView) mStartButton;
            enPlayView.setDuration(200);
            if (mCurrentState == GSYVideoPlayer.CURRENT_STATE_PLAYING) {
                enPlayView.setVisibility(View.GONE);
                enPlayView.play();
            } else if (mCurrentState == GSYVideoPlayer.CURRENT_STATE_ERROR) {
                enPlayView.setVisibility(View.VISIBLE);
                enPlayView.pause();
            } else {
                enPlayView.setVisibility(View.VISIBLE);
                enPlayView.pause();
            }
        } else if (mStartButton instanceof ImageView) {
            // A plain ImageView instead switches between the error and play selectors, and is
            // hidden while playing.
            ImageView imageView = (ImageView) mStartButton;
            if (mCurrentState == GSYVideoPlayer.CURRENT_STATE_PLAYING) {
                imageView.setVisibility(View.GONE);
            } else if (mCurrentState == GSYVideoPlayer.CURRENT_STATE_ERROR) {
                imageView.setVisibility(View.VISIBLE);
                imageView.setImageResource(R.drawable.video_click_error_selector);
            } else {
                imageView.setVisibility(View.VISIBLE);
                imageView.setImageResource(R.drawable.video_click_play_selector);
            }
        }
    }

    /**
     * 加载封面
     *
     * @param url 封面地址
     */
    public void loadCoverImage(String url){
        mCoverOriginUrl=url;
        // Using the application context means the load is bound to the application lifecycle, not
        // to the hosting screen.
        Glide.with(getContext().getApplicationContext())
                .load(url)
                .fitCenter()//这个方法的意思是加载图像以匹配视图的边界大小。
                .diskCacheStrategy(DiskCacheStrategy.ALL)//这个方法的意思是使用DiskCacheStrategy.ALL策略表示允许磁盘缓存，同时包括 Data 和 Resources。Data 表示只缓存原始数据，而 Resources 表示只缓存解码后的图片
                .placeholder(R.color.black)//这个方法虽然写在后面却是第一步，设置了未加载前显示的图片
                .into(mCoverImage);//将图片装进去
    }

    @Override
    protected void hideAllWidget() {
        // After the superclass hides the widgets, the bottom bar is shown again so the raised seek
        // bar stays on screen, while the thin bottom progress bar is removed.
        super.hideAllWidget();
        setViewShowState(mBottomProgressBar, GONE);
        setViewShowState(mBottomContainer, VISIBLE);
    }


    /**
     * 显示小窗播放，小窗中去掉开始按钮
     *
     * @param size
     * @param actionBar
     * @param statusBar
     * @return
     */
    @Override
    public GSYBaseVideoPlayer showSmallVideo(Point size, boolean actionBar, boolean statusBar) {
       // The cast relies on the superclass building the small window as an instance of this class.
       SampleCoverVideo sampleCoverVideo =(SampleCoverVideo) super.showSmallVideo(size, actionBar, statusBar);
        sampleCoverVideo.mStartButton.setVisibility(GONE);
        // With the start button set to null, neither instanceof branch in updateStartImage
        // matches, so that method does nothing for the small window.
        sampleCoverVideo.mStartButton=null;
        return sampleCoverVideo;
    }

    @Override
    public void onSurfaceUpdated(Surface surface) {
        super.onSurfaceUpdated(surface);
        // Calls setVisibility directly, because setViewShowState would refuse to hide the
        // thumbnail layout.
        if (mThumbImageViewLayout != null && mThumbImageViewLayout.getVisibility() == VISIBLE) {
            mThumbImageViewLayout.setVisibility(INVISIBLE);
        }
    }

    @Override
    protected void setViewShowState(View view, int visibility) {
        // Any non-VISIBLE request for the thumbnail layout is dropped; every other view passes
        // through to the superclass.
        if (view == mThumbImageViewLayout && visibility != VISIBLE) {
            //缩略图布局只允许设为可见
        } else {
            super.setViewShowState(view, visibility);
        }
    }

    @Override
    public boolean setUp(String url, boolean cacheWithPlay, String title) {
        return super.setUp(url, cacheWithPlay, title);
    }


    @Override
    public boolean setUpLazy(String url, boolean cacheWithPlay, File cachePath, Map<String, String> mapHeadData, String title) {
        return super.setUpLazy(url, cacheWithPlay, cachePath, mapHeadData, title);
    }

    @Override
    public int getLayoutId() {
        // The superclass inflates this layout, which must contain the views looked up in init,
        // such as thumbImage.
        return R.layout.video_layout_cover;
    }
}
