/*
 * Main-thread step after a response without trendings. It runs after isLastPage is set, so the
 * loaded state shows the last-page footer text.
 */
package com.melvizo.store.core.category;

class ShowLastPageRunnable implements Runnable {
    final TrendingResponseCallback listener;

    ShowLastPageRunnable(TrendingResponseCallback listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.activity.showPageState(1);
    }
}
