/*
 * Queues one action report and one page-in event, flushes them with ReportScheduler.reportAsync
 * and checks the three events that reach the server's /store/stats endpoint. The events are turned
 * into method, code and joined fields and kept in a sorted set, so the check does not depend on
 * the order they arrive in. It then checks the last entry in TrackClient.committed and the first
 * entry in e_2.entries.
 */
package com.melvizo.store.core.report;

import static com.melvizo.stubs.MainLooper.await;
import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.melvizo.store.core.api.StoreServer;
import com.melvizo.store.core.utils.AppStorePageTracker;
import com.rms.rmssdk.TrackClient;
import com.zz.staticsdk.e_2;

import org.json.JSONArray;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.TreeSet;

@RunWith(RobolectricTestRunner.class)
public class ReportTest {
    private final Application app = RuntimeEnvironment.getApplication();
    @Rule
    public StoreServer server = new StoreServer(app);

    @Test
    public void eventsReachTheStatsServerAndTheSdkStandIns() throws Exception {
        AppReport.reportAction(app, 1, "com.example.app", "detail", "home", "101", 7, "", "site");
        AppStorePageTracker.reportPageIn(app, 2);
        ReportScheduler.reportAsync(app);

        // A null answer keeps await polling, so it returns only once exactly three events are
        // stored.
        JSONArray events = await(() -> {
            JSONArray got = new JSONArray(server.get("/store/stats"));
            return got.length() == 3 ? got : null;
        });
        TreeSet<String> sent = new TreeSet<>();
        for (int i = 0; i < events.length(); i++) {
            sent.add(events.getJSONObject(i).getString("method") + " " + events.getJSONObject(i).getInt("code") + " "
                    + events.getJSONObject(i).getJSONArray("fields").join(","));
        }
        // The TreeSet sorts by the whole string, so the methods come out as reportEvent,
        // reportPackageEvent, sendPackageEvent; fields are compared as sent, quotes and the empty
        // value included.
        assertEquals("[reportEvent 322 \"home\",\"a000\",\"1\",\"101\",\"3\",\"detail\",\"\",\"7\",\"3\", "
                + "reportPackageEvent 322 \"home\",\"com.example.app\",\"b000\",\"101\",\"3\",\"detail\",\"\",\"7\",\"3\",\"103\",\"site\", "
                + "sendPackageEvent 322 \"home\",\"com.example.app\",\"k001\",\"101\",\"3\",\"detail\",\"\",\"7\",\"3\",\"103\",\"site\"]",
                sent.toString());
        // Only the latest committed entry is checked, so earlier entries may carry other page ids.
        assertEquals("com.appstore.apps", TrackClient.committed.get(TrackClient.committed.size() - 1).get("C:pageid"));
        // Waits until e_2.entries holds a record, then compares the first field of the first one.
        assertEquals("80", await(() -> e_2.entries.isEmpty() ? null : e_2.entries.get(0)).get(0));
    }
}
