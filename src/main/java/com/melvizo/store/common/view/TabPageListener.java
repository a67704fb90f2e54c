/*
 * Told the index of the tab that became selected.
 */
package com.melvizo.store.common.view;

public interface TabPageListener {
	void onTabSelected(int position);
}
