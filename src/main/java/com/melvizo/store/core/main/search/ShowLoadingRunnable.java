/*
 * Delayed task from clearSearch that shows the progress view only if the list is still empty and
 * no blank query has been flagged in the meantime.
 */
package com.melvizo.store.core.main.search;

import android.view.View;

class ShowLoadingRunnable implements Runnable {
    final SearchResultFragment owner;
    ShowLoadingRunnable(SearchResultFragment fragment) {
        owner = fragment;
    }
    public void run() {
        if (owner.items.isEmpty() && !owner.emptyQuery) {
            owner.progressView.setVisibility(View.VISIBLE);
        }
    }
}
