/*
 * Answers load callbacks for a placement by picking one locally stored ad entry and handing its
 * JSON to AdvertIntentService. onLoadSuccess ignores the response text and calls loadData, which
 * reads placement metadata from AdDataResponseHelper, gathers candidate entries from
 * AdDataManager, sorts them and keeps the first in dataEntry. With loadImages set, each image of
 * that entry is fetched through CacheLoader with a LocalImageCallback; these fill localUrlMap and
 * bump loadedImageCount, and the last one calls sendLoadedResponse to swap in local URLs and send
 * the JSON. Both constructors leave loadImages false, so onLoadSuccess serializes the entry at
 * once.
 */
package com.system.common.service.load;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.system.common.cachelibrary.CacheLoader;
import com.system.common.cachelibrary.cache.UrlCacheKey;
import com.system.common.cachelibrary.cache.base.CacheKey;
import com.system.common.service.AdDataManager;
import com.system.common.service.AdViewComparators;
import com.system.common.service.AdvertIntentService;
import com.system.common.service.dao.AdDataResponse;
import com.system.common.service.dao.AdDataResponseHelper;
import com.system.common.service.dao.AppInfoEntry;
import com.system.common.service.entry.AdViewDataEntry;
import com.system.common.service.util.GsonFactory;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static com.system.common.service.util.LoggerHolder.logger;

/**
 * 描述:广告加载回调
 */
@SuppressWarnings("all")
public class AdLoadListener implements LoadListener {

    /**
     * Counts images reported done by LocalImageCallback; when it equals the image total of a load,
     * that callback triggers sendLoadedResponse.
     */
    int loadedImageCount=0;
    /**
     * Passed to loadData as realTask: true downloads images before replying, false replies at once
     * with remote image URLs.
     */
    private boolean loadImages;
    /**
     * Entry chosen by the latest loadData; sendLoadedResponse reads it later, after the image
     * callbacks finish, and fails the load if it is still null.
     */
    private AdViewDataEntry.DataEntry dataEntry=null;
    private final AdDataManager dataSource;
    final AdvertIntentService service;
    final Map<CacheKey, String> localUrlMap = new HashMap<CacheKey, String>();
    /**
     * JSON reported as success when loadData finds no candidate entries; if null or empty, that
     * case is reported as a failure instead.
     */
    private String fallbackResponse;

    /**
     * 场景:默认使用本地加载
     *
     * @param service 广告数据服务
     * @param dataSource 广告数据管理器
     */
    public AdLoadListener(AdvertIntentService service , AdDataManager dataSource) {
        this.service = service;
        this.dataSource = dataSource;
        this.loadImages = false;
        localUrlMap.clear();
    }

    /**
     * Same as the two-argument form, plus a fallback JSON for placements with no local entries.
     */
    public AdLoadListener(AdvertIntentService service, AdDataManager dataSource,String fallbackResponse){
        this(service, dataSource);
        this.fallbackResponse = fallbackResponse;
    }

    @Override
    public void onLoadSuccess(String placeId,String response) {
        Log.d("Listener","onLoadSuccess"+placeId);
        // Data is rebuilt from local storage rather than from the response argument.
        loadData(placeId,loadImages);
    }

    @Override
    public void onLoadFailed(String placeId,String error) {
        Log.d("Listener","onLoadFailed"+placeId+error);
        service.onAdLoadFailed(placeId,error);
        // Clearing drops any URLs from a partly finished image download so they cannot leak into
        // the next reply.
        localUrlMap.clear();
    }

    /**
     * Builds the reply from stored placement metadata and the held dataEntry. With realTask, each
     * image URL is replaced by its cached content URL when one exists and kept remote otherwise,
     * and the rebuilt list replaces the entry's images, empty if it had none.
     */
    void sendLoadedResponse(String placeId,boolean realTask) {
        String placeType = null;
        String nativeFlag = null;
        String adaptive = null;
        String skipTime = null;
        String loadSeconds = null;
        AdDataResponseHelper helper = AdDataResponseHelper.getInstance();
        AdDataResponse response = helper.getDataById(placeId);
        // Missing metadata is not an error: the reply is still sent with these fields null.
        if (null != response) {
            placeType = response.getPlaceType();
            nativeFlag = response.getNativeFlag();
            adaptive = response.getAdaptive();
            skipTime = response.getSkip();
            loadSeconds = response.getShowSeconds();
        }

        //build
        AdViewDataEntry entry = new AdViewDataEntry(placeId);
        entry.setPlaceType(placeType);
        entry.setNativeFlag(nativeFlag);
        entry.setAdaptive(adaptive);
        entry.setSkip(skipTime);
        entry.setShowSeconds(loadSeconds);
        if (null != dataEntry) {
            if (realTask) {
                //修改图片来源
                List<AdViewDataEntry.DataEntry.ImageViewEntry> imgEntries= new ArrayList<>();
                imgEntries.clear();
                List<AdViewDataEntry.DataEntry.ImageViewEntry>  entries=dataEntry.getImageViewEntries();
                if (entries!=null){
                    int imgSize = entries.size();
                    Log.d("Listener", "imgSize:" + imgSize);
                    for (int i = 0; i < imgSize; i++){
                        AdViewDataEntry.DataEntry.ImageViewEntry imageViewEntry=entries.get(i);
                        String remoteUrl =imageViewEntry.getImageUrl();
                        // The lookup only hits if this key equals the CacheKey that CacheLoader
                        // handed to onLoaded for the same URL.
                        UrlCacheKey origUrl = new UrlCacheKey(remoteUrl);
                        String url = localUrlMap.get(origUrl);
                        logger.log("Listener","localUrl:"+url);
                        if (!TextUtils.isEmpty(url))
                            imageViewEntry.setImageUrl(url);
                        imgEntries.add(imageViewEntry);
                    }
                }
                dataEntry.setImageViewEntries(imgEntries);
            }
            List<AdViewDataEntry.DataEntry> dataEntryList = new ArrayList<>();
            dataEntryList.add(dataEntry);
            entry.setLocalDataEntries(dataEntryList);
            Gson gson = GsonFactory.createGson();
            String jsonResponse = gson.toJson(entry);
            logger.log("Listener","jsonResponse:"+jsonResponse);
            // Emptied after serializing so the next load starts with no stale local URLs.
            localUrlMap.clear();
            //回调
            service.onAdLoadSuccess(placeId, jsonResponse);
        } else {
            service.onAdLoadFailed(placeId,"No data find...");
        }
    }

    /**
     * 描述:构建数据，建议开启子线程执行操作
     *
     * @param placeId id
     * @param realTask 是否先加载图片
     */
    private void loadData(String placeId,boolean realTask) {
        String placeType = null;
        String nativeFlag = null;
        String adaptive = null;
        // Metadata lookup also stamps the record with the current time and saves it, so every load
        // updates when the placement was last served.
        AdDataResponseHelper helper = AdDataResponseHelper.getInstance();
        AdDataResponse response = helper.getDataById(placeId);
        if (null != response) {
            placeType = response.getPlaceType();
            nativeFlag = response.getNativeFlag();
            adaptive = response.getAdaptive();
            //更新时间
            response.setDateTime(new Date());
            helper.updateData(response);
        }

        AdViewDataEntry entry = new AdViewDataEntry(placeId);
        entry.setPlaceType(placeType);
        entry.setNativeFlag(nativeFlag);
        entry.setAdaptive(adaptive);
        entry.setSkip(null != response ? response.getSkip() : null);
        entry.setShowSeconds(null != response ? response.getShowSeconds() : null);
        // Placement entries and converted unfinished app infos go into one list so both kinds
        // compete in the sort.
        List<AdViewDataEntry.DataEntry> dataEntryList = dataSource.buildAdViewData(placeId, placeType);
        List<AppInfoEntry> leftList = dataSource.getUnfinishedAppInfos(placeId, 7);
        if (null != leftList && leftList.size() > 0) {
            dataEntryList.addAll(dataSource.convertToDataEntries(leftList));
        }
        // Collections.sort is stable, so the second sort decides the order and only its ties keep
        // the level order; e.g. two entries equal by localImpComparator stay in their
        // levelComparator order.
        Collections.sort(dataEntryList, AdViewComparators.levelComparator);
        Collections.sort(dataEntryList, AdViewComparators.localImpComparator);
        if (null != dataEntryList) {
            if (dataEntryList.size() > 0) {
                // Only the top entry after sorting is served; the rest are dropped.
                AdViewDataEntry.DataEntry dataEntry = dataEntryList.get(0);
                this.dataEntry = dataEntry;
                // Image path: one cache request per image, each callback told the total so the
                // reply waits for all of them.
                if (realTask) {
                    List<AdViewDataEntry.DataEntry.ImageViewEntry> imgEntries = dataEntry.getImageViewEntries();
                    List<AdViewDataEntry.DataEntry.TextViewEntry> textEntries = dataEntry.getTextViewEntries();
                    if (null != imgEntries) {
                        int imgSize = imgEntries.size();
                        if (imgSize > 0) {
                            Log.d("Listener", "imgSize:" + imgSize);
                            for (int i = 0; i < imgSize; i++) {
                                AdViewDataEntry.DataEntry.ImageViewEntry imageViewEntry = imgEntries.get(i);
                                String imgUrl = imageViewEntry.getImageUrl();
                                logger.log("Listener", "imgUrl:" + imgUrl);
                                // With 3 images, the third successful onLoaded brings
                                // loadedImageCount to 3, equal to totalImages, and sends the
                                // reply.
                                CacheLoader.getInstance(service).load(imgUrl, new LocalImageCallback(this, imgSize, placeId));
                            }
                        } else if (null != textEntries && textEntries.size() > 0) {
                            sendLoadedResponse(placeId, true);
                        } else {
                            service.onAdLoadFailed(placeId, "Has data not find...");
                        }
                    } else if (null != textEntries && textEntries.size() > 0) {
                        sendLoadedResponse(placeId, true);
                    } else {
                        service.onAdLoadFailed(placeId, "Has data not find...");
                    }
                } else {
                    // Immediate path: the entry is serialized with its remote image URLs
                    // untouched.
                    List<AdViewDataEntry.DataEntry> entryList = new ArrayList<>();
                    entryList.add(dataEntry);
                    entry.setLocalDataEntries(entryList);
                    Gson gson = GsonFactory.createGson();
                    String jsonResponse = gson.toJson(entry);
                    logger.log("Listener","jsonResponse:"+jsonResponse);
                    service.onAdLoadSuccess(placeId, jsonResponse);
                }
            } else {
                // An empty candidate list falls back to the stored JSON when one was given.
                if (!TextUtils.isEmpty(fallbackResponse)) {
                    service.onAdLoadSuccess(placeId, fallbackResponse);
                } else {
                    service.onAdLoadFailed(placeId, "Has data,but this size is 0...");
                }
            }
        } else {
            if (!TextUtils.isEmpty(fallbackResponse)) {
                service.onAdLoadSuccess(placeId, fallbackResponse);
            } else {
                service.onAdLoadFailed(placeId, "No data find...");
            }
        }
    }
}
