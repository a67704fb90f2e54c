/*
 * Delayed task that hides the result list footer; SearchResultRunnable posts it 500 ms after
 * showing the end-of-results tip.
 */
package com.melvizo.store.core.main.search;

class HideFooterRunnable implements Runnable {
    final SearchResultRunnable owner;
    HideFooterRunnable(SearchResultRunnable runnable) {
        owner = runnable;
    }
    public void run() {
        owner.requester.owner.setFooterVisible(false);
    }
}
