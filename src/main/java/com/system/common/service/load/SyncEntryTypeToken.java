/*
 * Supplies AdViewDataEntry as a Gson TypeToken so SyncTask.handleSyncResponse can parse server
 * responses.
 */
package com.system.common.service.load;

import com.google.gson.reflect.TypeToken;
import com.system.common.service.entry.AdViewDataEntry;

/**
 * 描述:数据类型转换
 */
@SuppressWarnings("all")
class SyncEntryTypeToken extends TypeToken<AdViewDataEntry> {

    final SyncTask task;

    SyncEntryTypeToken(SyncTask task) {
        this.task = task;
    }
}
