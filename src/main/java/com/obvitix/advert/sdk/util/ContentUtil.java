/*
 * Checks whether a content provider with the authority "com.system.common.service" is currently
 * reachable from this process.
 */
package com.obvitix.advert.sdk.util;

import android.content.ContentResolver;
import android.content.ContentProviderClient;

public class ContentUtil {

    /**
     * Whether the ad service's image provider (authority: the ad service's package) can be reached.
     */
    public static boolean checkContentResolver(ContentResolver resolver) {
        ContentProviderClient client = resolver.acquireContentProviderClient("com.system.common.service");
        if (client == null) {
            return false;
        }
        // The client is released at once because only its presence matters, and keeping it would
        // hold a reference to the provider.
        client.release();
        return true;
    }
}
