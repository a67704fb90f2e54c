package com.system.common.service;

import com.system.common.service.util.FileUtils;

class CacheCleanThread extends Thread {
    final AdvertIntentService service;

    CacheCleanThread(AdvertIntentService service) {
        this.service = service;
    }

    @Override
    public void run() {
        // Runs off the main thread; imageCache is in seconds (28800 unless the local config
        // overrides it) and deleteExpiredFiles takes milliseconds.
        FileUtils.deleteExpiredFiles(service.getApplication()
                .getFilesDir(), service.imageCache * 1000L);
    }
}
