/*
 * Posted after recommend data parses; builds the category list through loadForMode.
 */
package com.melvizo.store.core.main.modules;

class UpdateListTask implements Runnable{
	final RecommendRequestCallback owner;
	UpdateListTask(RecommendRequestCallback o) {
	    owner = o;
	}

	public void run() {
		owner.view.loadForMode();
	}
}
