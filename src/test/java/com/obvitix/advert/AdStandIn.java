/*
 * Before each test it clears the listed static fields by reflection, starts a fresh server and
 * points the app's host setting at its base URL. Tests must call startService() before the SDK
 * binds. after() stops whatever server ads.stub holds at that moment.
 */
package com.obvitix.advert;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;

import com.melvizo.start.Host;
import com.melvizo.stubs.StubServer;
import com.system.common.service.AdvertIntentService;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.lang.reflect.Field;
import java.net.URL;
import java.util.Scanner;

/**
 * Test rule: the ad server stand-in, the ad config pointing at it, and the ad service as Android
 * would create it for the SDK's bindService. The SDK's singletons outlive a test in Robolectric, so
 * they are dropped first.
 */
public class AdStandIn extends ExternalResource {
    /**
     * Each entry is "class#field". The field must be static and not final, because before() sets
     * it to null with no instance; a missing class or field throws and fails the test before it
     * starts.
     */
    private static final String[] SINGLETONS = {
            "com.obvitix.advert.api.AdLoadManager#instance", "com.obvitix.advert.sdk.policy.ServiceController#mAdService",
            "com.system.common.service.AdDataManager#instance", "com.system.common.cachelibrary.CacheLoader#instance",
            "com.system.common.service.info.AdReporter#instance", "com.system.common.service.info.AppInfoReporter#instance",
            "com.system.common.service.dao.AdDataEntryHelper#instance", "com.system.common.service.dao.AdDataResponseHelper#instance",
            "com.system.common.service.dao.AdViewEntryHelper#instance", "com.system.common.service.dao.AppInfoHelper#instance",
            "com.system.common.service.dao.IdRelationHelper#instance", "com.system.common.service.dao.LocalAdDataHelper#instance",
            "com.system.common.service.dao.LocalTempHelper#instance"};
    public final Application app = RuntimeEnvironment.getApplication();
    public StubServer stub;

    @Override
    protected void before() throws Throwable {
        for (String singleton : SINGLETONS) {
            // Class.forName also initializes the class, so its static initializers run before the
            // field is cleared.
            Field field = Class.forName(singleton.split("#")[0]).getDeclaredField(singleton.split("#")[1]);
            field.setAccessible(true);
            field.set(null, null);
        }
        stub = StubServer.start();
        Host.pointAt(app, stub.baseUrl());
    }

    @Override
    protected void after() {
        stub.stop();
    }

    /** Creates the ad service and hands its binder to whoever binds it. */
    public AdvertIntentService startService() {
        // Each call creates a new service, runs its onCreate and replaces the binder the shadow
        // application hands out for that component, so the latest call wins even over a destroyed
        // service.
        AdvertIntentService service = Robolectric.buildService(AdvertIntentService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, AdvertIntentService.class),
                service.onBind(null));
        return service;
    }

    /** The stand-in's report log. */
    public String log() {
        // The "\\A" delimiter makes the whole body a single token, and an empty log yields "".
        // Each call is a new GET, so it returns the log as it stands now.
        try (Scanner in = new Scanner(new URL(stub.baseUrl() + "/adapi/log").openStream()).useDelimiter("\\A")) {
            return in.hasNext() ? in.next() : "";
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
