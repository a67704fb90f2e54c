/*
 * Callback that receives true when a network is available and false otherwise.
 */
package com.melvizo.store.core.broadcast;

public interface NetworkStateListener {
	public void onNetworkStateChanged(boolean isNetworkEnable);
}
