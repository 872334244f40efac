// Stand-in for SmartRefreshLayout 1.1.0's OnRefreshListener (com.scwang.smartrefresh), which no
// registry serves: called when the user pulls the list down or the app calls autoRefresh.
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface OnRefreshListener {

    void onRefresh(RefreshLayout refreshLayout);
}
