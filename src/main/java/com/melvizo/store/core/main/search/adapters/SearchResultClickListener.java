/*
 * Click handler for a search-result row's state button. It passes the bound item and its position
 * to SearchResultAdapter.openItem, so button taps share the throttle and reports of row taps.
 */
package com.melvizo.store.core.main.search.adapters;

import android.view.View;

import com.melvizo.store.core.main.search.hotword.AppItem;

class SearchResultClickListener implements View.OnClickListener{

    final SearchResultAdapter adapter;
    private AppItem item;
    private int position;
    public SearchResultClickListener(SearchResultAdapter adapter, AppItem item,int position) {
        this.adapter = adapter;
        this.item = item;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        adapter.openItem(item,position);
    }
}
