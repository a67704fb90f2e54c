package com.system.common.service.load;

import com.system.common.cachelibrary.cache.base.CacheKey;
import com.system.common.cachelibrary.engine.CacheLoadListener;

import static com.system.common.service.util.LoggerHolder.logger;

/**
 * 描述:图片回调
 */
@SuppressWarnings("all")
class LocalImageCallback implements CacheLoadListener {

    /**
     * Records where one image was cached and bumps the owner's count. The owner's response is sent
     * when the count reaches totalImages. A failure is reported at once and does not stop the
     * other loads.
     */
    final AdLoadListener owner;
    final int totalImages;
    final String placeId;

    LocalImageCallback(AdLoadListener owner, int totalImages, String placeId) {
        this.owner = owner;
        this.totalImages = totalImages;
        this.placeId = placeId;
    }

    @Override
    public void onLoaded(CacheKey key, String filePath) {
        String url = "content://" + owner.service.getPackageName() + "/" + filePath;
        owner.localUrlMap.put(key, url);
        logger.log("Listener", "url:" + url);
        ++owner.loadedImageCount;
        if (owner.loadedImageCount == totalImages){
            owner.sendLoadedResponse(placeId,true);
        }
    }

    @Override
    public void onFailed(Exception e) {
        owner.service.onAdLoadFailed(placeId,e.toString());
    }
}
