package com.melnolix.android.common.widget.pullrefreshlist;

/**
 * 下拉刷新、上拉加载的回调
 */
public interface OnRefreshListener {

    /** 下拉刷新 */
    void onRefresh(PullToRefreshLayout pullToRefreshLayout);

    /** 上拉加载更多 */
    void onLoadMore(PullToRefreshLayout pullToRefreshLayout);
}
