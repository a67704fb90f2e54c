/*
 * Supplies Gson with the AdViewDataEntry type; used by FileUtils.hasDataEntry.
 */
package com.system.common.service.util;

import com.google.gson.reflect.TypeToken;
import com.system.common.service.entry.AdViewDataEntry;

final class AdViewDataTypeToken extends TypeToken<AdViewDataEntry> {
    AdViewDataTypeToken() {
    }
}
