package com.melvizo.store.core.main;

import com.melvizo.store.core.data.ModuleRequest;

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
        // Calls requestMore with the current page. The page is not advanced here.
        ModuleRequest.requestMore(owner.context, owner.tabIndex, owner.page, owner.requestListener);
    }
}
