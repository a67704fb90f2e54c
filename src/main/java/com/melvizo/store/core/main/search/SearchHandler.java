/*
 * Delivers delayed search-keyword messages from SearchTextWatcher. For what 0, a keyword that
 * still passes matchesText opens the drop-down and, if the drop-down fragment exists, is queried
 * there.
 */
package com.melvizo.store.core.main.search;

import android.os.Handler;
import android.os.Message;

class SearchHandler extends Handler {
	
	final SearchActivity activity;

	SearchHandler(SearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		String keyword = msg.getData().getString("search_keyword");
		switch (msg.what) {
		case 0:
			if (activity.matchesText(keyword)) {
				activity.showDropDown();
				if (activity.dropDownFragment != null)
					activity.dropDownFragment.query(keyword);
			}
		}
	}
	
}
