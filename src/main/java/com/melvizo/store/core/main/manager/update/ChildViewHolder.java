/*
 * Caches the views of one update row so a recycled row can be rebound without searching its layout
 * again, and clearViews lets those references go.
 */
package com.melvizo.store.core.main.manager.update;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

class ChildViewHolder {
	final UpdateListAdapter adapter;

	protected ImageView imageView;
	protected TextView nameView;
	protected TextView versionView;
	protected TextView extraView;
	protected UpdateDescriptionView descriptionView;
	protected Button updateButton;
	protected LinearLayout ignoreButtonLayout;
	protected LinearLayout itemDividerLayout;
	protected LinearLayout groupDividerLayout;

	ChildViewHolder(UpdateListAdapter listAdapter) {
		this.adapter = listAdapter;
	}

	/**
	 * The two buttons also lose their click listener and AppInfo tag before being dropped, so
	 * those views stop holding the adapter and a stale app after the holder is cleared.
	 */
	public void clearViews() {
		imageView = null;
		nameView = null;
		versionView = null;
		extraView = null;
		descriptionView = null;
		if (updateButton != null) {
			updateButton.setOnClickListener(null);
			updateButton.setTag(null);
			updateButton = null;
		}
		if (ignoreButtonLayout != null) {
			ignoreButtonLayout.setOnClickListener(null);
			ignoreButtonLayout.setTag(null);
			ignoreButtonLayout = null;
		}
		itemDividerLayout = null;
		groupDividerLayout = null;

	}

}
