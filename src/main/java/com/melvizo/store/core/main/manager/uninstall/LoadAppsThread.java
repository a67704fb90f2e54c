package com.melvizo.store.core.main.manager.uninstall;

class LoadAppsThread extends Thread {
    final UninstallAdapter adapter;
    
    LoadAppsThread(UninstallAdapter adapter) {
        super();
        this.adapter = adapter;
    }

    @Override
    public void run() {
        // loadingDone is set before the final refresh is queued, so that refresh already sees
        // isEmpty stop reporting empty.
        adapter.loadAppList();
        adapter.loadingDone = true;
        adapter.postMessage(0, null);
    }
}
