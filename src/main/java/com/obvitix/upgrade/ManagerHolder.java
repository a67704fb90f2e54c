/*
 * Holds the single UpgradeManager that getInstance returns, created when this class is first
 * loaded.
 */
package com.obvitix.upgrade;

class  ManagerHolder {
	static UpgradeManager manager = new UpgradeManager();
}
