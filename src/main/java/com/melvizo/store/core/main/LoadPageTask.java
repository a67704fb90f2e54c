/*
 * Asks ModuleRequest for the owner's current page of its tabIndex. page and requestListener are
 * read when the task runs.
 */
package com.melvizo.store.core.main;

import com.melvizo.store.core.data.ModuleRequest;

/**
 * 请求当前页的数据。
 */
class LoadPageTask implements Runnable {

    final BaseListView owner;

    LoadPageTask(BaseListView owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        ModuleRequest.request(owner.context, owner.tabIndex, owner.page, owner.requestListener);
    }
}
