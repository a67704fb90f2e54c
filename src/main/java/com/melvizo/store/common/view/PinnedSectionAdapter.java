/*
 * The list asks with a view type, not a position, so every row of a pinned type counts as a
 * section title.
 */
package com.melvizo.store.common.view;

import android.widget.ListAdapter;

/**
 * An adapter whose section title rows (by view type) stay pinned at the top of a
 * PinnedSectionListView.
 */
public interface PinnedSectionAdapter extends ListAdapter {
	boolean isItemViewTypePinned(int viewType);
}
