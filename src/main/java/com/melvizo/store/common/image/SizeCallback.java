/*
 * Receives image dimensions for a key, with a success flag and loadType.
 */
package com.melvizo.store.common.image;

public interface SizeCallback {
    void onSizeKnown(float width, float height, String key, boolean success, int loadType);
}
