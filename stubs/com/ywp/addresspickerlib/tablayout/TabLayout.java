// Stand-in for the address picker's TabLayout (com.ywp.addresspickerlib.tablayout, a copy of the
// design TabLayout), which no registry serves: a row of text tabs. The first tab added is selected; a
// tap or Tab.select() selects a tab and calls the listeners' unselected/selected, or reselected for
// the tab already selected. In MODE_FIXED the tabs share the width equally.
package com.ywp.addresspickerlib.tablayout;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class TabLayout extends LinearLayout {

    public static final int MODE_SCROLLABLE = 0;
    public static final int MODE_FIXED = 1;

    private final List<Tab> tabs = new ArrayList<>();
    private final List<OnTabSelectedListener> listeners = new ArrayList<>();
    private Tab selected;
    private int mode = MODE_FIXED;

    public interface OnTabSelectedListener {
        void onTabSelected(Tab tab);

        void onTabUnselected(Tab tab);

        void onTabReselected(Tab tab);
    }

    public TabLayout(Context context) {
        this(context, null);
    }

    public TabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public Tab newTab() {
        return new Tab();
    }

    public void addTab(Tab tab) {
        tab.position = tabs.size();
        tabs.add(tab);
        addView(tab.view, tabParams());
        if (selected == null) {
            tab.select();
        }
    }

    public Tab getTabAt(int index) {
        return index >= 0 && index < tabs.size() ? tabs.get(index) : null;
    }

    public int getSelectedTabPosition() {
        return selected == null ? -1 : selected.position;
    }

    public void setTabMode(int mode) {
        this.mode = mode;
        for (Tab tab : tabs) {
            tab.view.setLayoutParams(tabParams());
        }
    }

    /** The tabs fill the width in either gravity the app uses, so gravity changes nothing. */
    public void setTabGravity(int gravity) {
    }

    public void addOnTabSelectedListener(OnTabSelectedListener listener) {
        listeners.add(listener);
    }

    private LayoutParams tabParams() {
        // In MODE_SCROLLABLE the tabs only shrink to their text here and the row never scrolls,
        // while the design TabLayout scrolls an overflowing row sideways in that mode.
        return mode == MODE_FIXED ? new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f)
                : new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
    }

    public class Tab {
        private final TextView view;
        private int position = -1;

        Tab() {
            view = new TextView(getContext());
            view.setGravity(Gravity.CENTER);
            view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            // Colours are fixed here, dark grey and red once selected, with no indicator line,
            // while the design TabLayout draws an indicator and takes its colours from XML
            // attributes.
            view.setTextColor(Color.DKGRAY);
            view.setOnClickListener(v -> select());
        }

        public Tab setText(CharSequence text) {
            view.setText(text);
            return this;
        }

        public CharSequence getText() {
            return view.getText();
        }

        public int getPosition() {
            return position;
        }

        public void select() {
            Tab previous = selected;
            if (previous == this) {
                for (OnTabSelectedListener l : new ArrayList<>(listeners)) {
                    l.onTabReselected(this);
                }
                return;
            }
            selected = this;
            if (previous != null) {
                previous.view.setSelected(false);
                previous.view.setTextColor(Color.DKGRAY);
                for (OnTabSelectedListener l : new ArrayList<>(listeners)) {
                    l.onTabUnselected(previous);
                }
            }
            view.setSelected(true);
            view.setTextColor(Color.RED);
            for (OnTabSelectedListener l : new ArrayList<>(listeners)) {
                l.onTabSelected(this);
            }
        }
    }
}
