/*
 * Robolectric tests that drive the push SDK end to end against a stub server. Each test first
 * binds PushNotifyService through bindPushService, so that MessageReceivingService can reach it.
 * deliver then feeds a JSON message built by push() through GCMMessageListenerService. The tests
 * check results in the shadow NotificationManager, started intents, alarms, jobs and the SQLite
 * store. Server-side effects are read from PushStub.last, whose reports are strings such as
 * "2001:B:0": push id, a letter and a code.
 */
package com.lb.lbpushsdk;

import static com.melvizo.stubs.MainLooper.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Looper;
import android.webkit.WebView;

import com.lb.lbpushcommon.PushUtils;
import com.lb.lbpushcommon.TimeConfig;
import com.lb.lbpushcommon.ui.PushMainActivity;
import com.lb.lbpushcommon.ui.TestActivity;
import com.lb.lbpushsdk.deamon.KeepService;
import com.lb.lbpushsdk.sdkinterface.PushSdkClient;
import com.melvizo.stubs.PushStub;
import com.melvizo.stubs.StubServerRule;
import com.xender.melvizo.R;

import java.io.File;
import java.util.ArrayList;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PushSdkTest {
    @Rule
    public final StubServerRule server = new StubServerRule();
    private Application app;
    private NotificationManager nm;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Every push request from the SDK goes to the stub server's /push path, so the tests never
        // reach a real server.
        PushUtils.setServerUrl(app, server.baseUrl() + "/push");
    }

    @Test
    public void startRegistersFetchesConfigAndKeepsAlive() throws Exception {
        // In Robolectric, startMessageService only records a started service. The test takes that
        // intent and runs MessageReceivingService's create and start itself.
        PushSdkClient.getInstance().startMessageService(app, true);
        Intent start = shadowOf(app).getNextStartedService();
        bindPushService();
        Robolectric.buildService(MessageReceivingService.class, start).create().startCommand(0, 1);

        waitFor(() -> PushUtils.isTokenUploaded(app));
        // The token the stub stored for this client id must equal the one kept on the device.
        assertEquals(PushUtils.getRegistrationToken(app), PushStub.last.tokens.get(PushUtils.getClientId(app)));

        // the config alarm goes off: the config is fetched, stored, and the next alarm armed at the window's end
        app.sendBroadcast(new Intent("com.lb.lbpush.CONFIG").setPackage(app.getPackageName()));
        AlarmManager am = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        // Polls until an alarm exists and the instant 1 ms before it is still inside the loaded
        // no-show window. That places the alarm exactly at the window's end.
        waitFor(() -> shadowOf(am).peekNextScheduledAlarm() != null
                && PushUtils.isNoShowTime(shadowOf(am).peekNextScheduledAlarm().triggerAtTime - 1, PushUtils.loadConfig(app)));
        TimeConfig config = PushUtils.loadConfig(app);
        // The window is given in milliseconds of the day: 23 * 3600000 = 82,800,000 is 23:00, and
        // 7 * 3600000 is 07:00.
        assertEquals(23 * 3600000L, config.startTime);
        assertEquals(7 * 3600000L, config.endTime);
        // A day difference of 0 means the config was stored today.
        assertEquals(0, PushUtils.compareDays(config.updateTime, System.currentTimeMillis()));
        long next = shadowOf(am).peekNextScheduledAlarm().triggerAtTime;
        assertTrue(next > System.currentTimeMillis() && !PushUtils.isNoShowTime(next, config));
        SQLiteDatabase db = app.openOrCreateDatabase("push.db", 0, null);
        Cursor c = db.rawQuery("SELECT maxtimes FROM ShowInfo WHERE appname=?", new String[] {"com.example.game"});
        assertTrue(c.moveToFirst());
        assertEquals(1, c.getInt(0));
        db.close();

        // keep-alive: KeepService hands itself over and gets scheduled as a job
        Intent keep;
        // Started services are drained in order until KeepService's intent turns up.
        do keep = shadowOf(app).getNextStartedService();
        while (!KeepService.class.getName().equals(keep.getComponent().getClassName()));
        Robolectric.buildService(KeepService.class, keep).create().startCommand(0, 1);
        // Runs the work KeepService posted to the main looper, so the job is scheduled before it
        // is checked.
        shadowOf(Looper.getMainLooper()).idle();
        JobInfo job = ((JobScheduler) app.getSystemService(Context.JOB_SCHEDULER_SERVICE)).getPendingJob(1);
        assertEquals(KeepService.class.getName(), job.getService().getClassName());
        // The job has id 1 and must wait at least 5000 ms.
        assertEquals(5000, job.getMinLatencyMillis());
    }

    @Test
    public void gcmPushIsDownloadedNotifiedAndPlayedWhenTapped() throws Exception {
        bindPushService();
        // The extra fields add a template page and a media file, both served by the stub.
        String push = push(2001, 1, app.getPackageName(), "",
                ",\"templateName\":\"" + server.fileUrl("push/promo.html") + "\",\"mediaFile\":\""
                        + server.fileUrl("push/banner.png") + "\"");
        deliver(push);

        Notification n = awaitNotification(2001);
        File media = new File(app.getExternalFilesDir("lbpush"), app.getPackageName() + "/banner/notification/banner.png");
        assertTrue(media.length() > 0);

        // Sending the content intent stands in for a tap on the notification.
        n.contentIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
        Intent player = shadowOf(app).getNextStartedActivity();
        assertEquals("START_VIDEO_ACTIVITY", player.getAction());
        PushMainActivity activity = Robolectric.buildActivity(PushMainActivity.class, player).setup().get();
        WebView web = activity.findViewById(R.id.webView);
        assertTrue(shadowOf(web).getLastLoadedUrl().endsWith("/files/lbpush/template/promo.html"));
        // Push 2001 must produce both a B and an H report with code 0.
        waitFor(() -> PushStub.last.reports.contains("2001:B:0") && PushStub.last.reports.contains("2001:H:0"));
    }

    @Test
    public void pushMediaWhoseLastSegmentHasNoExtensionIsDownloadedAndNotified() throws Exception {
        bindPushService();
        // the stub serves by path; the query's last segment "banner" has no dot, the path's does
        deliver(push(2002, 1, app.getPackageName(), "",
                ",\"mediaFile\":\"" + server.fileUrl("push/banner.png") + "?/banner\""));

        awaitNotification(2002);
        // The file is named from the URL's last segment after "?/", so it is saved as "banner"
        // with no extension.
        File media = new File(app.getExternalFilesDir("lbpush"), app.getPackageName() + "/banner/notification/banner");
        assertTrue(media.length() > 0);
    }

    @Test
    public void tappedNotificationOpensItsLink() throws Exception {
        bindPushService();
        // An empty process list makes the app count as not in the foreground.
        inBackground();
        String url = "http://example.com/offer";
        // Registers a handler for the link, so an ACTION_VIEW intent for it resolves.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(url)), new ResolveInfo());
        deliver(push(3001, 1, app.getPackageName(), ",\"links\":[{\"url\":\"" + url + "\"}]", ""));

        awaitNotification(3001).contentIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals(url, opened.getDataString());
        waitFor(() -> PushStub.last.reports.contains("3001:C:0") && PushStub.last.reports.contains("3001:I:0"));
    }

    @Test
    public void appPushGoesThroughSdkReceiverToTheClient() throws Exception {
        bindPushService();
        inBackground();
        // system is 0 here, while the other pushes use 1.
        deliver(push(4001, 0, app.getPackageName(), "", ""));

        awaitNotification(4001);
        boolean broadcast = false;
        for (Intent i : shadowOf(app).getBroadcastIntents())
            broadcast |= (app.getPackageName() + ".pushsdk").equals(i.getAction()) && app.getPackageName().equals(i.getPackage());
        assertTrue(broadcast);
        // the push is not kept for receivers registered later
        assertNull(app.registerReceiver(null, new IntentFilter(app.getPackageName() + ".pushsdk"), Context.RECEIVER_NOT_EXPORTED));
    }

    @Test
    public void expiredAndForeignPushesAreDroppedAndReported() throws Exception {
        bindPushService();
        inBackground();
        // The replace makes expireTime negative, so the push has already expired.
        deliver(push(5001, 1, app.getPackageName(), "", "").replace("\"expireTime\":", "\"expireTime\":-"));
        deliver(push(5002, 1, "com.example.other", "", ""));

        // The expired push is reported as G:0 and the push for another package as E:2.
        waitFor(() -> PushStub.last.reports.contains("5001:G:0") && PushStub.last.reports.contains("5002:E:2"));
        // Runs any pending main-looper work, so a notification posted late would show up in the
        // asserts below.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(nm).getNotification(5001));
        assertNull(shadowOf(nm).getNotification(5002));
    }

    @Test
    public void testActivitySwitchesPushServer() {
        TestActivity activity = Robolectric.buildActivity(TestActivity.class).setup().get();
        activity.findViewById(R.id.push_testing).performClick();
        assertEquals("http://testing.push-server.example/push", PushUtils.getServerUrl(activity));
        activity.findViewById(R.id.push_production).performClick();
        assertEquals("http://push-server.example/push", PushUtils.getServerUrl(activity));
    }

    /** The push service, bound by the message service. */
    private void bindPushService() {
        // The binder from a real PushNotifyService is registered, so MessageReceivingService's
        // bind to that component receives it.
        PushNotifyService service = Robolectric.buildService(PushNotifyService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, PushNotifyService.class), service.onBind(null));
        Robolectric.buildService(MessageReceivingService.class).create();
        shadowOf(Looper.getMainLooper()).idle();
        // Clears the services started during binding, so a test sees only the services it starts
        // itself.
        shadowOf(app).clearStartedServices();
    }

    /** A GCM data message reaching the app's listener. */
    private static void deliver(String push) {
        // The JSON travels in the "message" extra of a GCM receive intent.
        Intent gcm = new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("from", "0").putExtra("message", push);
        Robolectric.buildService(GCMMessageListenerService.class, gcm).create().startCommand(0, 1);
    }

    private void inBackground() {
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(new ArrayList<>());
    }

    /**
     * expireTime is set one hour ahead. noti is appended inside the notification object and extra
     * at the top level, so both must start with a comma.
     */
    private static String push(long id, int system, String pkg, String noti, String extra) {
        return "{\"pushId\":" + id + ",\"pushType\":2,\"system\":" + system + ",\"packageName\":\"" + pkg
                + "\",\"expireTime\":" + (System.currentTimeMillis() + 3600000L)
                + ",\"notification\":{\"type\":1,\"title\":\"New apps\",\"content\":\"Have a look\"" + noti + "}" + extra + "}";
    }

    private Notification awaitNotification(int id) throws Exception {
        // Polls until the shadow NotificationManager holds a notification with this id.
        waitFor(() -> shadowOf(nm).getNotification(id) != null);
        return shadowOf(nm).getNotification(id);
    }
}
