/*
 * Per-image registry of listeners waiting on one load, which the loader keeps in loadingTasks
 * keyed by file name. Load tasks read the BitmapCallback list to notify every waiter, and clear
 * empties all three lists.
 */
package com.melvizo.store.common.image;

import com.melvizo.store.common.download.DownloadCallback;

import java.util.ArrayList;

class CallbackHolder {
    final AsyncImageLoader loader;
    private ArrayList<DownloadCallback> progressListeners;
    private ArrayList<SizeCallback> sizeListeners;
    private ArrayList<BitmapCallback> callbacks;

    public CallbackHolder(AsyncImageLoader loader) {
        this.loader = loader;
        this.progressListeners = new ArrayList();
        this.sizeListeners = new ArrayList();
        this.callbacks = new ArrayList();
    }

    public void addProgressListener(DownloadCallback listener) {
        this.progressListeners.add(listener);
    }

    public void addSizeListener(SizeCallback listener) {
        this.sizeListeners.add(listener);
    }

    public void addCallback(BitmapCallback callback) {
        this.callbacks.add(callback);
    }

    public void clear() {
        this.progressListeners.clear();
        this.sizeListeners.clear();
        this.callbacks.clear();
    }

    /**
     * Returns the live list, not a copy; the load tasks iterate it while holding loader.mapLock.
     */
    public ArrayList<BitmapCallback> getCallbacks() {
        return this.callbacks;
    }
}
