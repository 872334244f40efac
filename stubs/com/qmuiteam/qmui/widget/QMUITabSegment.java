// Stand-in for QMUITabSegment of the QMUI 1.x API (com.qmuiteam.qmui), which no registry serves
// (the served QMUI 2.x moved it and changed its tabs). A row of equal-width text tabs with an
// indicator under (or over) the selected one; tapping a tab selects it, and after
// setupWithViewPager the tabs and the pager's page follow each other. The listeners hear
// onTabSelected / onTabUnselected / onTabReselected, and onDoubleTap for two quick taps on a tab.
package com.qmuiteam.qmui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

public class QMUITabSegment extends LinearLayout {

    public interface OnTabSelectedListener {
        void onTabSelected(int index);

        void onTabUnselected(int index);

        void onTabReselected(int index);

        void onDoubleTap(int index);
    }

    public static class Tab {
        private CharSequence text;
        private int normalColor = Color.GRAY;
        private int selectedColor = Color.BLACK;
        private int textSize;

        public Tab(CharSequence text) {
            this.text = text;
        }

        public CharSequence getText() {
            return text;
        }

        public void setText(CharSequence text) {
            this.text = text;
        }

        public void setTextColor(int normalColor, int selectedColor) {
            this.normalColor = normalColor;
            this.selectedColor = selectedColor;
        }

        /** In px; 0 keeps the default size. */
        public void setTextSize(int textSize) {
            this.textSize = textSize;
        }
    }

    private final List<Tab> mTabs = new ArrayList<>();
    private final List<OnTabSelectedListener> mListeners = new ArrayList<>();
    private int mSelectedIndex = -1;
    private Drawable mIndicatorDrawable;
    private boolean mHasIndicator = true;
    private boolean mIndicatorTop;
    private boolean mIndicatorWidthAdjustContent = true;
    private ViewPager mViewPager;
    private int mLastTapIndex = -1;
    private long mLastTapTime;

    public QMUITabSegment(Context context) {
        this(context, null);
    }

    public QMUITabSegment(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setWillNotDraw(false);
    }

    public QMUITabSegment addTab(Tab tab) {
        mTabs.add(tab);
        return this;
    }

    public void setIndicatorDrawable(Drawable drawable) {
        mIndicatorDrawable = drawable;
        invalidate();
    }

    public void setHasIndicator(boolean hasIndicator) {
        mHasIndicator = hasIndicator;
        invalidate();
    }

    /** true puts the indicator over the tabs, false under them. */
    public void setIndicatorPosition(boolean isIndicatorTop) {
        mIndicatorTop = isIndicatorTop;
        invalidate();
    }

    /** true makes the indicator as wide as the tab's text, false as wide as the tab. */
    public void setIndicatorWidthAdjustContent(boolean adjustContent) {
        mIndicatorWidthAdjustContent = adjustContent;
        invalidate();
    }

    /** Binds the tabs to the pager's pages; useAdapterTitle replaces the tabs by the pages' titles. */
    public void setupWithViewPager(ViewPager viewPager, boolean useAdapterTitle) {
        // Unlike the library, this stub does not rebuild the tabs when the adapter's data later
        // changes, and it selects no tab for the pager's current page; call selectTab for that.
        mViewPager = viewPager;
        PagerAdapter adapter = viewPager.getAdapter();
        if (useAdapterTitle && adapter != null) {
            mTabs.clear();
            for (int i = 0; i < adapter.getCount(); i++) {
                mTabs.add(new Tab(adapter.getPageTitle(i)));
            }
            notifyDataChanged();
        }
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (position != mSelectedIndex) {
                    selectTab(position, true, false);
                }
            }
        });
    }

    /** Builds the tab views from the tabs added. */
    public void notifyDataChanged() {
        removeAllViews();
        for (int i = 0; i < mTabs.size(); i++) {
            final int index = i;
            TextView view = new TextView(getContext());
            view.setGravity(Gravity.CENTER);
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    onTabTap(index);
                }
            });
            addView(view, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
            bindTab(index);
        }
    }

    private void bindTab(int index) {
        Tab tab = mTabs.get(index);
        TextView view = (TextView) getChildAt(index);
        view.setText(tab.text);
        view.setTextColor(index == mSelectedIndex ? tab.selectedColor : tab.normalColor);
        if (tab.textSize > 0) {
            view.setTextSize(TypedValue.COMPLEX_UNIT_PX, tab.textSize);
        }
    }

    private void onTabTap(int index) {
        long now = SystemClock.uptimeMillis();
        boolean doubleTap = index == mLastTapIndex && now - mLastTapTime < ViewConfiguration.getDoubleTapTimeout();
        mLastTapIndex = index;
        mLastTapTime = now;
        if (doubleTap) {
            for (OnTabSelectedListener listener : new ArrayList<>(mListeners)) {
                listener.onDoubleTap(index);
            }
        } else {
            selectTab(index, false, true);
        }
    }

    /**
     * noAnimation only reaches the pager here, and fromTabClick is ignored: unlike the library,
     * whose indicator slides to the new tab unless noAnimation is set, this stub's indicator
     * always jumps straight there on the next draw.
     */
    public void selectTab(int index, boolean noAnimation, boolean fromTabClick) {
        if (index < 0 || index >= mTabs.size()) {
            return;
        }
        List<OnTabSelectedListener> listeners = new ArrayList<>(mListeners);
        if (index == mSelectedIndex) {
            for (OnTabSelectedListener listener : listeners) {
                listener.onTabReselected(index);
            }
            return;
        }
        int old = mSelectedIndex;
        mSelectedIndex = index;
        if (getChildCount() == mTabs.size()) {
            if (old >= 0) {
                bindTab(old);
            }
            bindTab(index);
        }
        invalidate();
        if (mViewPager != null && mViewPager.getCurrentItem() != index) {
            mViewPager.setCurrentItem(index, !noAnimation);
        }
        for (OnTabSelectedListener listener : listeners) {
            if (old >= 0) {
                listener.onTabUnselected(old);
            }
            listener.onTabSelected(index);
        }
    }

    public int getSelectedIndex() {
        return mSelectedIndex;
    }

    public void updateTabText(int index, String text) {
        if (index < 0 || index >= mTabs.size()) {
            return;
        }
        mTabs.get(index).text = text;
        if (getChildCount() == mTabs.size()) {
            bindTab(index);
        }
    }

    public void addOnTabSelectedListener(@NonNull OnTabSelectedListener listener) {
        mListeners.add(listener);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (!mHasIndicator || mSelectedIndex < 0 || mSelectedIndex >= getChildCount()) {
            return;
        }
        TextView tab = (TextView) getChildAt(mSelectedIndex);
        Drawable indicator = mIndicatorDrawable != null ? mIndicatorDrawable
                : new ColorDrawable(mTabs.get(mSelectedIndex).selectedColor);
        int height = indicator.getIntrinsicHeight() > 0 ? indicator.getIntrinsicHeight()
                : Math.round(2 * getResources().getDisplayMetrics().density);
        int left = tab.getLeft();
        int right = tab.getRight();
        if (mIndicatorWidthAdjustContent) {
            int textWidth = Math.round(tab.getPaint().measureText(tab.getText().toString()));
            left = tab.getLeft() + (tab.getWidth() - textWidth) / 2;
            right = left + textWidth;
        }
        int top = mIndicatorTop ? 0 : getHeight() - height;
        indicator.setBounds(left, top, right, top + height);
        indicator.draw(canvas);
    }
}
