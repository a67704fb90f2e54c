package com.system.common.service.load;

import com.system.common.cachelibrary.cache.base.CacheKey;
import com.system.common.cachelibrary.engine.CacheLoadListener;

import static com.system.common.service.util.LoggerHolder.logger;

/**
 * 描述:图片回调
 */
class ClickImageCallback implements CacheLoadListener {

    /**
     * Counts images cached for one click response. Calls handleSyncResponse with the raw json once
     * the count equals totalImages. Each failed image reports its own failure.
     */
    final SyncTask task;
    final int totalImages;
    final String rawJson;

    ClickImageCallback(SyncTask task, int totalImages, String rawJson) {
        this.task = task;
        this.totalImages = totalImages;
        this.rawJson = rawJson;
    }

    @Override
    public void onLoaded(CacheKey key, String filePath) {
        String url = "content://" + task.context.getPackageName() + "/" + filePath;
        task.localUrlMap.put(key, url);
        logger.log("RealTask", "url:" + url);
        ++task.loadedImageCount;
        if (task.loadedImageCount == totalImages){
            task.handleSyncResponse(rawJson);
        }
    }

    @Override
    public void onFailed(Exception e) {
        task.notifyFailure("Image load fail...");
    }
}
