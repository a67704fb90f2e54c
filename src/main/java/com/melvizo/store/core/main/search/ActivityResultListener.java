/*
 * Passes each boolean result unchanged to SearchActivity.setBackgroundVisible, so that result
 * alone sets the background's visibility.
 */
package com.melvizo.store.core.main.search;

class ActivityResultListener implements OnResultListener {
	
	final SearchActivity activity;

	ActivityResultListener(SearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResult(boolean result) {
		activity.setBackgroundVisible(result);
	}
	
}
