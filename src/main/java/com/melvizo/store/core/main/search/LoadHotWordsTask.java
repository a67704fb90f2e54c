/*
 * Runs on the background thread posted by HotWordsManager.loadHotWords and starts the hot-word
 * request; HotWordsFetchCallback passes the outcome back to that manager.
 */
package com.melvizo.store.core.main.search;

import com.melvizo.store.core.api.ApiResponseParser;

class LoadHotWordsTask implements Runnable {
	
	final HotWordsManager manager;

	LoadHotWordsTask(HotWordsManager manager) {
		this.manager = manager;
	}

	@Override
	public void run() {
        ApiResponseParser.requestHotWords(manager.context, new HotWordsFetchCallback(this));
	}
	
}
