/*
 * Reacts to each edit of the search box after it happens, recording the text in SearchParams and
 * clearing lastQuery. Empty text hides the clear button, shows the hot words and resets the hint.
 * Any other text shows the clear button and schedules a drop-down query.
 */
package com.melvizo.store.core.main.search;

import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;

import com.xender.melvizo.R;
import com.melvizo.store.core.main.search.state.SearchParams;

class SearchTextWatcher implements TextWatcher {
	
	final SearchActivity activity;

	SearchTextWatcher(SearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		
	}
	
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		
	}
	
	@Override
	public void afterTextChanged(Editable editable) {
		SearchParams.setQuery(activity.searchEdit.getText().toString());
		activity.lastQuery = "";
		if (activity.searchEdit.getText().toString().isEmpty()) {
			activity.setClearVisible(false);
			activity.showHotWords();
			activity.searchEdit.setHint(activity.getResources().getString(
					R.string.appcenter_search_box_default_content));
		} else {
			activity.setClearVisible(true);
			// suppressRecord is a one-shot flag: the next non-empty change only moves the cursor
			// to the end and clears the flag, sending no query.
			if (activity.suppressRecord) {
				Selection.setSelection(editable, editable.length());
				activity.suppressRecord = false;
			} else {
				Message msg = new Message();
				Bundle bundle = new Bundle();
				bundle.putString("search_keyword",
						activity.searchEdit.getText().toString());
				msg.setData(bundle);
				msg.what = 0;

				// Each edit posts its own message 100 ms later, and SearchHandler then drops
				// keywords that no longer pass matchesText.
				activity.handler
						.sendMessageDelayed(msg, 100L);
			}
		}
	}
	
}
