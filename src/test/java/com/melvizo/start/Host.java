package com.melvizo.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;

import com.lb.lbpushcommon.PushUtils;
import com.lb.lbpushsdk.PushNotifyService;
import com.melvizo.store.core.api.ApiResponseParser;
import com.obvitix.ua.service.UpgradeTaskService;
import com.system.common.service.AdvertIntentService;

import org.robolectric.Robolectric;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

/**
 * The host's part, as a device does it: the app's server settings pointed at the stand-in server,
 * and the services the app binds created and handed to it.
 */
public final class Host {

    /** Points the store, market, push and ad server settings at the stand-in server. */
    public static void pointAt(Context app, String baseUrl) throws IOException {
        app.getSharedPreferences(ApiResponseParser.PREFS, Context.MODE_PRIVATE).edit()
                .putString(ApiResponseParser.PREF_SERVER_URL, baseUrl + "/store")
                .putString("market_server_url", baseUrl + "/fdfe/").commit();
        PushUtils.setServerUrl(app, baseUrl + "/push");
        File config = new File(Environment.getExternalStorageDirectory(), "AdBase/Config/xender_play_config.json");
        config.getParentFile().mkdirs();
        try (FileWriter out = new FileWriter(config)) {
            out.write("{\"config_ad_address\":\"" + baseUrl + "/adapi/\",\"TopOne\":\"TOP_ONE\","
                    + "\"TopTwo\":\"TOP_TWO\",\"TopThree\":\"TOP_THREE\"}");
        }
    }

    /** Creates the services the app binds (ads, push, upgrade), as Android does on bindService. */
    public static void bindServices(Application app) {
        for (Class<? extends Service> type : new Class[] {AdvertIntentService.class, PushNotifyService.class,
                UpgradeTaskService.class}) {
            Intent intent = new Intent(app, type);
            Service service = Robolectric.buildService(type, intent).create().get();
            shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, intent.getComponent(),
                    service.onBind(intent));
        }
    }
}
