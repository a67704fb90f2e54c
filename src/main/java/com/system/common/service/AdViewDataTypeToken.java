/*
 * Gson type token that captures AdViewDataEntry for parsing JSON into that type.
 */
package com.system.common.service;

import com.google.gson.reflect.TypeToken;
import com.system.common.service.entry.AdViewDataEntry;

class AdViewDataTypeToken extends TypeToken<AdViewDataEntry> {
    final AdDataManager manager;
    AdViewDataTypeToken(AdDataManager manager) {
        this.manager = manager;
    }
}
