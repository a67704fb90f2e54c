/*
 * Forwards each query word from its SearchQueryCallback caller unchanged to
 * SearchActivity.searchFromIntent.
 */
package com.melvizo.store.core.main.search;

class SearchSuggestionAdapter implements SearchQueryCallback {
	
	final SearchActivity activity;

	SearchSuggestionAdapter(SearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onQuery(String word) {
		activity.searchFromIntent(word);
	}
	
}
