/*
 * Holds the label view of a group header row for reuse by the adapter, and clear drops that
 * reference.
 */
package com.melvizo.store.core.main.manager.update;

import android.widget.TextView;

class GroupViewHolder {
	final UpdateListAdapter adapter;

	protected TextView labelView;

	GroupViewHolder(UpdateListAdapter listAdapter) {
		this.adapter = listAdapter;
	}

	public void clear() {
		labelView = null;
	}
}
