// Stand-in for FlycoTabLayout's OnTabSelectListener (com.flyco.tablayout 2.1.2), which no registry
// serves: a tap on a tab that is not selected, or on the selected one.
package com.flyco.tablayout.listener;

public interface OnTabSelectListener {

    void onTabSelect(int position);

    void onTabReselect(int position);
}
