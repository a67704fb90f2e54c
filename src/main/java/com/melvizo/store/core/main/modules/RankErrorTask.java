/*
 * Posted when the first rank page returns a status other than 1; shows state 3.
 */
package com.melvizo.store.core.main.modules;

class RankErrorTask implements Runnable{
	final RankListRequestCallback owner;
	RankErrorTask(RankListRequestCallback o) {
	    owner = o;
	}

	public void run() {
		owner.view.showState(3);
	}
}
