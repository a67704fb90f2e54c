/*
 * Resolves the upgrade server URL on each call by asking ApiResponseParser with the stored
 * context, so a changed server setting is seen by the next call.
 */
package com.vendor.common;

import android.content.Context;

import com.melvizo.store.core.api.ApiResponseParser;

/**
 * The upgrade SDK's request settings, read through the context it is given (the RMS service's
 * package when that is installed, otherwise the app's): the upgrade server is the store server
 * that ApiResponseParser reads.
 */
public class UpgradeServerConfig {
    private final Context context;

    private UpgradeServerConfig(Context context) {
        this.context = context;
    }

    /**
     * Returns a new object on every call; no instance is shared between callers.
     */
    public static UpgradeServerConfig getInstance(Context context) {
        return new UpgradeServerConfig(context);
    }

    public String getServerUrl() {
        return ApiResponseParser.getServerUrl(context);
    }
}
