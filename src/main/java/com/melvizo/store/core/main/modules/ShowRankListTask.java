/*
 * Posted after a rank page parses; appends view.rankItems through showRankList.
 */
package com.melvizo.store.core.main.modules;

class ShowRankListTask implements Runnable {
	final RankListRequestCallback owner;

	ShowRankListTask(RankListRequestCallback o) {
		owner = o;
	}

	public void run() {
		owner.view.showRankList();
	}
}
