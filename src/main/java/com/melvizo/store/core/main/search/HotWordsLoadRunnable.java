/*
 * Task that requests hot words through ApiResponseParser with the fragment's context and passes
 * the reply to a HotWordsRequestCallback bound to this task.
 */
package com.melvizo.store.core.main.search;

import com.melvizo.store.core.api.ApiResponseParser;

class HotWordsLoadRunnable implements Runnable {
    final HotWordsFragment owner;

    HotWordsLoadRunnable(HotWordsFragment fragment) {
        owner = fragment;
    }

    public void run() {
        ApiResponseParser.requestHotWords(owner.context, new HotWordsRequestCallback(this));
    }
}
