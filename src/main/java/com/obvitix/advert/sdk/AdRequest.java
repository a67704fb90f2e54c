/*
 * Wraps an AdvertManager so that ad data, reports and channel settings pass straight through to
 * it, while images are fetched with Glide and the outcome goes to an AdImageLoad listener. A
 * 3-second timer starts in the constructor. Whichever of imageLoadSuccess or imageLoadFail runs
 * first with a listener set cancels that timer, so the listener should be set soon after
 * construction and before an image arrives. Within this class, success comes from Glide's callback
 * and failure only from the timer. The URL set is static and shared by every instance.
 */
package com.obvitix.advert.sdk;

import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.obvitix.advert.sdk.policy.AdvertInterface;
import com.obvitix.advert.sdk.util.GlideUtil;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

public class AdRequest implements AdvertInterface.AdListener{

	/**
	 * Built with the no-argument constructor, so it has no ServiceController of its own, and every
	 * call reaches the service through the static getAdvertService.
	 */
	private AdvertManager mAdvertManager;

    private AdvertInterface.AdImageLoad mAdImageLoad;
    private AdvertInterface.AdUrlCilckListener mUrlClick;
    /**
     * Bound to the constructing thread's Looper, so AdRequest must be created on a thread that has
     * one, such as the main thread; the timeout runs on that thread.
     */
    private Handler mHandler = new Handler();
    private static final long DEFAULT_TIME_OUT = 3000;
    /**
     * Length passed to GlideUtil.getAnimation for the full-screen image; it stays 1000 unless
     * setDuration is called before the image arrives.
     */
    long mDefaultDuration = 1000;
    /**
     * Static, so every AdRequest shares it; the lock-screen load removes each URL from it as its
     * image arrives.
     */
    static HashSet mUrlHashSet = new HashSet();

    // Reports a failed image load if no image arrived before the timeout
    private final Runnable mTimeout = new Runnable() {
        @Override
        public void run() {
            imageLoadFail();
        }
    };

    public AdRequest() {
        mAdvertManager = new AdvertManager();
        // The timer starts at construction, not at load time, so the 3000 ms covers everything up
        // to the arrival of an image.
        mHandler.postDelayed(mTimeout, DEFAULT_TIME_OUT);
    }

    /**
     * Returns the shared set itself, so changes made through it are seen by every instance.
     */
    public static HashSet getUrlHashSet() {
        return mUrlHashSet;
    }

    /**
     * Without a listener nothing happens, and the pending timeout is not removed.
     */
    public void imageLoadFail(){
        if (mAdImageLoad != null) {
            Log.d("Glide", "onImageLoadFailed-----");
            mAdImageLoad.onImageLoadFailed();
            mHandler.removeCallbacks(mTimeout);
        }
    }

    public void setDuration(long duration) {
        mDefaultDuration = duration;
    }

    /**
     * Removing the timeout here stops a later failure report after success. With no listener set,
     * the timer stays armed and still calls imageLoadFail later.
     */
    public void imageLoadSuccess(){
        if (mAdImageLoad != null) {
            Log.d("Glide", "onImageLoadSuccessed-----");
            mAdImageLoad.onImageLoadSuccessed();
            mHandler.removeCallbacks(mTimeout);
            Log.d("Glide", "removeCallbacks-----");
        }
    }

    public AdvertManager buildManager() {
        return mAdvertManager;
    }

    public void setAdImageLoad(AdvertInterface.AdImageLoad adImageLoad) {
        mAdImageLoad = adImageLoad;
    }

    public void setUrlClickListener(AdvertInterface.AdUrlCilckListener adUrlCilck) {
        mUrlClick = adUrlCilck;
    }

    public void setChannelId(String channel1, String channel2, String channel3){
        mAdvertManager.setChannelId(channel1,channel2,channel3);
    }

    public void onUrlClick(String urlValue) {
        if (mUrlClick != null) {
            mUrlClick.onUrlClick(urlValue);
        }
    }

    public AdvertInterface.AdUrlCilckListener getUrlClickListener(){
        return mUrlClick;
    }

    /**
     * Uses the application context, so Glide ties the request to the application rather than to
     * the passed context. Success is reported before the animation and drawable are applied. If
     * targetView is null, nothing is reported and the timer later reports failure.
     */
    public void setFullScreenGlideLoadImage(final Context context, final String url, final ImageView targetView){
        Glide.with(context.getApplicationContext())
             .load(url)
             .priority(Priority.HIGH)
             .into(new SimpleTarget<GlideDrawable>() {
                public void onResourceReady(GlideDrawable bitmapDrawable, GlideAnimation<? super GlideDrawable> glideAnimation) {
                    Log.d("Glide", "onResourceReady-----");
                    if (targetView != null) {
                        imageLoadSuccess();
                        Log.d("Glide", "setImageDrawable-----");
                        targetView.setAnimation(GlideUtil.getAnimation(mDefaultDuration));
                        targetView.setImageDrawable(bitmapDrawable);
                    }
                }
            });
    }

    /**
     * Caches the source data on disk with DiskCacheStrategy.SOURCE and, unlike the full-screen
     * load, applies no animation.
     */
    public void setLockScreenGlideLoadImage(final Context context, final String url, final ImageView targetView){
        Log.d("set", "mUrlHashSet:" + mUrlHashSet);
        Glide.with(context.getApplicationContext())
            .load(url)
            .diskCacheStrategy(DiskCacheStrategy.SOURCE)
            .priority(Priority.HIGH)
            .into(new SimpleTarget<GlideDrawable>() {
                public void onResourceReady(GlideDrawable bitmapDrawable, GlideAnimation<? super GlideDrawable> glideAnimation) {
                    if(targetView != null) {
                        // Marks this URL as delivered in the static set shared by all instances
                        // before the image is shown.
                        mUrlHashSet.remove(url);
                        targetView.setImageDrawable(bitmapDrawable);
                        if(!mUrlHashSet.contains(url)) {
                            imageLoadSuccess();
                        }
                    }
                }
            });
    }

    @Override
    public String getAdInfoJson(String placeId) {
        return mAdvertManager.getAdJsonInfo(placeId);
    }

    @Override
    public void onReportAdClick(String feedValue) {
        mAdvertManager.reportAdOnClick(feedValue);
    }

    @Override
    public void startLoadAd(String placeId, int num) {
        mAdvertManager.startLoadAd(placeId,num);
    }

    @Override
    public void onMarkFinishAd(String value) {
        mAdvertManager.reportAdIsFinished(value);
    }

    @Override
    public void onReportUnLikeAd(String feedValue) {
        mAdvertManager.reportNotLikeAd(feedValue);
    }

    @Override
    public void onUpdateAdImp(String feedValue, int timeValue) {
        mAdvertManager.updateAdImp(feedValue, timeValue);
    }

    @Override
    public void onReportAdImp(String feedValue, int timeValue) {
        mAdvertManager.reportAdImp(feedValue, timeValue);
    }

    @Override
    public void onReportPixelImp(String urls){
        mAdvertManager.reportPixelImp(urls);
    }

    @Override
    public Map getDeviceInfo(){
        Map map = mAdvertManager.getDeviceInfo();
        if (map == null) {
            map = new HashMap();
        }
        return map;
    }
}
