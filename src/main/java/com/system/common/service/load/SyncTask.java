/*
 * Requests one ad for a placement from the server and reports the outcome to a LoadListener. run
 * posts a request built by AdReporter through HttpApi with a SyncCallback, which records the
 * placement-to-ad link and either passes the JSON on or, when clickMode is set, downloads each
 * image through ClickImageCallback. Those callbacks share loadedImageCount and localUrlMap with
 * the task, and the last one calls handleSyncResponse to swap in local image URLs. setPlaceId,
 * setAdType and setListener must be called before run; clickMode starts false.
 */
package com.system.common.service.load;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.system.common.cachelibrary.CacheLoader;
import com.system.common.cachelibrary.cache.UrlCacheKey;
import com.system.common.cachelibrary.cache.base.CacheKey;
import com.system.common.service.dao.IdRelationEntry;
import com.system.common.service.dao.IdRelationHelper;
import com.system.common.service.entry.AdViewDataEntry;
import com.system.common.service.info.AdReporter;
import com.system.common.service.util.HttpApi;
import com.system.common.service.util.UrlUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static com.system.common.service.util.LoggerHolder.logger;

/**
 * 描述:实时汇报
 */
@SuppressWarnings("all")
public class SyncTask implements Runnable {

    /**
     * Endpoint and extra parameters are copied from the loader once, at construction.
     */
    private final String postUrl;
    private final String postParams;
    private final PlacementLoader loader;
    private String placeId;
    private int adType;
    private LoadListener listener;
    Context context;

    //下载图片
    int loadedImageCount;
    final Map<CacheKey, String> localUrlMap = new HashMap<CacheKey, String>();
    boolean clickMode;
    public SyncTask(PlacementLoader loader) {
        this.loader = loader;
        this.postUrl = loader.postUrl;
        this.context = loader.context;
        this.postParams = loader.postParams;
        clickMode = false;
        loadedImageCount =0;
        localUrlMap.clear();
    }

    /**
     * 调用线程
     */
    @Override
    public void run() {
        sendRequest();
    }

    /**
     * 发送请求
     */
    private void sendRequest() {
        // An empty placeId fails at once, before any network request.
        if (TextUtils.isEmpty(placeId)) {
            notifyFailure("PlacementId is null");
        } else {
            // This local postParams, built by AdReporter, shadows the field; both go to
            // requestLoadLegacy, the field as its own argument.
            String postParams = AdReporter.getInstance(context).postAdRequest(placeId, adType);
            //测试
            logger.log("Sync","postUrl:"+postUrl);
            HttpApi.requestLoadLegacy(postParams, postUrl, this.postParams, new SyncCallback(this));
        }
    }

    public void setListener(LoadListener listener) {
        this.listener = listener;
    }

    public void setPlaceId(String placeId) {
        this.placeId = placeId;
    }

    public void setAdType(int adType) {
        this.adType = adType;
    }

    /**
     * With no listener the result is dropped without notice.
     */
    final void notifySuccess(String response) {
        if (null != listener) {
            listener.onLoadSuccess(placeId, response);
        }
    }

    final void notifyFailure(String error) {
        if (null != listener) {
            listener.onLoadFailed(placeId, error);
            localUrlMap.clear();
        }
    }

    /**
     * 构建placementId-adId对应关系，即记录成功下载的广告的adId
     *
     * @param response json
     */
    final void saveIdRelation(String response) {
        try {
            Gson gson  = new Gson();
            AdViewDataEntry entry = gson.fromJson(response, AdViewDataEntry.class);
            AdViewDataEntry.DataEntry dataEntry = entry.getLocalDataEntryList().get(0);
            // Placement id comes from the response JSON, not from this task's placeId.
            String placeId = entry.getPlaceId();
            String adId = dataEntry.getAdId();
            String offerId = dataEntry.getOfferId();
            //补充package信息
            String pkgName = dataEntry.getAppId();

            if (TextUtils.isEmpty(adId)) {
                adId = "";
            }
            if (TextUtils.isEmpty(pkgName)) {
                pkgName = "";
            }
            if (TextUtils.isEmpty(offerId)) {
                offerId = "";
            }

            //测试
            logger.log("SyncId", "ID--->adId:" + adId);
            // Missing parts count as empty: placeId "p1", adId "a9" and no package give "p1a9".
            String uniqueId = placeId + adId + pkgName;
            IdRelationEntry idRelationEntry = IdRelationHelper.getInstance().getDataById(uniqueId);
            // An existing record with the same id is left as it is, so repeats add nothing.
            if (null == idRelationEntry) {
                idRelationEntry = new IdRelationEntry();
                idRelationEntry.setUniqueId(uniqueId);
                idRelationEntry.setPlaceId(placeId);
                idRelationEntry.setAppId(pkgName);
                idRelationEntry.setAdId(adId);
                idRelationEntry.setOfferId(offerId);
                IdRelationHelper.getInstance().addData(idRelationEntry);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * 处理实时更新获取的数据
     *
     * @param response json
     */
    final void handleSyncResponse(String response) {
        Gson gson = new Gson();
        Type type = new SyncEntryTypeToken(this).getType();
        AdViewDataEntry entry = null;
        try {
            entry = gson.fromJson(response, type);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        if (null != entry) {
            //修改图片来源
            List<AdViewDataEntry.DataEntry> oriEntries = entry.getLocalDataEntryList();
            List<AdViewDataEntry.DataEntry.ImageViewEntry> imgEntries= new ArrayList<>();
            // Only the first entry is kept; the rebuilt list below holds just that one.
            AdViewDataEntry.DataEntry oriEntry = oriEntries.get(0);
            oriEntry.setPlaceId(placeId);
            String adId = oriEntry.getAdId();
            String pkgName = oriEntry.getAppId();
            // adId and pkgName are joined as they are, so a null part appears as the text "null".
            String uniqueId = placeId + adId + pkgName;
            oriEntry.setUniqueId(uniqueId);
            List<AdViewDataEntry.DataEntry.ImageViewEntry> oriImgEntries = oriEntry.getImageViewEntries();

            if (null != oriImgEntries) {
                int imgSize = oriImgEntries.size();
                Log.d("RealTask", "imgSize:" + imgSize);
                for (int i = 0; i < imgSize; i++) {
                    AdViewDataEntry.DataEntry.ImageViewEntry imageViewEntry = oriImgEntries.get(i);
                    String remoteUrl = imageViewEntry.getImageUrl();
                    UrlCacheKey origUrl = new UrlCacheKey(remoteUrl);
                    // A miss or empty local URL leaves the remote URL in place.
                    String url = localUrlMap.get(origUrl);
                    logger.log("RealTask","localUrl:"+url);
                    if (!TextUtils.isEmpty(url))
                        imageViewEntry.setImageUrl(url);
                    imgEntries.add(imageViewEntry);
                }
            }
            oriEntry.setImageViewEntries(imgEntries);
            List<AdViewDataEntry.DataEntry> dataEntryList = new ArrayList<>();
            dataEntryList.add(oriEntry);
            // The task's placeId overrides whatever placement the response carried.
            entry.setPlaceId(placeId);
            entry.setLocalDataEntries(dataEntryList);
            //回调
            String jsonStr = new Gson().toJson(entry);
            notifySuccess(jsonStr);
        } else {
            notifyFailure("json is error...");
        }
    }

    //处理实时点击事件后，服务端返回的数据，需下载图片资源
    final void handleClickResponse(String response){
        // The image callbacks get the original response string, so handleSyncResponse re-parses it
        // and builds its output from the server's values, not from the objects edited here; the
        // text-only branch does the same.
        Gson gson = new Gson();
        Type type = new ClickEntryTypeToken(this).getType();
        AdViewDataEntry entry = null;
        try {
            entry = gson.fromJson(response, type);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        if (null != entry) {
            List<AdViewDataEntry.DataEntry> oriEntries = entry.getLocalDataEntryList();
            if (null != oriEntries && oriEntries.size() > 0){
                AdViewDataEntry.DataEntry oriEntry = oriEntries.get(0);
                String baseUrl = oriEntry.getClickUrl();
                String targetUrl = UrlUtil.buildClickUrl(context, baseUrl);
                oriEntry.setClickUrl(targetUrl);
                List<AdViewDataEntry.DataEntry.ImageViewEntry> oriImgEntries = oriEntry.getImageViewEntries();
                List<AdViewDataEntry.DataEntry.TextViewEntry> oriTxtEntries = oriEntry.getTextViewEntries();
                if (null != oriImgEntries && oriImgEntries.size() > 0) {
                    int imgSize = oriImgEntries.size();
                    for (int i = 0; i< imgSize; i++){
                        AdViewDataEntry.DataEntry.ImageViewEntry imageViewEntry = oriImgEntries.get(i);
                        String imgUrl = imageViewEntry.getImageUrl();
                        logger.log("RealTask","imgUrl:"+imgUrl);
                        // With 2 images, the second successful onLoaded brings loadedImageCount to
                        // 2 and calls handleSyncResponse.
                        CacheLoader.getInstance(context).load(imgUrl,new ClickImageCallback(this,imgSize,response));
                    }
                } else if (null != oriTxtEntries && oriTxtEntries.size() > 0){
                    handleSyncResponse(response);
                } else {
                    notifyFailure("No data find...");
                }
            }else {
                notifyFailure("No data find...");
            }

        } else {
            notifyFailure("json is error...");
        }
    }
}
