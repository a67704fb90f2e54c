/*
 * Reports card exposure each time the list comes to rest, by calling notifyScrollState(false) on
 * SCROLL_STATE_IDLE. Position updates during scrolling are ignored.
 */
package com.melvizo.store.core.main;

import android.widget.AbsListView;

/**
 * 滚动停止时统计卡片展示。
 */
class ScrollListener implements AbsListView.OnScrollListener {

    final BaseListView owner;

    ScrollListener(BaseListView owner) {
        this.owner = owner;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            owner.notifyScrollState(false);
        }
    }
}
