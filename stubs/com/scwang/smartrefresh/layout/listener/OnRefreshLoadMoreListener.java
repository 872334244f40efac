// Stand-in for SmartRefreshLayout 1.1.0's OnRefreshLoadMoreListener (com.scwang.smartrefresh), which
// no registry serves: both refresh and load-more callbacks in one.
package com.scwang.smartrefresh.layout.listener;

public interface OnRefreshLoadMoreListener extends OnRefreshListener, OnLoadMoreListener {
}
