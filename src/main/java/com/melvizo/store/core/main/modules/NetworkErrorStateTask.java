/*
 * Posted by RecommendRequestCallback on an HTTP or request error; puts RecommendView into state 3.
 */
package com.melvizo.store.core.main.modules;

class NetworkErrorStateTask implements Runnable{
	final RecommendRequestCallback owner;
	NetworkErrorStateTask(RecommendRequestCallback o) {
	    owner = o;
	}

	public void run() {
		owner.view.showState(3);
	}
}
