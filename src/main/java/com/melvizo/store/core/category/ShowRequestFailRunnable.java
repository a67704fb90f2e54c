package com.melvizo.store.core.category;

import com.melvizo.store.common.apps.NetworkUtils;

/**
 * Shows state 4 (request failed) when the network is up, otherwise state 2 (no network).
 */
class ShowRequestFailRunnable implements Runnable {
    final TrendingResponseCallback listener;

    ShowRequestFailRunnable(TrendingResponseCallback listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        if (NetworkUtils.isNetworkAvailable(listener.activity.getApplicationContext())) {
            listener.activity.showPageState(4);
        } else {
            listener.activity.showPageState(2);
        }
        // A later page that failed is asked for again on the next onLoadMore, which advances
        // pageIndex.
        if (listener.activity.pageIndex > 1) {
            listener.activity.pageIndex--;
        }
    }
}
