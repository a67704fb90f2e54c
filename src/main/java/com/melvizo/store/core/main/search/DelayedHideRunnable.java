/*
 * Runs after the delay set by SearchResultFragment.clearSearch and reports false to the fragment's
 * result listener, if one is registered.
 */
package com.melvizo.store.core.main.search;

class DelayedHideRunnable implements Runnable {
    final SearchResultFragment owner;
    DelayedHideRunnable(SearchResultFragment fragment) {
        owner = fragment;
    }
    public void run() {
        if (owner.callback != null) {
            owner.callback.onResult(false);
        }
    }
}
