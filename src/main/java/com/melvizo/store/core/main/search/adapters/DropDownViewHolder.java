/*
 * Holds the child views of one drop-down row, looked up once at inflation and stored as the row
 * view's tag, so recycled rows skip the lookups.
 */
package com.melvizo.store.core.main.search.adapters;

import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

class DropDownViewHolder {
    final DropDownAdapter adapter;
    public ImageView icon;
    public TextView text;
    public FrameLayout stateLayout;
    public TextView stateButton;
    public ImageView deleteIcon;

    DropDownViewHolder(DropDownAdapter adapter) {
        this.adapter = adapter;
    }
}
