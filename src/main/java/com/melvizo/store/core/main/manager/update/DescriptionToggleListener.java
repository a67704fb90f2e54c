/*
 * Click listener that toggles the expanded state of the one UpdateDescriptionView given at
 * construction.
 */
package com.melvizo.store.core.main.manager.update;

import android.view.View;

class DescriptionToggleListener implements View.OnClickListener {

	final UpdateDescriptionView view;

	DescriptionToggleListener(UpdateDescriptionView descriptionView) {
		this.view = descriptionView;
	}

	@Override
	public void onClick(View v) {
		this.view.toggleExpanded();
	}

}
