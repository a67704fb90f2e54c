/*
 * Single-method callback for a boolean outcome, implemented by ActivityResultListener.
 */
package com.melvizo.store.core.main.search;

public interface OnResultListener {

    void onResult(boolean result);
	
}
