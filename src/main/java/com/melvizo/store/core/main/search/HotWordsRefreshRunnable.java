/*
 * Reports true to the fragment's result callback only when a network is available and a callback
 * is set. In every other case it does nothing, so no false is ever sent from here.
 */
package com.melvizo.store.core.main.search;

import com.melvizo.store.common.apps.NetworkUtils;

class HotWordsRefreshRunnable implements Runnable {
    final HotWordsFragment owner;
    HotWordsRefreshRunnable(HotWordsFragment fragment) {
        owner = fragment;
    }

    public void run() {
        if (NetworkUtils.isNetworkAvailable(owner.context.getApplicationContext())) {
            if(owner.callback != null) {
                owner.callback.onResult(true);
            }
        }

    }
}
