/*
 * Asks ModuleRequest for page 0 of the owner's tabIndex, reporting to the owner's requestListener.
 */
package com.melvizo.store.core.main;

import com.melvizo.store.core.data.ModuleRequest;

/**
 * 加载第一页数据。
 */
class LoadFirstPageTask implements Runnable {

    final BaseListView owner;

    LoadFirstPageTask(BaseListView owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        ModuleRequest.request(owner.context, owner.tabIndex, 0, owner.requestListener);
    }
}
