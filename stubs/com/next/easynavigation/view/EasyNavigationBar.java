package com.next.easynavigation.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseIntArray;
import android.widget.LinearLayout;

/**
 * Stand-in for EasyNavigationBar (com.next.easynavigation), a bottom tab bar that no registry
 * serves: a horizontal LinearLayout that keeps an unread-message count per tab.
 */
public class EasyNavigationBar extends LinearLayout {

    /** Tab index to unread-message count. */
    private final SparseIntArray msgPoints = new SparseIntArray();

    public EasyNavigationBar(Context context) {
        this(context, null);
    }

    public EasyNavigationBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    /** Drops the message dot of every tab. */
    public void clearAllMsgPoint() {
        msgPoints.clear();
        invalidate();
    }
}
