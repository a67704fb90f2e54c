/*
 * Click listener that toggles one group of an AppUpdateListView open or shut.
 */
package com.melvizo.store.core.main.manager.update;

import android.view.View;

class GroupToggleListener implements View.OnClickListener {

	final AppUpdateListView listView;
	final int groupPosition;

	GroupToggleListener(AppUpdateListView xListView, int group) {
		this.listView = xListView;
		this.groupPosition = group;
	}

	@Override
	public void onClick(View v) {
		// The collapse runs only when expandGroup returns false, which this code takes as the
		// group already being open.
		if (this.listView.expandGroup(this.groupPosition)) {
		} else {
			this.listView.collapseGroup(this.groupPosition);
		}
	}
}
