/*
 * A singleton that turns AdLoader placement requests into ad fetches and sends the answers back to
 * the matching loader. AdLoader registers itself through add. startLoad then either fetches at
 * once through AdvertManager or, when no ad service is bound, queues the placement id until the
 * listener's onSuccess drains the queue. A JSON answer arrives in onResponse and is parsed into a
 * data entry. getAdData turns it into AdData, which goes to each listener of the loader with the
 * same placement id, and then the impression URLs are reported. A loader is unregistered once it
 * has been told of success or failure.
 */
package com.obvitix.advert.api;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.obvitix.advert.sdk.AdvertManager;
import com.obvitix.advert.sdk.entry.AdViewDataEntry;
import com.obvitix.advert.sdk.policy.BaseAdLoadListener;
import com.obvitix.advert.sdk.util.Console;
import com.obvitix.advert.sdk.util.GsonUtil;
import com.obvitix.advert.sdk.util.SecurityUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AdLoadManager {
    /**
     * Placement ids waiting for the ad service. startLoad adds to it and onSuccess empties it.
     */
    ArrayList<String> pendingPlacementIds = new ArrayList<String>();
    AdvertManager advertManager;
    private final Context context;
    Gson gson = GsonUtil.getStringGson();
    /**
     * The registered loaders. getAdLoader returns the first one whose placement id matches.
     */
    private ArrayList<AdLoader> adLoaders = new ArrayList<AdLoader>();
    private static AdLoadManager instance = null;
    private final int SERVICE_CONNECT_CODE = 202;
    /**
     * One callback shared by every AdvertManager this class creates. Results are matched to
     * loaders by placement id, not by task id.
     */
    private final BaseAdLoadListener adLoadListener = new BaseAdLoadListener() {
        @Override
        public void onResponse(String placeId, String jsonString) {
            Log.d("AdRequest", "onResponse----jsonString:" + jsonString);
            AdViewDataEntry adDataEntry;
            try {
                // Unparsable JSON and a null parse result both go to notiFail, which tells the
                // loader's listeners and unregisters the loader.
                adDataEntry = gson.fromJson(jsonString, AdViewDataEntry.class);
            } catch (Exception e) {
                notiFail(placeId);
                return;
            }
            if (adDataEntry == null) {
                notiFail(placeId);
                return;
            }
            // When no loader is registered for the placement (stopped, or already answered), the
            // response is dropped and nothing is reported.
            AdLoader adLoader = getAdLoader(placeId);
            if (adLoader != null) {
                Console.log.d("AdRequest", "onResponse----placeId != null:");
                List<AdViewDataEntry.DataEntry> localDataEntryList = adDataEntry.getLocalDataEntryList();
                if (localDataEntryList != null && localDataEntryList.size() != 0) {
                    // Only the first entry is used. A missing or empty list counts as a failure.
                    AdViewDataEntry.DataEntry dataEntry = localDataEntryList.get(0);
                    String adId = dataEntry.getAdId();
                    if (adId == null) {
                        adId = "";
                    }
                    String appId = dataEntry.getAppId();
                    if (appId == null) {
                        appId = "";
                    }
                    // Null ids become empty strings so the id is a plain join. For example, place
                    // "p1", ad "a7" and no app id give "p1a7".
                    String uniqueId = placeId + adId + appId;
                    dataEntry.setUniqueId(uniqueId);
                    dataEntry.setPlaceId(placeId);
                    // getAdData also records the impression count with AdvertManager, so this
                    // happens before any listener is notified.
                    AdData adData = getAdData(dataEntry);
                    String showSecondsStr = adDataEntry.getShowSeconds();
                    // If showSeconds is "12" the ad shows for 12 seconds. If it is "30" it is
                    // above 20, so the ad falls back to 5 seconds.
                    int showSeconds = 5;
                    if (!TextUtils.isEmpty(showSecondsStr)) {
                        showSeconds = Integer.valueOf(showSecondsStr);
                        if (showSeconds > 20) {
                            showSeconds = 5;
                        }
                    }
                    adData.setShowSeconds(showSeconds);
                    // The entry is stored on the loader after its listeners run, and then the
                    // loader is removed. Later responses for this placement find no loader unless
                    // a new one registers.
                    AdLoader adLoader1 = getAdLoader(placeId);
                    if (adLoader1 != null) {
                        if (adLoader1.getListener() != null) {
                            for (AdLoader.AdListener listener : adLoader1.getListener()) {
                                Console.log.d("AdRequest", "onResponse----onNativeDataSucceeded");
                                listener.onNativeDataSucceeded(adData);
                            }
                            adLoader1.setDataEntry(dataEntry);
                            AdLoadManager.this.remove(adLoader1);
                        }
                    }
                    //imp pixelImp上报
                    String pixelImp = dataEntry.getPixelImp();
                    if (!TextUtils.isEmpty(pixelImp)){
                        // Each run of digits found in the original pixel URL is replaced wherever
                        // it occurs by a random number of the same length, padded with zeros. For
                        // example, "123" could become "047", since the random value ranges from 0
                        // to 10^len - 1.
                        Pattern p = Pattern.compile("\\d+");
                        Matcher m = p.matcher(pixelImp);
                        while (m.find()){
                            String group = m.group();
                            int len = group.length();
                            int rand = (int)(Math.random()*(Math.pow(10,len)));
                            pixelImp = pixelImp.replace(group,String.format("%0"+len+"d",rand));
                        }
                        advertManager.reportPixelImp(pixelImp);
                    }
                    //imp impUrlList上报
                    List<String> impUrlList = dataEntry.getImpUrlList();
                    if (impUrlList != null) {
                        for (String impUrl  :impUrlList) {
                            // $TS placeholders become the current time in milliseconds before
                            // replaceNetUrl fills in device fields. A null device map is replaced
                            // with an empty one.
                            impUrl = impUrl.replaceAll("\\$TS", String.valueOf(System.currentTimeMillis()));
                            Map deviceMap = advertManager.getDeviceInfo();
                            if (deviceMap == null) deviceMap = new HashMap();
                            impUrl = SecurityUtil.replaceNetUrl(deviceMap, impUrl);
                            Console.log.d("imp", "impUrl:" + impUrl);
                            advertManager.reportPixelImp(impUrl);
                        }
                    }

                } else {
                    notiFail(placeId);
                }
            }
        }

        @Override
        public void onSuccess(int taskId, String dataenc) {
            // The service is up, so every queued placement is loaded now, once.
            for (String placeId : pendingPlacementIds) {
                loadDataEntry(placeId);
            }
            pendingPlacementIds.clear();
        }

        @Override
        public void onFailure(int taskId, String placeId, String msg) {
            // A failed request is reported the same way as a bad response.
            notiFail(placeId);
        }
    };

    /**
     * Creates the AdvertManager and attaches the shared listener before any loader can ask for a
     * placement.
     */
    private AdLoadManager(Context context) {
        this.context = context;
        if (advertManager == null) {
            advertManager = new AdvertManager(context);
            advertManager.setAdJsonListener(adLoadListener);
        }
    }

    /**
     * Creates the single instance lazily under a class lock. Later calls return that instance and
     * do not use their context argument.
     */
    public static AdLoadManager getInstance(Context context) {
        if (instance == null) {
            synchronized (AdLoadManager.class) {
                if (instance == null) {
                    instance = new AdLoadManager(context.getApplicationContext());//传入的是应用的上下文
                }
            }
        }
        return instance;
    }

    /**
     * Calls onNativeFailed on every listener of the matching loader, then unregisters it. A
     * placement with no loader is ignored.
     */
    final void notiFail(String placeId) {
        AdLoader adLoader = getAdLoader(placeId);
        if (adLoader != null) {
            if (adLoader.getListener() != null) {
                for (AdLoader.AdListener listener : adLoader.getListener()) {
                    listener.onNativeFailed();
                }
                AdLoadManager.this.remove(adLoader);
            }
        }
    }

    /**
     * Builds AdData from one entry and also records impressions. showImp is read as a count minus
     * one: "3" gives 2, which updateAdImp stores, while "1" gives 0 and marks the ad finished.
     * With no showImp the count is 100.
     */
    final AdData getAdData(AdViewDataEntry.DataEntry dataEntry) {
        AdData adData = new AdData();
        adData.setAppName(dataEntry.getTargetName());
        adData.setTargerUrl(dataEntry.getClickUrl());

        String showImp = dataEntry.getShowImp();
        String uniqueId = dataEntry.getUniqueId();
        int showTime = 100;
        if (!TextUtils.isEmpty(showImp)) {
            showTime = Integer.parseInt(showImp) - 1;
        }

        if (advertManager != null) {
            advertManager.reportAdImp(uniqueId, showTime);
            if (showTime < 1) {
                advertManager.reportAdIsFinished(uniqueId);
            } else {
                advertManager.updateAdImp(uniqueId, showTime);
            }
        }

        // Items with a null or empty URL or title are skipped, so AdData's lists can be shorter
        // than the entry's own lists.
        for (AdViewDataEntry.DataEntry.ImageViewEntry image : dataEntry.getImageViewEntries()) {
            Log.i("ADAPI", image.getName() + " ImageUrl:" + image.getImageUrl());
            if (image.getImageUrl() != null && image.getImageUrl().length() > 0)
                adData.getAdImageInfos().add(new AdImageInfo(image.getImageUrl(), image.getName()));

        }
        for (AdViewDataEntry.DataEntry.TextViewEntry text : dataEntry.getTextViewEntries()) {
            Log.i("ADAPI", text.getName() + " Text:" + text.getTextTitle());
            if (text.getTextTitle() != null && text.getTextTitle().length() > 0)
                adData.getAdTextInfos().add(new AdTextInfo(text.getTextTitle(), text.getName()));
        }
        for (AdViewDataEntry.DataEntry.VideoViewEntry video : dataEntry.getVideoViewEntries()) {
            if (video.getVideoUrl() != null && video.getVideoUrl().length() > 0)
                adData.getAdVideoInfos().add(new AdVideoInfo(video.getThumbnail(), video.getVideoUrl(), video.getName()));
        }
        return adData;
    }

    AdvertManager getAdvertManager() {
        return advertManager;
    }

    /**
     * Appends without looking for a loader with the same placement. AdLoader.Builder.build does
     * that check before constructing.
     */
    void add(AdLoader adLoader) {
        adLoaders.add(adLoader);
    }

    void remove(AdLoader adLoader) {
        adLoaders.remove(adLoader);
    }

    /**
     * When AdvertManager reports no service, a new AdvertManager replaces the current one and the
     * id is queued. The shared listener's onSuccess loads it later.
     */
    void startLoad(String placeId) {
        if (AdvertManager.getAdvertService() != null) loadDataEntry(placeId);
        else {
            advertManager = new AdvertManager(context);
            advertManager.setAdJsonListener(adLoadListener);
            pendingPlacementIds.add(placeId);
        }
    }

    /**
     * Passes a fixed 10 as the second argument to startLoadAd. Does nothing when no manager
     * exists.
     */
    final void loadDataEntry(String placeId) {
        if (advertManager != null) {
            advertManager.startLoadAd(placeId, 10);
        }
    }

    /**
     * Linear search by placement id. Returns null when no loader matches.
     */
    public AdLoader getAdLoader(String placeId) {
        AdLoader adLoader = null;
        for (AdLoader loader : adLoaders) {
            if (loader.getPlacementId().equals(placeId)) {
                adLoader = loader;
                break;
            }
        }
        return adLoader;
    }

    public void setChannelId(String channelId,String channelId1,String channelId2){
        if(advertManager!=null){
            advertManager.setChannelId(channelId,channelId1,channelId2);
        }
    }


    /**
     * Device info map shared by reportAdOnClick and contentString. contentString writes its ad
     * fields into whatever map the last click stored.
     */
    private Map mEchoMap = new HashMap();

    /**
     * Reports a click for a loader and returns the URL to open. The click tracker and each URL in
     * the click list are reported first. The main click URL then gets device fields filled in. For
     * entries whose isThirdAd is "1", it also gets $TS replaced and is encrypted with the echo
     * JSON and the placement id. Returns null when the loader has no entry, and the unchanged
     * click URL when there is no AdvertManager.
     */
    public String reportAdOnClick(AdLoader adLoader) {
        String mClickUrl = null;
        AdViewDataEntry.DataEntry dataEntry = adLoader.getDataEntry();
        if (dataEntry != null) {
            mClickUrl = dataEntry.getClickUrl();
            String uniqueId = dataEntry.getUniqueId();
            List<String> clickUrlList = dataEntry.getClickUrlList();
            if (advertManager != null) {
                mEchoMap = advertManager.getDeviceInfo();
                if (mEchoMap == null) mEchoMap = new HashMap();
                //click CIPixelUrl上报
                advertManager.reportAdOnClick(uniqueId);
                //click mpurl上报
                if (clickUrlList != null) {
                    for (String clickUrl : clickUrlList) {
                        clickUrl = clickUrl.replaceAll("\\$TS", String.valueOf(System.currentTimeMillis()));
                        clickUrl = SecurityUtil.replaceNetUrl(mEchoMap, clickUrl);
                        Console.log.d("imp", "clickUrl:" + clickUrl);
                        advertManager.reportPixelImp(clickUrl);
                    }
                }

                Console.log.d("click", "origin mClickUrl:" + mClickUrl);
                mClickUrl = SecurityUtil.replaceNetUrl(mEchoMap, mClickUrl);
                if ("1".equals(dataEntry.getIsThirdAd())) {
                    mClickUrl = mClickUrl.replaceAll("\\$TS", String.valueOf(System.currentTimeMillis()));
                    mClickUrl = SecurityUtil.encryptUrl(mClickUrl, contentString(dataEntry), dataEntry.getPlaceId());
                    Console.log.d("click", "encrypt mClickUrl:" + mClickUrl);
                }
                Console.log.d("click", "last mClickUrl:" + mClickUrl);
            }
        }
        return mClickUrl;
    }


    /**
     * Adds the ad id, offer id, target name, first image creative id and current time to the
     * shared device map, then returns the whole map as JSON. These keys stay in the map
     * afterwards.
     */
    private String contentString(AdViewDataEntry.DataEntry dataEntry) {
        String dateTime = String.valueOf(System.currentTimeMillis());
        mEchoMap.put("adId", dataEntry.getAdId());
        mEchoMap.put("offerId", dataEntry.getOfferId());
        mEchoMap.put("offerName", dataEntry.getTargetName());
        String creativeId = getCreativeId(dataEntry);
        mEchoMap.put("creativeId", creativeId);
        mEchoMap.put("dateTime", dateTime);
        String strEcho = new Gson().toJson(mEchoMap);
        Console.log.d("click", "echo info:" + strEcho);
        return strEcho;
    }

    /**
     * Returns the first non-null creative id among the image entries, or null if there is none.
     */
    private String getCreativeId(AdViewDataEntry.DataEntry dataEntry) {
        String creativeId = null;
        for (AdViewDataEntry.DataEntry.ImageViewEntry image : dataEntry.getImageViewEntries()) {
            if (image.getCreativeId() != null) {
                creativeId = image.getCreativeId();
                break;
            }
        }
        return creativeId;
    }


}
