/*
 * Holds three AdLoader slots in static fields and has a start-up hook that obtains the
 * AdLoadManager instance early.
 */
package com.melvizo.utils.net;

import android.content.Context;

import com.obvitix.advert.api.AdLoadManager;
import com.obvitix.advert.api.AdLoader;

/**
 * The ad loaders of the three recommended slots, kept for the click handlers of other screens.
 */
public class AdHolder {
    /**
     * Unset here: they stay null until other code assigns them, and they last as long as the
     * process.
     */
    public static AdLoader firstAdLoader;
    public static AdLoader secondAdLoader;
    public static AdLoader thirdAdLoader;

    /**
     * Binds the ad service at launch, so the first slots do not wait for it.
     */
    public static void init(Context context) {
        AdLoadManager.getInstance(context);
    }
}
