/*
 * Runs a search for the tapped history entry through the fragment's query listener. Taps flagged
 * by isDoubleClick are ignored, nothing happens without a listener, and position indexes
 * historyItems directly.
 */
package com.melvizo.store.core.main.search;

import android.view.View;
import android.widget.AdapterView;

class HotWordsItemClickListener implements AdapterView.OnItemClickListener {
    final HotWordsFragment owner;
    HotWordsItemClickListener(HotWordsFragment fragment) {
        owner = fragment;
    }
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (!owner.isDoubleClick() && owner.listener != null) {
            String query = owner.historyItems.get(position);
            owner.listener.onQuery(query);
        }

    }
}
