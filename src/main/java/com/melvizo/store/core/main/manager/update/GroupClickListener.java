/*
 * Group header click handler that consumes every click it gets.
 */
package com.melvizo.store.core.main.manager.update;

import android.view.View;
import android.widget.ExpandableListView;

class GroupClickListener implements ExpandableListView.OnGroupClickListener {
	final AppUpdateManagerActivity activity;

	GroupClickListener(AppUpdateManagerActivity activity1) {
		this.activity = activity1;
	}

	@Override
	public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
		// Returning true marks the click as handled, so a header tap does not make the list expand
		// or collapse the group.
		return true;
	}

}
