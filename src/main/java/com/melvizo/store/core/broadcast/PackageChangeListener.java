/*
 * Callbacks for package removed, added and replaced events, each given the package name.
 */
package com.melvizo.store.core.broadcast;

public interface PackageChangeListener {
	public void onPackageRemoved(String pkgName);
	public void onPackageAdded(String pkgName);
	public void onPackageReplaced(String pkgName);
}
