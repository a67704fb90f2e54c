package com.melvizo.store.common.image;

import static com.melvizo.stubs.MainLooper.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Looper;

import com.melvizo.store.common.apps.HashUtils;
import com.melvizo.store.core.utils.AppCenterPathManager;
import com.melvizo.stubs.StubServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class AsyncImageLoaderTest {
    @Rule
    public StubServerRule stub = new StubServerRule();

    @Test
    public void remoteImageArrivesOnTheMainThreadAndStaysOnDisk() throws Exception {
        // Both slots stay null until the callback fills them, and the waitFor below polls until
        // neither is null.
        final Object[] result = new Object[2];
        String url = stub.fileUrl("common/red.png");
        // The bitmap read back later is 6 wide, so the 6 here shows up in the decoded image.
        AsyncImageLoader.getInstance(RuntimeEnvironment.getApplication()).loadAnyImage(url, "appsrecommed", 6, 4, true, null,
                (bitmap, key, success, loadType) -> {
                    result[0] = bitmap;
                    // The thread is recorded so the test can check that the callback runs on the
                    // main looper's thread.
                    result[1] = Thread.currentThread();
                });
        waitFor(() -> !java.util.Arrays.asList(result).contains(null));

        assertEquals(6, ((Bitmap) result[0]).getWidth());
        assertSame(Looper.getMainLooper().getThread(), result[1]);
        // A file loaded with loadAnyImage is cached as the key's directory plus the URL's hash,
        // with no extension.
        assertTrue(new File(AppCenterPathManager.paths.get("appsrecommed") + HashUtils.hash(url)).isFile());
    }

    @Test
    public void aReleasedLoaderIsReplacedByAWorkingOne() throws Exception {
        // release is called on the shared instance first, so the next getInstance must hand back a
        // loader that still loads.
        AsyncImageLoader.getInstance(RuntimeEnvironment.getApplication()).release();
        final Object[] result = new Object[1];
        AsyncImageLoader.getInstance(RuntimeEnvironment.getApplication()).loadAnyImage(stub.fileUrl("common/red.png"),
                "appsrecommed", 6, 4, true, null, (bitmap, key, success, loadType) -> result[0] = bitmap);
        waitFor(() -> !java.util.Arrays.asList(result).contains(null));
        assertEquals(6, ((Bitmap) result[0]).getWidth());
    }

    @Test
    public void wallpaperDownloadBroadcastsItsResultAndSize() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        final Object[] result = new Object[2];
        // The receiver is registered before display starts, so the broadcast cannot arrive before
        // anyone listens for it.
        app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                result[0] = intent;
            }
        }, new IntentFilter("action.com.zz.store.wallpaper.download"));
        // The download broadcast must carry this map back unchanged as a serializable extra.
        HashMap<String, Object> extra = new HashMap<>();
        extra.put("map_id", 5);
        extra.put("down_source", 1);
        String url = stub.fileUrl("common/red.png");
        AsyncImageLoader.getInstance(app).display(url, "download", extra,
                (width, height, key, success, loadType) -> result[1] = width + "x" + height, null);
        waitFor(() -> !java.util.Arrays.asList(result).contains(null));

        Intent intent = (Intent) result[0];
        assertTrue(intent.getBooleanExtra("wallpaper_download_success", false));
        assertEquals(extra, intent.getSerializableExtra("wallpaper_download_return_value"));
        assertEquals(app.getPackageName(), intent.getStringExtra("wallpaper_download_product_source"));
        assertEquals("6.0x4.0", result[1]);
        // A download is stored with a ".png" suffix after the hash, unlike the loadAnyImage cache
        // file.
        assertTrue(new File(AppCenterPathManager.paths.get("download") + HashUtils.hash(url) + ".png").isFile());
    }
}
