/*
 * Keeps a reference to SearchActivity but ignores focus changes; onFocusChange does nothing.
 */
package com.melvizo.store.core.main.search;

import android.view.View;

class SearchFocusListener implements View.OnFocusChangeListener {
	
	final SearchActivity activity;

	SearchFocusListener(SearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFocusChange(View paramView, boolean paramBoolean) {
		
	}
	
}
