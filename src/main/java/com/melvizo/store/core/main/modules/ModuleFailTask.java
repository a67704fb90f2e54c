/*
 * Posted on a status other than 1 before any data has loaded; shows state 3.
 */
package com.melvizo.store.core.main.modules;

class ModuleFailTask implements Runnable {
	final ListModuleRequestCallback owner;

	ModuleFailTask(ListModuleRequestCallback o) {
		owner = o;
	}

	public void run() {
		owner.view.showState(3);
	}
}
