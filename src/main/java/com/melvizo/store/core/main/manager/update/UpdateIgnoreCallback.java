/*
 * Callback through which an ignored flag is set or cleared for one package name.
 */
package com.melvizo.store.core.main.manager.update;

public interface UpdateIgnoreCallback {

	void setUpdateIgnored(boolean ignored, String packageName);
}
