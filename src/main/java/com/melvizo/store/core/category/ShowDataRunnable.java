/*
 * Main-thread step after a non-empty page arrives. Unless the adapter has been released, it marks
 * data loaded, shows the loaded state, makes the list visible and appends the activity's rankList.
 */
package com.melvizo.store.core.category;

import android.view.View;

class ShowDataRunnable implements Runnable {
    final TrendingResponseCallback listener;

    ShowDataRunnable(TrendingResponseCallback listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        if (listener.activity.adapter != null) {
            listener.activity.dataLoaded = true;
            listener.activity.showPageState(1);
            listener.activity.listView.setVisibility(View.VISIBLE);
            listener.activity.adapter.appendItems(listener.activity.rankList);
        }
    }
}
