/*
 * Posted by ListModuleRequestCallback on a JSON parse error before any data has loaded; shows
 * state 3.
 */
package com.melvizo.store.core.main.modules;

class ModuleParseErrorTask implements Runnable {
	final ListModuleRequestCallback owner;

	ModuleParseErrorTask(ListModuleRequestCallback o) {
		owner = o;
	}

	public void run() {
		owner.view.showState(3);
	}
}
