/*
 * Posted by LoadDataTask after each read; calls the owner's loadCached to request its page.
 */
package com.melvizo.store.core.main;

class ReloadTask implements Runnable {

    final LoadDataTask loader;

    ReloadTask(LoadDataTask loader) {
        this.loader = loader;
    }

    @Override
    public void run() {
        loader.owner.loadCached();
    }
}
