package com.melvizo.store.core.main;

import com.melvizo.store.core.api.ApiResponseParser;

/**
 * 加载更多页任务。
 */
class LoadMoreTask implements Runnable {
    final BaseListView owner;

    LoadMoreTask(BaseListView owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // Requests the current page of the list. The page is not advanced here.
        ApiResponseParser.loadTrendingPage(owner.context, owner.tabIndex, owner.page, owner.requestListener);
    }
}
