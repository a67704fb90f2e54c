/*
 * Queued by ListModuleView after a data update; calls notifyScrollState(true).
 */
package com.melvizo.store.core.main.modules;

class ReloadTask implements Runnable {
	final ListModuleView owner;

	ReloadTask(ListModuleView o) {
	    owner = o;
	}

	public void run() {
		owner.notifyScrollState(true);
	}
}
