/*
 * Clears the global ad loader references.
 */
package com.melvizo.store.common.cleanup;

import com.melvizo.utils.net.AdHolder;

/**
 * Releases what the main screen leaves in global fields when it closes.
 */
public class AppCleaner {

    /** Drops the ad loaders of the recommended slots that the cards handed to AdHolder. */
    public static void clear() {
        // Nulling the static fields means they no longer hold the loaders once the screen is gone.
        AdHolder.firstAdLoader = null;
        AdHolder.secondAdLoader = null;
        AdHolder.thirdAdLoader = null;
    }
}
