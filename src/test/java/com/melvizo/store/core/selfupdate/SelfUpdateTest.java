/*
 * Starts a self-update sync with no network and checks that it schedules a retry alarm with
 * try_count 2. The network is then restored and the alarm fired, and the test waits for the
 * UPGRADE_VM_APP broadcast. The file named in its vm_app_path extra must equal the served
 * update.apk minus its first and last 16 bytes.
 */
package com.melvizo.store.core.selfupdate;

import static com.melvizo.stubs.MainLooper.await;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.melvizo.store.core.api.StoreServer;
import com.melvizo.store.core.service.AppCenterService;
import com.melvizo.store.core.service.AppCenterServiceStarter;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class SelfUpdateTest {
    private final Application app = RuntimeEnvironment.getApplication();
    @Rule
    public StoreServer server = new StoreServer(app);

    @Test
    public void syncRetriesWithoutNetworkThenHandsTheUnframedApkOn() throws Exception {
        ConnectivityManager connectivity = app.getSystemService(ConnectivityManager.class);
        // Kept so the same network can be restored once the offline attempt has scheduled its
        // retry.
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        AppCenterServiceStarter.requestSync(app);
        // The test builds the started service from its intent and runs startCommand itself.
        Robolectric.buildService(AppCenterService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);

        ShadowAlarmManager alarms = shadowOf(app.getSystemService(AlarmManager.class));
        // await returns the alarm once the service has scheduled it; try_count 2 in its saved
        // intent means the retry is the second try.
        ShadowAlarmManager.ScheduledAlarm retry = await(alarms::peekNextScheduledAlarm);
        assertEquals(2, shadowOf(retry.operation).getSavedIntent().getIntExtra("try_count", 0));
        shadowOf(connectivity).setActiveNetworkInfo(network);
        alarms.fireAlarm(retry);

        Intent upgrade = await(() -> {
            for (Intent sent : shadowOf(app).getBroadcastIntents()) {
                if (".intent.action.UPGRADE_VM_APP".equals(sent.getAction())) return sent;
            }
            return null;
        });
        byte[] served = server.fileBytes("store/update.apk");
        // The expected bytes drop 16 from each end: a 100-byte served file gives bytes 16 to 83,
        // 68 bytes in all.
        assertArrayEquals(Arrays.copyOfRange(served, 16, served.length - 16),
                Files.readAllBytes(new File(upgrade.getStringExtra("vm_app_path")).toPath()));
    }
}
