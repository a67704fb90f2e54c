/*
 * Caches the child views of one grid row; getView stores it as the row's tag and reads it back to
 * rebind recycled rows.
 */
package com.melvizo.store.core.cardbean;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public final class ViewHolder {

    final AppCardAdapter adapter;
    ImageView icon;
    TextView nameView;
    TextView downloadView;
    Button installButton;
    RelativeLayout itemParent;

    public ViewHolder(AppCardAdapter appCardAdapter) {
        this.adapter = appCardAdapter;
    }
}
