// Stand-in for Banner (com.zk.banner, a Youth-Banner fork that also plays videos), which no
// registry serves. start() makes one page per item in a ViewPager: a video URL (FileTypeUtil) through
// the video loader when one is set, anything else through the image loader (createView, then
// displayView). Pages turn every delay time while auto-play is on, except while a finger is down or a
// video page reports that it plays. A tap on a page calls OnBannerClick with its index; the page
// listener hears the pager. Banner style 1 (a circle indicator, as any style but 0) shows dots.
package com.zk.banner;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.zk.banner.listener.OnBannerListener;
import com.zk.banner.listener.OnVideoStateListener;
import com.zk.banner.loader.ImageLoader;
import com.zk.banner.loader.VideoLoader;
import com.zk.banner.utils.FileTypeUtil;
import com.zk.banner.view.BannerViewPager;

import java.util.ArrayList;
import java.util.List;

public class Banner extends FrameLayout {

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private BannerViewPager mPager;
    private LinearLayout mIndicator;
    private List<?> mImages = new ArrayList<>();
    private final List<View> mPageViews = new ArrayList<>();
    private ImageLoader mImageLoader;
    private VideoLoader mVideoLoader;
    private int mBannerStyle = 1;
    private int mDelayTime = 2000;
    private boolean mAutoPlay = true;
    private boolean mVideoPlaying;
    private OnBannerListener mBannerListener;
    private ViewPager.OnPageChangeListener mPageListener;
    private Class<? extends ViewPager.PageTransformer> mTransformer;

    private final Runnable mNextPage = new Runnable() {
        @Override
        public void run() {
            if (mPager != null && mPageViews.size() > 1) {
                // After the last page this scrolls back to page 0; Youth-Banner instead pads its
                // pages with a copy at each end and jumps between them unseen, so auto-play and
                // swipes loop on endlessly.
                mPager.setCurrentItem((mPager.getCurrentItem() + 1) % mPageViews.size());
                mHandler.postDelayed(this, mDelayTime);
            }
        }
    };

    private final OnVideoStateListener mVideoState = new OnVideoStateListener() {
        @Override
        public void onVideoPlaying() {
            mVideoPlaying = true;
            mHandler.removeCallbacks(mNextPage);
        }

        @Override
        public void onVideoPause() {
            mVideoPlaying = false;
            startAutoPlay();
        }
    };

    public Banner(Context context) {
        super(context);
    }

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Banner setBannerStyle(int bannerStyle) {
        mBannerStyle = bannerStyle;
        return this;
    }

    public Banner setImages(List<?> images) {
        mImages = images;
        return this;
    }

    public Banner setImageLoader(ImageLoader imageLoader) {
        mImageLoader = imageLoader;
        return this;
    }

    public Banner setVideoLoader(VideoLoader videoLoader) {
        mVideoLoader = videoLoader;
        return this;
    }

    public Banner setBannerAnimation(Class<? extends ViewPager.PageTransformer> transformer) {
        mTransformer = transformer;
        return this;
    }

    /** ms between pages. */
    public Banner setDelayTime(int delayTime) {
        mDelayTime = delayTime;
        return this;
    }

    public Banner isAutoPlay(boolean isAutoPlay) {
        mAutoPlay = isAutoPlay;
        return this;
    }

    public Banner setOnBannerListener(OnBannerListener listener) {
        mBannerListener = listener;
        return this;
    }

    public Banner setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        mPageListener = listener;
        return this;
    }

    public Banner start() {
        mHandler.removeCallbacks(mNextPage);
        removeAllViews();
        mPageViews.clear();
        mVideoPlaying = false;
        Context context = getContext();
        for (int i = 0; i < mImages.size(); i++) {
            Object item = mImages.get(i);
            View page;
            if (mVideoLoader != null && item instanceof String && FileTypeUtil.isVideoUrl((String) item)) {
                page = mVideoLoader.createView(context);
                mVideoLoader.displayView(context, item, page, mVideoState);
            } else {
                ImageView image = mImageLoader != null ? mImageLoader.createView(context) : null;
                page = image != null ? image : new ImageView(context);
                if (mImageLoader != null) {
                    mImageLoader.displayView(context, item, (ImageView) page, mVideoState);
                }
            }
            final int position = i;
            page.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mBannerListener != null) {
                        mBannerListener.OnBannerClick(position);
                    }
                }
            });
            mPageViews.add(page);
        }
        mPager = new BannerViewPager(context);
        mPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return mPageViews.size();
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                View page = mPageViews.get(position);
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView((View) object);
            }
        });
        if (mTransformer != null) {
            try {
                mPager.setPageTransformer(true, mTransformer.newInstance());
            } catch (ReflectiveOperationException e) {
                // A transformer class that cannot be made throws here when start() runs;
                // Youth-Banner's setBannerAnimation makes the transformer at once and only logs
                // such a failure.
                throw new IllegalStateException(e);
            }
        }
        mPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateIndicator(position);
            }
        });
        if (mPageListener != null) {
            mPager.addOnPageChangeListener(mPageListener);
        }
        addView(mPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mIndicator = new LinearLayout(context);
        if (mBannerStyle != 0 && mPageViews.size() > 1) {
            for (int i = 0; i < mPageViews.size(); i++) {
                View dot = new View(context);
                GradientDrawable shape = new GradientDrawable();
                shape.setShape(GradientDrawable.OVAL);
                dot.setBackground(shape);
                int size = Math.round(6 * getResources().getDisplayMetrics().density);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
                lp.setMargins(size / 2, 0, size / 2, size * 2);
                mIndicator.addView(dot, lp);
            }
        }
        addView(mIndicator, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        updateIndicator(0);
        startAutoPlay();
        return this;
    }

    private void updateIndicator(int position) {
        for (int i = 0; i < mIndicator.getChildCount(); i++) {
            ((GradientDrawable) mIndicator.getChildAt(i).getBackground())
                    .setColor(i == position ? Color.WHITE : 0x80FFFFFF);
        }
    }

    public void startAutoPlay() {
        mHandler.removeCallbacks(mNextPage);
        if (mAutoPlay && !mVideoPlaying) {
            mHandler.postDelayed(mNextPage, mDelayTime);
        }
    }

    public void stopAutoPlay() {
        mHandler.removeCallbacks(mNextPage);
    }

    public void releaseBanner() {
        mHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (mAutoPlay) {
            int action = ev.getActionMasked();
            if (action == MotionEvent.ACTION_DOWN) {
                stopAutoPlay();
            } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                startAutoPlay();
            }
        }
        return super.dispatchTouchEvent(ev);
    }
}
