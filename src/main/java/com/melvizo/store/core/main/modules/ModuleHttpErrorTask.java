/*
 * Posted by ListModuleRequestCallback on an HTTP error before any data has loaded; shows state 3.
 */
package com.melvizo.store.core.main.modules;

class ModuleHttpErrorTask implements Runnable {
	final ListModuleRequestCallback owner;

	ModuleHttpErrorTask(ListModuleRequestCallback o) {
		owner = o;
	}

	public void run() {
		owner.view.showState(3);
	}
}
