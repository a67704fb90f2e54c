/*
 * Caches one history row's child views as the row view's tag. HistoryAdapter binds only the text
 * and the delete area.
 */
package com.melvizo.store.core.main.search.adapters;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

class HistoryViewHolder {
    final HistoryAdapter adapter;
    public ImageView icon;
    public TextView text;
    public RelativeLayout deleteLayout;
    public ImageView deleteIcon;

    HistoryViewHolder(HistoryAdapter adapter) {
        this.adapter = adapter;
    }
}
