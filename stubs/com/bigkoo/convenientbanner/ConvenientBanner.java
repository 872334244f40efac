// Stand-in for ConvenientBanner (com.bigkoo.convenientbanner 2.1.x, RecyclerView-based), which no
// registry serves. Pages scroll sideways in a RecyclerView and snap one at a time; each page view
// comes from the creator's layout and holder (initView once, updateUI with the page's item). Dots
// from the indicator images show the page; the listener hears the scrolling and onPageSelected
// for each new page. With setCanLoop(true) the pages repeat both ways.
package com.bigkoo.convenientbanner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;
import com.bigkoo.convenientbanner.listener.OnPageChangeListener;

import java.util.ArrayList;
import java.util.List;

public class ConvenientBanner<T> extends RelativeLayout {

    public enum PageIndicatorAlign {
        ALIGN_PARENT_LEFT, ALIGN_PARENT_RIGHT, CENTER_HORIZONTAL
    }

    /** Pages each way a looping banner can go. */
    private static final int LOOP_TIMES = 300;

    private final RecyclerView mPages;
    private final LinearLayoutManager mLayoutManager;
    private final PagerSnapHelper mSnapHelper = new PagerSnapHelper();
    private final LinearLayout mIndicator;
    private CBViewHolderCreator mCreator;
    private List<T> mDatas = new ArrayList<>();
    private int[] mIndicatorIds;
    private boolean mCanLoop = true;
    private int mCurrentPage = -1;
    private OnPageChangeListener mListener;

    public ConvenientBanner(Context context) {
        this(context, null);
    }

    /**
     * Only the super call sees attrs, so XML attributes such as canLoop are ignored here, unlike
     * the library, which reads them.
     */
    public ConvenientBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPages = new RecyclerView(context);
        mLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        mPages.setLayoutManager(mLayoutManager);
        mSnapHelper.attachToRecyclerView(mPages);
        addView(mPages, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mIndicator = new LinearLayout(context);
        mIndicator.setGravity(Gravity.CENTER);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.addRule(ALIGN_PARENT_BOTTOM);
        lp.addRule(CENTER_HORIZONTAL);
        lp.bottomMargin = Math.round(10 * getResources().getDisplayMetrics().density);
        addView(mIndicator, lp);
        mPages.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                if (mListener != null) {
                    mListener.onScrollStateChanged(recyclerView, newState);
                }
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    pageShown();
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                if (mListener != null) {
                    mListener.onScrolled(recyclerView, dx, dy);
                }
                if (recyclerView.getScrollState() == RecyclerView.SCROLL_STATE_IDLE) {
                    pageShown();
                }
            }
        });
    }

    public ConvenientBanner<T> setPages(CBViewHolderCreator holderCreator, List<T> datas) {
        mCreator = holderCreator;
        mDatas = datas;
        mCurrentPage = -1;
        mPages.setAdapter(new PageAdapter());
        showFirstPage();
        setPageIndicator(mIndicatorIds);
        return this;
    }

    /** ids[0] is the dot of the other pages, ids[1] the dot of the page shown. */
    public ConvenientBanner<T> setPageIndicator(int[] ids) {
        mIndicatorIds = ids;
        mIndicator.removeAllViews();
        if (ids != null) {
            for (int i = 0; i < mDatas.size(); i++) {
                ImageView dot = new ImageView(getContext());
                dot.setPadding(5, 0, 5, 0);
                mIndicator.addView(dot);
            }
            updateIndicator();
        }
        return this;
    }

    public ConvenientBanner<T> setPageIndicatorAlign(PageIndicatorAlign align) {
        LayoutParams lp = (LayoutParams) mIndicator.getLayoutParams();
        lp.removeRule(ALIGN_PARENT_LEFT);
        lp.removeRule(ALIGN_PARENT_RIGHT);
        lp.removeRule(CENTER_HORIZONTAL);
        lp.addRule(align == PageIndicatorAlign.ALIGN_PARENT_LEFT ? ALIGN_PARENT_LEFT
                : align == PageIndicatorAlign.ALIGN_PARENT_RIGHT ? ALIGN_PARENT_RIGHT : CENTER_HORIZONTAL);
        mIndicator.setLayoutParams(lp);
        return this;
    }

    public ConvenientBanner<T> setPointViewVisible(boolean visible) {
        mIndicator.setVisibility(visible ? VISIBLE : GONE);
        return this;
    }

    public ConvenientBanner<T> setCanLoop(boolean canLoop) {
        mCanLoop = canLoop;
        if (mPages.getAdapter() != null) {
            mPages.getAdapter().notifyDataSetChanged();
            showFirstPage();
        }
        return this;
    }

    public ConvenientBanner<T> setOnPageChangeListener(OnPageChangeListener listener) {
        mListener = listener;
        return this;
    }

    private boolean looping() {
        return mCanLoop && mDatas.size() > 1;
    }

    private void showFirstPage() {
        mLayoutManager.scrollToPosition(looping() ? LOOP_TIMES * mDatas.size() : 0);
    }

    /** After a scroll settles: the page it stopped on. */
    private void pageShown() {
        View snapped = mSnapHelper.findSnapView(mLayoutManager);
        if (snapped == null || mDatas.isEmpty()) {
            return;
        }
        int page = mLayoutManager.getPosition(snapped) % mDatas.size();
        if (page != mCurrentPage) {
            boolean first = mCurrentPage < 0;
            mCurrentPage = page;
            updateIndicator();
            if (!first && mListener != null) {
                mListener.onPageSelected(page);
            }
        }
    }

    private void updateIndicator() {
        if (mIndicatorIds == null) {
            return;
        }
        for (int i = 0; i < mIndicator.getChildCount(); i++) {
            ((ImageView) mIndicator.getChildAt(i)).setImageResource(
                    i == Math.max(mCurrentPage, 0) ? mIndicatorIds[1] : mIndicatorIds[0]);
        }
    }

    private class PageAdapter extends RecyclerView.Adapter<Holder<T>> {

        @NonNull
        @Override
        @SuppressWarnings("unchecked")
        public Holder<T> onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(mCreator.getLayoutId(), parent, false);
            view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            Holder<T> holder = mCreator.createHolder(view);
            holder.initView(view);
            return holder;
        }

        @Override
        public void onBindViewHolder(@NonNull Holder<T> holder, int position) {
            holder.updateUI(mDatas.get(position % mDatas.size()));
        }

        @Override
        public int getItemCount() {
            return looping() ? mDatas.size() * LOOP_TIMES * 2 : mDatas.size();
        }
    }
}
