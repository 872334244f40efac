// Stand-in for SmartRefreshLayout 1.1.0's OnLoadMoreListener (com.scwang.smartrefresh), which no
// registry serves: called when the user pulls up at the end of the list or the app calls
// autoLoadMore, unless load-more is off or there is no more data.
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface OnLoadMoreListener {

    void onLoadMore(RefreshLayout refreshLayout);
}
