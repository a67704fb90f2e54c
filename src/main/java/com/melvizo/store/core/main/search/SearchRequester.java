/*
 * Moves a result search between threads: request posts a SearchRequestRunnable to a background
 * worker, and deliverResult posts the outcome to the main thread as a SearchResultRunnable, where
 * the fragment's task queue is advanced.
 */
package com.melvizo.store.core.main.search;

import android.content.Context;

import com.melvizo.concurrent.AsyncRunner;

class SearchRequester {
    final SearchResultFragment owner;
    SearchRequester(SearchResultFragment fragment) {
        owner = fragment;
    }


    public void request(Context context, String search) {
        AsyncRunner.postBackground(new SearchRequestRunnable(this,
                context, search));
    }

    final void deliverResult(Context context, boolean success, String search) {
        AsyncRunner.postMain(new SearchResultRunnable(this, success, search, context));
    }
}
