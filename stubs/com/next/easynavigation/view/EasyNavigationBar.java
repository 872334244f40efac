// Stand-in for EasyNavigationBar (com.next.easynavigation), a bottom tab bar that no registry
// serves. build() lays out the fragments' pages (a ViewPager that only the tabs turn) above a row
// of tabs made from the titles and the normal / selected icons; the selected tab shows its selected
// icon and a dark title. A tap on a tab, or selectTab, first asks the listener's onTabClickEvent;
// true keeps the current tab. In mode 1 the middle tab is the add button, its icon addIconSize px
// large. Each tab has a message point showing a count on the setMsgBg background.
package com.next.easynavigation.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.next.easynavigation.constant.Anim;

import java.util.ArrayList;
import java.util.List;

public class EasyNavigationBar extends LinearLayout {

    public interface OnTabClickListener {
        /** Return true to stay on the current tab. */
        boolean onTabClickEvent(View view, int position);
    }

    /** Adds the middle add button. */
    private static final int MODE_ADD = 1;

    private String[] mTitles = new String[0];
    private int[] mNormalIcons = new int[0];
    private int[] mSelectIcons = new int[0];
    private final List<Fragment> mFragments = new ArrayList<>();
    private FragmentManager mFragmentManager;
    private Drawable mMsgBg;
    private int mLayoutRule;
    private int mMode;
    private boolean mAddAsFragment;
    private boolean mAddAlignBottom;
    private OnTabClickListener mListener;
    private Anim mAnim;
    private int mAddIconSize;
    private final float mDensity;
    private final List<View> mTabs = new ArrayList<>();
    private ViewPager mPager;
    private FragmentPagerAdapter mAdapter;
    private LinearLayout mTabRow;
    private int mSelected = -1;

    public EasyNavigationBar(Context context) {
        this(context, null);
    }

    public EasyNavigationBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mDensity = getResources().getDisplayMetrics().density;
        mAddIconSize = dp(36);
    }

    private int dp(float value) {
        return Math.round(value * mDensity);
    }

    public EasyNavigationBar titleItems(String[] titles) {
        mTitles = titles;
        return this;
    }

    public EasyNavigationBar normalIconItems(int[] icons) {
        mNormalIcons = icons;
        return this;
    }

    public EasyNavigationBar selectIconItems(int[] icons) {
        mSelectIcons = icons;
        return this;
    }

    public EasyNavigationBar fragmentList(List<? extends Fragment> fragments) {
        mFragments.clear();
        mFragments.addAll(fragments);
        return this;
    }

    public EasyNavigationBar fragmentManager(FragmentManager fragmentManager) {
        mFragmentManager = fragmentManager;
        return this;
    }

    public EasyNavigationBar setMsgBg(Drawable msgBg) {
        mMsgBg = msgBg;
        return this;
    }

    /** Kept; the stand-in has one layout. */
    public EasyNavigationBar addLayoutRule(int layoutRule) {
        mLayoutRule = layoutRule;
        return this;
    }

    public EasyNavigationBar mode(int mode) {
        mMode = mode;
        return this;
    }

    /** Fragments added as such are kept once made: pages that are not shown keep their views. */
    public EasyNavigationBar addAsFragment(boolean addAsFragment) {
        mAddAsFragment = addAsFragment;
        return this;
    }

    /** Kept; the add button's icon sits in its tab like the others. */
    public EasyNavigationBar addAlignBottom(boolean addAlignBottom) {
        mAddAlignBottom = addAlignBottom;
        return this;
    }

    public EasyNavigationBar onTabClickListener(OnTabClickListener listener) {
        mListener = listener;
        return this;
    }

    public EasyNavigationBar anim(Anim anim) {
        mAnim = anim;
        return this;
    }

    public EasyNavigationBar navigationBackground(Drawable background) {
        if (mTabRow != null) {
            mTabRow.setBackground(background);
        }
        return this;
    }

    public EasyNavigationBar addIconSize(int size) {
        mAddIconSize = size;
        int add = mTitles.length / 2;
        if (mMode == MODE_ADD && add < mTabs.size()) {
            View icon = mTabs.get(add).findViewWithTag("icon");
            icon.getLayoutParams().width = size;
            icon.getLayoutParams().height = size;
            icon.requestLayout();
        }
        return this;
    }

    public FragmentPagerAdapter getAdapter() {
        return mAdapter;
    }

    public EasyNavigationBar build() {
        removeAllViews();
        mTabs.clear();
        mPager = new ViewPager(getContext()) {
            @Override
            public boolean onTouchEvent(MotionEvent ev) {
                return false;
            }

            @Override
            public boolean onInterceptTouchEvent(MotionEvent ev) {
                return false;
            }
        };
        mPager.setId(View.generateViewId());
        mAdapter = new FragmentPagerAdapter(mFragmentManager) {
            @NonNull
            @Override
            public Fragment getItem(int position) {
                return mFragments.get(position);
            }

            @Override
            public int getCount() {
                return mFragments.size();
            }
        };
        mPager.setAdapter(mAdapter);
        if (mAddAsFragment) {
            mPager.setOffscreenPageLimit(Math.max(1, mFragments.size() - 1));
        }
        addView(mPager, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));

        mTabRow = new LinearLayout(getContext());
        mTabRow.setBackgroundColor(Color.WHITE);
        for (int i = 0; i < mTitles.length; i++) {
            final int position = i;
            boolean add = mMode == MODE_ADD && i == mTitles.length / 2;
            FrameLayout tab = new FrameLayout(getContext());
            LinearLayout content = new LinearLayout(getContext());
            content.setOrientation(VERTICAL);
            content.setGravity(Gravity.CENTER);
            ImageView icon = new ImageView(getContext());
            icon.setTag("icon");
            int iconSize = add ? mAddIconSize : dp(24);
            content.addView(icon, new LayoutParams(iconSize, iconSize));
            TextView title = new TextView(getContext());
            title.setTag("title");
            title.setText(mTitles[i]);
            title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
            title.setVisibility(mTitles[i].isEmpty() ? GONE : VISIBLE);
            content.addView(title);
            tab.addView(content, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            TextView msg = new TextView(getContext());
            msg.setTag("msg");
            msg.setTextColor(Color.WHITE);
            msg.setTextSize(TypedValue.COMPLEX_UNIT_SP, 9);
            msg.setGravity(Gravity.CENTER);
            msg.setMinWidth(dp(16));
            msg.setBackground(mMsgBg);
            msg.setVisibility(GONE);
            FrameLayout.LayoutParams msgLp = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, dp(16), Gravity.TOP | Gravity.CENTER_HORIZONTAL);
            msgLp.leftMargin = dp(14);
            tab.addView(msg, msgLp);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    select(v, position);
                }
            });
            mTabs.add(tab);
            mTabRow.addView(tab, new LayoutParams(0, dp(56), 1f));
        }
        addView(mTabRow, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        mSelected = -1;
        if (!mTabs.isEmpty()) {
            show(0);
        }
        return this;
    }

    public void selectTab(int position) {
        if (position >= 0 && position < mTabs.size()) {
            select(mTabs.get(position), position);
        }
    }

    private void select(View tab, int position) {
        if (mListener != null && mListener.onTabClickEvent(tab, position)) {
            return;
        }
        show(position);
    }

    private void show(int position) {
        mSelected = position;
        if (position < mFragments.size()) {
            mPager.setCurrentItem(position, false);
        }
        for (int i = 0; i < mTabs.size(); i++) {
            boolean selected = i == position;
            ImageView icon = mTabs.get(i).findViewWithTag("icon");
            int[] icons = selected ? mSelectIcons : mNormalIcons;
            if (i < icons.length) {
                icon.setImageResource(icons[i]);
            }
            ((TextView) mTabs.get(i).findViewWithTag("title")).setTextColor(selected ? 0xFF333333 : 0xFF999999);
            if (selected && mAnim == Anim.ZoomIn) {
                icon.setScaleX(0.8f);
                icon.setScaleY(0.8f);
                icon.animate().scaleX(1f).scaleY(1f).setDuration(200);
            }
        }
    }

    /** Shows count on the tab's message point; 0 or less hides it. */
    public void setMsgPointCount(int position, int count) {
        if (position < 0 || position >= mTabs.size()) {
            return;
        }
        TextView msg = mTabs.get(position).findViewWithTag("msg");
        msg.setText(count > 99 ? "99+" : String.valueOf(count));
        msg.setVisibility(count > 0 ? VISIBLE : GONE);
    }

    public void clearAllMsgPoint() {
        for (View tab : mTabs) {
            tab.findViewWithTag("msg").setVisibility(GONE);
        }
    }
}
