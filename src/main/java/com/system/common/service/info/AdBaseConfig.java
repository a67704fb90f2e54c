/*
 * Adds reading of the local strategy JSON to the inherited config access. getAdConfig turns the
 * file at jsonPath into an AdConfigEntry.
 */
package com.system.common.service.info;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.melvizo.store.core.utils.AdConfigController;
import com.system.common.service.entry.AdConfigEntry;
import com.system.common.service.util.FileUtils;

/**
 * The ad service's settings. getConfigValue reads the shared ad config file (AdBase/Config on
 * external storage, see AdConfigController), which also names the ad server ("config_ad_address").
 */
public class AdBaseConfig extends AdConfigController {

    /**
     * The local strategy file, or null when it is absent or unreadable.
     */
    public AdConfigEntry getAdConfig(String jsonPath) {
        // A missing or empty file and unparsable JSON all yield null. Callers cannot tell these
        // cases apart and must handle null.
        String json = FileUtils.readFile(jsonPath);
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return new Gson().fromJson(json, AdConfigEntry.class);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
