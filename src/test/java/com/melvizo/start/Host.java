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
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The host's part, as a device does it: the app's server settings pointed at the stand-in server,
 * and the services the app binds or starts created and handed to it.
 */
public final class Host {
    /** The services created for the application of the current test, one per class. */
    private static final Map<Class<?>, Service> services = new HashMap<>();
    /**
     * The Application whose services the map holds; a call for any other Application empties the
     * map first, so no service outlives its test.
     */
    private static Application servicesOf;
    /**
     * Shared by every start and never reset, so start ids keep rising from one test to the next;
     * the first start gets 1.
     */
    private static int startId;

    /** Points the store, market, push and ad server settings at the stand-in server. */
    public static void pointAt(Context app, String baseUrl) throws IOException {
        // commit writes synchronously, so the URLs are in place before any code of the app reads
        // them.
        app.getSharedPreferences(ApiResponseParser.PREFS, Context.MODE_PRIVATE).edit()
                .putString(ApiResponseParser.PREF_SERVER_URL, baseUrl + "/store")
                .putString("market_server_url", baseUrl + "/fdfe/").commit();
        PushUtils.setServerUrl(app, baseUrl + "/push");
        // The ad config lives under external storage, and mkdirs creates its folders the first
        // time.
        File config = new File(Environment.getExternalStorageDirectory(), "AdBase/Config/xender_play_config.json");
        config.getParentFile().mkdirs();
        try (FileWriter out = new FileWriter(config)) {
            // Only the ad address depends on baseUrl; the three Top keys get fixed values.
            out.write("{\"config_ad_address\":\"" + baseUrl + "/adapi/\",\"TopOne\":\"TOP_ONE\","
                    + "\"TopTwo\":\"TOP_TWO\",\"TopThree\":\"TOP_THREE\"}");
        }
    }

    /** Creates the services the app binds (ads, push, upgrade), as Android does on bindService. */
    public static void bindServices(Application app) {
        // One instance of each of these three services is created up front, so later binds to them
        // find a binder.
        for (Class<? extends Service> type : new Class[] {AdvertIntentService.class, PushNotifyService.class,
                UpgradeTaskService.class}) {
            Intent intent = new Intent(app, type);
            // The shadow hands the binder from onBind to any later bindService call on an intent
            // that matches this one.
            shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, intent.getComponent(),
                    service(app, type, intent).onBind(intent));
        }
    }

    /**
     * Hands each intent the app has started a service with to that service's onStartCommand, as
     * Android does: a service is created once, at its first start or bind. Returns the services
     * started.
     */
    public static List<Service> startServices(Application app) throws ClassNotFoundException {
        List<Service> started = new ArrayList<>();
        // Each getNextStartedService call takes one intent off the shadow's queue, so the loop
        // drains every start queued so far, in the order the app made them, and stops at null.
        for (Intent intent; (intent = shadowOf(app).getNextStartedService()) != null; ) {
            // The class comes from the intent's component name; asSubclass throws
            // ClassCastException if that class is not a Service.
            Class<? extends Service> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Service.class);
            Service service = service(app, type, intent);
            // startId is incremented before the call, so every start gets a new id, with flags 0.
            service.onStartCommand(intent, 0, ++startId);
            started.add(service);
        }
        return started;
    }

    private static Service service(Application app, Class<? extends Service> type, Intent intent) {
        // Compared by identity: a new Application clears the map and becomes the owner.
        if (servicesOf != app) {
            services.clear();
            servicesOf = app;
        }
        Service service = services.get(type);
        if (service == null) {
            // A missing service is built with the first intent that reaches it and created once;
            // later calls reuse it.
            service = Robolectric.buildService(type, intent).create().get();
            services.put(type, service);
        }
        return service;
    }
}
