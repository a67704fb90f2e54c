/*
 * Toggles the description of a tapped child row, found through the ChildViewHolder kept as the row
 * view's tag.
 */
package com.melvizo.store.core.main.manager.update;

import android.view.View;
import android.widget.ExpandableListView;

class ChildClickListener implements ExpandableListView.OnChildClickListener {
	final AppUpdateManagerActivity activity;

	ChildClickListener(AppUpdateManagerActivity activity1) {
		this.activity = activity1;
	}

	@Override
	public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
		// A null or foreign tag fails the instanceof check, so only rows bound by the adapter are
		// toggled.
		if (v != null && v.getTag() instanceof ChildViewHolder) {
			ChildViewHolder holder = (ChildViewHolder) v.getTag();
			if (holder != null && holder.descriptionView != null) {
				holder.descriptionView.toggleExpanded();
			}
		}
		// Returning false leaves the click unconsumed, so the list still does its own child-click
		// handling.
		return false;
	}

}
