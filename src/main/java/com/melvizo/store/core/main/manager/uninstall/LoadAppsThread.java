package com.melvizo.store.core.main.manager.uninstall;

class LoadAppsThread extends Thread {
    final UninstallAdapter adapter;
    
    LoadAppsThread(UninstallAdapter adapter) {
        super();
        this.adapter = adapter;
    }

    @Override
    public void run() {
        // The final refresh is queued before loadingDone is set. From then on isEmpty stops
        // reporting empty.
        adapter.loadAppList();
        adapter.postMessage(0, null);
        adapter.loadingDone = true;
    }
}
