/*
 * Activity-level receiver that starts a search from a hot-word broadcast and reacts to
 * connectivity changes. On reconnect it hides the offline background and reloads what the visible
 * panel lacks: hot words not loaded yet, empty results, or the drop-down for the current edit
 * text. On disconnect it shows the background only when the visible panel has nothing to display.
 */
package com.melvizo.store.core.main.search;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

class SearchBroadcastReceiver extends BroadcastReceiver {
    final SearchActivity owner;
    SearchBroadcastReceiver(SearchActivity activity) {
        owner = activity;
    }

    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        String query;
        if("hotwords_search_intent".equals(action)) {
            query = intent.getStringExtra("hotwords");
            owner.searchFromIntent(query);
        }

        if(action.equals("android.net.conn.CONNECTIVITY_CHANGE")) {
            // The connectivity service is looked up by name and cast to ConnectivityManager; a
            // null active network counts as offline.
            ConnectivityManager connectivity = (ConnectivityManager)owner.getSystemService("connectivity");
            NetworkInfo info = connectivity.getActiveNetworkInfo();
            if(info != null && info.isAvailable()) {
                owner.setBackgroundVisible(false);
                if(owner.isHotWordsOnly() && !owner.hotWordsFragment.isLoaded()) {
                    owner.hotWordsFragment.requestHotWords();
                }

                if(owner.isResultOnly() && !owner.searchResultFragment.hasResults()) {
                    owner.searchResultFragment.retrySearch();
                }

                // Unlike the other two panels, the drop-down is queried again on every reconnect,
                // even when it already has items.
                if(owner.isDropDownOnly()) {
                    owner.dropDownFragment.query(owner.searchEdit.getText().toString());
                }
            } else {
                if(owner.isHotWordsOnly() && !owner.hotWordsFragment.isLoaded()) {
                    owner.setBackgroundVisible(true);
                }

                if(owner.isResultOnly() && !owner.searchResultFragment.hasResults()) {
                    owner.setBackgroundVisible(true);
                }

                if(owner.isDropDownOnly() && !owner.dropDownFragment.hasItems()) {
                    owner.setBackgroundVisible(true);
                }
            }
        }

    }
}
