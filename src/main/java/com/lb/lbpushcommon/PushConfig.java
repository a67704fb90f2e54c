/*
 * Callback interface with a single notification, fired once the cached pushes are loaded.
 */
package com.lb.lbpushcommon;

/**
 * Told when the cached pushes have been loaded from push.db.
 */
public interface PushConfig {
	void onCacheLoaded();
}
