/*
 * A Runnable that gathers the channel id, the advertising id and the home launcher package for its
 * context. It passes them in one call to e_2, joining the ad id and the launcher with "||" in the
 * last argument.
 */
package com.melvizo.store.core.report;

import android.content.Context;

import com.melvizo.store.common.apps.AdIdProvider;
import com.melvizo.store.common.apps.AppUtils;
import com.melvizo.store.core.channel.ChannelResolver;
import com.zz.staticsdk.e_2;

final class ReportTask implements Runnable{

    final Context appContext;

    ReportTask(Context appContext) {
        this.appContext = appContext;
    }

    @Override
    public void run() {
        // 上报渠道
        String channel = ChannelResolver.getChannelId(appContext);

        // 上报AdvertiseId
        String adId = AdIdProvider.getInstance(appContext).getAdvertisingId();

        // 上报当前手机launcher
        String currentLauncher = AppUtils.getHomePackage(appContext);

        // An ad id "x" and a launcher "y" give "x||y"; a null ad id appears as the text "null".
        e_2.a(appContext).a("80", channel, false, true, "-1", false, adId +"||"+ currentLauncher);
    }
}
