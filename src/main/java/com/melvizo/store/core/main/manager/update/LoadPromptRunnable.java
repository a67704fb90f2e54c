/*
 * Writes the load prompt into the activity's prompt text view, filling the string resource with
 * the loaded and total counts captured at construction.
 */
package com.melvizo.store.core.main.manager.update;

import com.xender.melvizo.R;

class LoadPromptRunnable implements Runnable {
	final AppUpdateManagerActivity activity;
	final int loadedCount;
	final int totalCount;

	LoadPromptRunnable(AppUpdateManagerActivity activity1, int loaded, int count) {
		activity = activity1;
		loadedCount = loaded;
		totalCount = count;
	}

	@Override
	public void run() {
		// Nothing happens when the activity holds no prompt text view.
		if (activity.loadPromptTextView != null) {
			activity.loadPromptTextView.setText(activity.getResources().getString(R.string.appcenter_apps_update_load_prompt, loadedCount,
					totalCount));
		}
	}
}
