/*
 * Caches one search-result row's child views, kept as the row view's tag so getView can rebind a
 * recycled row without new lookups.
 */
package com.melvizo.store.core.main.search.adapters;

import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

class SearchResultViewHolder {
    final SearchResultAdapter adapter;
    public ImageView icon;
    public TextView name;
    public RatingBar rating;
    public TextView downloadCount;
    public TextView stateText;

    SearchResultViewHolder(SearchResultAdapter adapter) {
        this.adapter = adapter;
    }
}
