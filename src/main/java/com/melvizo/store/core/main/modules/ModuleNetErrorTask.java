/*
 * Posted by ListModuleRequestCallback when the request reports an error before any data has
 * loaded; shows state 3.
 */
package com.melvizo.store.core.main.modules;

class ModuleNetErrorTask implements Runnable {
	final ListModuleRequestCallback owner;

	ModuleNetErrorTask(ListModuleRequestCallback o) {
		owner = o;
	}

	public void run() {
		owner.view.showState(3);
	}
}
