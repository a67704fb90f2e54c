package com.system.common.service;

import com.system.common.service.util.FileUtils;

class CacheCleanThread extends Thread {
    final AdvertIntentService service;

    CacheCleanThread(AdvertIntentService service) {
        this.service = service;
    }

    @Override
    public void run() {
        // Runs off the main thread; imageCache defaults to 28800 unless the local config overrides
        // it.
        FileUtils.deleteExpiredFiles(service.getApplication()
                .getFilesDir(), service.imageCache);
    }
}
