/*
 * Background task that asks ApiResponseParser for the trending page numbered owner.page, with
 * owner.requestCallback receiving the reply.
 */
package com.melvizo.store.core.main.modules;

import com.melvizo.store.core.api.ApiResponseParser;

class LoadRankPageTask implements Runnable {
	final RankListView owner;

	LoadRankPageTask(RankListView o) {
		owner = o;
	}

	public void run() {
		ApiResponseParser.loadTrendingPage(owner.context, owner.tabIndex,
						owner.page, owner.requestCallback);
	}
}
