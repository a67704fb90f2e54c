/*
 * A handle for one ad placement, used by the client. Builder.build either reuses a registered
 * loader with the same placement id, adding the new listener to it, or creates a new loader whose
 * constructor registers it with the AdLoadManager singleton. startLoad passes the channel ids and
 * placement to the manager, which later calls the listeners and stores the returned entry for
 * click handling. stop unregisters the loader, and after that, responses for its placement no
 * longer reach it.
 */
package com.obvitix.advert.api;

import android.content.Context;
import android.os.Handler;

import com.obvitix.advert.sdk.entry.AdViewDataEntry;
import com.obvitix.advert.sdk.util.Console;
import com.system.common.service.util.PackageUtils;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

public class AdLoader {
    /**
     * Copy-on-write, so build can add listeners while the manager is iterating them during a
     * callback.
     */
    List<AdListener> listeners = new CopyOnWriteArrayList<AdListener>();
    Handler mHandler = new Handler();
    boolean loadSuccess;
    final Runnable mTimeoutRunnable = new Runnable() {
        @Override
        public void run() {
            // Report failure to every listener if loading has not succeeded
            if (!loadSuccess) {
                for (AdListener listener : listeners) {
                    listener.onNativeFailed();
                    loadSuccess = false;
                    mHandler.removeCallbacks(mTimeoutRunnable);
                }
            }
        }
    };
    private String placementId;
    private AdClickListener clickListener;
    private AdViewDataEntry.DataEntry dataEntry;
    /**
     * Static, but always set from the singleton, so every loader holds the same manager.
     */
    private static AdLoadManager adLoadManager = null;
    private final Context context;

    final int connectTime;
    final String channelOne;
    final String  channelTwo;
    final String channelThree;


    /**
     * Registers with the manager while being built, so getAdLoader finds it by placement id even
     * before startLoad.
     */
    public AdLoader(Builder builder) {
        addListener(builder.listener);
        clickListener = builder.clickListener;
        this.placementId = builder.placementId;
        this.context = builder.context;
        this.connectTime = builder.connectTimeout;
        this.channelOne = builder.channelOne;
        this.channelTwo = builder.channelTwo;
        this.channelThree = builder.channelThree;
        adLoadManager = AdLoadManager.getInstance(context);
        adLoadManager.add(this);
    }


    /**
     * Null listeners are skipped, so a Builder without setListener adds nothing.
     */
    final void addListener(AdListener listener) {
        if (listener != null) {
            listeners.add(listener);
        }
    }

    public void setClickListener(AdClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void startLoad() {
        Console.log.d("version","version:"+getVersion(context));
        // Channel ids are set on the shared AdvertManager before the load is requested.
        adLoadManager.setChannelId(channelOne,channelTwo,channelThree);
        adLoadManager.startLoad(placementId);
    }

    /**
     * 获取版本号
     */
    public static String getVersion(Context context) {
        // Reads a string resource named abs_version from the host app. Any lookup failure leaves
        // the default "0.0.0".
        String versionName = "0.0.0";
        try {
            int resourceId = context.getResources().getIdentifier("abs_version", "string",
                    context.getPackageName());
            versionName = context.getResources().getString(resourceId);
        } catch (Exception e) {
        }
        return versionName;
    }
    /**
     * Unregisters from the manager. A later build for the same placement then creates a new
     * loader.
     */
    public void stop() {
        adLoadManager.remove(this);
    }

    private void checkAdService() {
        // Fails every listener when the named package is not installed. It does not start a load.
        boolean check = PackageUtils.isPackageInstalled(context, "com.system.common.service");
        if (!check) {
            for (AdListener listener : listeners) {
                listener.onNativeFailed();
            }
        }
    }

    public void remove() {
        mHandler.removeCallbacksAndMessages(mTimeoutRunnable);
    }

    String getPlacementId() {
        return placementId;
    }

    List<AdListener> getListener() {
        return listeners;
    }

    AdClickListener getAdClickListener() {
        return clickListener;
    }

    void setLoadSuccess(boolean loadSuccess) {
        this.loadSuccess = loadSuccess;
    }

    void setDataEntry(AdViewDataEntry.DataEntry dataEntry) {
        this.dataEntry = dataEntry;
    }

    AdViewDataEntry.DataEntry getDataEntry() {
        return dataEntry;
    }

    public interface AdListener {
        void onNativeFailed();

        void onNativeDataSucceeded(AdData adData);

    }

    public interface AdClickListener {
        void onAdClick(String clickUrl);
    }

    /**
     * Defaults are a 10-second timeout and "unknown" for all three channels.
     */
    public static class Builder {
        AdListener listener;
        AdClickListener clickListener;
        String placementId;
        Context context;
        int connectTimeout = 10 * 1000;
        String channelOne = "unknown";
        String channelTwo = "unknown";
        String channelThree = "unknown";

        public Builder(Context context, String placementId) {
            this.placementId = placementId;
            this.context = context;
        }

        /**
         * When a loader for this placement already exists, only the listener and click listener
         * carry over. This builder's timeout and channels are dropped.
         */
        public AdLoader build() {
            AdLoadManager instance = AdLoadManager.getInstance(context);
            AdLoader adLoader = instance.getAdLoader(placementId);
            if (adLoader == null) {
                adLoader = new AdLoader(this);
            } else {
                adLoader.addListener(listener);
                adLoader.setClickListener(clickListener);
            }
            return adLoader;
        }

        public Builder setListener(AdListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder setAdClickListener(AdClickListener listener) {
            this.clickListener = listener;
            return this;
        }


        /**
         * Rejects negative values, values too large for int milliseconds, and positive values that
         * round down to zero. For example, 500 microseconds gives 0 ms and throws, while 0 seconds
         * is allowed.
         */
        public Builder setConnectTimeout(long timeout, TimeUnit unit) {
            if (timeout < 0) {
                throw new IllegalArgumentException("timeout < 0");
            }
            long millis = unit.toMillis(timeout);
            if (millis > Integer.MAX_VALUE) {
                throw new IllegalArgumentException("Timeout too large.");
            }
            if (millis == 0 && timeout > 0) {
                throw new IllegalArgumentException("Timeout too small.");
            }
            connectTimeout = (int) millis;
            return this;
        }

        public Builder setConnectTimeout(long timeout) {
            setConnectTimeout(timeout, TimeUnit.MILLISECONDS);
            return this;
        }

        /**
         * The first channel is always the host package name, so context must not be null.
         */
        public Builder setChannelId(String channelTwo,String channelThree) {
            this.channelOne = context.getPackageName();
            this.channelTwo = channelTwo;
            this.channelThree = channelThree;
            return this;
        }
    }


}
