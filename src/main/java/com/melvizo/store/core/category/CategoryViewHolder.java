/*
 * The public fields are filled once per row view and read back whenever that row is reused.
 */
package com.melvizo.store.core.category;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Views of one category row, stored as the row's tag so lookups run once.
 */
public class CategoryViewHolder {
    public TextView name;
    public ImageView icon;
}
