// Stand-in for SmartRefreshLayout 1.1.0's RefreshHeader (com.scwang.smartrefresh), which no registry
// serves: the header view a refresh layout shows while it refreshes.
package com.scwang.smartrefresh.layout.api;

import android.view.View;

public interface RefreshHeader {

    View getView();

    /** The header's background colour and, if given, the colour of its text. */
    void setPrimaryColors(int... colors);

    void onStartRefresh();

    void onFinishRefresh(boolean success);
}
