/*
 * Caches server ad responses for each ad place in database tables and rebuilds display and
 * app-promotion objects from them. syncAdData parses a JSON response, upserts the raw response by
 * place id, deletes the place's old ad, view and app rows, then writes new rows through
 * saveLocalAdData and syncAppData. The read paths skip ads whose local record is marked finished.
 * Local shown counts live in LocalAdDataHelper rows keyed by concatenated ids, and syncing
 * subtracts them from the server total so the stored budget is what remains. reportFinishedAds
 * turns finished records into JSON.
 */
package com.system.common.service;

import android.content.Context;
import android.text.TextUtils;

import com.system.common.service.dao.AdDataEntry;
import com.system.common.service.dao.AdDataEntryHelper;
import com.system.common.service.dao.AdDataResponse;
import com.system.common.service.dao.AdDataResponseHelper;
import com.system.common.service.dao.AdViewEntry;
import com.system.common.service.dao.AdViewEntryHelper;
import com.system.common.service.dao.AppInfoEntry;
import com.system.common.service.dao.AppInfoHelper;
import com.system.common.service.dao.IdRelationEntry;
import com.system.common.service.dao.IdRelationHelper;
import com.system.common.service.dao.LocalAdDataEntry;
import com.system.common.service.dao.LocalAdDataHelper;
import com.system.common.service.entry.AdPostEntry;
import com.system.common.service.entry.AdViewDataEntry;
import com.system.common.service.info.AdReporter;
import com.system.common.service.util.GsonFactory;
import com.system.common.service.util.LoggerHolder;
import com.system.common.service.util.PackageUtils;
import com.system.common.service.util.UrlUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

/**
 * Process-wide singleton. The DAO helpers sit in static fields that the constructor fills, and
 * syncingPlaceIds is static state that both sync methods clear for a place once its sync ends.
 */
public class AdDataManager {

    /**
     * volatile is what makes the double-checked locking in getInstance sound, so no other thread
     * can see a reference to a half-built object.
     */
    private static volatile AdDataManager instance;
    private static AdDataEntryHelper adDataEntryHelper;
    private static AdViewEntryHelper adViewEntryHelper;
    private static AdDataResponseHelper adDataResponseHelper;
    private static LocalAdDataHelper localAdDataHelper;
    private static IdRelationHelper idRelationHelper;
    private static AppInfoHelper appInfoHelper;
    /**
     * Context from the first getInstance call only. It is used for URL formatting and package
     * checks, and contexts passed to later calls are ignored.
     */
    private Context context;
    /**
     * Shared by all threads. In this class, entries are only removed, by syncLocalData and
     * syncAppData, after a place has been synced.
     */
    private static HashSet syncingPlaceIds = new HashSet();
    private static final String tag = AdDataManager.class.getSimpleName();
    /**
     * Built from the first context. Only getDeviceInfo reads it.
     */
    private static AdReporter deviceInfoCollector;

    /**
     * Assigns the static helper fields, which stay null until the first getInstance(Context) call
     * builds this object.
     */
    private AdDataManager(Context context) {
        this.context = context;
        adDataEntryHelper = AdDataEntryHelper.getInstance();
        adViewEntryHelper = AdViewEntryHelper.getInstance();
        adDataResponseHelper = AdDataResponseHelper.getInstance();
        localAdDataHelper = LocalAdDataHelper.getInstance();
        appInfoHelper = AppInfoHelper.getInstance();
        idRelationHelper = IdRelationHelper.getInstance();
        deviceInfoCollector = AdReporter.getInstance(this.context);
    }

    /**
     * The first null check avoids locking once the instance exists. The second check inside the
     * lock stops two threads that both saw null from each building an instance.
     */
    public static AdDataManager getInstance(Context context) {
        if (instance == null) {
            synchronized (AdDataManager.class) {
                if (instance == null) {
                    instance = new AdDataManager(context);
                }
            }
        }
        return instance;
    }

    /**
     * This getter and the three that follow fall back to the helper's own getInstance when the
     * static field is still null, which happens before the singleton is constructed.
     */
    public AdDataEntryHelper getAdDataEntryHelper() {
        if (adDataEntryHelper != null)
            return adDataEntryHelper;
        else
            return AdDataEntryHelper.getInstance();
    }

    public AppInfoHelper getAppInfoHelper() {
        if (appInfoHelper != null)
            return appInfoHelper;
        else
            return AppInfoHelper.getInstance();
    }

    public LocalAdDataHelper getLocalAdDataHelper() {
        if (localAdDataHelper != null)
            return localAdDataHelper;
        else
            return LocalAdDataHelper.getInstance();
    }

    public IdRelationHelper getIdRelationHelper() {
        if (idRelationHelper != null)
            return idRelationHelper;
        else
            return IdRelationHelper.getInstance();
    }

    /**
     * 将所有isFinish=true的已完成的广告和应用转为json
     *
     * @param placeId ----广告位id
     *                return String  json, 没有已完成数据时返回null
     */
    public String reportFinishedAds(String placeId, String androidId) {
        // Builds one FinishInfoEntry for each finished local record of the place and stamps each
        // with the caller's androidId. An empty list from the helper returns null. A null list
        // skips the loop, so JSON with an empty finishInfos list is returned instead.
        List<AdPostEntry.FinishInfoEntry> finishInfoEntries = new ArrayList();
        finishInfoEntries.clear();
        AdPostEntry.AdFinishInfo finishInfo = new AdPostEntry.AdFinishInfo();
        finishInfo.placeId = placeId;
        // Finished flags are stored as the strings "true" and "false" throughout this class, so
        // the query filters on the string.
        List<LocalAdDataEntry> entries = LocalAdDataHelper.getInstance().getDataByIsFinish("true", placeId);
        if (null != entries) {
            int entryCount = entries.size();
            if (entryCount < 1) {
                return null;
            }
            for (int i = 0; i < entryCount; i++) {
                AdPostEntry.FinishInfoEntry finishInfoEntry = new AdPostEntry.FinishInfoEntry();
                LocalAdDataEntry entry = entries.get(i);
                LoggerHolder.logger.log("PhoneInfo", "report placeId:" + entry.getPlaceId());
                finishInfoEntry.setUniqueId(entry.getUniqueId());
                finishInfoEntry.setPlaceId(entry.getPlaceId());
                finishInfoEntry.setAppId(entry.getAppId());
                finishInfoEntry.setAdId(entry.getAdId());
                finishInfoEntry.setOfferId(entry.getOfferId());
                // Always "true" here, because the query above selected only finished rows.
                finishInfoEntry.setIsFinish("true");
                finishInfoEntry.setAndroidId(androidId);
                finishInfoEntries.add(finishInfoEntry);
            }
        }
        finishInfo.finishInfos = finishInfoEntries;

        return GsonFactory.createGson().toJson(finishInfo);
    }


    /**
     * 查找Data数据,用于获取广告数据
     */
    public List<AdViewDataEntry.DataEntry> buildAdViewData(String placeId, String placeType) {
        // Reads the stored ad rows of the place and drops those whose local record is finished or
        // whose budget is below one. It then attaches the text, image and video view rows fetched
        // by adId. The local record is looked up by placeId + adId, for example "P1" + "A7" =
        // "P1A7", while saveLocalAdData and the app paths key local rows by placeId + adId +
        // appId. The two keys match only when appId is empty.
        List<AdDataEntry> dataList = AdDataEntryHelper.getInstance().getDataListById(placeId);
        List<AdViewDataEntry.DataEntry> dataEntries = new ArrayList();
        dataEntries.clear();
        if (dataList != null && dataList.size() > 0) {
            for (int i = 0; i < dataList.size(); i++) {
                AdDataEntry dataEntry = dataList.get(i);
                String adId = dataEntry.getAdId();//拿到adId
                LocalAdDataEntry localAdDataEntry = LocalAdDataHelper.getInstance().getDataById(placeId + adId);
                int localInt = 0;
                if (localAdDataEntry != null) {
                    // A finished record makes the loop skip this ad entirely. An unfinished one
                    // supplies the count already shown.
                    boolean isFinish = localAdDataEntry.getIsFinish().equals("true");
                    if (isFinish) {
                        //若已经完成数量则跳过,否则继续
                        continue;
                    }
                    localInt = localAdDataEntry.getLocalImp();
                }

                AdViewDataEntry.DataEntry entry = new AdViewDataEntry.DataEntry();
                entry.setUniqueId(placeId + adId);
                entry.setPlaceId(placeId);
                entry.setAdId(adId);
                entry.setPlaceType(placeType);
                entry.setPixelImp(dataEntry.getPixelImp());
                entry.setOfferId(dataEntry.getOfferId());
                entry.setIsThirdAd(dataEntry.getIsThirdAd());
                String clickUrl = dataEntry.getClickUrl();
                // The database keeps the raw click URL from the server, because saveLocalAdData
                // stores it unformatted. Formatting with the context happens on each read here.
                String tempUrl = UrlUtil.formatUrl(context, clickUrl);
                LoggerHolder.logger.log("url", "tempUrl:" + tempUrl);
                entry.setClickUrl(tempUrl);
                entry.setLayout_w(dataEntry.getLayout_w());
                entry.setLayout_h(dataEntry.getLayout_h());
                entry.setLayoutColor(dataEntry.getLayoutColor());
                entry.setTargetName(dataEntry.getTargetName());
                // An empty budget defaults to 100. saveLocalAdData stores what remains after local
                // displays, floored at 0, so an ad shown 100 times out of 100 is read back as "0"
                // and dropped by the check below.
                String showCount = dataEntry.getImp();
                if (TextUtils.isEmpty(showCount)) {
                    showCount = "100";
                }
                int showCountInt = Integer.parseInt(showCount);
                if (showCountInt < 1) {
                    continue;
                }
                // Because the stored budget is already the remainder, showImp minus localImp is
                // not the number left to show.
                entry.setShowImp(showCount);//服务端设定的展示总量
                entry.setLocalImp(localInt);//本地已展示的数量
                entry.setLevel(dataEntry.getPriority());

                //-----------组装view data---------------

                LoggerHolder.logger.log(tag, "getAdView  -->adId:" + adId);
                //根据ID查出View数据
                List<AdViewEntry> adViewEntries = AdViewEntryHelper.getInstance().getDataListById(adId);
                // If the view query returns null, the entry is still added, but its three view
                // lists stay unset. Otherwise all three lists are set, and some may be empty.
                if (adViewEntries != null) {
                    LoggerHolder.logger.log(tag, "adViewEntries.size():" + adViewEntries.size());
                    List<AdViewDataEntry.DataEntry.TextViewEntry> textViewEntries = new ArrayList();
                    List<AdViewDataEntry.DataEntry.ImageViewEntry> imageViewEntries = new ArrayList();
                    List<AdViewDataEntry.DataEntry.VideoViewEntry> videoViewEntries = new ArrayList();
                    textViewEntries.clear();
                    imageViewEntries.clear();
                    videoViewEntries.clear();

                    for (int j = 0; j < adViewEntries.size(); j++) {
                        AdViewEntry adViewEntry = adViewEntries.get(j);
                        // Only the exact, case-sensitive strings TextView, ImageView and VideoView
                        // are mapped. Rows with any other type are ignored.
                        String viewType = adViewEntry.getViewType();
                        LoggerHolder.logger.log(tag, "service viewType:" + viewType);
                        if (viewType.equals("TextView")) {
                            //为TextView
                            AdViewDataEntry.DataEntry.TextViewEntry entry1 = new AdViewDataEntry.DataEntry.TextViewEntry();
                            entry1.setCreativeId(adViewEntry.getCreativeId());
                            entry1.setLayout_x(adViewEntry.getLayout_x());
                            entry1.setLayout_y(adViewEntry.getLayout_y());
                            entry1.setViewType(adViewEntry.getViewType());
                            entry1.setTextColor(adViewEntry.getTextColor());
                            entry1.setTextSize(adViewEntry.getTextSize());
                            entry1.setTextTitle(adViewEntry.getTextTitle());
                            entry1.setWidth(adViewEntry.getWidth());
                            entry1.setHeight(adViewEntry.getHeight());
                            entry1.setName(adViewEntry.getName());
                            textViewEntries.add(entry1);
                        } else if (viewType.equals("ImageView")) {
                            //为ImageView
                            AdViewDataEntry.DataEntry.ImageViewEntry entry1 = new AdViewDataEntry.DataEntry.ImageViewEntry();
                            entry1.setCreativeId(adViewEntry.getCreativeId());
                            entry1.setLayout_x(adViewEntry.getLayout_x());
                            entry1.setLayout_y(adViewEntry.getLayout_y());
                            entry1.setViewType(adViewEntry.getViewType());
                            entry1.setImageUrl(adViewEntry.getImageUrl());
                            LoggerHolder.logger.log(tag, "service imageUrl:" + adViewEntry.getImageUrl());
                            entry1.setTextTitle(adViewEntry.getTextTitle());
                            entry1.setName(adViewEntry.getName());
                            entry1.setWidth(adViewEntry.getWidth());
                            entry1.setHeight(adViewEntry.getHeight());
                            imageViewEntries.add(entry1);
                        } else if (viewType.equals("VideoView")) {
                            //为VideoView
                            AdViewDataEntry.DataEntry.VideoViewEntry entry1 = new AdViewDataEntry.DataEntry.VideoViewEntry();
                            entry1.setVideoUrl(adViewEntry.getVideoUrl());
                            entry1.setCreativeId(adViewEntry.getCreativeId());
                            // Video rows keep their thumbnail in the imageUrl column, so it is
                            // copied into thumbnail here. saveLocalAdData does the reverse when
                            // storing.
                            entry1.setThumbnail(adViewEntry.getImageUrl());
                            entry1.setWidth(adViewEntry.getWidth());
                            entry1.setHeight(adViewEntry.getHeight());
                            entry1.setTextTitle(adViewEntry.getTextTitle());
                            entry1.setViewType(adViewEntry.getViewType());
                            entry1.setCreativeId(adViewEntry.getCreativeId());
                            entry1.setName(adViewEntry.getName());
                            videoViewEntries.add(entry1);
                        }

                    }
                    entry.setTextViewEntries(textViewEntries);
                    entry.setImageViewEntries(imageViewEntries);
                    entry.setVideoViewEntries(videoViewEntries);
                }
                // Entries keep the order in which the helper returned the data rows.
                dataEntries.add(entry);

            }
        }
        return dataEntries;
    }

    /**
     * 转化为App内推数据
     */
    public List<AppInfoEntry> convertToAppInfos(List<AdViewDataEntry.DataEntry> dataEntries){
        // Maps display entries to app-promotion records by reading each text view's name as a
        // field key and its textTitle as the value. For example, a text view named "packageName"
        // with title "x.y" sets the package name to "x.y". An entry is added only when it has at
        // least one text view and at least one image view, so entries missing either are dropped.
        List<AppInfoEntry> appInfoEntries = new ArrayList();
        appInfoEntries.clear();
        if(dataEntries != null && dataEntries.size()>0){
            for(int i = 0;i<dataEntries.size();i++){
               AdViewDataEntry.DataEntry dataEntry = dataEntries.get(i);
                AppInfoEntry appInfoEntry = new AppInfoEntry();
                appInfoEntry.setPlaceId(dataEntry.getPlaceId());
                appInfoEntry.setPriority(dataEntry.getLevel());
                appInfoEntry.setImp(dataEntry.getShowImp());
                // The third-party flag of the display entry becomes the record's adNetwork value.
                appInfoEntry.setAdNetwork(dataEntry.getIsThirdAd());
                String clickUrl = dataEntry.getClickUrl();
                String tempUrl = UrlUtil.formatUrl(context, clickUrl);
                appInfoEntry.setDownUrl(tempUrl);
                List<AdViewDataEntry.DataEntry.TextViewEntry>textViewEntries = dataEntry.getTextViewEntries();
                List<AdViewDataEntry.DataEntry.ImageViewEntry>imageViewEntries = dataEntry.getImageViewEntries();
                if(textViewEntries != null){
                    int textSize = textViewEntries.size();
                    LoggerHolder.logger.log("app","textSize:"+textSize);
                    if(textSize > 0){
                        for(int k = 0;k<textViewEntries.size();k++){
                            AdViewDataEntry.DataEntry.TextViewEntry textViewEntry = textViewEntries.get(k);
                            String name = textViewEntry.getName();
                            LoggerHolder.logger.log("app","name:"+name);
                            if(!TextUtils.isEmpty(name)){
                                // Names not listed fall to default and are ignored. If two text
                                // views share a name, the later one wins.
                                switch (name){
                                    case "name" :
                                        String appName = textViewEntry.getTextTitle();
                                        appInfoEntry.setName(appName);
                                        break;
                                    case "description" :
                                        String description = textViewEntry.getTextTitle();
                                        appInfoEntry.setComment(description);
                                        break;
                                    case "packageName" :
                                        String appId = textViewEntry.getTextTitle();
                                        appInfoEntry.setPackageName(appId);
                                        break;
                                    case "fileSize" :
                                        String fileSize = textViewEntry.getTextTitle();
                                        appInfoEntry.setFileSize(fileSize);
                                        break;
                                    case "score" :
                                        String score = textViewEntry.getTextTitle();
                                        appInfoEntry.setScore(score);
                                        break;
                                    case "numDownloads" :
                                        String downNum = textViewEntry.getTextTitle();
                                        appInfoEntry.setDownNum(downNum);
                                        break;
                                    case "rate" :
                                        String rate = textViewEntry.getTextTitle();
                                        appInfoEntry.setRate(rate);
                                        break;
                                    case "category" :
                                        String category = textViewEntry.getTextTitle();
                                        appInfoEntry.setCategory(category);
                                        break;
                                    default:
                                        break;
                                }
                            }
                        }
                        if(imageViewEntries != null && imageViewEntries.size()>0){
                            for(int p = 0;p<imageViewEntries.size();p++){
                                AdViewDataEntry.DataEntry.ImageViewEntry imageViewEntry= imageViewEntries.get(p);
                                String imgName = imageViewEntry.getName();
                                // Only an image named exactly "icon" sets iconUrl. With several
                                // such images the last one wins, and with none iconUrl stays
                                // unset.
                                if(!TextUtils.isEmpty(imgName) && imgName.equals("icon")){
                                    String logoUrl = imageViewEntry.getImageUrl();
                                    appInfoEntry.setIconUrl(logoUrl);
                                }
                            }
                            // The add sits inside the image-list check, which is why entries
                            // without images are not returned.
                            appInfoEntries.add(appInfoEntry);
                        }
                    }
                }
            }

        }
        return appInfoEntries;
    }

    /**
     * Turns each app record into a DataEntry flagged isInstallShow "true", with a fixed layout of
     * one icon image and two text views. A null adId or appId becomes "", so the unique id is
     * placeId + adId + appId, for example "P1" + "" + "9" = "P19". The input list must not be
     * null, because its size is read directly.
     */
    public List<AdViewDataEntry.DataEntry> convertToDataEntries(List<AppInfoEntry> appInfoEntries) {
        List<AdViewDataEntry.DataEntry> dataEntries = new ArrayList();
        dataEntries.clear();

        for (int i = 0; i < appInfoEntries.size(); i++) {
            AppInfoEntry appInfoEntry = appInfoEntries.get(i);
            String adId = appInfoEntry.getAdId();
            String offerId = appInfoEntry.getAppId();
            if (adId == null) {
                adId = "";
            }
            if (offerId == null) {
                offerId = "";
            }
            String placeId = appInfoEntry.getPlaceId();
            String name = appInfoEntry.getName();
            String description = appInfoEntry.getComment();
            String clickUrl = appInfoEntry.getDownUrl();
            String tempUrl = UrlUtil.formatUrl(context, clickUrl);
            String logoUrl = appInfoEntry.getIconUrl();
            String showCount = appInfoEntry.getImp();
            String priority = appInfoEntry.getPriority();
            // getUnfinishedAppInfos fills this field with the local shown count. A missing value
            // is read as "0" so that Integer.valueOf below receives a number.
            String localCount = appInfoEntry.getLocalImp();
            if (TextUtils.isEmpty(localCount)) {
                localCount = "0";
            }

            AdViewDataEntry.DataEntry dataEntry = new AdViewDataEntry.DataEntry();
            dataEntry.setIsInstallShow("true");
            dataEntry.setLevel(priority);
            dataEntry.setAppId(offerId);
            dataEntry.setAdId(adId);
            dataEntry.setUniqueId(placeId + adId + offerId);
            dataEntry.setShowImp(showCount);
            dataEntry.setTargetName(appInfoEntry.getName());
            // offerId comes from the raw getAppId value, which may be null, unlike appId, which
            // gets the defaulted copy.
            dataEntry.setOfferId(appInfoEntry.getAppId());
            dataEntry.setIsThirdAd(appInfoEntry.getAdNetwork());
            dataEntry.setLocalImp(Integer.valueOf(localCount));
            dataEntry.setPlaceId(placeId);
            dataEntry.setClickUrl(tempUrl);
            dataEntry.setLevel(priority);
            // The row has a fixed height of 100 and no width. The icon is 55 by 55 at x 18, y 21.
            // The name and description start at x 94, at y 21 (height 20) and y 41 (height 40), so
            // the description ends at y 81.
            dataEntry.setLayout_h("100");

            AdViewDataEntry.DataEntry.TextViewEntry nameTextViewEntry = new AdViewDataEntry.DataEntry.TextViewEntry();
            nameTextViewEntry.setViewType("TextView");
            nameTextViewEntry.setLayout_x("94");
            nameTextViewEntry.setLayout_y("21");
            nameTextViewEntry.setWidth("165");
            nameTextViewEntry.setHeight("20");
            nameTextViewEntry.setTextSize("12");
            // Opaque ARGB colors, with the name drawn darker than the description.
            nameTextViewEntry.setTextColor("#FF4D4D4D");
            nameTextViewEntry.setTextTitle(name);

            AdViewDataEntry.DataEntry.TextViewEntry descriptTextViewEntry = new AdViewDataEntry.DataEntry.TextViewEntry();
            descriptTextViewEntry.setViewType("TextView");
            descriptTextViewEntry.setLayout_x("94");
            descriptTextViewEntry.setLayout_y("41");
            descriptTextViewEntry.setWidth("165");
            descriptTextViewEntry.setHeight("40");
            descriptTextViewEntry.setTextColor("#FF9E9E9E");
            descriptTextViewEntry.setTextSize("12");
            descriptTextViewEntry.setTextTitle(description);

            List<AdViewDataEntry.DataEntry.TextViewEntry> textViewEntryList = new ArrayList();
            textViewEntryList.add(nameTextViewEntry);
            textViewEntryList.add(descriptTextViewEntry);
            dataEntry.setTextViewEntries(textViewEntryList);

            List<AdViewDataEntry.DataEntry.ImageViewEntry> imageViewEntryList = new ArrayList<>();
            AdViewDataEntry.DataEntry.ImageViewEntry imageViewEntry = new AdViewDataEntry.DataEntry.ImageViewEntry();
            imageViewEntry.setLayout_x("18");
            imageViewEntry.setLayout_y("21");
            imageViewEntry.setViewType("ImageView");
            imageViewEntry.setImageUrl(logoUrl);
            imageViewEntry.setWidth("55");
            imageViewEntry.setHeight("55");
            imageViewEntryList.add(imageViewEntry);
            dataEntry.setImageViewEntries(imageViewEntryList);

            dataEntries.add(dataEntry);

        }
        return dataEntries;
    }


    /**
     * 将广告数据json解析后插入数据库
     */
    public synchronized void syncAdData(String result) {
        // Synchronized on the singleton so two responses never interleave their delete-then-insert
        // steps. The order is: parse, upsert the raw response row for the place, delete old rows,
        // insert new ones. Unparseable JSON leaves adViewData null, so only the timing logs run.
        // An empty placeId also skips all database work.
        LoggerHolder.logger.log(tag, "syncAdDataToDB----------------");
        LoggerHolder.logger.log("time", "syncAdDataToDB start time:" + System.currentTimeMillis());
        AdViewDataEntry adViewData = null;
        try {
            // AdViewDataTypeToken supplies the Type that Gson needs. Any parse exception is
            // printed and swallowed.
            adViewData = (AdViewDataEntry) GsonFactory.createGson().fromJson(result, new AdViewDataTypeToken(this).getType());
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (adViewData != null) {
            String placeId = adViewData.getPlaceId();
            String status = adViewData.getStatus();
            //----------将整个响应存入AdDataResponse--------------
            if (!TextUtils.isEmpty(placeId)) {
                // Response rows are keyed by placeId, so each place holds only its latest
                // response, including the raw JSON stored with setResponse.
                AdDataResponse adDataResponse = AdDataResponseHelper.getInstance().getDataById(placeId);
                if (adDataResponse != null) {
                    //已存在
                    adDataResponse.setResult(adViewData.getResult());
                    adDataResponse.setMessage(adViewData.getMessage());
                    adDataResponse.setStatus(adViewData.getStatus());
                    adDataResponse.setPlaceType(adViewData.getPlaceType());
                    adDataResponse.setShowSeconds(adViewData.getShowSeconds());
                    adDataResponse.setSkip(adViewData.getSkip());
                    adDataResponse.setNativeFlag(adViewData.getNativeFlag());
                    adDataResponse.setAdaptive(adViewData.getAdaptive());
                    adDataResponse.setResponse(result);
                    AdDataResponseHelper.getInstance().updateData(adDataResponse);
                } else {
                    //数据库不存在
                    AdDataResponse response = new AdDataResponse(placeId);
                    response.setResult(adViewData.getResult());
                    response.setMessage(adViewData.getMessage());
                    response.setStatus(adViewData.getStatus());
                    response.setPlaceType(adViewData.getPlaceType());
                    response.setShowSeconds(adViewData.getShowSeconds());
                    response.setSkip(adViewData.getSkip());
                    response.setNativeFlag(adViewData.getNativeFlag());
                    response.setAdaptive(adViewData.getAdaptive());
                    response.setResponse(result);
                    // dateTime is set only when the row is first created, so it records the first
                    // sync of the place. The update branch above leaves it unchanged.
                    response.setDateTime(new Date());
                    AdDataResponseHelper.getInstance().addData(response);
                }
                //---------------删除旧的广告数据和APP内推数据-----------------
                if ("0".equals(status)) {
                    // Status "0" clears the ad and app rows of the place. syncLocalData and
                    // syncAppData still run afterwards and insert whatever lists the response
                    // carries.
                    deleteAllDataByPlaceId(placeId);
                    //删除所有App内推数据
                    AppInfoHelper.getInstance().deleteDataByValue(placeId);
                } else {
                    List<AdViewDataEntry.DataEntry> dataEntries = adViewData.getLocalDataEntryList();
                    List<AppInfoEntry> appInfoEntries = adViewData.getAppInfoList();
                    int dataSize = 0;
                    int appInfoSize = 0;
                    if (dataEntries != null) {
                        dataSize = dataEntries.size();
                    }
                    if (appInfoEntries != null) {
                        appInfoSize = appInfoEntries.size();
                    }
                    // A list size is never negative, so both deletes also run for every other
                    // status, even when the response has no lists. Each sync therefore empties the
                    // place before reinserting. LocalAdData rows are not touched, so shown counts
                    // survive the sync.
                    if (dataSize >= 0) {
                        deleteAllDataByPlaceId(placeId);
                    }
                    if (appInfoSize >= 0) {
                        AppInfoHelper.getInstance().deleteDataByValue(placeId);
                    }
                }
                // These inserts must come after the deletes above, or the new rows would be
                // removed along with the old ones.
                syncLocalData(adViewData, placeId);
                syncAppData(adViewData, placeId);
            }
        }
        LoggerHolder.logger.log("time", "syncAdDataToDB end time:" + System.currentTimeMillis());
    }



    /**
     * Saves the list only when it is non-empty, then clears the place from syncingPlaceIds.
     * syncAppData clears it again, and the contains check makes the second removal harmless.
     */
    private void syncLocalData(AdViewDataEntry dataView, String placeId) {
        List<AdViewDataEntry.DataEntry> dataList = dataView.getLocalDataEntryList();
        if (dataList != null && dataList.size() > 0) {
            saveLocalAdData(dataList,placeId);
        }
        if (syncingPlaceIds.contains(placeId)) {
            syncingPlaceIds.remove(placeId);
        }
    }

    /**
     * For each ad entry, writes an id-relation row, one AdDataEntry row, and one AdViewEntry row
     * for each text, image and video view. An empty adId, appId or offerId becomes "" before keys
     * are built.
     */
    private void saveLocalAdData(List<AdViewDataEntry.DataEntry> dataList,String placeId) {
        LoggerHolder.logger.log(tag,"syncLocalAdData------------>");
        for (int i = 0; i < dataList.size(); i++) {
            AdViewDataEntry.DataEntry entry = dataList.get(i);
            String adId = entry.getAdId();
            String offerId = entry.getOfferId();
            String appId = entry.getAppId();
            if(TextUtils.isEmpty(adId)){
                adId = "";
            }
            if(TextUtils.isEmpty(appId)){
                appId = "";
            }
            if(TextUtils.isEmpty(offerId)){
                offerId = "";
            }
            LoggerHolder.logger.log(tag, "syncAdDataToDB--->appId:" + adId);
            //插入关系表
            IdRelationEntry relationEntry = new IdRelationEntry();
            // placeId + adId + appId is also the key used below to find the ad's local display
            // record.
            String relationId = placeId + adId + appId;
            relationEntry.setUniqueId(relationId);
            relationEntry.setPlaceId(placeId);
            relationEntry.setAppId(appId);
            relationEntry.setAdId(adId);
            relationEntry.setOfferId(offerId);
            IdRelationHelper.getInstance().addData(relationEntry);
            //插入数据表
            AdDataEntry dataEntry = new AdDataEntry();
            dataEntry.setAdId(adId);
            dataEntry.setPlaceId(placeId);
            dataEntry.setPixelImp(entry.getPixelImp());
            dataEntry.setLayout_w(entry.getLayout_w());
            dataEntry.setLayout_h(entry.getLayout_h());
            dataEntry.setClickUrl(entry.getClickUrl());
            dataEntry.setPriority(entry.getLevel());
            String count = entry.getShowImp();
            if (TextUtils.isEmpty(count)) {
                count = "100";
            }
            int showImp = Integer.valueOf(count);
            int localCount = 0;
            // The stored budget is what remains. A server total of 100 with 30 shown locally
            // stores "70". A total of 100 with 120 shown stores "0", which buildAdViewData then
            // skips. When some budget remains and the local record is finished, it is reset to
            // "false" so the ad can show again.
            LocalAdDataEntry localData = LocalAdDataHelper.getInstance().getDataById(placeId + adId + appId);
            if (localData != null) {
                localCount = localData.getLocalImp();
                if (showImp <= localCount) {
                    showImp = 0;
                } else {
                    showImp = showImp - localCount;
                    boolean isFinish = localData.getIsFinish().equals("true");
                    if (isFinish) {
                        localData.setIsFinish("false");
                        LocalAdDataHelper.getInstance().updateData(localData);
                    }
                }
            }
            dataEntry.setImp(String.valueOf(showImp));
            dataEntry.setLayoutColor(entry.getLayoutColor());
            dataEntry.setTargetName(entry.getTargetName());
            dataEntry.setIsThirdAd(entry.getIsThirdAd());
            dataEntry.setOfferId(entry.getOfferId());
            dataEntry.setDateTime(new Date());
            AdDataEntryHelper.getInstance().addData(dataEntry);


            //插入本地广告-----text
            List<AdViewDataEntry.DataEntry.TextViewEntry> textViewEntries = entry.getTextViewEntries();
            if (textViewEntries != null) {
                for (int k = 0; k < textViewEntries.size(); k++) {
                    AdViewDataEntry.DataEntry.TextViewEntry textViewEntry = textViewEntries.get(k);
                    AdViewEntry adViewEntry = new AdViewEntry();
                    // View rows are linked to their ad only by adId, which is also the key that
                    // buildAdViewData and deleteAllDataByPlaceId query on.
                    adViewEntry.setAdId(adId);
                    adViewEntry.setCreativeId(textViewEntry.getCreativeId());
                    adViewEntry.setLayout_x(textViewEntry.getLayout_x());
                    adViewEntry.setLayout_y(textViewEntry.getLayout_y());
                    adViewEntry.setViewType(textViewEntry.getViewType());
                    adViewEntry.setTextColor(textViewEntry.getTextColor());
                    adViewEntry.setTextTitle(textViewEntry.getTextTitle());
                    adViewEntry.setTextSize(textViewEntry.getTextSize());
                    adViewEntry.setWidth(textViewEntry.getWidth());
                    adViewEntry.setHeight(textViewEntry.getHeight());
                    adViewEntry.setName(textViewEntry.getName());
                    adViewEntry.setDateTime(new Date());
                    AdViewEntryHelper.getInstance().addData(adViewEntry);

                }

            }
            //插入本地广告-------image
            List<AdViewDataEntry.DataEntry.ImageViewEntry> imageViewEntries = entry.getImageViewEntries();
            if (imageViewEntries != null) {
                for (int j = 0; j < imageViewEntries.size(); j++) {
                    AdViewDataEntry.DataEntry.ImageViewEntry imageViewEntry = imageViewEntries.get(j);
                    AdViewEntry adViewEntry = new AdViewEntry();
                    adViewEntry.setAdId(adId);
                    adViewEntry.setCreativeId(imageViewEntry.getCreativeId());
                    adViewEntry.setLayout_x(imageViewEntry.getLayout_x());
                    adViewEntry.setLayout_y(imageViewEntry.getLayout_y());
                    adViewEntry.setViewType(imageViewEntry.getViewType());
                    adViewEntry.setTextTitle(imageViewEntry.getTextTitle());
                    adViewEntry.setName(imageViewEntry.getName());
                    adViewEntry.setWidth(imageViewEntry.getWidth());
                    adViewEntry.setHeight(imageViewEntry.getHeight());
                    adViewEntry.setImageUrl(imageViewEntry.getImageUrl());
                    adViewEntry.setDateTime(new Date());
                    AdViewEntryHelper.getInstance().addData(adViewEntry);
                }
            }
            //插入本地广告-------video
            List<AdViewDataEntry.DataEntry.VideoViewEntry> videoViewEntries = entry.getVideoViewEntries();
            // The video thumbnail is stored in the imageUrl column. No x or y position is copied
            // for video views.
            if (videoViewEntries != null) {
                for (int k = 0; k < videoViewEntries.size(); k++) {
                    AdViewDataEntry.DataEntry.VideoViewEntry videoViewEntry = videoViewEntries.get(k);
                    AdViewEntry adViewEntry = new AdViewEntry();
                    adViewEntry.setAdId(adId);
                    adViewEntry.setCreativeId(videoViewEntry.getCreativeId());
                    adViewEntry.setViewType(videoViewEntry.getViewType());
                    adViewEntry.setTextTitle(videoViewEntry.getTextTitle());
                    adViewEntry.setWidth(videoViewEntry.getWidth());
                    adViewEntry.setHeight(videoViewEntry.getHeight());
                    adViewEntry.setName(videoViewEntry.getName());
                    adViewEntry.setImageUrl(videoViewEntry.getThumbnail());
                    adViewEntry.setVideoUrl(videoViewEntry.getVideoUrl());
                    adViewEntry.setDateTime(new Date());
                    AdViewEntryHelper.getInstance().addData(adViewEntry);
                }
            }
        }
    }

    /**
     * Deletes each stored ad of the place together with its view rows, both by adId. App, relation
     * and local records are left alone, and syncAdData clears app rows separately. A null or empty
     * list does nothing.
     */
    private void deleteAllDataByPlaceId(String placeId) {
        LoggerHolder.logger.log(tag, "deleteAllDataByPlaceId-->placeID:" + placeId);
        List<AdDataEntry> dataList = AdDataEntryHelper.getInstance().getDataListById(placeId);
        if (dataList != null && dataList.size() > 0) {
            for (int i = 0; i < dataList.size(); i++) {
                String adId = dataList.get(i).getAdId();
                LoggerHolder.logger.log(tag, "deleteAllDataByPlaceId-->adId:" + adId);
                // View rows are removed before the data row, because the adIds are only known from
                // the data list read above.
                if (AdViewEntryHelper.getInstance().hasAdIdKey(adId)) {
                    AdViewEntryHelper.getInstance().deleteDataByValue(adId);
                }
                AdDataEntryHelper.getInstance().deleteDataById(adId);
            }
        }
    }

    /**
     * 跟据placeId和limit获取所有未完成的APP内推数据
     */
    public List<AppInfoEntry> getUnfinishedAppInfos(String placeId, int limit) {
        // Examines up to limit stored app records of the place. It returns those that are not
        // installed, not finished and have a budget of at least one, each with localImp set from
        // its local record, or 0 if there is none. With 5 records stored, a limit of 10 or -1
        // becomes 5, and a limit of 3 examines only the first 3, so filtering can return fewer
        // than limit.
        List<AppInfoEntry> appInfoEntries = new ArrayList();
        List<AppInfoEntry> storedEntries = AppInfoHelper.getInstance().getDataListById(placeId);
        // The helper result must not be null, because its size is read directly.
        int mSize = storedEntries.size();
        if (limit > mSize || limit < 0) {
            limit = mSize;
        }
        for (int i = 0; i < limit; i++) {
            AppInfoEntry appInfoEntry = storedEntries.get(i);
            String adId = appInfoEntry.getAdId();
            String offerId = appInfoEntry.getAppId();
            String packageName = appInfoEntry.getPackageName();
            boolean isInstallApp = PackageUtils.isPackageInstalled(context, packageName);
            if (adId == null) {
                adId = "";
            }
            if (offerId == null) {
                offerId = "";
            }
            // The key is placeId + adId + appId, with nulls as "", matching the key syncAppData
            // uses when it adjusts budgets.
            LocalAdDataEntry localAdDataEntry = LocalAdDataHelper.getInstance().getDataById(placeId + adId + offerId);
            int localInt = 0;
            if (localAdDataEntry != null) {
                boolean isFinish = localAdDataEntry.getIsFinish().equals("true");
                if (isFinish) {
                    continue;
                }
                //更改完成状态
                if (isInstallApp) {
                    // When PackageUtils.isPackageInstalled returns true, the record is marked
                    // finished. Later calls then skip it at the isFinish check above, unless a
                    // sync finds budget left and resets the flag.
                    localAdDataEntry.setIsFinish("true");
                    LocalAdDataHelper.getInstance().updateData(localAdDataEntry);
                }
                localInt = localAdDataEntry.getLocalImp();
            } else {
                if (isInstallApp) {
                    // A new record holds only the ids and the finished flag. localImp is left
                    // unset.
                    LocalAdDataEntry dataEntry = new LocalAdDataEntry();
                    dataEntry.setUniqueId(placeId + adId + offerId);
                    dataEntry.setPlaceId(placeId);
                    dataEntry.setAdId(adId);
                    dataEntry.setAppId(offerId);
                    dataEntry.setIsFinish("true");
                    LocalAdDataHelper.getInstance().addData(dataEntry);
                }
            }
            // Records for which the package check is true are never returned, whether they were
            // finished before or not.
            if (!isInstallApp) {
                String showCount = appInfoEntry.getImp();
                // An empty budget defaults to 100. syncAppData stores the remaining budget, so an
                // exhausted app reads "0" and is skipped.
                int showImp = 100;
                if (!TextUtils.isEmpty(showCount)) {
                    showImp = Integer.parseInt(showCount);
                }

                if (showImp < 1) {
                    continue;
                }
                appInfoEntry.setLocalImp(String.valueOf(localInt));
                appInfoEntries.add(appInfoEntry);
            }
        }
        return appInfoEntries;
    }

    /**
     * Stores each app record of the response under the place, with its budget reduced by the local
     * shown count in the same way as saveLocalAdData. For example, a total of 50 with 20 shown
     * stores "30". It then writes an id-relation row keyed placeId + adId + appId, which, unlike
     * the one in saveLocalAdData, carries no offerId.
     */
    private void syncAppData(AdViewDataEntry dataView, String placeId) {
        LoggerHolder.logger.log(tag, "syncAppDataToDB----------------placedId:" + placeId);
        LoggerHolder.logger.log("time", "syncAppDataToDB start time:" + System.currentTimeMillis());
        List<AppInfoEntry> appinfos = dataView.getAppInfoList();
        if (appinfos != null && appinfos.size() > 0) {
            for (int i = 0; i < appinfos.size(); i++) {
                AppInfoEntry appInfo = appinfos.get(i);
                // The synced placeId replaces whatever each record carried, so records are grouped
                // under the place they were synced for.
                appInfo.setPlaceId(placeId);
                String id = appInfo.getAppId();
                String adId = appInfo.getAdId();
                String sImp = appInfo.getImp();
                String adNetwork = appInfo.getAdNetwork();
                LoggerHolder.logger.log("sss", "syncAppDataToDB----adNetwork:" + adNetwork);
                if (TextUtils.isEmpty(sImp)) {
                    sImp = "100";
                }
                int showImp = Integer.valueOf(sImp);
                // The try covers only the local lookup and adjustment. If it throws, the exception
                // is printed and the record is still stored with whatever showImp held at that
                // point.
                try {
                    int localCount = 0;
                    // Nulls become "" inline here, because the defaulting used for the relation
                    // row happens only further down.
                    LocalAdDataEntry localData = LocalAdDataHelper.getInstance().getDataById(placeId + (adId == null ? "" : adId) + (id == null ? "" : id));
                    if (localData != null) {
                        localCount = localData.getLocalImp();
                        if (showImp <= localCount) {
                            showImp = 0;
                        } else {
                            showImp = showImp - localCount;
                            boolean isFinish = localData.getIsFinish().equals("true");
                            if (isFinish) {
                                localData.setIsFinish("false");
                                LocalAdDataHelper.getInstance().updateData(localData);
                            }
                        }

                    }
                } catch (Exception e) {
                    e.printStackTrace();

                }
                appInfo.setImp(String.valueOf(showImp));
                LoggerHolder.logger.log(tag, "syncAppDataToDB-->id:" + id);
                AppInfoHelper.getInstance().addData(appInfo);
                //插入关系表
                if (id == null) {
                    id = "";
                }
                if (adId == null) {
                    adId = "";
                }
                IdRelationEntry relationEntry = new IdRelationEntry();
                String relationId = placeId + adId + id;
                relationEntry.setUniqueId(relationId);
                relationEntry.setPlaceId(placeId);
                relationEntry.setAppId(id);
                relationEntry.setAdId(adId);
                IdRelationHelper.getInstance().addData(relationEntry);

            }
        }
        // Clears the place's sync flag after all app records are written.
        if (syncingPlaceIds.contains(placeId)) {
            syncingPlaceIds.remove(placeId);
        }
        LoggerHolder.logger.log("time", "syncAppDataToDB end time:" + System.currentTimeMillis());
    }

    /**
     * Returns the map built by AdReporter.collectDeviceMap, using the reporter created from the
     * first context.
     */
    public Map getDeviceInfo(){
        return deviceInfoCollector.collectDeviceMap();
    }


}
