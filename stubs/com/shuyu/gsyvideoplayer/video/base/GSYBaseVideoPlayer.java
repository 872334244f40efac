// Stand-in for GSYVideoPlayer's player view (com.shuyu.gsyvideoplayer, 7.1.x API), which no
// registry serves. Decoding and the video surface are the device's: this player decodes nothing and
// shows no frames. It keeps what the app reads (the state, whether it played, the play position),
// shows its controls by state, and drives the app's template methods and callbacks as the library
// does: onPrepared and startAfterPrepared once a started video has prepared, onSurfaceUpdated when
// playback begins, setProgressAndTime every second while playing, onClick / onClickUiToggle /
// onClickBlank on taps, touchDoubleUp on a double tap. The length of the media is unknown to it,
// so progress stays 0 and a video ends only when the device calls onAutoCompletion.
package com.shuyu.gsyvideoplayer.video.base;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Point;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import com.j176163009.gkv.R;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.listener.GSYVideoProgressListener;
import com.shuyu.gsyvideoplayer.listener.VideoAllCallBack;

import java.io.File;
import java.util.Locale;
import java.util.Map;

import moe.codeest.enviews.ENPlayView;

public abstract class GSYBaseVideoPlayer extends FrameLayout implements View.OnClickListener {

    public static final int CURRENT_STATE_NORMAL = 0;
    public static final int CURRENT_STATE_PREPAREING = 1;
    public static final int CURRENT_STATE_PLAYING = 2;
    public static final int CURRENT_STATE_PLAYING_BUFFERING_START = 3;
    public static final int CURRENT_STATE_PAUSE = 5;
    public static final int CURRENT_STATE_AUTO_COMPLETE = 6;
    public static final int CURRENT_STATE_ERROR = 7;

    private static final int TICK_MS = 1000;

    /** -1 until the player is set up. */
    protected int mCurrentState = -1;
    protected AudioManager mAudioManager;
    protected boolean mIfCurrentIsFullscreen;
    protected boolean mHadPlay;
    protected boolean mHadSeekTouch;
    protected boolean mChangePosition;
    protected boolean mChangeVolume;
    protected boolean mBrightness;

    protected View mStartButton;
    protected View mLoadingProgressBar;
    protected View mBackButton;
    protected View mFullscreenButton;
    protected View mThumbImageView;
    protected ViewGroup mSurfaceContainer;
    protected ViewGroup mThumbImageViewLayout;
    protected ViewGroup mTopContainer;
    protected ViewGroup mBottomContainer;
    protected TextView mTitleTextView;
    protected TextView mCurrentTimeTextView;
    protected TextView mTotalTimeTextView;
    protected SeekBar mProgressBar;
    protected ProgressBar mBottomProgressBar;

    protected GSYVideoProgressListener mGSYVideoProgressListener;
    protected VideoAllCallBack mVideoAllCallBack;

    protected String mUrl;
    protected String mTitle;
    protected boolean mLooping;
    protected String mPlayTag = "";
    protected int mPlayPosition = -1;
    /**
     * Only stored: this stub has no full-screen mode for these settings to shape.
     */
    protected boolean mAutoFullWithSize;
    protected boolean mShowFullAnimation = true;
    /**
     * Only stored: this stub never asks for audio focus, so nothing is released on its loss,
     * unlike the library.
     */
    protected boolean mReleaseWhenLossAudio = true;
    /**
     * Only stored and never read, unlike the library, where it decides whether surface gestures
     * work outside full screen.
     */
    protected boolean mIsTouchWiget = true;
    protected boolean mNeedShowWifiTip = true;

    /** Play position in ms when playback last paused or started, and the clock at its start. */
    private long mPosition;
    private long mStartedAt;
    private float mDownX;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            if (mCurrentState == CURRENT_STATE_PLAYING) {
                setProgressAndTime(0, 0, getCurrentPositionWhenPlaying(), 0, false);
                mHandler.postDelayed(this, TICK_MS);
            }
        }
    };

    public GSYBaseVideoPlayer(Context context) {
        super(context);
        init(context);
    }

    public GSYBaseVideoPlayer(Context context, Boolean fullFlag) {
        super(context);
        mIfCurrentIsFullscreen = fullFlag;
        init(context);
    }

    public GSYBaseVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public abstract int getLayoutId();

    protected void init(Context context) {
        mAudioManager = (AudioManager) context.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
        View.inflate(context, getLayoutId(), this);
        mStartButton = findViewById(R.id.start);
        mLoadingProgressBar = findViewById(R.id.loading);
        mBackButton = findViewById(R.id.back);
        mFullscreenButton = findViewById(R.id.fullscreen);
        mSurfaceContainer = findViewById(R.id.surface_container);
        mThumbImageViewLayout = findViewById(R.id.thumb);
        mTopContainer = findViewById(R.id.layout_top);
        mBottomContainer = findViewById(R.id.layout_bottom);
        mTitleTextView = findViewById(R.id.title);
        mCurrentTimeTextView = findViewById(R.id.current);
        mTotalTimeTextView = findViewById(R.id.total);
        mProgressBar = findViewById(R.id.progress);
        mBottomProgressBar = findViewById(R.id.bottom_progressbar);

        if (mStartButton != null) {
            mStartButton.setOnClickListener(this);
        }
        if (mSurfaceContainer != null) {
            mSurfaceContainer.setOnClickListener(this);
            final GestureDetector gestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onDown(MotionEvent e) {
                    mDownX = e.getX();
                    mChangePosition = mChangeVolume = mBrightness = false;
                    return true;
                }

                @Override
                public boolean onSingleTapConfirmed(MotionEvent e) {
                    return mSurfaceContainer.performClick();
                }

                @Override
                public boolean onDoubleTap(MotionEvent e) {
                    touchDoubleUp();
                    return true;
                }

                @Override
                public boolean onScroll(MotionEvent down, MotionEvent move, float dx, float dy) {
                    if (mIfCurrentIsFullscreen && !mChangePosition && !mChangeVolume && !mBrightness) {
                        touchSurfaceMoveFullLogic(Math.abs(move.getX() - down.getX()), Math.abs(move.getY() - down.getY()));
                    }
                    return true;
                }
            });
            mSurfaceContainer.setOnTouchListener(new OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return gestures.onTouchEvent(event);
                }
            });
        }
        if (mProgressBar != null) {
            mProgressBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                    mHadSeekTouch = true;
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    mHadSeekTouch = false;
                }
            });
        }
    }

    public boolean setUp(String url, boolean cacheWithPlay, String title) {
        mUrl = url;
        mTitle = title;
        mPosition = 0;
        if (mTitleTextView != null) {
            mTitleTextView.setText(title);
        }
        setStateAndUi(CURRENT_STATE_NORMAL);
        return true;
    }

    /** The cache path and headers are for the device's loader. */
    public boolean setUpLazy(String url, boolean cacheWithPlay, File cachePath, Map<String, String> mapHeadData, String title) {
        return setUp(url, cacheWithPlay, title);
    }

    /**
     * Preparing never fails or buffers here: onPrepared follows on the next main-thread turn,
     * whereas the library's player can also reach CURRENT_STATE_ERROR or a buffering state.
     */
    public void startPlayLogic() {
        GSYVideoManager.play(this);
        mPosition = 0;
        setStateAndUi(CURRENT_STATE_PREPAREING);
        // The device prepares the media asynchronously.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mCurrentState == CURRENT_STATE_PREPAREING) {
                    onPrepared();
                }
            }
        });
    }

    public void onPrepared() {
        if (mVideoAllCallBack != null) {
            mVideoAllCallBack.onPrepared(mUrl, mTitle, this);
        }
        startAfterPrepared();
    }

    public void startAfterPrepared() {
        mHadPlay = true;
        mStartedAt = SystemClock.uptimeMillis();
        setStateAndUi(CURRENT_STATE_PLAYING);
        // The device's surface shows the first frame; the stand-in has no surface.
        onSurfaceUpdated(null);
    }

    public void onSurfaceUpdated(Surface surface) {
        setViewShowState(mThumbImageViewLayout, INVISIBLE);
    }

    public void onVideoPause() {
        if (mCurrentState == CURRENT_STATE_PLAYING || mCurrentState == CURRENT_STATE_PLAYING_BUFFERING_START) {
            mPosition = getCurrentPositionWhenPlaying();
            setStateAndUi(CURRENT_STATE_PAUSE);
        }
    }

    public void onVideoResume() {
        onVideoResume(true);
    }

    /** Playback goes on from where it paused. */
    public void onVideoResume(boolean seek) {
        // seek is ignored, since the paused position in mPosition carries on anyway; the library
        // seeks the media only when seek is true.
        if (mCurrentState == CURRENT_STATE_PAUSE) {
            mStartedAt = SystemClock.uptimeMillis();
            setStateAndUi(CURRENT_STATE_PLAYING);
        }
    }

    /** The device reached the end of the media; a looping player starts over instead. */
    public void onAutoCompletion() {
        mPosition = 0;
        if (mLooping && mCurrentState == CURRENT_STATE_PLAYING) {
            mStartedAt = SystemClock.uptimeMillis();
            return;
        }
        setStateAndUi(CURRENT_STATE_AUTO_COMPLETE);
    }

    public void release() {
        mPosition = 0;
        GSYVideoManager.released(this);
        setStateAndUi(CURRENT_STATE_NORMAL);
    }

    /**
     * Unlike the library, which asks the media player, the position is counted from the clock:
     * paused at 4000 ms, then playing 2500 ms since the resume, gives 4000 + 2500 = 6500.
     */
    public int getCurrentPositionWhenPlaying() {
        long position = mPosition;
        if (mCurrentState == CURRENT_STATE_PLAYING) {
            position += SystemClock.uptimeMillis() - mStartedAt;
        }
        return (int) position;
    }

    public int getCurrentState() {
        return mCurrentState;
    }

    /** The player that shows the video: this one, as the stand-in has no full-screen copy. */
    public GSYBaseVideoPlayer getCurrentPlayer() {
        return this;
    }

    protected void setStateAndUi(int state) {
        mCurrentState = state;
        mHandler.removeCallbacks(mTick);
        switch (state) {
            case CURRENT_STATE_PREPAREING:
                changeUiToPreparingShow();
                break;
            case CURRENT_STATE_PLAYING:
                setViewShowState(mLoadingProgressBar, INVISIBLE);
                hideAllWidget();
                startProgressTimer();
                break;
            default:
                setViewShowState(mLoadingProgressBar, INVISIBLE);
                setViewShowState(mStartButton, VISIBLE);
                if (state == CURRENT_STATE_NORMAL || state == CURRENT_STATE_ERROR) {
                    setViewShowState(mThumbImageViewLayout, VISIBLE);
                }
        }
        updateStartImage();
    }

    protected void startProgressTimer() {
        mHandler.removeCallbacks(mTick);
        mHandler.postDelayed(mTick, TICK_MS);
    }

    protected void setProgressAndTime(int progress, int secProgress, int currentTime, int totalTime, boolean forceChange) {
        if (progress != 0 || forceChange) {
            if (mProgressBar != null && !mHadSeekTouch) {
                mProgressBar.setProgress(progress);
            }
            if (mBottomProgressBar != null) {
                mBottomProgressBar.setProgress(progress);
            }
        }
        if (mCurrentTimeTextView != null) {
            mCurrentTimeTextView.setText(stringForTime(currentTime));
        }
        if (mTotalTimeTextView != null && totalTime > 0) {
            mTotalTimeTextView.setText(stringForTime(totalTime));
        }
    }

    private static String stringForTime(int ms) {
        int seconds = ms / 1000;
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }

    @Override
    public void onClick(View v) {
        if (v == mStartButton) {
            clickStartIcon();
        } else if (v == mSurfaceContainer) {
            if (mVideoAllCallBack != null) {
                mVideoAllCallBack.onClickBlank(mUrl, mTitle, this);
            }
            onClickUiToggle();
        }
    }

    /**
     * Unlike the library, no Wi-Fi warning is shown before starting, so mNeedShowWifiTip has no
     * effect here.
     */
    protected void clickStartIcon() {
        if (mUrl == null || mUrl.isEmpty()) {
            return;
        }
        if (mCurrentState == CURRENT_STATE_PLAYING) {
            onVideoPause();
        } else if (mCurrentState == CURRENT_STATE_PAUSE) {
            onVideoResume(false);
        } else if (mCurrentState != CURRENT_STATE_PREPAREING) {
            startPlayLogic();
        }
    }

    /** A double tap on the surface plays or pauses. */
    protected void touchDoubleUp() {
        clickStartIcon();
    }

    /**
     * Decides what a drag on the full-screen surface changes: the position (sideways), the volume
     * (up or down on the right half) or the brightness (on the left half). Making the change is the
     * device's.
     */
    protected void touchSurfaceMoveFullLogic(float absDeltaX, float absDeltaY) {
        if (absDeltaX >= absDeltaY) {
            mChangePosition = true;
        } else if (mDownX > getWidth() / 2f) {
            mChangeVolume = true;
        } else {
            mBrightness = true;
        }
    }

    /** A tap on the surface shows or hides the controls. */
    protected void onClickUiToggle() {
        if (mBottomContainer == null) {
            return;
        }
        if (mBottomContainer.getVisibility() == VISIBLE) {
            hideAllWidget();
        } else {
            setViewShowState(mTopContainer, VISIBLE);
            setViewShowState(mBottomContainer, VISIBLE);
            setViewShowState(mStartButton, VISIBLE);
            setViewShowState(mBottomProgressBar, INVISIBLE);
        }
    }

    protected void hideAllWidget() {
        setViewShowState(mTopContainer, INVISIBLE);
        setViewShowState(mBottomContainer, INVISIBLE);
        setViewShowState(mStartButton, INVISIBLE);
        setViewShowState(mBottomProgressBar, VISIBLE);
    }

    private void showControls(int controls) {
        setViewShowState(mTopContainer, controls);
        setViewShowState(mBottomContainer, controls);
        setViewShowState(mStartButton, INVISIBLE);
        setViewShowState(mLoadingProgressBar, VISIBLE);
        setViewShowState(mBottomProgressBar, controls == VISIBLE ? INVISIBLE : VISIBLE);
    }

    protected void changeUiToPreparingShow() {
        showControls(VISIBLE);
    }

    protected void changeUiToPrepareingClear() {
        showControls(INVISIBLE);
    }

    protected void changeUiToPlayingBufferingShow() {
        showControls(VISIBLE);
    }

    protected void changeUiToPlayingBufferingClear() {
        showControls(INVISIBLE);
    }

    protected void updateStartImage() {
        boolean playing = mCurrentState == CURRENT_STATE_PLAYING;
        if (mStartButton instanceof ENPlayView) {
            if (playing) {
                ((ENPlayView) mStartButton).play();
            } else {
                ((ENPlayView) mStartButton).pause();
            }
        } else if (mStartButton instanceof ImageView) {
            ((ImageView) mStartButton).setImageResource(playing ? R.drawable.video_click_pause_selector
                    : mCurrentState == CURRENT_STATE_ERROR ? R.drawable.video_click_error_selector
                    : R.drawable.video_click_play_selector);
        }
    }

    protected void setViewShowState(View view, int visibility) {
        if (view != null) {
            view.setVisibility(visibility);
        }
    }

    /**
     * Shows a copy of this player in a small window over the activity, at its bottom end, going on
     * from this player's position.
     */
    public GSYBaseVideoPlayer showSmallVideo(Point size, boolean actionBar, boolean statusBar) {
        // actionBar and statusBar are ignored, and the small window stays where it is put, whereas
        // the library lets the user drag it.
        Context context = getContext();
        while (!(context instanceof Activity) && context instanceof ContextWrapper) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        GSYBaseVideoPlayer small;
        try {
            small = getClass().getConstructor(Context.class).newInstance(getContext());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        small.setUp(mUrl, true, mTitle);
        small.mLooping = mLooping;
        ViewGroup content = ((Activity) context).findViewById(android.R.id.content);
        content.addView(small, new FrameLayout.LayoutParams(size.x, size.y, Gravity.END | Gravity.BOTTOM));
        if (mCurrentState == CURRENT_STATE_PLAYING || mCurrentState == CURRENT_STATE_PAUSE) {
            small.mPosition = getCurrentPositionWhenPlaying();
            small.mHadPlay = true;
            small.mStartedAt = SystemClock.uptimeMillis();
            GSYVideoManager.play(small);
            small.setStateAndUi(mCurrentState);
        }
        return small;
    }

    public void setVideoAllCallBack(VideoAllCallBack callBack) {
        mVideoAllCallBack = callBack;
    }

    public void setThumbImageView(View view) {
        mThumbImageView = view;
        if (mThumbImageViewLayout != null) {
            mThumbImageViewLayout.removeAllViews();
            mThumbImageViewLayout.addView(view, new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
    }

    public View getThumbImageView() {
        return mThumbImageView;
    }

    public TextView getTitleTextView() {
        return mTitleTextView;
    }

    public View getBackButton() {
        return mBackButton;
    }

    public View getFullscreenButton() {
        return mFullscreenButton;
    }

    public boolean isLooping() {
        return mLooping;
    }

    public void setLooping(boolean looping) {
        mLooping = looping;
    }

    public void setPlayTag(String playTag) {
        mPlayTag = playTag;
    }

    public void setPlayPosition(int playPosition) {
        mPlayPosition = playPosition;
    }

    public boolean isAutoFullWithSize() {
        return mAutoFullWithSize;
    }

    public void setAutoFullWithSize(boolean autoFullWithSize) {
        mAutoFullWithSize = autoFullWithSize;
    }

    public boolean isShowFullAnimation() {
        return mShowFullAnimation;
    }

    public void setShowFullAnimation(boolean showFullAnimation) {
        mShowFullAnimation = showFullAnimation;
    }

    public void setReleaseWhenLossAudio(boolean releaseWhenLossAudio) {
        mReleaseWhenLossAudio = releaseWhenLossAudio;
    }

    public void setIsTouchWiget(boolean isTouchWiget) {
        mIsTouchWiget = isTouchWiget;
    }

    public void setNeedShowWifiTip(boolean needShowWifiTip) {
        mNeedShowWifiTip = needShowWifiTip;
    }
}
