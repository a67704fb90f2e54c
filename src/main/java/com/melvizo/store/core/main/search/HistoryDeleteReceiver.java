/*
 * Removes one search-history entry when its broadcast arrives. It then rebuilds the fragment's
 * history list from the store and refreshes both the adapter and the empty-history view.
 */
package com.melvizo.store.core.main.search;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class HistoryDeleteReceiver extends BroadcastReceiver {
	
	final HotWordsFragment fragment;

	HistoryDeleteReceiver(HotWordsFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if ("delete_history_item_intent".equals(intent.getAction())) {
			String str = intent.getStringExtra("delete_content");
			// A missing or empty extra leaves the history untouched.
			if (str == null || str.isEmpty()) {
				return;
			}
			fragment.store.getRecords().remove(str);
			// Rebuilding from the store, rather than removing the entry in place, keeps
			// historyItems in the store's order.
			fragment.historyItems.clear();
			for (String s : fragment.store.getRecords()) {
				fragment.historyItems.add(s);
			}
			fragment.historyAdapter.updateItems(fragment.historyItems);
			if (fragment.historyItems.isEmpty()) {
				fragment.setEmptyHistoryVisible(false);
			} else {
				fragment.setEmptyHistoryVisible(true);
			}
		}
	}
	
}
