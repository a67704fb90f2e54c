/*
 * Delivers the BaseModuleDataItemBean captured at construction to ListModuleView.onDataLoaded,
 * with fromCache set to true.
 */
package com.melvizo.store.core.main.modules;

import com.melvizo.store.core.bean.BaseModuleDataItemBean;

class UpdateModuleTask implements Runnable {
	final ListModuleRequestCallback owner;
	BaseModuleDataItemBean bean;

	UpdateModuleTask(ListModuleRequestCallback o, BaseModuleDataItemBean bean) {
		owner = o;
		this.bean = bean;
	}

	public void run() {
		owner.view.onDataLoaded(true, bean);
	}
}
