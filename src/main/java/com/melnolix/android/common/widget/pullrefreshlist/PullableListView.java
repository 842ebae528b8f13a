package com.melnolix.android.common.widget.pullrefreshlist;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewParent;
import android.widget.ListView;

/**
 * 可下拉、上拉的ListView：到顶时可下拉刷新，到底时可上拉加载
 */
public class PullableListView extends ListView {

    private boolean canPullDownFlag = true;
    private boolean canPullUpFlag = true;

    public PullableListView(Context context) {
        super(context);
    }

    public PullableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PullableListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setCanPullDownFlag(boolean canPullDownFlag) {
        this.canPullDownFlag = canPullDownFlag;
    }

    public void setCanPullUpFlag(boolean canPullUpFlag) {
        this.canPullUpFlag = canPullUpFlag;
    }

    /**
     * 列表在顶部时可以下拉
     */
    public boolean canPullDown() {
        if (!canPullDownFlag) {
            return false;
        }
        if (getCount() == 0) {
            return true;
        }
        View first = getChildAt(0);
        return getFirstVisiblePosition() == 0 && first != null && first.getTop() >= getPaddingTop();
    }

    /**
     * 列表在底部时可以上拉
     */
    public boolean canPullUp() {
        if (!canPullUpFlag) {
            return false;
        }
        if (getCount() == 0) {
            return true;
        }
        if (getLastVisiblePosition() != getCount() - 1) {
            return false;
        }
        View last = getChildAt(getLastVisiblePosition() - getFirstVisiblePosition());
        return last != null && last.getBottom() <= getHeight() - getPaddingBottom();
    }

    /**
     * 通过外层的PullToRefreshLayout自动刷新
     */
    public void refresh() {
        ViewParent parent = getParent();
        if (parent instanceof PullToRefreshLayout) {
            ((PullToRefreshLayout) parent).autoRefresh();
        }
    }
}
