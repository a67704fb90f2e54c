/*
 * Runnable posted by RecommendRequestCallback that puts its RecommendView into state 3.
 */
package com.melvizo.store.core.main.modules;

class ErrorStateTask implements Runnable{
	final RecommendRequestCallback owner;
	ErrorStateTask(RecommendRequestCallback o) {
	    owner = o;
	}

	public void run() {
		owner.view.showState(3);
	}
}
