/*
 * Click handler that empties the history list and the fragment's store, refreshes the history
 * adapter, and hides the history section once the list is empty.
 */
package com.melvizo.store.core.main.search;

import android.view.View;

class HotWordsClearClickListener implements View.OnClickListener {
    final HotWordsFragment owner;
    HotWordsClearClickListener(HotWordsFragment fragment) {
        this.owner = fragment;
    }

    public void onClick(View v) {
        owner.historyItems.clear();
        owner.store.clearRecords();
        owner.historyAdapter.updateItems(owner.historyItems);
        if(owner.historyItems.isEmpty()) {
            owner.setEmptyHistoryVisible(false);
        }
    }
}
