/*
 * Exercises DownloadTaskManager and DownloadService against the stub server. HookedHelper is named
 * by class to each download as its helper; its static hook runs once, at the first progress, to
 * stop the download midway. One test pauses a download, restarts it under the same id and checks
 * the ranged second request, the final bytes, the notify broadcasts and the install intent; the
 * other drives a cancel through the bound client proxy.
 */
package com.melvizo.download.service;

import static com.melvizo.stubs.MainLooper.await;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.os.RemoteException;

import com.melvizo.download.manager.DownloadInfo;
import com.melvizo.download.service.helper.DownloadHelper;
import com.melvizo.stubs.StubServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class DownloadTest {
    @Rule
    public StubServerRule stub = new StubServerRule();

    /** The app's APK handler, running a hook (pause, cancel) at a download's first progress. */
    public static class HookedHelper extends DownloadHelper {
        interface Hook {
            void run(long id) throws RemoteException;
        }

        /**
         * Set by the test thread and read on the download thread, hence volatile.
         */
        static volatile Hook atFirstProgress;

        public HookedHelper(Context context, String[] options) {
            super(context, options);
        }

        @Override
        public void onProgress(long id, float progress, DownloadInfo info) {
            Hook hook = atFirstProgress;
            // Cleared before running, so only the first progress callback runs the hook and later
            // progress passes through.
            atFirstProgress = null;
            try {
                if (hook != null) hook.run(id);
            } catch (RemoteException e) {
                // onProgress cannot throw RemoteException, so it is rethrown unchecked.
                throw new RuntimeException(e);
            }
        }
    }

    @Test
    public void pausedDownloadResumesWithRangeAndIsInstalled() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        final List<Integer> types = new CopyOnWriteArrayList<>();
        app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Only broadcasts carrying a DownloadInfo are counted; their type values are kept
                // in arrival order.
                if (intent.getParcelableExtra("info") instanceof DownloadInfo) types.add(intent.getIntExtra("type", 0));
            }
        }, new IntentFilter("com.zz.action.download.notify"));
        final DownloadTaskManager manager = new DownloadTaskManager(app);
        String url = stub.fileUrl("common/app.apk");
        final File file = new File(app.getFilesDir(), "ds/app.apk");
        // At the first progress the download is stopped through deleteDownload, leaving a partial
        // file to resume.
        HookedHelper.atFirstProgress = manager::deleteDownload;
        final long id = manager.createDownload(url, file.getPath(), "app.apk", HookedHelper.class.getName(), DownloadHelper.buildExtras(null));

        // Polls until some bytes are recorded, then keeps that info as the pause point.
        DownloadInfo saved = await(() -> manager.getDownloadInfo(id).downloadedBytes > 0 ? manager.getDownloadInfo(id) : null);
        // The recorded count equals the partial file's length, so resuming from it continues the
        // file exactly.
        assertEquals(saved.downloadedBytes, file.length());
        // the paused task leaves the live list before it may be restarted
        await(() -> manager.hasActiveTasks() ? null : true);
        // The restart must reuse the id it is given.
        assertEquals(id, manager.createDownloadWithId(id, url, file.getPath(), "app.apk", HookedHelper.class.getName(), null));
        await(() -> manager.hasActiveTasks() ? null : true);

        assertArrayEquals(stub.fileBytes("common/app.apk"), Files.readAllBytes(file.toPath()));
        // The stub records each file request as path and Range header; the second one must start
        // at the saved count.
        assertEquals("/files/common/app.apk bytes=" + saved.downloadedBytes + "-", stub.server().fileRequests.get(1));
        shadowOf(Looper.getMainLooper()).idle();
        // The broadcast sequence for the first start, the pause and the restart, with type 3 last
        // once the download completes.
        assertEquals(List.of(1, 2, 7, 4, 1, 2), types.subList(0, 6));
        assertEquals(Integer.valueOf(3), types.get(types.size() - 1));
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
    }

    @Test
    public void clientBoundToTheServiceStartsAndCancelsADownload() throws Exception {
        DownloadService service = Robolectric.buildService(DownloadService.class).create().get();
        // The proxy wraps the binder from onBind, so every call passes through the service's
        // interface.
        final IDownloadService client = new DownloadServiceProxy(service.onBind(new Intent()));
        // At the first progress the client itself stops the download.
        HookedHelper.atFirstProgress = client::stopDownload;
        final long id = client.createDownload(stub.fileUrl("common/app.apk"),
                new File(service.getFilesDir(), "ds/cancelled.apk").getPath(), "cancelled.apk", HookedHelper.class.getName(), null);

        assertTrue(id > 0);
        // A cancelled download's info disappears both through the client and in the service's own
        // manager.
        await(() -> client.getDownloadInfo(id) == null ? true : null);
        assertNull(service.taskManager.getDownloadInfo(id));
    }
}
