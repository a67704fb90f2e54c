/*
 * Exercises the ad SDK end to end under Robolectric against a local HTTP server that the `ads`
 * rule runs over a data directory of ad files. Most tests start the advert service through the
 * rule and request a placement id through an AdLoader or AdView. They then poll with waitFor until
 * a listener, a DAO singleton or the rule's request log shows the expected result. Several tests
 * also wait until AdHttpClient's shared OkHttp dispatcher has no running calls, so that late
 * requests cannot slip in after an assertion. The texts and find helpers walk a view tree
 * depth-first to read or locate TextViews by their text.
 */
package com.obvitix.advert;

import static com.melvizo.stubs.MainLooper.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonParser;
import com.melvizo.stubs.StubServer;
import com.melvizo.utils.net.AdHolder;
import com.obvitix.advert.api.AdData;
import com.obvitix.advert.api.AdLoadManager;
import com.obvitix.advert.api.AdLoader;
import com.obvitix.advert.sdk.AdRequest;
import com.obvitix.advert.sdk.AdvertManager;
import com.obvitix.advert.sdk.views.AdView;
import com.system.common.cachelibrary.CacheLoader;
import com.system.common.cachelibrary.cache.base.CacheKey;
import com.system.common.cachelibrary.engine.CacheLoadListener;
import com.system.common.service.AdvertIntentService;
import com.system.common.service.dao.AdDataResponseHelper;
import com.system.common.service.dao.LocalAdDataHelper;
import com.system.common.service.dao.LocalTempHelper;
import com.system.common.service.http.AdHttpClient;
import com.system.common.service.info.AdAlarmHelper;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;

import java.io.File;
import java.io.FileWriter;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class AdSdkTest {
    /**
     * Supplies the app, the server and its request log; the offline test replaces `ads.stub` with
     * a restarted server on the same port.
     */
    @Rule
    public AdStandIn ads = new AdStandIn();

    /** A slot's listener, as RecommendCardAdapter's slot listeners. */
    static class Slot implements AdLoader.AdListener {
        AdData data;
        boolean failed;

        @Override
        public void onNativeFailed() {
            failed = true;
        }

        @Override
        public void onNativeDataSucceeded(AdData adData) {
            data = adData;
        }
    }

    /**
     * Waits until AdvertManager exposes the service before building the loader, so the load goes
     * through a connected service; the loader is returned so tests can report clicks against it.
     */
    private AdLoader load(String placeId, Slot slot) throws Exception {
        ads.startService();
        AdHolder.init(ads.app);
        waitFor(() -> AdvertManager.getAdvertService() != null);
        AdLoader loader = new AdLoader.Builder(ads.app, placeId).setListener(slot).build();
        loader.startLoad();
        return loader;
    }

    @Test
    public void slotGetsItsStoredAdAndAnEmptyPlaceFails() throws Exception {
        Slot first = new Slot();
        Slot empty = new Slot();
        load("TOP_ONE", first);
        // The service is already connected by load(), so this second loader needs no wait of its
        // own.
        new AdLoader.Builder(ads.app, "NO_ADS").setListener(empty).build().startLoad();
        // Waiting for both conditions together means the assertions do not depend on which
        // placement answers first.
        waitFor(() -> first.data != null && empty.failed);
        assertEquals("Star Puzzle", first.data.getAdTextInfos().get(0).getText());
        assertEquals(ads.stub.baseUrl() + "/files/ads/ad_blue.png", first.data.getAdImageInfos().get(0).getUri());
        // The response for a placement is also stored by place id, so it can be read back after
        // the listener fired.
        assertEquals("TOP_ONE", AdDataResponseHelper.getInstance().getDataById("TOP_ONE").getPlaceId());
        assertEquals(null, empty.data);
    }

    @Test
    public void loadsAskedForBeforeTheServiceConnectsAreLoadedOnce() throws Exception {
        // Uses a thread-safe list because the handler adds from server threads while the test
        // thread reads it.
        List<String> asked = new CopyOnWriteArrayList<>();
        // each load the SDK sends is noted, then answered by the stand-in's load/1003, which serves the same placements
        ads.stub.handle("/adapi/load/1002", ex -> {
            byte[] body = StubServer.body(ex);
            asked.add(JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonObject().get("placeId").getAsString());
            HttpURLConnection same = (HttpURLConnection) new URL(ads.stub.baseUrl() + "/adapi/load/1003").openConnection();
            same.setDoOutput(true);
            same.getOutputStream().write(body);
            // Relays the load/1003 response body unchanged, so the SDK gets the same JSON that
            // endpoint would give.
            StubServer.sendJson(ex, new String(same.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
        });
        ads.startService();
        Slot first = new Slot();
        Slot second = new Slot();
        // Nothing waits for AdvertManager here, so both loads may be requested before the service
        // connects.
        new AdLoader.Builder(ads.app, "TOP_ONE").setListener(first).build().startLoad();
        new AdLoader.Builder(ads.app, "TOP_TWO").setListener(second).build().startLoad();
        waitFor(() -> first.data != null && second.data != null);
        // Waiting until no calls are running lets any duplicate request reach the handler before
        // the count is checked; sorting removes the unfixed order of the two requests.
        waitFor(() -> AdHttpClient.getInstance().getClient().dispatcher().runningCallsCount() == 0);
        assertEquals(Arrays.asList("TOP_ONE", "TOP_TWO"), asked.stream().sorted().collect(Collectors.toList()));
    }

    @Test
    public void aServiceCreatedAgainAfterADestroyStillAnswersLoads() throws Exception {
        // Destroys the first service instance; load() then starts it again and must still get
        // TOP_ONE's ad.
        ads.startService().onDestroy();
        Slot slot = new Slot();
        load("TOP_ONE", slot);
        waitFor(() -> slot.data != null);
        assertEquals("Star Puzzle", slot.data.getAdTextInfos().get(0).getText());
    }

    @Test
    public void shownAndClickedAdsAreReportedAndOfflineReportsWaitForTheNetwork() throws Exception {
        Slot slot = new Slot();
        AdLoader loader = load("TOP_TWO", slot);
        // Local records are keyed by place id plus ad id, so "TOP_TWO" and "A201" give
        // "TOP_TWOA201".
        waitFor(() -> slot.data != null && LocalAdDataHelper.getInstance().getDataById("TOP_TWOA201") != null);
        String andid = Settings.Secure.getString(ads.app.getContentResolver(), Settings.Secure.ANDROID_ID);
        // A null ANDROID_ID becomes an empty andid parameter, and gid is expected to be empty.
        assertEquals(ads.stub.baseUrl() + "/adapi/click?ad=A201&andid=" + (andid == null ? "" : andid) + "&gid=",
                AdLoadManager.getInstance(ads.app).reportAdOnClick(loader));
        waitFor(() -> ads.log().contains("collect 2 TOP_TWOA201 ver=1 finish=true") && ads.log().contains("pixel/click?ad=A201"));
        assertTrue(ads.log().matches("(?s).*pixel/imp\\?ad=A201&ts=\\d+&andid=.*"));

        int port = Integer.parseInt(ads.stub.baseUrl().replaceAll(".*:", ""));
        ads.stub.stop();
        AdLoadManager.getInstance(ads.app).reportAdOnClick(loader);
        // With the server stopped, the click report is kept in LocalTempHelper under the same key.
        waitFor(() -> LocalTempHelper.getInstance().getDataById("TOP_TWOA201") != null);
        // the offline click's own requests have all failed before the server comes back
        waitFor(() -> AdHttpClient.getInstance().getClient().dispatcher().runningCallsCount() == 0);
        ads.stub = StubServer.start(ads.stub.dataDir(), port);
        // The connectivity broadcast prompts the SDK to resend the kept report, which then leaves
        // LocalTempHelper.
        ads.app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        waitFor(() -> LocalTempHelper.getInstance().getDataById("TOP_TWOA201") == null);
        // The whole log must equal the single resent collect line, which carries finish=false.
        assertEquals("collect 2 TOP_TWOA201 ver=1 finish=false", ads.log());
    }

    @Test
    public void adViewShowsItsAdAndDontLikeItLoadsAnother() throws Exception {
        ads.startService();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AdView view = new AdView(activity);
        view.setPlaceId("BANNER");
        activity.setContentView(view);
        view.startLoadAd(new AdRequest());
        waitFor(() -> texts(view).contains("Cloud Notes") && LocalAdDataHelper.getInstance().getDataById("BANNERA401") != null);
        assertTrue(texts(view).contains("AD"));
        ((View) find(view, "AD").getParent()).performClick();
        View popup = shadowOf(ads.app).getLatestPopupWindow().getContentView();
        find(popup, "Don't like it").performClick();
        // Choosing "Don't like it" must replace "Cloud Notes" with another ad and send a collect 4
        // report for BANNERA401.
        waitFor(() -> texts(view).contains("Pocket Chef"));
        waitFor(() -> ads.log().contains("collect 4 BANNERA401 ver=1 finish=true"));
    }

    @Test
    public void providerServesCachedImagesAndCleanUpKeepsYoungFiles() throws Exception {
        // Written before the service starts so that its imageCache of 3600 seconds, one hour,
        // applies to the cleanup below.
        try (FileWriter out = new FileWriter(new File(ads.app.getFilesDir(), "ad_base_config.json"))) {
            out.write("{\"strategyInfo\":{\"syncTime\":28800,\"imageCache\":3600}}");
        }
        AdvertIntentService service = ads.startService();
        String[] path = new String[1];
        CacheLoader.getInstance(ads.app).load(ads.stub.baseUrl() + "/files/ads/ad_green.png", new CacheLoadListener() {
            @Override
            public void onLoaded(CacheKey key, String filePath) {
                path[0] = filePath;
            }

            @Override
            public void onFailed(Exception e) {
            }
        });
        waitFor(() -> path[0] != null);
        // The provider is reached by the package name as authority and the cache path that the
        // loader returned.
        try (InputStream in = ads.app.getContentResolver().openInputStream(Uri.parse("content://" + ads.app.getPackageName() + "/" + path[0]))) {
            byte[] served = new byte[4096];
            int n = in.read(served);
            byte[] expected = Files.readAllBytes(new File(ads.stub.dataDir(), "ads/ad_green.png").toPath());
            // Compares the bytes of a single read with the file on the server's disk.
            assertArrayEquals(expected, java.util.Arrays.copyOf(served, n));
        }

        File young = new File(ads.app.getFilesDir(), path[0]);
        // Ten minutes old is under the one-hour limit, so this cached image must survive the
        // clean.
        young.setLastModified(System.currentTimeMillis() - 10 * 60 * 1000L);
        File old = new File(ads.app.getFilesDir(), "ad_old");
        old.createNewFile();
        // Two hours, 7200 seconds, is over the 3600-second limit, so this file must be removed.
        old.setLastModified(System.currentTimeMillis() - 2 * 60 * 60 * 1000L);
        Intent clean = null;
        // Finds the clean alarm the service scheduled at start-up; if several match, the last one
        // is used.
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(ads.app.getSystemService(AlarmManager.class)).getScheduledAlarms()) {
            Intent intent = shadowOf(alarm.operation).getSavedIntent();
            if (AdAlarmHelper.ACTION_AD_ALARM_CLEAN.equals(intent.getAction())) {
                clean = intent;
            }
        }
        assertNotNull(clean);
        // Runs the clean at once with the alarm's own intent instead of waiting for the alarm to
        // fire.
        service.onStartCommand(clean, 0, 1);
        waitFor(() -> !old.exists());
        // Gives the cleanup time to finish after the old file is gone, before the young file is
        // checked.
        Thread.sleep(200);
        assertTrue(young.exists());
    }

    /**
     * Lists a view's own text before its children's in depth-first order; a view that is neither a
     * TextView nor a ViewGroup yields an empty list.
     */
    private static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
        }
        return texts;
    }

    /**
     * Returns the first TextView whose text matches exactly in depth-first order, or null when
     * none does.
     */
    private static View find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
