/*
 * Hands parsed saved data to the list view with fromCache set to false, then calls loadCached so
 * the current page is requested next.
 */
package com.melvizo.store.core.main;

import com.melvizo.store.core.bean.BaseModuleDataItemBean;

class DeliverDataTask implements Runnable {

    final LoadDataTask loader;
    final BaseModuleDataItemBean bean;

    DeliverDataTask(LoadDataTask loader, BaseModuleDataItemBean bean) {
        this.loader = loader;
        this.bean = bean;
    }

    @Override
    public void run() {
        loader.owner.onDataLoaded(false, bean);
        loader.owner.loadCached();
    }
}
