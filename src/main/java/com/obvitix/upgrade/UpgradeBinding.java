/*
 * Handle returned by UpgradeManager.bindUpgradeService. It holds the manager and the
 * ContextWrapper that serves as the key of the stored connection, so unbindUpgradeService can find
 * and release it.
 */
package com.obvitix.upgrade;

import android.content.ContextWrapper;

public class UpgradeBinding {
	final UpgradeManager manager;
	ContextWrapper wrapper;
	UpgradeBinding(UpgradeManager manager, ContextWrapper wrapper) {
		this.manager = manager;
		this.wrapper = wrapper;
	}
}
