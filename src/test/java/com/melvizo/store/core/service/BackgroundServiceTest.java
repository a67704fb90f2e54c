/*
 * Sends a package removal, a connectivity change, boot completion, a token refresh and a usage
 * request through their receivers and services, and checks that each reaches its handler. Both
 * listeners write to one list, so the order of their callbacks is checked too. The statistics row
 * inserted for the removed package must be gone after the removal, and a usage request must later
 * record one count for the app itself. queryMap(null) returning null stands for no rows in both
 * checks.
 */
package com.melvizo.store.core.service;

import static com.melvizo.stubs.MainLooper.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.iid.FirebaseInstanceId;
import com.melvizo.store.core.broadcast.AppCenterDynamicBroadcastReceiver;
import com.melvizo.store.core.broadcast.AppChangedDynamicBroadcastReceiver;
import com.melvizo.store.core.broadcast.PackageChangeListener;
import com.melvizo.store.core.database.dao.AppStatisticDao;
import com.melvizo.store.core.main.manager.ManagerDevice;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BackgroundServiceTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void broadcastsTokenAndUsageReachTheirHandlers() throws Exception {
        ManagerDevice.dropSingletons();
        final List<String> seen = new ArrayList<>();
        AppChangedDynamicBroadcastReceiver.addListener(new PackageChangeListener() {
            public void onPackageRemoved(String pkgName) { seen.add("removed " + pkgName); }
            public void onPackageAdded(String pkgName) { seen.add("added " + pkgName); }
            public void onPackageReplaced(String pkgName) { seen.add("replaced " + pkgName); }
        });
        AppCenterDynamicBroadcastReceiver.addListener(available -> seen.add("network " + available));
        AppStatisticDao statistics = AppStatisticDao.getInstance(app);
        // A row for the package about to be removed, so the removal can be seen to clear it.
        statistics.insert("com.example.app", 3, 1L, 10L);

        new AppChangedDynamicBroadcastReceiver().onReceive(app,
                new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.example.app")));
        // The removal receiver starts AppCenterService; running that start intent here lets the
        // service do its removal work before the checks.
        Robolectric.buildService(AppCenterService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
        new AppCenterDynamicBroadcastReceiver().onReceive(app, new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // Removal is reported before the network change, and the network listener received true.
        assertEquals("[removed com.example.app, network true]", seen.toString());
        assertNull(statistics.queryMap(null));

        // sendBroadcast also reaches receivers declared in the manifest; the loop drains every
        // started service until MessageReceivingService shows up, and null keeps await polling.
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        await(() -> {
            for (Intent started; (started = shadowOf(app).getNextStartedService()) != null; ) {
                if ("com.lb.lbpushsdk.MessageReceivingService".equals(started.getComponent().getClassName())) return true;
            }
            return null;
        });

        // A token refresh must log a "token" event and store the current token as the user_token
        // user property.
        Robolectric.buildService(MyFirebaseInstanceIDService.class, new Intent("com.google.firebase.INSTANCE_ID_EVENT"))
                .create().startCommand(0, 1);
        FirebaseAnalytics analytics = FirebaseAnalytics.getInstance(app);
        assertTrue(analytics.events.contains("token"));
        assertEquals(FirebaseInstanceId.getInstance().getToken(), analytics.userProperties.get("user_token"));

        // key_request_type 1 makes the service record usage; once it has, the app's own package
        // has a count of 1, and onDestroy then ends the service the test created.
        AppCenterService service = Robolectric.buildService(AppCenterService.class,
                new Intent().putExtra("key_request_type", 1)).create().startCommand(0, 1).get();
        await(() -> statistics.queryMap(null));
        assertEquals(1, (int) statistics.queryMap(null).get(app.getPackageName()).getCount());
        service.onDestroy();
    }
}
