// Stand-in for FlycoTabLayout's CommonTabLayout (com.flyco.tablayout 2.1.2), which no registry
// serves (the published one is built on the support library). A row of equal-width tabs, each its
// title (and, unless the layout sets app:tl_iconVisible="false", its selected or unselected icon),
// with a bar under the selected one and an optional red count badge. Tapping a tab calls the
// listener's onTabSelect (then selects it) or onTabReselect; setCurrentTab selects silently.
package com.flyco.tablayout;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.j176163009.gkv.R;

import java.util.ArrayList;

public class CommonTabLayout extends LinearLayout {

    private static final int SELECTED_COLOR = 0xFF2C3240;
    private static final int UNSELECTED_COLOR = 0xFF999999;

    private final boolean mIconVisible;
    private final float mDensity;
    private ArrayList<CustomTabEntity> mTabEntities = new ArrayList<>();
    private int mCurrentTab;
    private OnTabSelectListener mListener;

    public CommonTabLayout(Context context) {
        this(context, null);
    }

    public CommonTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        mDensity = getResources().getDisplayMetrics().density;
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CommonTabLayout);
        mIconVisible = a.getBoolean(R.styleable.CommonTabLayout_tl_iconVisible, true);
        a.recycle();
    }

    public void setTabData(ArrayList<CustomTabEntity> tabEntities) {
        mTabEntities = tabEntities;
        removeAllViews();
        for (int i = 0; i < tabEntities.size(); i++) {
            final int position = i;
            FrameLayout tab = new FrameLayout(getContext());
            LinearLayout content = new LinearLayout(getContext());
            content.setOrientation(VERTICAL);
            content.setGravity(Gravity.CENTER);
            if (mIconVisible) {
                content.addView(new ImageView(getContext()));
            }
            TextView title = new TextView(getContext());
            title.setText(tabEntities.get(i).getTabTitle());
            content.addView(title);
            tab.addView(content, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            View bar = new View(getContext());
            tab.addView(bar, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, dp(2), Gravity.BOTTOM));
            TextView badge = new TextView(getContext());
            badge.setTextColor(Color.WHITE);
            badge.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
            badge.setGravity(Gravity.CENTER);
            GradientDrawable red = new GradientDrawable();
            red.setColor(Color.RED);
            red.setCornerRadius(dp(8));
            badge.setBackground(red);
            badge.setMinWidth(dp(16));
            badge.setVisibility(GONE);
            tab.addView(badge, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, dp(16), Gravity.TOP | Gravity.END));
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (position == mCurrentTab) {
                        if (mListener != null) {
                            mListener.onTabReselect(position);
                        }
                    } else {
                        if (mListener != null) {
                            mListener.onTabSelect(position);
                        }
                        setCurrentTab(position);
                    }
                }
            });
            addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
        }
        updateTabSelection();
    }

    public int getCurrentTab() {
        return mCurrentTab;
    }

    public void setCurrentTab(int currentTab) {
        mCurrentTab = currentTab;
        updateTabSelection();
    }

    private void updateTabSelection() {
        for (int i = 0; i < getChildCount(); i++) {
            boolean selected = i == mCurrentTab;
            FrameLayout tab = (FrameLayout) getChildAt(i);
            LinearLayout content = (LinearLayout) tab.getChildAt(0);
            if (mIconVisible) {
                CustomTabEntity entity = mTabEntities.get(i);
                ((ImageView) content.getChildAt(0)).setImageResource(
                        selected ? entity.getTabSelectedIcon() : entity.getTabUnselectedIcon());
            }
            ((TextView) content.getChildAt(content.getChildCount() - 1))
                    .setTextColor(selected ? SELECTED_COLOR : UNSELECTED_COLOR);
            tab.getChildAt(1).setBackgroundColor(selected ? SELECTED_COLOR : Color.TRANSPARENT);
        }
    }

    public void setOnTabSelectListener(OnTabSelectListener listener) {
        mListener = listener;
    }

    /**
     * Shows num on the tab's badge; 0 or less hides it. The third argument has no counterpart in
     * the library's showMsg(position, num) and is not used.
     */
    public void showMsg(int position, int num, boolean unused) {
        TextView badge = badge(position);
        if (badge == null) {
            return;
        }
        badge.setText(num > 99 ? "99+" : String.valueOf(num));
        badge.setVisibility(num > 0 ? VISIBLE : GONE);
    }

    /** Moves the tab's badge from the top end corner, leftPadding dp toward the start and bottomPadding dp down. */
    public void setMsgMargin(int position, float leftPadding, float bottomPadding) {
        TextView badge = badge(position);
        if (badge == null) {
            return;
        }
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) badge.getLayoutParams();
        lp.setMargins(0, dp(bottomPadding), dp(leftPadding), 0);
        badge.setLayoutParams(lp);
    }

    private TextView badge(int position) {
        if (position < 0 || position >= getChildCount()) {
            return null;
        }
        return (TextView) ((FrameLayout) getChildAt(position)).getChildAt(2);
    }

    private int dp(float value) {
        return Math.round(value * mDensity);
    }
}
