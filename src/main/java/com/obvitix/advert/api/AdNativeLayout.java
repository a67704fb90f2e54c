/*
 * A clickable container for a native ad that handles its own clicks. After setAdLoader, each click
 * reads the loader's stored data entry and reports the click and its tracking URLs through the
 * shared AdvertManager. It then rewrites the click URL and passes it to the click listener taken
 * from the loader. The URL steps match AdLoadManager.reportAdOnClick.
 */
package com.obvitix.advert.api;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.google.gson.Gson;
import com.obvitix.advert.sdk.AdvertManager;
import com.obvitix.advert.sdk.entry.AdViewDataEntry;
import com.obvitix.advert.sdk.util.Console;
import com.obvitix.advert.sdk.util.SecurityUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AdNativeLayout extends RelativeLayout implements View.OnClickListener {
    private AdLoader.AdClickListener clickListener;
    private AdLoader adLoader;
    private Map mEchoMap = new HashMap();

    public AdNativeLayout(Context context) {
        super(context);
        init();
    }

    public AdNativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AdNativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public AdNativeLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    /**
     * Every constructor registers the layout as its own click listener. Calling setOnClickListener
     * again replaces it, and click reporting stops.
     */
    private void init(){
        setOnClickListener(this);
    }



    @Override
    public void onClick(View v) {
        // A click before setAdLoader throws. A click before the ad has loaded returns quietly,
        // because the entry is still null.
        if (adLoader==null)
            throw new NullPointerException("  **Must set AdLoader to AdNativeLayout**  ");
        AdViewDataEntry.DataEntry entry = adLoader.getDataEntry();
        if (entry == null) return;
        String clickUrl = entry.getClickUrl();
        String uniqueId = entry.getUniqueId();
        List<String> clickUrlList = entry.getClickUrlList();

        AdLoadManager adLoadManager = AdLoadManager.getInstance(getContext());
        AdvertManager advertManager = adLoadManager.getAdvertManager();
        // Without an AdvertManager nothing is reported, and the listener receives the raw click
        // URL.
        if(advertManager !=null){
        mEchoMap = advertManager.getDeviceInfo();
        if (mEchoMap == null) mEchoMap = new HashMap();
            //click CIPixelUrl上报
            advertManager.reportAdOnClick(uniqueId);
            //click mpurl上报
            if (clickUrlList != null) {
                for (String url : clickUrlList) {
                    url = url.replaceAll("\\$TS", String.valueOf(System.currentTimeMillis()));
                    url = SecurityUtil.replaceNetUrl(mEchoMap, url);
                    Console.log.d("imp", "clickUrl:" + url);
                    advertManager.reportPixelImp(url);
                }
            }

            Console.log.d("click", "origin mClickUrl:" + clickUrl);
            // Device fields are filled in first. Only entries flagged "1" as third-party also get
            // $TS replaced and are encrypted with the echo JSON and placement id.
            clickUrl = SecurityUtil.replaceNetUrl(mEchoMap, clickUrl);
            if ("1".equals(entry.getIsThirdAd())) {
                clickUrl = clickUrl.replaceAll("\\$TS", String.valueOf(System.currentTimeMillis()));
                clickUrl = SecurityUtil.encryptUrl(clickUrl, contentString(entry),entry.getPlaceId());
                Console.log.d("click", "encrypt mClickUrl:" + clickUrl);
            }
            Console.log.d("click", "last mClickUrl:" + clickUrl);
        }
        if (clickListener != null) {
            clickListener.onAdClick(clickUrl);
        }
    }

    /**
     * Adds the ad's ids, target name, first creative id and the current time to this click's
     * device map, then turns it into JSON.
     */
    private String contentString(AdViewDataEntry.DataEntry dataEntry) {
        String dateTime = String.valueOf(System.currentTimeMillis());
        mEchoMap.put("adId",dataEntry.getAdId());
        mEchoMap.put("offerId",dataEntry.getOfferId());
        mEchoMap.put("offerName",dataEntry.getTargetName());
        String creativeId = getCreativeId(dataEntry);
        mEchoMap.put("creativeId", creativeId);
        mEchoMap.put("dateTime", dateTime);
        String strEcho = new Gson().toJson(mEchoMap);
        Console.log.d("click","echo info:"+ strEcho);
        return strEcho;
    }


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

    /**
     * The click listener is copied at this point, so a listener set on the loader later does not
     * reach this layout.
     */
    public void setAdLoader(AdLoader adLoader){
        clickListener = adLoader.getAdClickListener();
        this.adLoader = adLoader;
    }
}
