/*
 * Checks the in-app upgrade flow of UpdateManager bound to an UpgradeTaskService run in the test.
 * Binding an activity shows an update dialog; accepting it downloads the APK, stored under its
 * MD5, and leads to an install dialog whose yes button starts the package installer. The second
 * test makes the download answer 404 and waits for the downloader to report state 5. It then
 * declines the update dialog offered again and sends a connectivity broadcast while no activity is
 * bound, which must be handled without throwing.
 */
package com.melvizo.store.core.utils;

import static com.melvizo.stubs.MainLooper.await;
import static com.melvizo.stubs.MainLooper.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.content.ComponentName;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.melvizo.store.core.api.StoreServer;
import com.melvizo.store.core.main.manager.ManagerDevice;
import com.melvizo.stubs.StubServer;
import com.obvitix.ua.service.UpgradeTaskService;
import com.obvitix.upgrade.Tools.StoragePaths;
import com.xender.melvizo.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class UpdateManagerTest {
    private final Application app = RuntimeEnvironment.getApplication();
    @Rule
    public StoreServer server = new StoreServer(app);

    @Test
    public void newerVersionIsDownloadedCheckedAndHandedToTheInstaller() throws Exception {
        UpdateManager manager = boundManager();
        // Binding an activity starts the check that ends in the update dialog.
        manager.bindToService(Robolectric.setupActivity(Activity.class));

        AlertDialog update = await(() -> ShadowAlertDialog.getLatestAlertDialog());
        update.findViewById(R.id.dialog_yes).performClick();
        // The install dialog is the next dialog after the update one, and the file and progress
        // checks follow it without waiting.
        AlertDialog install = dialogAfter(update);
        // The download is saved in the download directory as the upgrade's MD5 plus ".apk".
        File apk = new File(StoragePaths.getDownloadDir(app), manager.upgradeInfo.getMd5() + ".apk");
        assertArrayEquals(server.fileBytes("upgrade/AppCenter.apk"), Files.readAllBytes(apk.toPath()));
        assertEquals("100%", manager.notificationBuilder.build().extras.getCharSequence(Notification.EXTRA_INFO_TEXT));

        install.findViewById(R.id.dialog_yes).performClick();
        Intent installer = await(() -> shadowOf(app).getNextStartedActivity());
        // The installer is recognised by the APK MIME type of its intent.
        assertEquals("application/vnd.android.package-archive", installer.getType());
    }

    @Test
    public void networkChangeAfterAFailedDownloadAndALaterAnswerIsIgnored() throws Exception {
        // Replaces the file route so the APK download gets a 404 with an empty body.
        server.server().handle("/files/upgrade/AppCenter.apk",
                ex -> StubServer.send(ex, 404, "text/plain", new byte[0]));
        UpdateManager manager = boundManager();
        Activity activity = Robolectric.setupActivity(Activity.class);
        manager.bindToService(activity);
        AlertDialog update = await(() -> ShadowAlertDialog.getLatestAlertDialog());
        update.findViewById(R.id.dialog_yes).performClick();
        // Polls the downloader for this upgrade's id until it reports state 5.
        waitFor(() -> manager.downloader.queryState(manager.upgradeInfo.getId()) == 5);

        // Binding again offers the update anew; answering no clears manager.activity, so the
        // broadcast that follows runs with no activity, and idle() runs it on the main looper.
        manager.bindToService(activity);
        AlertDialog again = dialogAfter(update);
        again.findViewById(R.id.dialog_no).performClick();
        assertNull(manager.activity);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
    }

    // the update manager of a fresh start, bound to the upgrade service run here
    private UpdateManager boundManager() throws Exception {
        // Dropping the singletons makes getInstance build a new manager, and registering the
        // service's binder lets its bindService connect to the service created here.
        ManagerDevice.dropSingletons();
        UpgradeTaskService service = Robolectric.setupService(UpgradeTaskService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, UpgradeTaskService.class), service.onBind(new Intent()));
        return UpdateManager.getInstance();
    }

    /**
     * Compares by identity and polls until a different dialog object is the latest one.
     */
    private static AlertDialog dialogAfter(AlertDialog previous) throws Exception {
        return await(() -> ShadowAlertDialog.getLatestAlertDialog() != previous
                ? ShadowAlertDialog.getLatestAlertDialog() : null);
    }
}
